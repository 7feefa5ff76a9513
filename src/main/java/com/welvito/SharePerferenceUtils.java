/*
 * Each call reopens the private file by name; getString falls back to defValue when the key is
 * absent.
 */
package com.welvito;

import android.content.Context;

/**
 * The app's own key-value settings, kept in one SharedPreferences file.
 */
public class SharePerferenceUtils {

    private static final String FILE_NAME = "welvito";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so no write error
        // reaches the caller.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
