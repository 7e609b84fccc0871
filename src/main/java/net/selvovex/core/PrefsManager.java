/*
 * A single, lazily created wrapper over one SharedPreferences file, giving typed reads and writes
 * that other classes reach through getInstance.
 */
package net.selvovex.core;

import android.content.SharedPreferences;

public class PrefsManager {

    private static PrefsManager instance;

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Requires GameSettings.appContext to be set already; mode 0 is Context.MODE_PRIVATE.
     */
    private PrefsManager() {
        prefs = GameSettings.appContext.getSharedPreferences("squarez", 0);
        editor = prefs.edit();
    }

    public int getInt(String key, int defaultValue){
        return  prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value){
        // Takes a fresh editor for each write, and commit writes synchronously before the method
        // returns.
        editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue){
        return  prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value){
        editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public long getLong(String key, long defaultValue){
        return  prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value){
        editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public boolean contains(String key){
        return prefs.contains(key);
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static PrefsManager getInstance(){
        if(instance == null){
            instance = new PrefsManager();
        }
        return instance;
    }
}
