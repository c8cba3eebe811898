/*
 * Fetches the current user's profile with a POST to ReqApi.User.GET_USER_INFO. On a successful
 * response it stores the returned user record through YjmUserModel.saveExt, and nothing is done on
 * failure.
 */
package com.torvara.yjm.common.apidata;

import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.user.GetUserInfoResp;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjmbaselibrary.http.HttpClientHelper;
import com.torvara.yjmbaselibrary.http.HttpRespJsonCallback;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class UserApiDataManager {

    public static void reqUserInfo() {
        // The anonymous TypeToken subclass keeps the full generic type
        // RespDataBase<GetUserInfoResp>, which is given to the request and comes back in onSuccess
        // to drive JSON parsing.
        Type type = new TypeToken<RespDataBase<GetUserInfoResp>>() {
        }.getType();

        HttpClientHelper.doPost(ReqApi.User.GET_USER_INFO, null, type, 0, true, new HttpRespJsonCallback() {
            @Override
            public void onSuccess( Map<String, Object> params,  String respJson,  Type type, int flag) {
                RespDataBase<GetUserInfoResp> respData = JsonUtils.parseRespJson(respJson, type);
               if(respData.isSuccess()) {
                   YjmUserModel.saveExt(respData.getDatas().getUserDO());

               }
            }

            @Override
            public void onFail(int code,  String message, int flag) {
            }
        });
    }
}
