/*
 * Serializable bean describing a page's top bar: title text and colour, background colour, back
 * icon and button, a search hint, and two optional right-hand buttons, each with its own text,
 * style and link. It holds only plain getters and setters, so the field defaults below decide what
 * an unset style means.
 */
package com.torvara.yjm.model.web;

import java.io.Serializable;

public class TopBannerStyle implements Serializable {

    private String backIcon;
    private String bgColor;
    private String hint;
    private String rightBtn;
    /**
     * The second right-button trio mirrors rightBtn, rightBtnStyle and rightBtnUrl field for
     * field.
     */
    private String rightBtn2;
    private String rightBtnStyle;
    private String rightBtnStyle2;
    private String rightBtnUrl;
    private String rightBtnUrl2;
    private String title;
    private String titleColor;
    private String url;
    /**
     * Boxed Boolean that defaults to true, so a bar is visible unless set otherwise.
     */
    private Boolean visible = true;
    /**
     * Unlike visible, these three are primitives, so they can never be null and keep the values
     * assigned here until a setter changes them.
     */
    private boolean floatTop = false; // 是否浮在最上面, 默认不浮在上面
    private boolean backBtnShow = true; // 是否显示返回键
    private boolean search = false; // 是否是搜索标题

    public String getBackIcon() {
        return backIcon;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getHint() {
        return hint;
    }

    public String getRightBtn() {
        return rightBtn;
    }

    public String getRightBtn2() {
        return rightBtn2;
    }

    public String getRightBtnStyle() {
        return rightBtnStyle;
    }

    public String getRightBtnStyle2() {
        return rightBtnStyle2;
    }

    public String getRightBtnUrl() {
        return rightBtnUrl;
    }

    public String getRightBtnUrl2() {
        return rightBtnUrl2;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the boxed value, which callers must unbox with care.
     */
    public Boolean getVisible() {
        return visible;
    }

    public boolean isBackBtnShow() {
        return backBtnShow;
    }

    public boolean isFloatTop() {
        return floatTop;
    }

    public boolean isSearch() {
        return search;
    }

    public void setBackBtnShow(boolean backBtnShow) {
        this.backBtnShow = backBtnShow;
    }

    public void setBackIcon(String backIcon) {
        this.backIcon = backIcon;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setFloatTop(boolean floatTop) {
        this.floatTop = floatTop;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setRightBtn(String rightBtn) {
        this.rightBtn = rightBtn;
    }

    public void setRightBtn2(String rightBtn2) {
        this.rightBtn2 = rightBtn2;
    }

    public void setRightBtnStyle(String rightBtnStyle) {
        this.rightBtnStyle = rightBtnStyle;
    }

    public void setRightBtnStyle2(String rightBtnStyle2) {
        this.rightBtnStyle2 = rightBtnStyle2;
    }

    public void setRightBtnUrl(String rightBtnUrl) {
        this.rightBtnUrl = rightBtnUrl;
    }

    public void setRightBtnUrl2(String rightBtnUrl2) {
        this.rightBtnUrl2 = rightBtnUrl2;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Accepts null, after which getVisible returns null and unboxing that result throws a
     * NullPointerException.
     */
    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
