/*
 * Stand-in for com.hi-dhl:binding's ViewGroupViewBinding, which no registry here serves, written
 * from its callers: on first read it inflates the binding's layout and adds the root to the
 * ViewGroup that owns the property.
 */
package com.hi.dhl.binding.viewbind

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewGroupViewBinding<T : ViewBinding>(
    private val classes: Class<T>,
    private val inflater: LayoutInflater
) : ReadOnlyProperty<ViewGroup, T> {

    private var binding: T? = null

    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): T {
        return binding ?: classes.cast(classes.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater))!!
            .also {
                binding = it
                thisRef.addView(it.root)
            }
    }
}
