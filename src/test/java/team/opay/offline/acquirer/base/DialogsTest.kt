/*
 * Shows the library's dialog fragments on a Robolectric activity and checks what they display and
 * how their buttons behave. CorpDialogFragment is built from a DialogInfo and exposes the
 * positive, close and onDismissCallback hooks. The tests read its views back through
 * CommonFragmentDialogBinding.bind on requireView. AlertDialogFragment reports the pressed button
 * through a Boolean callback. FullDialog and Sheet are minimal subclasses that only check which
 * theme or dialog type the base classes pick.
 */
package team.opay.offline.acquirer.base

import android.content.DialogInterface
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import team.opay.offline.acquirer.base.base.AlertDialogFragment
import team.opay.offline.acquirer.base.base.BaseFullDialogFragment
import team.opay.offline.acquirer.base.base.BaseSheetFragment
import team.opay.offline.acquirer.base.base.CorpDialogFragment
import team.opay.offline.acquirer.base.base.DialogInfo
import team.opay.offline.acquirer.base.base.dp2px
import team.opay.offline.acquirer.base.base.showDialogFragment
import team.opay.offline.acquirer.base.base.showSheetFragment
import team.opay.offline.acquirer.base.internal.getScreenWidth

/**
 * fullScreen is a constructor value, so one class can test both styles that BaseFullDialogFragment
 * chooses between.
 */
class FullDialog(override var fullScreen: Boolean) : BaseFullDialogFragment()

/**
 * Adds nothing, so the test sees BaseSheetFragment's own dialog.
 */
class Sheet : BaseSheetFragment()

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own set-up activity.
     */
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    /**
     * requireView throws until the fragment has created its view, so the dialog must be shown and
     * the main looper run before binding.
     */
    private fun show(dialog: CorpDialogFragment): CommonFragmentDialogBinding {
        activity.showDialogFragment(dialog)
        idleMain()
        return CommonFragmentDialogBinding.bind(dialog.requireView())
    }

    @Test
    fun corpDialogShowsItsInfoAndItsButtonsRunTheCallbacksAndDismiss() {
        var calls = ""
        val dialog = CorpDialogFragment.newInstance(
            DialogInfo(title = "Pay", message = "Pay <b>now</b>?", positive = "OK", negative = "No")
        ).apply {
            positive = { calls += "positive " }
            onDismissCallback = { calls += "dismissed" }
        }

        val binding = show(dialog)

        assertEquals("Pay", binding.titleText.text.toString())
        // The message is read as HTML: the tags are gone from the text, and one StyleSpan covers
        // the bold word within the 8 characters of "Pay now?".
        assertEquals("Pay now?", binding.contentText.text.toString())
        assertEquals(1, (binding.contentText.text as Spanned).getSpans(0, 8, StyleSpan::class.java).size)
        // negative labels the cancel button and positive labels the confirm button.
        assertEquals(listOf("No", "OK"), listOf(binding.cancelButton.text.toString(), binding.confirmButton.text.toString()))
        // With both buttons present the divider is shown; the close icon and the icon stay hidden
        // by default.
        assertEquals(
            listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
            listOf(binding.titleText, binding.cancelButton, binding.confirmButton, binding.dividerLine, binding.closeButton, binding.iconView)
                .map { it.visibility }
        )
        // The dialog is the screen width minus 64 dp, e.g. 320 px minus 64 px = 256 px at density
        // 1.
        assertEquals(activity.getScreenWidth() - 64.dp2px(), binding.root.layoutParams.width)

        binding.confirmButton.performClick()
        idleMain()
        // The positive hook runs before the dismiss callback, and the click dismisses because
        // defaultDismiss is left at its default.
        assertEquals("positive dismissed", calls)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun corpDialogWithoutTitleNegativeOrDefaultDismiss() {
        var positives = 0
        var closed = false
        // An empty negative hides the cancel button and the divider, showCloseIcon shows the close
        // button, and defaultDismiss = false keeps the dialog open after positive.
        val dialog = CorpDialogFragment.newInstance(
            DialogInfo(message = "Sure?", positive = "OK", negative = "", showCloseIcon = true, defaultDismiss = false)
        ).apply {
            positive = { positives++ }
            close = { closed = true }
        }

        val binding = show(dialog)

        assertEquals(
            listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE),
            listOf(binding.titleText, binding.cancelButton, binding.dividerLine, binding.closeButton).map { it.visibility }
        )
        // Without a title the message text takes the black_85 color.
        assertEquals(ContextCompat.getColor(activity, R.color.black_85), binding.contentText.currentTextColor)
        // Two clicks with no time passing between them reach positive only once.
        binding.confirmButton.performClick()
        binding.confirmButton.performClick()
        idleMain()
        assertEquals(1, positives)
        // With defaultDismiss off, the dialog is still added after positive.
        assertTrue(dialog.isAdded)
        // The close button runs close and dismisses the dialog even though defaultDismiss is off.
        binding.closeButton.performClick()
        idleMain()
        assertTrue(closed)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun alertDialogReportsWhichButtonWasPressed() {
        // Uses a fresh dialog for each button. The callback must get true for positive and false
        // for negative.
        val results = listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE).map { button ->
            var result: Boolean? = null
            val alert = AlertDialogFragment.newInstance(DialogInfo(title = "T", message = "M", positive = "Yes", negative = "No"))
            alert.callback = { result = it }
            alert.show(activity.supportFragmentManager, null)
            idleMain()
            (alert.dialog as AlertDialog).getButton(button).performClick()
            idleMain()
            result
        }
        assertEquals(listOf(true, false), results)
    }

    @Test
    fun fullDialogsAndSheetShowWithTheirStyles() {
        val full = FullDialog(fullScreen = true)
        val belowStatusBar = FullDialog(fullScreen = false)
        val sheet = Sheet()
        activity.showDialogFragment(full)
        activity.showDialogFragment(belowStatusBar)
        activity.showSheetFragment(sheet)
        idleMain()

        // fullScreen chooses between the fullscreen style and the style that keeps the status bar.
        assertEquals(R.style.common_app_dialog_fullscreen, full.theme)
        assertEquals(R.style.common_app_dialog_statusBar, belowStatusBar.theme)
        assertTrue(full.requireDialog().isShowing && belowStatusBar.requireDialog().isShowing)
        // showSheetFragment must give a real BottomSheetDialog that is showing.
        assertTrue(sheet.requireDialog() is BottomSheetDialog && sheet.requireDialog().isShowing)
    }
}
