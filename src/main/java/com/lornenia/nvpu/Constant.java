/*
 * Shared string keys and one numeric code used across the app: broadcast action names, intent
 * extra keys, and the permission that guards the application's receiver. Most values are built
 * from PACKAGE so they share one namespace. Values written as full literals do not follow a change
 * to PACKAGE.
 */
package com.lornenia.nvpu;

public class Constant {

    public static final String PACKAGE = "com.lornenia.nvpu";
    /**
     * Key for the room number extra that createAndEnterRoom puts on the call activity's intent.
     */
    public static final String ROOM_ID = PACKAGE + ".ROOM_ID";
    /**
     * AiAiApplication registers its receiver with this permission, so a broadcast reaches it only
     * from a sender that holds it.
     */
    public static final String BROADCAST_PERMISSION = PACKAGE + ".permission.BROADCAST";//只收本应用发出的广播


    public static final String LOGIN_FAIL = PACKAGE + ".LOGIN_FAIL";
    /**
     * On LOGIN_SUCCES, AiAiApplication creates and starts its chat presenter.
     */
    public static final String LOGIN_SUCCES = PACKAGE + ".LOGIN_SUCCES";

    /**
     * An invite carries its room number in a "RoomNum" int extra, which AiAiApplication stores and
     * passes to the ringing screen.
     */
    public static final String SENDER_VIDEO_INVITE = PACKAGE + ".SENDER_VIDEO_INVITE";//发起方邀请另一方视频
    public static final String SENDER_REFUSE_VIDEO = PACKAGE + ".SENDER_REFUSE_VIDEO";//发起方取消了视频
    public static final String RECEIVER_AGREE_VIDEO = PACKAGE + ".RECEIVER_AGREE_VIDEO";//接收方同意了视频
    public static final String RECEIVER_REFUSE_VIDEO = PACKAGE + ".RECEIVER_REFUSE_VIDEO";//接收方取消了视频

    public static final String EXTRA_BUNDLE = PACKAGE + ".EXTRA_BUNDLE";


    public static final String CHANGE_MAIN = PACKAGE + ".CHANGE_MAIN";
    public static final String CHANGE_MAIN_AUTH_BTN = PACKAGE + ".CHANGE_MAIN_AUTH_BTN";
    public static final String REFRESH_MAIN_GIRL = PACKAGE + ".REFRESH_MAIN_GIRL";
    public static final String REFRESH_USERINFO = PACKAGE + ".REFRESH_USERINFO";
    public static final String REFRESH_MSGTAB = PACKAGE + ".REFRESH_MSGTAB";
    public static final String RECHARGE_SUCCESS = PACKAGE + ".RECHARGE_SUCCESS";
    public static final String AV_CHAT_SUCCESS = PACKAGE + ".AV_CHAT_SUCCESS";
    public static final String AV_CHAT_GET = PACKAGE + ".AV_CHAT_GET";
    public static final String AV_CHAT_GIFT_GET = PACKAGE + ".AV_CHAT_GIFT_GET";
    public static final String FINISH_GAME = PACKAGE + ".FINISH_GAME";
    public static final String QUIT_VIDEO = PACKAGE + ".QUIT_VIDEO";
    public static final String MORRA_RESULT = PACKAGE + ".MORRA_RESULT";
    public static final String CREATE_MORRA = PACKAGE + ".CREATE_MORRA";
    public static final String COIN_UNENOUGH = PACKAGE + ".COIN_UNENOUGH";
    public static final int VIDEO_CLOSE = 1000;
    /**
     * These literals spell out the package prefix in full instead of using PACKAGE.
     */
    public final static String NEW_MESSAGE="com.lornenia.nvpu.NEW_MESSAGE";
    public final static String RECEIVE_GROUP_MESSAGE="com.lornenia.nvpu.RECEIVE_GROUP_MESSAGE";
    public final static String FORCEOFFLINE = PACKAGE + ".FORCEOFFLINE";
    public final static String RECEIVE_GROUP_MESSAGE_KICK="com.lornenia.nvpu.RECEIVE_GROUP_MESSAGE_KICK";
    public final static String NEED_EVALUATE ="com.lornenia.nvpu.NEED_EVALUATE";
    public final static String NEED_UPDATE_USER_INFO =
            PACKAGE + ".NEED_UPDATE_USER_INFO";//更新用户信息的广播
    public final static String NOTIFICATION="com.lornenia.nvpu.NOTIFICATION";
    public final static String FREEZE="com.lornenia.nvpu.FREEZE";
    public final static String USERSIGEXPIRED="com.lornenia.nvpu.USERSIGEXPIRED";
    /**
     * Joined to PACKAGE without a dot, these give "com.lornenia.nvpuCONNECT_FAIL" and
     * "com.lornenia.nvpuCONNECT_SUCC", so senders and receivers must use the constants for the
     * actions to match.
     */
    public final static String CONNECT_FAIL = PACKAGE + "CONNECT_FAIL";
    public final static String CONNECT_SUCC = PACKAGE + "CONNECT_SUCC";
    public final static String WEALTH_REFRESH=PACKAGE + ".WEALTH_REFRESH";
}
