/*
 * Video engine event handler that holds the BaseActivity its events are for; setActivity replaces
 * it when another screen takes over.
 */
package com.lornenia.nvpu.video;

import com.lornenia.nvpu.ui.activity.BaseActivity;

import io.agora.rtc.IRtcEngineEventHandler;

//视频引擎的事件回调, 交给当前的界面
public class MessageHandler extends IRtcEngineEventHandler {
    private BaseActivity activity;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
}
