/*
 * Application entry point. At process start it publishes itself as a static singleton and
 * registers a permission-guarded receiver for login and call broadcasts. It also starts logging,
 * analytics, foreground tracking, the recorder, the video engine's message handler and the Tencent
 * IM helper. Other code reaches it through getInstance() to create the RtcEngine, route engine
 * callbacks to an activity, open a call room, and start or stop a repeating heartbeat request. The
 * receiver turns an invite into a ringing screen and a cancel into closing the call screens. It
 * keeps the stored ROOM_ID in step: the invited room number, or 0 when idle.
 */
package com.lornenia.nvpu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tendcloud.tenddata.TCAgent;
import com.xsj.crasheye.Crasheye;
import com.lornenia.nvpu.IM.Foreground;
import com.lornenia.nvpu.IM.IMHelper;
import com.lornenia.nvpu.IM.group.GroupChatDo;
import com.lornenia.nvpu.IM.presenter.P2PChatPresenter;
import com.lornenia.nvpu.IM.presenter.P2PChatView;
import com.lornenia.nvpu.net.task.AiaiBaseTask;
import com.lornenia.nvpu.recorder.camera.VCamera;
import com.lornenia.nvpu.recorder.camera.util.DeviceUtils;
import com.lornenia.nvpu.service.BaseService;
import com.lornenia.nvpu.service.ViewResult;
import com.lornenia.nvpu.ui.activity.BaseActivity;
import com.lornenia.nvpu.ui.activity.Calling_Woman_Activity;
import com.lornenia.nvpu.ui.av.AvActivity;
import com.lornenia.nvpu.util.AiAiUtil;
import com.lornenia.nvpu.util.PropertiesUtil;
import com.lornenia.nvpu.util.SystemUtil;
import com.lornenia.nvpu.video.MessageHandler;

import io.agora.rtc.RtcEngine;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AiAiApplication extends MultiDexApplication implements P2PChatView {
    private static final String TAG = "Zenfer";
    /**
     * Set in onCreate before the receiver is registered, because the receiver's branches call
     * getInstance() and would otherwise get null.
     */
    private static AiAiApplication mInstance = null;
    private BaseActivity curActivity;
    private BaseActivity tempcurActivity;
    private MessageHandler messageHandler;
    private P2PChatPresenter presenter;
    private RtcEngine rtcEngine;
    /**
     * Plain values held for callers; nothing in this class reads isInChannel or channelTime
     * itself.
     */
    boolean isInChannel;
    int channelTime;

    @Override
    public void onCreate() {
        super.onCreate();
        F.PROXY_SERVER_URL = SystemUtil.AIAI_URL(this);
        F.APPLICATION = this;
        mInstance = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.SENDER_VIDEO_INVITE);
        filter.addAction(Constant.SENDER_REFUSE_VIDEO);
        filter.addAction(Constant.LOGIN_SUCCES);
        filter.addAction(Constant.LOGIN_FAIL);
        // Only senders holding BROADCAST_PERMISSION can reach this receiver, and nothing here
        // unregisters it, so it lives as long as the process.
        registerReceiver(mBroadcastReceiver, filter, Constant.BROADCAST_PERMISSION, null);
        Logger.init(TAG);
        TCAgent.init(this);
        Foreground.init(this);
        initRecorder();
        // initAgora must run before any setRtcEngine call, since it creates the messageHandler
        // that the engine is built with.
        initAgora();
        // Resets the stored room number to 0, the same value written when a call is cancelled.
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 0);
        IMHelper.getInstance().initTencentIM();
    }

    private void initAgora() {
        Crasheye.initWithNativeHandle(this, "YOUR_CRASHEYE_APP_KEY");
        messageHandler = new MessageHandler();
        // rtcEngine is assigned only in setRtcEngine, so the last-mile test runs here only if an
        // engine already exists.
        if (rtcEngine != null) {
            rtcEngine.enableLastmileTest();
        }
    }

    public void setRtcEngine(String agoraId) {
        if (rtcEngine != null) {
            rtcEngine = null;
        }
        // Replaces any earlier engine reference with a new engine for agoraId, whose callbacks go
        // to messageHandler.
        rtcEngine = RtcEngine.create(getApplicationContext(), agoraId, messageHandler);
        if (rtcEngine != null) {
            // The directory is created first so the SDK log can be written; the log path is
            // F.USER_PIC_LOCAL, F.PACKAGE_ID and "_SDK.txt" joined with no separator added.
            File dir = new File(F.USER_PIC_LOCAL);
            dir.mkdirs();
            rtcEngine.setLogFile(F.USER_PIC_LOCAL + F.PACKAGE_ID + "_SDK.txt");
        }
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public void setEngineHandlerActivity(BaseActivity activity) {
        // Needs onCreate to have run, as messageHandler is null until initAgora.
        messageHandler.setActivity(activity);
    }

    public void setIsInChannel(boolean is) {
        isInChannel = is;
    }

    public boolean getIsInChannel() {
        return isInChannel;

    }

    public void setChannelTime(int time) {
        channelTime = time;
    }

    public int getChannelTime() {
        return channelTime;
    }

    public void createAndEnterRoom(BaseActivity activity, int roomId) {
        // The debug toast shows the room number even when there is no network and no room is
        // opened.
        AiAiUtil.showDebugToast(activity, "房间号" + roomId);
        if (SystemUtil.isNetworkConnected(getApplicationContext())) {
            activity.startActivity(new Intent(activity, AvActivity.class).putExtra(Constant.ROOM_ID, roomId));
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.notify_no_network), Toast.LENGTH_SHORT).show();
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constant.LOGIN_SUCCES)) {
                // Each login success builds a new presenter for the C2C conversation with "admin",
                // with this application as its view, replacing any earlier presenter.
                presenter = new P2PChatPresenter(getInstance(), "admin", TIMConversationType.C2C);
                presenter.start();
            }
            if (action.equals(Constant.SENDER_VIDEO_INVITE)) {
                // A missing "RoomNum" extra yields 0, the same value used for no room.
                int roomId = intent.getIntExtra("RoomNum", 0);
                PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, roomId);
                // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is needed; the
                // room goes under the key "roomId", not Constant.ROOM_ID.
                getInstance().startActivity(new Intent(getInstance(), Calling_Woman_Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("roomId", roomId));
            } else if (action.equals(Constant.SENDER_REFUSE_VIDEO)) {
                Toast.makeText(mInstance, "对方取消了视频", Toast.LENGTH_SHORT).show();
                // On cancel the stored room is cleared, and the ringing screen and any call screen
                // still found are finished.
                PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 0);
                BaseActivity activity = BaseActivity.getActivity(Calling_Woman_Activity.class);
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                BaseActivity av = BaseActivity.getActivity(AvActivity.class);
                if (av != null) {
                    av.finish();
                }
            }
        }
    };

    public static AiAiApplication getInstance() {
        return mInstance;
    }

    HeartBeatTask beatTask = null;
    /**
     * One Timer thread runs every beat; only the task is cancelled and replaced, never the timer,
     * so beginHeart still works after endHeart.
     */
    Timer timer = new Timer();
    TimerTask task = null;

    public void beginHeart() {
        if (timer != null) {
            // Cancelling the old task first keeps repeated calls from stacking, so at most one
            // task is live: first run after 500 ms, then every 15000 ms.
            if (task != null) {
                task.cancel();
            }
            task = new TimerTask() {
                @Override
                public void run() {
                    startHeartBeat();
                }
            };
            timer.schedule(task, 500, 15000);
        }
    }

    public void endHeart() {
        if (task != null) {
            task.cancel();
            // purge drops the cancelled task from the timer queue, and nulling task makes
            // isHearBeating return false.
            timer.purge();
            task = null;
        }
    }

    public boolean isHearBeating() {
        return task != null;
    }

    public void startHeartBeat() {
        // Runs on the timer thread; a single HeartBeatTask is created lazily and reused for every
        // beat.
        if (beatTask == null) {
            beatTask = new HeartBeatTask(this);
        }
        beatTask.request(0);
    }

    class HeartBeatTask extends AiaiBaseTask {

        private AiAiApplication application;

        public HeartBeatTask(AiAiApplication application) {
            this.application = application;
        }

        /**
         * The int argument is ignored and only separates this overload from request(boolean);
         * common parameters are added on every call before sending.
         */
        public void request(int none) {
            putParam(BaseService.commonParam());
            request(false);
        }

        @Override
        public String getUrl() {
            return BaseService.HEART_BEAT;
        }

        @Override
        public ViewResult getEntity() {
            return null;
        }

        @Override
        public void doSuccess(ViewResult result) throws Exception {
            // Success and failure only show debug toasts; a failed beat does not stop the
            // schedule.
            AiAiUtil.showDebugToast(application, "心跳一下");
        }

        @Override
        public void doFail(ViewResult result, String msg) {
            AiAiUtil.showDebugToast(application, "心跳失败---" + msg);
        }

        @Override
        public void doAfter() {

        }

        @Override
        public void doLogin() {

        }
    }

    @Override
    public void showMessage(GroupChatDo message) {
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage msg) {

    }

    public void setCurrentActivity(BaseActivity activity) {
        curActivity = activity;
    }

    public BaseActivity getCurrentActivity() {
        return curActivity;
    }

    public BaseActivity getTempcurActivity() {
        return tempcurActivity;
    }

    public void setTempcurActivity(BaseActivity tempcurActivity) {
        this.tempcurActivity = tempcurActivity;
    }

    /**
     * 设置视频存储路径
     * 设置debug
     */
    public void initRecorder() {
        File dcim = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // On ZTE devices with no public DCIM folder, the path is moved to the external card by
        // swapping "/sdcard/" for "/sdcard-ext/", so "/sdcard/DCIM" becomes
        // "/sdcard-ext/DCIM/aiai/". The cache path and debug mode are set before initialize.
        if (DeviceUtils.isZte()) {
            if (dcim.exists()) {
                VCamera.setVideoCachePath(dcim + "/aiai/");
            } else {
                VCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/", "/sdcard-ext/")
                        + "/aiai/");
            }
        } else {
            VCamera.setVideoCachePath(dcim + "/aiai/");
        }
        // 开启log输出
        VCamera.setDebugMode(true);
        // 初始化拍摄SDK
        VCamera.initialize(this);
    }

}
