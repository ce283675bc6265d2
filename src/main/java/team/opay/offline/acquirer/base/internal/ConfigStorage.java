package team.opay.offline.acquirer.base.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Holds the app's Context for the library; the app hands it over once with {@link #init(Context)}
 * before the first call into the library.
 */
public final class ConfigStorage {

    private static final ConfigStorage INSTANCE = new ConfigStorage();

    private Context context;

    private ConfigStorage() {
    }

    public static ConfigStorage get() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // Keeps the application context, so an Activity passed in is never held past its life.
        INSTANCE.context = context.getApplicationContext();
    }

    public Context getContext() {
        // Null until init has run.
        return context;
    }

    /**
     * True for a debuggable build of the app.
     */
    public boolean isDebug() {
        // Needs init first, as context is read directly.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * A string from the app manifest's application meta-data, or defaultValue when it is absent.
     */
    public String getConfigStringByDefaultMetaData(String key, String defaultValue) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A key holding a non-string value also gives null here, so it falls back to
            // defaultValue too.
            String value = metaData == null ? null : metaData.getString(key);
            return value == null ? defaultValue : value;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    public SharedPreferences getSharedPreferences(String name, String suffix) {
        // Example: name "common" and suffix "_acquirer" open the file common_acquirer, private to
        // this app.
        return context.getSharedPreferences(name + suffix, Context.MODE_PRIVATE);
    }
}
