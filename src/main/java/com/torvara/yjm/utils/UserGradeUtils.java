/*
 * Shows a user's membership badge by reading the level and name from UserDO, recolouring the badge
 * background for that level and setting its text. The badge is hidden when the level or name is
 * missing. The big-shopkeeper and member views are only ever made visible here, never hidden, so a
 * reused view keeps the visibility an earlier call gave it.
 */
package com.torvara.yjm.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvara.yjm.core.AppConstants;
import com.torvara.yjm.R;
import com.torvara.yjm.model.user.UserDO;
import com.torvara.yjmbaselibrary.utils.AppUtils;

public class UserGradeUtils {

    /**
     * 根据用户等级改变 UI 等级
     *
     * @param userDO 用户信息
     * @param vipFlagView 显示文字的布局
     */
    public static void initUserVipFlag(UserDO userDO, View vipFlagView, View bigShopkeeperFlagView, View memberFlagView) {
        // Nothing happens unless userDO and vipFlagView are both non-null. memberFlagView is shown
        // before the level check, so it stays visible even when the badge is then hidden.
        if(userDO != null && vipFlagView != null) {
            if(memberFlagView != null) {
                memberFlagView.setVisibility(View.VISIBLE);
            }
            Integer memberLevel = userDO.getMemberLevel();
            String memberName = userDO.getMemberName();
            if (memberLevel == null || StringUtils.isEmpty(memberName)) {
                vipFlagView.setVisibility(View.GONE);
                return;
            }
            vipFlagView.setVisibility(View.VISIBLE);
            // 根据类型 改变颜色
            int colorId = R.color.color_role_member;
            // A level matching none of the roles keeps the member colour and shows no extra view.
            if (AppConstants.UserRole.ROLE_MEMBER == memberLevel) {
                // 普通会员
                if(memberFlagView != null) {
                    memberFlagView.setVisibility(View.VISIBLE);
                }
            } else if (AppConstants.UserRole.ROLE_VIP == memberLevel) {
                colorId = R.color.color_role_vip;
            } else if (AppConstants.UserRole.ROLE_SUPER_VIP == memberLevel) {
                colorId = R.color.color_role_super_vip;
            } else if (AppConstants.UserRole.ROLE_TEACHER == memberLevel) {
                colorId = R.color.color_role_teacher;
            } else if (AppConstants.UserRole.ROLE_BIG_SHOPKEEPER == memberLevel) {
                // 大店主
                colorId = R.color.color_role_big_shopkeeper;
                if(bigShopkeeperFlagView != null) {
                    bigShopkeeperFlagView.setVisibility(View.VISIBLE);
                }
            }
            // mutate() gives this view its own drawable state, so recolouring it does not change
            // other views that share the background resource. Backgrounds that are not shape,
            // gradient or colour drawables keep their colour.
            Drawable drawable = vipFlagView.getBackground();
            if (drawable != null) {
                drawable = drawable.mutate();
            }
            if (drawable instanceof ShapeDrawable) {
                ((ShapeDrawable) drawable).getPaint().setColor(ContextCompat.getColor(AppUtils.getContext(), colorId));
            } else if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(ContextCompat.getColor(AppUtils.getContext(), colorId));
            } else if (drawable instanceof ColorDrawable) {
                ((ColorDrawable) drawable).setColor(ContextCompat.getColor(AppUtils.getContext(), colorId));
            }
            // 修改文字
            TextView vipTextView = vipFlagView.findViewById(R.id.vip);
            // The text view with id vip is optional; without it only the colour changes.
            if(vipTextView != null) {
                vipTextView.setText(memberName);
            }
        }
    }

}
