/*
 * Reads the unread count of system messages and marks messages read through MsgDataV2Helper. Each
 * call is first guarded against a missing login or bad input.
 */
package com.torvara.yjm.utils;

import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.db.MsgDataV2Helper;
import com.torvara.yjmbaselibrary.model.YksUserBaseModel;
import com.torvara.yjmbaselibrary.utils.AppUtils;

/**
 * 消息工具类
 */
public class MessageUtils {

  /**
   * 获取全部系统未读消息数量
   */
  public static int getAllUnReadSysMsgNum() {
    YjmApplication app = BMAppUtils.getApp();
    // No app instance, no login, or no user id each count as zero unread messages.
    if (app == null || !app.isLogined()) {
      return 0;
    }
    Long userId = YksUserBaseModel.getInstance().getUserId();
    if (userId == null) {
      return 0;
    }
    int news = MsgDataV2Helper.getSysMsgUnReadedNum(AppUtils.getContext());
    // A negative count from the helper is reported as zero.
    if (news < 0) {
      news = 0;
    }
    return news;
  }


  /**
   * 系统消息标记为已读
   */
  public static boolean updateMsgReadStatus(boolean success, String msgId) {
    // The write only happens when the earlier step succeeded and msgId is not blank. The helper's
    // own result is returned unchanged.
    if (!success || msgId == null || msgId.trim().length() == 0) {
      return false;
    }
    return MsgDataV2Helper.update(msgId, AppUtils.getContext());
  }

}
