/*
 * Dialog fragment whose content fills the window both ways, with a title-less style picked in
 * onCreate: fullscreen when fullScreen is true, otherwise the status-bar variant.
 */
package team.opay.offline.acquirer.base.base

import android.os.Bundle
import android.view.WindowManager
import team.opay.offline.acquirer.base.R

/**
 * 全屏样式的 Dialog
 */
abstract class BaseFullDialogFragment : BaseDialogFragment() {

    open var fullScreen: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // super sets the base style first and the setStyle below replaces it, so fullScreen must
        // be set before onCreate.
        super.onCreate(savedInstanceState)
        if (fullScreen) {
            setStyle(STYLE_NO_TITLE, R.style.common_app_dialog_fullscreen)
        } else {
            setStyle(STYLE_NO_TITLE, R.style.common_app_dialog_statusBar)
        }
    }

    override fun getDialogHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getDialogWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

}
