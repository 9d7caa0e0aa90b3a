/*
 * Runs the speed test end to end from WelcomActivity against the server App.startServer starts,
 * then checks the detail screen and the one row saved in LitePal. Other cases swap Url.pingUrl for
 * a host that can't resolve, remove the active network, or deny the permission. The last case
 * hands HistoryInfoActivity History objects through the "data" extra to check the wording chosen
 * on each side of every band edge.
 */
package com.welsalia.cesu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.welsalia.cesu.App.text;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.welsalia.cesu.activity.HistoryInfoActivity;
import com.welsalia.cesu.activity.WelcomActivity;
import com.welsalia.cesu.model.History;
import com.welsalia.common.net.Url;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * The speed test on the Home tab (HomeFragment) and its result in detail (HistoryInfoActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTest {

    @Test
    public void wholeRunIsSavedAndShownInDetail() throws Exception {
        App.startServer();
        App app = new App(WelcomActivity.class);
        // 同意 accepts the consent dialog, 开始测试 starts the test and 允许 grants the permission request
        // it raises.
        app.tap("同意").tap("开始测试").tap("允许");
        app.find("测试中...");
        app.find("测试结果");
        HistoryInfoActivity info = (HistoryInfoActivity) app.screen();
        assertEquals("无线网络", text(info, R.id.tv_history_info_type));
        assertTrue(text(info, R.id.tv_history_info_network_delay).matches("网络延迟\\d+ms"));
        // the stand-in server's link runs at 2048 KB/s
        assertTrue(text(info, R.id.tv_history_info_download_speed).matches("下载速度(1\\.[89]\\d|2\\.0\\d)MB/S"));
        // 2048 KB/s is 2048 / 1024 = 2.00 MB/S, and both patterns accept 1.80 to 2.09 to allow for
        // timing.
        assertTrue(text(info, R.id.tv_history_info_upload_speed).matches("上传速度(1\\.[89]\\d|2\\.0\\d)MB/S"));
        List<History> saved = LitePal.findAll(History.class);
        assertEquals(1, saved.size());
        assertEquals("无线网络", saved.get(0).getType());
        app.screen().finish();
        app.find("开始测试");
    }

    @Test
    public void pingWithoutReplySavesNoDelay() throws Exception {
        App.startServer();
        String ping = Url.pingUrl;
        // The .invalid top-level domain never resolves, so the ping gets no reply and the detail
        // shows a delay of 0ms.
        Url.pingUrl = "no.such.host.invalid";
        try {
            App app = new App(WelcomActivity.class);
            app.tap("同意").tap("开始测试").tap("允许").find("测试结果");
            assertEquals("网络延迟0ms", text(app.screen(), R.id.tv_history_info_network_delay));
        } finally {
            Url.pingUrl = ping;
        }
    }

    @Test
    public void noNetworkOrDeniedPermissionStartsNothing() {
        App app = new App(MainActivity.class);
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network info the test must not start; only a toast appears and the start
        // button stays.
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        app.tap("开始测试").toast("暂无网络请稍后重试");
        app.find("开始测试");

        app = new App(MainActivity.class);
        app.tap("开始测试").tap("拒绝").toast("权限申请失败");
        app.find("开始测试");
    }

    @Test
    public void detailShowsTheBandsOnEachSideOfTheirEdges() {
        // delay, download, upload (KB/s) and words of the three bands they fall in
        Object[][] rows = {
                {19, 2047.0, 1023.0, "较短", "较慢", "20S"},
                {20, 2048.0, 1024.0, "正常", "一般", "3.33S"},
                {59, 6143.0, 6143.0, "正常", "一般", "3.33S"},
                {60, 6144.0, 6144.0, "较高", "较快", "0.66S"},
                {60, 10239.0, 20479.0, "较高", "较快", "0.66S"},
                {60, 10240.0, 20480.0, "较高", "飞快", "小于0.5S"},
        };
        // The rows sit one unit either side of an edge: delay 20 and 60; download 2048, 6144 and
        // 10240 KB/s; upload 1024, 6144 and 20480 KB/s, where each upload band shows a different
        // time.
        for (Object[] row : rows) {
            History history = new History("", "", (int) row[0], (double) row[1], (double) row[2], "");
            HistoryInfoActivity info = Robolectric.buildActivity(HistoryInfoActivity.class,
                    new Intent().putExtra("data", history)).setup().get();
            assertTrue(text(info, R.id.tv_history_info_network_delay_message).contains((String) row[3]));
            assertTrue(text(info, R.id.tv_history_info_download_speed_message).contains((String) row[4]));
            // The upload message ends with its time, so endsWith pins the band without matching
            // the rest of the sentence.
            assertTrue(text(info, R.id.tv_history_info_upload_speed_message).endsWith((String) row[5]));
        }
        // A download of 512 KB/s stays in KB with two decimals, while the 1536 KB/s upload is
        // shown in MB: 1536 / 1024 = 1.50.
        HistoryInfoActivity info = Robolectric.buildActivity(HistoryInfoActivity.class,
                new Intent().putExtra("data", new History("", "", 0, 512.0, 1536.0, ""))).setup().get();
        assertEquals("512.00KB/S", text(info, R.id.tv_history_info_speed));
        assertEquals("测试完成，相当于3M宽带", text(info, R.id.tv_history_info_speed_message));
        assertEquals("上传速度1.50MB/S", text(info, R.id.tv_history_info_upload_speed));
    }
}
