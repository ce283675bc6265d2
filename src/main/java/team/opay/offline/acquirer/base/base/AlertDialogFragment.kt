/*
 * Shows a two-button alert whose text comes from a serialized DialogInfo, which newInstance stores
 * in the arguments and onCreate reads back. onCreateDialog builds the dialog from it, and each
 * button reports the user's choice to callback as true or false, then dismisses. callback is a
 * plain field, not part of the arguments, so it must be set again if the fragment is recreated.
 */
package team.opay.offline.acquirer.base.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

class AlertDialogFragment : DialogFragment() {
    companion object {
        private const val KEY = "key_data"
        fun newInstance(info: DialogInfo): AlertDialogFragment {
            val fragment = AlertDialogFragment()
            val bundle = Bundle()
            // Keeping the info in the arguments bundle lets it survive when the system recreates
            // the fragment.
            bundle.putSerializable(KEY, info)
            fragment.arguments = bundle
            return fragment
        }
    }

    val fragmentActivity: FragmentActivity by lazy { requireActivity() }
    val appContext: Context by lazy { fragmentActivity.applicationContext }
    private var dialogInfo: DialogInfo? = null
    var callback: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null if the key is missing or has another type, and then the dialog
        // shows no title, message or button labels.
        dialogInfo = arguments?.getSerializable(KEY) as? DialogInfo
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(fragmentActivity).apply {
            dialogInfo?.title?.let { setTitle(it) }
            setMessage(dialogInfo?.message)
            // The negative button reports false and the positive button reports true, before
            // dismissing.
            setNegativeButton(dialogInfo?.negative) { dialog, _ ->
                callback?.invoke(false)
                dialog.dismiss()
            }
            setPositiveButton(dialogInfo?.positive) { dialog, _ ->
                callback?.invoke(true)
                dialog.dismiss()
            }
        }.create().apply {
            // With both flags off, neither back nor an outside touch closes the dialog, so only
            // the two buttons close it.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

}
