package team.opay.offline.acquirer.base

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.robolectric.Shadows.shadowOf

/**
 * Observes until a value passes [until], running the main looper meanwhile; returns every value seen.
 */
fun <T> LiveData<T>.awaitValues(until: (T) -> Boolean = { true }): List<T> {
    val seen = mutableListOf<T>()
    val observer = Observer<T> { seen.add(it) }
    observeForever(observer)
    val deadline = System.currentTimeMillis() + 10_000
    try {
        while (seen.isEmpty() || !until(seen.last())) {
            check(System.currentTimeMillis() < deadline) { "no matching value, saw $seen" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    } finally {
        removeObserver(observer)
    }
    return seen
}
