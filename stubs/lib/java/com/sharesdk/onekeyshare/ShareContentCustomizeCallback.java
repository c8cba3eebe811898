package com.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for OnekeyShare's customize callback (ShareSDK, not served by any registry here): called
 * with the chosen platform and the params before they are handed to it, to change them.
 */
public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
