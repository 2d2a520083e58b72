/*
 * Lazily created singleton over a PrefsHelper store named "fork_act" that holds boolean flags. put
 * removes a key after writing false, so absent keys read as false through getBoolean.
 */
package com.brimelor.community.utils;

import java.util.Map;

public class ForkPreferences {
    private static ForkPreferences instance;
    PrefsHelper prefs;

    private ForkPreferences() {
        prefs = new PrefsHelper("fork_act");
    }

    public static ForkPreferences getInstance() {
        if (instance == null)
            instance = new ForkPreferences();
        return instance;
    }

    public void put(String key, boolean value) {
        prefs.putBoolean2(key, value);
        if (!value)
            prefs.remove2(key);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }


    public void clear() {
        prefs.clear();
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

}
