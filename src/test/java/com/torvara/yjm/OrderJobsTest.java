/*
 * Drives the cart, order confirmation, payment, order list and shipment trace flows through the
 * app's own activities, checking both what the screens show and what the server records. Most
 * tests begin with registerAndLogin and then build their state either through the screens or
 * through api(), which posts with the app's http client as the logged-in user. Screens that the
 * app starts are picked up with launchNextStarted or peeked at, so a test clears the
 * started-activity queue before any click whose started screen it then reads. Views are found by
 * walking the whole tree with all(), and the row helpers climb from a matched view to the list row
 * that holds it. Every asynchronous answer is awaited with waitUntil, which keeps idling the main
 * looper.
 */
package com.torvara.yjm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzj.pass.dialog.PayPassView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.act.my.MyOrderListActivity;
import com.torvara.yjm.act.my.OrderDetailActivity;
import com.torvara.yjm.act.my.OrderPostalActivity;
import com.torvara.yjm.act.my.PaySuccessActivity;
import com.torvara.yjm.act.my.address.MyAddrAddActivity;
import com.torvara.yjm.act.my.address.MyAddrListActivity;
import com.torvara.yjm.act.other.PaySelectActivity;
import com.torvara.yjm.act.product.CartActivity;
import com.torvara.yjm.act.product.ConfirmOrderActivity;
import com.torvara.yjm.act.product.ProductDetailActivity;
import com.torvara.yjm.act.user.DailySignActivity;
import com.torvara.yjm.adapter.FragmentViewStatePageAdapter;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.widget.ProductSkuView;
import com.torvara.yjm.wxapi.WXPayEntryActivity;
import com.torvara.yjmbaselibrary.http.HttpClientHelper;
import com.torvara.yjmbaselibrary.http.HttpRespObjCallback;
import com.torvara.yjmbaselibrary.model.RespDataBase;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Cart, confirm order, pay, my orders and shipment tracking (J20-J24), through the app's screens against
 * the stand-in server's catalogue.
 */
public class OrderJobsTest extends JobTestBase {

    // ------------------------------------------------------------------ J20

    @Test
    public void cartGroupsByRegionFollowsEditsAndChecksOut() {
        // A newly registered user, so the cart holds only the three lines added below.
        registerAndLogin();
        // Products 101 and 301 are the towel and the oats, as placeOrder's later uses show; 102 is
        // the cup.
        addToCart(101L);
        addToCart(102L);
        addToCart(301L);

        // the cart tab of the home screen, lines grouped by region
        IndexActivity index = launch(new Intent(app(), IndexActivity.class));
        // The cart tab loads inside IndexActivity itself, so the wait polls the home screen's own
        // views.
        click(index, R.id.cartlayout);
        waitUntil("cart tab", () -> row(index, "有机燕麦片 1kg") != null);
        View list = row(index, "有机燕麦片 1kg");
        // Climbs from the matched line to its RecyclerView, so the collected texts cover only the
        // list and not the tab bar or header.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        List<String> texts = textsOf(list);
        // Texts come in tree order, so each region header must come before the product names it
        // groups.
        assertTrue(texts.toString(), texts.indexOf("精选好物") < texts.indexOf("竹纤维毛巾三条装")
                && texts.indexOf("健康食品") < texts.indexOf("有机燕麦片 1kg") && texts.contains("便携保温杯 500ml"));

        // A separate CartActivity, used from here on because the later helpers search its window.
        CartActivity cart = openCart();

        // quantity +1 on the towel, then delete the cup with a long press
        View towel = row(cart, "竹纤维毛巾三条装");
        // The plus tap sends the edit to the server; each poll below opens a fresh cart, so the
        // count it reads comes from a new load and not from the edited screen.
        towel.findViewById(R.id.plus).performClick();
        // numberOf returns -1 while the towel's line is missing, so the wait keeps polling until
        // the reloaded count reaches 2.
        waitUntil("cart edit", () -> numberOf(openCart(), "竹纤维毛巾三条装") == 2);
        // A long press opens a dialog; the looper is idled so the dialog exists before its delete
        // button is looked up.
        row(cart, "便携保温杯 500ml").performLongClick();
        ShadowLooper.idleMainLooper();
        clickIn(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.del);
        waitUntil("cart delete", () -> row(openCart(), "便携保温杯 500ml") == null);

        // the server's cart now holds towel x2 and oats x1
        CartActivity again = openCart();
        // A fresh load, so both counts reflect the server's cart and not the local adapter state.
        assertEquals(2, numberOf(again, "竹纤维毛巾三条装"));
        assertEquals(1, numberOf(again, "有机燕麦片 1kg"));

        // select the towel line and check out
        ((CheckBox) row(again, "竹纤维毛巾三条装").findViewById(R.id.productCheckBox)).performClick();
        ShadowLooper.idleMainLooper();
        // Only the checked line counts: two towels at 39.9 each give 79.8, and the oats line is
        // left out.
        assertEquals("79.8", ((TextView) again.findViewById(R.id.totalPrice)).getText().toString());
        click(again, R.id.settleBtn);
        // Settling starts the confirm-order screen with only the checked lines, which the two
        // checks below confirm.
        ConfirmOrderActivity confirm = launchNextStarted();
        assertFalse(confirm.isFinishing());
        assertTrue(textsOf(confirm.findViewById(R.id.productLayout)).contains("竹纤维毛巾三条装"));
        assertFalse(textsOf(confirm.findViewById(R.id.productLayout)).contains("有机燕麦片 1kg"));

        // this user has no address yet: the screen's own prompt, and submit asks for one
        waitUntil("no-address prompt", () -> dialogShows("您当前还未设置收货地址，请现在去设置"));
        // With no address, submitting is refused with a toast and no order is created.
        click(confirm, R.id.submitBtn);
        assertEquals("请先添加收货地址", toast());
    }

    // ------------------------------------------------------------------ J21

    @Test
    public void confirmOrderWithPickedAddressCouponAndBeansCreatesOrder() {
        // The mobile number is kept for the check-in wait, which reads this user's bean balance on
        // the server.
        String mobile = registerAndLogin();
        // 张三 with defaultFlag 1 becomes the default; 李四 below, with flag 2, is the alternative
        // that gets picked later.
        addAddress();
        api(ReqApi.My.ADD_MY_ADDRESS, "province", "上海市", "city", "上海市", "zone", "浦东新区", "addressInfo", "世纪大道2号",
                "receiver", "李四", "mobile", "13933334444", "defaultFlag", 2, "tags", "公司");
        // Coupon 1, received here, is the one that pickFirstCoupon later selects on the confirm
        // screen.
        api(ReqApi.Coupon.API_RECEIVE_COUPON, "couponID", 1);
        // One golden bean, which later takes one more unit off the price.
        dailyCheckIn(mobile);

        // Product 402 costs 19.9, the total before any coupon or bean is applied.
        ConfirmOrderActivity confirm = buyNow(402L);
        waitUntil("default address", () -> "张三".equals(text(confirm, R.id.name)));
        waitUntil("bean row", () -> confirm.findViewById(R.id.goldenBeanPayLayout).getVisibility() == View.VISIBLE);
        assertEquals("19.9", text(confirm, R.id.total2Price));

        // pick the other address
        click(confirm, R.id.addressLayout);
        // The address tap starts the list for a result; the test builds that list, taps 李四, and
        // then hands the list's result intent back to confirm, as Android would do on return.
        Intent pick = Shadows.shadowOf(confirm).getNextStartedActivityForResult().intent;
        MyAddrListActivity list = launch(pick);
        waitUntil("address list", () -> row(list, R.id.name, "李四") != null);
        row(list, R.id.name, "李四").findViewById(R.id.rootLayout).performClick();
        Shadows.shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(list).getResultIntent());
        assertEquals("李四", text(confirm, R.id.name));

        // pick the coupon in the sheet, then use the bean
        pickFirstCoupon(confirm);
        // The coupon takes 10 off: 19.9 − 10 = 9.9. Checking the bean box then takes 1 more: 9.9 −
        // 1 = 8.9.
        assertEquals("9.9", text(confirm, R.id.total2Price));
        ((CheckBox) confirm.findViewById(R.id.checkBox)).setChecked(true);
        assertEquals("8.9", text(confirm, R.id.total2Price));

        // submit: the order is created and the pay screen asks the server for its amount
        Shadows.shadowOf(app()).clearNextStartedActivities();
        click(confirm, R.id.submitBtn);
        waitUntil("pay screen", () -> Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        Intent payIntent = Shadows.shadowOf(app()).peekNextStartedActivity();
        // Order status 1 marks an unpaid order, 2 a paid one and 5 a received one, as the tests in
        // this class use them.
        long orderID = payIntent.getLongExtra("orderID", 0);
        assertEquals(Integer.valueOf(1), server.orderStatus(orderID));
        PaySelectActivity pay = launchNextStarted();
        waitUntil("payable amount", () -> text(pay, R.id.price).length() > 0);
        // The pay screen asks the server for the amount, and the answer matches the discount
        // computed locally.
        assertEquals("8.9", text(pay, R.id.price));
    }


    /** A coupon sheet open when the page is recreated (a rotation) closes, and the page offers it again. */
    @Test
    public void couponSheetOpenWhenThePageIsRecreatedCloses() {
        registerAndLogin();
        addAddress();
        api(ReqApi.Coupon.API_RECEIVE_COUPON, "couponID", 1);
        // A controller is built from the intent that buyNow's screen received, so that recreate()
        // can be driven on it.
        ActivityController<ConfirmOrderActivity> ctl = Robolectric.buildActivity(ConfirmOrderActivity.class, buyNow(402L).getIntent()).setup();
        waitUntil("coupons", () -> "请选择".equals(text(ctl.get(), R.id.couponDesc)));
        click(ctl.get(), R.id.couponDesc);
        ShadowLooper.idleMainLooper();
        // The sheet is a dialog fragment found by its tag, which proves it is open before the
        // recreation.
        assertNotNull(ctl.get().getSupportFragmentManager().findFragmentByTag("couponSelectFragmentDialog"));

        // recreate() destroys the activity and returns a new instance, so everything after this
        // uses confirm and not ctl's old screen.
        ConfirmOrderActivity confirm = ctl.recreate().get();
        ShadowLooper.idleMainLooper();
        // The sheet is not restored on the new page, yet the coupon can still be picked again
        // below.
        assertNull(confirm.getSupportFragmentManager().findFragmentByTag("couponSelectFragmentDialog"));
        pickFirstCoupon(confirm);
        assertEquals("9.9", text(confirm, R.id.total2Price));
    }

    /** The default address that the user makes no longer default is not kept for the next order. */
    @Test
    public void addressNoLongerDefaultIsNotKeptForTheNextOrder() {
        registerAndLogin();
        addAddress();
        // The first order loads 建国路1号 as the default, so the app has already seen that address
        // before it is edited.
        ConfirmOrderActivity first = buyNow(301L);
        waitUntil("default address", () -> "建国路1号".equals(text(first, R.id.addr)));

        // A controller is kept so the list can later be sent through pause, stop, restart, start
        // and resume.
        ActivityController<MyAddrListActivity> listCtl = Robolectric.buildActivity(MyAddrListActivity.class,
                new Intent(app(), MyAddrListActivity.class)).setup();
        MyAddrListActivity list = listCtl.get();
        waitUntil("address list", () -> row(list, R.id.name, "张三") != null);
        // Cleared so that launchNextStarted returns the edit screen the tap starts.
        Shadows.shadowOf(app()).clearNextStartedActivities();
        row(list, R.id.name, "张三").findViewById(R.id.editLayout).performClick();
        MyAddrAddActivity edit = launchNextStarted();
        type(edit, R.id.addr, "建国路2号");
        // Changes the street and taps the default switch, so the address is saved as no longer
        // default.
        click(edit, R.id.switchBtn);
        click(edit, R.id.submitBtn);
        waitUntil("saved", () -> dialogShows("修改成功"));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Cycles the list to the background and back, as happens when the edit screen closes,
        // giving it the chance to reload.
        listCtl.pause().stop().restart().start().resume();
        // The list row joins the region with the street, so the full text is matched here.
        waitUntil("edited address listed", () -> row(list, R.id.addr, "北京市朝阳区建国路2号") != null);

        ConfirmOrderActivity next = buyNow(301L);
        waitUntil("address", () -> text(next, R.id.addr).length() > 0);
        // The new order shows the edited street and not the 建国路1号 held from the first order.
        assertEquals("建国路2号", text(next, R.id.addr));
    }

    /** The next account on the phone orders to its own default address, not to the one before it. */
    @Test
    public void nextAccountGetsItsOwnDefaultAddress() {
        registerAndLogin();
        addAddress();
        ConfirmOrderActivity first = buyNow(301L);
        waitUntil("default address", () -> "建国路1号".equals(text(first, R.id.addr)));

        // A second registration logs a new user in on the same app, and api() below runs as that
        // user.
        registerAndLogin();
        api(ReqApi.My.ADD_MY_ADDRESS, "province", "北京市", "city", "北京市", "zone", "朝阳区", "addressInfo", "人民路9号",
                "receiver", "李四", "mobile", "13933334444", "defaultFlag", 1, "tags", "家");
        ConfirmOrderActivity next = buyNow(301L);
        waitUntil("address", () -> text(next, R.id.addr).length() > 0);
        // The second user's own default, not the first account's 建国路1号.
        assertEquals("人民路9号", text(next, R.id.addr));
    }

    /** A coupon that covers the whole price: the order is paid on creation and the pay-success page opens. */
    @Test
    public void fullyCoveredOrderOpensPaySuccess() {
        registerAndLogin();
        addAddress();
        api(ReqApi.Coupon.API_RECEIVE_COUPON, "couponID", 1);
        // Product 401 is fully covered by coupon 1, so the payable total drops to 0.
        ConfirmOrderActivity confirm = buyNow(401L);
        waitUntil("address and coupons", () -> "张三".equals(text(confirm, R.id.name)) && "请选择".equals(text(confirm, R.id.couponDesc)));
        click(confirm, R.id.couponDesc);
        waitUntil("coupon rows", () -> row(confirm.getSupportFragmentManager().findFragmentByTag("couponSelectFragmentDialog").getView(), R.id.couponTypeStr) != null);
        row(confirm.getSupportFragmentManager().findFragmentByTag("couponSelectFragmentDialog").getView(), R.id.couponTypeStr).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0", text(confirm, R.id.total2Price));
        Shadows.shadowOf(app()).clearNextStartedActivities();
        click(confirm, R.id.submitBtn);
        // With nothing to pay, the app starts the pay-success page straight after creating the
        // order, skipping the pay screen.
        waitUntil("pay-success page", () -> Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        PaySuccessActivity success = launchNextStarted();
        // Tab 2 sits between to pay (1) and to receive (3) and lists the order that is already
        // paid.
        MyOrderListActivity orders = launch(new Intent(app(), MyOrderListActivity.class).putExtra("defaultIndex", 2));
        assertNotNull(row(waitForOrders(orders, 2, 1), R.id.content, "新人福利 抽纸6包"));
        // The success page's button opens my orders.
        click(success, R.id.button);
        assertEquals(MyOrderListActivity.class.getName(), Shadows.shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ J22

    @Test
    public void payCartOrderWithBeansAndPayPassword() {
        String mobile = registerAndLogin();
        addAddress();
        setPayPassword(mobile);
        // Credits 50 beans; paying 29.9 with them leaves 50 − 29.9 = 20.1, which is checked below.
        server.credit(mobile, 50, 0);
        addToCart(301L);
        CartActivity cart = openCart();
        ((CheckBox) row(cart, "有机燕麦片 1kg").findViewById(R.id.productCheckBox)).performClick();
        click(cart, R.id.settleBtn);
        ConfirmOrderActivity confirm = launchNextStarted();
        waitUntil("address", () -> "张三".equals(text(confirm, R.id.name)));
        click(confirm, R.id.submitBtn);
        waitUntil("pay screen", () -> Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        long orderID = Shadows.shadowOf(app()).peekNextStartedActivity().getLongExtra("orderID", 0);
        PaySelectActivity pay = launchNextStarted();
        waitUntil("payable amount", () -> text(pay, R.id.price).length() > 0);
        assertEquals("29.9", text(pay, R.id.price));
        // The countdown reads 29 or 30 minutes depending on how many seconds have passed since the
        // order was created.
        assertTrue(text(pay, R.id.leftTime), text(pay, R.id.leftTime).matches("请在(29|30)分\\d+秒内完成支付，超时订单自动取消"));

        // beans, with a wrong pay password first: the server's message
        click(pay, R.id.goldenBeanPayLayout);
        // Bean payment asks for the pay password in a dialog that holds a PayPassView.
        click(pay, R.id.submitBtn);
        waitUntil("pay-password dialog", () -> findFirst(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PayPassView.class) != null);
        PayPassView pass = findFirst(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PayPassView.class);
        // Taps each digit on the dialog's own keypad, the way a user enters the code.
        typePass(pass, "111111");
        // The server's message may arrive either as a toast or as a dialog, and both are accepted.
        waitUntil("wrong-password message", () -> "支付密码错误".equals(toast()) || dialogShows("支付密码错误"));
        // The wrong password leaves the order unpaid.
        assertEquals(Integer.valueOf(1), server.orderStatus(orderID));
        // Six delete taps clear the six wrong digits before the right code is typed.
        for (int i = 0; i < 6; i++) {
            tapText(pass, "删除");
        }
        // Cleared so that the peek below sees the order list started after paying.
        Shadows.shadowOf(app()).clearNextStartedActivities();
        typePass(pass, "123456");
        waitUntil("paid", () -> server.orderStatus(orderID) == 2);
        // 50 − 29.9 = 20.1 beans are left; the tolerance absorbs floating-point rounding.
        assertEquals(20.1, server.golden(mobile), 0.001);
        waitUntil("order list", () -> Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(MyOrderListActivity.class.getName(), Shadows.shadowOf(app()).peekNextStartedActivity().getComponent().getClassName());
    }



    /**
     * Neither third-party payment completes here, so the order must stay at status 1 after both
     * attempts.
     */
    @Test
    public void alipayAndWeChatEndUnpaid() {
        registerAndLogin();
        addAddress();
        long orderID = placeOrder(301L);
        // Registers package infos with a signature so the package manager reports both apps as
        // installed, which lets the pay paths run.
        install("com.eg.android.AlipayGphone");
        install("com.tencent.mm");

        // Alipay: the real SDK's PayTask.payV2 answers without a payment
        PaySelectActivity pay = launch(new Intent(app(), PaySelectActivity.class).putExtra("orderID", orderID));
        waitUntil("payable amount", () -> text(pay, R.id.price).length() > 0);
        // Alipay is the method selected by default.
        assertTrue(((CheckBox) pay.findViewById(R.id.aliCheckBox)).isChecked());
        Shadows.shadowOf(app()).clearNextStartedActivities();
        click(pay, R.id.submitBtn);
        waitUntil("Alipay's answer", () -> "支付失败".equals(toast()));
        // After the failure the app still opens my orders.
        assertEquals(MyOrderListActivity.class.getName(), Shadows.shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Integer.valueOf(1), server.orderStatus(orderID));

        // WeChat: the request goes to the open SDK; WeChat's answer (cancelled) comes back through WXPayEntryActivity
        ActivityController<PaySelectActivity> wx = Robolectric.buildActivity(PaySelectActivity.class,
                new Intent(app(), PaySelectActivity.class).putExtra("orderID", orderID)).setup();
        waitUntil("payable amount", () -> text(wx.get(), R.id.price).length() > 0);
        click(wx.get(), R.id.weChatPayLayout);
        assertTrue(((CheckBox) wx.get().findViewById(R.id.weChatCheckBox)).isChecked());
        click(wx.get(), R.id.submitBtn);
        // The loading dialog closes once the request has been handed to the open SDK.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil("WeChat called", () -> !loading.isShowing());
        // Pauses the screen as leaving for WeChat would, so that resume later delivers the result.
        wx.pause();
        // Builds the cancelled PayResp that WeChat returns and addresses it to WXPayEntryActivity
        // through the open SDK's channel.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        Shadows.shadowOf(app()).clearNextStartedActivities();
        // send starts an activity intent, which launchNextStarted then builds into the entry
        // screen.
        assertTrue(MMessageActV2.send(app(), args));
        Activity entry = launchNextStarted();
        // The entry screen handles the answer and finishes itself.
        assertTrue(entry.isFinishing());
        // Reset so that the toast read below can only come from the resume.
        ShadowToast.reset();
        wx.resume();
        ShadowLooper.idleMainLooper();
        // Back on the pay screen, the cancellation is reported as a toast and the order stays
        // unpaid.
        assertEquals("支付取消", toast());
        assertEquals(Integer.valueOf(1), server.orderStatus(orderID));
    }

    // ------------------------------------------------------------------ J23

    @Test
    public void myOrdersByStatusPayFromDetailAndConfirmReceipt() {
        String mobile = registerAndLogin();
        addAddress();
        setPayPassword(mobile);
        // 100 beans are enough for the towel order paid below.
        server.credit(mobile, 100, 0);
        long towel = placeOrder(101L);
        long oats = placeOrder(301L);

        // "to pay" tab: both; the towel's detail pays it
        MyOrderListActivity unpaid = launch(new Intent(app(), MyOrderListActivity.class).putExtra("defaultIndex", 1));
        // Tab 1, to pay, lists both unpaid orders.
        View page = waitForOrders(unpaid, 1, 2);
        Shadows.shadowOf(app()).clearNextStartedActivities();
        row(page, R.id.content, "竹纤维毛巾三条装").performClick();
        OrderDetailActivity detail = launchNextStarted();
        waitUntil("detail", () -> "待支付".equals(text(detail, R.id.orderStatus)));
        // An unpaid order's detail offers to pay, and its button opens the pay screen.
        assertEquals("去支付", text(detail, R.id.button));
        click(detail, R.id.button);
        PaySelectActivity pay = launchNextStarted();
        payWithBeans(pay);
        waitUntil("paid", () -> server.orderStatus(towel) == 2);
        // Paying the towel leaves the oats order unpaid.
        assertEquals(Integer.valueOf(1), server.orderStatus(oats));

        // shipped: listed under "to receive"; confirming receipt moves it to "done"
        assertTrue(server.shipOrder(towel));
        MyOrderListActivity toReceive = launch(new Intent(app(), MyOrderListActivity.class).putExtra("defaultIndex", 3));
        page = waitForOrders(toReceive, 3, 1);
        assertNotNull(row(page, R.id.content, "竹纤维毛巾三条装"));
        Shadows.shadowOf(app()).clearNextStartedActivities();
        row(page, R.id.content, "竹纤维毛巾三条装").performClick();
        OrderDetailActivity shipped = launchNextStarted();
        waitUntil("shipped detail", () -> "待收货".equals(text(shipped, R.id.orderStatus)));
        click(shipped, R.id.button);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我已收到");
        // Status 5 means receipt is confirmed; the detail screen then refreshes on its own to show
        // the finished state.
        waitUntil("receipt confirmed", () -> server.orderStatus(towel) == 5);
        waitUntil("detail refreshed", () -> "交易成功".equals(text(shipped, R.id.orderStatus)));
        MyOrderListActivity done = launch(new Intent(app(), MyOrderListActivity.class).putExtra("defaultIndex", 4));
        // Tab 4, done, now lists the received order.
        assertNotNull(row(waitForOrders(done, 4, 1), R.id.content, "竹纤维毛巾三条装"));
    }

    /** The "to receive" list, empty when opened, confirms receipt of an order that a pull brings in. */
    @Test
    public void orderShippedAfterTheListOpenedIsConfirmedFromTheList() {
        // paidOrder registers its own user, so this test needs no setup of its own.
        long orderID = paidOrder(301L);
        MyOrderListActivity toReceive = launch(new Intent(app(), MyOrderListActivity.class).putExtra("defaultIndex", 3));
        ViewPager pager = toReceive.findViewById(R.id.viewPager);
        // The page fragment at index 3 of the adapter holds the to-receive list.
        XRecyclerView list = ((FragmentViewStatePageAdapter) pager.getAdapter()).getFragments().get(3).getView().findViewById(R.id.recyclerView);
        // An adapter set on the list means the first, empty load has finished before the order
        // ships.
        waitUntil("the empty list", () -> list.getAdapter() != null);
        assertTrue(server.shipOrder(orderID));
        // A synthetic 600-pixel downward drag on the list triggers a pull-to-refresh, which brings
        // in the shipped order.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 0, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, 600, 0));
        View page = waitForOrders(toReceive, 3, 1);
        // The row's own button confirms receipt without opening the detail screen.
        row(page, R.id.content, "有机燕麦片 1kg").findViewById(R.id.button).performClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我已收到");
        waitUntil("receipt confirmed", () -> server.orderStatus(orderID) == 5);
    }

    // ------------------------------------------------------------------ J24

    @Test
    public void shipmentTraceShownAsTimeline() {
        long orderID = paidOrder(301L);
        assertTrue(server.shipOrder(orderID));

        OrderDetailActivity detail = launch(new Intent(app(), OrderDetailActivity.class).putExtra("orderID", orderID));
        waitUntil("detail", () -> "待收货".equals(text(detail, R.id.orderStatus)));
        Shadows.shadowOf(app()).clearNextStartedActivities();
        click(detail, R.id.expressLayout);
        OrderPostalActivity postal = launchNextStarted();
        // The trace has exactly two entries once it has loaded.
        waitUntil("trace", () -> ((RecyclerView) postal.findViewById(R.id.recyclerView)).getChildCount() == 2);
        assertEquals("在途中", text(postal, R.id.status));
        assertEquals("承运公司：圆通速递", text(postal, R.id.expressName));
        List<String> trace = textsOf(postal.findViewById(R.id.recyclerView));
        // Newest first: the forwarding step is listed above the pick-up step.
        assertTrue(trace.toString(), trace.indexOf("快件已发往北京市") >= 0
                && trace.indexOf("快件已发往北京市") < trace.indexOf("商家已发货，快递员已揽件"));
    }

    // ------------------------------------------------------------------ helpers

    /** Buy now, one piece of the first SKU, submitted on the confirm-order screen: the new order's id. */
    private static long placeOrder(long productID) {
        // Needs a default address named 张三, which every caller adds beforehand.
        ConfirmOrderActivity confirm = buyNow(productID);
        waitUntil("address", () -> "张三".equals(text(confirm, R.id.name)));
        Shadows.shadowOf(app()).clearNextStartedActivities();
        click(confirm, R.id.submitBtn);
        waitUntil("order created", () -> Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        // Reads with getNextStartedActivity, which consumes the pay screen's intent so a later
        // launchNextStarted does not pick it up; the extra's default of 0 makes the check below
        // fail if no id came back.
        long orderID = Shadows.shadowOf(app()).getNextStartedActivity().getLongExtra("orderID", 0);
        assertTrue(orderID > 0);
        return orderID;
    }

    /** A new user's order of the product, paid with beans: its id. */
    private static long paidOrder(long productID) {
        // Registers a new user each time, with the address, pay password and 100 beans in place
        // before the order.
        String mobile = registerAndLogin();
        addAddress();
        setPayPassword(mobile);
        server.credit(mobile, 100, 0);
        long orderID = placeOrder(productID);
        // Builds the pay screen directly, because placeOrder already consumed the one the app
        // started.
        payWithBeans(launch(new Intent(app(), PaySelectActivity.class).putExtra("orderID", orderID)));
        waitUntil("paid", () -> server.orderStatus(orderID) == 2);
        return orderID;
    }

    /** Pays on the pay screen with golden beans and the pay password 123456. */
    private static void payWithBeans(PaySelectActivity pay) {
        waitUntil("payable amount", () -> text(pay, R.id.price).length() > 0);
        click(pay, R.id.goldenBeanPayLayout);
        click(pay, R.id.submitBtn);
        waitUntil("pay-password dialog", () -> findFirst(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PayPassView.class) != null);
        // The dialog and its keypad come from the latest dialog, the one opened by submit.
        typePass(findFirst(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PayPassView.class), "123456");
        // the app's answer closes the pay page and opens my orders
        waitUntil("pay page closed", pay::isFinishing);
    }

    /** The view of the order list's page at index once it shows count orders. */
    private static View waitForOrders(MyOrderListActivity list, int index, int count) {
        // A page's view stays null until its fragment is created, so each poll fetches it again.
        ViewPager pager = list.findViewById(R.id.viewPager);
        waitUntil("orders of tab " + index, () -> {
            View v = ((FragmentViewStatePageAdapter) pager.getAdapter()).getFragments().get(index).getView();
            // Order count is the number of visible order-number views on the page.
            return v != null && rows(v, R.id.orderNo) == count;
        });
        return ((FragmentViewStatePageAdapter) pager.getAdapter()).getFragments().get(index).getView();
    }

    /**
     * Counts visible views with the id anywhere under root, not only direct rows of a list.
     */
    private static int rows(View root, int id) {
        int n = 0;
        for (View v : all(root)) {
            if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
                n++;
            }
        }
        return n;
    }

    /**
     * Only the package name and a signature are set; this is enough for the package manager to
     * list the app.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature("00")};
        Shadows.shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * The address the helpers expect: receiver 张三, made default with defaultFlag 1.
     */
    private static void addAddress() {
        api(ReqApi.My.ADD_MY_ADDRESS, "province", "北京市", "city", "北京市", "zone", "朝阳区", "addressInfo", "建国路1号",
                "receiver", "张三", "mobile", "13911112222", "defaultFlag", 1, "tags", "家");
    }

    /**
     * Each character is tapped on the keypad by its label; the looper is idled after the last
     * digit so the submission goes out.
     */
    private static void typePass(PayPassView pass, String digits) {
        for (char c : digits.toCharArray()) {
            tapText(pass, String.valueOf(c));
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Looks only at the latest dialog, and only while it is still showing.
     */
    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && textsOf(d.getWindow().getDecorView()).contains(text);
    }

    /** Calls the server through the app's own http client as the logged-in user; fails on a failed answer. */
    private static void api(String url, Object... kv) {
        // kv alternates keys and values: even places hold String keys and odd places their values;
        // an odd length throws on the missing value.
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put((String) kv[i], kv[i + 1]);
        }
        AtomicReference<String> answer = new AtomicReference<>();
        // The anonymous TypeToken subclass carries the RespDataBase type used to parse the answer.
        HttpClientHelper.doPost(url, params, new TypeToken<RespDataBase>() {
        }.getType(), 0, true, new HttpRespObjCallback() {
            @Override
            public void onSuccess(Map<String, Object> p, RespDataBase obj, int tag) {
                // Records "ok" on success, "null" for an empty body, and the server's message
                // otherwise, so a failed assertion shows the cause.
                answer.set(obj != null && obj.isSuccess() ? "ok" : obj == null ? "null" : obj.getMessage());
            }

            @Override
            public void onFail(int errorCode, String message, int tag) {
                // A null message leaves the answer unset, and the wait then times out instead of
                // failing here.
                answer.set(message);
            }
        });
        waitUntil(url, () -> answer.get() != null);
        // Any answer other than "ok" fails the calling test with that answer as the message.
        assertEquals("ok", answer.get());
    }

    /** One bean from the daily check-in screen. */
    private static void dailyCheckIn(String mobile) {
        // The sign button is enabled only after the screen has loaded, so the wait comes before
        // the tap.
        DailySignActivity sign = launch(new Intent(app(), DailySignActivity.class));
        waitUntil("check-in screen", () -> sign.findViewById(R.id.signBtn).isEnabled());
        click(sign, R.id.signBtn);
        // Expects a balance of exactly one bean, so this must be the user's first bean.
        waitUntil("check-in", () -> server.golden(mobile) == 1.0);
    }

    /** Buy now from the product's detail screen, first SKU, one piece: the confirm-order screen. */
    private static ConfirmOrderActivity buyNow(long productID) {
        ProductDetailActivity detail = launch(new Intent(app(), ProductDetailActivity.class).putExtra("productID", productID));
        // The loading view turns GONE once the product has loaded, and the buy button is clicked
        // only after that.
        waitUntil("product detail", () -> detail.findViewById(R.id.loading).getVisibility() == View.GONE);
        click(detail, R.id.buyBtn);
        // The buy button opens a dialog sheet; its content view is the root for the lookups below.
        View sheet = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The first child of the SKU view is the first SKU option, which must be selected before
        // the sheet's buy button.
        findFirst(sheet, ProductSkuView.class).getChildAt(0).performClick();
        clickIn(sheet, R.id.sheetBuyBtn);
        // Returns the confirm-order screen that the sheet's buy button started.
        return launchNextStarted();
    }

    /** Opens the coupon sheet once its coupons have loaded and taps the first one. */
    private static void pickFirstCoupon(ConfirmOrderActivity confirm) {
        // The field reads 请选择 only once the coupons have loaded, so the sheet opens with rows to
        // tap.
        waitUntil("coupons", () -> "请选择".equals(text(confirm, R.id.couponDesc)));
        click(confirm, R.id.couponDesc);
        waitUntil("coupon rows", () -> row(confirm.getSupportFragmentManager().findFragmentByTag("couponSelectFragmentDialog").getView(), R.id.couponTypeStr) != null);
        row(confirm.getSupportFragmentManager().findFragmentByTag("couponSelectFragmentDialog").getView(), R.id.couponTypeStr).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Trimmed, so the exact comparisons elsewhere ignore padding spaces.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /** The list row (a direct child of a RecyclerView) holding a view with this id (and text, when given). */
    private static View row(Activity activity, int id, String text) {
        return row(activity.getWindow().getDecorView(), id, text);
    }

    private static View row(View root, int id) {
        return row(root, id, null);
    }

    /**
     * Takes the first matching view in tree order and climbs to the child of its RecyclerView;
     * when that first match is not inside a list the result is null, even if a later match is. A
     * text argument requires the view to be a TextView.
     */
    private static View row(View root, int id, String text) {
        for (View v : all(root)) {
            if (v.getId() == id && (text == null || text.equals(((TextView) v).getText().toString().trim()))) {
                View p = v;
                while (p.getParent() instanceof View && !(p.getParent() instanceof RecyclerView)) {
                    p = (View) p.getParent();
                }
                return p.getParent() instanceof RecyclerView ? p : null;
            }
        }
        return null;
    }

    /** Adds one piece of the product's first SKU to the cart through its detail screen's SKU sheet. */
    private static void addToCart(long productID) {
        // The same sheet as in buyNow, confirmed with its add-to-cart button instead.
        ProductDetailActivity detail = launch(new Intent(app(), ProductDetailActivity.class).putExtra("productID", productID));
        waitUntil("product detail", () -> detail.findViewById(R.id.loading).getVisibility() == View.GONE);
        click(detail, R.id.addToCartBtn);
        View sheet = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        findFirst(sheet, ProductSkuView.class).getChildAt(0).performClick();
        // Reset so the wait sees this add's success toast and not one left over from an earlier
        // add.
        ShadowToast.reset();
        clickIn(sheet, R.id.sheetAddToCartBtn);
        waitUntil("added to cart", () -> "加入购物车成功".equals(toast()));
    }

    /**
     * Waits until the list has at least one child, so an empty cart makes this wait time out.
     */
    private static CartActivity openCart() {
        CartActivity cart = launch(new Intent(app(), CartActivity.class));
        waitUntil("cart list", () -> {
            ViewGroup list = cart.findViewById(R.id.recyclerView);
            return list.getChildCount() > 0;
        });
        return cart;
    }

    /** The cart line (list_cart_item) that shows this product name, or null. */
    private static View row(Activity activity, String productName) {
        // Compares the name without trimming, then climbs until a view contains the line's check
        // box, which marks a whole cart line.
        for (View v : all(activity.getWindow().getDecorView())) {
            if (v.getId() == R.id.productName && v instanceof TextView && productName.equals(((TextView) v).getText().toString())) {
                View p = v;
                while (p.findViewById(R.id.productCheckBox) == null) {
                    p = (View) p.getParent();
                }
                return p;
            }
        }
        return null;
    }

    /**
     * Returns -1 when no line shows the name, so wait conditions keep polling until the line
     * appears.
     */
    private static int numberOf(Activity activity, String productName) {
        View r = row(activity, productName);
        return r == null ? -1 : Integer.parseInt(((TextView) r.findViewById(R.id.number)).getText().toString());
    }

    /**
     * Unlike the base class's click, there is no enabled check here; the view only has to exist.
     */
    private static void clickIn(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first pre-order including hidden views, so callers that care about visibility check it
     * themselves.
     */
    private static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * The first view of the class in that same order, or null.
     */
    private static <T extends View> T findFirst(View root, Class<T> cls) {
        for (View v : all(root)) {
            if (cls.isInstance(v)) {
                return cls.cast(v);
            }
        }
        return null;
    }
}
