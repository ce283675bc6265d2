/*
 * Shows a confirm-style dialog whose content comes from a DialogInfo passed through the fragment
 * arguments. newInstance stores the info, and onCreate reads it back and copies its cancel and
 * back flags into the base class. onViewCreated wires the three buttons to the caller-set lambda
 * properties. onActivityCreated then fills in text and visibility, and dismisses at once if no
 * info arrived. The lambdas are not stored in the arguments, so a recreated instance starts with
 * empty callbacks.
 */
package team.opay.offline.acquirer.base.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import team.opay.offline.acquirer.base.CommonFragmentDialogBinding
import team.opay.offline.acquirer.base.R
import team.opay.offline.acquirer.base.internal.setBlockingOnClickListener
import team.opay.offline.acquirer.base.internal.showIf

class CorpDialogFragment : BaseDialogFragment() {

    companion object {
        private const val KEY = "key_data"

        /**
         * Serializing the info into arguments lets onCreate read it back under the same KEY.
         */
        fun newInstance(info: DialogInfo): CorpDialogFragment {
            return CorpDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY, info)
                }
            }
        }
    }

    private val binding by FragmentViewBinding(CommonFragmentDialogBinding::class.java, this)

    /**
     * Stays null when the arguments hold no DialogInfo, which makes onActivityCreated dismiss the
     * dialog.
     */
    private var dialogInfo: DialogInfo? = null// 接收传递的数据

    /**
     * Callbacks run before any dismiss; callers assign them after newInstance.
     */
    var negative: () -> Unit = {}

    var positive: () -> Unit = {}

    var close: () -> Unit = {}

    var onDismissCallback: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogInfo = arguments?.getSerializable(KEY) as? DialogInfo
        dialogInfo?.run {
            // Without info these base-class flags keep their defaults.
            this@CorpDialogFragment.supportCancelable = supportCancelable
            this@CorpDialogFragment.supportBack = supportBack
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Close always dismisses, whatever defaultDismiss is.
        binding.closeButton.setBlockingOnClickListener {
            close.invoke()
            dismiss()
        }
        binding.cancelButton.setBlockingOnClickListener {
            negative.invoke()
            // With defaultDismiss false the dialog stays open, so the callback must decide whether
            // to dismiss.
            if (dialogInfo?.defaultDismiss == true) {
                dismiss()
            }
        }
        binding.confirmButton.setBlockingOnClickListener {
            positive.invoke()
            if (dialogInfo?.defaultDismiss == true) {
                dismiss()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialogInfo == null) {
            dismiss()
        } else {
            binding.run {
                iconView.setImageResource(dialogInfo!!.iconRes)
                titleText.text = dialogInfo!!.title
                // The message is parsed as legacy HTML, so markup such as bold tags renders as
                // styled text.
                contentText.text = HtmlCompat.fromHtml(dialogInfo!!.message, HtmlCompat.FROM_HTML_MODE_LEGACY)
                cancelButton.text = dialogInfo!!.negative
                confirmButton.text = dialogInfo!!.positive
                // 设置控件的显示状态
                iconView.showIf(dialogInfo!!.iconRes != 0)
                // Each element is hidden when its value is empty; for example, negative "" hides
                // the cancel button and the divider.
                closeButton.showIf(dialogInfo!!.showCloseIcon)
                titleText.showIf(dialogInfo!!.title.isNullOrEmpty().not())
                contentText.showIf(dialogInfo!!.message.isNotEmpty())
                cancelButton.showIf(dialogInfo!!.negative.isNotEmpty())
                confirmButton.showIf(dialogInfo!!.positive.isNotEmpty())
                // The divider only separates two visible buttons, so it needs both labels.
                dividerLine.showIf(
                    dialogInfo!!.negative.isNotEmpty() && dialogInfo!!.positive.isNotEmpty())
                // A message with no title above it switches to dark text.
                if (dialogInfo!!.title.isNullOrEmpty()) {
                    if (dialogInfo!!.message.isNotEmpty()) {
                        // 没有标题时，内容使用深色文字
                        contentText.setTextColor(ContextCompat.getColor(appContext, R.color.black_85))
                    }
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after super on every dismissal path, including the close and button taps.
        onDismissCallback.invoke()
    }
}
