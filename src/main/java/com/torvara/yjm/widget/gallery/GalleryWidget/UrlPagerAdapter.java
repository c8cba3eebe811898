/*
 * Supplies the pages of a GalleryViewPager. A TouchImageView is created when the pager asks for a
 * position and removed when the pager drops it. A click on a page is forwarded to the pager's
 * onItemClick with that page's position. When the pager settles on a primary page, the adapter
 * records the position and hands the view to the pager as mCurrentView. Each address passes
 * through getImageUrl before YXImageUtils loads it, so setWatermark changes only pages
 * instantiated after the call.
 */
package com.torvara.yjm.widget.gallery.GalleryWidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.torvara.yjmbaselibrary.utils.YXImageUtils;

import java.util.List;

/**
 * 大图浏览的页面: 每个地址一页可缩放的图片。
 * online为true时地址是网络图片，http地址按屏幕宽度缩放加载，开启水印时带水印；否则按原地址加载。
 */
public class UrlPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;
    /**
     * When false, getImageUrl returns every address unchanged.
     */
    private boolean online;
    private boolean watermark;
    /**
     * Written only by setPrimaryItem, so it reads 0 until the pager first picks a primary page.
     */
    private int currentPosition = 0;

    public UrlPagerAdapter(Context context, List<String> urls, boolean online) {
        this.context = context;
        this.urls = urls;
        this.online = online;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    /**
     * 当前显示的页
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getCount() {
        // The list reference is kept as given, so the page count follows whatever that list holds
        // when the pager asks.
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough here.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        TouchImageView imageView = new TouchImageView(context);
        // The container is cast to GalleryViewPager on click, so this adapter only works inside
        // that pager; any other ViewGroup throws ClassCastException.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GalleryViewPager) container).onItemClick(v, position);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        YXImageUtils.loadImage(imageView, getImageUrl(urls.get(position)), true);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Runs on every primary-page update from the pager, keeping currentPosition and the
        // pager's mCurrentView pointing at the same page.
        currentPosition = position;
        ((GalleryViewPager) container).mCurrentView = (TouchImageView) object;
    }

    /**
     * As YXImageUtils.loadBannerImage does, a resize suffix is added only to an http address that
     * carries no processing parameters yet.
     */
    private String getImageUrl(String url) {
        if (online && url != null && (url.startsWith("http://") || url.startsWith("https://"))
                && !url.contains("?x-oss-process")) {
            return url + (watermark ? YXImageUtils.IMG_SCREEN_WIDTH_PX_WITH_WATER_MARK : YXImageUtils.IMG_SCREEN_WIDTH_PX);
        }
        return url;
    }
}
