/*
 * Reads and writes boolean flags in the app's default SharedPreferences, fetching the preferences
 * object again on every call instead of keeping it.
 */
package app.translation.text.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.raltanix.lib.common.app.App;

public final class PreferenceHelper {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.context);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but the new value is visible to getBoolean at
        // once.
        preferences().edit().putBoolean(key, value).apply();
    }
}
