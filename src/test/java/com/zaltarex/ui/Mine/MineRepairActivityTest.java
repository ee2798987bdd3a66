/*
 * Logs in as the owner, opens 维修记录 from the Mine tab and checks that the requests are listed in
 * order, then reads the fields of one refused, one finished and one waiting request. Rows are
 * found by their description text, not by position.
 */
package com.zaltarex.ui.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.ui.FragmentPropertyTest;
import com.zaltarex.ui.MainActivity;

import org.junit.Test;

/** J49: my repair requests, with their status and refusal memo (their photos: AddRepairActivityTest). */
public class MineRepairActivityTest extends AppTest {

    /**
     * Reads the text of one view inside a list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** J49: Mine → 维修记录 lists the owner's four requests, newest first, each with order, status and type; the refused one with its memo. */
    @Test
    public void ownerSeesRequestsWithStatusAndRefusal() {
        MainActivity main = login(OWNER);
        FragmentPropertyTest.openTab(main, 4);
        // An owner sees the row for their own repairs in Mine, but not the staff's order-handling
        // row.
        assertEquals(View.GONE, main.findViewById(R.id.mine_user_info_ll_rec_repair).getVisibility());
        click(main, R.id.mine_user_info_tv_repair);
        Activity mine = Host.nextScreen(2_000);
        assertTrue(mine instanceof MineRepairActivity);
        RecyclerView list = mine.findViewById(R.id.mine_repair_list);
        // Rows arrive after loading, so the joined descriptions are polled until all four match,
        // newest first.
        assertTrue(Host.runUntil(() -> FragmentPropertyTest.rowTexts(list, R.id.expandable_text)
                .equals("窗户关不严;小区门口有积水;卫生间门锁坏了;厨房水管漏水;"), 5_000));

        View refused = FragmentPropertyTest.rowWith(list, R.id.expandable_text, "小区门口有积水");
        assertEquals("订单:R00000004", text(refused, R.id.mine_repair_tv_order_no));
        assertEquals("已拒绝", text(refused, R.id.mine_repair_tv_status));
        assertEquals("公共维修", text(refused, R.id.mine_repair_tv_order_name));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.mine_repair_ll_memo).getVisibility());
        // Only the refused request shows the memo block, with the refusal reason after a fixed
        // label and indent; it has no photos, so its image block is hidden.
        assertEquals("拒绝原因：\n      已转市政处理", text(refused, R.id.mine_repair_tv_memo));
        assertEquals(View.GONE, refused.findViewById(R.id.mine_repair_ll_image).getVisibility());

        View done = FragmentPropertyTest.rowWith(list, R.id.expandable_text, "卫生间门锁坏了");
        assertEquals("已完成", text(done, R.id.mine_repair_tv_status));
        assertEquals("居家维修", text(done, R.id.mine_repair_tv_order_name));
        assertEquals(View.GONE, done.findViewById(R.id.mine_repair_ll_memo).getVisibility());
        assertEquals("待受理", text(FragmentPropertyTest.rowWith(list, R.id.expandable_text, "厨房水管漏水"), R.id.mine_repair_tv_status));
    }
}
