/*
 * Wraps Glide so screens can load images into ImageViews or into bitmap callbacks with preset
 * loading and error drawables, and can clear and measure Glide's caches. Most loaders follow the
 * same path: return on a null view or off the main thread, show a default icon or hide the view
 * for an empty address, return if the activity from AppUtils.getActivity() is null, finishing or
 * destroyed, then append a resize query suffix and start a Glide request bound to that activity.
 * The callback variants load into a SimpleTarget and pass the bitmap or the failure to
 * YXImageLoadCallback instead of setting the view. Loading and error resources come from static
 * YXImageConfig objects built once in the static initializer, and the resize suffixes are static
 * strings shared by all loaders.
 */
package com.torvara.yjmbaselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.torvara.yjmbaselibrary.R;
import com.torvara.yjmbaselibrary.core.AppThreadManager;
import com.torvara.yjmbaselibrary.listener.YXImageLoadCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Util;

import java.io.File;
import java.math.BigDecimal;
import java.util.UUID;

/**
 * Glide图片加载
 */
public class YXImageUtils {


    /**
     *
     * 清除缓存
     */
    public static void clearCache() {
        // Glide's clearMemory must run on the main thread, so it runs directly when already there
        // and is posted through AppUtils.runOnUiThread otherwise.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(AppUtils.getApplicationContext()).clearMemory();
        } else {
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(AppUtils.getApplicationContext()).clearMemory();
                }
            });
        }
        // clearDiskCache must not run on the main thread, so this check is the reverse of the one
        // above: from the main thread the work goes to AppThreadManager, from any other thread it
        // runs inline. The two clears are independent, so the memory clear may finish before or
        // after the disk clear.
        if (Looper.myLooper()==Looper.getMainLooper()){
            AppThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    Glide.get(AppUtils.getContext()).clearDiskCache(); //清除SD卡缓存，这个方法需要工作线程
                }
            });
        }else {
            Glide.get(AppUtils.getApplicationContext()).clearDiskCache(); //清除SD卡缓存，这个方法需要工作线程
        }
    }
    /**
     * 获取Glide缓存大小
     * @return 格式化后的缓存大小
     */
    public String getCacheSize() {

        // Sums the directory from Glide.getPhotoCacheDir recursively and formats the total, e.g.
        // 1,572,864 bytes gives "1.50MB". Any exception that escapes returns the literal failure
        // text instead. Unlike clearCache this is an instance method, so callers need a
        // YXImageUtils object.
        try {
            return getFormatSize((double) getFolderSize(Glide.getPhotoCacheDir(AppUtils.getApplicationContext())));
        } catch (Exception e) {
            e.printStackTrace();
            return "获取失败";
        }
    }

    // 获取文件夹大小
    private long getFolderSize(File file) throws Exception {
        // Running total of file lengths. Each nested directory adds its own recursive total, so
        // the result is the byte count of every file below the starting directory.
        long size = 0;
        try {
            // If the file is null, or listFiles returns null for something that is not a readable
            // directory, the loop throws. The catch below swallows it and returns the total so
            // far, which is often 0.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 step by step and stops at the first unit whose value is below 1, rounding
     * half-up to two decimals. For 1536 bytes, kiloByte is 1.5 and megaByte is about 0.0015, so
     * the result is "1.50KB". Below 1024 bytes the raw double is printed, so 500 becomes
     * "500.0Byte".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Building the BigDecimal from Double.toString rounds the short decimal text of the
            // double rather than its full binary expansion.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
    /**
     * 按屏幕宽度缩放
     */
    public static final String IMG_SCREEN_WIDTH_PX = "?x-oss-process=image/resize,w_" + AppUtils.getScreenWidth();
    /**
     * These suffixes are appended as-is to image addresses and ask the image server for a resize
     * to the given pixel width, so each loader picks the width for its slot. The screen-width
     * suffix above is computed once at class initialization: a 1080-pixel screen gives
     * "?x-oss-process=image/resize,w_1080", and later size changes are not reflected.
     */
    public static final String IMG_ABROAD_SCHOOL_PX = "?x-oss-process=image/resize,w_240";//出国留学院校
    public static final String IMG_INDEX_ABROAD_SCHOOL_PX = "?x-oss-process=image/resize,w_360";//首页出国留学院校
    public static final String IMG_INFO_PX = "?x-oss-process=image/resize,w_400";
    public static final String IMG_INFO_CONTENT_PX = "?x-oss-process=image/resize,w_1000";
    public static final String IMG_SCHOOL_PX = "?x-oss-process=image/resize,w_120";

    public static final String LOGO_PX = "?x-oss-process=image/resize,w_75";
    //详情减小
    public static final String IMG_POST_SINGLE_PX = "?x-oss-process=image/resize,w_600/watermark,image_d2F0ZXJtYXJrLnBuZz94LW9zcy1wcm9jZXNzPWltYWdlL3Jlc2l6ZSxwXzYwL2JyaWdodCwwL2NvbnRyYXN0LDA,t_100,g_se,y_10,x_5,bucket_art-stu";

    /**
     * The watermark variants chain a watermark step after the resize in the same query, with its
     * parameters passed through unchanged. The percentage variant below uses a p_50 resize instead
     * of a w_ width.
     */
    public static final String IMG_SCREEN_WIDTH_PX_WITH_WATER_MARK = "?x-oss-process=image/resize,w_" + AppUtils.getScreenWidth() + "/watermark,image_d2F0ZXJtYXJrLnBuZz94LW9zcy1wcm9jZXNzPWltYWdlL3Jlc2l6ZSxwXzYwL2JyaWdodCwwL2NvbnRyYXN0LDA,t_100,g_se,y_10,x_5,bucket_art-stu";

    public static final String IMG_PERCENT_PX_WITH_WATER_MARK = "?x-oss-process=image/resize,p_50/watermark,image_d2F0ZXJtYXJrLnBuZz94LW9zcy1wcm9jZXNzPWltYWdlL3Jlc2l6ZSxwXzYwL2JyaWdodCwwL2NvbnRyYXN0LDA,t_100,g_se,y_10,x_5,bucket_art-stu";

    /**
     * Loading and error resource pairs read by the loaders. They are set once in the static block
     * and only read afterwards.
     */
    private static YXImageConfig defaultDisplayConfig;

    /**
     * Used by loadADImage.
     */
    private static YXImageConfig middleDisplayConfig;// 中尺寸
    /**
     * Used when a caller passes original=true, and by loadCodeImage.
     */
    private static YXImageConfig originalDisplayConfig;// 较大尺寸
    /**
     * Used by loadIndexInfoImage.
     */
    private static YXImageConfig infoDisplayConfig;// 首页咨询使用
    /**
     * Gets only an error resource, so a request using it has no loading image.
     */
    private static YXImageConfig noPlaceHolderDisplayConfig;

    static {

        // Default pair of the small loading image and the generic failure image, shared by most
        // loaders.
        defaultDisplayConfig = new YXImageConfig();
        defaultDisplayConfig.setLoadErrorResId(R.mipmap.img_loading_fail);
        defaultDisplayConfig.setLoadingResId(R.mipmap.img_loading);

        middleDisplayConfig = new YXImageConfig();
        middleDisplayConfig.setLoadErrorResId(R.mipmap.ic_loading_big_fail);
        middleDisplayConfig.setLoadingResId(R.mipmap.ic_loading_middle);

        originalDisplayConfig = new YXImageConfig();
        originalDisplayConfig.setLoadErrorResId(R.mipmap.ic_loading_big_fail);
        originalDisplayConfig.setLoadingResId(R.mipmap.ic_loading_big);

        infoDisplayConfig = new YXImageConfig();
        infoDisplayConfig.setLoadErrorResId(R.mipmap.img_loading_fail);
        infoDisplayConfig.setLoadingResId(R.mipmap.ic_loading_index_info);

        noPlaceHolderDisplayConfig = new YXImageConfig();
        noPlaceHolderDisplayConfig.setLoadErrorResId(R.mipmap.img_loading_fail);
    }

    /**
     * 判断当前Activity是否已经销毁
     */
    public static boolean isDestroy(Activity activity){
        // && binds tighter than ||, so isDestroyed is only checked on API 17 and later, where it
        // exists. Below that, only a null or finishing activity counts as destroyed.
        return activity==null||activity.isFinishing()||Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1&&activity.isDestroyed();
    }

    /**
     * 判断当前Fragment是否已经被销毁
     */
    public static  boolean isAdded(Fragment fragment){
        // Returns true when the fragment is non-null and currently added to an activity.
        return fragment!=null&&fragment.isAdded();
    }


    /**
     * 使用本地url,错误图及默认图已经预设
     * @param view 目标视图
     * @param url Bitmap加载地址
     */
    public static void loadLocalImage(ImageView view, String url) {
        // Each early return below leaves the view unchanged. Only an empty address, checked after
        // the thread test, sets the app icon.
        if (view == null) {
            return;
        }
        // Glide's into(ImageView) requires the main thread, so calls from other threads are
        // dropped silently rather than posted.
        if (!Util.isOnMainThread()) {
            return;
        }
        if (url == null || url.length() == 0) {
            view.setImageResource(R.mipmap.icon);
            return;
        }

        // The request is tied to this activity's lifecycle rather than to the view's context. A
        // null or finishing activity aborts the load and leaves the view as it is.
        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }


        // A fresh random UUID signature gives every call a new cache key, so no cached result for
        // the same path is reused. The image is decoded again each time, and a file rewritten at
        // the same path shows its new content.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultDisplayConfig.getLoadingResId())
                .error(defaultDisplayConfig.getLoadErrorResId()).signature(new ObjectKey(UUID.randomUUID().toString()));
        // into(view) shows the loading image first, then the picture or the error image, and
        // replaces any earlier request on the same view.
        Glide.with(activity).load(url).apply(options).into(view);

    }




    /**
     * 使用本地url,错误图及默认图已经预设
     * @param imgView 目标视图
     * @param url Bitmap加载地址
     * @param callback 回调结果
     */
    public static void loadLocalImage(final ImageView imgView, final String url, final YXImageLoadCallback callback) {
        if (imgView == null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        if (url == null || url.length() == 0) {
            imgView.setImageResource(R.mipmap.icon);
            return;
        }

        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }


        // Uses the same per-call UUID signature as the two-argument overload, so every call
        // bypasses cached results.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultDisplayConfig.getLoadingResId())
                .error(defaultDisplayConfig.getLoadErrorResId()).signature(new ObjectKey(UUID.randomUUID().toString()));

        // asBitmap into a no-argument SimpleTarget decodes at the original size and never sets
        // imgView, so the loading and error images are not shown on it. Displaying the bitmap is
        // left to callback.loadSuccess, which receives the view. With a null callback the load
        // still runs and the result is discarded.
        Glide.with(activity).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.loadFail(imgView, url, new Exception("onLoadFailed"));
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.loadSuccess(imgView, resource);
                }
            }
        });

    }

    /**
     * 给定参数, 使用本地url,错误图及默认图已经预设，支持http地址加载
     *
     * @param view     需要显示图片的ImageView
     * @param url 网络地址或者本地资源
     * @param original true代表较大的加载中的图片(在发贴模式时候使用)|false代表较小
     */
    public static void loadImage(ImageView view, String url, boolean original) {
        if (!Util.isOnMainThread()) {
            return;
        }
        if (view == null) {
            return;
        }
        // Unlike loadLocalImage, the address is trimmed before the empty check, so text made only
        // of spaces shows the app icon instead of starting a request.
        if (url == null) {
            view.setImageResource(R.mipmap.icon);
            return;
        }

        url = url.trim();

        if (url.length() == 0) {
            view.setImageResource(R.mipmap.icon);
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }

        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }


        // original selects the larger loading image and the big failure image, while false uses
        // the default pair. No signature is set, so Glide's normal caching applies.
        if (original) {
            RequestOptions options = new RequestOptions().placeholder(originalDisplayConfig.getLoadingResId())
                    .error(originalDisplayConfig.getLoadErrorResId());
            Glide.with(activity).load(url).apply(options).into(view);
        } else {
            RequestOptions options = new RequestOptions().placeholder(defaultDisplayConfig.getLoadingResId())
                    .error(defaultDisplayConfig.getLoadErrorResId());
            Glide.with(activity).load(url).apply(options).into(view);
        }
    }





    /**
     * 给定参数, 使用本地url,错误图及默认图已经预设，支持http地址加载
     * @param imgView     需要显示图片的ImageView
     * @param url 网络地址或者本地资源
     * @param original true代表较大的加载中的图片(在发贴模式时候使用)|false代表较小
     * @param callback 图片加载成功或者失败的回调
     */

    public static void loadImage(final ImageView imgView, final String url, boolean original, final YXImageLoadCallback callback) {
        if (!Util.isOnMainThread()) {
            return;
        }
        if (imgView == null) {
            return;
        }
        // No trimming happens here, so text made only of whitespace is passed to Glide rather than
        // caught.
        if (url == null) {
            imgView.setImageResource(R.mipmap.icon);
            return;
        }
        if(url.length() == 0){
            imgView.setImageResource(R.mipmap.icon);
            return;
        }
        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }

        // The target is built once so both branches share one callback path. As in the callback
        // loadLocalImage, it decodes at the original size and does not touch the view itself.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.loadFail(imgView, url, new Exception("onLoadFailed"));
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.loadSuccess(imgView, resource);
                }
            }
        };

        if (original) {
            RequestOptions options = new RequestOptions().placeholder(originalDisplayConfig.getLoadingResId())
                    .error(originalDisplayConfig.getLoadErrorResId());
            Glide.with(activity).asBitmap().load(url).apply(options).into(target);
        } else {
            RequestOptions options = new RequestOptions().placeholder(defaultDisplayConfig.getLoadingResId())
                    .error(defaultDisplayConfig.getLoadErrorResId());
            Glide.with(activity).asBitmap().load(url).apply(options).into(target);
        }
    }






    /**
     * 给定参数, 使用本地url,错误图及默认图已经预设，支持http地址加载
     * @param imgView         需要显示图片的ImageView
     * @param url             网络地址或者本地资源
     * @param imgWidth        指定宽度
     * @param imgHeight       指定高度
     * @param original        true代表较大的加载中的图片(在发贴模式时候使用)|false代表较小
     * @param callback        图片加载成功或者失败的回调
     */

    public static void loadImage(final ImageView imgView, final String url, int imgWidth, int imgHeight, boolean original, final YXImageLoadCallback callback) {
        if (!Util.isOnMainThread()) {
            return;
        }
        if (imgView == null) {
            return;
        }
        if (url == null) {
            imgView.setImageResource(R.mipmap.icon);
            return;
        }
        if(url.length() == 0){
            imgView.setImageResource(R.mipmap.icon);
            return;
        }

        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.loadFail(imgView, url, new Exception("onLoadFailed"));
                }
            }


            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.loadSuccess(imgView, resource);
                }
            }
        };

        // Here the activity check runs after the target is built, and the unused target is simply
        // dropped if the activity is gone.
        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }

        // override(imgWidth, imgHeight) replaces the target's original-size request, so Glide
        // decodes the bitmap for those pixel dimensions instead.
        if (original) {
            RequestOptions options = new RequestOptions().placeholder(originalDisplayConfig.getLoadingResId())
                    .error(originalDisplayConfig.getLoadErrorResId()).override(imgWidth, imgHeight);
            Glide.with(activity).asBitmap().load(url).apply(options).into(target);
        } else {
            RequestOptions options = new RequestOptions().placeholder(defaultDisplayConfig.getLoadingResId())
                    .error(defaultDisplayConfig.getLoadErrorResId()).override(imgWidth, imgHeight);
            Glide.with(activity).asBitmap().load(url).apply(options).into(target);
        }
    }

    /**
     * 给定参数, 使用本地url,错误图及默认图已经预设，支持http地址加载
     * @param imgView         需要显示图片的ImageView
     * @param imgUrl             网络地址或者本地资源
     * @param callback 图片加载成功或者失败的回调
     */
    public static void loadImage(final ImageView imgView, final String imgUrl, final YXImageLoadCallback callback) {
        // Delegates with original=false, so the default small loading and failure pair is
        // requested.
        loadImage(imgView, imgUrl, false, callback);
    }

    /**
     * 加载广告
     * @param imgView
     * @param url
     * @param callback
     */
    public static void loadADImage(final ImageView imgView, final String url, final YXImageLoadCallback callback) {

        if (!Util.isOnMainThread()) {
            return;
        }

        // A null address or view returns without notifying the callback. An empty address calls
        // loadFail with a null url and a null exception, so implementations must accept nulls
        // there.
        if (url == null || imgView == null) {
            return;
        }
        if (url.length() == 0) {
            if (callback != null) {
                callback.loadFail(imgView, null, null);
            }
            return;
        }
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.loadFail(imgView, url, new Exception("onLoadFailed"));
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.loadSuccess(imgView, resource);
                }
            }
        };

        RequestOptions options = new RequestOptions().placeholder(middleDisplayConfig.getLoadingResId())
                .error(middleDisplayConfig.getLoadErrorResId());

        // Bound to the view's own context instead of AppUtils.getActivity(), and no
        // destroyed-activity check is made. The request therefore follows whatever lifecycle Glide
        // derives from that context.
        Glide.with(imgView.getContext()).asBitmap().load(url).apply(options).into(target);
    }

    /**
     * 使用本地URL或者加载http资源
     *
     * @param imageView 目标图片容器
     * @param url       本地或者http资源地址
     */
    public static void loadLocalOrHttpImage(ImageView imageView, String url) {

        if (imageView == null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        // Empty input hides the view with GONE instead of showing a default, so the view also
        // takes no layout space.
        if (url == null || url.length() == 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(url).into(imageView);
        } else {
            if (url.startsWith("res://")) {
                url = url.substring(6);
            }
            try {
                // getIdentifier returns 0 for an unknown name, so id < 1 hides the view. Any
                // exception, such as one from a null activity, also hides it.
                int id = AppUtils.getActivity().getResources().getIdentifier(url, "mipmap", AppUtils.getActivity().getPackageName());
                if (id < 1) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(id);
                }
            } catch (Exception e) {
                imageView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 获取应用 Logo 或者轮播图
     * @param imageView
     * @param imgUrl
     */
    public static void loadBannerImage(ImageView imageView, String imgUrl) {

        if (imageView == null) {
            return;
        }
        if (imgUrl == null || imgUrl.length() == 0) {
            return;
        }
        if (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")) {
            // The suffix is added only to http(s) addresses that have no processing query yet, so
            // the server is not asked to resize twice. With a 1080-pixel screen, an address ending
            // in a.jpg gets "?x-oss-process=image/resize,w_1080" appended.
            if (!imgUrl.contains("?x-oss-process")) {
                imgUrl += IMG_SCREEN_WIDTH_PX;
            }
        }
        // The main-thread check comes after the suffix work and is repeated inside loadImage. A
        // null view or empty address returns here without touching the view, whereas loadImage
        // would show the icon.
        if (!Util.isOnMainThread()) {
            return;
        }
        loadImage(imageView,imgUrl,false);
    }

    /**
     * 获取资讯列表的图标
     * @param imageView
     * @param imgUrl
     */
    public static void loadImage(ImageView imageView, String imgUrl) {

        if (imageView == null) {
            return;
        }
        if (imgUrl == null || imgUrl.length() == 0) {
            return;
        }
        if (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")) {
            // Adds the 400-pixel suffix unless a processing query is already present or ".gif"
            // appears anywhere in the address, so GIF addresses are requested unchanged.
            if (!imgUrl.contains("?x-oss-process") && !imgUrl.contains(".gif")) {
                imgUrl += IMG_INFO_PX;
            }
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        loadImage(imageView,imgUrl,false);
    }

    /**
     * 加载头像
     *
     * @param imageView 图像容器
     * @param imgUrl    图片Url
     */
    public static void loadUserLogo(ImageView imageView, String imgUrl) {
        if (imageView == null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        // TextUtils.isEmpty covers both null and "", and both show the default avatar.
        if (TextUtils.isEmpty(imgUrl)) {
            imageView.setImageResource(R.mipmap.ic_default_avatar);
            return;
        }
        // The 75-pixel suffix is appended with no check for an existing query or scheme, e.g.
        // "a.png" becomes "a.png?x-oss-process=image/resize,w_75".
        imgUrl += LOGO_PX;

        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }

        // The default avatar serves as both loading and error image. Exceptions from starting the
        // request are swallowed, leaving the view as it was.
        try {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_default_avatar)
                    .error(R.mipmap.ic_default_avatar);
            Glide.with(activity).load(imgUrl).apply(options).into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 加载用户节日logo
     *
     * @param imageView 图像容器
     * @param imgUrl    图片Url
     */
    public static void loadUserFestivalLogo(ImageView imageView, String imgUrl) {
        if (imageView == null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        // An empty address hides the view, so nothing shows in its place.
        if (imgUrl == null || imgUrl.length() == 0) {
            imageView.setVisibility(View.GONE);
            return;
        }

        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }

        // Uses the same http-versus-mipmap-name split as loadLocalOrHttpImage, but the Glide
        // request is bound to the activity and runs only after the destroyed check.
        if (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(imgUrl).into(imageView);
        } else {
            if (imgUrl.startsWith("res://")) {
                imgUrl = imgUrl.substring(6);
            }
            try {
                int id = AppUtils.getActivity().getResources().getIdentifier(imgUrl, "mipmap", AppUtils.getActivity().getPackageName());
                if (id < 1) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(id);
                }
            } catch (Exception e) {
                imageView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 加载首页快捷通道图片 /弹窗
     *
     * @param imageView 图像容器
     * @param imgUrl    图片Url
     */
    public static void loadIndexQuickAccessLogo(ImageView imageView, String imgUrl) {
        if (imageView == null||imgUrl==null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        // An address made only of whitespace returns before any request and leaves the view
        // unchanged. The screen-width suffix is then appended to the untrimmed text.
        if (imgUrl.trim().length() == 0) {
            return;
        }

        imgUrl += IMG_SCREEN_WIDTH_PX;

        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }

        try {
            // dontAnimate turns off Glide's fade from the loading image to the result, so the
            // picture appears at once. The same placeholder also serves as the error image.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_placeholder_index_access)
                    .error(R.mipmap.ic_placeholder_index_access).dontAnimate();
            Glide.with(activity).load(imgUrl).apply(options).into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 加载启动页
     *
     * @param imageView 图像容器
     * @param imgUrl    图片Url
     */
    public static void loadLaunchImg(ImageView imageView, String imgUrl) {
        if (imageView == null||imgUrl==null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        if (imgUrl.trim().length() == 0) {
            return;
        }

        imgUrl += IMG_SCREEN_WIDTH_PX;

        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }
        try {
            // No placeholder is set, so only the error image is preset, and the fade is turned
            // off.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.ic_placeholder_index_access)
                    .dontAnimate();
            Glide.with(activity).load(imgUrl).apply(options).into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 加载优惠券商户图片
     *
     * @param imageView 图像容器
     * @param imgUrl    图片Url
     */
    public static void loadCouponLogo(ImageView imageView, String imgUrl) {
        if (imageView == null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        if (imgUrl == null||imgUrl.trim().length() == 0) {
            return;
        }

        imgUrl += IMG_SCREEN_WIDTH_PX;

        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }

        try {
            // Neither a loading nor an error image is set; only the fade animation is turned off.
            RequestOptions options = new RequestOptions().dontAnimate();
            Glide.with(activity).load(imgUrl).apply(options).into(imageView);
        } catch (Exception e) {
        }
    }
    /**
     * 加载小组图片
     *
     * @param imageView 图像容器
     * @param imgUrl    图片Url
     */
    public static void loadGroupsLogo(ImageView imageView, String imgUrl) {
        if (imageView == null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        if (imgUrl == null || imgUrl.length() == 0) {
            imageView.setImageResource(R.mipmap.icon);
            return;
        }

        // Appends the 75-pixel suffix, as loadUserLogo does, but uses the default loading and
        // failure pair.
        imgUrl += LOGO_PX;

        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }
        try {
            RequestOptions options = new RequestOptions().placeholder(defaultDisplayConfig.getLoadingResId())
                    .error(defaultDisplayConfig.getLoadErrorResId());

            Glide.with(activity).load(imgUrl).apply(options).into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 加载栏目图标
     *
     * @param imageView 图像容器
     * @param imgUrl    图片Url
     */
    public static void loadColumnLogo(ImageView imageView, String imgUrl) {
        if (imageView == null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        if (imgUrl == null || imgUrl.length() == 0) {
            imageView.setImageResource(R.mipmap.icon);
            return;
        }

        // Same as loadGroupsLogo, except that exceptions from starting the request are not caught
        // here.
        imgUrl += LOGO_PX;

        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }

        RequestOptions options = new RequestOptions().placeholder(defaultDisplayConfig.getLoadingResId())
                .error(defaultDisplayConfig.getLoadErrorResId());
        Glide.with(activity).load(imgUrl).apply(options).into(imageView);
    }

    /**
     * 加载栏目图标(原图)
     *
     * @param imageView 图像容器
     * @param imgUrl    图片Url
     */
    public static void loadColumnIcon(ImageView imageView, String imgUrl) {
        if (imageView == null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        if (imgUrl == null || imgUrl.length() == 0) {
            imageView.setImageResource(R.mipmap.icon);
            return;
        }

        // No suffix is appended, so the server receives no resize request for this address.
        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(defaultDisplayConfig.getLoadingResId())
                .error(defaultDisplayConfig.getLoadErrorResId());
        Glide.with(activity).load(imgUrl).apply(options).into(imageView);
    }

    /**
     * 加载本地资源图片
     *
     * @param imageView 图像容器
     * @param resId    资源ID
     */
    public static void loadResImage(ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        // Zero is never a valid resource id, so it shows the app icon without starting a request.
        // Any other id goes through Glide with the default pair.
        if (resId==0) {
            imageView.setImageResource(R.mipmap.icon);
            return;
        }

        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(defaultDisplayConfig.getLoadingResId())
                .error(defaultDisplayConfig.getLoadErrorResId());
        Glide.with(activity).load(resId).apply(options).into(imageView);
    }

    /**
     * 获取院校图标
     *
     * @param imageView 图像容器
     * @param imgUrl    图片Url
     */
    public static void loadSchoolLogo(ImageView imageView, String imgUrl) {
        if (imageView == null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        if (imgUrl == null || imgUrl.length() == 0) {
            imageView.setImageResource(R.mipmap.icon);
            return;
        }

        // Appends the 120-pixel width before the activity check, so the string is built even when
        // the load is then skipped.
        imgUrl += IMG_SCHOOL_PX;

        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }

        RequestOptions options = new RequestOptions().placeholder(defaultDisplayConfig.getLoadingResId())
                .error(defaultDisplayConfig.getLoadErrorResId());
        Glide.with(activity).load(imgUrl).apply(options).into(imageView);

    }

    /**
     * 获取出国留学院校
     * @param imageView 图像容器
     * @param imgUrl 图片Url
     */
    public static void loadAbroadSchoolLogo(ImageView imageView, String imgUrl){
        if (imageView == null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        if (imgUrl == null || imgUrl.length() == 0) {
            imageView.setImageResource(R.mipmap.icon);
            return;
        }

        // Appends the 240-pixel width.
        imgUrl += IMG_ABROAD_SCHOOL_PX;

        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }

        RequestOptions options = new RequestOptions().placeholder(defaultDisplayConfig.getLoadingResId())
                .error(defaultDisplayConfig.getLoadErrorResId());
        Glide.with(activity).load(imgUrl).apply(options).into(imageView);
    }

    /**
     * 获取首页出国留学院校viewpager 图标
     * @param imageView
     * @param imgUrl
     */
    public static void loadIndexAbroadSchoolImg(ImageView imageView,String imgUrl){
        if (imageView == null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        if (imgUrl == null || imgUrl.length() == 0) {
            imageView.setImageResource(R.mipmap.icon);
            return;
        }

        // Appends the 360-pixel width; this is the only loader that uses this suffix.
        imgUrl += IMG_INDEX_ABROAD_SCHOOL_PX;

        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(defaultDisplayConfig.getLoadingResId())
                .error(defaultDisplayConfig.getLoadErrorResId());
        Glide.with(activity).load(imgUrl).apply(options).into(imageView);
    }
    /**
     * 加载导航图标，支持http地址或者本地mipmap资源名
     * @param imageView
     * @param imgUrl
     */
    public static void loadBKNavIcon(ImageView imageView,String imgUrl){
        if (imageView == null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        // Empty input shows the ic_bm_index_bkjl default, which is also the loading image for http
        // addresses.
        if (imgUrl == null || imgUrl.length() == 0) {
            imageView.setImageResource(R.mipmap.ic_bm_index_bkjl);
            return;
        }

        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }
        // For http(s) addresses the default is the loading image but the app icon is the error
        // image, and the method returns before any resource lookup.
        if (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")){
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_bm_index_bkjl)
                    .error(R.mipmap.icon);
            Glide.with(activity).load(imgUrl).apply(options).into(imageView);
            return;
        }
        //获取本地图片
        if (imgUrl.startsWith("res://")) {
            imgUrl = imgUrl.substring(6);

        }
        try {
            int id = AppUtils.getActivity().getResources().getIdentifier(imgUrl, "mipmap", AppUtils.getActivity().getPackageName());
            // Both lookups run every time. The plain name wins when it exists, otherwise the
            // ic_-prefixed one is used, so "home" resolves to ic_home only when no mipmap named
            // home exists. If neither is found, the default is shown, and exceptions leave the
            // view unchanged.
            int idIc = AppUtils.getActivity().getResources().getIdentifier("ic_"+imgUrl, "mipmap", AppUtils.getActivity().getPackageName());//名称找不到时再尝试加ic_前缀
            if (id < 1 && idIc <1) {
                imageView.setImageResource(R.mipmap.ic_bm_index_bkjl);
            } else {
                if(id < 1){
                    imageView.setImageResource(idIc);
                    return;
                }
                imageView.setImageResource(id);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取首页资讯图标
     * @param imageView
     * @param imgUrl
     */
    public static void loadIndexInfoImage(ImageView imageView,String imgUrl){
        if (!Util.isOnMainThread())
            return;
        if (imageView == null)
            return;
        if (imgUrl == null){
            imageView.setImageResource(R.mipmap.icon);
            return;
        }
        // Trimmed like the three-argument loadImage, so blank text shows the app icon.
        imgUrl = imgUrl.trim();
        if (imgUrl.length() == 0){
            imageView.setImageResource(R.mipmap.icon);
            return;
        }
        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }
        // Uses its own loading image from infoDisplayConfig with the common failure image, and no
        // resize suffix.
        RequestOptions options = new RequestOptions().placeholder(infoDisplayConfig.getLoadingResId())
                .error(infoDisplayConfig.getLoadErrorResId());
        Glide.with(activity).load(imgUrl).apply(options).into(imageView);
    }

    /**
     * 加载二维码
     *
     * @param imageView 图像容器
     * @param imgUrl    二维码地址
     */
    public static void loadCodeImage(ImageView imageView, String imgUrl) {
        if (imageView == null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        // Empty input shows the failure image directly rather than the app icon. Real loads use
        // the larger loading and failure pair.
        if (imgUrl == null || imgUrl.length() == 0) {
            imageView.setImageResource(R.mipmap.img_loading_fail);
            return;
        }

        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }

        RequestOptions options = new RequestOptions().placeholder(originalDisplayConfig.getLoadingResId())
                .error(originalDisplayConfig.getLoadErrorResId());
        Glide.with(activity).load(imgUrl).apply(options).into(imageView);

    }

    /**
     * 七鱼图片加载
     *
     * @param context
     * @param url     加载地址
     */
    public static void loadQiYuImage(final Context context, final String url, final int width, final int height, final YXImageLoadCallback listener) {
        // Runs without any thread, null or activity checks and binds the request to the given
        // context. SimpleTarget(width, height) asks Glide to decode for that size. The callback
        // receives a null view in both outcomes, so implementations must not dereference it.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>(width, height) {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (listener != null) {
                    listener.loadFail(null, url, new Exception("onLoadFailed"));
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.loadSuccess(null, resource);
                }
            }
        });

    }

    /**
     * 获取校区图标
     *
     * @param imageView 图像容器
     * @param imgUrl    图片Url
     */
    public static void loadArtSchoolRoomIcon(ImageView imageView, String imgUrl) {
        if (imageView == null) {
            return;
        }
        if (!Util.isOnMainThread()) {
            return;
        }
        if (imgUrl == null || imgUrl.length() == 0) {
            imageView.setImageResource(R.mipmap.default_image);
            return;
        }

        Activity activity=AppUtils.getActivity();
        if (isDestroy(activity)){
            return;
        }

        // The 75-pixel suffix is appended after the activity check here. default_image serves as
        // the empty-input, loading and error image, and dontAnimate shows the result without a
        // fade.
        imgUrl += LOGO_PX;

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_image).error(R.mipmap.default_image).dontAnimate();
        Glide.with(activity).load(imgUrl).apply(options).into(imageView);
    }
    /**
     * 暂停当前Activity的所有图片请求，仅在主线程执行
     */
    public static void glidePauseRequests(Activity activity){
        // Pauses the RequestManager Glide keeps for this activity; requests stay paused until
        // resumeRequests is called on it. Exceptions, such as the one Glide raises for a destroyed
        // activity, are ignored.
        if (!Util.isOnMainThread()){
            return;
        }
        try {
            Glide.with(activity).pauseRequests();
        }catch (Exception ignored){

        }
    }

}
