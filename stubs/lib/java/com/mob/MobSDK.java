package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK (com.mob, not served by any registry here), the base of ShareSDK. The app key
 * and secret are for Mob's servers, which are not reached from here, so init has nothing to do.
 */
public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }
}
