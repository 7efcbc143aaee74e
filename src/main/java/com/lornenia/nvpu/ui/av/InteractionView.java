/*
 * List of text rows for a video room: addMessage scans a message's elements and appends the
 * decoded bytes of each custom element as one row through an ArrayAdapter.
 */
package com.lornenia.nvpu.ui.av;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.lornenia.nvpu.util.AiAiUtil;

//房间里的聊天和礼物消息列表
public class InteractionView extends ListView {
    private final ArrayAdapter<String> adapter;

    public InteractionView(Context context) {
        super(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
    }

    public void addMessage(TIMMessage msg, boolean isSelf) {
        // Each custom element becomes its own row, so a message with two custom elements adds two
        // rows, and text or image elements add none.
        for (int i = 0; i < msg.getElementCount(); ++i) {
            if (msg.getElement(i).getType() == TIMElemType.Custom) {
                adapter.add(AiAiUtil.getMessageContent((TIMCustomElem) msg.getElement(i)));
            }
        }
    }
}
