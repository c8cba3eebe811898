package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's WechatFavorite platform (微信收藏) (cn.sharesdk, not served by any registry here).
 */
public class WechatFavorite extends Platform {
    public static final String NAME = "WechatFavorite";

    public WechatFavorite() {
        super(NAME, "微信收藏");
    }
}
