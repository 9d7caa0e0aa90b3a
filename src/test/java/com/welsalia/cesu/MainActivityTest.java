/*
 * Taps each bottom tab of MainActivity in turn and finds a text from that tab's page; it also
 * checks that the tapped tab is selected, and that the empty-data image shows for 历史 with nothing
 * saved.
 */
package com.welsalia.cesu;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachTabOpensItsPage() {
        App app = new App(MainActivity.class);
        app.find("开始测试");
        assertTrue(app.find("测速").isSelected());
        app.tap("安全").find("一键检测");
        app.tap("历史");
        assertTrue(app.screen().findViewById(R.id.img_empty_data_image).isShown());
        app.tap("我的").find("意见反馈");
        assertTrue(app.find("我的").isSelected());
        app.tap("测速").find("开始测试");
    }
}
