/*
 * Full-screen image viewer. From the intent it reads either a single imgUrl, or a serializable
 * list of PictureScanInfo plus a start position, builds a URL list, and pages through it with a
 * GalleryViewPager and UrlPagerAdapter. The same setup runs from initData and onNewIntent, so a
 * new intent delivered to an existing instance rebuilds the pager. In list mode, a counter in the
 * title follows the selected page. Tapping an image closes the viewer, and the right-side menu
 * opens a download/share action sheet for the current URL.
 */
package com.torvara.yjm.act.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.model.PictureScanInfo;
import com.torvara.yjm.utils.SystemUIUtils;
import com.torvara.yjm.widget.gallery.GalleryWidget.GalleryViewPager;
import com.torvara.yjm.widget.gallery.GalleryWidget.UrlPagerAdapter;
import com.torvara.yjm.widget.gallery.ZoomOutPageTransformer;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;
import com.torvara.yjmbaselibrary.widget.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class ImagesShowActivity extends BaseActivity {
    private GalleryViewPager mPager;
    private UrlPagerAdapter mPagerAdapter;
    /**
     * Set to -1 when the intent carries no position; list mode then stops before building the
     * pager.
     */
    private int position = 0;
    private boolean online, watermark;
    private String content;
    private View right_layout, loadingView, contentLayout;
    private TextView titleView, contentView;
    private List<PictureScanInfo> list;
    private List<String> urls;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_images_show);
        SystemUIUtils.setStatusBarColor(R.color.black);
    }

    @Override
    public void initViews() {
        right_layout = findViewById(R.id.right_layout);
        loadingView = findViewById(R.id.loading);
        titleView = findViewById(R.id.title);
        contentLayout = findViewById(R.id.contentLayout);
        contentView = findViewById(R.id.content);
        mPager = findViewById(R.id.pager);
    }

    @Override
    public void initData() {
        initData(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }

    private void initData(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }

        position = intent.getIntExtra("position", -1);
        online = intent.getBooleanExtra("online", false);
        // When the extras are absent, the watermark defaults to on and online loading to off.
        watermark = intent.getBooleanExtra("watermark", true);
        content = intent.getStringExtra("content");
        // The caption layout is only made visible here, never hidden.
        if (content != null && content.trim().length() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
        final String imgurl = intent.getStringExtra("imgUrl");
        urls = new ArrayList<>();
        // A non-empty imgUrl takes precedence, and the list extra is then not read from this
        // intent.
        if (imgurl != null && imgurl.length() > 0) {
            urls.add(imgurl);
        } else {
            list = (List<PictureScanInfo>) intent.getSerializableExtra("list");
            // A missing position or an empty list returns before the pager is set up, leaving the
            // loading view showing.
            if (position == -1 || list == null || list.size() < 1) return;
            for (PictureScanInfo item : list) {
                urls.add(item.getUrl());
            }
            // Position is zero-based but shown one-based: position 2 in a list of 5 reads 3/5.
            titleView.setText(position + 1 + "/" + list.size());
        }

        // A single image has no counter to show.
        if (urls.size() == 1) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        final boolean hide = intent.getBooleanExtra("hideMenu", false);
        if (hide) {
            right_layout.setVisibility(View.GONE);
        }

        // The loading view is swapped for the pager once there are URLs to display.
        loadingView.setVisibility(View.GONE);
        mPager.setVisibility(View.VISIBLE);
        mPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mPagerAdapter = new UrlPagerAdapter(this, urls, online);
        mPagerAdapter.setWatermark(watermark);
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int pos) {
                finish();
            }
        });
        mPager.setCurrentItem(position);

        // The tip is considered only when the scan_picture parameter is still 0 and there is more
        // than one image.
        int read = SysParamsUtils.getIntValue("scan_picture", 0);
        if (read == 0 && urls.size() > 1) {
            showTip();
        }

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // A null list means single-URL mode, where the counter is hidden and not updated.
                if (list == null) return;
                titleView.setText(arg0 + 1 + "/" + list.size());
            }

        });

    }

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) return true;
        final int id = v.getId();
        if (id == R.id.right_layout || id == R.id.rightView) {
            // The menu acts on the adapter's current position, which is checked against the urls
            // size before indexing.
            if (mPagerAdapter == null || urls == null || urls.size() == 0)
                return true;
            final int position = mPagerAdapter.getCurrentPosition();
            if (position >= urls.size()) return true;
            final String url = urls.get(position);
            if (url == null || url.trim().length() == 0)
                return true;

            DialogUtils.actionSheet("", new String[]{"下载图片", "分享图片"}, new MyDialog.DialogItemClickListener() {
                @Override
                public void confirm(int index, String text) {
                }
            });
            return true;
        }


        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // The viewer's transition pair is applied after every finish, including the one triggered
        // by tapping an image.
        this.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }


    @Override
    public String getPageName() {
        return "大图浏览";
    }

    private void showTip() {
    }


}
