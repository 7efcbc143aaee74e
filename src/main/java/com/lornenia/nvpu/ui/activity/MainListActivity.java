package com.lornenia.nvpu.ui.activity;

//男用户主页
public class MainListActivity extends BaseActivity {
}
