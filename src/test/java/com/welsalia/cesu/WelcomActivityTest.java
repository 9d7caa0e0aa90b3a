/*
 * Launches WelcomActivity against the server App.startServer starts and follows the consent tap to
 * MainActivity. It checks that GS is opened and that AppApplication keeps the download and upload
 * URLs from the control info. Other cases point Url.getAppOssUrl at a closed port, at a page that
 * is not JSON and at the feedback endpoint, and MainActivity must open in each.
 */
package com.welsalia.cesu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gs.sdk.GS;
import com.welsalia.cesu.activity.WelcomActivity;
import com.welsalia.common.net.Url;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest {
    @Before
    public void setUp() throws Exception {
        App.startServer();
        // GS.opened is static and would carry over from an earlier test, so it is cleared before
        // each one.
        GS.opened = false;
    }

    @After
    public void tearDown() {
        Url.getAppOssUrl = Url.server + "/appOss";
    }

    @Test
    public void consentOpensMainWithControlInfoAndIsAskedOnce() {
        App app = new App(WelcomActivity.class);
        assertFalse(GS.opened);
        app.tap("同意").idle(500);
        assertTrue(GS.opened);
        assertTrue(app.screen() instanceof MainActivity);
        AppApplication application = (AppApplication) RuntimeEnvironment.getApplication();
        assertEquals(Url.server + "/download", application.getAppOss().getDownloadUrl());
        assertEquals(Url.server + "/upload", application.getAppOss().getUploadUrl());

        // With the dialog record cleared, the null check below shows that the second launch asked
        // for no consent.
        ShadowDialog.reset();
        app = new App(WelcomActivity.class);
        app.idle(500);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(app.screen() instanceof MainActivity);
    }

    @Test
    public void failedFetchStillOpensMain() {
        Url.getAppOssUrl = "http://127.0.0.1:1/appOss";
        App app = new App(WelcomActivity.class);
        app.tap("同意").toast("网络访问失败");
        assertTrue(app.screen() instanceof MainActivity);
        // the next launch, to a reply that is no JSON
        Url.getAppOssUrl = Url.privacyUrl;
        // Clearing the first toast means the next toast check can only pass on this launch's own
        // toast.
        ShadowToast.reset();
        app = new App(WelcomActivity.class);
        app.toast("网络访问失败");
        assertTrue(app.screen() instanceof MainActivity);
        assertNull(((AppApplication) RuntimeEnvironment.getApplication()).getAppOss());
        // a speed test without control info fails as an unreachable server does, with no crash
        Throwable[] crash = new Throwable[1];
        // A crash on a background thread reaches only the default handler, not the test, so it is
        // caught here and checked after the idle.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        app.tap("开始测试").tap("允许").idle(1000);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }

    @Test
    public void replyWithAnotherCodeToastsItsMessageAndOpensMain() {
        // The feedback endpoint rejects this request, which lacks the feedback fields, with msg
        // "反馈内容不完整", and the app toasts that msg.
        Url.getAppOssUrl = Url.feedbackUrl;
        App app = new App(WelcomActivity.class);
        app.tap("同意").toast("反馈内容不完整").idle(500);
        assertTrue(app.screen() instanceof MainActivity);
    }
}
