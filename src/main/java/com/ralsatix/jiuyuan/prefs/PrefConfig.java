/*
 * Reads and writes one send-back address string in preferences under a fixed key, returning null
 * when none is saved.
 */
package com.ralsatix.jiuyuan.prefs;

import com.ralsatix.jiuyuan.utils.PreferencesUtils;

public class PrefConfig {
	
	private static final String PREF_KEY_ADDRESS = "key_address";
	
	public static String getSendBackAddr() {
		return PreferencesUtils.getString(PREF_KEY_ADDRESS, null);
	}
	
	public static void setSendBackAddr(String addr) {
		PreferencesUtils.saveString(PREF_KEY_ADDRESS, addr);
	}
	
}
