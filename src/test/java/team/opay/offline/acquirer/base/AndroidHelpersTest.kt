/*
 * Checks small Android helpers under Robolectric: showToast, the debug-only helpers debug and
 * shouldNeverHappen, and setDrawableEnd. The debug test flips FLAG_DEBUGGABLE on the application
 * info that ConfigStorage.isDebug reads, so it calls ConfigStorage.init first.
 */
package team.opay.offline.acquirer.base

import android.content.pm.ApplicationInfo
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import team.opay.offline.acquirer.base.base.debug
import team.opay.offline.acquirer.base.base.setDrawableEnd
import team.opay.offline.acquirer.base.base.shouldNeverHappen
import team.opay.offline.acquirer.base.base.showToast
import team.opay.offline.acquirer.base.internal.ConfigStorage

@RunWith(RobolectricTestRunner::class)
class AndroidHelpersTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun toastShowsOnlyANonEmptyMessage() {
        // An empty message must produce no toast at all, so the latest toast is still null.
        showToast(app, "")
        assertNull(ShadowToast.getLatestToast())
        showToast(app, "Saved")
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun debugHelpersRunOnlyInADebugBuild() {
        ConfigStorage.init(app)
        var ran = false

        // Clearing the flag makes isDebug false, so debug must skip its block and
        // shouldNeverHappen must return without throwing.
        app.applicationInfo.flags = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        debug { ran = true }
        shouldNeverHappen("quiet in release")
        assertFalse(ran)

        // Setting the flag again makes the same calls behave as in a debuggable build.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        debug { ran = true }
        assertTrue(ran)
        // In a debug build shouldNeverHappen throws IllegalStateException carrying exactly the
        // message it was given.
        assertEquals("loud in debug", assertThrows(IllegalStateException::class.java) { shouldNeverHappen("loud in debug") }.message)
    }

    @Test
    fun drawableEndIsSet() {
        val text = TextView(app)
        text.setDrawableEnd(R.drawable.common_ic_close)
        // compoundDrawables lists left, top, right, bottom, so index 2 is the right slot, which is
        // where end falls in a left-to-right layout.
        assertNotNull(text.compoundDrawables[2])
    }
}
