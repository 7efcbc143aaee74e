/* Stand-in for the Tencent IM SDK, which no registry serves: a small in-process replacement. */
package com.tencent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private TIMOfflinePushListener offlinePushListener;
    private TIMConnListener connListener;
    private TIMUserStatusListener userStatusListener;
    private TIMRefreshListener refreshListener;
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        loginUser = null;
    }

    public void disableAutoReport() {
    }

    public void disableRecentContact() {
    }

    public void enableGroupInfoStorage(boolean enable) {
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    /**
     * Only onConnected is ever called here, at login, while the Tencent SDK also reports lost
     * connections through this listener.
     */
    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    /**
     * The listener is kept but never called here, so no forced-offline or signature-expired event
     * arrives as it would from the Tencent SDK.
     */
    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Calls back before returning and never asks a server to verify userSig, while the Tencent SDK
     * checks it with its server and calls back later.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack callBack) {
        if (sdkAppId == 0 || !String.valueOf(sdkAppId).equals(user.getAppIdAt3rd())) {
            callBack.onError(70001, "invalid sdkAppId " + sdkAppId);
        } else if (user.getIdentifier() == null || user.getIdentifier().isEmpty()) {
            callBack.onError(70002, "identifier is empty");
        } else if (userSig == null || userSig.isEmpty()) {
            callBack.onError(70003, "userSig is empty");
        } else {
            loginUser = user.getIdentifier();
            if (connListener != null) {
                connListener.onConnected();
            }
            callBack.onSuccess();
        }
    }

    public void logout(TIMCallBack callBack) {
        if (loginUser == null) {
            callBack.onError(6014, "not logged in");
        } else {
            loginUser = null;
            callBack.onSuccess();
        }
    }

    boolean isLoggedIn() {
        return loginUser != null;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversations.computeIfAbsent(type + "/" + peer, key -> new TIMConversation(type, peer));
    }

    /**
     * The server side: hands the client a message from peer. It is stored in its conversation,
     * given to each message listener until one keeps it, then to the offline push listener.
     */
    public void receive(TIMConversationType type, String peer, TIMMessage msg, TIMGroupReceiveMessageOpt opt) {
        msg.recvFlag = opt;
        getConversation(type, peer).store(msg, false);
        for (TIMMessageListener listener : new ArrayList<>(messageListeners)) {
            if (listener.onNewMessages(Collections.singletonList(msg))) {
                break;
            }
        }
        if (offlinePushListener != null) {
            offlinePushListener.handleNotification(new TIMOfflinePushNotification(msg));
        }
    }
}
