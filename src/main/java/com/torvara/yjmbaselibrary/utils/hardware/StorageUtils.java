/*
 * Reports free space, in bytes or as a rounded string, by running StatFs on the external storage
 * directory. It also reports the processor count and the free heap of the running VM from Runtime.
 * Each string method wraps its byte method and shares one formatter. Every public method returns 0
 * when its query throws an Exception.
 */
package com.torvara.yjmbaselibrary.utils.hardware;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储空间 相关工具
 */
public class StorageUtils {

    /**
     * 按 KB/M/G 取整显示
     */
    private static String formatStorage(long size) {
        // Divisions truncate, and each unit step needs more than 1024 of the smaller unit. For
        // example, 1,048,576 bytes gives "1024KB", while 1,610,612,736 bytes gives 1,572,864 KB,
        // then 1536 M, then "1G".
        long kb = size / 1024;
        if (kb > 1024) {
            long mb = kb / 1024;
            if (mb > 1024) {
                return mb / 1024 + "G";
            }
            return mb + "M";
        }
        return kb + "KB";
    }

    /**
     * SD卡 剩余容量
     * @return
     */
    public static long getAvailableSDCardSize() {
        /**
         * 获取磁盘目录
         */
        try {
            String state = Environment.getExternalStorageState();
            // StatFs is only consulted when the state is MEDIA_MOUNTED, and a failing StatFs also
            // falls through to 0.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return sf.getBlockSizeLong() * sf.getAvailableBlocksLong();
                } else {
                    // The int block size is widened before the multiply, so the product is
                    // computed in long and cannot overflow int on large volumes.
                    return (long) sf.getBlockSize() * sf.getAvailableBlocks();
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * SD卡 剩余容量，加容量单位的后缀
     * @return
     */
    public static String getAvailableSDCardSizeStr() {
        long storage = getAvailableSDCardSize();
        // Zero stands for both a failed query and a volume with no free space, and either gives an
        // empty string rather than "0KB".
        if (storage == 0) {
            return "";
        }
        return formatStorage(storage);
    }

    /**
     * 手机 剩余容量
     * @return
     */
    public static long getAvailableStorageSize() {
        long blockSize = 0;
        long availableBlocks = 0;
        try {
            // Same directory as getAvailableSDCardSize, but without the mounted-state check; any
            // exception from StatFs gives 0.
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getAbsolutePath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                blockSize = stat.getBlockSizeLong(); //磁盘块大小
                availableBlocks = stat.getAvailableBlocksLong(); //可用内存的块数量
            } else {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            }
        } catch (Exception e) {
            return 0;
        }
        return blockSize * availableBlocks;
    }

    /**
     * 手机 剩余容量，加容量单位的后缀
     * @return
     */
    public static String getAvailableStorageSizeStr() {
        long storage = getAvailableStorageSize();
        if (storage == 0) {
            return "";
        }
        return formatStorage(storage);
    }

    /**
     * CPU核的个数
     */
    public static long getCpuCount() {
        try {
            return Runtime.getRuntime().availableProcessors(); //CPU核的个数
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 虚拟机空闲内存
     */
    public static long getMemorySize() {
        try {
            // This is free space inside the heap the VM currently holds, not free device RAM.
            return Runtime.getRuntime().freeMemory(); //分配给程序所在Dalvik虚拟机的空闲容量
        } catch (Exception e) {
            return 0;
        }
    }

}
