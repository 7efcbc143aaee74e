package com.lornenia.nvpu.ui.activity;

//女用户主页
public class MainGirlActivity extends BaseActivity {
}
