/*
 * Holds one app version record: a download address, the current and minimum version numbers, a
 * forced-upgrade value, update text and a market-jump flag. The fields are read and written only
 * through plain getters and setters.
 */
package com.torvara.yjm.model;

import java.io.Serializable;

public class AppVerInfo implements Serializable {

    private String appUrl;
    private Integer forceUpgrade;

    /**
     * Starts at 1 instead of null, so a caller that never calls setJumpMarketFlag reads 1; every
     * other field here starts null.
     */
    private Integer jumpMarketFlag = 1;

    /**
     * Both version numbers are boxed Integers, so comparing them with primitive operators unboxes
     * them and throws NullPointerException while either is still unset.
     */
    private Integer minVersion;
    private String updateContent;
    private Integer version;

    public String getAppUrl() {
        return appUrl;
    }

    public Integer getForceUpgrade() {
        return forceUpgrade;
    }

    public Integer getJumpMarketFlag() {
        return jumpMarketFlag;
    }

    public Integer getMinVersion() {
        return minVersion;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public Integer getVersion() {
        return version;
    }

    public void setAppUrl(final String appUrl) {
        this.appUrl = appUrl;
    }

    public void setForceUpgrade(final Integer forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public void setJumpMarketFlag(final Integer jumpMarketFlag) {
        this.jumpMarketFlag = jumpMarketFlag;
    }

    public void setMinVersion(final Integer minVersion) {
        this.minVersion = minVersion;
    }

    public void setUpdateContent(final String updateContent) {
        this.updateContent = updateContent;
    }

    public void setVersion(final Integer version) {
        this.version = version;
    }

}
