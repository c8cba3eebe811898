package com.torvara.yjmbaselibrary.common.security;

import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;

/**
 * Stores key material in shared preferences under one name as two comma-separated hex strings. The
 * first decodes to the key DES3 uses, and the second to the one getDesKey returns. reqSecurityKey
 * writes the built-in value only when nothing is stored yet.
 */
public class SecurityHandle {
	
	private final static String APP_SECURITY_KEY = "app_secretkey_str";
	
	private static String decode(String hex) {
		String key;
	    // Each pair of hex digits becomes one byte, so "4142" gives 0x41 and 0x42; the bytes are
	    // then read as UTF-8.
	    byte[] bts = new byte[hex.length() / 2];
	    for (int i = 0; i < bts.length; i++) {
	        bts[i] = Integer.decode("0x" + hex.substring(2*i, 2*i+1) + hex.substring(2*i+1, 2*i+2)).byteValue();
	    }
	    try {
	    	key = new String(bts, "UTF-8");
	    } catch (Exception e) {
	    	return null;
	    }
	    return key;
	}
	
	static String get3DesKey() {
		String keys = SysParamsUtils.getShare(AppUtils.getContext(), APP_SECURITY_KEY);
		if(keys == null || keys.length() == 0) {
			return null;
		}
		String[] allNumStr = keys.split(",");
		// A stored value that does not split into exactly two parts counts as no key.
		if(allNumStr.length != 2) {
			return null;
		}
		return decode(allNumStr[0]);
	}
	
	static String getDesKey() {
		String keys = SysParamsUtils.getShare(AppUtils.getContext(), APP_SECURITY_KEY);
		if(keys == null || keys.length() == 0) {
			return null;
		}
		String[] allNumStr = keys.split(",");
		if(allNumStr.length != 2) {
			return null;
		}
		return decode(allNumStr[1]);
	}
	
	public static void reqSecurityKey() {
		reqSecurityKey(false);
	}
	
	private static void save(String key) {
		if(key == null) {
			return;
		}
		SysParamsUtils.putShare(AppUtils.getContext(), APP_SECURITY_KEY, key.toString(), true);
	}
	
	public static void reqSecurityKey(boolean creat) {
		String keys = SysParamsUtils.getShare(AppUtils.getContext(), APP_SECURITY_KEY);
		boolean request = false;
		if(keys == null || keys.length() == 0) {
			request = true;
		}
		if(request) {
			save("796B7332303136687A796876323030796B73796B73796B73,21402324255E262A28295F2B7E603D2D");
		}
	}

}
