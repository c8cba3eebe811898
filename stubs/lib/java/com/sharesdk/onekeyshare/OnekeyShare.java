package com.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for ShareSDK's OnekeyShare (not served by any registry here). {@link #show(Context)}
 * lists the platforms that are not hidden in a dialog; the chosen one gets the title, text, links
 * and image as {@link Platform.ShareParams}, after the customize callback has changed them, and
 * reports to the callback (see {@link Platform#share}).
 */
public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private final Set<String> hiddenPlatforms = new HashSet<>();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    /**
     * The comment, site, venue and location fields below are read by none of the platforms here.
     */
    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setVenueName(String venueName) {
    }

    public void setVenueDescription(String venueDescription) {
    }

    public void setLatitude(float latitude) {
    }

    public void setLongitude(float longitude) {
    }

    /**
     * Silent sharing skips the edit page; the stand-in has no edit page, so it always shares
     * silently.
     */
    public void setSilent(boolean silent) {
    }

    public void addHiddenPlatform(String platformName) {
        hiddenPlatforms.add(platformName);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void show(Context context) {
        final List<Platform> platforms = new ArrayList<>();
        for (Platform platform : ShareSDK.getPlatformList()) {
            if (!hiddenPlatforms.contains(platform.getName())) {
                platforms.add(platform);
            }
        }
        String[] labels = new String[platforms.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = platforms.get(i).getLabel();
        }
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(platforms.get(which));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(Platform platform) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(params.getTitle());
        shareParams.setTitleUrl(params.getTitleUrl());
        shareParams.setText(params.getText());
        shareParams.setUrl(params.getUrl());
        shareParams.setImageUrl(params.getImageUrl());
        shareParams.setImagePath(params.getImagePath());
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, shareParams);
        }
        platform.setPlatformActionListener(callback);
        platform.share(shareParams);
    }
}
