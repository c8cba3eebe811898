/*
 * Builds per-media working folders under the app's external files directory, such as <external
 * files dir>/Files/yks_tmp/Image, and reports file sizes in bytes or in megabytes. Each folder
 * getter takes its path from createYXFolderPath, creates the folder if it is absent and returns
 * null on any failure, including a missing context or external directory.
 */
package com.torvara.yjmbaselibrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/****
 * 文件的工具类
 */
public class YXFileUtils {

    /**
     * Codes used to pick the last folder name in createYXFolderPath; any other value leaves the
     * path ending in yks_tmp/.
     */
    public static final int TYPE_IMAGE = 0x01;
    public static final int TYPE_AUDIO = 0x02;
    public static final int TYPE_VIDEO = 0x03;

    /**
     * Only builds the path string without creating anything; it returns null when there is no
     * context or when getExternalFilesDir gives null because shared storage is unavailable.
     */
    private static String createYXFolderPath(int type) {
        Context context = AppUtils.getContext();
        if (null == context) return null;
        StringBuilder stringBuilder = new StringBuilder();
        File tempFile = context.getExternalFilesDir(null);
        if (null == tempFile) return null;
        stringBuilder.append(tempFile.getAbsolutePath()).append(File.separator);
        stringBuilder.append("Files").append(File.separator);
        stringBuilder.append("yks_tmp").append(File.separator);
        switch (type) {
            case TYPE_AUDIO:
                stringBuilder.append("Audio");
                break;
            case TYPE_IMAGE:
                stringBuilder.append("Image");
                break;
            case TYPE_VIDEO:
                stringBuilder.append("Video");
                break;
        }
        return stringBuilder.toString();
    }

    //获取外部的公共图片目录
    public static String getYXExternalDirectoryPictures() {
        // The context is only checked for null; the path comes from the public Pictures directory,
        // and any exception yields null.
        try {
            Context activity = AppUtils.getContext();
            if (null == activity) return null;
            File tempFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (null == tempFile) return null;
            return tempFile.getAbsolutePath();
        } catch (Exception ex) {

        }
        return null;
    }

    //获取IMG的工程目录
    public static String getYXImageFolderPath() {
        // A null path makes new File(null) throw, which is caught and returns null; the result of
        // mkdirs is not checked, so the path is returned even if creation failed.
        try {
            String filepath = createYXFolderPath(TYPE_IMAGE);
            File tempFile = new File(filepath);
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            return filepath;
        } catch (Exception ex) {

        }
        return null;
    }

    //获取Audio的工程目录
    public static String getYXAudioFolderPath() {
        // Same create-if-absent steps as the image folder, using the Audio subfolder.
        try {
            String filepath = createYXFolderPath(TYPE_AUDIO);
            File tempFile = new File(filepath);
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            return filepath;
        } catch (Exception ex) {

        }
        return null;
    }

    //获取Video的工程目录
    public static String getYXVideoFolderPath() {
        // Same create-if-absent steps as the image folder, using the Video subfolder.
        try {
            String filepath = createYXFolderPath(TYPE_VIDEO);
            File tempFile = new File(filepath);
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            return filepath;
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Gives 0 for a null or blank path, a missing file or a directory; otherwise the length in
     * bytes.
     */
    public static long getFileSize(String filepath) {
        if (null == filepath || filepath.trim().length() == 0) return 0;
        File tempFile = new File(filepath);
        if (!tempFile.exists() || !tempFile.isFile()) return 0;
        return tempFile.length();
    }

    //获取文件的大小，以MB为单位，保留两位小数
    public static double getMBFileSize(String file) {
        long len = getFileSize(file);
        if (0 == len) return 0;
        // Bytes divided by 1024 twice, then rounded half-up to two decimals: 1,572,864 bytes gives
        // 1.50 and 5,000,000 bytes gives 4.77.
        return new BigDecimal(len / 1024d / 1024d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
