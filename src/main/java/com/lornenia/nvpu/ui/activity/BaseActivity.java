/*
 * Common base for the app's screens. It keeps a static list of live instances for getActivity, and
 * gives each screen a MsgBroadcastReceiver that listens only while the screen is resumed. It also
 * offers the freeze dialog, the login-failed dialog and the reLogin step that the receiver's
 * handlers and the login code call.
 */
package com.lornenia.nvpu.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.lornenia.nvpu.Constant;
import com.lornenia.nvpu.IM.IMHelper;
import com.lornenia.nvpu.IM.MsgBroadcastReceiver;
import com.lornenia.nvpu.widget.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
    //活着的界面
    private static final List<BaseActivity> activities = new ArrayList<>();
    //只有显示中的界面收消息广播
    public MsgBroadcastReceiver msgReceiver;
    private AlertDialog freezeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        msgReceiver = new MsgBroadcastReceiver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        // Only these six actions reach the receiver through this registration.
        for (String action : new String[]{Constant.FORCEOFFLINE, Constant.LOGIN_FAIL, Constant.LOGIN_SUCCES,
                Constant.REFRESH_USERINFO, Constant.USERSIGEXPIRED, Constant.FREEZE}) {
            filter.addAction(action);
        }
        // Passing a permission limits delivery to senders that hold Constant.BROADCAST_PERMISSION.
        registerReceiver(msgReceiver, filter, Constant.BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so the receiver is never registered twice.
        unregisterReceiver(msgReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    /** The newest live instance of clazz, or null */
    public static <T extends BaseActivity> T getActivity(Class<T> clazz) {
        // Scans from the end, so when two MainActivity instances are alive the later one is
        // returned. The class must match exactly, so a subclass of clazz is not found.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == clazz) {
                return clazz.cast(activities.get(i));
            }
        }
        return null;
    }

    public void showCustomToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    //回到启动页重新登录
    public void reLogin() {
        // Cleared before the restart; ImTest expects it false after a forced offline.
        IMHelper.isLogining = false;
        // NEW_TASK together with CLEAR_TASK removes every screen of the task and leaves a fresh
        // MainActivity alone.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public void showFreezeDialog() {
        // One dialog per screen, created on first use and then reused, so repeated freeze notices
        // never stack several dialogs.
        if (freezeDialog == null) {
            freezeDialog = new AlertDialog(this, "你的帐号已被冻结");
        }
        if (!freezeDialog.isShowing()) {
            freezeDialog.show();
        }
    }

    public void dismissFreezeDialog() {
        if (freezeDialog != null && freezeDialog.isShowing()) {
            freezeDialog.dismiss();
        }
    }

    //MainListActivity, MainGirlActivity 登录失败时
    public void showAutoLoginDialog() {
        // Builds a new dialog on each call; its positive button returns to the start screen
        // through reLogin.
        AlertDialog dialog = new AlertDialog(this, "登录失败");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reLogin();
            }
        });
        dialog.show();
    }
}
