package com.zaltarex.ui.Register;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.HouseRoutes;
import com.zaltarex.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Test;

/** J22: verify with payment-bill photos uploaded to the picture store. */
public class ValidateBillsActivityTest extends HouseTestBase {

    /**
     * J22 after J26 (5号楼 101 added as owner): no photo is refused; two bill photos are uploaded as picked,
     * then POST /user/valid type 3 for the added house answers Model&lt;UserTO&gt; (read as such now): that
     * house waits for review, the current house 101 stays verified.
     */
    @Test
    public void j22BillPhotosUploadedAndHouseUnderReview() throws Exception {
        Set<String> seeded = server.pictures().keys("sample-app-data"); // the seeded posts' pictures
        Activity bills = open(addedHouse("二期", "5号楼", "1单元", "1层", "101"), R.id.validate_owner_tv_bills);
        assertEquals("验证缴费单据", ((TextView) bills.findViewById(R.id.title_tv_title)).getText().toString());
        click(bills, R.id.common_btn_function);
        assertEquals("请选择缴费单据", toast());

        File first = picture("bill1.jpg", Color.YELLOW);
        pickPicture(bills, R.id.validate_bill_iv_select, first);
        ImageView preview = bills.findViewById(R.id.validate_bill_iv_bill);
        assertTrue(Host.runUntil(() -> preview.getDrawable() instanceof BitmapDrawable, 5_000));
        pickPicture(bills, R.id.validate_bill_iv_select, picture("bill2.jpg", Color.CYAN));
        click(bills, R.id.common_btn_function);

        assertTrue(Host.runUntil(() -> "缴费单据验证成功".equals(toast()), 10_000));
        assertEquals(2, status(2, 501));
        assertEquals(1, status(2, 101));
        Set<String> keys = server.pictures().keys("sample-app-data");
        keys.removeAll(seeded);
        assertEquals(2, keys.size());
        String review = HouseRoutes.review(server.state(), 2, 501);
        assertTrue(review, review.startsWith("3 ") && keys.contains("sso2/" + review.substring(2)));
        assertArrayEquals(Files.readAllBytes(first.toPath()), server.pictures().get("sample-app-data", "sso2/" + review.substring(2)));
        assertTrue(bills.isFinishing());
    }

    /**
     * J22 from Mine's identity row (J16 as 业主 of 1号楼 1单元 201, user 2): the posted house comes back as the
     * default, so Mine shows it and the bills are filed for it; 101 stays verified.
     */
    @Test
    public void j22FromIdentityRowFilesTheChosenHouse() throws Exception {
        MainActivity main = login(FAMILY);
        Activity check = fromIdentityRow(main, 0, "1号楼", "1单元", "2层", "201");
        assertTrue("opened " + check, check instanceof ValidateOwnerActivity);
        assertEquals("海景花园1号楼1单元201室(待验证)", currentHouse(main));
        Activity bills = open(check, R.id.validate_owner_tv_bills);
        pickPicture(bills, R.id.validate_bill_iv_select, picture("bill1.jpg", Color.YELLOW));
        pickPicture(bills, R.id.validate_bill_iv_select, picture("bill2.jpg", Color.CYAN));
        click(bills, R.id.common_btn_function);

        assertTrue(Host.runUntil(() -> "缴费单据验证成功".equals(toast()), 10_000));
        assertTrue(HouseRoutes.review(server.state(), 2, 201).startsWith("3 "));
        assertEquals(2, status(2, 201));
        assertEquals(1, status(2, 101));
    }
}
