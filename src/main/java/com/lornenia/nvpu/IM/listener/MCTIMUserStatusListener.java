/*
 * Registers itself as the TIMManager user status listener on the first getInstance call. It turns
 * the two session-loss callbacks into broadcasts: FORCEOFFLINE when forced offline and
 * USERSIGEXPIRED when the signature expires. Receivers of those actions decide the response.
 */
package com.lornenia.nvpu.IM.listener;

import android.content.Intent;

import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.lornenia.nvpu.AiAiApplication;
import com.lornenia.nvpu.Constant;

/**
 * @describe 用户状态监听
 */
public class MCTIMUserStatusListener implements TIMUserStatusListener {
    private static volatile MCTIMUserStatusListener instance;

    private MCTIMUserStatusListener() {
        TIMManager.getInstance().setUserStatusListener(this);
    }

    public static MCTIMUserStatusListener getInstance() {
        if (instance == null) {
            // Uses the same shared lock on MCTIMMessageListener.class as the other listener
            // singletons, so creation here also waits on theirs.
            synchronized (MCTIMMessageListener.class) {
                if (instance == null) {
                    instance = new MCTIMUserStatusListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void onForceOffline() {
        AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.FORCEOFFLINE));
    }

    @Override
    public void onUserSigExpired() {
        AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.USERSIGEXPIRED));
    }
}
