/*
 * Reads and writes values in one private preferences file. Each wrapper is built from the
 * application context, so separate instances share the same stored data.
 */
package com.alvovo.tools.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences 读写
 */
public class SharedPreferencesTools {

    private static final String NAME = "alvovo_tools";

    private final SharedPreferences sp;

    private SharedPreferencesTools(Context context) {
        // Uses the application context, so the wrapper never holds on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences 本身由系统缓存，这里每次包装一下即可
     */
    public static SharedPreferencesTools getSPInstance(Context context) {
        return new SharedPreferencesTools(context);
    }

    /**
     * 没有保存过时返回 false
     */
    public boolean getSharedPreferenceBool(String key) {
        return sp.getBoolean(key, false);
    }

    public void setSharedPreferenceBool(String key, boolean value) {
        // apply saves in the background, but the new value can be read back right away.
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 一次保存多个字符串
     */
    public void setSharedPreferencesUp(Map<String, String> params) {
        // A single editor puts every entry into one apply, so the whole map is saved together.
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
