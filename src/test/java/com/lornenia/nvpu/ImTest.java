/*
 * Robolectric tests of the IM layer against a local AppServer on port 18080. Messages are injected
 * through TIMManager.receive and the main looper is idled. The tests then check broadcasts,
 * started activities, toasts, dialogs, stored preferences, the user table and actionRecord
 * requests. Chat and admin messages are built from JSON shaped like ChatDo and SystemMsgModel, and
 * admin messages use the peer admin. An observer on MCTIMMessageListener records every message
 * handed to observers.
 */
package com.lornenia.nvpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.lornenia.nvpu.IM.IMHelper;
import com.lornenia.nvpu.IM.PushUtil;
import com.lornenia.nvpu.IM.listener.MCTIMMessageListener;
import com.lornenia.nvpu.IM.listener.MCTIMUserStatusListener;
import com.lornenia.nvpu.enums.AuthStateEnum;
import com.lornenia.nvpu.model.user.UserModel;
import com.lornenia.nvpu.ui.activity.BaseActivity;
import com.lornenia.nvpu.ui.activity.Calling_Woman_Activity;
import com.lornenia.nvpu.ui.activity.MainActivity;
import com.lornenia.nvpu.ui.activity.MainGirlActivity;
import com.lornenia.nvpu.ui.activity.MainListActivity;
import com.lornenia.nvpu.ui.av.AvActivity;
import com.lornenia.nvpu.util.JsonUtil;
import com.lornenia.nvpu.util.PropertiesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import server.AppServer;

/** IM login and logout, messages, chat, call signalling, groups, forced offline, notifications. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {
    private AiAiApplication app;
    private AppServer server;
    /**
     * Collects the data argument of every notification, in order.
     */
    private final List<Object> observed = new ArrayList<>();
    private final Observer observer = (o, arg) -> observed.add(arg);

    @Before
    public void setUp() throws Exception {
        app = (AiAiApplication) RuntimeEnvironment.getApplication();
        // A static flag, so it is reset here rather than left over from an earlier test.
        IMHelper.isLogining = false;
        F.user = user(7);
        server = new AppServer(18080);
        server.start();
        // Removed again in tearDown so observers from earlier tests do not pile up on the shared
        // listener.
        MCTIMMessageListener.getInstance().addObserver(observer);
    }

    @After
    public void tearDown() {
        MCTIMMessageListener.getInstance().deleteObserver(observer);
        server.stop();
    }

    private static UserModel user(long id) {
        UserModel user = new UserModel();
        user.setUserId(id);
        // The IM id is u followed by the number, so user(9) has u9.
        user.setImId("u" + id);
        return user;
    }

    private static <T extends BaseActivity> T open(Class<T> clazz) {
        // setup runs create, start and resume, so the screen's receiver is registered and the
        // screen is in BaseActivity's list.
        return Robolectric.buildActivity(clazz).setup().get();
    }

    private static void idle() {
        // Runs queued main-thread work, including the delivery of broadcasts sent with
        // sendBroadcast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent sent(String action) {
        // Keeps the last broadcast with that action, or null if there is none; a later match
        // replaces an earlier one.
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    private static TIMMessage chat(String content) {
        // The body has the shape {"body":{"contentType":1,"content":...}}, where 1 is the
        // ChatEnum.TEXT code.
        return IMHelper.getInstance().getMessage(JsonUtil.Object2Json(
                Map.of("body", Map.of("contentType", 1, "content", content))));
    }

    private static TIMMessage admin(int socketType, int roomNum, UserModel user) {
        Map<String, Object> model = new HashMap<>();
        model.put("socketType", socketType);
        model.put("roomNum", roomNum);
        model.put("mid", 5);
        if (user != null) {
            model.put("user", user);
        }
        // The system message JSON becomes the content string of a text chat, so it is encoded
        // twice. mid is always 5, and user is left out when null.
        return chat(JsonUtil.Object2Json(model));
    }

    private static void receive(TIMConversationType type, String peer, TIMMessage msg) {
        // ReceiveAndNotify also lets the notification path run.
        TIMManager.getInstance().receive(type, peer, msg, TIMGroupReceiveMessageOpt.ReceiveAndNotify);
        idle();
    }

    private void awaitRecord(String path, String type) throws InterruptedException {
        // Up to 250 checks 20 ms apart, about 5 seconds, since ActionRecordTask posts from a
        // worker thread. It matches the type parameter as a string such as 2.
        for (int i = 0; i < 250; i++) {
            for (Map<String, String> record : server.records(path)) {
                if (type.equals(record.get("type"))) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no record of type " + type);
    }

    @Test
    public void loginSuccessStartsAdminPresenterAndDismissesProgress() {
        MainActivity activity = open(MainActivity.class);
        // Shown first so the test can see login success dismiss it.
        activity.msgReceiver.showUnCancelProgressDialog(activity);
        // Counted before login so the check below finds exactly one new observer, which login
        // success adds.
        int observers = MCTIMMessageListener.getInstance().countObservers();
        IMHelper.getInstance().login(activity, "u7", "sig");
        idle();
        assertNotNull(sent(Constant.LOGIN_SUCCES));
        // Expected true after success; BaseActivity.reLogin is what clears it.
        assertTrue(IMHelper.isLogining);
        assertEquals(observers + 1, MCTIMMessageListener.getInstance().countObservers());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginFailureShowsAutoLoginDialogOnMainScreensAndToastElsewhere() {
        // An empty signature makes login fail; on these two main screens the failure shows a
        // dialog whose positive button restarts MainActivity.
        for (Class<? extends BaseActivity> main : List.of(MainListActivity.class, MainGirlActivity.class)) {
            IMHelper.getInstance().login(open(main), "u7", "");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // On any other screen an empty identifier gives a toast with the code and description
        // instead of a dialog.
        IMHelper.getInstance().login(open(Calling_Woman_Activity.class), "", "sig");
        assertEquals("登录失败:70002 msg identifier is empty", ShadowToast.getTextOfLatestToast());
        idle();
        // The failure also broadcasts LOGIN_FAIL and leaves the login flag false.
        assertNotNull(sent(Constant.LOGIN_FAIL));
        assertFalse(IMHelper.isLogining);
    }

    @Test
    public void freezeDialogFollowsUserOnLogin() {
        open(MainActivity.class);
        // With F.user frozen, the LOGIN_SUCCES broadcast shows the freeze dialog on the resumed
        // screen.
        F.user.setFreeze(true);
        app.sendBroadcast(new Intent(Constant.LOGIN_SUCCES));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The same dialog object is checked after the second broadcast, which matches BaseActivity
        // reusing one freeze dialog per screen; an unfrozen user dismisses it.
        F.user.setFreeze(false);
        app.sendBroadcast(new Intent(Constant.LOGIN_SUCCES));
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutEndsTheSession() {
        IMHelper.getInstance().login(open(MainActivity.class), "u7", "sig");
        List<String> results = new ArrayList<>();
        TIMCallBack callBack = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                results.add("error " + code);
            }

            @Override
            public void onSuccess() {
                results.add("ok");
            }
        };
        // Logging out twice: the first call succeeds, and the second reports error code 6014
        // instead of success.
        IMHelper.getInstance().logout(callBack);
        IMHelper.getInstance().logout(callBack);
        assertEquals(List.of("ok", "error 6014"), results);

        // After clear, fetching the listener again and receiving one chat must give exactly one
        // NEW_MESSAGE broadcast.
        MCTIMMessageListener.getInstance().clear();
        MCTIMMessageListener.getInstance();
        receive(TIMConversationType.C2C, "u8", chat("hi"));
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> Constant.NEW_MESSAGE.equals(intent.getAction())).count());
    }

    @Test
    public void sentMessagesAreReadBackTwentyAtATime() {
        IMHelper helper = IMHelper.getInstance();
        helper.login(open(MainActivity.class), "u7", "sig");
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "u4");
        // One text, two image attempts, one face and twenty more texts. The image with a null path
        // is expected to add nothing, leaving 23 stored messages.
        helper.sendMessage(conversation, helper.getMessage("hello"));
        helper.sendImageMessage(conversation, "/sdcard/a.png");
        helper.sendImageMessage(conversation, null);
        helper.sendFaceMessage(conversation, new byte[]{1});
        for (int i = 0; i < 20; i++) {
            helper.sendMessage(conversation, helper.getMessage("m" + i));
        }
        List<List<TIMMessage>> pages = new ArrayList<>();
        TIMValueCallBack<List<TIMMessage>> callBack = new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                pages.add(list);
            }
        };
        // A null starting message reads the newest twenty: m19 down to m0.
        helper.getMessageList(conversation, null, callBack);
        assertEquals(20, pages.get(0).size());
        // Starting from the oldest message of that page, m0, the next page holds the remaining
        // three, newest first: face, image, hello.
        helper.getMessageList(conversation, pages.get(0).get(19), callBack);
        List<TIMMessage> older = pages.get(1);
        assertEquals(3, older.size());
        assertEquals(TIMElemType.Face, older.get(0).getElement(0).getType());
        assertEquals(TIMElemType.Image, older.get(1).getElement(0).getType());
        assertEquals("hello", new String(((TIMCustomElem) older.get(2).getElement(0)).getData()));
    }

    @Test
    public void reviewResultFromUserChatSetsAuthAndSavesUser() {
        // A user chat with the review-passed text reaches observers unchanged, is broadcast as
        // NEW_MESSAGE and CHANGE_MAIN, and saves user 7 with auth code 1.
        TIMMessage passed = chat("恭喜你通过了审核");
        receive(TIMConversationType.C2C, "u8", passed);
        assertSame(passed, observed.get(0));
        assertNotNull(sent(Constant.NEW_MESSAGE));
        assertNotNull(sent(Constant.CHANGE_MAIN));
        assertEquals(AuthStateEnum.AUTH.getType(), savedAuth());

        // The review-failed text broadcasts CHANGE_MAIN_AUTH_BTN and overwrites the same row with
        // auth code 2.
        receive(TIMConversationType.C2C, "u8", chat("你未通过审核"));
        assertNotNull(sent(Constant.CHANGE_MAIN_AUTH_BTN));
        assertEquals(AuthStateEnum.NOT_AUTH.getType(), savedAuth());
    }

    private int savedAuth() {
        // Opens aiai.db directly to read what UserDao wrote for user_id 7; the row must exist.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("aiai.db").getPath(), null, 0);
             Cursor cursor = db.rawQuery("SELECT auth FROM user WHERE user_id = ?", new String[]{"7"})) {
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(0);
        }
    }

    @Test
    public void videoInviteOpensCallScreenAndCancelClosesIt() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        // An invite broadcast sent from another installed package must not open the call screen.
        app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent(Constant.SENDER_VIDEO_INVITE).putExtra("RoomNum", 66));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        UserModel caller = user(9);
        // Admin type 3 (VIDEO) for room 42 opens Calling_Woman_Activity with roomId 42, stores 42
        // as ROOM_ID and records action type 2 on the server.
        receive(TIMConversationType.C2C, "admin", admin(3, 42, caller));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Calling_Woman_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(42, started.getIntExtra("roomId", 0));
        assertEquals(42, PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0));
        awaitRecord("api/actionRecord", "2");

        // The call screen is built from the started intent so the cancel below can finish it.
        Calling_Woman_Activity calling = Robolectric.buildActivity(Calling_Woman_Activity.class, started).setup().get();
        // Type 4 (VIDEO_CANCEL) for the same room shows the cancel toast, resets ROOM_ID to 0,
        // finishes the call screen and records action type 3.
        receive(TIMConversationType.C2C, "admin", admin(4, 42, caller));
        assertEquals("对方取消了视频", ShadowToast.getTextOfLatestToast());
        // The default of -1 shows that 0 was stored rather than the key being absent.
        assertEquals(0, PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, -1));
        assertTrue(calling.isFinishing());
        awaitRecord("api/actionRecord", "3");
    }

    @Test
    public void videoChatShowsInRoomAndOvertimeClosesRoom() throws Exception {
        AvActivity room = open(AvActivity.class);
        // Type 7 (VIDEO_CHAT) with no user adds one row to the open room's list.
        receive(TIMConversationType.C2C, "admin", admin(7, 42, null));
        assertEquals(1, room.interactionView.getAdapter().getCount());
        // Type 6 (VIDEO_OVERTIME) finishes the room and records action type 4.
        receive(TIMConversationType.C2C, "admin", admin(6, 42, user(9)));
        assertTrue(room.isFinishing());
        awaitRecord("api/actionRecord", "4");
    }

    @Test
    public void otherSocketTypesBroadcastTheirActions() {
        // The stored room 42 matches the roomNum of every message below.
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 42);
        // Maps each socket type code to its action name, which the broadcast carries after
        // Constant.PACKAGE and a dot. Codes 3, 4, 6 and 7 are covered by the tests above.
        Map<Integer, String> actions = Map.of(1, "RECEIVER_AGREE_VIDEO", 2, "RECEIVER_REFUSE_VIDEO", 5, "QUIT_VIDEO",
                9, "CREATE_MORRA", 10, "MORRA_RESULT", 11, "FINISH_GAME", 12, "NEED_EVALUATE", 13, "NEED_UPDATE_USER_INFO");
        actions.forEach((type, action) -> {
            receive(TIMConversationType.C2C, "admin", admin(type, 42, user(9)));
            assertNotNull(action, sent(Constant.PACKAGE + "." + action));
        });
        // The agree broadcast carries the room number, and the user in the message becomes
        // F.user_serve.
        assertEquals(42, sent(Constant.RECEIVER_AGREE_VIDEO).getIntExtra("RoomNum", 0));
        assertEquals(9, F.user_serve.getUserId());
        // CREATE_MORRA carries the mid of 5 that admin always sets.
        assertEquals(5L, sent(Constant.CREATE_MORRA).getLongExtra("mid", 0));
    }

    @Test
    public void staleRoomUnknownTypeAndUnreadableContentAreDropped() {
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 42);
        // Room 41 against the stored 42, the unknown type 99 and content that is not JSON each
        // produce no broadcast at all.
        receive(TIMConversationType.C2C, "admin", admin(5, 41, null));
        receive(TIMConversationType.C2C, "admin", admin(99, 42, null));
        receive(TIMConversationType.C2C, "admin", chat("not json"));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // The passed text inside a body that is not JSON still gives NEW_MESSAGE but no
        // CHANGE_MAIN, so the review check needs a readable body.
        receive(TIMConversationType.C2C, "u8", IMHelper.getInstance().getMessage("not json 恭喜你通过了审核"));
        assertNotNull(sent(Constant.NEW_MESSAGE));
        assertNull(sent(Constant.CHANGE_MAIN));
    }

    @Test
    public void groupMessageAndKickAreBroadcast() {
        TIMMessage msg = chat("hi");
        // A group message is broadcast as RECEIVE_GROUP_MESSAGE and also reaches observers.
        receive(TIMConversationType.Group, "g1", msg);
        assertNotNull(sent(Constant.RECEIVE_GROUP_MESSAGE));
        assertSame(msg, observed.get(0));

        TIMMessage kick = new TIMMessage();
        // A kick-from-group system element for group 123 arrives through a System conversation,
        // and the broadcast carries 123 as a long groupId.
        kick.addElement(new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE, "123"));
        receive(TIMConversationType.System, "", kick);
        assertEquals(123L, sent(Constant.RECEIVE_GROUP_MESSAGE_KICK).getLongExtra("groupId", 0));
    }

    @Test
    public void forcedOfflineAndExpiredSignatureLogInAgain() {
        open(MainListActivity.class);
        // Set so the test can see the forced offline clear it.
        IMHelper.isLogining = true;
        // On the resumed MainListActivity, a forced offline shows a toast and restarts
        // MainActivity in a new task, as BaseActivity.reLogin does.
        MCTIMUserStatusListener.getInstance().onForceOffline();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("你的帐号在其他地方登录"));
        Intent relogin = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue((relogin.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(IMHelper.isLogining);

        // An expired signature does the same with its own toast.
        MCTIMUserStatusListener.getInstance().onUserSigExpired();
        idle();
        assertEquals("你的帐号token过期,需重新登陆!", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notificationsFollowTheReceiveOption() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // ReceiveNotNotify posts no notification.
        TIMManager.getInstance().receive(TIMConversationType.C2C, "u8", chat("hi"), TIMGroupReceiveMessageOpt.ReceiveNotNotify);
        assertEquals(0, shadowOf(manager).size());

        // With ReceiveAndNotify and no screen opened in this test, two notifications appear, id 1
        // and id 0x3e8, each with its own text.
        receive(TIMConversationType.C2C, "u8", chat("hi"));
        assertEquals("您收到一条新消息", shadowOf(shadowOf(manager).getNotification(1)).getContentText());
        assertEquals("你收到了一条新消息", shadowOf(shadowOf(manager).getNotification(0x3e8)).getContentText());
        // reset cancels the notification with id 0x3e8.
        PushUtil.getInstance().reset();
        assertNull(shadowOf(manager).getNotification(0x3e8));

        // Once MainActivity is resumed, a new message posts no notification with id 0x3e8.
        open(MainActivity.class);
        manager.cancelAll();
        receive(TIMConversationType.C2C, "u8", chat("hi"));
        assertNull(shadowOf(manager).getNotification(0x3e8));
    }
}
