/*
 * Keeps the logged-in user's id and token in one lazily created instance, backed by shared
 * storage. Each getter fills an empty in-memory value from storage. The token is written
 * DES3-encoded when encoding gives non-empty text, and as plain text otherwise. When read back it
 * is decoded, and the stored text is kept as is if decoding fails. update saves the id and then
 * the token; destory removes both keys and drops the instance.
 */
package com.torvara.yjmbaselibrary.model;

import android.content.Context;
import android.text.TextUtils;

import com.torvara.yjmbaselibrary.common.security.DES3;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;

import java.io.Serializable;

/**
 *
 * @ClassName YksUserBaseModel
 */
public class YksUserBaseModel implements Serializable {
    private static YksUserBaseModel instance = null;
    private static final String USER_ID = "yks_userId";
    private static final String LOGIN_TOKEN = "login_token";

    private Long userId;
    private String token;

    /**
     * 销毁用户信息
     */
    public static void destory() {
        Context context = AppUtils.getContext();
        // Clears storage before dropping the instance. Code that still holds the old instance
        // keeps its in-memory userId and token.
        SysParamsUtils.removeShare(context, USER_ID);
        SysParamsUtils.removeShare(context, LOGIN_TOKEN);
        if (instance != null) {
            instance = null;
        }
    }

    public static YksUserBaseModel getInstance() {
        if (instance == null) {
            synchronized (YksUserBaseModel.class) {
                if (instance == null) {
                    instance = new YksUserBaseModel();
                }
            }
        }
        return instance;
    }

    /**
     * 保存登录信息
     * @param loginToken ticket
     */
    private void saveLoginToken(String loginToken) {
        // A null or empty token clears both the field and the stored key.
        if (TextUtils.isEmpty(loginToken)) {
            this.token = null;
            SysParamsUtils.removeShare(AppUtils.getContext(), LOGIN_TOKEN);
        } else {
            this.token = loginToken;
            // If encoding throws or returns empty text, the plain token is what gets stored.
            try {
                String tokenEncode = DES3.encode(loginToken);
                if (tokenEncode != null && tokenEncode.length() > 0) {
                    loginToken = tokenEncode;
                }
            } catch (Exception e) {
                // ignore
            }
            SysParamsUtils.putShare(AppUtils.getContext(), LOGIN_TOKEN, loginToken,true);
        }
    }

    /**
     * 保存用户id
     * @param userId 用户id
     */
    private void saveUserId(Long userId){
        this.userId = userId;
        Context context = AppUtils.getContext();
        if(userId == null){
            SysParamsUtils.removeShare(context, USER_ID);
        } else {
            // Stored as decimal text, for example 42L becomes "42". getUserId reads it back with
            // getLongValue.
            SysParamsUtils.putShare(context, USER_ID, this.userId+"",true);
        }
    }

    public String getToken() {
        // The in-memory token is used only when non-empty; otherwise it is reloaded from storage
        // on every call until a value is found.
        if (token == null || token.length() == 0) {
            token = SysParamsUtils.getShare(AppUtils.getContext(), LOGIN_TOKEN);
            if (token != null && token.length() != 0) {
                try {
                    // If decoding throws or gives empty text, the stored text itself becomes the
                    // token, so a token saved unencoded still reads back.
                    String _token = DES3.decode(token);
                    if (!TextUtils.isEmpty(_token)) {
                        token = _token;
                    }
                } catch (Exception e) {
                    // ignore
                }
            } else {
                // The field may now hold an empty string. null is returned instead, and the next
                // call reads storage again.
                return null;
            }
        }
        return token;
    }

    public Long getUserId() {
        // Ids below 1 count as missing and trigger a reload. If the reloaded value is still below
        // 1, for example 0, null is returned.
        if(this.userId == null || this.userId < 1){
            this.userId = SysParamsUtils.getLongValue(USER_ID);
        }
        return this.userId == null ? null : (this.userId < 1 ? null : this.userId);
    }

    /**
     * 更新用户信息
     * @param id 用户id
     * @param token 用户认证
     */
    public void update(Long id,String token){
        // The id is saved before the token. If the token step throws, the id is already saved.
        saveUserId(id);
        saveLoginToken(token);
    }
}
