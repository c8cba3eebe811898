/*
 * Runs the given action only when the current user's pay password is set; otherwise it shows a
 * dialog that leads to PayPwdActivity. With no user, or a null flag, neither the action nor the
 * dialog happens.
 */
package com.torvara.yjm.utils;

import android.content.Intent;

import com.torvara.yjm.act.user.PayPwdActivity;
import com.torvara.yjm.model.user.UserDO;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;

public class YjmPasswordUtils {

    /**
     * 检查支付密码是否已经设置
     * @param runnable
     */
    public static void checkPayPassWord(Runnable runnable) {
        UserDO userDO = YjmUserModel.getUserExt();
        if(userDO == null) return;
        Integer payPassWordSetFlag = userDO.getPayPassWordSetFlag();
        if(payPassWordSetFlag == null) return;
        // Only the value 1 counts as set, so 0 or any other value shows the dialog.
        if(payPassWordSetFlag == 1) {
            runnable.run();
        } else {
            // The passed runnable is not called on this path; the dialog's callback only starts
            // PayPwdActivity.
            DialogUtils.showDialog("提示", "您还未设置支付密码，请先设置支付密码", "取消", "去设置", new Runnable() {
                @Override
                public void run() {
                    AppUtils.startActivity(new Intent(AppUtils.getContext(), PayPwdActivity.class));
                }
            });
        }
    }
}
