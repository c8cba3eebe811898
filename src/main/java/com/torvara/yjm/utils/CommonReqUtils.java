/*
 * Fetches the body at a URL as a string through HttpClientHelper.doDownload and reports the result
 * to a two-method listener on the UI thread.
 */
package com.torvara.yjm.utils;

import com.torvara.yjmbaselibrary.core.AppThreadManager;
import com.torvara.yjmbaselibrary.http.HttpClientHelper;
import com.torvara.yjmbaselibrary.http.HttpDownloadCallback;
import com.torvara.yjmbaselibrary.utils.AppUtils;

public class CommonReqUtils {

    /**
     * Receives the outcome of reqInfoUrl; onFail carries no error code or message.
     */
    public interface InfoCallbackListener {
        void onFail();

        void onSuccess(String info);
    }

    /**
     * An empty URL returns without calling the listener; otherwise the download starts on a worker
     * thread. A null listener is allowed, and the result is then dropped.
     */
    public static void reqInfoUrl(final String url, final InfoCallbackListener listener) {
        if (StringUtils.isEmpty(url))
            return;
        AppThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                HttpClientHelper.doDownload(url, 0, new HttpDownloadCallback() {
                    @Override
                    public void onSuccess(final String message, int requestCode) {
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A success with a null body is reported as a failure, so
                                // onSuccess is only ever given non-null text.
                                if (message == null) {
                                    if (listener != null) {
                                        listener.onFail();
                                    }
                                    return;
                                }
                                if (listener != null) {
                                    listener.onSuccess(message);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, final String message, int requestCode) {
                        // errorCode and message are discarded, and the null check on listener
                        // happens before posting to the UI thread.
                        if (listener != null) {
                            AppUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFail();
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
