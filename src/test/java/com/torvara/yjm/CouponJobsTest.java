/*
 * Runs the coupon jobs against the server, each with a freshly registered, logged-in user. Screens
 * are reached from the Me tab, which is opened anew for each step, and list rows are located by
 * the text they show rather than by position. Bean balances are read back through
 * server.golden(mobile). The free 10 voucher and the region-2 coupon worth 20 are the values the
 * tests tell apart.
 */
package com.torvara.yjm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torvara.yjm.act.CouponDetailActivity;
import com.torvara.yjm.act.CouponListActivity;
import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.act.my.MyCouponActivity;
import com.torvara.yjm.act.my.MyRedEnvelopesActivity;
import com.torvara.yjm.act.other.PaySelectActivity;
import com.torvara.yjm.act.product.ConfirmOrderActivity;
import com.torvara.yjm.act.product.ProductDetailActivity;
import com.torvara.yjm.adapter.FragmentViewStatePageAdapter;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.utils.AppSchemaUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Coupon jobs: J25 coupon centre, J26 coupon detail (claim a free one, buy a paid one), J27 my coupons, and the
 * coupon picker of confirm order.
 */
public class CouponJobsTest extends JobTestBase {

    /** J25: the Me tab's coupon centre lists the catalogue, free coupons to claim and paid ones with price and sales. */
    @Test
    public void couponCentreListsTheCatalogue() {
        // Coupon rows are looked up by name; the row's button label shows whether the coupon is
        // claimed for free or bought.
        String mobile = registerAndLogin();
        CouponListActivity list = openCouponCentre(mobile);
        List<String> texts = textsOf(list.findViewById(R.id.recyclerView));
        assertEquals("领取", textOfRow(list, "新人无门槛券", R.id.button));
        assertEquals("抢购", textOfRow(list, "美妆专区20元券", R.id.button));
        // The paid coupon's row must show its price of 19.9 and its count sold, 64.
        assertTrue(texts.toString(), texts.contains("¥ 19.9") && texts.contains("已售64张"));
        assertFalse("a free coupon shows no price", textsOf(row(list, "新人无门槛券")).contains("¥ 0"));
    }

    /** J26: a free coupon claimed on its detail page appears in my coupons. */
    @Test
    public void freeCouponClaimedAppearsInMyCoupons() {
        String mobile = registerAndLogin();
        CouponDetailActivity detail = openDetail(openCouponCentre(mobile), "新人无门槛券");
        click(detail, R.id.buyBtn);
        waitUntil("the claim", () -> "已领取".equals(((TextView) detail.findViewById(R.id.buyBtn)).getText().toString()));
        // Confirming the claim dialog leads on to my coupons.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        MyCouponActivity mine = launchNextStarted();
        assertNotNull(mine);
        // Page 0 lists every coupon; the claimed voucher shows its value, 10.
        List<String> page = waitForPage(mine, 0, "去使用");
        assertTrue(page.toString(), page.contains("代金券") && page.contains("10"));
    }

    /** J26: a paid coupon ordered on its detail page and paid with golden beans is issued to the buyer. */
    @Test
    public void paidCouponBoughtWithBeansIsIssued() {
        String mobile = registerAndLogin();
        // The red envelope gives 5 beans, exactly the coupon's price checked below, so paying
        // leaves a balance of 0.
        claimRedEnvelope(mobile);
        setPayPassword(mobile);
        CouponDetailActivity detail = openDetail(openCouponCentre(mobile), "美妆专区20元券");
        waitUntil("the bean balance", () -> detail.findViewById(R.id.goldenBeanPayLayout).getVisibility() == View.VISIBLE);
        click(detail, R.id.buyBtn);
        // The buy tap leads to payment selection; any starts queued ahead of it are dropped.
        PaySelectActivity pay = waitForStarted(PaySelectActivity.class);
        waitUntil("the amount to pay", () -> "5".equals(((TextView) pay.findViewById(R.id.price)).getText().toString()));
        click(pay, R.id.goldenBeanPayLayout);
        assertTrue(((CheckBox) pay.findViewById(R.id.goldenBeanCheckBox)).isChecked());
        click(pay, R.id.submitBtn);
        waitUntil("the pay password pad", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入支付密码"));
        View pad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Each of the six digits is tapped on the password pad by its key text.
        for (char c : "123456".toCharArray()) {
            tapText(pad, String.valueOf(c));
        }
        waitUntil("the payment", pay::isFinishing);
        // All 5 beans are spent.
        assertEquals(0.0, server.golden(mobile), 0.001);
        click(openMe(mobile), R.id.myCardLayout);
        List<String> page = waitForPage(waitForStarted(MyCouponActivity.class), 0, "去使用");
        // The bought coupon's value, 20, shows on the all-coupons page.
        assertTrue(page.toString(), page.contains("20"));
    }

    /** J27: my coupons by type; flagged for reload, its pages reload on resume (they were cast to the order list's fragment). */
    @Test
    public void myCouponsByTypeAndReloadWhenFlagged() {
        String mobile = registerAndLogin();
        click(openMe(mobile), R.id.myCardLayout);
        // Built through an ActivityController rather than launch, so the same instance can be
        // paused and resumed later.
        ActivityController<MyCouponActivity> screen = Robolectric.buildActivity(MyCouponActivity.class,
                Shadows.shadowOf(app()).getNextStartedActivity()).setup();
        MyCouponActivity mine = screen.get();
        TabLayout tabs = mine.findViewById(R.id.tabLayout);
        assertEquals("代金券", tabs.getTabAt(1).getText().toString());
        // Tab 1 is the voucher tab; before the claim its page has no usable coupon.
        tabs.getTabAt(1).view.performClick();
        assertFalse(waitForPage(mine, 1, null).contains("去使用"));

        // Pausing first means the resume below goes through the activity's resume handling, where
        // the reload flag is checked.
        screen.pause();
        // a link (web page or push) opens the free voucher's detail over it
        AppSchemaUtils.schemeHandle("yjm://coupon?couponID=1");
        CouponDetailActivity detail = launchNextStarted();
        waitUntil("the coupon detail", () -> "领取".equals(((TextView) detail.findViewById(R.id.buyBtn)).getText().toString()));
        click(detail, R.id.buyBtn);
        waitUntil("the claim", () -> !detail.findViewById(R.id.buyBtn).isEnabled());
        ((YjmApplication) app()).addReloadPage(MyCouponActivity.class);
        screen.resume();
        assertTrue(waitForPage(mine, 1, "去使用").contains("10"));
        // Page 0 sits beside page 1, so the pager has created it too, and it lists the voucher as
        // well.
        assertTrue("all coupons, beside it", waitForPage(mine, 0, "去使用").contains("10"));
        tabs.getTabAt(2).view.performClick();
        assertFalse("no exchange coupon", waitForPage(mine, 2, null).contains("去使用"));
    }

    /** Confirm order's coupon picker: usable and unusable coupons of the order; the chosen one lowers the total. */
    @Test
    public void couponPickerLowersTheTotal() {
        String mobile = registerAndLogin();
        claimRedEnvelope(mobile);
        // the region-2 coupon, paid at once with the beans, does not fit a region-1 product
        CouponDetailActivity paid = openDetail(openCouponCentre(mobile), "美妆专区20元券");
        waitUntil("the bean balance", () -> paid.findViewById(R.id.goldenBeanPayLayout).getVisibility() == View.VISIBLE);
        // With the checkbox ticked, the buy pays from the beans straight away and the detail
        // finishes without payment selection.
        click(paid, R.id.checkBox);
        click(paid, R.id.buyBtn);
        waitUntil("the paid coupon order", paid::isFinishing);
        CouponDetailActivity free = openDetail(openCouponCentre(mobile), "新人无门槛券");
        click(free, R.id.buyBtn);
        waitUntil("the claim", () -> !free.findViewById(R.id.buyBtn).isEnabled());

        // Product 101 is opened directly; its buy button is disabled until the product loads.
        ProductDetailActivity product = launch(new Intent(app(), ProductDetailActivity.class).putExtra("productID", 101L));
        waitUntil("the product", () -> product.findViewById(R.id.buyBtn).isEnabled() && textsOf(product.getWindow().getDecorView()).contains("竹纤维毛巾三条装"));
        click(product, R.id.buyBtn);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The SKU is chosen by its label rather than by its position in the sheet.
        tapText(sheet, "白色 三条装");
        sheet.findViewById(R.id.sheetBuyBtn).performClick();
        ConfirmOrderActivity confirm = launchNextStarted();
        TextView total = confirm.findViewById(R.id.total2Price);
        // The coupon line shows its prompt once usable coupons are known; until a coupon is
        // chosen, the total is the full price.
        waitUntil("usable coupons", () -> "请选择".equals(((TextView) confirm.findViewById(R.id.couponDesc)).getText().toString().trim()));
        assertEquals("39.9", total.getText().toString());

        click(confirm, R.id.couponDesc);
        // The picker is a DialogFragment, found by its fragment tag.
        DialogFragment picker = (DialogFragment) confirm.getSupportFragmentManager().findFragmentByTag("couponSelectFragmentDialog");
        TabLayout tabs = picker.getView().findViewById(R.id.tabLayout);
        FragmentViewStatePageAdapter adapter = (FragmentViewStatePageAdapter) ((ViewPager) picker.getView().findViewById(R.id.viewPager)).getAdapter();
        tabs.getTabAt(1).view.performClick();
        // The unusable tab holds the region-2 coupon worth 20 and not the voucher worth 10.
        waitUntil("unusable coupons", () -> textsOf(adapter.getFragments().get(1).getView()).contains("20"));
        assertFalse(textsOf(adapter.getFragments().get(1).getView()).contains("10"));
        tabs.getTabAt(0).view.performClick();
        waitUntil("usable coupons", () -> textsOf(adapter.getFragments().get(0).getView()).contains("10"));
        View list = adapter.getFragments().get(0).getView().findViewById(R.id.recyclerView);
        assertFalse(textsOf(list).contains("20"));
        // Choosing the voucher's row applies it to the order.
        rowIn((ViewGroup) list, "10").performClick();
        // Runs the main looper's pending work so the coupon line and total are updated before they
        // are read.
        ShadowLooper.idleMainLooper();
        assertEquals("-¥ 10", ((TextView) confirm.findViewById(R.id.couponDesc)).getText().toString().trim());
        // 39.9 − 10 = 29.9.
        assertEquals("29.9", total.getText().toString());
        assertFalse("the picker closes", picker.isAdded());
    }

    // ------------------------------------------------------------------ helpers

    /** The Me tab, once it has loaded the user's info. */
    private static IndexActivity openMe(String mobile) {
        // Each call launches a new home screen instance directly, not through the launcher.
        IndexActivity index = launch(new Intent(app(), IndexActivity.class));
        click(index, R.id.mebtn);
        // The user's mobile number is set only after the Me tab's info request returns, which
        // makes it the sign that the page has loaded.
        waitUntil("the user's info", () -> mobile.equals(YjmUserModel.getMobile()));
        return index;
    }

    private static CouponListActivity openCouponCentre(String mobile) {
        click(openMe(mobile), R.id.couponLayout);
        CouponListActivity list = launchNextStarted();
        // The exchange coupon's row is used as the sign that the whole catalogue has arrived.
        waitUntil("the catalogue", () -> textsOf(list.findViewById(R.id.recyclerView)).contains("燕麦片兑换券"));
        return list;
    }

    private static CouponDetailActivity openDetail(CouponListActivity list, String name) {
        // Taps the row's own button, which starts the coupon detail.
        row(list, name).findViewById(R.id.button).performClick();
        CouponDetailActivity detail = launchNextStarted();
        // The detail is ready once its name field shows the requested coupon.
        waitUntil("the coupon detail", () -> name.equals(((TextView) detail.findViewById(R.id.couponName)).getText().toString()));
        return detail;
    }

    /** Claims the new user's 5-bean red envelope on the red envelope page. */
    private static void claimRedEnvelope(String mobile) {
        click(openMe(mobile), R.id.vip1Layout);
        MyRedEnvelopesActivity red = launchNextStarted();
        // The envelope pages sit inside the pager, so the row search descends into it; the
        // envelope is found by its amount, 5.
        waitUntil("the envelopes", () -> row(red.findViewById(R.id.viewPager), "5") != null);
        row(red.findViewById(R.id.viewPager), "5").findViewById(R.id.button).performClick();
        // Compared exactly to 5.0, which is what the claim must bring the balance to.
        waitUntil("the envelope claimed", () -> server.golden(mobile) == 5.0);
    }

    /** Builds the activity of that class once the app has started it (other started screens are passed over). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T waitForStarted(Class<T> cls) {
        // A one-element array serves as a holder the lambda can write to.
        Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName(), () -> {
            Intent next;
            // Drains the queue only up to the match: intents before it, and any without a
            // component, are dropped, while intents queued after it stay.
            while (found[0] == null && (next = Shadows.shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) found[0] = next;
            }
            return found[0] != null;
        });
        // The cast is unchecked; launch builds the activity from the intent that matched.
        return (T) launch(found[0]);
    }

    /** The texts of my coupons' page at index (shown or beside the shown one) once it shows the text (or has loaded, for null). */
    private static List<String> waitForPage(MyCouponActivity mine, int index, String text) {
        ViewPager pager = mine.findViewById(R.id.viewPager);
        FragmentViewStatePageAdapter adapter = (FragmentViewStatePageAdapter) pager.getAdapter();
        // With a null text, more than two texts counts as loaded; otherwise the page must contain
        // the given text.
        waitUntil("my coupons page " + index, () -> adapter.getFragments().get(index).getView() != null
                && (text == null ? textsOf(adapter.getFragments().get(index).getView()).size() > 2
                : textsOf(adapter.getFragments().get(index).getView()).contains(text)));
        return textsOf(adapter.getFragments().get(index).getView());
    }

    /** The list row (a child of the coupon list) that shows the text. */
    private static View row(Activity activity, String text) {
        return row(activity.findViewById(R.id.recyclerView), text);
    }

    private static View row(View root, String text) {
        // Any class whose simple name contains RecyclerView, XRecyclerView included, is searched
        // row by row first. If no row matches, the search still descends into its rows, so a list
        // nested inside a row can also match.
        if (root instanceof ViewGroup && root.getClass().getSimpleName().contains("RecyclerView")) {
            View r = rowIn((ViewGroup) root, text);
            if (r != null) return r;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View r = row(((ViewGroup) root).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        // Returns the first match in depth-first order, or null when no laid-out row shows the
        // text.
        return null;
    }

    private static View rowIn(ViewGroup list, String text) {
        // Only direct children are checked, which are the rows currently laid out; rows scrolled
        // out of view are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    private static String textOfRow(Activity activity, String rowText, int id) {
        // Throws a NullPointerException if no row shows rowText or the row lacks that id.
        return ((TextView) row(activity, rowText).findViewById(id)).getText().toString();
    }

}
