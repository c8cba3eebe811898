/*
 * Shows a static contact page whose only click handling of its own is the phone view. That view
 * places a call to a fixed number, but only after BaseActivity's onClick has declined the click.
 */
package com.torvara.yjm.act.other;

import android.os.Bundle;
import android.view.View;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjmbaselibrary.utils.AppUtils;

public class ContactUsActivity extends BaseActivity {
    @Override
    public String getPageName() {
        return "联系我们";
    }

    @Override
    public boolean onClick(View v) {
        // Base handling runs first, and true from it stops the phone branch from running.
        if (super.onClick(v)) {
            return true;
        }
        if (v.getId() == R.id.phone) {
            AppUtils.call("010-00000000");
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_us);
    }

    @Override
    public void initViews() {

    }
}
