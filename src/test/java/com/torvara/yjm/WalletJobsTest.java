/*
 * Robolectric tests that drive the wallet, bank card, address and red envelope screens the way a
 * user would, against a test server reached through `server`. Each test registers and logs in,
 * then enters a screen from the me tab of a freshly launched home screen. It fills in views, taps
 * them and waits for server replies with waitUntil before asserting on visible texts, dialogs,
 * toasts and the server's balances. Screens the app starts are read from the shadow application's
 * queue of started intents, so a tap must come before launchNextStarted or nextController.
 * Balances are set up by fund, which posts straight to the server's HTTP endpoints as a seed
 * member.
 */
package com.torvara.yjm;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.act.my.MyBillActivity;
import com.torvara.yjm.act.my.MyRedEnvelopesActivity;
import com.torvara.yjm.act.my.address.MyAddrAddActivity;
import com.torvara.yjm.act.my.address.MyAddrListActivity;
import com.torvara.yjm.act.my.bankcard.MyBankCardAddActivity;
import com.torvara.yjm.act.my.bankcard.MyBankCardListActivity;
import com.torvara.yjm.act.my.wallet.GetCashActivity;
import com.torvara.yjm.act.my.wallet.MyGetCashQueryActivity;
import com.torvara.yjm.act.my.wallet.MyScoreQueryActivity;
import com.torvara.yjm.act.my.wallet.MyTransferQueryActivity;
import com.torvara.yjm.act.my.wallet.TransferActivity;
import com.torvara.yjm.act.user.PayPwdActivity;
import com.torvara.yjm.adapter.FragmentViewStatePageAdapter;
import com.torvara.yjm.fragment.BaseFragment;
import com.torvara.yjm.model.my.AddressModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The wallet, bank card, address and red envelope jobs (J28..J35), each from the me tab of a new user.
 */
public class WalletJobsTest extends JobTestBase {

    /**
     * Funds 123 golden beans, so both wallet entries should show score 0, golden beans 123 and
     * diamonds 0, in the order balances reads them. The walletDetail entry is asserted right after
     * setup, so its values must already be on screen. The second entry loads its own values, hence
     * the wait before its assertion.
     */
    @Test
    public void j28WalletShowsTheServersBalances() {
        String mobile = registerAndLogin();
        fund(mobile, 123);
        Activity wallet = fromMeTab(R.id.walletDetail);
        assertEquals(Arrays.asList("0", "123", "0"), balances(wallet));
        Activity own = fromMeTab(R.id.chengZhangZhiLayout);
        waitUntil("the wallet's own request", () -> balances(own).contains("123"));
        assertEquals(Arrays.asList("0", "123", "0"), balances(own));
    }

    /**
     * Reads the three balance texts in a fixed order: score, goldbean, diamond. j28 compares the
     * whole list and j32 reads position 1, the golden beans.
     */
    private static List<String> balances(Activity wallet) {
        return Arrays.asList(((TextView) wallet.findViewById(R.id.score)).getText().toString(),
                ((TextView) wallet.findViewById(R.id.goldbean)).getText().toString(),
                ((TextView) wallet.findViewById(R.id.diamond)).getText().toString());
    }

    /**
     * Page 0 is 全部, page 1 the list to claim from and page 2 the claimed list, as the waits below
     * expect. Pages 0 and 1 each first offer two 领取 buttons. Claiming one on page 1 leaves one
     * there, credits the server with 5 golden beans and shows the envelope on page 2 with a 去使用
     * button.
     */
    @Test
    public void j35ClaimingARedEnvelopeMovesItAndAddsItsBeans() {
        String mobile = registerAndLogin();
        MyRedEnvelopesActivity act = fromMeTab(R.id.vip1Layout);
        ViewPager pager = act.findViewById(R.id.viewPager);
        // The adapter's fragment list is taken once, but each page's view is read anew inside
        // every wait. A page's view can be null until the pager creates it, and buttons treats
        // null as no buttons.
        List<BaseFragment> pages = ((FragmentViewStatePageAdapter) pager.getAdapter()).getFragments();
        pager.setCurrentItem(1);
        waitUntil("the envelopes to claim, in both lists", () -> buttons(pages.get(1).getView(), "领取").size() == 2
                && buttons(pages.get(0).getView(), "领取").size() == 2);
        // Clicks the first claim button on page 1; the next wait sees the claim done once only one
        // remains.
        buttons(pages.get(1).getView(), "领取").get(0).performClick();
        waitUntil("the claim", () -> buttons(pages.get(1).getView(), "领取").size() == 1);
        assertEquals("恭喜您成功领取红包！", toast());
        assertEquals(5.0, server.golden(mobile), 0.001);
        pager.setCurrentItem(2);
        waitUntil("the claimed envelope", () -> buttons(pages.get(2).getView(), "去使用").size() == 1);
        // the pager dropped 全部 meanwhile; shown again, it no longer offers the claimed one
        pager.setCurrentItem(0);
        waitUntil("全部 reloaded", () -> buttons(pages.get(0).getView(), "领取").size() == 1);
    }

    /**
     * Funding 20 beans and checking in gives this month's bill two entries: the +20 transfer and
     * the 签到成长值 check-in. Choosing the 成长值 type in the type dialog drops the transfer and keeps
     * the check-in. Last month shows no check-in, and going back to this month shows it again.
     */
    @Test
    public void j29BillShowsTheChosenMonthAndType() {
        String mobile = registerAndLogin();
        fund(mobile, 20);
        checkIn();
        Activity wallet = fromMeTab(R.id.walletDetail);
        click(wallet, R.id.rightView);
        MyBillActivity bill = launchNextStarted();
        View list = bill.findViewById(R.id.recyclerView);
        waitUntil("the bill", () -> textsOf(list).contains("签到成长值"));
        assertTrue(textsOf(list).toString(), textsOf(list).contains("+20"));
        click(bill, R.id.right_layout);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "成长值");
        waitUntil("the growth bill", () -> !textsOf(list).contains("+20"));
        assertTrue(textsOf(list).toString(), textsOf(list).contains("签到成长值"));
        pickMonth(bill, -1);
        waitUntil("last month's bill", () -> !textsOf(list).contains("签到成长值"));
        pickMonth(bill, 0);
        waitUntil("this month's bill again", () -> textsOf(list).contains("签到成长值"));
    }

    /**
     * One check-in today yields a 成长值 1分 record in this month's list, which last month's list
     * lacks.
     */
    @Test
    public void j30GrowthScoreRecordsByMonth() {
        registerAndLogin();
        checkIn();
        Activity wallet = fromMeTab(R.id.walletDetail);
        click(wallet, R.id.scoreDetail);
        MyScoreQueryActivity score = launchNextStarted();
        View list = score.findViewById(R.id.recyclerView);
        waitUntil("the growth records", () -> textsOf(list).contains("成长值 1分"));
        pickMonth(score, -1);
        waitUntil("last month's records", () -> !textsOf(list).contains("成长值 1分"));
    }

    /**
     * The list shows its empty tip before any card exists. The card added as 6222020000112233445
     * comes back grouped in fours as 6222 0200 0011 2233 445, together with its bank and branch.
     * Editing keeps the bank and replaces the branch, and the reloaded list no longer shows the
     * old branch.
     */
    @Test
    public void j33BankCardsAddAndEdit() {
        String mobile = registerAndLogin();
        Activity set = fromMeTab(R.id.set);
        click(set, R.id.bankcardLayout);
        // The list's controller is kept so returnTo can take the list through restart and resume
        // after the add and edit screens finish.
        ActivityController<MyBankCardListActivity> listCtl = nextController();
        MyBankCardListActivity list = listCtl.get();
        waitUntil("the empty list", () -> list.findViewById(R.id.tip).getVisibility() == View.VISIBLE);
        click(list, R.id.addBtn);
        addBankCard(mobile);
        returnTo(listCtl);
        View rows = list.findViewById(R.id.recyclerView);
        waitUntil("the new card", () -> textsOf(rows).contains("6222 0200 0011 2233 445"));
        assertTrue(textsOf(rows).toString(), textsOf(rows).containsAll(Arrays.asList("招商银行", "招商银行北京分行")));
        // findViewById returns the first editLayout found depth first, which is the only card's
        // row here.
        rows.findViewById(R.id.editLayout).performClick();
        MyBankCardAddActivity edit = launchNextStarted();
        assertEquals("招商银行", ((TextView) edit.findViewById(R.id.bank)).getText().toString());
        type(edit, R.id.applyCardBank, "招商银行上海分行");
        click(edit, R.id.submitBtn);
        waitUntil("the saved card", () -> dialogTexts().contains("银行卡修改成功"));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirming the success dialog must finish the edit screen.
        assertTrue(edit.isFinishing());
        returnTo(listCtl);
        waitUntil("the edited card", () -> textsOf(rows).contains("招商银行上海分行"));
        assertFalse(textsOf(rows).toString(), textsOf(rows).contains("招商银行北京分行"));
    }

    /**
     * The first tap on the withdrawal entry leads to the pay password dialog in setPayPwdFrom, and
     * the second tap opens the withdrawal screen. With 300 beans funded, 250 is rejected as not a
     * multiple of 100. 200 goes through and leaves 100 on the server, and the record lists 200
     * beans next to ¥ 198.
     */
    @Test
    public void j31WithdrawToABoundCard() {
        String mobile = registerAndLogin();
        fund(mobile, 300);
        Activity wallet = fromMeTab(R.id.walletDetail);
        setPayPwdFrom(wallet, R.id.getCashLayout, mobile);
        click(wallet, R.id.getCashLayout);
        ActivityController<GetCashActivity> cashCtl = nextController();
        GetCashActivity cash = cashCtl.get();
        // With no card bound, tapping the card field offers to bind one; confirming starts the
        // add-card screen that addBankCard fills.
        click(cash, R.id.bankcardLayout);
        waitUntil("the offer to bind a card", () -> dialogTexts().contains("您尚未绑定银行卡"));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        addBankCard(mobile);
        returnTo(cashCtl);
        click(cash, R.id.bankcardLayout);
        // The sheet labels a card by bank and its last four digits: 6222020000112233445 ends in
        // 3445, hence 招商银行(3445).
        waitUntil("the card sheet", () -> dialogTexts().contains("招商银行(3445)"));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "招商银行(3445)");
        type(cash, R.id.number, "250");
        type(cash, R.id.payPwd, "123456");
        click(cash, R.id.submitBtn);
        // Asserted without waiting, so the multiple-of-100 check has to finish before control
        // returns from the click, before any SMS code exists.
        assertEquals("提现数量必须为100的倍数", toast());
        type(cash, R.id.number, "200");
        click(cash, R.id.sendCode);
        // smsCode returns null until the server holds a code of that type for the number; the same
        // type string reads it back on the next line.
        waitUntil("the SMS code", () -> server.smsCode(mobile, "5") != null);
        type(cash, R.id.code, server.smsCode(mobile, "5"));
        click(cash, R.id.submitBtn);
        waitUntil("the withdrawal", () -> dialogTexts().contains("提现申请已提交，请等待审核"));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(100.0, server.golden(mobile), 0.001);
        // Confirming the success dialog starts the withdrawal records screen, read here as the
        // next started activity.
        MyGetCashQueryActivity records = launchNextStarted();
        View list = records.findViewById(R.id.recyclerView);
        waitUntil("the withdrawal record", () -> textsOf(list).contains("申请中"));
        assertTrue(textsOf(list).toString(), textsOf(list).containsAll(Arrays.asList("金豆  200", "¥ 198")));
    }

    /**
     * The first registered user only receives. The second, logged in last, sends 30 of its 50
     * beans, leaving 20 for the sender and 30 for the receiver on the server. The wallet is opened
     * with meTabTap and nextController rather than fromMeTab to keep its controller, so the test
     * can check that returning to the wallet shows the new balance of 20.
     */
    @Test
    public void j32TransferToAnotherUser() {
        String to = registerAndLogin();
        String mobile = registerAndLogin();
        fund(mobile, 50);
        meTabTap(R.id.walletDetail);
        ActivityController<Activity> walletScreen = nextController();
        Activity wallet = walletScreen.get();
        setPayPwdFrom(wallet, R.id.transferLayout, mobile);
        click(wallet, R.id.transferLayout);
        TransferActivity transfer = launchNextStarted();
        type(transfer, R.id.account, to);
        type(transfer, R.id.number, "30");
        type(transfer, R.id.payPwd, "123456");
        click(transfer, R.id.sendCode);
        // Type 4 is also the type fund requests for the seed member's transfer code.
        waitUntil("the SMS code", () -> server.smsCode(mobile, "4") != null);
        type(transfer, R.id.code, server.smsCode(mobile, "4"));
        click(transfer, R.id.submitBtn);
        waitUntil("the transfer", () -> dialogTexts().contains("转账成功"));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(20.0, server.golden(mobile), 0.001);
        assertEquals(30.0, server.golden(to), 0.001);
        // Confirming the success dialog leads to the transfer records, which must list the
        // receiver's number and -30.
        MyTransferQueryActivity records = launchNextStarted();
        View list = records.findViewById(R.id.recyclerView);
        waitUntil("the transfer record", () -> textsOf(list).contains(to));
        assertTrue(textsOf(list).toString(), textsOf(list).contains("-30"));
        // back on the wallet, it shows what the server now holds
        returnTo(walletScreen);
        waitUntil("the wallet's new balance", () -> "20".equals(balances(wallet).get(1)));
    }

    /**
     * Adds two addresses, neither marked default. Editing the first changes its detail and flips
     * the default switch, after which its row shows 默认. The second is deleted through its swipe
     * menu and a confirm dialog. Launching the list with itemSelected true makes it a picker:
     * tapping a row finishes it with RESULT_OK and the chosen AddressModel under selAddress,
     * carrying the edited detail.
     */
    @Test
    public void j34AddressesAddEditDefaultDeleteAndPick() {
        registerAndLogin();
        Activity set = fromMeTab(R.id.set);
        click(set, R.id.addrLayout);
        ActivityController<MyAddrListActivity> listCtl = nextController();
        MyAddrListActivity list = listCtl.get();
        waitUntil("the empty list", () -> list.findViewById(R.id.tip).getVisibility() == View.VISIBLE);
        click(list, R.id.addBtn);
        addAddress("张三", "西湖区", "文三路100号", "公司");
        returnTo(listCtl);
        click(list, R.id.addBtn);
        addAddress("李四", "朝阳区", "建国路88号院", "家");
        returnTo(listCtl);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil("both addresses", () -> textsOf(rows).containsAll(Arrays.asList("张三", "李四")));
        // A row joins the picked region levels and the typed detail into one line of text.
        assertTrue(textsOf(rows).toString(), textsOf(rows).contains("浙江省杭州市西湖区文三路100号"));
        assertFalse(textsOf(rows).toString(), textsOf(rows).contains("默认"));

        row(rows, "张三").findViewById(R.id.editLayout).performClick();
        MyAddrAddActivity edit = launchNextStarted();
        type(edit, R.id.addr, "文三路200号");
        click(edit, R.id.switchBtn);
        click(edit, R.id.submitBtn);
        waitUntil("the saved address", () -> dialogTexts().contains("修改成功"));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        returnTo(listCtl);
        waitUntil("the edited address", () -> textsOf(rows).contains("浙江省杭州市西湖区文三路200号"));
        assertTrue(textsOf(row(rows, "张三")).contains("默认"));

        View li = row(rows, "李四");
        // The delete button sits behind the row's swipe menu, so the row is dragged open before it
        // is clicked.
        swipeLeft(li.findViewById(R.id.swipeMenuLayout));
        li.findViewById(R.id.delete).performClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil("the deleted address", () -> !textsOf(rows).contains("李四"));

        // A new list instance started directly rather than by a tap, so its freshly loaded rows
        // must already exclude the deleted address.
        Intent pick = new Intent(app(), MyAddrListActivity.class).putExtra("itemSelected", true);
        MyAddrListActivity picker = launch(pick);
        RecyclerView pickRows = picker.findViewById(R.id.recyclerView);
        waitUntil("the addresses to pick from", () -> textsOf(pickRows).contains("张三"));
        assertFalse(textsOf(pickRows).toString(), textsOf(pickRows).contains("李四"));
        row(pickRows, "张三").findViewById(R.id.rootLayout).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        AddressModel chosen = (AddressModel) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("selAddress");
        assertEquals("文三路200号", chosen.getAddressInfo());
    }

    // ------------------------------------------------------------------ helpers

    /** Fills the add-address screen that the app started last, with the region picked in the city picker, and saves it. */
    private static void addAddress(String name, String district, String detail, String tag) {
        MyAddrAddActivity add = launchNextStarted();
        type(add, R.id.name, name);
        type(add, R.id.phone, "13712345678");
        click(add, R.id.areaLayout);
        List<ListView> lists = new ArrayList<>();
        // Every ListView in the city picker dialog is gathered depth first. The first three are
        // taken as the province, city and district levels, in that order.
        collectLists(ShadowDialog.getLatestDialog().getWindow().getDecorView(), lists);
        // Only two paths exist: the one ending in 西湖区, and any other district gets the path ending
        // in 朝阳区.
        String[] path = district.equals("西湖区") ? new String[]{"浙江省", "杭州市", "西湖区"} : new String[]{"北京市", "北京市", "朝阳区"};
        for (int i = 0; i < 3; i++) {
            ListView l = lists.get(i);
            // Clicks the first item whose text matches this level. If none matches, the level
            // stays unpicked and the next level is still tried.
            for (int pos = 0; pos < l.getAdapter().getCount(); pos++) {
                if (l.getAdapter().getItem(pos).toString().equals(path[i])) {
                    l.performItemClick(null, pos, pos);
                    break;
                }
            }
        }
        // Runs the work posted by the picker clicks, so the chosen region reaches the form before
        // typing goes on.
        ShadowLooper.idleMainLooper();
        type(add, R.id.addr, detail);
        View tagView = viewWithText(add.findViewById(R.id.tagLayout), tag);
        // The tag text itself may not take clicks, so the tap goes to the nearest clickable
        // ancestor.
        while (!tagView.isClickable()) {
            tagView = (View) tagView.getParent();
        }
        tagView.performClick();
        click(add, R.id.submitBtn);
        waitUntil("the added address", () -> dialogTexts().contains("添加成功"));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // After the success dialog is confirmed, the add screen must be finishing; callers then
        // returnTo the list.
        assertTrue(add.isFinishing());
    }

    /**
     * Searches depth first and stops at a ListView without descending into its children.
     */
    private static void collectLists(View view, List<ListView> out) {
        if (view instanceof ListView) {
            out.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The list row that shows that text. */
    private static View row(RecyclerView list, String text) {
        // Only rows the RecyclerView has laid out as children are searched, and the first match
        // wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + textsOf(list));
    }

    /** A finger drags the row leftwards across most of its width. */
    private static void swipeLeft(View row) {
        // For a 600 px wide row: down at x 590, then moves every 10 ms to 490, 390, 290, 190 and
        // 90, and up at 90 after 60 ms, all at half height. The idle lets the menu settle, and a
        // positive scrollX means it opened.
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f, x = row.getWidth() - 10f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * row.getWidth() / 6f, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - row.getWidth() * 5 / 6f, y, 0));
        ShadowLooper.idleMainLooper();
        assertTrue("the row's menu is open", row.getScrollX() > 0);
    }

    /** A tap on the wallet's entry offers to set the pay password first; the user sets 123456 there. */
    private static void setPayPwdFrom(Activity wallet, int entry, String mobile) {
        // The entry must show a dialog with a 去设置 button; tapping it starts the pay password
        // screen.
        click(wallet, entry);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去设置");
        PayPwdActivity pwd = launchNextStarted();
        click(pwd, R.id.sendCode);
        // Waits until the server holds a type 7 code for this number, then types that code.
        waitUntil("the SMS code", () -> server.smsCode(mobile, "7") != null);
        type(pwd, R.id.code, server.smsCode(mobile, "7"));
        type(pwd, R.id.pwd, "123456");
        type(pwd, R.id.confirmPwd, "123456");
        click(pwd, R.id.submitBtn);
        waitUntil("the pay password", () -> dialogTexts().contains("支付密码设置成功"));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    /** Fills the add-card screen that the app started last with a card of 招商银行 and saves it. */
    private static void addBankCard(String mobile) {
        MyBankCardAddActivity add = launchNextStarted();
        click(add, R.id.bankLayout);
        // The bank list arrives asynchronously, so the wait comes before picking the bank.
        waitUntil("the bank list", () -> dialogTexts().contains("招商银行"));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "招商银行");
        type(add, R.id.name, "测试用户");
        type(add, R.id.idNum, "11010519900307001X");
        type(add, R.id.phone, mobile);
        type(add, R.id.applyCardBank, "招商银行北京分行");
        type(add, R.id.cardNo, "6222020000112233445");
        click(add, R.id.submitBtn);
        waitUntil("the added card", () -> dialogTexts().contains("银行卡添加成功"));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(add.isFinishing());
    }

    /** Builds and shows the activity that the app asked to start last, keeping its controller. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> nextController() {
        // getNextStartedActivity removes the intent from the shadow queue, so each call consumes
        // one started screen. The class is loaded by the component name and built with the same
        // intent, so extras reach the activity. setup drives it through create, start and resume.
        Intent intent = Shadows.shadowOf(app()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user comes back to the screen from one it started. */
    private static void returnTo(ActivityController<?> ctl) {
        // Replays the lifecycle of coming back from a finished child screen, so onRestart, onStart
        // and onResume run again; the idle then runs any posted work before the caller waits for
        // reloaded data.
        ctl.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
    }

    /** Checks in today through the daily check-in screen of the me tab. */
    private static void checkIn() {
        // Taps only once the check-in button is enabled, and treats any toast mentioning 签到 as the
        // result.
        Activity sign = fromMeTab(R.id.signLayout);
        waitUntil("the check-in screen", () -> sign.findViewById(R.id.signBtn).isEnabled());
        click(sign, R.id.signBtn);
        waitUntil("the check-in", () -> toast() != null && toast().contains("签到"));
    }

    /** Chooses the month so many months from now in the list header's month picker. */
    private static void pickMonth(FragmentActivity act, int months) {
        View header = act.findViewById(R.id.calendarLayout);
        header.performClick();
        ShadowLooper.idleMainLooper();
        // The header opens a dialog fragment found by its tag. Its year and month pickers are set
        // directly, and the positive button confirms.
        DialogFragment picker = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("MonthYearPickerDialog");
        // Calendar months count from 0, so 1 is added for the picker and for the header. From a
        // January, -1 lands on December with the year one lower, so both pickers change. The
        // header must then read the year, a dash and the month padded to two digits, 3 becoming
        // 03.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, months);
        ((NumberPicker) picker.getDialog().findViewById(R.id.picker_year)).setValue(cal.get(Calendar.YEAR));
        ((NumberPicker) picker.getDialog().findViewById(R.id.picker_month)).setValue(cal.get(Calendar.MONTH) + 1);
        ((android.app.AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(String.format("%d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1),
                ((TextView) act.findViewById(R.id.calendar)).getText().toString());
    }

    /** The buttons showing that text under the view. */
    private static List<View> buttons(View root, String text) {
        // Matches only Button views whose whole text equals the given text.
        List<View> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View view, String text, List<View> out) {
        // Invisible or gone views are skipped along with their whole subtree. A null root, such as
        // a page whose view does not exist yet, yields no buttons.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    /** Opens the me tab of the home screen, taps the view with that id and shows the screen it starts. */
    private static <T extends Activity> T fromMeTab(int id) {
        meTabTap(id);
        return launchNextStarted();
    }

    /** Opens the me tab of the home screen and taps the view with that id. */
    private static void meTabTap(int id) {
        // A fresh home screen is launched on every call, so each entry starts from a newly loaded
        // me tab.
        IndexActivity index = launch(new Intent(app(), IndexActivity.class));
        click(index, R.id.melayout);
        // the user's own info has come (the balances' labels show before it)
        waitUntil("the me tab's user info", () -> textsOf(index.getWindow().getDecorView()).contains("测试用户"));
        // Clears intents queued while the home screen started, so the next started activity is the
        // one the tap below starts.
        Shadows.shadowOf(app()).clearNextStartedActivities();
        click(index, id);
    }

    /** Texts of the dialog shown last. */
    private static List<String> dialogTexts() {
        // With no dialog shown yet this returns an empty list, so waits on dialog text keep
        // polling instead of failing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? new ArrayList<>() : textsOf(d.getWindow().getDecorView());
    }

    /** The seed member transfers golden beans to the user, through the server's own transfer endpoint. */
    private static void fund(String mobile, int beans) {
        // The seed member logs in for a ticket, requests an SMS code of type 4 and posts the
        // transfer with that code read back from the server. The transfer JSON is URL-encoded into
        // the form's data field. A reply without success true fails the test and shows the reply's
        // text.
        String seed = "13800000001";
        JsonObject login = post("login", "loginName=" + seed + "&password=yjm123456");
        // The ticket is read from datas.user of the login reply and sent as a form field of the
        // transfer request.
        String ticket = login.getAsJsonObject("datas").getAsJsonObject("user").get("ticket").getAsString();
        post("api/m/msg/v202004/sms_code.ws", "data=" + enc("{\"p\":{\"mobile\":\"" + seed + "\",\"type\":4}}"));
        JsonObject r = post("api/m/auth/user/account/v202004/transfer_user_account.ws", "ticket=" + ticket + "&data="
                + enc("{\"p\":{\"transfeNum\":" + beans + ",\"toMobile\":\"" + mobile + "\",\"checkCode\":\""
                + server.smsCode(seed, "4") + "\",\"payPassWord\":\"123456\"}}"));
        assertTrue(r.toString(), r.get("success").getAsBoolean());
    }

    private static String enc(String s) {
        // Form values must be URL-encoded as UTF-8, because the JSON holds quotes, braces and
        // colons.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static JsonObject post(String path, String form) {
        try {
            // Posts the form as UTF-8 and parses the whole body as one JSON object. A failure to
            // connect, an error status raised by getInputStream, or a body that is not an object
            // all become an AssertionError carrying the cause.
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
