/*
 * Keeps app settings in two private SharedPreferences files, "app" for general values and the
 * location and "app_h5" for values set through the H5 helpers, mostly storing values as strings.
 * The typed getters first read the native type; when that read throws, because the value was
 * stored as a string by putShare, they parse the stored string instead. Keys flagged for logout
 * cleanup are tracked as one comma-joined list under a shared key in each file, so the remove
 * methods can delete every listed value and removeLogoutCleanShareKeys then drops the lists
 * themselves. The last coordinates are held in a static cache as well as being stored as
 * six-decimal strings.
 */
package com.torvara.yjmbaselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SysParamsUtils {

    private static final String app_key_group = "app";
    private static final String h5_key_group = "app_h5";
    /**
     * Name of the key, in both files, whose value is the comma-separated list of keys to delete on
     * logout.
     */
    private static final String logout_clean_keys = "logout_clean_keys";
    /**
     * US symbols fix the decimal separator to '.', which the comma join in getLocation and the
     * split in getLocationArray depend on; for example 39.9 is stored as "39.900000".
     */
    private static final DecimalFormat doubledf = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
    /**
     * Process-wide cache: null means not yet loaded, an empty array means loaded with no usable
     * stored location, and two elements mean a known latitude and longitude.
     */
    private static double[] latlngData = null;

    /**
     * The boolean read throws when the key holds a string, so the fallback parses it with
     * Boolean.valueOf; "true" in any letter case gives true, and any other text, a missing key or
     * no context gives false.
     */
    public static boolean getBooleanValue(String key) {
        Context context = AppUtils.getContext();
        if (context == null) return false;
        SharedPreferences sp = context.getSharedPreferences(app_key_group, Context.MODE_PRIVATE);
        try {
            return sp.getBoolean(key, false);
        } catch (Exception ex) {
            String value = null;
            try {
                value = sp.getString(key, "");
                if (value == null || value.length() <= 0) return false;
                return Boolean.valueOf(value);
            } catch (Exception ex1) {

            }
            return false;
        }
    }

    /**
     * A missing key returns getInt's default of -1, while an empty or unparsable string returns 0;
     * a value stored as "42" makes getInt throw and is then parsed to 42.
     */
    public static int getIntValue(String key) {
        Context context = AppUtils.getContext();
        if (context == null) return 0;
        SharedPreferences sp = context.getSharedPreferences(app_key_group, Context.MODE_PRIVATE);
        try {
            int num = sp.getInt(key, -1);
            return num;
        } catch (Exception ex) {
            String value = null;
            try {
                value = sp.getString(key, "");
            } catch (Exception ex1) {

            }
            if (null == value || value.length() <= 0) return 0;
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * A missing key returns -1, not null; null comes only from a missing context or from an empty
     * or unparsable stored string.
     */
    public static Long getLongValue(String key) {
        Context context = AppUtils.getContext();
        if (null == context) return null;
        SharedPreferences sp = context.getSharedPreferences(app_key_group, Context.MODE_PRIVATE);
        try {
            long num = sp.getLong(key, -1l);
            return num;
        } catch (Exception ex) {
            String value = null;
            try {
                value = sp.getString(key, "");
            } catch (Exception ex1) {

            }
            if (null == value || value.length() <= 0) return null;
            try {
                return Long.parseLong(value);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Returns the app file's comma-joined cleanup list, or "" when there is no context or no list,
     * never null.
     */
    public static String getLogoutCleanShare() {
        Context context = AppUtils.getActivity();
        if (null == context) return "";
        SharedPreferences sp = context.getSharedPreferences(app_key_group, Context.MODE_PRIVATE);
        String keys = sp.getString(logout_clean_keys, "");
        return null == keys ? "" : keys;
    }

    public static String getH5LogoutCleanShare() {
        Context context = AppUtils.getActivity();
        if (null == context) return "";
        SharedPreferences sp = context.getSharedPreferences(h5_key_group, Context.MODE_PRIVATE);
        String keys = sp.getString(logout_clean_keys, "");
        return null == keys ? "" : keys;
    }

    /**
     * Returns "" rather than null for a missing key or a missing context.
     */
    public static String getH5Share(String key) {
        Context context = AppUtils.getContext();
        if (null == context) return "";
        SharedPreferences sp = context.getSharedPreferences(h5_key_group, Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        return null == value ? "" : value;
    }

    /**
     * Stores the value's toString(); under the Android Editor contract a null value removes the
     * key, and commit writes synchronously.
     */
    public static void putH5Share(String key, Object value) {
        Context context = AppUtils.getContext();
        if (null == context) return;
        SharedPreferences sp = context.getSharedPreferences(h5_key_group, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, null == value ? null : value.toString());
        editor.commit();
    }

    /**
     * Appends the key to the H5 cleanup list unless it is already there; with the list "a,b", key
     * "c" gives "a,b,c", while key "b" returns without writing.
     */
    public static void putH5LogoutCleanShare(String key) {
        Context context = AppUtils.getActivity();
        if (null == context || null == key) return;
        String keys = getH5LogoutCleanShare();
        if (null != keys && keys.length() != 0) {
            String[] savedKeys = keys.split(",");
            for (String savedKey : savedKeys) {
                if (key.equals(savedKey)) return;
            }
            keys = keys + "," + key;
        } else keys = key;
        SharedPreferences sp = context.getSharedPreferences(h5_key_group, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(logout_clean_keys, keys);
        editor.commit();
    }

    /**
     * Deletes every value named in the H5 cleanup list but keeps the list itself; when the list is
     * empty, nothing is committed.
     */
    public static void removeH5LogoutCleanShare() {
        Context context = AppUtils.getContext();
        if (null == context) return;
        SharedPreferences sp = context.getSharedPreferences(h5_key_group, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String keys = getH5LogoutCleanShare();
        if (null == keys || keys.length() == 0) return;
        String[] savedKeys = keys.split(",");
        for (String savedKey : savedKeys) {
            editor.remove(savedKey);
        }
        editor.commit();
    }

    /**
     * Writes the value, then, when isDefault is true, also records the key in the app cleanup list
     * so removeLogoutCleanShare will delete it.
     */
    public static void putShare(Context context, String key, Object value, boolean isDefault) {
        putShare(context, key, value);
        if (isDefault) {
            putLogoutCleanShare(key);
        }
    }

    /**
     * Same duplicate check and comma append as putH5LogoutCleanShare, applied to the app file's
     * list.
     */
    private static void putLogoutCleanShare(String key) {
        Context context = AppUtils.getActivity();
        if (null == context || null == key) return;
        String keys = getLogoutCleanShare();
        if (null != keys && keys.length() != 0) {
            String[] savedKeys = keys.split(",");
            for (String savedKey : savedKeys) {
                if (key.equals(savedKey)) return;
            }
            keys = keys + "," + key;
        } else keys = key;
        SharedPreferences sp = context.getSharedPreferences(app_key_group, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(logout_clean_keys, keys);
        editor.commit();
    }

    /**
     * Removes each listed key from the app file in a single commit; the list itself is left for
     * removeLogoutCleanShareKeys.
     */
    public static void removeLogoutCleanShare() {
        Context context = AppUtils.getContext();
        if (null == context) return;
        SharedPreferences sp = context.getSharedPreferences(app_key_group, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String keys = getLogoutCleanShare();
        if (null == keys || keys.length() == 0) return;
        String[] savedKeys = keys.split(",");
        for (String savedKey : savedKeys) {
            editor.remove(savedKey);
        }
        editor.commit();
    }

    /**
     * Clears only the two lists, not the values they name, so it must run after the two remove
     * methods or those values can no longer be found.
     */
    public static void removeLogoutCleanShareKeys() {
        Context context = AppUtils.getContext();
        if (null == context) return;
        SharedPreferences sp = context.getSharedPreferences(app_key_group, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(logout_clean_keys);
        editor.commit();
        SharedPreferences sph5 = context.getSharedPreferences(h5_key_group, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorh5 = sph5.edit();
        editorh5.remove(logout_clean_keys);
        editorh5.commit();
    }

    public static void recoverAllDefault(Context context) {
    }

    /**
     * A cached pair is joined from the doubles (39.9 and 116.4 give "39.9,116.4"); otherwise the
     * stored strings are joined, and null is returned when no latitude is stored.
     */
    public static String getLocation(Context context) {
        if (null != latlngData && latlngData.length == 2)
            return latlngData[0] + "," + latlngData[1];
        SharedPreferences sp = context.getSharedPreferences(app_key_group, Context.MODE_PRIVATE);
        String lat = sp.getString("lat", "");
        if (lat.length() == 0) return null;
        return lat + "," + sp.getString("lng", "");
    }

    /**
     * Only the stored strings are removed; the static cache keeps any pair already loaded, so
     * getLocation and getLocationArray still return it in this process.
     */
    public static void removeLocation(Context context) {
        if (null == context) context = AppUtils.getActivity();
        if (null == context) return;
        SharedPreferences sp = context.getSharedPreferences(app_key_group, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("lat");
        editor.remove("lng");
        editor.commit();
    }

    /**
     * Once the cache is set, the preferences are not read again: two elements are returned as is,
     * and an empty array gives null.
     */
    public static double[] getLocationArray(Context context) {
        if (null != latlngData) {
            if (latlngData.length == 2) return latlngData;
            else return null;
        }
        String location = getLocation(context);
        String[] larr = null;
        Double lat = null;
        Double lng = null;
        if (null == location || location.length() == 0) {
            // Records that there is no stored location, so later calls return null without reading
            // the preferences.
            latlngData = new double[]{};
            return null;
        } else larr = location.split(",");
        try {
            lat = Double.parseDouble(larr[0]);
            lng = Double.parseDouble(larr[1]);
        } catch (Exception ex) {
            return null;
        }
        // A zero coordinate counts as no location and is not cached; the null checks cannot fire
        // once both parses succeed.
        if (null == lat || null == lng || lat == 0 || lng == 0) return null;
        latlngData = new double[]{lat, lng};
        return latlngData;
    }

    /**
     * Zero coordinates are ignored, matching getLocationArray; the cache is updated only when a
     * context is found and just before the strings are written.
     */
    public static void setLocation(Context context, double lat, double lng) {
        if (0 == lat || 0 == lng) return;
        if (null == context) context = AppUtils.getActivity();
        if (null == context) return;
        latlngData = new double[]{lat, lng};
        String slat = doubledf.format(lat);
        String slng = doubledf.format(lng);
        SharedPreferences sp = context.getSharedPreferences(app_key_group, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lat", slat);
        editor.putString("lng", slng);
        editor.commit();
    }


    public static final int model_private = 0;


    /**
     * Falls back to AppUtils.getActivity() when context is null and returns "" rather than null
     * for a missing key or context.
     */
    public static String getShare(Context context, String key) {
        if (null == context) context = AppUtils.getActivity();
        if (null == context) return "";
        SharedPreferences sp = context.getSharedPreferences(app_key_group, Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        return null == value ? "" : value;
    }

    /**
     * Like getIntValue(key), but defint replaces -1 for a missing key and 0 for a missing context
     * or an empty or unparsable string.
     */
    public static int getIntValue(String key, int defint) {
        Context context = AppUtils.getContext();
        if (context == null) return defint;
        SharedPreferences sp = context.getSharedPreferences(app_key_group, Context.MODE_PRIVATE);
        try {
            int num = sp.getInt(key, defint);
            return num;
        } catch (Exception ex) {
            String value = null;
            try {
                value = sp.getString(key, "");
            } catch (Exception ex1) {

            }
            if (null == value || value.length() <= 0) return defint;
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return defint;
            }
        }
    }


    /**
     * Same lookup as getLongValue(key) but with the caller's context, and null when that context
     * is null.
     */
    public static Long getLongValue(Context context, String key) {
        if (null == context) return null;
        SharedPreferences sp = context.getSharedPreferences(app_key_group, Context.MODE_PRIVATE);
        try {
            long num = sp.getLong(key, -1l);
            return num;
        } catch (Exception ex) {
            String value = null;
            try {
                value = sp.getString(key, "");
            } catch (Exception ex1) {

            }
            if (null == value || value.length() <= 0) return null;
            try {
                return Long.parseLong(value);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Every value is stored as a string, so putShare(ctx, "n", 5) stores "5", which
     * getIntValue("n") then reads through its string fallback as 5; a null value removes the key.
     */
    public static void putShare(Context context, String key, Object value) {
        if (null == context) context = AppUtils.getActivity();
        if (null == context) return;
        SharedPreferences sp = context.getSharedPreferences(app_key_group, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, null == value ? null : value.toString());
        editor.commit();
    }

    public static void removeShare(Context context, String key) {
        if (null == context) context = AppUtils.getActivity();
        if (null == context) return;
        SharedPreferences sp = context.getSharedPreferences(app_key_group, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Deletes one key from the H5 file; its entry in the H5 cleanup list, if any, remains.
     */
    public static void removeH5Share(String key) {
        Context context = AppUtils.getContext();
        if (null == context) return;
        SharedPreferences sp = context.getSharedPreferences(h5_key_group, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

}
