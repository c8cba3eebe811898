/*
 * Downloads a picture into a Bitmap, and shrinks an image file under a size cap by re-encoding it
 * as JPEG at falling quality. The two static methods share no state. getBitmapByUrl decodes
 * straight from a URL stream. compressImgFile decodes a file, encodes it into memory until it
 * fits, then writes the bytes to a new file in the cache directory reached through
 * AppUtils.getContext().
 */
package com.torvara.yjmbaselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片下载与压缩
 */
public class MyImageUtils {

    /** 未指定大小时的压缩上限(KB) */
    private static final int DEFAULT_MAX_SIZE = 500;

    /**
     * 下载网络图片(在后台线程调用)
     *
     * @return 图片, 失败时为null
     */
    public static Bitmap getBitmapByUrl(String url) {
        // in stays null if openStream throws, so the finally block only closes a stream that was
        // actually opened; a failed close is ignored because the result is already decided.
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            // decodeStream also returns null for bytes that are not an image, so null covers both
            // an unreadable image and any caught exception.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 把图片文件压缩为不超过maxSize KB的jpg
     *
     * @param path    原图路径
     * @param maxSize 上限(KB), 不大于0时为500
     * @return 压缩后的文件路径; 原图已不超过上限、不是图片或压缩失败时为原路径
     */
    public static String compressImgFile(String path, int maxSize) {
        int maxKB = maxSize > 0 ? maxSize : DEFAULT_MAX_SIZE;
        File file = new File(path);
        // Example: with maxSize 0 the cap is 500 KB, or 512000 bytes, so a 400000-byte file comes
        // back unchanged; a missing path or a directory also returns the path as given.
        if (!file.isFile() || file.length() <= maxKB * 1024L) {
            return path;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps through 90, 80, down to 10, so there are at most nine encodes; if quality
        // 10 is still over the cap the loop stops and those bytes are written anyway.
        while (out.size() > maxKB * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Only the encoded bytes in out are used from here on, so the decoded bitmap is released
        // before the file is written.
        bitmap.recycle();
        // A millisecond timestamp names the new cache file; the source file is never modified or
        // deleted.
        File cmpFile = new File(AppUtils.getContext().getCacheDir(), "cmp_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cmpFile);
            out.writeTo(fos);
            return cmpFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
