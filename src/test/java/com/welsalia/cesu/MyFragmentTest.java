/*
 * Drives the 我的 tab of MainActivity: copying the contact address, opening the privacy page in a
 * WebView and leaving it, and sending feedback. Feedback is tried empty, then filled, then to a
 * port with no listener. The posting test counts lines of App.serverLog before and after the post
 * to single out the one line the server wrote for it.
 */
package com.welsalia.cesu;

import static com.welsalia.cesu.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.welsalia.common.net.Url;
import com.welsalia.common.util.TelephonyManagerUtil;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The My tab, its policy pages (WebActivity) and feedback (FeedbackActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void copiesContactAndOpensPolicyPage() {
        App app = new App(MainActivity.class);
        app.tap("我的").find("1.0.0");
        app.tap("联系我们").toast("邮箱已复制!");
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals("contact@mail.example", clipboard.getText().toString());

        app.tap("隐私政策");
        Activity web = app.screen();
        assertEquals("隐私政策", text(web, R.id.tv_title));
        assertEquals(Url.privacyUrl, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        web.findViewById(R.id.img_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void feedbackIsCheckedThenPosted() throws Exception {
        App.startServer();
        App app = new App(MainActivity.class);
        app.tap("我的").tap("意见反馈");
        Activity feedback = app.screen();
        app.tap("提交").toast("请输入反馈意见");
        // The count is taken after the empty submit, so the check below tells whether the valid
        // post added exactly one line, whatever the log held before.
        int posted = Files.readAllLines(App.serverLog.toPath()).size();

        ((EditText) feedback.findViewById(R.id.edt_message)).setText("网速很快");
        ((EditText) feedback.findViewById(R.id.edt_phone)).setText("13800000000");
        app.tap("提交").toast("提交成功");
        assertTrue(feedback.isFinishing());
        assertEquals("", text(feedback, R.id.edt_message));
        List<String> log = Files.readAllLines(App.serverLog.toPath());
        assertEquals(posted + 1, log.size());
        // The expected line is "feedback " plus the exact JSON, field order included, with
        // deviceNumber from TelephonyManagerUtil.getUUId for the same activity.
        assertEquals("feedback {\"appId\":\"com.welsalia.cesu\",\"channel\":\"official\",\"content\":\"网速很快\","
                + "\"mjVersion\":1,\"phone\":\"13800000000\",\"deviceNumber\":\""
                + TelephonyManagerUtil.getUUId(feedback) + "\"}", log.get(posted));
    }

    @Test
    public void failedPostToasts() {
        String feedbackUrl = Url.feedbackUrl;
        // Port 1 on the loopback address normally has no listener, so the post fails; the finally
        // block restores the static URL for the other tests.
        Url.feedbackUrl = "http://127.0.0.1:1/feedback";
        try {
            App app = new App(MainActivity.class);
            app.tap("我的").tap("意见反馈");
            ((EditText) app.screen().findViewById(R.id.edt_message)).setText("网速很快");
            app.tap("提交").toast("反馈失败");
            Activity feedback = app.screen();
            // After a failed post the message stays in its field and the screen stays open until
            // back is tapped.
            assertEquals("网速很快", text(feedback, R.id.edt_message));
            feedback.findViewById(R.id.img_back).performClick();
            assertTrue(feedback.isFinishing());
        } finally {
            Url.feedbackUrl = feedbackUrl;
        }
    }
}
