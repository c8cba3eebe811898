/*
 * Posts a daily sign-in request and retries it up to a fixed number of attempts with a growing
 * delay. The public entry creates a fresh AtomicInteger, and every retry of that chain shares it
 * as the attempt count. Each attempt checks login, increments the count, then sends the post on an
 * AppThreadManager thread. A transport failure, an unparsable body or a non-success response
 * schedules the next attempt on the main looper. Only a successful response runs the callback, on
 * the UI thread; if the user is not logged in, or every attempt fails, the callback never runs.
 */
package com.torvara.yjm.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjmbaselibrary.core.AppThreadManager;
import com.torvara.yjmbaselibrary.http.HttpClientHelper;
import com.torvara.yjmbaselibrary.http.HttpRespJsonCallback;
import com.torvara.yjmbaselibrary.listener.YksCallback;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 服务端API请求管理器
 */
public class UserApiReqManager {
    /**
     * Caps the total number of posts, counting the first one. With 3: attempt 1 fails and waits 20
     * ms, attempt 2 fails and waits 40 ms, and after attempt 3 fails the check 3>=3 ends the
     * chain.
     */
    private static final int MAX_RETRY_TIME = 3;
    /**
     * Delay step in milliseconds (postDelayed takes ms), multiplied by the current attempt count.
     */
    private static final int DELAY_TIME_ADD = 20;

    //用户签到
    public static void reReqUserSignIn(YksCallback callback) {
        // Each call starts its own attempt count, so it gets all three tries.
        reqUserSignIn(callback, new AtomicInteger(0));
    }

    private static void reqUserSignIn(YksCallback callback, final AtomicInteger retryTime) {
        // Checked again on each retry, so logging out between attempts silently ends the chain
        // without calling back.
        if (!YjmUserModel.isLogined()) {
            return;
        }
        // The count is incremented before sending, so the callbacks compare against a count that
        // already includes this attempt.
        retryTime.incrementAndGet();
        // Runs the network call off the calling thread. Retries arrive here from the main looper,
        // so the main thread only does the scheduling.
        AppThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                HttpClientHelper.doPost(ReqApi.User.ADD_USER_CHECK, null, null, 0, true, new HttpRespJsonCallback() {
                    @Override
                    public void onFail(int what, String failMsg, int requestCode) {
                        Log.d("签到记录", "onFail:" + failMsg);
                        if(retryTime.get()>=MAX_RETRY_TIME){
                            return;
                        }
                        // The new Handler is bound to the main looper, so it can be created from
                        // the HTTP callback thread.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reqUserSignIn(callback, retryTime);
                            }
                        }, retryTime.get() * DELAY_TIME_ADD);
                    }

                    @Override
                    public void onSuccess(Map<String, Object> bundle, String resultJson, Type type, int what) {
                        Log.d("签到记录", "签到结果：" + resultJson);
                        RespDataBase respData = null;
                        // A parse exception is swallowed and leaves respData null, so a malformed
                        // body is handled exactly like a failure.
                        try {
                            respData = JsonUtils.parseRespJson(resultJson, null);
                        } catch (Exception e) {
                        }
                        if (respData == null) {
                            if(retryTime.get()>=MAX_RETRY_TIME){
                                return;
                            }
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reqUserSignIn(callback, retryTime);
                                }
                            }, retryTime.get() * DELAY_TIME_ADD);
                            return;
                        }
                        // Success stops the chain and calls back with null, and only on the UI
                        // thread.
                        if (respData.isSuccess()) {
                            if (callback != null) {
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.callback(null);
                                    }
                                });
                            }
                        } else {
                            // Server-reported failure: retried until the attempt count reaches
                            // MAX_RETRY_TIME, after which nothing is reported.
                            if(retryTime.get()>=MAX_RETRY_TIME){
                                return;
                            }
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reqUserSignIn(callback, retryTime);
                                }
                            }, retryTime.get() * DELAY_TIME_ADD);
                        }
                    }
                });
            }
        });
    }


}
