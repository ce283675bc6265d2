/*
 * Base for layout-backed fragments that tracks isForeground from onStart to onStop and
 * isVisibleToUser from onResume to onPause. It hides the keyboard on stop and on back, and clears
 * mHandler's queue on destroy. On back, preFragment and removeFragment decide what
 * fragmentActivity is asked to do.
 */
package team.opay.offline.acquirer.base.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import team.opay.offline.acquirer.base.internal.dismissKeyboard

abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId), DispatchBackPressed {

    val fragmentActivity by lazy { requireActivity() }
    val appContext by lazy { fragmentActivity.applicationContext }
    var isForeground = false
    var isVisibleToUser = false

    open var preFragment: Fragment? = null
    open var removeFragment = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * With preFragment set, removeShowFragment is called with this fragment and preFragment, and
     * true is returned. Otherwise, if removeFragment is true, removeFragment is called with this
     * fragment and false is returned. With neither set, false is returned and nothing else
     * happens.
     */
    override fun onBackPressed(): Boolean {
        hideKeyboard()
        preFragment?.run {
            fragmentActivity.removeShowFragment(this@BaseFragment, this)
            // This return leaves onBackPressed itself, so the elvis branch runs only when
            // preFragment is null.
            return true
        } ?: run {
            if (removeFragment) {
                fragmentActivity.removeFragment(this)
                return false
            }
        }
        return false
    }

    override fun onStart() {
        super.onStart()
        isForeground = true
    }

    override fun onResume() {
        super.onResume()
        isVisibleToUser = true
    }

    override fun onPause() {
        super.onPause()
        isVisibleToUser = false
    }

    override fun onStop() {
        super.onStop()
        isForeground = false
        dismissKeyboard(fragmentActivity)
    }


    /**
     * This fragment's own Handler on the view's looper, or on the main looper if it is first read
     * before the view exists, so onDestroy drops only what was posted through it.
     */
    val mHandler: Handler by lazy {
        Handler(view?.handler?.looper ?: Looper.getMainLooper())
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    fun hideKeyboard() {
        (appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            view?.windowToken, 0
        )
    }

}
