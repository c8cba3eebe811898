/*
 * Connects a YXBanner to a list of items and supplies the callback that loads each item's image
 * and handles its clicks. The setters return the same instance for chaining, and setBannerList
 * must come before initBannerSwitcher, stopAutoPlay or startAutoPlay, since each of those returns
 * early while the list is null or empty. A click on a BannerImageInfo item goes first to the
 * optional listener and, unless the listener consumes it, its open URL goes to
 * AppSchemaUtils.schemeHandle.
 */
package com.torvara.yjm.widget.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.torvara.yjm.utils.AppSchemaUtils;
import com.torvara.yjmbaselibrary.model.BannerImageInfo;
import com.torvara.yjmbaselibrary.utils.YXCollectionUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;

import java.util.List;

/**
 * desc: 上部滚动条管理类
 */
public class YXBannerManage<T> {

    private String eventID;
    private YXBannerClickListener bannerClickListener;
    private List<T> bannerList;
    private YXBanner banner;
    /**
     * Shared by every banner this manager shows, and it reads bannerList, bannerClickListener and
     * eventID from the enclosing instance at call time, so later setter calls take effect on the
     * next click.
     */
    private YXBannerCallBack yxBannerCallBack = new YXBannerCallBack() {
        /**
         * 实现Banner图片显示
         */
        @Override
        public ImageView displayImage(Context context, Object object, ImageView iv) {
            // A BannerImageInfo loads its logo, a String is loaded as the image source itself, and
            // any other item type leaves iv unchanged.
            if (object instanceof BannerImageInfo) {
                YXImageUtils.loadBannerImage(iv, ((BannerImageInfo)object).getLogo());
            } else if (object instanceof String){
                YXImageUtils.loadBannerImage(iv, (String) object);
            }
            return iv;
        }

        @Override
        public void onBannerItemClick(int position) {
            if (YXCollectionUtils.isEmpty(bannerList)) {
                return;
            }

            // The position indexes bannerList directly, so it must lie within the list's range,
            // and items that are not BannerImageInfo are ignored.
            Object o = bannerList.get(position);
            if (o instanceof BannerImageInfo) {
                BannerImageInfo bannerInfo = (BannerImageInfo) o;
                if (!TextUtils.isEmpty(eventID)) {

                }

                boolean handleThisEvent = false;
                if (bannerClickListener != null) {
                    handleThisEvent = bannerClickListener.onBannerClick(position, bannerInfo);
                }

                // A listener returning true suppresses the default scheme handling, while a
                // missing listener always falls through to it.
                if (handleThisEvent) return;

                AppSchemaUtils.schemeHandle(bannerInfo.getOpenUrl());
            }
        }
    };
    /**
     *
     * @param banner banner
     * @param eventID banner埋点id
     */
    public YXBannerManage(YXBanner banner, String eventID) {
        this.banner = banner;
        this.eventID = eventID;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public YXBannerManage setBannerList(List<T> bannerList) {
        this.bannerList = bannerList;
        return this;
    }

    public YXBannerManage setBannerClickListener(YXBannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
        return this;
    }

    /**
     * 初始化Banner滚动效果
     */
    public void initBannerSwitcher(){
        if (banner == null || YXCollectionUtils.isEmpty(bannerList)) {
            return;
        }

        // The callback is attached before show, so images and clicks route through it, with a
        // fixed delay of 4000 and a centered indicator.
        banner
                .setYxCallBack(yxBannerCallBack)
                .setDelayTime(4000)
                .setIndicatorGravity(Gravity.CENTER)
                .show(bannerList);
    }

    /**
     * 停止自动滚动
     */

    public void stopAutoPlay() {
        if (banner == null|| YXCollectionUtils.isEmpty(bannerList)) {
            return;
        }

        banner.stopScroll();
    }

    /**
     * 开始自动滚动
     */
    public void startAutoPlay() {
        if (banner == null || YXCollectionUtils.isEmpty(bannerList)) {
            return;
        }

        banner.startScroll();
    }


    public interface  YXBannerClickListener {
        /**
         * 回调YXBanner外部是否已处理外层点击事件
         *
         * @param position Banner当前滚动item
         * @param object   Banner当前item源数据
         * @return true:外层已处理内层事件不做处理  false：外层未处理内层还需处理
         */
        <T> boolean onBannerClick(int position, T object);
    }
}
