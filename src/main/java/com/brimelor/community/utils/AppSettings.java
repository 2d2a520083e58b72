/*
 * Holds one lazily created shared instance that wraps a PrefsHelper on the "fork_message"
 * preferences file. Callers use getInstance, the key constants and the typed put and get methods,
 * which treat zero and empty values as absent.
 */
package com.brimelor.community.utils;

import android.text.TextUtils;

/**
 * 全局变量工具类
 */
public class AppSettings {

	private static AppSettings sInstance;
	public static String systemNumKey = "systemNum";
	public static String noticeNoKey = "noticeNo";
	public static String custemNoKey = "custemNo";
	public static String custemContentKey ="custemContent";
	public static String attentionKey ="attention";

	PrefsHelper preferences = new PrefsHelper("fork_message");	
	
	private AppSettings() {
		
	}

	public static AppSettings getInstance() {
		if (sInstance == null) {
			sInstance = new AppSettings();		
		}

		return sInstance;
	}	
	
	public void putInt(String Key,int value){
		preferences.putInt2(Key, value);
		// Zero is removed rather than kept, since getInt already returns 0 for a missing key.
		if(value == 0) preferences.remove2(Key);
	}
	
	public void putString(String Key,String value){
		preferences.putString2(Key, value);
		if(TextUtils.isEmpty(value)) preferences.remove2(Key);
	}
	
	public int getInt(String key){
		return preferences.getInt(key, 0);
	}
	
	public String getString(String key){
		return preferences.getString(key, "");
	}
	
	public void clear(){
		preferences.clear();
	}

}
