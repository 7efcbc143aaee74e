/*
 * Reads and writes small values in the app's private SharedPreferences file named after
 * F.PACKAGE_ID. SpKey names become the stored keys, so ROOM_ID is stored under the string ROOM_ID.
 */
package com.lornenia.nvpu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lornenia.nvpu.F;

//SharedPreferences 存取
public class PropertiesUtil {
    private static final PropertiesUtil instance = new PropertiesUtil();

    public enum SpKey {
        ROOM_ID
    }

    public static PropertiesUtil getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        // F.APPLICATION must be set before first use.
        return F.APPLICATION.getSharedPreferences(F.PACKAGE_ID, Context.MODE_PRIVATE);
    }

    public void setInt(SpKey key, int value) {
        // apply updates the in-memory values at once and writes to disk later, so a getInt right
        // after this sees the new value.
        sp().edit().putInt(key.name(), value).apply();
    }

    public int getInt(SpKey key, int defValue) {
        return sp().getInt(key.name(), defValue);
    }

    /**
     * Uses the raw string as the key in the same file, so passing the string ROOM_ID here would
     * share a key with SpKey.ROOM_ID.
     */
    public void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
