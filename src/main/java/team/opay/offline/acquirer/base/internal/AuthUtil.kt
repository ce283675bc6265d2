/*
 * Reads device and app facts for request headers: the active network type, the secure Android id,
 * a fresh random trace id and the package name.
 */
package team.opay.offline.acquirer.base.internal

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import java.util.UUID

object AuthUtil {

    /**
     * The ConnectivityManager type of the active network, or -1 without one.
     */
    @Suppress("DEPRECATION")
    fun getConnectionType(context: Context): Int {
        // A safe cast gives null when no ConnectivityManager comes back, and that also ends up as
        // -1.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.type ?: -1
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        // orEmpty turns a missing setting into an empty string, so callers always get a non-null
        // value.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }

    /**
     * A new id for each request.
     */
    fun getTraceId(): String = UUID.randomUUID().toString()

    fun appId(context: Context): String = context.packageName
}
