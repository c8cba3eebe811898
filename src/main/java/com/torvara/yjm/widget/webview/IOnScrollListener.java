/*
 * Receives scroll-up and scroll-down events plus a visible scroll distance.
 */
package com.torvara.yjm.widget.webview;

public interface IOnScrollListener {
        void onScrollUp();

        void onScrollDown();

        void scrollHeight(int visibleDistance);
    }
