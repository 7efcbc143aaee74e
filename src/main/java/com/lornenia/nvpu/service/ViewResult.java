/*
 * Base shape of every server reply: AiaiBaseTask.onReply treats code 1 as success, -1 as not
 * logged in and any other code as a failure carrying message.
 */
package com.lornenia.nvpu.service;

//服务器的返回
public class ViewResult {
    public static final int SUCCESS = 1;
    public static final int NOT_LOGIN = -1;

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
