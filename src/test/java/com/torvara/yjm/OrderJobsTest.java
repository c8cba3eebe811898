package com.torvara.yjm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvara.yjm.act.product.CartActivity;
import com.torvara.yjm.act.product.ConfirmOrderActivity;
import com.torvara.yjm.act.product.ProductDetailActivity;
import com.torvara.yjm.widget.ProductSkuView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 10: cart, confirm order, pay, my orders and shipment tracking (J20-J24), through the app's screens against
 * the stand-in server's catalogue.
 */
public class OrderJobsTest extends JobTestBase {

    // ------------------------------------------------------------------ J20

    @Test
    public void cartGroupsByRegionFollowsEditsAndChecksOut() {
        registerAndLogin();
        addToCart(101L, 0, 1);
        addToCart(102L, 0, 1);
        addToCart(301L, 0, 1);

        CartActivity cart = openCart();
        List<String> texts = textsOf(cart.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("精选好物") && texts.contains("健康食品"));

        // quantity +1 on the towel, then delete the cup with a long press
        View towel = row(cart, "竹纤维毛巾三条装");
        towel.findViewById(R.id.plus).performClick();
        waitUntil("cart edit", () -> numberOf(openCart(), "竹纤维毛巾三条装") == 2);
        row(cart, "便携保温杯 500ml").performLongClick();
        ShadowLooper.idleMainLooper();
        clickIn(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.del);
        waitUntil("cart delete", () -> row(openCart(), "便携保温杯 500ml") == null);

        // the server's cart now holds towel x2 and oats x1
        CartActivity again = openCart();
        assertEquals(2, numberOf(again, "竹纤维毛巾三条装"));
        assertEquals(1, numberOf(again, "有机燕麦片 1kg"));

        // select the towel line and check out
        ((CheckBox) row(again, "竹纤维毛巾三条装").findViewById(R.id.productCheckBox)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("79.8", ((TextView) again.findViewById(R.id.totalPrice)).getText().toString());
        click(again, R.id.settleBtn);
        ConfirmOrderActivity confirm = launchNextStarted();
        assertFalse(confirm.isFinishing());
        assertTrue(textsOf(confirm.findViewById(R.id.productLayout)).contains("竹纤维毛巾三条装"));
        assertFalse(textsOf(confirm.findViewById(R.id.productLayout)).contains("有机燕麦片 1kg"));
    }

    // ------------------------------------------------------------------ helpers

    /** Adds a product to the cart through its detail screen's SKU sheet. */
    private static void addToCart(long productID, int sku, int extra) {
        ProductDetailActivity detail = launch(new Intent(app(), ProductDetailActivity.class).putExtra("productID", productID));
        waitUntil("product detail", () -> detail.findViewById(R.id.loading).getVisibility() == View.GONE);
        click(detail, R.id.addToCartBtn);
        View sheet = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ProductSkuView skus = findFirst(sheet, ProductSkuView.class);
        skus.getChildAt(sku).performClick();
        for (int i = 1; i < extra; i++) {
            clickIn(sheet, R.id.plus);
        }
        ShadowToast.reset();
        clickIn(sheet, R.id.sheetAddToCartBtn);
        waitUntil("added to cart", () -> "加入购物车成功".equals(toast()));
    }

    /** The text of the app's latest toast (its own layout_toast view), or null. */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null || t.getView() == null ? null : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
    }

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

    private static int numberOf(Activity activity, String productName) {
        View r = row(activity, productName);
        return r == null ? -1 : Integer.parseInt(((TextView) r.findViewById(R.id.number)).getText().toString());
    }

    private static void clickIn(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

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

    private static <T extends View> T findFirst(View root, Class<T> cls) {
        for (View v : all(root)) {
            if (cls.isInstance(v)) {
                return cls.cast(v);
            }
        }
        return null;
    }
}
