/*
 * Dialog that shows the given theme with only a spinning ProgressBar as its content.
 */
package com.lornenia.nvpu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

//不能取消的进度框
public class CustomProgressDlg extends Dialog {
    public CustomProgressDlg(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        // Neither back nor an outside tap closes it, so it must be dismissed in code, as AppTest
        // does through dismissUnCancelProgressDialog.
        setCancelable(false);
    }
}
