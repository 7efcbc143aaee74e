/*
 * Platform alert dialog built with a fixed message text; BaseActivity uses it for the freeze and
 * login-failed notices.
 */
package com.lornenia.nvpu.widget.dialog;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {
    public AlertDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}
