/*
 * Serializable settings read by CorpDialogFragment, where an empty string hides the matching text
 * or button and iconRes 0 hides the icon. The secondary constructor takes confirm and cancel
 * labels, maps them to positive and negative, and always sets defaultDismiss to true.
 */
package team.opay.offline.acquirer.base.base

import androidx.annotation.DrawableRes
import java.io.Serializable

data class DialogInfo(
    @DrawableRes val iconRes: Int = 0,// 显示图标
    val title: String? = null,// 标题
    val message: String,// 提示
    val positive: String,// 主按钮文案
    val negative: String,// 次按钮文案
    val showCloseIcon: Boolean = false,// 是否显示关闭图标
    val supportCancelable: Boolean = false,// 点击空白，是否关闭窗口
    val supportBack: Boolean = false,// 点击Back，是否关闭窗口
    val defaultDismiss: Boolean = true,// 点击按钮，是否默认关闭窗口
                    ) : Serializable {

    // 不指定 defaultDismiss 时，点击按钮默认关闭窗口
    constructor(
        @DrawableRes iconRes: Int = 0,
        title: String? = null,
        message: String,
        confirm: String,
        cancel: String,
        showCloseIcon: Boolean = false,
        supportCancelable: Boolean = false,
        supportBack: Boolean = false,
    ) : this(iconRes, title, message, confirm, cancel, showCloseIcon, supportCancelable, supportBack, true)
}
