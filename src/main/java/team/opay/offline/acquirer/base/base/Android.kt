/*
 * Small shared helpers: debug-only actions, dp-to-pixel conversion, toasts, a TextView end
 * drawable, the app label and location-settings checks.
 */
package team.opay.offline.acquirer.base.base

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.location.LocationManager
import android.provider.Settings
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import team.opay.offline.acquirer.base.internal.ConfigStorage
import team.opay.offline.acquirer.base.internal.Logger

val doNothing: () -> Unit = {}

// DEBUG

fun debug(block: () -> Unit) {
    // The block runs only when ConfigStorage reports a debug build.
    if (ConfigStorage.get().isDebug()) block()
}

/**
 * This uses the system display density, not a given context's. For example, with density 2.75,
 * 10.dp2px() gives 27.5, which toInt truncates to 27.
 */
fun Int.dp2px(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Float.dp2px(): Float = this * Resources.getSystem().displayMetrics.density


// TOAST

fun showToast(appContext: Context, msg: String?) {
    // Null or empty messages are skipped silently.
    if (!msg.isNullOrEmpty()) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show()
    }
}

fun showToast(appContext: Context, @StringRes resId: Int) {
    showToast(appContext, appContext.getString(resId))
}


/**
 * In debug builds this throws IllegalStateException with the message. In other builds it returns
 * quietly.
 */
fun shouldNeverHappen(message: Any = "should never happen") {
    if (ConfigStorage.get().isDebug()) {
        error(message.toString())
    }
}

fun TextView.setDrawableEnd(@DrawableRes drawableId: Int) {
    // The start, top and bottom drawables are cleared at the same time.
    setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, drawableId), null)
}

fun getAppName(context: Context): String {
    return try {
        context.packageManager.getApplicationLabel(context.applicationInfo).toString()
    } catch (e: Exception) {
        // On any failure the error is logged and an empty label is returned.
        Logger.i(e.toString())
        ""
    }
}

fun Context.isLocationEnable(): Boolean =
    LocationManagerCompat.isLocationEnabled(getSystemService(Context.LOCATION_SERVICE) as LocationManager)

/**
 * This only builds the intent for the system location settings; the caller must start it.
 */
fun getLocationIntent(): Intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
