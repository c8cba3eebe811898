/*
 * Copies files byte for byte and checks a downloaded APK's version code against an expected value.
 * copyFile streams the source into the destination through a fixed-size buffer and reports success
 * as a boolean, swallowing errors. getApkInfo first tries a reflective parse of the archive using
 * hidden platform classes. It then reads the package info through the app context's PackageManager
 * and returns 1 on a version match, otherwise -1. It deletes the file when the version differs or
 * a step outside the reflective part throws.
 */
package com.torvara.yjm.utils;

import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppFileUtils {


    /**
     * Returns false when oldPath does not exist or when opening, reading or writing throws.
     * FileOutputStream creates or truncates newPath, so its parent directory must already exist or
     * the copy ends with false. A false result after writing has begun can leave a partial file at
     * newPath.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File oldfile = new File(oldPath);
            if (!oldfile.exists()) {
                return false;
            }
            inStream = new FileInputStream(oldPath);
            fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1444];
            int byteread;
            // read returns how many bytes it actually filled, so only byteread bytes are written;
            // -1 marks the end of the stream and stops the loop.
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // finally runs on every return path, including the early false, and closes whichever
            // streams were opened; close errors are ignored so they cannot replace the method's
            // result.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e) {
                    // 忽略关闭异常
                }
            }
            // 确保输出流被关闭
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception e) {
                    // 忽略关闭异常
                }
            }
        }
    }


    /**
     * 解析apk并比对版本号，一致返回1，否则返回-1（版本不一致或解析失败时删除文件）
     */
    public static int getApkInfo(String apkPath, String versionCode) {
        File file = new File(apkPath);
        // A missing file, or a path not ending in .apk, gives -1 and the file is left in place;
        // the suffix test is case-insensitive, so .APK passes.
        if (!file.exists() || !apkPath.toLowerCase().endsWith(".apk")) {
            return -1;
        }
        try {
            // Any exception from this reflective parse is swallowed and control falls through to
            // the PackageManager check. This block can only end the method early, with -1, when
            // parsePackage returns null or the parsed package has no applicationInfo, and those
            // early returns do not delete the file.
            try {
            Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
            Class<?>[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            Constructor<?> localConstructor = pkgParserCls.getConstructor(typeArgs);
            Object[] valueArgs = new Object[1];
            valueArgs[0] = apkPath;
            Object pkgParser = localConstructor.newInstance(valueArgs);
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            Class<?>[] typeArgs2 = new Class[4];
            typeArgs2[0] = File.class;
            typeArgs2[1] = String.class;
            typeArgs2[2] = DisplayMetrics.class;
            typeArgs2[3] = Integer.TYPE;
            Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", typeArgs2);
            Object[] valueArgs2 = new Object[4];
            valueArgs2[0] = new File(apkPath);
            valueArgs2[1] = apkPath;
            valueArgs2[2] = metrics;
            valueArgs2[3] = 0;
            Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs2);
            if (pkgParserPkg == null) {
                return -1;
            }
            Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");
            if (appInfoFld.get(pkgParserPkg) == null) {
                return -1;
            }
            Class<?> assetMagCls = Class.forName("android.content.res.AssetManager");
            Object assetMag = assetMagCls.newInstance();
            Class<?>[] typeArgs3 = new Class[1];
            typeArgs3[0] = String.class;
            Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", typeArgs3);
            Object[] valueArgs3 = new Object[1];
            valueArgs3[0] = apkPath;
            assetMag_addAssetPathMtd.invoke(assetMag, valueArgs3);
            } catch (Exception ignored) {
            }
            // Flag value 1 is passed as the flags argument; a null result gives -1 without
            // deleting the file.
            PackageInfo info = AppUtils.getContext().getPackageManager().getPackageArchiveInfo(apkPath, 1);
            if (info != null) {
                // versionCode must be a decimal int string: "12" against an APK reporting 12
                // returns 1, while an APK reporting 11 is deleted and -1 returned. A non-numeric
                // string throws NumberFormatException, which the outer catch turns into deletion
                // and -1.
                if (Integer.parseInt(versionCode) == info.versionCode) {
                    return 1;
                }
                file.delete();
                return -1;
            }
            return -1;
        } catch (Exception e) {
            if (file.exists()) {
                file.delete();
            }
            return -1;
        }
    }


}
