/*
 * User record kept in F, stored by UserDao and nested in SystemMsgModel; its fields map one to one
 * onto the user table's columns.
 */
package com.lornenia.nvpu.model.user;

import java.io.Serializable;

public class UserModel implements Serializable {
    private long userId;
    private String imId;
    /**
     * When true, the login-success path shows the freeze dialog, as
     * ImTest.freezeDialogFollowsUserOnLogin checks.
     */
    private boolean freeze;
    /**
     * An AuthStateEnum code; it stays 0 until set.
     */
    private int auth;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public boolean isFreeze() {
        return freeze;
    }

    public void setFreeze(boolean freeze) {
        this.freeze = freeze;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }
}
