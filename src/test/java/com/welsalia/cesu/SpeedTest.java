package com.welsalia.cesu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.welsalia.cesu.activity.HistoryInfoActivity;
import com.welsalia.cesu.activity.WelcomActivity;
import com.welsalia.cesu.model.History;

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

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void wholeRunIsSavedAndShownInDetail() throws Exception {
        App.startServer();
        App app = new App(WelcomActivity.class);
        app.tap("同意").tap("开始测试").tap("允许");
        app.find("测试中...");
        app.find("测试结果");
        HistoryInfoActivity info = (HistoryInfoActivity) app.screen();
        assertEquals("无线网络", text(info, R.id.tv_history_info_type));
        assertTrue(text(info, R.id.tv_history_info_network_delay).matches("网络延迟\\d+ms"));
        // the stand-in server's link runs at 2048 KB/s
        assertTrue(text(info, R.id.tv_history_info_download_speed).matches("下载速度(1\\.9\\d|2\\.0\\d)MB/S"));
        assertTrue(text(info, R.id.tv_history_info_upload_speed).matches("上传速度(1\\.9\\d|2\\.0\\d)MB/S"));
        List<History> saved = LitePal.findAll(History.class);
        assertEquals(1, saved.size());
        assertEquals("无线网络", saved.get(0).getType());
        app.screen().finish();
        app.find("开始测试");
    }

    @Test
    public void noNetworkOrDeniedPermissionStartsNothing() {
        App app = new App(MainActivity.class);
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        app.tap("开始测试").toast("暂无网络请稍后重试");
        app.find("开始测试");

        app = new App(MainActivity.class);
        app.tap("开始测试").tap("拒绝").toast("权限申请失败");
        app.find("开始测试");
    }

    @Test
    public void detailShowsTheBandsOnEachSideOfTheirEdges() {
        // delay, download, upload (KB/s) and the three band messages they fall in
        Object[][] rows = {
                {19, 2047.0, 1023.0, "延时较短，玩游戏十分流畅", "网速较慢，可以观看标清视频", "发送一张10MB照片需要20S"},
                {20, 2048.0, 1024.0, "正常延时，玩游戏较为流畅", "网速一般，可以观看高清视频", "发送一张10MB照片需要3.33S"},
                {59, 6143.0, 6143.0, "正常延时，玩游戏较为流畅", "网速一般，可以观看高清视频", "发送一张10MB照片需要3.33S"},
                {60, 6144.0, 6144.0, "延时较高，玩游戏体验较差", "网速较快，可以观看超清视频", "发送一张10MB照片需要0.66S"},
                {60, 10239.0, 20479.0, "延时较高，玩游戏体验较差", "网速较快，可以观看超清视频", "发送一张10MB照片需要0.66S"},
                {60, 10240.0, 20480.0, "延时较高，玩游戏体验较差", "网速飞快，可以观看蓝光视频", "发送一张10MB照片小于0.5S"},
        };
        for (Object[] row : rows) {
            History history = new History("无线网络", "01/01/2026 10:00", (int) row[0], (double) row[1], (double) row[2], "10.0.0.2");
            HistoryInfoActivity info = Robolectric.buildActivity(HistoryInfoActivity.class,
                    new Intent().putExtra("data", history)).setup().get();
            assertEquals(row[3], text(info, R.id.tv_history_info_network_delay_message));
            assertEquals(row[4], text(info, R.id.tv_history_info_download_speed_message));
            assertEquals(row[5], text(info, R.id.tv_history_info_upload_speed_message));
        }
        HistoryInfoActivity info = Robolectric.buildActivity(HistoryInfoActivity.class,
                new Intent().putExtra("data", new History("", "", 0, 512.0, 1536.0, "10.0.0.2"))).setup().get();
        assertEquals("512.00KB/S", text(info, R.id.tv_history_info_speed));
        assertEquals("测试完成，相当于3M宽带", text(info, R.id.tv_history_info_speed_message));
        assertEquals("上传速度1.50MB/S", text(info, R.id.tv_history_info_upload_speed));
    }
}
