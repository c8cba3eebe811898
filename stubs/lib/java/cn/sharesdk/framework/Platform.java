package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform (cn.sharesdk, not served by any registry here): one share
 * target. No other app can be reached from here, so {@link #share(ShareParams)} keeps the params
 * (see {@link #getShareParams()}) and reports onError to the listener.
 */
public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final String label;
    private PlatformActionListener listener;
    private ShareParams shareParams;

    protected Platform(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    /**
     * The name shown in the share list.
     */
    public String getLabel() {
        return label;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The params of the last share handed to this platform, or null.
     */
    public ShareParams getShareParams() {
        return shareParams;
    }

    public void share(ShareParams params) {
        shareParams = params;
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException("无法分享到" + label + "：此处没有其他应用"));
        }
    }

    /**
     * What is shared: title, text, link and image.
     */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private String imagePath;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
