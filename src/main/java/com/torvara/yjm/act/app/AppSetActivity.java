/*
 * Drives the settings screen. onClick sends each tapped row to its destination page and puts the
 * account rows behind a login check. onResume repaints the header (avatar, nickname, membership
 * badge and login button text) from YjmUserModel, so a login or logout made on another page shows
 * on return. The login button also works as logout: when a user is logged in, it asks for
 * confirmation, calls YjmUserModel.save(null, null) and closes the screen. initViews fills the
 * view fields, and onResume and the logout callback read them, so initViews must run before
 * either.
 */
package com.torvara.yjm.act.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.act.my.MyBillActivity;
import com.torvara.yjm.act.my.MyProfileActivity;
import com.torvara.yjm.act.my.MyTeacherActivity;
import com.torvara.yjm.act.my.address.MyAddrListActivity;
import com.torvara.yjm.act.my.bankcard.MyBankCardListActivity;
import com.torvara.yjm.act.user.SecurityActivity;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.UserGradeUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;

public class AppSetActivity extends BaseActivity {
    private TextView loginView, nameView;
    private ImageView avatarView;
    private View vipLayout;
    private TextView vipView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_sys_set);
    }


    @Override
    public void initViews() {
        loginView = findViewById(R.id.login);
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.name);
        vipLayout = findViewById(R.id.vipLayout);
        // The badge text view is looked up inside vipLayout rather than in the whole window.
        vipView = vipLayout.findViewById(R.id.vip);
    }


    @Override
    public void initData() {

    }

    @Override
    public boolean onClick(final View v) {
        // The base class gets the click first; if it consumes it, none of the rows below are
        // checked.
        if (super.onClick(v)) return true;
        final int id = v.getId();
        if (id == R.id.profileLayout) {//个人资料
            // validLogin gates the five account rows; when it returns false, the tap still counts
            // as handled.
            if (YjmUserModel.validLogin()) {
                startActivity(new Intent(this, MyProfileActivity.class));
            }
            return true;
        } else if (id == R.id.billLayout) {//账单
            if (YjmUserModel.validLogin()) {
                startActivity(new Intent(this, MyBillActivity.class));
            }
            return true;
        } else if (id == R.id.addrLayout) {//地址管理
            if (YjmUserModel.validLogin()) {
                startActivity(new Intent(this, MyAddrListActivity.class));
            }
            return true;
        } else if (id == R.id.bankcardLayout) {//银行卡
            if (YjmUserModel.validLogin()) {
                startActivity(new Intent(this, MyBankCardListActivity.class));
            }
            return true;
        } else if (id == R.id.securityLayout) {//安全设置
            if (YjmUserModel.validLogin()) {
                startActivity(new Intent(this, SecurityActivity.class));
            }
            return true;
        } else if (id == R.id.teacherLayout) {//导师信息
            // Teacher info and feedback open without a login check; teacher info is started
            // through BMAppUtils rather than this activity's startActivity.
            BMAppUtils.startActivity(MyTeacherActivity.class);
            return true;
        } else if (id == R.id.feedbackLayout) {//意见反馈
            startActivity(new Intent(this, FeedbackActivity.class));
            return true;
        } else if (id == R.id.login) {
            // The same button means login or logout depending on the current state, matching the
            // text that onResume gives it.
            if (YjmUserModel.isLogined()) {
                DialogUtils.showDialog("操作提示", "确定要退出登录吗?", "再考虑一下", "退出", null, new Runnable() {
                    @Override
                    public void run() {
                        // Runs only after the user confirms; the label is reset before finish so
                        // it matches the logged-out state.
                        YjmUserModel.save(null, null);
                        loginView.setText("登录");
                        finish();
                    }
                });
            } else {//立即登录
                BMAppUtils.goLogin();
            }
            return true;
        } else if (id == R.id.agreement) {//服务协议
            // The agreement and privacy rows both reuse WebActivity, passing a page title and an
            // H5 address constant as the title and url extras.
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "服务协议");
            intent.putExtra("url", ReqApi.H5.H5_REG_PROTOCOL);
            startActivity(intent);
            return true;
        } else if (id == R.id.privacyPolicy) {//隐私政策
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", ReqApi.H5.H5_PRIVACY_POLICY);
            startActivity(intent);
            return true;
        } else if (id == R.id.aboutusLayout) {//关于我们
            startActivity(new Intent(this, AboutusActivity.class));
            return true;
        }

        // False tells the caller that the view id is not one of this screen's rows.
        return false;
    }


    @Override
    public String getPageName() {
        return "设置";
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to the screen, so a login or profile edit made elsewhere shows
        // without recreating the activity.
        if (YjmUserModel.isLogined()) {
            String name = YjmUserModel.getNickName();
            // A missing or empty nickname falls back to a placeholder name label.
            if (name == null || name.length() == 0) name = "姓名";
            String avatar = YjmUserModel.getUserAvatar();
            // With no avatar URL, the image view keeps what it last showed; only the logged-out
            // branch resets it to the default drawable.
            if (avatar != null) {
                YXImageUtils.loadImage(avatarView, avatar);
            }
            nameView.setText(name);
            String memberName = YjmUserModel.getMemberName();
            // The badge shows only for a non-empty member name, and UserGradeUtils fills it from
            // the user's extension data.
            if (memberName != null && memberName.length() > 0) {
                vipLayout.setVisibility(View.VISIBLE);
                UserGradeUtils.initUserVipFlag(YjmUserModel.getUserExt(), vipLayout, null, null);
            } else {
                vipLayout.setVisibility(View.GONE);
            }
            loginView.setText("退出登录");
        } else {
            // Logged-out state: no badge, default avatar, and a prompt to log in as the name.
            vipLayout.setVisibility(View.GONE);
            avatarView.setImageResource(R.mipmap.ic_default_avatar);
            nameView.setText("点击登录");
            loginView.setText("登录");
        }

    }
}
