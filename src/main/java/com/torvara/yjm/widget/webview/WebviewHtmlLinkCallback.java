/*
 * Callback contract with a single method receiving an InfoBean to load.
 */
package com.torvara.yjm.widget.webview;

import com.torvara.yjm.model.info.InfoBean;

public interface WebviewHtmlLinkCallback {
    void loadInfo(InfoBean infoBean);
}
