/*
 * Keeps merchantId and lastKnownLocation in the private preferences file common_acquirer, opened
 * lazily through ConfigStorage, so ConfigStorage.init must run before first use. Unset values read
 * as an empty string, and writes are saved asynchronously through apply.
 */
package team.opay.offline.acquirer.base.internal

import android.content.SharedPreferences

/**
 * Values the app stores for the library's common request headers.
 */
object CommonStorage {
    private val settings: SharedPreferences by lazy {
        ConfigStorage.get().getSharedPreferences("common", "_acquirer")
    }

    var merchantId: String
        get() = settings.getString("merchantId", "").orEmpty()
        set(value) = settings.edit().putString("merchantId", value).apply()

    var lastKnownLocation: String
        get() = settings.getString("lastKnownLocation", "").orEmpty()
        set(value) = settings.edit().putString("lastKnownLocation", value).apply()
}
