/*
 * Picks the runtime permissions Bluetooth needs for the running API level once, when Permissions
 * is first loaded. hasPermissions is true only if every named permission is granted, so it is also
 * true when no permissions are named. launch just passes the input on to a launcher the caller has
 * already registered.
 */
package team.opay.offline.acquirer.base.internal

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

object Permissions {
    /**
     * What Bluetooth needs at run time: the Bluetooth permissions from API 31 (S), fine location
     * below it.
     */
    val BLUETOOTH: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }
}

/**
 * all stops at the first permission that is not granted.
 */
fun hasPermissions(context: Context, vararg permissions: String): Boolean = permissions.all {
    ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
}

fun <I> launch(launcher: ActivityResultLauncher<I>, input: I) {
    launcher.launch(input)
}
