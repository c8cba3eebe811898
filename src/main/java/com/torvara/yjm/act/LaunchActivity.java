/*
 * Shows the full-screen ad that IndexActivity cached as JSON under "full_ad_info", then opens
 * IndexActivity. onCreate parses the cache and moves straight on when no usable ad is found.
 * Otherwise initData loads the image, clears the cache after the load so the ad shows once, and
 * starts a countdown of the ad's show time. The countdown thread and the skip button share
 * manualStop, so only one of them opens the next page.
 */
package com.torvara.yjm.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.model.ad.AdInfo;
import com.torvara.yjm.utils.AppSchemaUtils;
import com.torvara.yjmbaselibrary.listener.YXImageLoadCallback;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.JsonUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;
import com.google.gson.reflect.TypeToken;

/**
 * 启动页（全屏广告页）
 */
public class LaunchActivity extends BaseActivity {

    private ImageView imgView;
    private TextView jumpView;

    /**
     * Written on the UI thread by the skip button and read by the countdown thread once per
     * second.
     */
    private boolean manualStop = false;

    /**
     * Example: delay 3 shows 3, 2 and 1 one second apart on the UI thread, then jumpIndex runs
     * after about three seconds; a delay of 0 or less jumps at once.
     */
    private void countDown(final int delay) {
        if (delay <= 0) {
            this.jumpIndex();
            return;
        }

        jumpView.setText("跳过 " + delay);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = delay; i > 0; i --) {
                    if (manualStop) { // 手动停止
                        break;
                    }

                    final int time = i;
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            jumpView.setText("跳过 " + time);
                        }
                    });

                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }

                if (manualStop) { // 手动停止的不在启动线程中跳转页面，直接由执行对应命令的线程去跳转
                    return;
                }
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jumpIndex();
                    }
                });
            }
        }).start();
    }

    private void jumpIndex() {
        // IndexActivity is started only while AppUtils reports a LaunchActivity as current; this
        // page finishes either way.
        if (AppUtils.getActivity() instanceof LaunchActivity) {
            startActivity(new Intent(this, IndexActivity.class));
        }
        finish();
    }

    @Override
    public void initData() {
        // With no ad, onCreate has already jumped on, so nothing is loaded.
        if (adInfo != null) {
            String url = adInfo.getLogo();
            YXImageUtils.loadImage(imgView, url, true, new YXImageLoadCallback() {
                @Override
                public void loadFail(ImageView view, String imgUrl, Exception e) {
                    // 需要把缓存清掉
                    SysParamsUtils.putShare(LaunchActivity.this, "full_ad_info", "");
                }

                @Override
                public void loadSuccess(ImageView view, Bitmap bitmap) {
                    imgView.setImageBitmap(bitmap);
                    // 查看之后需要把缓存清掉
                    SysParamsUtils.putShare(LaunchActivity.this, "full_ad_info", "");
                    // 添加点击事件
                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the image opens the ad's target through scheme handling
                            // while the countdown keeps running.
                            AppSchemaUtils.schemeHandle(adInfo.getOpenUrl());
                        }
                    });
                }
            });

            // 开始倒计时
            this.countDown(adInfo.getShowTime());
        }
    }

    @Override
    public void initViews() {
        imgView = this.findViewById(R.id.img);
        jumpView = this.findViewById(R.id.jump);
    }

    /**
     * Parsed in onCreate and read in initData.
     */
    private AdInfo adInfo;

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) {
            return true;
        }

        int viewId = v.getId();
        if (viewId == R.id.jump) { // 跳过
            // Set before jumping so the countdown thread stops without opening the page a second
            // time.
            manualStop = true;
            this.jumpIndex();
            return true;
        }
        return false;
    }

    @Override
    public String getPageName() {
        return "启动页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 解析广告数据
        String adData = SysParamsUtils.getShare(this, "full_ad_info");
        if (adData != null) {
            // A null parse result falls through to jumpIndex, as a missing entry does.
            adInfo = JsonUtils.parseJson(adData, new TypeToken<AdInfo>() {}.getType());
            if (adInfo != null) {
                this.setContentView(R.layout.act_launch);
                return;
            }
        }

        // 到这里来就表示没找到广告数据
        this.jumpIndex();
    }
}
