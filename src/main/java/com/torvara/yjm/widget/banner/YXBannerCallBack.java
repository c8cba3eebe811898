package com.torvara.yjm.widget.banner;

import android.content.Context;
import android.widget.ImageView;

/**
 * Banner回调类
 */
public abstract class YXBannerCallBack {

    /**
     * 重写此方法实现图片加载;加载那一部分的逻辑自己封装，内部不进行处理
     * @param iv 默认ImageView,可以在外部修改ImageView的类型或是ImageView的其他属性
     * @param object 传入的数据项
     */
    public ImageView displayImage(Context context, Object object, ImageView iv){
        // Default loads nothing and returns the given view as is, so a subclass must do the actual
        // image loading.
        return iv;
    }

    /**
     * Banner点击回调
     * @param position 要显示的图片的位置索引
     */
    public void onBannerItemClick(int position){

    }

    /**
     * ScrollView滚动时监听
     * @param isNowDown true ScrollView正在被拖动 false ScrollView没有在被拖动
     */
    public void onScrollTouch(boolean isNowDown){

    }
}
