/*
 * Holds three independent static helpers: one writes a bitmap into the system image store, one
 * makes a directory and a file readable by other apps, and one hands an APK to the system
 * installer. Before API 24 install passes a plain file Uri, so the installer reads the file by
 * path and needs the read access setDirReadPermissions grants.
 */
package com.torvara.yjm.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.io.File;

/**
 * 文件工具：图片存入相册、安装 APK
 */
public class FileUtils {

    /**
     * 图片保存到系统相册
     *
     * @return 是否保存成功
     */
    public static boolean saveImageToGallery(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        try {
            String url = MediaStore.Images.Media.insertImage(AppUtils.getContext().getContentResolver(), bitmap, fileName, null);
            // insertImage returns the new item's content Uri as a string, or null when the insert
            // failed, so null maps to false.
            return url != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 目录与文件设为其它应用可读（安装程序读取下载的 APK）
     */
    public static void setDirReadPermissions(String dir, String file) {
        File dirFile = new File(dir);
        // Passing false as the second argument grants access to every user, not only the owner;
        // execute on a directory lets others reach files inside it.
        dirFile.setReadable(true, false);
        dirFile.setExecutable(true, false);
        new File(file).setReadable(true, false);
    }

    /**
     * 交给系统安装 APK。API 24 起经 FileProvider（authority 为 包名.fileprovider）授权读取
     */
    public static void install(File apk, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // From API 24 on, starting an intent with a file Uri throws FileUriExposedException,
            // which is why this branch is limited to older systems.
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
