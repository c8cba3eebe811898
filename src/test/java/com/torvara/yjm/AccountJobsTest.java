/*
 * Drives the account screens end to end under Robolectric. Each test reaches a screen through the
 * taps a user would make, then asserts on view texts and on the records the test server holds.
 * open, openNext and back keep the screens deque in step with Android's back stack: open pauses
 * the current top and pushes the new controller, openNext opens whatever the app started last, and
 * back destroys finished screens before resuming the one below. Setup that is not under test goes
 * straight to the server through api and call, which send the stored ticket, so they need a
 * logged-in user.
 */
package com.torvara.yjm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.act.LaunchActivity;
import com.torvara.yjm.act.app.AppSetActivity;
import com.torvara.yjm.act.my.MyNickNameEditActivity;
import com.torvara.yjm.act.my.MyProfileActivity;
import com.torvara.yjm.act.my.MyTeacherActivity;
import com.torvara.yjm.act.my.group.MyTeamActivity;
import com.torvara.yjm.act.user.DailySignActivity;
import com.torvara.yjm.act.user.FindPwdActivity;
import com.torvara.yjm.act.user.PayPwdActivity;
import com.torvara.yjm.act.user.PwdLoginActivity;
import com.torvara.yjm.act.user.RegisterActivity;
import com.torvara.yjm.act.user.SecurityActivity;
import com.torvara.yjm.act.user.SmsLoginActivity;
import com.torvara.yjm.act.user.UpdatePwdActivity;
import com.torvara.yjm.fragment.MeFragment;
import com.torvara.yjm.model.user.YjmUser;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjmbaselibrary.model.YksUserBaseModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Account jobs J04 and J06..J16: each test starts as a user would, from the launcher and the me tab (or the
 * screen that leads there), and checks what the screens show and what the stand-in server now holds.
 */
public class AccountJobsTest extends JobTestBase {

    /** The screens opened in this test, top first, as Android's back stack holds them. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    // ------------------------------------------------------------------ jobs

    /** J04: the me tab shows the user's nickname, balances and order badges; the QR-code and invite dialogs open. */
    @Test
    public void j04_meTabShowsUserInfoBalancesBadgesAndDialogs() throws Exception {
        // Setup goes through the server API as the newly registered user: one check-in, one
        // default address and one order, so the me tab has a bean, a check-in day and an order
        // badge to show.
        registerAndLogin();
        api("api/m/auth/user/check/v202004/add_user_check.ws", "{}");
        api("api/m/auth/user/address/v202004/add_user_address.ws", "{\"province\":\"北京\",\"city\":\"北京\",\"zone\":\"东城区\","
                + "\"addressInfo\":\"一号\",\"receiver\":\"张三\",\"mobile\":\"13900000000\",\"defaultFlag\":1}");
        // The user is new, so the first address in the list is the one just added; its ID is then
        // passed to create_order.
        long addressID = api("api/m/auth/user/address/v202004/get_user_address.ws", "{}").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("addressID").getAsLong();
        api("api/m/auth/pay/order/v202012/create_order.ws", "{\"productID\":101,\"productSkuSeg\":1011,\"productNum\":1,\"addressID\":" + addressID + "}");

        IndexActivity index = startAtMeTab();
        View me = meView(index);
        // The me tab fills in asynchronously, so the name is polled first, and the remaining views
        // are read once it has arrived.
        waitUntil("user info", () -> "测试用户".equals(text(me, R.id.name)));
        assertEquals("1\n金豆", text(me, R.id.goldbean));
        assertEquals("0\n钻石", text(me, R.id.diamond));
        assertEquals("累签  1天", text(me, R.id.checkDays));
        // The single order must appear as a visible badge reading 1 on order1RedView, while
        // order2RedView stays hidden.
        assertEquals(View.VISIBLE, me.findViewById(R.id.order1RedView).getVisibility());
        assertEquals("1", text(me, R.id.order1RedView));
        assertEquals(View.GONE, me.findViewById(R.id.order2RedView).getVisibility());

        clickIn(me, R.id.qrcodeLayout);
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.img);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Only the end of the decoded link, which carries the user's ID, is compared, so the
        // server host does not affect the check.
        assertTrue(decodeQr(bitmap).endsWith("user/register.htm?userID=" + YjmUserModel.getUserId()));
        ShadowDialog.getLatestDialog().findViewById(R.id.close_ad).performClick();

        clickIn(me, R.id.recommendCodeLayout);
        TextView code = ShadowDialog.getLatestDialog().findViewById(R.id.recommendCode);
        assertEquals("邀请码：" + YjmUserModel.getUserId(), code.getText().toString());
    }

    /** J06: register from the me tab; an empty invite code is refused by the screen; the new user is logged in. */
    @Test
    public void j06_registerFromMeTab() {
        // The seed account's team size is read first, so the later check can expect exactly one
        // more member.
        int team = server.userDO("13800000001").get("childCount").getAsInt();
        IndexActivity index = startAtMeTab();
        clickIn(meView(index), R.id.unloginLayout);
        SmsLoginActivity sms = openNext();
        click(sms, R.id.regBtn);
        RegisterActivity register = openNext();
        String mobile = newMobile();
        type(register, R.id.phone, mobile);
        // The screen's toast signals that the code was sent; the code itself is then read from the
        // server.
        click(register, R.id.sendCode);
        waitUntil("the SMS code", () -> "短信验证码发送成功".equals(toast()));
        type(register, R.id.name, "新会员");
        type(register, R.id.code, server.smsCode(mobile, "1"));
        click(register, R.id.checkBox);

        // Submitting without an invite code must show the refusal toast, and the server must hold
        // no record for this mobile.
        click(register, R.id.submitBtn);
        assertEquals("邀请码不能为空", toast());
        assertNull(server.golden(mobile));

        type(register, R.id.invitCode, String.valueOf(server.seedUserID()));
        click(register, R.id.submitBtn);
        // After registering, both the register and SMS screens must finish, so back() pops both
        // and resumes the index screen.
        waitUntil("login after registering", YjmUserModel::isLogined);
        assertTrue(register.isFinishing());
        assertTrue(sms.isFinishing());
        assertNotNull(server.golden(mobile));
        // Using the seed user's ID as invite code must add exactly one member to that account's
        // team.
        assertEquals(team + 1, server.userDO("13800000001").get("childCount").getAsInt());
        View me = meView((IndexActivity) back());
        waitUntil("the new user's name", () -> "新会员".equals(text(me, R.id.name)));
    }

    /** J07: SMS login from the me tab; the stored ticket goes with the next calls. */
    @Test
    public void j07_smsLogin() {
        String mobile = registerAndLogin();
        // Clears only the local user and ticket; the account stays on the server, so SMS login can
        // find it.
        YjmUserModel.save(null, null);
        IndexActivity index = startAtMeTab();
        clickIn(meView(index), R.id.unloginLayout);
        SmsLoginActivity sms = openNext();
        type(sms, R.id.phone, mobile);
        click(sms, R.id.sendCode);
        // Polls the server until the code exists, then types that same code.
        waitUntil("the SMS code", () -> server.smsCode(mobile, "6") != null);
        type(sms, R.id.code, server.smsCode(mobile, "6"));
        click(sms, R.id.loginBtn);
        waitUntil("login", YjmUserModel::isLogined);
        assertTrue(sms.isFinishing());
        // A token longer than eight characters shows that a real ticket was stored after login.
        assertTrue(YksUserBaseModel.getInstance().getToken().length() > 8);
        View me = meView((IndexActivity) back());
        waitUntil("the user's name", () -> "测试用户".equals(text(me, R.id.name)));
        assertEquals(mobile, YjmUserModel.getMobile());
    }

    /** J07: code 011 from an auth call opens SMS login; 1000 (an expired ticket) clears the session. */
    @Test
    public void j07_authCodes() {
        // Opens check-in while logged out; the app reacts only after the server answers, so the
        // test waits until some screen has been started before taking it.
        open(new Intent(app(), DailySignActivity.class));
        waitUntil("a screen started", () -> Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        assertTrue(openNext() instanceof SmsLoginActivity);

        registerAndLogin();
        // Keeps the user but swaps in a ticket the server does not know, so the app still counts
        // as logged in until the server replies.
        YjmUserModel.save(YjmUserModel.getUser(), "expired-ticket-000");
        assertTrue(YjmUserModel.isLogined());
        open(new Intent(app(), DailySignActivity.class));
        waitUntil("the session cleared", () -> !YjmUserModel.isLogined());
        assertNull(YksUserBaseModel.getInstance().getToken());
        assertTrue(textIn(ShadowDialog.getLatestDialog(), "登录已过期，请重新登录"));
        // Confirming the expiry dialog is what starts SMS login.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(openNext() instanceof SmsLoginActivity);
    }

    /** J08: password login; a wrong password shows the server's message; the right one logs in. */
    @Test
    public void j08_passwordLogin() {
        IndexActivity index = startAtMeTab();
        clickIn(meView(index), R.id.unloginLayout);
        SmsLoginActivity sms = openNext();
        click(sms, R.id.login);
        PwdLoginActivity login = openNext();
        type(login, R.id.phone, "13800000001");
        type(login, R.id.pwd, "wrong-password");
        click(login, R.id.loginBtn);
        // A wrong password must leave the app logged out.
        waitUntil("the server's answer", () -> "账号或密码错误".equals(toast()));
        assertFalse(YjmUserModel.isLogined());

        type(login, R.id.pwd, "yjm123456");
        click(login, R.id.loginBtn);
        waitUntil("login", YjmUserModel::isLogined);
        // The right password must log in as the seed account, whose ID the server reports.
        assertEquals(Long.valueOf(server.seedUserID()), YjmUserModel.getUserId());
        View me = meView((IndexActivity) back());
        waitUntil("the seed member's name", () -> "益小美".equals(text(me, R.id.name)));
    }

    /** J09: reset the password with an SMS code from the login screen; the next password login uses it. */
    @Test
    public void j09_resetPassword() {
        String mobile = registerAndLogin();
        // Local logout only, so the reset works on an account that still exists on the server.
        YjmUserModel.save(null, null);
        IndexActivity index = startAtMeTab();
        clickIn(meView(index), R.id.unloginLayout);
        SmsLoginActivity sms = openNext();
        click(sms, R.id.forgetpwdBtn);
        FindPwdActivity find = openNext();
        type(find, R.id.phone, mobile);
        click(find, R.id.sendCode);
        waitUntil("the SMS code", () -> server.smsCode(mobile, "2") != null);
        type(find, R.id.code, server.smsCode(mobile, "2"));
        type(find, R.id.newPwd, "newpass123");
        type(find, R.id.pwd, "newpass123");
        click(find, R.id.submitBtn);
        // The reset reports through a dialog, not a toast; tapping 确定 finishes the find-password
        // screen and starts password login, which is opened next.
        waitUntil("the reset", () -> ShadowDialog.getLatestDialog() != null && textIn(ShadowDialog.getLatestDialog(), "密码找回成功,请重新登录"));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(find.isFinishing());
        PwdLoginActivity login = openNext();
        passwordLogin(login, mobile, "newpass123");
    }

    /** J10: the security menu changes the login password; after logging out the new one logs in. */
    @Test
    public void j10_changePassword() {
        String mobile = registerAndLogin();
        SecurityActivity security = openSecurity();
        // The label reads 设置 before a password is set; after the change it must read 修改 once
        // back() shows the security screen again.
        assertEquals("登录密码设置", text(security.getWindow().getDecorView(), R.id.pwd));
        click(security, R.id.loginPwdLayout);
        UpdatePwdActivity update = openNext();
        click(update, R.id.sendCode);
        waitUntil("the SMS code", () -> server.smsCode(mobile, "3") != null);
        type(update, R.id.code, server.smsCode(mobile, "3"));
        type(update, R.id.newPwd, "changed123");
        type(update, R.id.pwd, "changed123");
        click(update, R.id.submitBtn);
        waitUntil("the change", update::isFinishing);
        assertEquals("登录密码修改", text(back().getWindow().getDecorView(), R.id.pwd));

        // Local logout, then a directly opened password screen, shows that the server now accepts
        // the new password.
        YjmUserModel.save(null, null);
        passwordLogin(open(new Intent(app(), PwdLoginActivity.class)), mobile, "changed123");
    }

    /** J11: the security menu sets the pay password; the server holds it. */
    @Test
    public void j11_payPassword() {
        String mobile = registerAndLogin();
        SecurityActivity security = openSecurity();
        assertEquals("支付密码设置", text(security.getWindow().getDecorView(), R.id.payPwd));
        click(security, R.id.payPwdLayout);
        PayPwdActivity pay = openNext();
        click(pay, R.id.sendCode);
        waitUntil("the SMS code", () -> server.smsCode(mobile, "7") != null);
        type(pay, R.id.code, server.smsCode(mobile, "7"));
        type(pay, R.id.pwd, "246810");
        type(pay, R.id.confirmPwd, "246810");
        click(pay, R.id.submitBtn);
        waitUntil("the change", () -> ShadowDialog.getLatestDialog() != null && textIn(ShadowDialog.getLatestDialog(), "支付密码设置成功"));
        // The server must hold the pay password exactly as typed.
        assertEquals("246810", server.payPassword(mobile));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("支付密码修改", text(back().getWindow().getDecorView(), R.id.payPwd));
    }

    /** J12: log out in the settings; user and ticket are gone and an account entry asks to log in. */
    @Test
    public void j12_logOut() {
        registerAndLogin();
        IndexActivity index = startAtMeTab();
        clickIn(meView(index), R.id.set);
        AppSetActivity set = openNext();
        assertEquals("退出登录", text(set.getWindow().getDecorView(), R.id.login));
        click(set, R.id.login);
        // Confirms the logout dialog; the settings screen must then finish, and both the user and
        // the ticket must be cleared.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        assertTrue(set.isFinishing());
        assertNull(YjmUserModel.getUser());
        assertNull(YksUserBaseModel.getInstance().getToken());

        View me = meView((IndexActivity) back());
        assertEquals(View.VISIBLE, me.findViewById(R.id.unloginLayout).getVisibility());
        // Check-in needs a login, so tapping the sign entry while logged out must open SMS login.
        clickIn(me, R.id.signLayout);
        assertTrue(openNext() instanceof SmsLoginActivity);
    }

    /** J13: the first check-in of the day adds beans and days; a second the same day is refused. */
    @Test
    public void j13_dailyCheckIn() {
        String mobile = registerAndLogin();
        IndexActivity index = startAtMeTab();
        clickIn(meView(index), R.id.signLayout);
        DailySignActivity sign = openNext();
        View root = sign.getWindow().getDecorView();
        // A new user starts at zero days, and the button offers today's check-in.
        waitUntil("check-in state", () -> "累签  0天".equals(text(root, R.id.checkDays)));
        assertEquals("今日打卡签到", text(root, R.id.signBtn));
        click(sign, R.id.signBtn);
        waitUntil("the check-in", () -> "累签  1天".equals(text(root, R.id.checkDays)));
        assertEquals("1个", text(root, R.id.goldenBeanNum));
        assertEquals("连签  1天", text(root, R.id.pileCheckDays));
        // The first check-in of the day must add exactly one bean on the server.
        assertEquals(1.0, server.golden(mobile), 0.001);

        // Leaving and reopening the screen makes it load its state from the server again.
        sign.onBackPressed();
        clickIn(meView((IndexActivity) back()), R.id.signLayout);
        DailySignActivity again = openNext();
        View root2 = again.getWindow().getDecorView();
        waitUntil("check-in state", () -> "累签  1天".equals(text(root2, R.id.checkDays)));
        // On the same day the button must be disabled, and its text must point to tomorrow.
        assertFalse(again.findViewById(R.id.signBtn).isEnabled());
        assertEquals("明日来打卡签到", text(root2, R.id.signBtn));
        // A direct API call must also be refused with the server's message, and the bean count
        // must stay at one.
        assertEquals("今日已签到", api("api/m/auth/user/check/v202004/add_user_check.ws", "{}", false));
        assertEquals(1.0, server.golden(mobile), 0.001);
    }

    /** J14: the profile uploads an avatar chosen in PictureSelector and saves nickname and sex. */
    @Test
    public void j14_profile() throws Exception {
        String mobile = registerAndLogin();
        IndexActivity index = startAtMeTab();
        waitUntil("user info", () -> "测试用户".equals(text(meView(index), R.id.name)));
        clickIn(meView(index), R.id.editImg);
        MyProfileActivity profile = openNext();
        View root = profile.getWindow().getDecorView();
        assertEquals("测试用户", text(root, R.id.nick));

        click(profile, R.id.avatarLayout);
        // Chooses the gallery in the avatar dialog, grants storage access, then hands the screen
        // the picked picture.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        allow(profile, Manifest.permission.READ_EXTERNAL_STORAGE);
        pick(profile);
        waitUntil("the avatar saved", () -> server.userDO(mobile).has("headUrl"));
        // The saved avatar address must point into the server's upload area.
        assertTrue(server.userDO(mobile).get("headUrl").getAsString().contains("/upload/"));
        // the picked picture is drawn, not the placeholder, although the splash was destroyed before
        ImageView avatar = profile.findViewById(R.id.avatar);
        waitUntil("the avatar drawn", () -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0) == PICKED_COLOR);

        click(profile, R.id.nicknameLayout);
        MyNickNameEditActivity nick = openNext();
        type(nick, R.id.name, "改名了");
        click(nick, R.id.submitBtn);
        waitUntil("the nickname saved", nick::isFinishing);
        // The nickname screen's result code and data are passed to the profile together with the
        // intent the profile started; this is how the profile's onActivityResult runs here.
        Intent started = Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(profile).receiveResult(started, Shadows.shadowOf(nick).getResultCode(), Shadows.shadowOf(nick).getResultIntent());
        // back() pops the finished nickname screen and resumes the profile.
        back();
        assertEquals("改名了", text(root, R.id.nick));
        assertEquals("改名了", server.userDO(mobile).get("nickName").getAsString());

        click(profile, R.id.sexLayout);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "男");
        // The sex choice is saved straight from the dialog, with no separate screen.
        waitUntil("the sex saved", () -> server.userDO(mobile).has("sex"));
        assertEquals("男", server.userDO(mobile).get("sex").getAsString());
        assertEquals("男", text(root, R.id.sex));
    }

    /** J15: the mentor screen uploads the picked QR image and saves it as parentQrCode. */
    @Test
    public void j15_mentorQr() throws Exception {
        String mobile = registerAndLogin();
        IndexActivity index = startAtMeTab();
        clickIn(meView(index), R.id.set);
        AppSetActivity set = openNext();
        click(set, R.id.teacherLayout);
        MyTeacherActivity teacher = openNext();
        // Submit stays disabled until a picture has been picked.
        assertFalse(teacher.findViewById(R.id.submitBtn).isEnabled());
        click(teacher, R.id.uploadLayout);
        allow(teacher, Manifest.permission.READ_EXTERNAL_STORAGE);
        pick(teacher);
        click(teacher, R.id.submitBtn);
        waitUntil("the QR code saved", () -> server.userDO(mobile).has("parentQrCode"));
        assertTrue(server.userDO(mobile).get("parentQrCode").getAsString().contains("/upload/"));
        // After saving, the button must return to disabled.
        waitUntil("submit done", () -> !teacher.findViewById(R.id.submitBtn).isEnabled());
    }

    /** J16: the team screen shows the team's numbers and pages through the users this user invited. */
    @Test
    public void j16_team() {
        registerAndLogin();
        YjmUser inviter = YjmUserModel.getUser();
        String ticket = YksUserBaseModel.getInstance().getToken();
        // Registers eleven invitees through the register screen, each with this user's ID as
        // invite code; the inviter's user and ticket were copied first so the session can be
        // restored afterwards.
        for (int i = 1; i <= 11; i++) {
            register("队员" + i, String.valueOf(inviter.getUserId()));
        }
        // back on the inviter's phone
        YjmUserModel.save(inviter, ticket);

        IndexActivity index = startAtMeTab();
        waitUntil("user info", () -> "测试用户".equals(text(meView(index), R.id.name)));
        clickIn(meView(index), R.id.groupDetail);
        MyTeamActivity team = openNext();
        View root = team.getWindow().getDecorView();
        // Both the direct and the total team counts must show all eleven invitees.
        waitUntil("team info", () -> "11人".equals(text(root, R.id.childCount)));
        assertEquals("11人", text(root, R.id.childTotalCount));
        RecyclerView list = team.findViewById(R.id.recyclerView);
        // The first page must show more than ten rows; reaching the end must then add exactly one
        // more.
        waitUntil("first page", () -> list.getAdapter().getItemCount() > 10);
        int firstPage = list.getAdapter().getItemCount();
        scrollToEnd(list);
        // 队员2 must be present after the first scroll, but 队员1 is expected only after the second
        // page arrives.
        assertTrue(textsOf(list).contains("队员2"));
        waitUntil("second page", () -> list.getAdapter().getItemCount() == firstPage + 1);
        scrollToEnd(list);
        assertTrue(textsOf(list).contains("队员1"));
    }

    /** Flings the list to its end, as a user does to load more. */
    private static void scrollToEnd(RecyclerView list) {
        // Smooth-scrolls to the last item; idling two seconds of Robolectric's clock lets the
        // scroll finish and lets any load-more work it triggers run.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    // ------------------------------------------------------------------ helpers

    /** The launcher start, then the me tab. */
    private IndexActivity startAtMeTab() {
        // The launch screen is opened as if from the home screen; it must start the next screen
        // and finish itself.
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app(), LaunchActivity.class.getName()));
        Intent next = Shadows.shadowOf(app()).getNextStartedActivity();
        assertNotNull("the launcher started nothing", next);
        // The finished launch controller is popped and destroyed here, so it does not stay in the
        // deque beneath the index screen.
        ActivityController<? extends Activity> launcher = screens.pop();
        assertTrue(launcher.get().isFinishing());
        launcher.pause().stop().destroy();
        IndexActivity index = open(next);
        // mebtn switches the index screen to the me tab, whose fragment meView then finds.
        click(index, R.id.mebtn);
        return index;
    }

    private static View meView(IndexActivity index) {
        // The first MeFragment among the fragments supplies the root view; if none is found the
        // test fails.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    /** Opens the screen as Android does: the current one is paused and stopped. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        // The deque holds the controllers top first; the current top is paused and stopped, as it
        // would be behind a newly started screen.
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        try {
            // The class comes from the intent's component, so the intent must be explicit; the
            // cast to T is unchecked, so a wrong expected type fails only where the result is
            // used.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the screen through create, start and resume before it is pushed as the
            // new top.
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            screens.push(c);
            // Idling the main looper runs any work the screen posted while starting.
            ShadowLooper.idleMainLooper();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the app started last. */
    private <T extends Activity> T openNext() {
        // Taking the next started intent removes it from the queue, so each started screen is
        // opened once and in order.
        Intent intent = Shadows.shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return open(intent);
    }

    /** Closes the finished screens on top and brings back the one below. */
    private Activity back() {
        // Pops and destroys every finished screen on top; there must be an unfinished screen
        // below, or peek returns null.
        while (screens.peek().get().isFinishing()) {
            screens.pop().pause().stop().destroy();
        }
        // restart then resume brings the uncovered screen back through onRestart and onResume, as
        // on Android.
        screens.peek().restart().resume();
        ShadowLooper.idleMainLooper();
        return screens.peek().get();
    }

    /** The user allows the permission that the screen asked for in the system's dialog. */
    private static void allow(Activity activity, String permission) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission asked for", request);
        // Only the first requested permission is compared with the expected one.
        assertEquals(permission, request.requestedPermissions[0]);
        // The grant is recorded with the application before the callback, so a later permission
        // check by the screen sees it held.
        Shadows.shadowOf(app()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        ShadowLooper.idleMainLooper();
    }

    /** The colour of the picked image, which no placeholder has. */
    private static final int PICKED_COLOR = 0xFF3366CC;

    /** Hands a picked image to the screen as PictureSelector does after its gallery and crop. */
    private static void pick(Activity activity) throws Exception {
        // The screen must have started a PictureSelector activity for a result; that request
        // intent is reused to address the reply.
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(picker.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        File file = new File(activity.getCacheDir(), "picked.png");
        // A 32 by 32 PNG filled with PICKED_COLOR is written to the screen's cache directory, so
        // any pixel read later identifies this picture.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PICKED_COLOR);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Marked as cut, with the same file as its cut path, so code reading either the original
        // or the cropped path gets this file.
        media.setCut(true);
        media.setCutPath(file.getPath());
        media.setMimeType("image/png");
        // The media list goes into the intent built by PictureSelector.putIntentResult and is
        // delivered with RESULT_OK as the reply to the picker request.
        Shadows.shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        ShadowLooper.idleMainLooper();
    }

    private static String decodeQr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Pixels are read as ARGB ints; HybridBinarizer turns them to black and white for
        // QRCodeReader, which throws if it finds no code.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** Logs in on the password screen and checks that the user is then logged in. */
    private static void passwordLogin(PwdLoginActivity login, String mobile, String password) {
        type(login, R.id.phone, mobile);
        type(login, R.id.pwd, password);
        click(login, R.id.loginBtn);
        waitUntil("password login", YjmUserModel::isLogined);
        // The logged-in user's mobile must match, which shows that this account, and not a
        // leftover session, logged in.
        assertEquals(mobile, YjmUserModel.getUser().getMobile());
    }

    /** Registers a user through the register screen with the invite code. */
    private static void register(String name, String inviteCode) {
        String mobile = newMobile();
        // launch is used instead of open, so the screens deque is left untouched.
        RegisterActivity register = launch(new Intent(app(), RegisterActivity.class));
        type(register, R.id.phone, mobile);
        click(register, R.id.sendCode);
        waitUntil("the SMS code", () -> server.smsCode(mobile, "1") != null);
        type(register, R.id.name, name);
        type(register, R.id.code, server.smsCode(mobile, "1"));
        type(register, R.id.invitCode, inviteCode);
        ((CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        click(register, R.id.submitBtn);
        waitUntil("registered", register::isFinishing);
    }

    /** The security menu, as a user opens it: me tab, settings, security. */
    private SecurityActivity openSecurity() {
        IndexActivity index = startAtMeTab();
        waitUntil("user info", () -> "测试用户".equals(text(meView(index), R.id.name)));
        clickIn(meView(index), R.id.set);
        AppSetActivity set = openNext();
        click(set, R.id.securityLayout);
        return openNext();
    }

    private static void clickIn(View root, int id) {
        // The click runs at once; idling the main looper then lets posted work, such as starting a
        // screen or showing a dialog, finish before the next step.
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        // The view must be a TextView; any other type fails with ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean textIn(Dialog dialog, String text) {
        // A dismissed dialog counts as not containing the text.
        return dialog.isShowing() && textsOf(dialog.getWindow().getDecorView()).contains(text);
    }

    /** Setup through the server's own API with this user's ticket: the datas of a successful answer. */
    private static JsonObject api(String path, String params) {
        JsonObject answer = call(path, params);
        // The whole answer is used as the failure message, so a refused setup call shows what the
        // server returned.
        assertTrue(answer.toString(), answer.get("success").getAsBoolean());
        // An answer without datas yields an empty object, so callers can chain on the result
        // without a null check.
        return answer.has("datas") ? answer.getAsJsonObject("datas") : new JsonObject();
    }

    /** The server's message for a call that it refuses. */
    private static String api(String path, String params, boolean success) {
        JsonObject answer = call(path, params);
        // Asserts that success matches the flag, then returns the server's message; j13 uses it
        // with false to read a refusal.
        assertEquals(success, answer.get("success").getAsBoolean());
        return answer.get("message").getAsString();
    }

    private static JsonObject call(String path, String params) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The form body carries data, which wraps params as the p field, and ticket, the
            // stored token, both URL-encoded as UTF-8; with no token stored URLEncoder.encode
            // throws, so these calls need a logged-in user.
            String body = "data=" + URLEncoder.encode("{\"p\":" + params + "}", "UTF-8")
                    + "&ticket=" + URLEncoder.encode(YksUserBaseModel.getInstance().getToken(), "UTF-8");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            // An HTTP error status makes getInputStream throw, so a refused request ends in the
            // AssertionError below rather than a parsed answer.
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
