package team.opay.offline.acquirer.base

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.robolectric.Shadows.shadowOf
import team.opay.offline.acquirer.base.base.BaseActivity
import team.opay.offline.acquirer.base.base.BaseFragment

/** An app's screen: fragments go into android.R.id.content. */
class HostActivity : BaseActivity(0)

/**
 * Any real layout serves. This one exists in the module's resources.
 */
class Page : BaseFragment(R.layout.layout_row_text_group)

/**
 * Robolectric's main looper runs queued tasks only when told, and this runs every task that is
 * due.
 */
fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Observes until a value passes [until], running the main looper meanwhile; returns every value seen.
 */
fun <T> LiveData<T>.awaitValues(until: (T) -> Boolean = { true }): List<T> {
    val seen = mutableListOf<T>()
    val observer = Observer<T> { seen.add(it) }
    observeForever(observer)
    // Limited to 10 s. check then throws IllegalStateException listing every value seen.
    val deadline = System.currentTimeMillis() + 10_000
    try {
        while (seen.isEmpty() || !until(seen.last())) {
            check(System.currentTimeMillis() < deadline) { "no matching value, saw $seen" }
            idleMain()
            // The sleep gives background threads time to post to the main looper.
            Thread.sleep(5)
        }
    } finally {
        removeObserver(observer)
    }
    return seen
}
