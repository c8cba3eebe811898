/*
 * Hosts the CartFragment declared in the layout as a standalone screen and forwards clicks the
 * base class leaves unhandled to it. On resume it asks the application whether this screen was
 * marked for reload.
 */
package com.torvara.yjm.act.product;

import android.os.Bundle;
import android.view.View;

import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.fragment.CartFragment;

public class CartActivity extends BaseActivity {
    private CartFragment cartFragment;

    @Override
    public String getPageName() {
        return "购物车";
    }

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) {
            return true;
        }
        // Once the fragment exists, every click the base class passes on is reported as handled,
        // whatever the fragment does with it.
        if (cartFragment != null) {
            cartFragment.onClick(v);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cart);

        // Null if the layout has no cartFragment id, and every later use checks for that case.
        cartFragment = (CartFragment) getSupportFragmentManager().findFragmentById(R.id.cartFragment);
        if (cartFragment != null) {
            cartFragment.hideStatusBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final YjmApplication application = (YjmApplication) getApplication();
        // When the application reports CartActivity as pending reload, the fragment refreshes
        // through viewVisible. CartFragment is registered as a reload page in both branches.
        if (application.reloadReloadPage(CartActivity.class) && cartFragment != null) {
            cartFragment.viewVisible();
            application.addReloadPage(CartFragment.class);
        } else {
            application.addReloadPage(CartFragment.class);
        }
    }
}
