/*
 * Holds one received IM message unchanged; P2PChatPresenter wraps each matching message in it
 * before handing it to the view.
 */
package com.lornenia.nvpu.IM.group;

import com.tencent.TIMMessage;

//会话里的一条消息
public class GroupChatDo {
    private final TIMMessage message;

    public GroupChatDo(TIMMessage message) {
        this.message = message;
    }
}
