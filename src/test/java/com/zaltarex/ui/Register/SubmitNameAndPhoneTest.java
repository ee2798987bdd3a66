package com.zaltarex.ui.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.HouseRoutes;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Mine.MineHouseActivity;

import org.junit.Test;

/** J23: send the owner's name and phone for manual review (house 102 has no owner on record: status 4). */
public class SubmitNameAndPhoneTest extends HouseTestBase {

    /**
     * J23 after J26 (102 added): the checks in order; a good send → SubmitFinish and the details of the added house
     * wait for review (the current house 101 stays verified); a second send answers 2; "完成" → 我的房屋.
     */
    @Test
    public void j23OwnerDetailsSentForReview() {
        Activity submit = addedHouse("一期", "1号楼", "1单元", "1层", "102");
        assertTrue(submit instanceof SubmitNameAndPhone);
        assertEquals(4, status(2, 102));
        String[][] cases = {{"", "", "请输入业主姓名"}, {"王五", "", "请输入业主联系方式"},
                {"王五", "1390000", "请输入正确的手机号码！"}, {"王", "13900000999", "请输入有效的业主姓名"}};
        for (String[] c : cases) {
            type(submit, R.id.activity_submit_name, c[0]);
            type(submit, R.id.activity_submit_phone, c[1]);
            click(submit, R.id.common_btn_function);
            assertEquals(c[2], toast());
        }
        type(submit, R.id.activity_submit_name, "王五");
        click(submit, R.id.common_btn_function);
        Activity finish = Host.nextScreen(5_000);
        assertTrue(finish instanceof SubmitFinish);
        assertEquals("我们将尽快审核，请耐心等待", toast());
        assertEquals("等待验证", ((TextView) finish.findViewById(R.id.title_tv_title)).getText().toString());
        assertEquals("4 王五 13900000999", HouseRoutes.review(server.state(), 2, 102));
        assertEquals(1, status(2, 101));

        type(submit, R.id.activity_submit_name, "赵六");
        click(submit, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "您之前的验证信息正在审核中，请稍候".equals(toast()), 5_000));
        assertEquals("4 王五 13900000999", HouseRoutes.review(server.state(), 2, 102));

        click(finish, R.id.common_btn_function);
        assertTrue(Host.nextScreen(5_000) instanceof MineHouseActivity);
        assertTrue(submit.isFinishing());
    }

    /**
     * J23 from Mine's identity row (J16 as 家属 of 1号楼 1单元 102, user 2): the posted house comes back as the
     * default, so Mine shows it and the owner's details are filed for it; 101 stays verified.
     */
    @Test
    public void j23FromIdentityRowFilesTheChosenHouse() {
        MainActivity main = login(FAMILY);
        Activity submit = fromIdentityRow(main, 1, "1号楼", "1单元", "1层", "102");
        assertTrue("opened " + submit, submit instanceof SubmitNameAndPhone);
        assertEquals("海景花园1号楼1单元102室(待验证)", currentHouse(main));
        type(submit, R.id.activity_submit_name, "周大福");
        type(submit, R.id.activity_submit_phone, "13612345678");
        click(submit, R.id.common_btn_function);
        assertTrue(Host.nextScreen(5_000) instanceof SubmitFinish);
        assertEquals("4 周大福 13612345678", HouseRoutes.review(server.state(), 2, 102));
        assertEquals(1, status(2, 101));
    }
}
