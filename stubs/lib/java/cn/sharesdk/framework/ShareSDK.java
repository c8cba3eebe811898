package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ShareSDK (cn.sharesdk, not served by any registry here): the share targets, one
 * object each, so the params last handed to one can be read back.
 */
public class ShareSDK {
    private static final List<Platform> PLATFORMS = Collections.unmodifiableList(Arrays.<Platform>asList(
            new Wechat(), new WechatMoments(), new WechatFavorite(), new QQ()));

    public static List<Platform> getPlatformList() {
        return PLATFORMS;
    }

    /**
     * The platform with that name, or null.
     */
    public static Platform getPlatform(String name) {
        for (Platform platform : PLATFORMS) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
