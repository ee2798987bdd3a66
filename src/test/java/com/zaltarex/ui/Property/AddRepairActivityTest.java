/*
 * Exercises the repair request screen reached from the Property tab's b01 item: contact, phone,
 * house, part, content and gallery photos, then submit. On submit the photos go to the picture
 * store before the repair is posted, and last() reads the newest repair the server state records.
 * The tests cover the posted record and the list screen that follows it, a failed upload, and each
 * validation and current-house branch. The field checks are reached one at a time, each field
 * being set right before the next check can show.
 */
package com.zaltarex.ui.Property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.server.RepairRoutes;
import com.zaltarex.ui.FragmentPropertyTest;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Mine.MineHouseActivity;
import com.zaltarex.ui.Mine.MineRepairActivity;
import com.zaltarex.ui.Register.CompleteInfoActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J48: request a repair, with photos for the picture store. */
public class AddRepairActivityTest extends AppTest {

    /**
     * Opens the second tab (index 1), taps the b01 grid item and expects the repair screen within
     * 2 s.
     */
    private AddRepairActivity open(String phone) {
        MainActivity main = login(phone);
        FragmentPropertyTest.openTab(main, 1);
        FragmentPropertyTest.tapGrid(main, R.id.property_gridview, "b01");
        Activity next = Host.nextScreen(2_000);
        assertTrue(next instanceof AddRepairActivity);
        return (AddRepairActivity) next;
    }

    /** Picks these pictures in the gallery through the add tile, as a user does. */
    static void pickPhotos(Activity screen, String... names) throws Exception {
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        FragmentPropertyTest.rows(grid, R.id.iv_img);
        // The add tile is the grid's last child, after any photos already picked.
        click(grid.getChildAt(grid.getChildCount() - 1));
        chooseInSheet(0);
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each name becomes a file name.jpg with colour 0, and all of them are handed to the
            // gallery in one pick.
            files[i] = picture(names[i] + ".jpg", 0);
        }
        pickInGallery(files);
        FragmentPropertyTest.forgetStarted();
    }

    /**
     * The server keeps repairs in the order they arrive, so the last entry is the newest; on an
     * empty list get(-1) throws.
     */
    private RepairRoutes.Repair last() {
        List<RepairRoutes.Repair> all = RepairRoutes.repairs(server.state());
        return all.get(all.size() - 1);
    }

    /** J48: a public repair with two photos is posted after they go to the picture store; a second, personal one answers code 50 and its prompt; both show in my list. */
    @Test
    public void ownerAsksForRepairsWithPhotos() throws Exception {
        AddRepairActivity add = open(OWNER);
        // The form comes prefilled from the owner's account: name, phone and current house 101.
        assertEquals("王建国", ((TextView) add.findViewById(R.id.property_repair_add_tv_user)).getText().toString());
        assertEquals("13800000001", ((TextView) add.findViewById(R.id.property_repair_add_tv_phone)).getText().toString());
        assertEquals("101", ((TextView) add.findViewById(R.id.property_repair_add_tv_houseid)).getText().toString());
        // The part selector's second child is the public choice, as posted.type confirms below.
        click(((ViewGroup) add.findViewById(R.id.property_repair_add_sc_part)).getChildAt(1));
        type(add, R.id.property_repairt_add_et_content, "电梯按钮失灵");
        pickPhotos(add, "lift1", "lift2");
        click(add, R.id.common_btn_function);
        // Up to 10 s, because both photo uploads must finish before the repair is posted and the
        // list opens.
        Activity list = Host.nextScreen(10_000);
        assertTrue(list instanceof MineRepairActivity);
        assertEquals("申请维修成功", toast());
        assertTrue(add.isFinishing());

        RepairRoutes.Repair posted = last();
        assertEquals("public", posted.type);
        assertEquals(101, (int) posted.houseId);
        assertEquals("电梯按钮失灵", posted.text);
        assertEquals("王建国", posted.contact);
        // The images field joins the picture names with '|', so two photos give two names. Each is
        // stored as sso1/<name>.jpg in sample-app-data.
        String[] names = posted.images.split("\\|");
        assertEquals(2, names.length);
        // Waits until exactly two sso1/ keys exist, one for each photo.
        assertTrue(Host.runUntil(() -> server.pictures().keys("sample-app-data").stream().filter(k -> k.startsWith("sso1/")).count() == 2, 10_000));
        for (String name : names) {
            assertTrue(server.pictures().keys("sample-app-data").contains("sso1/" + name + ".jpg"));
        }

        // my list shows it first, with its two photos
        RecyclerView rows = list.findViewById(R.id.mine_repair_list);
        // rowTexts joins the rows' texts with ';', so the new repair heading the string shows it
        // is listed first.
        assertTrue(Host.runUntil(() -> FragmentPropertyTest.rowTexts(rows, R.id.expandable_text).startsWith("电梯按钮失灵;"), 5_000));
        View first = FragmentPropertyTest.rowWith(rows, R.id.expandable_text, "电梯按钮失灵");
        assertEquals("待受理", ((TextView) first.findViewById(R.id.mine_repair_tv_status)).getText().toString());
        assertEquals("公共维修", ((TextView) first.findViewById(R.id.mine_repair_tv_order_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.mine_repair_ll_image).getVisibility());
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.mine_repair_ngl_images)).getChildCount());

        // "+" → a personal repair of the same house while one is waiting: code 50, its prompt, then the list again
        click(list, R.id.title_iv_function);
        Activity again = Host.nextScreen(1_000);
        type(again, R.id.property_repairt_add_et_content, "厨房水管又漏了");
        click(again, R.id.common_btn_function);
        String notice = "该房屋已有同类待受理的维修申请，物业将一并上门处理";
        // The server answers code 50 for a second waiting request on the same house. The app shows
        // its message in a dialog, and only after OK does it show success and close.
        assertTrue(Host.runUntil(() -> notice.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 5_000));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("申请维修成功", toast());
        assertTrue(again.isFinishing());
        assertEquals("personal", last().type);
        // The refreshed list puts the new repair ahead of the earlier one.
        assertTrue(Host.runUntil(() -> FragmentPropertyTest.rowTexts(rows, R.id.expandable_text).startsWith("厨房水管又漏了;电梯按钮失灵;"), 5_000));
    }

    /** J48: when a photo cannot be uploaded (no network), no repair is posted, and both submit controls are turned on again. */
    @Test
    public void failedUploadPostsNoRepair() throws Exception {
        AddRepairActivity add = open(OWNER);
        type(add, R.id.property_repairt_add_et_content, "电梯按钮失灵");
        pickPhotos(add, "lift1");
        // The store is cut off after the pick, so choosing the photo works but its upload fails.
        pictureStoreUnreachable();
        click(add, R.id.common_btn_function);
        // Both submit controls are turned off while submitting. The test waits for both to be on
        // again after the failure.
        assertTrue(Host.runUntil(() -> add.findViewById(R.id.common_btn_function).isEnabled()
                && add.findViewById(R.id.title_tv_function).isEnabled(), 10_000));
        // An extra 500 ms lets any late post arrive; the count stays at 6, the number held before
        // submitting.
        Host.run(500);
        assertEquals(6, RepairRoutes.repairs(server.state()).size());
        assertFalse(add.isFinishing());
    }

    /** J48: contact, phone, house and content checks; then the current house: none, status 2, 3 and 4. */
    @Test
    public void checksAndCurrentHouseBranches() {
        AddRepairActivity add = open(OWNER);
        type(add, R.id.property_repair_add_tv_user, "");
        click(add, R.id.common_btn_function);
        assertEquals("请填写联系人", toast());
        // Five characters are rejected as a contact name.
        type(add, R.id.property_repair_add_tv_user, "欧阳建国国");
        click(add, R.id.common_btn_function);
        assertEquals("请填写正确的联系人", toast());
        type(add, R.id.property_repair_add_tv_user, "王建国");
        type(add, R.id.property_repair_add_tv_phone, "");
        click(add, R.id.common_btn_function);
        assertEquals("请输入联系电话", toast());
        // A seven-digit number fails the phone check.
        type(add, R.id.property_repair_add_tv_phone, "1380000");
        click(add, R.id.common_btn_function);
        assertEquals("请填写正确的手机号码", toast());
        type(add, R.id.property_repair_add_tv_phone, "13800000001");
        // With no photo and no content the request is refused.
        click(add, R.id.common_btn_function);
        assertEquals("请上传图片或填写问题描述", toast());
        type(add, R.id.property_repairt_add_et_content, "门铃不响");
        ((TextView) add.findViewById(R.id.property_repair_add_tv_houseid)).setText("");
        click(add, R.id.common_btn_function);
        assertEquals("请选择要维修的房屋", toast());

        // public repair needs no house; the current house's state decides
        click(((ViewGroup) add.findViewById(R.id.property_repair_add_sc_part)).getChildAt(1));
        HouseTO house = DataManager.curHouseTO;
        house.status = 2;
        click(add, R.id.common_btn_function);
        assertEquals("已提交房产证，正在验证中", toast());
        house.status = 4;
        click(add, R.id.common_btn_function);
        assertEquals("已提交业主信息，正在验证中", toast());
        house.status = 3;
        click(add, R.id.common_btn_function);
        assertEquals(MineHouseActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        DataManager.curHouseTO = null;
        click(add, R.id.common_btn_function);
        assertEquals(CompleteInfoActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        // None of these branches posted anything; the count is still 6.
        Host.run(500);
        assertEquals(6, RepairRoutes.repairs(server.state()).size());
        // a verified current house lets the public repair go with none chosen: the server answers for it
        DataManager.curHouseTO = house;
        // Status 1 lets the request reach the server, which answers with the choose-a-house
        // message and turns the button back on.
        house.status = 1;
        click(add, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "请选择要维修的房屋".equals(toast()) && add.findViewById(R.id.common_btn_function).isEnabled(), 5_000));
    }
}
