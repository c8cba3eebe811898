/*
 * Drives an in-app update. download() shows an upgrade prompt; on confirm it opens the market
 * detail page, opens a web page when no APK URL is given, or downloads the APK into app-private
 * storage behind a progress dialog. The download runs on a pool thread and reports start,
 * progress, finish and error through a lazily built Handler. The handler updates the dialog and
 * runs the caller's Runnable, and on finish it installs the file only if its signing certificates
 * match the installed app's. The static isdowning flag blocks a second download while one is
 * prompting or running.
 */
package com.torvara.yjm.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjmbaselibrary.core.AppThreadManager;
import com.torvara.yjmbaselibrary.listener.YksCallback;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.DipPxUtils;
import com.torvara.yjmbaselibrary.utils.UserAgentUtils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class ApkUpdate {


    /**
     * Message codes sent from the download thread to the handler. Each one matches a case in
     * handleMessage.
     */
    private static final int DOWNLOAD_START = 0;
    private static final int DOWNLOAD_ING = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_ERROR = 9;

    /**
     * Five seconds, applied to connecting and to each read.
     */
    private static final int time_out = 5 * 1000; // 超时

    /**
     * Computed once when the class loads and sent as the User-Agent header of every download.
     */
    private static final String user_agent = UserAgentUtils.getClientInfo(null);
    private static final String accept_type = "*/*";

    public static final String APKNAME = "yjm.apk"; // 文件名字

    /**
     * Static, so every instance shares one busy flag. It is set in download() and cleared on each
     * exit path of the prompt and of the download thread.
     */
    private static boolean isdowning; // 判断是不是在下载中

    /**
     * The content length reported by the server. The handler reads it to set the progress maximum.
     */
    private int fileSize; // 文件大小

    /**
     * A running count of bytes written. The download thread updates it and the handler thread
     * reads it.
     */
    private int downloadSize; // 下载的大小

    private ProgressDialog pBar;

    /**
     * The caller's Runnable, stored when a download starts and run on finish or on error.
     */
    private Runnable callback;

    private Handler handler = null;

    /**
     * 下载apk
     *
     * @param downloadUrl    下载url
     */
    private void downloadApk(final String downloadUrl) {

        // Runs on the calling thread, which must be able to show a dialog, after pBar has been
        // created in download(). The network work then moves to a pool thread.
        pBar.show();

        AppThreadManager.execute(new Runnable() {

            @Override
            public void run() {

                DataOutputStream outStream = null;
                InputStream input = null;
                BufferedInputStream bis = null;

                try {
                    URL url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                    // 设置属性
                    conn.setRequestProperty("User-Agent", user_agent);
                    conn.setUseCaches(false);
                    conn.setConnectTimeout(time_out);
                    conn.setReadTimeout(time_out);
                    conn.setRequestProperty("Accept", accept_type);
                    conn.setAllowUserInteraction(true);
                    conn.connect();

                    int status = conn.getResponseCode();

                    if (status == HttpURLConnection.HTTP_OK) {

                        // 获取文件大小
                        input = conn.getInputStream();
                        // The server may send no length, giving -1. Integer division then makes
                        // the progress maximum 0 (-1/1024 is 0).
                        fileSize = conn.getContentLength();
                        sendMessage(DOWNLOAD_START);

                        // 建立bufer对象
                        bis = new BufferedInputStream(input, 1024);
                        // Writes under the app's files directory with MODE_PRIVATE, replacing any
                        // earlier copy. This is the path getApkPath() returns.
                        outStream = new DataOutputStream(AppUtils.getContext().openFileOutput(APKNAME, Context.MODE_PRIVATE));
                        byte[] buffer = new byte[1024];
                        int len = 0; // 读出的字节数
                        while ((len = bis.read(buffer)) != -1) {
                            outStream.write(buffer, 0, len);
                            downloadSize += len;
                            // One progress message is posted for each chunk read, and a chunk is
                            // at most 1024 bytes.
                            sendMessage(DOWNLOAD_ING);
                        }
                        outStream.flush();
                        input.close();

                        isdowning = false;

                        // 关闭流
                        try {
                            if (input != null) {
                                input.close();
                            }
                        } catch (Exception e2) {
                        }
                        try {
                            outStream.close();
                        } catch (Exception e2) {
                        }
                        try {
                            bis.close();
                        } catch (Exception e2) {
                        }
                        sendMessage(DOWNLOAD_FINISH);
                    } else {
                        // A status other than 200 shows a failure dialog on the UI thread, and its
                        // confirm action closes the app. The handler receives no message in this
                        // case.
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showDialog("文件下载失败", new Runnable() {

                                    @Override
                                    public void run() {
                                        BMAppUtils.closeApp();
                                    }
                                });
                            }
                        });

                    }

                } catch (Exception e) {

                    // Any network or file exception, including a timeout, is reported as
                    // DOWNLOAD_ERROR.
                    sendMessage(DOWNLOAD_ERROR);
                    isdowning = false;

                } finally {
                    // 关闭流
                    try {
                        if (input != null) {
                            input.close();
                        }
                    } catch (Exception e2) {
                    }
                    try {
                        if (outStream != null) {
                            outStream.close();
                        }

                    } catch (Exception e2) {
                    }
                    try {
                        if (bis != null) {
                            bis.close();
                        }
                    } catch (Exception e2) {
                    }

                    // Cleared again here so that every way out of the thread releases the flag.
                    isdowning = false;

                }

            }
        });

    }

    /**
     * Created at most once per instance. The no-argument Handler constructor binds to the looper
     * of whichever thread first calls this. download() calls it before starting the thread, so
     * messages are normally handled there.
     */
    private void initHander() {
        if (handler != null) {
            return;
        }
        handler = new Handler() {

            public void handleMessage(Message msg) {

                if (Thread.currentThread().isInterrupted() == false) {

                    switch (msg.what) {

                        case DOWNLOAD_START:// 下载开始
                            pBar.setTitle("正在连接");
                            // Progress is counted in units of 1024 bytes. For example, a
                            // 2,097,152-byte file gives a maximum of 2048.
                            pBar.setMax(fileSize / 1024);

                            break;

                        case DOWNLOAD_ING:// 正在下载
                            pBar.setTitle("正在下载");
                            pBar.setProgress(downloadSize / 1024);
                            break;

                        case DOWNLOAD_FINISH:// 下载结束
                            pBar.setTitle("已完成");
                            // The dialog closes and the callback runs before installation.
                            // Exceptions from the callback are swallowed so they cannot stop the
                            // install.
                            pBar.cancel();
                            if (callback != null) {
                                try {
                                    // 在这里我们通知更新下载结束!
                                    callback.run();
                                } catch (Exception e) {
                                }
                            }

                            try {
                                String filesDir = AppUtils.getContext().getFilesDir().getAbsolutePath();
                                FileUtils.setDirReadPermissions(filesDir + File.separator, filesDir + File.separator + APKNAME);
                                File apk = new File(filesDir + File.separator + APKNAME);
                                // An APK whose signing certificates differ from the running app's
                                // is deleted and never installed. The thrown exception falls into
                                // the catch below, which opens a web page instead, as does any
                                // other failure in this block.
                                if (!hasSameSignature(AppUtils.getContext(), apk)) {
                                    apk.delete();
                                    throw new IllegalStateException("apk signature mismatch");
                                }
                                FileUtils.install(apk, AppUtils.getContext());

                            } catch (Exception e) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("http://www.app.example/"));
                                BMAppUtils.startActivity(intent);
                            }

                            break;


                        case DOWNLOAD_ERROR:
                            // Errors also run the callback, then close the progress dialog and
                            // show a message whose confirm action does nothing.
                            if (callback != null) {
                                try {
                                    callback.run();
                                } catch (Exception e) {
                                }
                            }
                            pBar.setTitle("下载出现异常，请联系客服!");
                            pBar.cancel();
                            DialogUtils.showDialog("下载出现异常，请联系客服!", new Runnable() {

                                @Override
                                public void run() {
                                }
                            });
                            break;
                    }
                }
                super.handleMessage(msg);
            }
        };

    }

    /**
     * 校验下载的apk与当前应用的签名是否一致
     */
    private static boolean hasSameSignature(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Missing package info, missing signatures, or an archive with zero signatures all
            // count as a mismatch.
            if (archive == null || installed == null
                    || archive.signatures == null || installed.signatures == null
                    || archive.signatures.length == 0) {
                return false;
            }
            // Arrays.equals compares the two certificate arrays element by element, so they must
            // match in both length and order.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 发送消息
     *
     * @param messageID 消息类型
     */
    private void sendMessage(int messageID) {
        // Makes sure the handler exists even if this runs before download() has created it.
        initHander();
        Message message = new Message();
        message.what = messageID;
        handler.sendMessage(message);
    }

    /**
     * 显示升级对话框
     *
     * @param title         标题
     * @param content       内容
     * @param btnName       按钮内容
     * @param canNocallback 是否允许不操作
     * @param callback      回调
     */
    public static void showYksLayoutDialog(String title, String content, String btnName, boolean canNocallback, final YksCallback callback) {
        View view = View.inflate(AppUtils.getContext(), R.layout.dialog_yks_layout, null);
        TextView titleView = view.findViewById(R.id.title);
        View contentLayout = view.findViewById(R.id.contentLayout);
        TextView contentView = contentLayout.findViewById(R.id.content);
        Button closeBtn = view.findViewById(R.id.close);
        Button confirmBtn = contentLayout.findViewById(R.id.btn);
        // A null or empty title hides the title view instead of showing blank text.
        if (title == null || title.length() == 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        contentView.setText(content);
        confirmBtn.setText(btnName);
        // When canNocallback is false the close button is hidden, leaving confirm as the only way
        // out. Close passes null to the callback and confirm passes "ok"; download() relies on
        // that difference.
        if (!canNocallback) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.closeYksDialog();
                    if (callback != null) {
                        callback.callback(null);
                    }
                }
            });
        }
        // With no button text, the confirm button is hidden and 10 dp of bottom padding, converted
        // to pixels, keeps the content off the dialog edge.
        if (btnName == null || btnName.length() == 0) {
            confirmBtn.setVisibility(View.GONE);
            contentLayout.setPadding(0, 0, 0, DipPxUtils.dip2px(AppUtils.getContext(), 10));
        } else {
            confirmBtn.setText(btnName);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.closeYksDialog();
                    if (callback != null) {
                        callback.callback("ok");
                    }
                }
            });
        }
        DialogUtils.showYksDialog(view);
    }

    /**
     * 下载
     *
     * @param message        提示
     * @param isMust         是否必须升级
     * @param jumpMarketFlag 是否跳转到应用市场
     * @param apkUrl         下载地址
     */
    public void download(String message, boolean isMust, final Integer jumpMarketFlag, final String apkUrl, final Runnable run) {
        // Returns silently while a prompt or a download is already active.
        if (isdowning) {
            return;
        }
        initHander();
        final String contentMessage;
        // A null message, or the generic "operation succeeded" text, is replaced by the default
        // new-version notice.
        if (message == null || "操作成功".equals(message)) {
            contentMessage = "发现新版本，请更新！";
        } else {
            contentMessage = message;
        }
        isdowning = true;
        // Optional updates (isMust false) show a close button; mandatory ones do not.
        showYksLayoutDialog("版本升级了", contentMessage, "马上升级", !isMust, new YksCallback() {
            @Override
            public void callback(Object extra) {
                // Flag 2 sends the user to the market detail page whichever button was pressed,
                // and frees the busy flag.
                if (jumpMarketFlag != null && jumpMarketFlag == 2) {
                    AppUtils.launchAppDetail(AppUtils.getContext(), AppUtils.getContext().getPackageName(), null);
                    isdowning = false;
                } else {
                    // A null extra means the close button was pressed, so the update is dropped
                    // and the busy flag is freed.
                    if (extra == null) {
                        isdowning = false;
                        return;
                    }
                    if (apkUrl == null || apkUrl.length() == 0) {
                        BMAppUtils.startWebActivity("http://a.app.qq.com/o/simple.jsp?pkgname=com.torvara.yjm");
                        isdowning = false;
                    } else {
                        // Built on the current activity. It cannot be cancelled and swallows the
                        // back and search keys, so it stays up until finish or error closes it.
                        pBar = new ProgressDialog(AppUtils.getActivity());
                        pBar.setCancelable(false);
                        callback = run;
                        pBar.setTitle("正在连接");
                        pBar.setMessage("请稍候...");
                        pBar.setIndeterminate(false);
                        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pBar.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog,
                                                 int keyCode, KeyEvent event) {
                                // 在进度条显示的时候，屏蔽搜索键和返回键
                                if (keyCode == KeyEvent.KEYCODE_SEARCH
                                        || keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        String realApkUrl = null;
                        if (apkUrl != null && apkUrl.trim().length() > 8
                                && (apkUrl.startsWith("http://") || apkUrl.startsWith("https://"))) {
                            String urlTrimed = apkUrl.trim();
                            if (urlTrimed.indexOf("?") != -1) {
                                realApkUrl = urlTrimed + "&t=" + System.currentTimeMillis();
                            } else {
                                realApkUrl = urlTrimed + "?t=" + System.currentTimeMillis();
                            }
                        }
                        if (realApkUrl == null) {
                            // Otherwise a built-in fallback address is used, with the same
                            // timestamp parameter.
                            realApkUrl = "https://download.example/app/android/Baoming.apk?t=" + System.currentTimeMillis(); // 下载的Url
                        }
                        downloadApk(realApkUrl);

                    }
                }
            }
        });
    }

    /**
     * 获取文件路径
     */
    public String getApkPath() {
        // Returns the same file the download writes through openFileOutput.
        String filesDir = AppUtils.getContext().getFilesDir().getAbsolutePath();
        return filesDir + File.separator + APKNAME;
    }


}
