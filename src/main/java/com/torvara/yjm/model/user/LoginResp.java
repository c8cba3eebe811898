/*
 * Wraps a single YjmUser, which stays null until setUser is called.
 */
package com.torvara.yjm.model.user;

import java.io.Serializable;

public class LoginResp implements Serializable {
    private YjmUser user;

    public YjmUser getUser() {
        return user;
    }

    public void setUser(YjmUser user) {
        this.user = user;
    }
}
