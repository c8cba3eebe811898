/*
 * Wraps an AppVerInfo in obj together with a text switch value, for passing the version check
 * result as one object.
 */
package com.torvara.yjm.model;

import java.io.Serializable;

public class AppVerResp implements Serializable {

    private AppVerInfo obj;

    /**
     * Kept as a String that defaults to "true", not a Boolean, so callers must compare text.
     */
    private String getTuiSwitch = "true";

    public String getGetTuiSwitch() {
        return getTuiSwitch;
    }

    public AppVerInfo getObj() {
        return obj;
    }

    public void setGetTuiSwitch(String getTuiSwitch) {
        this.getTuiSwitch = getTuiSwitch;
    }

    public void setObj(final AppVerInfo obj) {
        this.obj = obj;
    }

}
