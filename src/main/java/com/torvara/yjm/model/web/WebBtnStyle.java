package com.torvara.yjm.model.web;

import java.io.Serializable;

/**
 * Style of a web page's right button: an icon, or text in color on bgColor with a borderColor
 * border. Colors are strings for Color.parseColor.
 */
public class WebBtnStyle implements Serializable {

    private String icon;
    private String color;
    private String bgColor;
    private String borderColor;

    public String getBgColor() {
        return bgColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
