package com.torvara.yjm.act;

import android.content.Intent;
import android.os.Bundle;

import com.torvara.yjm.utils.AppSchemaUtils;
import com.torvara.yjmbaselibrary.YksActivityStack;

/**
 * scheme跳转入口
 */
public class YjmActivity extends BaseActivity {
    private void goIndex() {
        startActivity(new Intent(this, IndexActivity.class));
        finish();
    }

    @Override
    public String getPageName() {
        return "启动页面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent or a data string, this opens IndexActivity.
        Intent inputIntent = getIntent();
        if (inputIntent == null) {
            this.goIndex();
            return;
        }

        String schemeUrl = inputIntent.getDataString();
        if (schemeUrl == null) { // goto index
            this.goIndex();
            return;
        }

        // The trimmed URL goes to AppSchemaUtils. If it handles the URL this activity only
        // finishes; otherwise IndexActivity opens.
        schemeUrl = schemeUrl.trim();

        // 走统一的方法
        if (AppSchemaUtils.schemeHandle(schemeUrl)) {
            // The page just started is not on the stack yet, so finish() would take this for the
            // last page and open home over it.
            YksActivityStack.getInstance().removeActivity(this);
            finishSuper();
            return;
        }

        this.goIndex();
    }


}
