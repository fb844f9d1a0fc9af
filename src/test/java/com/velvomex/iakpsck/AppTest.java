/*
 * Robolectric tests drive LauncherActivity through its startup paths and check what comes after
 * it. Helpers launch it, click its dialog buttons, and wait for the activity it starts, then build
 * that activity from the started intent. The UmKeySet shadow supplies an analytics key so the
 * keyed startup path can run. The local SiteApi server supplies the site info that the launcher
 * copies into Env.
 */
package com.velvomex.iakpsck;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import androidx.appcompat.app.AlertDialog;
import com.umeng.commonsdk.UMConfigure;
import com.velvomex.iakpsck.activity.*;
import com.velvomex.iakpsck.constant.Env;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import site.SiteApi;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Replaces Resources.getString so the analytics key resource reads "KEY1", while every other
     * id falls back to the real resource text.
     */
    @Implements(Resources.class)
    public static class UmKeySet {
        @RealObject Resources real;

        @Implementation
        protected String getString(int id) {
            return id == R.string.um_app_key ? "KEY1" : real.getText(id).toString();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            Activity launcher = launch();
            // A showing dialog means the launcher stopped at its permission prompt, so there is no
            // next screen to follow.
            Activity screen = ShadowDialog.getLatestDialog() == null ? nextScreen(launcher) : null;
            System.out.println(screen == null ? "权限申请 dialog is showing" : String.join("\n",
                    screen.getClass().getSimpleName(), shown(screen), Env.KFQQ, Env.GG_PANEL, Env.QQQUN, Env.ONLINE_KF_URL));
        }
    }

    static LauncherActivity launch() {
        return Robolectric.setupActivity(LauncherActivity.class);
    }

    static Activity nextScreen(Activity launcher) throws Exception {
        // Polls at most 100 times, 50 ms apart, which is about five seconds in all. Each round
        // runs queued and delayed UI tasks so the launcher's callbacks can start the next
        // activity.
        for (int i = 0; i < 100 && shadowOf(launcher).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
        // If nothing was started in time, next is null and the test fails at getComponent.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Robolectric only records the start, so the activity is built from its intent's class
        // name and taken through create, start and resume here.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    static String shown(Activity screen) {
        return shadowOf((android.webkit.WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    static LauncherActivity click(int button) {
        LauncherActivity launcher = launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs what the click posted to the main looper before the caller inspects the launcher.
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    @Test
    public void appStartSetsAddresses() {
        // Removing the local base address leaves only each page's path.
        assertEquals("/ /?chadan=1 /user/regsite.php /user /?mod=invite /?mod=articlelist", String.join(" ", Env.SHOPPING_URL,
                Env.SEARCH_ORDER_URL, Env.SECONDARY_SITE_URL, Env.USER_CENTER_URL, Env.SHARE_URL, Env.NOTIFY_URL).replace("http://localhost:18080", ""));
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").isEmpty());
    }

    @Test
    @Config(shadows = UmKeySet.class)
    public void keySetStartsAnalyticsAndAsksPermission() throws Exception {
        // The shadowed key shows up in the analytics settings, together with channel "Umeng" and
        // debug logging on.
        assertEquals("KEY1 Umeng true", UMConfigure.sAppkey + " " + UMConfigure.sChannel + " " + UMConfigure.isDebugLog());
        assertTrue(click(AlertDialog.BUTTON_NEGATIVE).isFinishing());
        LauncherActivity launcher = click(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        shadowOf(launcher).getNextStartedActivity();
        // -1 is PERMISSION_DENIED, which makes the launcher finish; the 0 below is
        // PERMISSION_GRANTED, after which a next screen must start.
        launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1});
        assertTrue(launcher.isFinishing());
        launcher = launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
        nextScreen(launcher);
        // With the permission already granted, a fresh launch must reach the next screen as well.
        nextScreen(launch());
    }

    @Test
    public void siteInfoIsReadOrPassedOver() throws Exception {
        SiteApi.main(new String[] {"1", "公告", "g", "k"});
        nextScreen(launch());
        assertEquals("1 公告 g k", String.join(" ", Env.KFQQ, Env.GG_PANEL, Env.QQQUN, Env.ONLINE_KF_URL));
        // Without the handler, the site answers with an error, and the launcher must still move on
        // to the next screen.
        SiteApi.server.removeContext("/api.php");
        nextScreen(launch());
        SiteApi.server.stop(0);
    }

    @Test
    public void mainScreenShowsShopThoughSiteIsDown() throws Exception {
        LauncherActivity launcher = launch();
        // No server runs in this test, so this covers a failed site request.
        assertEquals(Env.SHOPPING_URL, shown(nextScreen(launcher)));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void backClosesLauncher() {
        LauncherActivity launcher = launch();
        launcher.onBackPressed();
        assertTrue(launcher.isFinishing());
    }
}
