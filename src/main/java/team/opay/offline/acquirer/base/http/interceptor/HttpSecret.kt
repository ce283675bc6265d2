/*
 * Keeps an encryption toggle and three key strings in the "settings" preferences from
 * ConfigStorage. Every property reads and writes straight through to those preferences.
 */
package team.opay.offline.acquirer.base.http.interceptor

import android.content.SharedPreferences
import androidx.annotation.Keep
import team.opay.offline.acquirer.base.internal.ConfigStorage

@Keep
object HttpSecret {
    private val settings: SharedPreferences by lazy {
        ConfigStorage.get().getSharedPreferences("settings", "_acquirer")
    }

    const val ENCRYPT = "encrypt"

    /**
     * Reads true when unset. apply() updates memory at once but writes to disk in the background.
     */
    var encrypt: Boolean
        get() = settings.getBoolean(ENCRYPT, true)
        set(value) = settings.edit().putBoolean(ENCRYPT, value).apply()

    /**
     * A missing key reads as an empty string, and orEmpty also turns a null into one.
     */
    var publicKey: String
        get() = settings.getString("publicKey", "").orEmpty()
        set(value) = settings.edit().putString("publicKey", value).apply()

    var privateKey: String
        get() = settings.getString("privateKey", "").orEmpty()
        set(value) = settings.edit().putString("privateKey", value).apply()

    var mapKey: String
        get() = settings.getString("mapKey", "").orEmpty()
        set(value) = settings.edit().putString("mapKey", value).apply()
}
