/*
 * Wraps the Tencent IM SDK for the app. initTencentIM sets up the SDK, the offline push handler
 * and the listener singletons; the later calls in this class work on that initialized manager.
 * login reads the app id and account type from manifest meta-data and logs the user in. It reports
 * the result in two ways: by broadcasting LOGIN_SUCCES or LOGIN_FAIL, and by acting on the
 * activity it was given. The message helpers build custom, image or face messages, and sendMessage
 * sends them and only logs the outcome. The static isLogining flag is the shared state that stops
 * login from running again after a success.
 */
package com.lornenia.nvpu.IM;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversation;
import com.tencent.TIMCustomElem;
import com.tencent.TIMFaceElem;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.lornenia.nvpu.AiAiApplication;
import com.lornenia.nvpu.Constant;
import com.lornenia.nvpu.IM.listener.MCTIMMessageListener;
import com.lornenia.nvpu.IM.listener.MCTIMRefreshListener;
import com.lornenia.nvpu.IM.listener.MCTIMUserStatusListener;
import com.lornenia.nvpu.R;
import com.lornenia.nvpu.ui.activity.BaseActivity;
import com.lornenia.nvpu.ui.activity.MainGirlActivity;
import com.lornenia.nvpu.ui.activity.MainListActivity;
import com.lornenia.nvpu.util.LogUtil;

import java.util.List;

//im实例帮助类
public class IMHelper {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static IMHelper imHelper = null;

    /**
     * Returns the same instance on every call, creating it on the first one.
     */
    public static IMHelper getInstance(){
        if (imHelper == null){
            imHelper = new IMHelper();
        }
        return imHelper;
    }

    /**
     * Becomes true only in the login success callback. While it is true, login returns without
     * making any SDK request.
     */
    public static boolean isLogining = false;
    /**
     * Filled from manifest meta-data on each login attempt, and 0 if the key is absent.
     */
    int sdkAppId;
    int accountType;



    //初始化IM
    public void initTencentIM(){

        // Initializes the SDK with the application context before any listener is attached.
        TIMManager.getInstance().init(AiAiApplication.getInstance());
        TIMManager.getInstance().disableAutoReport();

        // The offline push listener is installed only in the main process, so other processes of
        // the app, if any, never post these notifications.
        if (MsfSdkUtils.isMainProcess(AiAiApplication.getInstance())) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener(){
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                       // Posts the SDK notification only when the group option is
                       // ReceiveAndNotify; any other option drops it silently.
                       if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify){
                            //消息被设置为需要提醒
                            notification.doNotify(AiAiApplication.getInstance(), R.drawable.icon);
                      }
                }
            });
        }

        // Listener setup runs after init, so setConnectionListener is called on an already
        // initialized manager.
        initMessageListener();
    }


    //初始化监听
    private void initMessageListener(){
        // The returned instances are discarded, so these calls matter only for whatever creating
        // the three singletons does.
        MCTIMUserStatusListener.getInstance();
        MCTIMMessageListener.getInstance();
        MCTIMRefreshListener.getInstance();

        //连接状态监听
        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                LogUtil.d("connected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                LogUtil.d("disconnected");
            }

            @Override
            public void onWifiNeedAuth(String name) {


            }
        });

    }

    /**
     * 登录IM
     * @param identifier 用户唯一标识符
     * @param userSig    用户签名
     */
    public void login(final BaseActivity activity, String identifier, final String userSig){
        // The guard blocks repeats only after a success. While a request is still pending
        // isLogining is false, so two quick calls both start a login.
        if (!isLogining){
            // Read fresh from meta-data each time. A missing TC_SDKAPPID gives 0, which is then
            // sent as app id 0 and as the string "0".
            sdkAppId = getMetaDataInteger("TC_SDKAPPID");
            accountType = getMetaDataInteger("TC_ACCOUNT_TYPE");
            TIMUser user = new TIMUser();
            user.setAccountType(accountType + "");//用户帐号类型，必填
            user.setAppIdAt3rd(sdkAppId + "");//应用ID，必填
            user.setIdentifier(identifier);//用户帐号，必填
            // Both settings are applied again before every login call.
            TIMManager.getInstance().disableRecentContact();//关闭最近会话 功能
            TIMManager.getInstance().enableGroupInfoStorage(true);//开启群组资料存储
            TIMManager.getInstance().login(sdkAppId, user, userSig, new TIMCallBack() {
                @Override
                public void onError(final int code, final String desc) {
                    LogUtil.d("登录失败：" + code + " msg " + desc);
                    //错误码 code 和错误描述 desc，可用于定位请求失败原因
                        AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.LOGIN_FAIL));
                        // On failure the broadcast goes out first. Then the two main screens get
                        // their auto-login dialog, and any other BaseActivity gets a toast with
                        // the code and description.
                        if(activity instanceof MainListActivity){
                            ((MainListActivity)activity).showAutoLoginDialog();
                        }else if(activity instanceof MainGirlActivity){
                            ((MainGirlActivity)activity).showAutoLoginDialog();
                        }else{
                            activity.showCustomToast("登录失败:"+code+" msg "+desc);
                        }
                }

                @Override
                public void onSuccess() {
                    LogUtil.d("IM登录成功,开始启动AVSDK");
                    AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.LOGIN_SUCCES));
                    // Marks the user as logged in, which blocks later login calls. The
                    // PushUtil.getInstance call that follows only loads that class and ignores the
                    // instance.
                    isLogining = true;
                    //登录之后推送
                    PushUtil.getInstance();

                }
            });
        }


    }

    //退出登录
    public void logout(TIMCallBack callBack){
        // Passes the callback straight to the SDK and leaves isLogining as it is.
        TIMManager.getInstance().logout(callBack);
    }

    //生成消息
    public TIMMessage getMessage(String ext){
        //消息离线推送参数设置
        TIMMessage msg = new TIMMessage();
        // Offline push is switched on with a fixed description. The same ext bytes serve both as
        // push extra data and as the custom element payload.
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(true);
        settings.setDescr("您收到一条新消息");
        // getBytes uses the platform default charset, and a null ext throws NullPointerException
        // here.
        settings.setExt(ext.getBytes());
        msg.setOfflinePushSettings(settings);
        //自定义消息
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(ext.getBytes());
        // A nonzero return means the element was not added. The method then returns null, so
        // callers must check the result before sending.
        if (msg.addElement(elem) != 0) {
            LogUtil.d("addElement failed");
            msg = null;
        }
        return msg;
    }

    //发送图片消息
    public void sendImageMessage(TIMConversation conversation,String imgPath){
        TIMMessage msg = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(imgPath);
        // If adding the element fails, the image message is only logged and never sent, and the
        // caller gets no signal.
        if (msg.addElement(elem) != 0) {//设置图片
            LogUtil.d("addElement failed");
        } else {
            sendMessage(conversation, msg);
        }
    }


    //发送表情
    public void sendFaceMessage(TIMConversation conversation,byte[] faceData){
        TIMMessage msg = new TIMMessage();
        //自定义表情，索引为10
        TIMFaceElem elem = new TIMFaceElem();
        elem.setData(faceData);
        elem.setIndex(10);
        if (msg.addElement(elem) != 0) {
            LogUtil.d("addElement failed");
        } else {
            sendMessage(conversation, msg);
        }
    }




    //发送消息
    public void sendMessage(TIMConversation conversation,TIMMessage msg){
        // The callback only logs, so neither outcome reaches the caller of sendMessage.
        TIMValueCallBack<TIMMessage> calBack = new TIMValueCallBack<TIMMessage>(){
            @Override
            public void onError(int code, String desc){//发送消息失败
                //错误码 code 和错误描述 desc，可用于定位请求失败原因
                LogUtil.d("send message failed. code: " + code + " errmsg: " + desc);
            }
            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                LogUtil.d("SendMsg ok");
            }
        };
        conversation.sendMessage(msg, calBack);
    }

    //获取消息列表
    public void getMessageList(TIMConversation conversation,@Nullable TIMMessage message, TIMValueCallBack<List<TIMMessage>> calBack){
        // Asks for at most 20 locally stored messages, with message as the anchor. Results arrive
        // through calBack, not as a return value.
        conversation.getLocalMessage(20,message,calBack);
    }


    /**
     * Returns 0 when the key is missing, when metadata cannot be read, or when the value is not
     * stored as an int, because Bundle.getInt then falls back to the default.
     */
    public static int getMetaDataInteger(String key) {
        Bundle metaData = metaData();
        if (metaData != null) {
            return metaData.getInt(key, 0);
        }
        return 0;
    }

    /**
     * Looks up the app's own ApplicationInfo with GET_META_DATA. A lookup failure is printed and
     * an empty Bundle is returned, so the result is never null.
     */
    private static Bundle metaData() {
        try {
            PackageManager pm = AiAiApplication.getInstance().getPackageManager();
            if (pm != null) {
                ApplicationInfo info = pm.getApplicationInfo(AiAiApplication.getInstance().getPackageName(),
                        PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    return info.metaData;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

}
