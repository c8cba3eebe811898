/*
 * Debug screen that inflates a layout with one text field and attaches a custom keyboard to it, so
 * typing into that field goes through KeyboardUtils.
 */
package com.torvara.yjm.act.debug;

import android.os.Bundle;
import android.widget.EditText;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.dilusense.customkeyboard.KeyboardIdentity;
import com.dilusense.customkeyboard.KeyboardUtils;

public class TestActivity extends BaseActivity {
    @Override
    public String getPageName() {
        return "测试类";
    }

    @Override
    public void initViews() {
        EditText editText = findViewById(R.id.editText);
        // A new KeyboardIdentity is built from this activity on each initViews call and bound to
        // the field found just above.
        KeyboardUtils.bindEditTextEvent(new KeyboardIdentity(this), editText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void submit() {
    }
}
