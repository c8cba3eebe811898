/*
 * Uploads the first path in selPhotos to the file upload endpoint on a worker thread and passes
 * the returned long URL to the page by loading a call to its appPhotoUploadResult function. A
 * progress dialog is shown on the UI thread before the upload starts. It is closed on every
 * outcome: success without data, failure, or inside sendSelectPhotoToH5 once the URL is handed
 * over. Results go to the web view given through setWebView, and clean empties the path list.
 */
package com.torvara.yjm.widget.webview;

import android.content.Intent;

import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.UploadResp;
import com.torvara.yjmbaselibrary.core.AppThreadManager;
import com.torvara.yjmbaselibrary.http.HttpClientHelper;
import com.torvara.yjmbaselibrary.http.HttpUploadProgressListener;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5ImageUploadUtils {
    private List<String> selPhotos;
    private IWebView webView;
    private TX5WebView x5WebView;

    /**
     * Returns false whatever the request code, result code or intent.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * The dialog is closed before the script is loaded, so it is closed even when no web view is
     * set or loading throws. A null path is joined as text, giving appPhotoUploadResult('null').
     */
    private void sendSelectPhotoToH5(String path) {
        DialogUtils.closeProgress();
        try {
            if (webView != null) {
                // escape the value so it stays inside the JS string literal
                String safePath = path == null ? null : path.replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before quotes are escaped, so a path a'b becomes a\'b.
                // In the other order, the backslash added before the quote would itself be
                // doubled.
                webView.loadUrl("javascript:appPhotoUploadResult('" + safePath + "')");
            }

        } catch (Exception e) {

        }
    }

    /**
     * Returns without a dialog or a network call when the list is null or empty, or when its first
     * entry is null or empty.
     */
    private void uploadFile() {
        if (selPhotos != null && selPhotos.size() != 0) {
            String selectedPath = selPhotos.get(0);
            // A null path is mapped to "" so the single length check below rejects both cases.
            if (selectedPath == null) {
                selectedPath = "";
            }

            if (selectedPath.length() == 0) {
                return;
            }
            Map<String, Object> args = new HashMap<>();
            args.put("file", selectedPath);

            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showProgressDialog();
                }
            });
            // The anonymous Runnable can capture only effectively final locals, and selectedPath
            // is reassigned above.
            String filepath = selectedPath;
            AppThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    Date now = new Date();
                    // The pattern yields 14 digits, so the upload name is those digits followed by
                    // "file". The formatter is created per run because SimpleDateFormat is not
                    // thread-safe.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String date = dateFormat.format(now);
                    String fileName = date + "file";
                    // The anonymous TypeToken subclass keeps the generic type
                    // RespDataBase<UploadResp>, so the response datas are parsed as UploadResp.
                    Type type = new TypeToken<RespDataBase<UploadResp>>() {

                    }.getType();
                    HttpClientHelper.doUpload(ReqApi.File.API_FILE_UPLOAD_NO_AUTH, args, type, fileName, filepath, 0, 5000, new HttpUploadProgressListener() {
                        @Override
                        public void onSuccess(Map<String, Object> requestLaunchers, RespDataBase response, int reqId) {
                            UploadResp uploadResp = (UploadResp) response.getDatas();
                            // With no datas, only the dialog is closed and the page receives no
                            // call.
                            if(uploadResp == null){
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.closeProgress();
                                    }
                                });
                                return;
                            }
                            AppUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Success reaches the page only here, with the long URL from
                                    // the response.
                                    sendSelectPhotoToH5(uploadResp.getLongUrl());
                                }
                            });
                        }

                        @Override
                        public void onFail(int reqId,String error, int errCode) {
                            // On failure the dialog is closed and a toast is shown. The page
                            // gets no appPhotoUploadResult call.
                            AppUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.closeProgress();
                                    DialogUtils.showToast("当前网络不太稳定哦~");
                                }
                            });
                        }

                        @Override
                        public void onProgress(long totalSize, long finishedSize) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Empties the existing list in place. A null list is left as is.
     */
    public void clean() {
        if (selPhotos != null && selPhotos.size() > 0) {
            selPhotos.clear();
        }
    }

    /**
     * With no web view set, an upload still closes its dialog but no script is loaded.
     */
    public void setWebView(IWebView webView) {
        this.webView = webView;
    }

    public void setX5WebView(TX5WebView x5WebView) {
        this.x5WebView = x5WebView;
    }

    /**
     * Returns false for every request code.
     */
    public boolean onRequestPermissionsSuccess(int requestCode) {
        return false;
    }

}
