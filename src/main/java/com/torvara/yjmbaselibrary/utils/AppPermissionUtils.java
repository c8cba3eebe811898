package com.torvara.yjmbaselibrary.utils;

import android.Manifest;

/**
 * 动态申请的权限组
 */
public class AppPermissionUtils {

    /** 存储写入 */
    public static final String[] PERMS_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** 存储读取 */
    public static final String[] PERMS_READ = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /** 录音(麦克风) */
    public static final String[] PERMS_RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
    /** 文件系统 */
    public static final String[] PERMS_FILESYSTEMS = {Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS};
}
