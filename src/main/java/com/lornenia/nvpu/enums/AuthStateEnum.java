/*
 * Review states with the int codes kept in UserModel.auth and the user table: AUTH is 1 and
 * NOT_AUTH is 2.
 */
package com.lornenia.nvpu.enums;

//审核状态
public enum AuthStateEnum {
    AUTH(1), NOT_AUTH(2);

    private final int type;

    AuthStateEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
