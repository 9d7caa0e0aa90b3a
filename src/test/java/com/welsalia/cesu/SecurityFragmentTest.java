/*
 * Runs the 安全 tab's check, repair and reset cycle twice on one MainActivity. The second pass shows
 * that 继续上网 returns every item, the signal status included, to "待检测", so the cycle can start
 * again.
 */
package com.welsalia.cesu;

import static com.welsalia.cesu.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityFragmentTest {
    private static final int[] ITEMS = {R.id.tv_security_1, R.id.tv_security_2, R.id.tv_security_3,
            R.id.tv_security_4, R.id.tv_security_5, R.id.tv_signal_intensity_status};

    @Test
    public void checkRepairAndResetTwice() {
        App app = new App(MainActivity.class);
        app.tap("安全");
        Activity main = app.screen();
        for (int run = 0; run < 2; run++) {
            app.tap("一键检测").tap("检测中...").find("修复");
            // The signal reads as a percentage such as "75%"; it must be 60 to 99 before repair
            // and exactly 100% after.
            int signal = Integer.parseInt(text(main, R.id.tv_signal_intensity).replace("%", ""));
            assertTrue(signal >= 60 && signal <= 99);
            assertEquals("待加强", text(main, R.id.tv_signal_intensity_status));
            // Only the first five items read "安全"; the sixth entry is the signal status, already
            // checked as "待加强".
            for (int i = 0; i < 5; i++) {
                assertEquals("安全", text(main, ITEMS[i]));
            }
            assertTrue(main.findViewById(R.id.tv_test_result).isShown());

            app.tap("修复").find("继续上网");
            app.find("修复成功");
            app.find("已增强");
            assertEquals("100%", text(main, R.id.tv_signal_intensity));

            app.tap("继续上网").find("一键检测");
            for (int item : ITEMS) {
                assertEquals("待检测", text(main, item));
            }
        }
    }
}
