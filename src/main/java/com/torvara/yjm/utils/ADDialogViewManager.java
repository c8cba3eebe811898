/*
 * Shows an ad image in a dialog. The layout is inflated and the dialog is displayed before the
 * image has loaded. Only after the image loads is it sized and the close button revealed. Tapping
 * the image passes the ad's open URL to the scheme handler, and tapping close dismisses the
 * dialog.
 */
package com.torvara.yjm.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvara.yjm.R;
import com.torvara.yjm.model.ad.AdInfo;
import com.torvara.yjmbaselibrary.listener.YXImageLoadCallback;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;

/**
 * 广告弹窗
 */
public class ADDialogViewManager {

    /**
     * 设置ad图片宽高
     */
    private static void setAdImgLayoutParams(ImageView imageView, Bitmap bitmap, final AdInfo adInfo) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        int w = adInfo.getWidth();
        int h = adInfo.getHeight();
        // The image is capped at four fifths of the screen width. If either size is below 1, the
        // width falls back to that cap and the height to 1.5 times it. An oversized image keeps
        // its aspect ratio: with a 1000-pixel screen and a 1000x500 ad, maxW is 800 and h becomes
        // 500*800/1000=400.
        int maxW = AppUtils.getScreenWidth() * 4 / 5;
        if (w < 1 || h < 1) {
            w = maxW;
            h = (int) (1.5 * w);
        } else {
            if (w > maxW) {
                if (h < 1) {
                    h = (int) (1.5 * w);
                } else {
                    h = h * maxW / w;
                }
                w = maxW;
            }
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 显示广告弹窗
     */
    public static void showADDialog(final AdInfo adInfo) {
        View view = View.inflate(AppUtils.getContext(), R.layout.dialog_index_ad, null);
        final ImageView imageView = view.findViewById(R.id.img);
        final ImageView closeAdView = view.findViewById(R.id.close_ad);
        // The dialog is already on screen while the image loads, so at first it shows only the
        // inflated layout.
        DialogUtils.showADDialog(view);
        YXImageUtils.loadImage(imageView, adInfo.getLogo(), new YXImageLoadCallback() {
            @Override
            public void loadSuccess(ImageView loadedView, Bitmap bitmap) {
                setAdImgLayoutParams(imageView, bitmap, adInfo);
                // The close button is made visible only after a successful load. On failure the
                // callback does nothing, so the view keeps its inflated state.
                closeAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void loadFail(ImageView imageView, String imageUrl, Exception error) {

            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSchemaUtils.schemeHandle(adInfo.getOpenUrl());
            }
        });
        closeAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.closeDialog();
            }
        });
    }
}
