/*
 * Central app configuration: environment codes, the debug and cache switches, the database schema
 * version and the service host prefixes. The outer methods read the stored "app_environment"
 * parameter through SysParamsUtils on every call. The nested Http class instead fixes its
 * environment at the product code, writes that code back to the same parameter when it loads, and
 * picks host prefixes from it. The system property yjm.server, when set, replaces every host.
 * Hosts are filled in the Http static initializer, so anything built from HOST_* sees the values
 * that initializer left.
 */
package com.torvara.yjmbaselibrary.core;

import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;

/**
 * 功能：App基本配置类
 */
public class AppBaseConfig {

    /**
     * Codes kept under the app_environment parameter and compared by getAppVersionDesc, getRealUrl
     * and Http.
     */
    public static final int ENV_DEVELOPMENT = 0;
    public static final int ENV_TEST = 1;
    public static final int ENV_SHOW = 2;
    public static final int ENV_PRODUCT = 3;

    /**
     * 是否是Debug:发布为正式版本时,请设置为 false ;开发调试为true
     **/
    public static boolean isDebug() {
        return false;
    }

    /**
     * 当前环境描述
     **/
    public static String getAppVersionDesc() {
        // Product (3) and any unknown code keep this empty string, so the product build gets no
        // environment label.
        String desc = "";
        int envInt = SysParamsUtils.getIntValue("app_environment");
        if (envInt==ENV_DEVELOPMENT) {
            desc = "开发环境";
        } else if (envInt==ENV_TEST) {
            desc = "测试环境";
        } else if (envInt==ENV_SHOW) {
            desc = "演示环境";
        }
        return desc;
    }

    /**
     * Rewrites the scheme of the template host prefix to match the stored environment. Show forces
     * http and product forces https; development, test and unknown codes return the URL unchanged.
     * For example, in product an http template-host URL comes back as https, while a URL for any
     * other host is returned as is.
     */
    public static String getRealUrl(String url) {
        int envInt = SysParamsUtils.getIntValue("app_environment");

        if (envInt==ENV_DEVELOPMENT) {
            return url;
        } else if (envInt==ENV_TEST) {
            return url;
        } else if (envInt==ENV_SHOW) {
            if (url.contains("https://tpl.mallhub.example/")) {
                return url.replace("https://tpl.mallhub.example/", "http://tpl.mallhub.example/");
            }
            return url;
        } else if (envInt==ENV_PRODUCT) {
            if (url.contains("http://tpl.mallhub.example/")) {
                return url.replace("http://tpl.mallhub.example/", "https://tpl.mallhub.example/");
            }
            return url;
        }
        return url;
    }

    /**
     * Passed to SQLiteOpenHelper as the schema version by DBOpenHelper; raising it makes onUpgrade
     * run on devices that already have the database.
     */
    public static int getDBVersion() {
        //注意：App对应后台数据上升级的话，这个需要升级
        return 1;
    }

    /**
     * Request paths are appended directly to these prefixes, as BaseReqApi does, so each prefix
     * ends with "/".
     */
    public static class Http {
        /**
         * Constant product code, so getEnv, isProductEnv and isYksServerReq act as product, and
         * the static block takes the https branch.
         */
        private static final int envInt = ENV_PRODUCT;
        private static String env = "";
        public static String HOST_INDEX = "";//首页服务
        public static String HOST_USER = "";//会员服务
        public static String HOST_BASE = "";//基础服务
        public static String HOST_PAY = "";//支付服务
        public static String HOST_FILE = "";//文件服务
        public static String HOST_SYS = "";//系统服务
        public static String HOST_TPL = "";//活动模板服务
        /**
         * Only prefix with a value before the static block runs; only the yjm.server override
         * changes it.
         */
        public static String HOST_IMG = "http://img.app-host.example/";//协议页面服务

        static {
            Integer intValue = SysParamsUtils.getIntValue("app_environment");

            if (intValue==null){
                intValue = ENV_TEST;
            }
            // 环境固定为正式环境，并写回本地参数
            saveEnv(envInt);
            // Show uses the stage hosts over http, product uses the main hosts over https, and any
            // other code uses the main hosts over http. Outside show, HOST_FILE points at the user
            // host.
            if(envInt==ENV_SHOW) {
                env = "演示";
                HOST_INDEX = "http://index.mallstage.example/";
                HOST_USER = "http://user.mallstage.example/";
                HOST_BASE = "http://base.mallstage.example/";
                HOST_PAY = "http://pay.mallstage.example/";
                HOST_FILE = "http://filecenter.mallstage.example/";    //文件服务
                HOST_SYS = "http://sys.mallstage.example/";    //系统服务
                HOST_TPL = "http://tpl.mallstage.example/";    //活动模板服务
            } else if(envInt==ENV_PRODUCT) {
                env = "";
                HOST_INDEX = "https://index.mallhub.example/";
                HOST_USER = "https://user.mallhub.example/";
                HOST_BASE = "https://base.mallhub.example/";
                HOST_PAY = "https://pay.mallhub.example/";
                HOST_FILE = "https://user.mallhub.example/";    //文件服务
                HOST_SYS = "https://sys.mallhub.example/";    //系统服务
                HOST_TPL = "https://tpl.mallhub.example/";    //活动模板服务
            } else {
                env = "";
                HOST_INDEX = "http://index.mallhub.example/";
                HOST_USER = "http://user.mallhub.example/";
                HOST_BASE = "http://base.mallhub.example/";
                HOST_PAY = "http://pay.mallhub.example/";
                HOST_FILE = "http://user.mallhub.example/";    //文件服务
                HOST_SYS = "http://sys.mallhub.example/";    //系统服务
                HOST_TPL = "http://tpl.mallhub.example/";    //活动模板服务

            }
            // 设置了系统属性yjm.server(如 http://127.0.0.1:PORT/)时，所有服务都指向该地址；接口路径直接拼在其后，故以"/"结尾
            String server = System.getProperty("yjm.server");
            if (server != null && !server.isEmpty()) {
                if (!server.endsWith("/")) {
                    server += "/";
                }
                // The chained assignment gives all eight prefixes, HOST_IMG included, the same
                // server string.
                HOST_INDEX = HOST_USER = HOST_BASE = HOST_PAY = HOST_FILE = HOST_SYS = HOST_TPL = HOST_IMG = server;
            }
        }

        public static int getEnv() {
            return envInt;
        }

        public static String getEnvStr() {
            return env;
        }

        public static boolean isProductEnv() {
            return envInt == ENV_PRODUCT;
        }

        /**
         * Decides whether a URL targets the app's own servers; null gives false. In development
         * and test, a 192.168 private address also counts. In every environment the domain suffix
         * must start before index 30, which keeps the match near the front of the URL, where the
         * host is. For example, a short scheme and subdomain put the suffix near index 10 and
         * pass, while the same suffix deep inside a query parameter fails.
         */
        public static boolean isYksServerReq(String url) {
            if (url == null)
                return false;
            if (envInt == ENV_DEVELOPMENT) {
                if (url.startsWith("http://192.168.")) {
                    return true;
                } else {
                    int h = url.indexOf(".mallhub.example/");
                    if (h != -1 && h < 30) {
                        return true;
                    }
                }
            } else if (envInt == ENV_TEST) {
                if (url.startsWith("http://192.168.")) {
                    return true;
                } else {
                    int h = url.indexOf(".mallhub.example/");
                    if (h != -1 && h < 30) {
                        return true;
                    }
                }
            } else if (envInt == ENV_SHOW) {
                // Show matches the stage domain, not the main one.
                int h = url.indexOf(".mallstage.example/");
                if (h != -1 && h < 30) {
                    return true;
                }
            } else if (envInt == ENV_PRODUCT) {
                int h = url.indexOf(".mallhub.example/");
                if (h != -1 && h < 30) {
                    return true;
                }
            }
            // 设置了yjm.server时HOST_*都指向该地址，其页面也是App的请求；未设置时HOST_USER已在上面的判断之内
            return url.startsWith(HOST_USER);
        }

        /**
         * Writes through the context from AppUtils; the static initializer calls this, so loading
         * Http needs that context to be available.
         */
        public static void saveEnv(int envInt) {
            SysParamsUtils.putShare(AppUtils.getContext(),"app_environment", envInt);
        }
    }

    /**
     * 请求接口是否缓存
     */
    public static boolean useCache() {
        return true;
    }
}
