/*
 * Shows an about page whose only changing content is the app version name, which AppUtils supplies
 * and which is written into the version label when the screen is created.
 */
package com.torvara.yjm.act.app;

import android.os.Bundle;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjmbaselibrary.utils.AppUtils;

public class AboutusActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_aboutus);


        final TextView versionView = findViewById(R.id.version);
        final String versionName = AppUtils.getAppVersion();
        // The version string is appended unformatted after a fixed label prefix.
        versionView.setText("版本号：" + versionName);
    }


    @Override
    public String getPageName() {
        return "关于我们";
    }
}
