/*
 * Tests how the base activity and its fragment helpers handle Back, saved state and navigation.
 * Fragments are added to android.R.id.content, and the main looper is idled after each step so
 * that queued transactions run. Each test then checks which fragments are added or hidden and
 * whether the activity is finishing.
 */
package team.opay.offline.acquirer.base

import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import team.opay.offline.acquirer.base.base.addHideFragment
import team.opay.offline.acquirer.base.base.backToTarget
import team.opay.offline.acquirer.base.base.getRootFragment

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
    private val activity = controller.get()

    /**
     * Uses commit rather than commitNow so the transaction can join the back stack; idling
     * afterwards applies it.
     */
    private fun add(fragment: Fragment, tag: String, backStack: Boolean = false) = fragment.also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it, tag)
            .apply { if (backStack) addToBackStack(tag) }.commit()
        idleMain()
    }

    @Test
    fun backRemovesTheFragmentAndShowsItsPreFragment() {
        val first = add(Page(), "first")
        val second = Page().apply { preFragment = first }
        // The new fragment is added and first is hidden; the preFragment link lets Back reveal
        // first again.
        activity.addHideFragment(android.R.id.content, second, first)
        idleMain()
        assertTrue(first.isHidden)

        activity.onBackPressed()
        idleMain()

        assertFalse(second.isAdded)
        assertFalse(first.isHidden)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun backPopsTheBackStackThenLeavesWhenAFragmentRemovesItself() {
        val page = add(Page().apply { removeFragment = true }, "page")
        val stacked = add(Fragment(), "stacked", backStack = true)

        // The first Back only pops the stacked transaction; the second Back removes the
        // removeFragment page, and with nothing left the activity finishes.
        activity.onBackPressed()
        idleMain()
        assertFalse(stacked.isAdded)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        idleMain()
        assertFalse(page.isAdded)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backAndKeysAreSwallowedOnceStateIsSaved() {
        val page = add(Page().apply { removeFragment = true }, "page")
        // Once state is saved, Back changes nothing and onKeyDown reports the key as handled.
        controller.saveInstanceState(Bundle())

        activity.onBackPressed()
        idleMain()

        assertTrue(page.isAdded)
        assertFalse(activity.isFinishing)
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)))
    }

    @Test
    fun destroyingAFragmentLeavesWhatTheWindowHasPosted() {
        val page = Page().also { add(it, "page") }
        // Reads mHandler before the fragment is removed.
        page.mHandler
        var ran = false
        activity.window.decorView.handler.post { ran = true }

        activity.supportFragmentManager.beginTransaction().remove(page).commitNow()
        idleMain()

        // A runnable posted on the window's handler still runs after the fragment is destroyed.
        assertTrue(ran)
    }

    @Test
    fun backToTargetRemovesTheFragmentsAboveTheTaggedOne() {
        val target = add(Page(), "target")
        add(Page(), "middle")
        add(Page(), "top")
        val child = Fragment()
        // The nested child checks that getRootFragment walks up to the top-level fragment.
        target.childFragmentManager.beginTransaction().add(child, "child").commitNow()

        activity.backToTarget("target")
        idleMain()

        assertEquals(listOf(target), activity.supportFragmentManager.fragments)
        assertSame(target, child.getRootFragment())
    }
}
