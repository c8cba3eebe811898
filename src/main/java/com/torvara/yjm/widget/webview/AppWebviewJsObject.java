package com.torvara.yjm.widget.webview;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torvara.yjm.core.AppConfig;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.JsonUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

public class AppWebviewJsObject {
    private String currentURLStr = null;
    private IWebViewListener listener;

    public void setCurrentURLStr(String urlStr) {
        this.currentURLStr = urlStr;
    }

    public void setListener(IWebViewListener l) {
        this.listener = l;
    }


    @JavascriptInterface
    public String executeMethod(final String jsonString) {
        return callListener(listener, currentURLStr, jsonString) ? String.valueOf(0) : String.valueOf(1);
    }

    /**
     * Takes the page's call, e.g. {"method":"setTopTitle","title":"标题"}: "method" names an
     * IH5WebViewListener method and the other keys are its parameter names. The method runs on the
     * main thread. Returns false when the page is not on the app's own server, the text is not such
     * a call or the listener cannot take it.
     */
    static boolean callListener(final IWebViewListener listener, String pageUrl, String jsonString) {
        if (!(listener instanceof IH5WebViewListener) || !AppConfig.Http.isYksServerReq(pageUrl)) {
            return false;
        }
        try {
            JsonObject call = JsonUtils.toJsonObject(jsonString);
            String name = call.get("method").getAsString();
            for (final Method method : IH5WebViewListener.class.getDeclaredMethods()) {
                if (!method.getName().equals(name)) {
                    continue;
                }
                Parameter[] parameters = method.getParameters();
                final Object[] args = new Object[parameters.length];
                Gson gson = new Gson();
                for (int i = 0; i < parameters.length; i++) {
                    args[i] = gson.fromJson(call.get(parameters[i].getName()), parameters[i].getType());
                    if (args[i] == null && parameters[i].getType().isPrimitive()) {
                        return false;
                    }
                }
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(listener, args);
                        } catch (Exception e) {
                        }
                    }
                });
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

}
