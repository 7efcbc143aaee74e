/*
 * Kinds of system message the admin account sends, each tied to a code from 1 to 13. getType looks
 * up the code held in SystemMsgModel.socketType, and an unmatched code such as 99 yields null.
 */
package com.lornenia.nvpu.enums;

//admin 系统消息类型
public enum SocketEnum {
    REPLY(1), REPLY_CANCEL(2), VIDEO(3), VIDEO_CANCEL(4), VIDEO_END(5), VIDEO_OVERTIME(6), VIDEO_CHAT(7),
    VIDEO_GIFT(8), CREATE_MORRA(9), MORRA_RESULT(10), FINISH_GAME(11), NEED_EVALUATE(12), NEED_UPDATE_USER_INFO(13);

    private final byte type;

    SocketEnum(int type) {
        // Codes are narrowed to byte so they compare with the byte field of SystemMsgModel; 1 to
        // 13 all fit without change.
        this.type = (byte) type;
    }

    /** null for an unknown type */
    public static SocketEnum getType(byte type) {
        for (SocketEnum socketEnum : values()) {
            if (socketEnum.type == type) {
                return socketEnum;
            }
        }
        return null;
    }
}
