/*
 * Reads and writes single values in the private SharedPreferences file "BirthdaySongPref". Each
 * setter puts the value through the one editor made in the constructor and commits it
 * synchronously; getters return false, 0, null or the given default when the key is absent.
 */
package com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {

    private static final String PREF_NAME = "BirthdaySongPref";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public Preference(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * val is unboxed, so a null Boolean throws NullPointerException; setInteger behaves the same
     * way.
     */
    public void setBoolean(String key, Boolean val) {
        editor.putBoolean(key, val);
        editor.commit();
    }

    public Boolean getBoolean(String key) {
        return pref.getBoolean(key, false);
    }

    public void setInteger(String key, Integer val) {
        editor.putInt(key, val);
        editor.commit();
    }

    public Integer getInteger(String key) {
        return pref.getInt(key, 0);
    }
    public void setString(String key, String str) {
        editor.putString(key, str);
        editor.commit();
    }

    public String getString(String key) {
        return pref.getString(key, null);
    }

    public String getString(String key, String value) {
        return pref.getString(key, value);
    }
    /**
     * Removes every key in this preferences file and commits at once.
     */
    public void clearPrefrence() {
        editor.clear();
        editor.commit();
    }
}
