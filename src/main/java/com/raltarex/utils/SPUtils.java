/*
 * Reads and writes SharedPreferences values in two private files, share_data and params_model,
 * choosing the typed accessor from the runtime type of the value given.
 */
package com.raltarex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具, 值的类型由默认值决定
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";
    private static final String MODEL_FILE_NAME = "params_model";

    public static Object getParam(Context context, String key, Object defaultObject) {
        return get(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, defaultObject);
    }

    public static Object getParamModel(Context context, String key, Object defaultObject) {
        return get(context.getSharedPreferences(MODEL_FILE_NAME, Context.MODE_PRIVATE), key, defaultObject);
    }

    public static void setParamModel(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MODEL_FILE_NAME, Context.MODE_PRIVATE).edit();
        // Integers are stored with putInt; any other value is cast to String, so it must be a
        // String or null, or the cast throws ClassCastException.
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else {
            editor.putString(key, (String) object);
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    private static Object get(SharedPreferences sp, String key, Object defaultObject) {
        // The default's type picks the accessor: an Integer default reads an int, anything else
        // reads a String.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }
}
