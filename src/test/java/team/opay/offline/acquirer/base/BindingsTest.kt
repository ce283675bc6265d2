/*
 * Checks the view bindings of the library's layouts. Each binding inflates its layout and exposes
 * its views under the expected ids, and bind on a root that lacks a required view throws a message
 * naming that view. The context wraps the application in a MaterialComponents theme, so the
 * layouts inflate with that theme's attributes. Both tests use the one inflater made from that
 * themed context.
 */
package team.opay.offline.acquirer.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light)
    private val inflater = LayoutInflater.from(context)

    @Test
    fun everyBindingInflatesItsLayoutAndFindsItsViews() {
        val dialog = CommonFragmentDialogBinding.inflate(inflater)
        // Each assert ties a binding property to its resource id, so renaming an id in a layout
        // shows up here.
        assertEquals(R.id.action_cancel, dialog.cancelButton.id)
        assertEquals(R.id.action_confirm, dialog.confirmButton.id)
        assertEquals(R.id.dialog_close, dialog.closeButton.id)
        assertEquals(R.id.dialog_content, dialog.contentText.id)
        assertEquals(R.id.dialog_icon, dialog.iconView.id)
        assertEquals(R.id.dialog_line2, dialog.dividerLine.id)
        assertEquals(R.id.dialog_title, dialog.titleText.id)

        val input = CommonTextInputViewBinding.inflate(inflater)
        assertEquals(R.id.error_input, input.errorText.id)
        assertEquals(R.id.label_asterisk, input.labelAsterisk.id)
        assertEquals(R.id.label_title, input.labelTitle.id)
        assertEquals(R.id.text_input, input.textInput.id)

        val group = HttpRequestViewGroupBinding.inflate(inflater)
        // The included empty and error layouts must be the flipper's second and third children;
        // the tests never check the first child.
        assertSame(group.viewFlipper.getChildAt(1), group.emptyBinding.root)
        assertSame(group.viewFlipper.getChildAt(2), group.errorBinding.root)
        assertEquals(R.id.http_empty_button, group.emptyBinding.emptyButton.id)
        assertEquals(R.id.http_empty_content, group.emptyBinding.emptyContent.id)
        assertEquals(R.id.http_error_button, group.errorBinding.errorButton.id)
        assertEquals(R.id.http_error_content, group.errorBinding.errorContent.id)

        val bar = LayoutActionBarBinding.inflate(inflater)
        assertEquals(R.id.action_button, bar.actionButton.id)
        assertEquals(R.id.action_title, bar.actionTitle.id)
        assertEquals(R.id.back_navigation_button, bar.backButton.id)

        val row = LayoutRowTextGroupBinding.inflate(inflater)
        // layout is the same view object as root, not a separate child.
        assertSame(row.root, row.layout)
        assertEquals(R.id.labelTv, row.labelText.id)
        assertEquals(R.id.valueTv, row.valueText.id)
    }

    @Test
    fun bindOnALayoutLackingAViewNamesThatId() {
        val dialogRoot = CommonFragmentDialogBinding.inflate(inflater).root as ViewGroup
        // Removing dialog_line2 from a freshly inflated tree makes bind fail on that view alone.
        dialogRoot.removeView(dialogRoot.findViewById(R.id.dialog_line2))
        val error = runCatching { CommonFragmentDialogBinding.bind(dialogRoot) }.exceptionOrNull()
        // The message gives the full resource name, package:id/name.
        assertEquals("Missing required view with ID: team.opay.offline.acquirer.base:id/dialog_line2", error?.message)

        val empty = FrameLayout(context)
        // Each bind runs against an empty FrameLayout, and the text after ":id/" in its error is
        // kept. This fixes which required view each binding looks for and misses first, e.g.
        // httpEmptyLayout for HttpRequestViewGroupBinding.
        val missing = listOf<(View) -> Any>(
            HttpRequestEmptyLayoutBinding::bind, HttpRequestErrorLayoutBinding::bind, HttpRequestViewGroupBinding::bind,
            LayoutActionBarBinding::bind, LayoutRowTextGroupBinding::bind, CommonTextInputViewBinding::bind
        ).map { bind -> runCatching { bind(empty) }.exceptionOrNull()?.message?.substringAfter(":id/") }
        assertEquals(listOf("http_empty_button", "http_error_button", "httpEmptyLayout", "action_button", "labelTv", "error_input"), missing)
    }
}
