/* Stand-in for the Tencent IM SDK, which no registry serves: a small in-process replacement. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    TIMMessageOfflinePushSettings offlinePushSettings;
    TIMConversation conversation;
    boolean self;
    TIMGroupReceiveMessageOpt recvFlag = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    /** Returns 0 when the element is added, 1 for a null or empty one. */
    public int addElement(TIMElem elem) {
        if (elem == null || elem.isEmpty()) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public boolean isSelf() {
        return self;
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return recvFlag;
    }
}
