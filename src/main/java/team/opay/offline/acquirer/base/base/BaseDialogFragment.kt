/*
 * Base for dialog fragments that apply a shared dialog style, size the content to a width and
 * height subclasses can override, and route the back key to onBackPressed when supportBack is set.
 * Subclasses set supportCancelable and supportBack before onCreateDialog reads them. Lifecycle
 * callbacks track isForeground between onStart and onStop, hide the keyboard on stop, and clear
 * mHandler's queue on destroy. show and dismiss allow state loss and discard any exception.
 */
package team.opay.offline.acquirer.base.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import team.opay.offline.acquirer.base.R
import team.opay.offline.acquirer.base.internal.getScreenWidth

abstract class BaseDialogFragment : DialogFragment() {

    val fragmentActivity by lazy { requireActivity() }
    val appContext by lazy { fragmentActivity.applicationContext }
    var isForeground = false
    open var supportCancelable: Boolean = false
    open var supportBack: Boolean = false
    private var fragmentRootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.common_app_dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(supportCancelable)
        dialog.setCancelable(supportCancelable)
        // Only the back key's ACTION_UP is consumed, and only when supportBack is true. Every
        // other key, and back with supportBack false, returns false so the dialog's default
        // handling runs, which setCancelable(supportCancelable) already allows or blocks.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && supportBack) {
                onBackPressed()
                return@setOnKeyListener true
            }
            false
        }
        return dialog
    }

    open fun onBackPressed() {}


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentRootView = view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        retainInstance = true
        // The params are read after super so the root view's current layout params are the ones
        // resized; if the view or its params are null, nothing changes.
        val layoutParams = fragmentRootView?.layoutParams
        layoutParams?.run {
            width = getDialogWidth()
            height = getDialogHeight()
        }
        fragmentRootView?.layoutParams = layoutParams
    }

    open fun getDialogWidth(): Int {
        return requireActivity().getScreenWidth() - 64.dp2px()
    }

    open fun getDialogHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    /**
     * This dialog's own Handler on the view's looper, or on the main looper if it is first read
     * while no view is attached, so onDestroy drops only what was posted through it.
     */
    val mHandler: Handler by lazy {
        Handler(view?.handler?.looper ?: Looper.getMainLooper())
    }

    override fun onStart() {
        super.onStart()
        isForeground = true
    }

    override fun onStop() {
        super.onStop()
        isForeground = false
        hideKeyboard()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun show(fm: FragmentManager, tag: String?) {
        try {
            fm.beginTransaction().run {
                add(this@BaseDialogFragment, tag)
                // commitAllowingStateLoss lets the dialog be added after the activity has saved
                // its state instead of throwing; any exception from the transaction is discarded,
                // so the dialog is then simply not shown.
                commitAllowingStateLoss()
            }
        } catch (ignore: Exception) {
        }
    }

    override fun dismiss() {
        try {
            // This runs before dismissing so the dialog's window token still exists when the
            // keyboard is hidden.
            hideKeyboard()
            dismissAllowingStateLoss()
        } catch (ignore: Exception) {
        }
    }

    fun hideKeyboard() {
        (appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            dialog?.window?.decorView?.windowToken, 0
        )
    }

}
