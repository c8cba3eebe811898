/*
 * Exposes the base library's debug flag, HTTP host constants and own-server URL check under
 * app-level names, each delegating to AppBaseConfig; logUploadOff is the one value set here and
 * always returns false.
 */
package com.torvara.yjm.core;

import com.torvara.yjmbaselibrary.core.AppBaseConfig;

public class AppConfig {

    public static boolean isDebug() {
        return AppBaseConfig.isDebug();
    }
 

    public static boolean logUploadOff() {
        return false;
    }

    public static class Http {

        public static final String HOST_PAY = AppBaseConfig.Http.HOST_PAY;
        public static final String HOST_TPL = AppBaseConfig.Http.HOST_TPL;

        public static final String HOST_USER = AppBaseConfig.Http.HOST_USER;
        public static final String HOST_FILE = AppBaseConfig.Http.HOST_FILE;
        public static final String HOST_IMG = AppBaseConfig.Http.HOST_IMG;

        public static boolean isYksServerReq(String reqUrl) {
            return AppBaseConfig.Http.isYksServerReq(reqUrl);
        }

    }


}
