/*
 * Reacts to app-wide broadcasts for the one activity passed in at construction, and that activity
 * receives every resulting toast, re-login or freeze dialog call. Forced-offline and
 * expired-signature actions trigger reLogin. The login result actions broadcast by IMHelper.login
 * both close the blocking progress dialog, and a success also applies the user's freeze state. The
 * receiver owns that progress dialog: showUnCancelProgressDialog opens it and either login result
 * closes it.
 */
package com.lornenia.nvpu.IM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lornenia.nvpu.Constant;
import com.lornenia.nvpu.F;
import com.lornenia.nvpu.R;
import com.lornenia.nvpu.ui.activity.BaseActivity;
import com.lornenia.nvpu.widget.dialog.AlertDialog;
import com.lornenia.nvpu.widget.dialog.CustomProgressDlg;

public class MsgBroadcastReceiver extends BroadcastReceiver {
    //要显示哪一个界面，哪一个界面就要传实例进来
    private BaseActivity activity ;

    /**
     * Created lazily on show and set to null after dismissal, so each show after a dismiss builds
     * a new dialog with the Context given at that time.
     */
    private CustomProgressDlg unCanceldialog = null;

    public MsgBroadcastReceiver(BaseActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        AlertDialog dialog=null;
        String action = intent.getAction();
        // Switching on a String throws NullPointerException if the intent has no action. Unknown
        // actions match no case and do nothing.
        switch (action) {
            case Constant.FORCEOFFLINE:
                activity.showCustomToast("你的帐号在其他地方登录,如非被人操作,请及时修改密码并重新登录!");
                // The toast is shown first, and then control passes to the activity's reLogin.
                activity.reLogin();

                break;

            case Constant.LOGIN_FAIL:
                if(dialog != null && !dialog.isShowing()){
                    dialog.show();
                }
                dismissUnCancelProgressDialog();
                break;
            case Constant.LOGIN_SUCCES:
                dismissUnCancelProgressDialog();
                // Only a successful login re-checks freezing, so the freeze dialog reflects F.user
                // as it stands after login.
                isFreeze();
                break;
            case Constant.REFRESH_USERINFO:
                //刷新用户信息
                break;
            case Constant.USERSIGEXPIRED:
                activity.showCustomToast("你的帐号token过期,需重新登陆!");
                activity.reLogin();
                break;
            case Constant.FREEZE:
                //账号冻结
                break;
        }
    }



    @Override
    public IBinder peekService(Context myContext, Intent service) {
        return super.peekService(myContext, service);
    }

    public void showUnCancelProgressDialog(Context context) {
        if (unCanceldialog == null) {
            unCanceldialog = new CustomProgressDlg(context, R.style.DialogStyle);
        }
        // A second show is skipped while the dialog is visible, and an exception from show is
        // printed rather than rethrown.
        if (!unCanceldialog.isShowing()) {
            try {
                unCanceldialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissUnCancelProgressDialog() {
        if (unCanceldialog != null && unCanceldialog.isShowing()) {
            try {
                unCanceldialog.dismiss();
                unCanceldialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 用户冻结
     */
    public void isFreeze() {
        // A null F.user counts as not frozen and dismisses the freeze dialog.
        if (F.user != null && F.user.isFreeze()) {
            activity.showFreezeDialog();
        }else{
            activity.dismissFreezeDialog();
        }
    }


}
