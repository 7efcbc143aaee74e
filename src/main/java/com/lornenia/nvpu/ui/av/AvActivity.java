/*
 * Video room screen whose whole content is one InteractionView, kept in a public field that ImTest
 * reads to count the rows a room chat message adds.
 */
package com.lornenia.nvpu.ui.av;

import android.os.Bundle;

import com.lornenia.nvpu.ui.activity.BaseActivity;

//视频房间, 带 Constant.ROOM_ID 启动
public class AvActivity extends BaseActivity {
    public InteractionView interactionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interactionView = new InteractionView(this);
        setContentView(interactionView);
    }
}
