package com.lornenia.nvpu.ui.activity;

//启动页, 也是通知的入口
public class MainActivity extends BaseActivity {
}
