/*
 * Runs the app under Robolectric and checks its startup. The application instance must be the one
 * Robolectric created, and the server URL and a DCIM folder must be set up. The launcher activity
 * declared in the manifest must open and be registered as the newest MainActivity.
 */
package com.lornenia.nvpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.lornenia.nvpu.ui.activity.BaseActivity;
import com.lornenia.nvpu.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The README's start command: Android starts the app from its manifest and opens the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndLauncherOpens() throws Exception {
        AiAiApplication app = (AiAiApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AiAiApplication.getInstance());
        // The local URL whose port 18080 the AppServer in the other tests listens on.
        assertEquals("http://localhost:18080/", F.PROXY_SERVER_URL);
        // Startup must leave a directory named aiai under the public DCIM folder.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "aiai").isDirectory());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher's class name comes from the manifest, so changing the launcher entry
        // changes what this test opens.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start and resume, so BaseActivity.onCreate has already added the
        // instance to its list.
        Activity opened = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("started " + app.getClass().getSimpleName() + ", opened " + opened.getClass().getName());
        // Holds only if the launcher is exactly MainActivity, since getActivity matches classes
        // exactly.
        assertSame(opened, BaseActivity.getActivity(MainActivity.class));
    }
}
