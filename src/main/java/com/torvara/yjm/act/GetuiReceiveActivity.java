/*
 * Turns a push payload into an in-app action: the intent's stringType extra is parsed as JSON into
 * a GetuiMsg, marked as coming from offline with "1", and passed to PushV2Utils.handle before this
 * activity closes. A missing intent, an empty extra or a null parse result opens IndexActivity
 * instead.
 */
package com.torvara.yjm.act;

import android.content.Intent;
import android.os.Bundle;

import com.torvara.yjm.model.GetuiMsg;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjmbaselibrary.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 个推消息的接收
 */
public class GetuiReceiveActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent == null) {
            goIndex();
            return;
        }
        String stringValue = intent.getStringExtra("stringType");
        if(stringValue == null || stringValue.length() == 0) {
            goIndex();
            return;
        }
        Type type = new TypeToken<GetuiMsg>() {}.getType();
        GetuiMsg getuiMsg = JsonUtils.parseJson(stringValue, type);
        if(getuiMsg == null) {
            goIndex();
            return;
        }
        getuiMsg.setFromOffline("1");
        PushV2Utils.handle(getuiMsg);
        finish();
    }

    @Override
    public String getPageName() {
        return "个推消息接收";
    }

    /**
     * Finishing after starting IndexActivity keeps this screen out of the back stack.
     */
    private void goIndex() {
        Intent intent = new Intent(GetuiReceiveActivity.this, IndexActivity.class);
        startActivity(intent);
        finish();
    }
}
