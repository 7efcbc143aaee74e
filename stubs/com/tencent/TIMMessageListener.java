/* Stand-in for the Tencent IM SDK, which no registry serves: a small in-process replacement. */
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /** Returns true to keep the messages from the listeners added after this one. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
