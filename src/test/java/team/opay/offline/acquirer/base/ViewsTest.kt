/*
 * Inflates a test layout holding the library's HttpViewGroup and RowTextGroupView, then checks how
 * each reacts to its setters. For HttpViewGroup, the loading, empty and error states map to
 * flipper children 0, 1 and 2, and both retry buttons hide the group and call the listener. For
 * RowTextGroupView, the label, value and colours set in XML show up, and the setters replace them.
 */
package team.opay.offline.acquirer.base

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import team.opay.offline.acquirer.base.views.HttpViewGroup
import team.opay.offline.acquirer.base.views.RowTextGroupView

@RunWith(RobolectricTestRunner::class)
class ViewsTest {

    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    /** The tests' own layout (src/test/res), as an app would use these views. */
    private val root = LayoutInflater.from(activity).inflate(testId("test_views", "layout"), null)

    /**
     * getIdentifier looks resources up by name; it returns 0 when a name is missing, which makes
     * findViewById or inflate fail.
     */
    private fun testId(name: String, type: String = "id") = activity.resources.getIdentifier(name, type, activity.packageName)

    @Test
    fun httpViewGroupFlipsBetweenItsStatesAndRetries() {
        val group = root.findViewById<HttpViewGroup>(testId("test_http"))
        val flipper = group.getChildAt(0) as ViewFlipper
        var retries = 0

        group.showLoading()
        assertEquals(0, flipper.displayedChild)
        group.showEmpty("Nothing yet")
        assertEquals(1, flipper.displayedChild)
        assertEquals("Nothing yet", group.findViewById<TextView>(R.id.http_empty_content).text.toString())
        group.showError("Offline")
        assertEquals(2, flipper.displayedChild)
        assertEquals("Offline", group.findViewById<TextView>(R.id.http_error_content).text.toString())

        group.setOnRetryListener { retries++ }
        // Clicking retry hides the whole group and counts one retry; showEmpty makes the group
        // visible again, and a second click brings retries to 2.
        group.findViewById<View>(R.id.http_error_button).performClick()
        assertEquals(View.GONE, group.visibility)
        group.showEmpty()
        assertEquals(View.VISIBLE, group.visibility)
        group.findViewById<View>(R.id.http_empty_button).performClick()
        assertEquals(View.GONE, group.visibility)
        assertEquals(2, retries)
    }

    @Test
    fun rowTextGroupViewTakesItsTextsAndColoursFromXmlAndSetters() {
        val row = root.findViewById<RowTextGroupView>(testId("test_row"))
        val label = row.binding.labelText
        val value = row.binding.valueText

        assertEquals(listOf("Fee", "NGN 5"), listOf(label.text.toString(), value.text.toString()))
        // The ARGB literals are Long in Kotlin, so toInt() is needed to compare them with the Int
        // colours.
        assertEquals(listOf(0xFF112233.toInt(), 0xFF445566.toInt()), listOf(label.currentTextColor, value.currentTextColor))

        row.setLabel("Tip")
        row.setValue("NGN 1")
        row.setValueTextColor(Color.RED)
        assertEquals(listOf("Tip", "NGN 1"), listOf(label.text.toString(), value.text.toString()))
        assertEquals(Color.RED, value.currentTextColor)
    }
}
