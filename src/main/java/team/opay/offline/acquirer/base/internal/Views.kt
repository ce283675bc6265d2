/*
 * UI helpers built around the main thread: one shared main-looper Handler for posting work, a
 * click listener that drops repeat clicks within 500 ms, visibility switches, the screen width in
 * pixels and hiding the soft keyboard.
 */
package team.opay.offline.acquirer.base.internal

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Clicks that come sooner than this after the last one handled are ignored.
 */
private const val BLOCKING_CLICK_INTERVAL = 500L

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun postOnMainThread(block: () -> Unit) {
    mainHandler.post(block)
}

fun View.setBlockingOnClickListener(block: () -> Unit) {
    // Starting at minus the interval lets the first click through even soon after boot, e.g. now =
    // 200 gives 200 - (-500) = 700 ≥ 500. Each listener keeps its own lastClick.
    var lastClick = -BLOCKING_CLICK_INTERVAL
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // A click at 1300 after one handled at 1000 gives 300 < 500 and is dropped, and lastClick
        // stays at 1000.
        if (now - lastClick >= BLOCKING_CLICK_INTERVAL) {
            lastClick = now
            block()
        }
    }
}

fun View.showIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

fun View.hide() {
    visibility = View.GONE
}

fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

fun dismissKeyboard(activity: Activity) {
    // Falls back to the decor view when nothing has focus, and does nothing when the activity has
    // no window.
    val view = activity.currentFocus ?: activity.window?.decorView ?: return
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}
