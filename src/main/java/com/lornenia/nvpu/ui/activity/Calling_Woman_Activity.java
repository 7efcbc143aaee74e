package com.lornenia.nvpu.ui.activity;

//来电页, 带 "roomId" 启动
public class Calling_Woman_Activity extends BaseActivity {
}
