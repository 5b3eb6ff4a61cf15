/*
 * Reads and writes strings in the private "UOMAState" preferences file through the application
 * context, so UOMAApplication.onCreate must have run first.
 */
package edu.zalraro.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String state kept in the app's SharedPreferences.
 */
public class UOMAStateSaver {

    private static SharedPreferences getPreferences() {
        return UOMAApplication.getAppContext().getSharedPreferences("UOMAState", Context.MODE_PRIVATE);
    }

    public static String getStateByKey(String key) {
        // A missing key reads as the empty string, not null.
        return getPreferences().getString(key, "");
    }

    public static void writeState(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
