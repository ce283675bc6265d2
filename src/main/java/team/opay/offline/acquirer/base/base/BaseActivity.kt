/*
 * Tracks whether the activity's state has been saved and ignores key and back events while it has.
 * The flag turns on in onSaveInstanceState and onStop, and turns off in onCreate, onStart and
 * onResume.
 */
package team.opay.offline.acquirer.base.base

import android.os.Bundle
import android.view.KeyEvent
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import team.opay.offline.acquirer.base.internal.dismissKeyboard

abstract class BaseActivity(@LayoutRes private val layoutId: Int) : AppCompatActivity(layoutId) {

    /**
     * When true, running fragment transactions or finishing from back would be unsafe.
     */
    private var mStateSaved = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mStateSaved = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mStateSaved = true
    }

    override fun onStart() {
        super.onStart()
        mStateSaved = false
    }

    override fun onResume() {
        super.onResume()
        mStateSaved = false
    }

    override fun onStop() {
        super.onStop()
        mStateSaved = true
        // The soft keyboard is hidden each time the activity stops.
        dismissKeyboard(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the key, so it does nothing while state is saved.
        return if (mStateSaved) true else super.onKeyDown(keyCode, event)
    }

    open fun onActionBarBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        if(mStateSaved) {
            doNothing()
        } else if (dispatchBackPressed()) {
            doNothing()
        } else {
            super.onBackPressed()
        }
    }
}
