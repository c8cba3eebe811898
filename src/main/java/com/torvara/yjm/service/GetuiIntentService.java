/*
 * Receives callbacks from the Getui push SDK and turns them into app actions. A new client id is
 * saved under "clientID" in shared preferences and starts alias binding through PushV2Utils.
 * Pass-through payloads are acknowledged to the SDK, decoded to text and handed through a Handler
 * to PushV2Utils.handle. Bind and unbind command results are logged with a localized description,
 * and a failed bind is retried once before the failure is logged. The notification, online-state
 * and service-pid callbacks are left empty.
 */
package com.torvara.yjm.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torvara.yjm.R;
import com.torvara.yjm.core.AppConfig;
import com.torvara.yjmbaselibrary.model.YksUserBaseModel;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;
import com.torvara.yjmbaselibrary.utils.UserAgentUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.util.HashMap;

/**
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidManifest中声明, 否则无法接受消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class GetuiIntentService extends GTIntentService {
    private static final String TAG = "getuiIntentService";

    /**
     * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that creates the service, and payloads posted from the SDK callback thread are handled
     * there. Only what == 0 is used.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String msgStr = (String) msg.obj;
                    try {
                        // 推送回调
                        Log.d("接收到的推送消息", "消息内容：" + msgStr);
                        // Exceptions from the payload handler are caught and printed, so a bad
                        // payload does not propagate out of handleMessage.
                        PushV2Utils.handle(msgStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Retry budget for alias binding. With a maximum of 1, the first failure triggers one more
     * bind attempt and the second consecutive failure is logged; only a success resets the counter
     * to 0.
     */
    private int bindAliasFailedMaxTryNum = 1; // 最大尝试次数
    private int currentBindAliasNum = 0; // 当前尝试次数

    public GetuiIntentService() {
    }

    /**
     * 统计绑定事件
     */
    private void bindAliasPageEvent(String event, String retCode) {
        // Collects the event name, the result code, and the user id and client id when present
        // into attrs.
        HashMap<String, String> attrs = new HashMap();
        attrs.put("event", event);
        Long userId = YksUserBaseModel.getInstance().getUserId();
        if (userId != null) {
            attrs.put("userId", userId.toString());
        }
        String cid = PushManager.getInstance().getClientid(this);
        if (cid != null) {
            attrs.put("cid", cid);
        }
        attrs.put("error", retCode);

    }

    private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();
        String clientid = bindAliasCmdMessage.getClientId();
        // The client id from the result is recorded in UserAgentUtils before the code is checked,
        // so it is updated on failures too.
        UserAgentUtils.setClientID(clientid);
        int text;
        if (Integer.valueOf(code) != 0) {
            bindAliasPageEvent("绑定", code);
            currentBindAliasNum++;
            // Trace with the maximum of 1: a first failure makes the count 1, which is within the
            // limit, so binding restarts and nothing is logged. A second failure makes it 2 and
            // falls through to the log below, and the count stays there until a later success.
            if (currentBindAliasNum <= bindAliasFailedMaxTryNum) {
                PushV2Utils.initGetuiAlais();
                return;
            }
        } else {
            currentBindAliasNum = 0;
        }
        // Each listed result code maps to its bind string resource and any other code to the
        // unknown-exception string; the text is used only in the log line.
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;
            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;
            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;
            default:
                text = R.string.bind_alias_unknown_exception;
                break;
        }
        Log.d(TAG, "bindAlias result sn = " + sn + ", code = " + code + ",clientid = " + clientid + ", text = " + getResources().getString(text));
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onReceiveClientId(Context context, final String clientid) {
        Log.d(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // The id is stored first, and binding is started after every client-id callback, not only
        // the first one.
        SysParamsUtils.putShare(AppUtils.getContext(), "clientID", clientid);
        PushV2Utils.initGetuiAlais();
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        // Only actions 10010 and 10011 are handled, as bind and unbind results, and every other
        // action is ignored. The casts rely on the SDK delivering those message subtypes for those
        // actions.
        int action = cmdMessage.getAction();
        switch (action) {
            default:
                break;
            case 10010:
                // 反馈绑定结果
                bindAliasResult((BindAliasCmdMessage) cmdMessage);
                break;
            case 10011:
                // 反馈解绑定结果
                unbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
                break;
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String clientID = msg.getClientId(); // 创建时的cid。如果已更新，不一定相同
        String taskID = msg.getTaskId();
        String messageId = msg.getMessageId();

        byte[] payload = msg.getPayload();

        // Feedback is sent before the payload is checked, so it goes out even when the payload is
        // null.
        PushManager.getInstance().sendFeedbackMessage(context, taskID, messageId, PushV2Utils.GETUI_MSG_SHOW_FLAG);

        if (payload == null) {
            Log.d(TAG, "receiver payload = null");
        } else {
            // Decoded with the platform default charset.
            String data = new String(payload);
            if (AppConfig.isDebug()) {
                Log.d(TAG, data);
            }
            // The text is posted to mHandler rather than handled here, so PushV2Utils.handle runs
            // on the handler's thread instead of the SDK callback thread.
            Message m = Message.obtain();
            m.what = 0;
            m.obj = data;
            mHandler.sendMessage(m);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    private void unbindAliasResult(UnBindAliasCmdMessage unbindAliasCmdMessage) {
        String sn = unbindAliasCmdMessage.getSn();
        String code = unbindAliasCmdMessage.getCode();
        String clientid = unbindAliasCmdMessage.getClientId();
        // Unlike binding, a failed unbind is not retried and does not touch the bind counter; it
        // is only recorded and logged.
        if (Integer.valueOf(code) != 0) {
            bindAliasPageEvent("解绑", code);
        }
        int text;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.unbind_alias_success;
                break;
            case 30001:
                text = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.unbind_alias_error_request_filter;
                break;
            case 30005:
                text = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.unbind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.unbind_alias_error_sn_invalid;
                break;
            default:
                text = R.string.unbind_alias_unknown_exception;
                break;
        }
        Log.d(TAG, "unbindAlias result sn = " + sn + ", code = " + code + ", clientid = " + clientid + ", text = " + getResources().getString(text));
    }
}
