/*
 * Implemented by a single-chat screen: showMessage receives each message P2PChatPresenter matched,
 * and onSendMessageFail receives a failed send's code, description and message.
 */
package com.lornenia.nvpu.IM.presenter;

import com.tencent.TIMMessage;
import com.lornenia.nvpu.IM.group.GroupChatDo;

public interface P2PChatView {
    void showMessage(GroupChatDo message);

    void onSendMessageFail(int code, String desc, TIMMessage msg);
}
