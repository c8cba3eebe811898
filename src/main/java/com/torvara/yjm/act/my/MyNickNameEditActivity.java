/*
 * Lets the user change their nickname: the field is prefilled from the stored nickName, and submit
 * posts the trimmed text as "nickName" with the user ID. On success it marks MeFragment for
 * reload, updates the local nickname, and finishes with RESULT_OK, putting the text in a
 * "nickName" extra for the caller.
 */
package com.torvara.yjm.act.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.fragment.MeFragment;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.user.UserDO;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.widget.YXUserEditText;

import java.util.HashMap;
import java.util.Map;

public class MyNickNameEditActivity extends BaseActivity {

    private YXUserEditText nameView;

    @Override
    public String getPageName() {
        return "姓名修改";
    }

    @Override
    public void httpReqSuccess(RespDataBase obj, boolean isCache, int reqID) {
        ((YjmApplication) getApplication()).addReloadPage(MeFragment.class);
        // Takes the text from the field again when the response arrives; this is the value stored
        // locally and returned.
        String name = nameView.getText().toString().trim();
        YjmUserModel.updateUserNick(name);
        Intent intent = new Intent();
        intent.putExtra("nickName", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initData() {
        UserDO userExt = YjmUserModel.getUserExt();
        // The screen closes when there is no stored user to prefill from.
        if (userExt == null) {
            finish();
            return;
        }
        nameView.setText(userExt.getNickName());
    }

    @Override
    public void initViews() {
        nameView = findViewById(R.id.name);
    }

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) {
            return true;
        }
        int id = v.getId();
        if (id == R.id.submitBtn) {
            String name = nameView.getText().toString().trim();
            // The check runs on the trimmed text, so spaces alone or a single character show a
            // toast and no request is sent.
            if (name.length() < 2) {
                String msg = "姓名不能少于2个字";
                DialogUtils.showToast(msg);
                return true;
            }

            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("userID", YjmUserModel.getUserId());
            // Unlike the name screen, this one sends the value under the "nickName" key.
            paramsMap.put("nickName", name);
            doPost(ReqApi.User.UPDATE_USER_INFO, paramsMap);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_nickname_edit);
    }
}
