/* Stand-in for the Tencent IM SDK, which no registry serves: a small in-process replacement. */
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** The stand-in keeps no unread count, so there is nothing to mark. */
    public void setReadMessage() {
    }

    /**
     * Calls back before returning and delivers the message to no peer, while the Tencent SDK sends
     * it to its server and calls back later.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        if (!TIMManager.getInstance().isLoggedIn()) {
            callBack.onError(6014, "not logged in");
        } else if (msg.getElementCount() == 0) {
            callBack.onError(6001, "empty message");
        } else {
            store(msg, true);
            callBack.onSuccess(msg);
        }
    }

    /** Gives at most count stored messages older than last (all when last is null), newest first. */
    public void getLocalMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callBack) {
        int end = last == null ? messages.size() : messages.indexOf(last);
        if (end < 0) {
            callBack.onError(6004, "message not in this conversation");
            return;
        }
        List<TIMMessage> list = new ArrayList<>(messages.subList(Math.max(0, end - count), end));
        Collections.reverse(list);
        callBack.onSuccess(list);
    }

    void store(TIMMessage msg, boolean self) {
        msg.conversation = this;
        msg.self = self;
        messages.add(msg);
    }
}
