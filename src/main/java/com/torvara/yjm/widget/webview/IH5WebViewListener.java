/*
 * Lists the actions a page can call by name. AppWebviewJsObject.callListener fills each parameter
 * from the JSON key of the same name. A missing key for a primitive parameter, such as show or
 * isOpenPhotos, rejects the call.
 */
package com.torvara.yjm.widget.webview;

public interface IH5WebViewListener extends IWebViewListener {
    public void setTopTitle(String title);

    public void setTopBannerStyle(String style);

    public void setLeftBtnAndUrl(String title, String url);

    public void setRightBtnAndUrlAndStyle(String title, String url, String style);

    public void setBackBtnUrl(String url);

    public void setRefreshUrl(String url);


    public void goShareWithDescAndIconAndUrlAndCallBackUrl(String result);

    public void goShareWithScreenShot(int show);

    public void finish();

    public void openCameraAndPhotos(boolean isOpenPhotos, boolean isOpenCamera);

    public void goLoginAndCallback(String url);

    public void reqOrderCallback(String url, String msg);

    public void executeJSFunction(String function);
}
