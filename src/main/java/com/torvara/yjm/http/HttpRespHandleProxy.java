/*
 * Receives HTTP results and upload progress from the HTTP layer and turns each one into a Message.
 * Every Message goes through one Handler, so dialogs, toasts and the HttpRespHandleProxyCallback
 * all run on the looper of the thread that built the proxy. Parsed successes may be written to the
 * cache table before they are delivered. Business failures go to HttpUnsuccessHandle, transport
 * failures and null bodies become a dialog or toast, payment messages go to PayInfoHandle, and
 * unknown message types go to the callback. setCallback must be called before any response
 * arrives, because the response paths call the callback without a null check. showViewWithCache
 * serves cached JSON first and then signals whether a network refresh is needed.
 */
package com.torvara.yjm.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.core.AppConfig;
import com.torvara.yjmbaselibrary.core.AppThreadManager;
import com.torvara.yjmbaselibrary.db.CacheData;
import com.torvara.yjmbaselibrary.db.CacheDataHelper;
import com.torvara.yjmbaselibrary.http.HttpRespHandleProxyCallback;
import com.torvara.yjmbaselibrary.http.HttpRespJsonCallback;
import com.torvara.yjmbaselibrary.http.HttpUploadProgressListener;
import com.torvara.yjmbaselibrary.listener.DataCacheCallback;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.model.db.YksCacheKey;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * http响应监听,并分发处理(缓存相关的需要用showViewWithCache方法)
 */
public class HttpRespHandleProxy implements HttpRespJsonCallback, HttpUploadProgressListener {
    // 错误信息提示
    private static final int ALERT_CODE = 1;
    private static final int ALERT_INFO = 2;
    private static final int ALERT_HTTP_ERROR = 3;
    // HTTP请求
    private static final int HTTP_REQ_SUCCESS = 200;
    // 更新进度提示
    private static final int UPLOAD_PRORESS = 1001;

    // App升级提示
    public static final String CODE_APP_UPGRADE = "88";
    // App强制升级
    public static final String CODE_APP_UPGRADE_MUST = "89";
    // 跳转Web提示
    public static final String CODE_WEB = "90";

    /**
     * Total byte count from the latest onProgress call, read by the UPLOAD_PRORESS case to turn a
     * byte count into a percentage; while it is still zero, progress messages are ignored.
     */
    private long totalSize;

    /**
     * Passed to HttpUnsuccessHandle for building Intents; the handler reads the current value when
     * a message is handled, so a setContext call also affects messages already queued.
     */
    private Context mContext;

    /**
     * Receiver of all results, set through setCallback; the handler cases and the private
     * onSuccess read this field at the moment they run.
     */
    private HttpRespHandleProxyCallback callback;

    /**
     * Created once by initHandler; every response path sends or posts to it.
     */
    private Handler handler = null;

    /**
     * The handler is built here, so the proxy must be constructed on a thread that has a Looper,
     * because the no-argument Handler constructor binds to the current thread's looper.
     */
    public HttpRespHandleProxy(Context context) {
        mContext = context;
        initHandler();
    }

    public void setCallback(HttpRespHandleProxyCallback callback) {
        this.callback = callback;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A second call returns the existing handler instead of replacing it, so messages already
     * queued are kept.
     */
    public Handler initHandler() {
        if (this.handler != null) {
            return this.handler;
        }
        this.handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // msg.what selects the case: 1, 2, 3, 200 and 1001 from this class and
                // PayInfoHandle's 2012 and 2013 are handled here, and any other value is passed to
                // callback.handleMessage.
                switch (msg.what) {
                    case ALERT_INFO:
                        // 服务器返回错误信息
                        HttpUnsuccessHandle.handle(mContext, msg, callback);
                        break;
                    case ALERT_CODE:
                        // A false result from httpReqError ends handling here; a true result, or
                        // no callback, goes on to the default notice. ALERT_CODE comes from
                        // onSuccess with a null body, so msg.obj is null and message becomes
                        // empty.
                        if (callback != null) {
                            String message = (String) msg.obj;
                            if (message == null) {
                                message = "";
                            }
                            if (!callback.httpReqError(msg.arg1, message)) {
                                return;
                            }
                        }
                        Activity activity = AppUtils.getActivity();
                        // On IndexActivity only a toast is shown, without the dialog whose button
                        // finishes the callback's screen.
                        if (activity != null && activity instanceof IndexActivity) {
                            DialogUtils.showToast("当前网络不太稳定哦~");
                            return;
                        }
                        // Confirming the dialog finishes the callback's screen, if a callback is
                        // set at that moment.
                        DialogUtils.showDialog("提示", new Runnable() {
                            @Override
                            public void run() {
                                if (callback == null) {
                                    return;
                                }
                                callback.finish();
                            }
                        });
                        break;
                    case ALERT_HTTP_ERROR:
                        if (callback != null) {
                            String message = (String) msg.obj;
                            if (message == null) {
                                message = "";
                            }
                            // Here the test is the reverse of ALERT_CODE: a true result from
                            // httpReqError means the callback handled the error and no notice is
                            // shown.
                            if (callback.httpReqError(msg.arg1, message)) {
                                return;
                            }
                        }
                        Activity activity1 = AppUtils.getActivity();
                        if (activity1 != null && activity1 instanceof IndexActivity) {
                            DialogUtils.showToast("网络异常");
                            return;
                        }
                        DialogUtils.showDialog("当前网络不太稳定哦~", new Runnable() {
                            @Override
                            public void run() {
                                if (callback == null) {
                                    return;
                                }
                                callback.finish();
                            }
                        });
                        break;
                    case HTTP_REQ_SUCCESS:
                        // 请求成功回调
                        RespDataBase rdb = (RespDataBase) msg.obj;
                        // A non-empty server toast is shown before the result is delivered.
                        String toast = rdb.getToast();
                        if (toast != null && toast.length() > 0) {
                            DialogUtils.showToast(toast);
                        }
                        String alert = rdb.getAlert();
                        if (alert != null && alert.length() > 0) {
                            // alert 内容暂不显示
                        }
                        try {
                            int msg_arg1 = msg.arg1;
                            // true marks the data as coming from the network; cached data
                            // delivered by showViewWithCache passes false.
                            callback.httpReqSuccess(rdb, true, msg_arg1);
                            // The callback decides per request tag whether the progress dialog
                            // closes after success.
                            if (callback.closeProgressWhenSuccess(msg_arg1)) {
                                DialogUtils.closeProgress();
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            DialogUtils.closeProgress();
                            break;
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            DialogUtils.closeProgress();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtils.closeProgress();
                            String err = e.getMessage();
                            // Exceptions whose message starts with this text end handling
                            // silently; any other message is shown in a dialog, and only in debug
                            // builds.
                            if (err != null && err.startsWith("You cannot start a load")) {
                                return;
                            }
                            if (AppConfig.isDebug()) {
                                DialogUtils.showDialog(err, new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                            break;
                        }
                        break;
                    case UPLOAD_PRORESS:
                        // Zero means no size has been set yet; returning here avoids dividing by
                        // zero.
                        if (totalSize == 0) {
                            return;
                        }
                        if (msg.obj == null) {
                            return;
                        }
                        // Multiplying before dividing keeps integer precision: 512 of 1024 bytes
                        // gives 51200 / 1024 = 50, shown as 50%. The cap at 99 keeps 100% from
                        // appearing while the request is still running.
                        long progress = (long) msg.obj * 100 / totalSize;
                        if (progress > 99) {
                            progress = 99;
                        }
                        DialogUtils.updateProgressContent("已完成 " + progress + "% 请稍等...");
                        break;
                    case PayInfoHandle.PAY_INFO:
                        PayInfoHandle.handle(msg, callback);
                        break;
                    case PayInfoHandle.PAY_INFO_FAIL:
                        PayInfoHandle.handleFail(msg, callback);
                        break;
                    default:
                        // Message types not matched above, including ones posted to this handler
                        // from elsewhere, go to the callback.
                        callback.handleMessage(msg);
                }
            }
        };
        return this.handler;
    }

    @Override
    public void onSuccess(final Map<String, Object> reqCode, RespDataBase dataBase, int msgArg1) {
        // No raw JSON is passed along, so responses arriving through this overload are never
        // written to the cache table.
        onSuccess(reqCode, dataBase, null, msgArg1);
    }

    @Override
    public void onSuccess(Map<String, Object> reqCode, String respJson, Type type, int msgArg1) {
        // If parsing yields null, the private overload treats the result as ALERT_CODE.
        RespDataBase rd = JsonUtils.parseRespJson(respJson, type);
        onSuccess(reqCode, rd, respJson, msgArg1);
    }

    private void onSuccess(final Map<String, Object> reqCode, RespDataBase dataBase,
                           final String respJson, int msgArg1) {
        // The loading flag is cleared on every outcome, before any branch is taken.
        callback.setLoading(false);
        // A null body posts ALERT_CODE carrying only the request tag.
        if (dataBase == null) {
            Message msg = new Message();
            msg.arg1 = msgArg1;
            msg.what = ALERT_CODE;
            msg.obj = dataBase;
            handler.sendMessage(msg);
            return;
        }
        // A parsed body that reports failure is sent whole to HttpUnsuccessHandle through
        // ALERT_INFO.
        if (!dataBase.isSuccess()) {
            Message msg = new Message();
            msg.what = ALERT_INFO;
            msg.arg1 = msgArg1;
            msg.obj = dataBase;
            handler.sendMessage(msg);
            return;
        }

        // 缓存表
        if (dataBase.isCache() && respJson != null) {
            try {
                // The callback maps the request parameters and tag to a cache key, and a null key
                // means the request is not cached. The raw JSON is stored, which showViewWithCache
                // later parses with its own Type.
                YksCacheKey cacheKey = callback.cacheData(reqCode, msgArg1);
                if (cacheKey != null) {
                    CacheDataHelper.insert(cacheKey.getPage(), cacheKey.getSubtype(), respJson);
                }
            } catch (Exception e) {
                if (AppConfig.isDebug()) {
                    DialogUtils.showDialog("提示", e.getMessage());
                }
            }
        }

        // Success is delivered last, after any cache write has been attempted.
        Message msg = new Message();
        msg.what = HTTP_REQ_SUCCESS;
        msg.obj = dataBase;
        msg.arg1 = msgArg1;
        handler.sendMessage(msg);
    }

    /**
     * 错误回调 默认弹窗提示,若需其它提示,可重载<br/>
     * 若需要进度条显示错误提示,不需要弹窗提示,请重载
     *
     * @param statusCode
     * @param errString
     * @param msgArg1
     */
    @Override
    public void onFail(final int statusCode, String errString, int msgArg1) {
        callback.setLoading(false);
        Message msg = new Message();
        msg.arg1 = msgArg1;
        msg.what = ALERT_HTTP_ERROR;
        msg.obj = errString;
        handler.sendMessage(msg);
    }

    /**
     * 更新进度条,大小
     */
    @Override
    public void onProgress(long totalSize, long sizeCount) {
        // The size goes into a field read later on the handler thread, so every queued progress
        // message uses the size from the most recent call.
        this.totalSize = totalSize;
        Message msg = new Message();
        msg.obj = sizeCount;
        msg.what = UPLOAD_PRORESS;
        handler.sendMessage(msg);
    }

    /**
     * 取消其它任务
     */
    public void removeCallbacksAndMessages() {
        if (this.handler == null) {
            return;
        }
        try {
            // A null token removes every pending message and Runnable, including queued results
            // and the Runnables posted by showViewWithCache.
            this.handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            if (AppConfig.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    // 显示可缓存视图
    public void showViewWithCache(final boolean start_httpreq, final int page,
                                  final int pageSubtype, Type type, final int reqTag,
                                  DataCacheCallback cacheCallback, HttpRespHandleProxyCallback cb) {
        // Uses CacheDataHelper.DEFAULT_CACHE_TIME as the validity period.
        showViewWithCache(start_httpreq, page, pageSubtype, CacheDataHelper.DEFAULT_CACHE_TIME, type, reqTag, cacheCallback, cb);
    }

    /**
     * The callback parameter shadows the field, so cached data goes to the callback passed here
     * rather than the one set through setCallback; a null callback makes the call do nothing.
     */
    public void showViewWithCache(final boolean start_httpreq, final int page,
                                  final int pageSubtype, final long invalid_time, final Type type, final int reqTag,
                                  final DataCacheCallback cacheCallback, final HttpRespHandleProxyCallback callback) {
        if (callback == null) {
            return;
        }
        // The cache read runs on a worker thread from AppThreadManager, and every result is posted
        // back to the handler.
        AppThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                CacheData data = CacheDataHelper.getData(page, pageSubtype, invalid_time);
                // With no cache entry, cacheCallback.run(false) is posted and the caller decides
                // what to do next.
                if (data == null) {
                    if (cacheCallback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cacheCallback.run(false);
                            }
                        });
                    }
                } else {
                    final String json = data.getData();
                    // An empty or unparsable cached body delivers nothing, but the refresh check
                    // below still runs.
                    if (json != null && json.length() > 0) {
                        final RespDataBase rd = JsonUtils.parseRespJson(json,
								type);
                        if (rd != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        callback.httpReqSuccess(rd, false, reqTag);
                                    } catch (IllegalStateException e) {
                                        if (AppConfig.isDebug()) {
                                            DialogUtils.showDialog("异常:(" + callback.getClass() + ")" + e.getMessage());
                                        }
                                    }
                                }
                            });
                        }
                    }
                    // 检查缓存是否已经过期,若已过期或者需要强制刷新,重新请求数据,并缓存
                    if (data.isInvalid() || start_httpreq) {
                        if (cacheCallback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cacheCallback.run(true);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

}
