/*
 * Maps the contentType number of a chat body to its kind. TEXT with code 1 is the only kind, so
 * getType returns null for every other code, such as 0 or 2.
 */
package com.lornenia.nvpu.enums;

//聊天内容类型
public enum ChatEnum {
    TEXT(1);

    private final int type;

    ChatEnum(int type) {
        this.type = type;
    }

    /** null for an unknown type */
    public static ChatEnum getType(int type) {
        for (ChatEnum chatEnum : values()) {
            if (chatEnum.type == type) {
                return chatEnum;
            }
        }
        return null;
    }
}
