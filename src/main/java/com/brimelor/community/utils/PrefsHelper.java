/*
 * Thin wrapper over one SharedPreferences file opened in private mode, using the context from
 * NetworkUtils.getContext(). Each write opens its own editor and calls commit(), which writes
 * synchronously; the setters that return a value report success as a boolean. The getters return
 * the given default when the key is missing.
 */
package com.brimelor.community.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class PrefsHelper {

	private static final int DEFAULT_MODE = Context.MODE_PRIVATE;

	public Context context;
	SharedPreferences prefs;
	
	public PrefsHelper(String prefName) {
		context = NetworkUtils.getContext();
		// The same prefName maps to the same file, so separate helpers built with one name share
		// data.
		prefs = context.getSharedPreferences(prefName, DEFAULT_MODE);
	}

	public boolean setString(String key, String value) {
		return prefs.edit().putString(key, value).commit();
	}

	public boolean putString2(String key, String value) {
		return prefs.edit().putString(key, value).commit();
	}
	
	public boolean putBoolean2(String key, boolean value) {
		return prefs.edit().putBoolean(key, value).commit();
	}
	
	public boolean putInt2(String key, int value) {
		return prefs.edit().putInt(key, value).commit();
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	/**
	 * remove a value by the given key.
	 * 
	 * @param key
	 *            the key
	 */
	public void remove2(String key) {
		prefs.edit().remove(key).commit();
	}
	
	public void clear() {
		prefs.edit().clear().commit();
	}

	/**
	 * putStringSet and getStringSet need API level 11.
	 */
	@TargetApi(11)
	public void putStringSet2(String key, Set<String> values) {
		prefs.edit().putStringSet(key, values).commit();
	}

	@TargetApi(11)
	public Set<String> getStringSet(String key,
			Set<String> defaultValues) {
		return prefs.getStringSet(key, defaultValues);
	}
	
	/**
	 * The map holds every key in the file together with its stored value.
	 */
	public Map<String, ?> getAll(){
		return prefs.getAll();
	}
}
