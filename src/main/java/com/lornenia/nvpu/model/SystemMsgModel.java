/*
 * Read-only form of a system message from the admin account: the kind code, the room number, the
 * user involved, a follow flag, two video keys and mid. There are no setters, so the fields are
 * filled only by deserialization, for example from the JSON that ImTest.admin builds.
 */
package com.lornenia.nvpu.model;

import com.lornenia.nvpu.model.user.UserModel;

import java.io.Serializable;

//admin 发来的系统消息
public class SystemMsgModel implements Serializable {
    /**
     * Resolved to a kind with SocketEnum.getType.
     */
    private byte socketType;
    private int roomNum;
    private UserModel user;
    private boolean follow;
    private String channelKey;
    private String recordKey;
    private long mid;

    public byte getSocketType() {
        return socketType;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public UserModel getUser() {
        return user;
    }

    public boolean isFollow() {
        return follow;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getRecordKey() {
        return recordKey;
    }

    public long getMid() {
        return mid;
    }
}
