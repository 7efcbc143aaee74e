/*
 * Robolectric tests against a local AppServer on port 18080. They cover room entry with and
 * without a network, the heartbeat request and its stop, engine creation with its log file, and
 * the progress dialog that cannot be cancelled. setUp opens a MainActivity and sets F.user to user
 * 7; tearDown ends the heartbeat before stopping the server.
 */
package com.lornenia.nvpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lornenia.nvpu.model.user.UserModel;
import com.lornenia.nvpu.ui.activity.MainActivity;
import com.lornenia.nvpu.ui.av.AvActivity;
import com.lornenia.nvpu.widget.dialog.CustomProgressDlg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.AppServer;

/** Video room, heartbeat, video engine and progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private AiAiApplication app;
    private MainActivity activity;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        app = (AiAiApplication) RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // userId 7 is what commonParam sends, so the server records the string 7.
        F.user = new UserModel();
        F.user.setUserId(7);
        server = new AppServer(18080);
        // Port 18080 matches F.PROXY_SERVER_URL, which AppStartTest checks.
        server.start();
    }

    @After
    public void tearDown() {
        app.endHeart();
        server.stop();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart, for about 5 seconds. Each idle runs the main-thread
        // callbacks that AiaiBaseTask posts once its worker thread has the reply.
        for (int i = 0; i < 250 && !ShadowToast.showedToast(text); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text, ShadowToast.showedToast(text));
    }

    @Test
    public void enterRoomOpensVideoRoomOrSaysNoNetwork() {
        // With a network up, room id 42 travels to AvActivity as the Constant.ROOM_ID extra.
        app.createAndEnterRoom(activity, 42);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AvActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(42, started.getIntExtra(Constant.ROOM_ID, 0));

        // A null active network makes SystemUtil.isNetworkConnected false, so no activity starts
        // and the no-network toast shows.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.createAndEnterRoom(activity, 43);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.notify_no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heartbeatReachesServerUntilEnded() throws Exception {
        app.beginHeart();
        // The toast comes from the heartbeat's success callback, so the server has answered by
        // then.
        awaitToast("心跳一下");
        assertEquals("7", server.records("api/heartBeat").get(0).get("userId"));
        app.endHeart();
        assertFalse(app.isHearBeating());

        // Ended right after it begins: 800 ms later the server still holds only the first record,
        // so the stopped heartbeat sent nothing more.
        app.beginHeart();
        app.endHeart();
        Thread.sleep(800);
        assertEquals(1, server.records("api/heartBeat").size());
    }

    @Test
    public void heartbeatWithoutUserFails() throws Exception {
        F.user = null;
        // Called directly with no F.user, so commonParam gives no userId. The toast carries the
        // server's failure message, and the server stores no record for the rejected request.
        app.startHeartBeat();
        awaitToast("心跳失败---missing or bad userId");
        assertTrue(server.records("api/heartBeat").isEmpty());
    }

    @Test
    public void engineIsCreatedWithItsLogFile() {
        app.setRtcEngine("agora-id");
        app.setEngineHandlerActivity(activity);
        assertNotNull(app.getRtcEngine());
        // The engine log goes into F.USER_PIC_LOCAL under a file name built from the package id.
        assertTrue(new File(F.USER_PIC_LOCAL + F.PACKAGE_ID + "_SDK.txt").isFile());
    }

    @Test
    public void progressDialogCanNotBeCancelled() {
        activity.msgReceiver.showUnCancelProgressDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomProgressDlg);
        assertTrue(dialog.isShowing());
        // Matches the setCancelable(false) in CustomProgressDlg.
        assertFalse(shadowOf(dialog).isCancelable());
        activity.msgReceiver.dismissUnCancelProgressDialog();
        assertFalse(dialog.isShowing());
    }
}
