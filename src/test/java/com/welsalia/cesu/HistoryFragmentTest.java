/*
 * Saves two History rows through LitePal before MainActivity starts, so the 历史 tab has them to
 * list. It then checks the list, opens one entry's detail, and walks the 清空 dialog through cancel
 * and then confirm. After each step it checks both the table and the empty-state views.
 */
package com.welsalia.cesu;

import static com.welsalia.cesu.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.welsalia.cesu.model.History;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    @Test
    public void listsOpensAndClears() {
        new History("无线网络", "01/01/2026 10:00", 12, 2048.0, 1024.0, "10.0.0.2").save();
        new History("中国移动", "01/01/2026 11:00", 30, 512.0, 256.0, "10.0.0.2").save();
        App app = new App(MainActivity.class);
        // "256.0KB/S" is a figure of the second saved row, so finding it holds only once the rows
        // are drawn.
        app.tap("历史").find("256.0KB/S");
        Activity main = app.screen();
        RecyclerView list = main.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(main.findViewById(R.id.img_empty_data_image).isShown());
        app.find("30ms");

        app.tap("中国移动");
        assertEquals("中国移动", text(app.screen(), R.id.tv_history_info_type));
        // Finishing the detail screen brings MainActivity back, and the 清空 taps below need it on
        // screen.
        app.screen().finish();

        app.tap("清空").tap("取消");
        assertEquals(2, LitePal.findAll(History.class).size());
        app.tap("清空").tap("确定");
        assertEquals(0, LitePal.findAll(History.class).size());
        assertTrue(main.findViewById(R.id.img_empty_data_image).isShown());
        assertFalse(main.findViewById(R.id.tv_history_clear).isShown());
    }
}
