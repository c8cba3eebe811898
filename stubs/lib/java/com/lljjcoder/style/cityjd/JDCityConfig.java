package com.lljjcoder.style.cityjd;

/**
 * Stand-in for the city picker's settings (com.lljjcoder, not served by any registry here): which
 * levels the picker asks for.
 */
public class JDCityConfig {
    /**
     * PRO_CITY_DIS: province, then city, then district.
     */
    public enum ShowType {
        PRO_CITY_DIS
    }

    private ShowType showType = ShowType.PRO_CITY_DIS;

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public static class Builder {
        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
