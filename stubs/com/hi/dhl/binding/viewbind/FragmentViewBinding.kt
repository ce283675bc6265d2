/*
 * Stand-in for com.hi-dhl:binding's FragmentViewBinding, which no registry here serves, written
 * from its callers: on first read it inflates the binding's layout with the fragment's inflater,
 * and drops it when the fragment's view is destroyed.
 */
package com.hi.dhl.binding.viewbind

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBinding<T : ViewBinding>(
    private val classes: Class<T>,
    fragment: Fragment
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return binding ?: classes.cast(classes.getMethod("inflate", LayoutInflater::class.java).invoke(null, thisRef.layoutInflater))!!
            .also {
                binding = it
                thisRef.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) binding = null
                })
            }
    }
}
