package team.opay.offline.acquirer.base.base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A dialog that slides up from the bottom, shown with showSheetFragment.
 */
abstract class BaseSheetFragment : BottomSheetDialogFragment()
