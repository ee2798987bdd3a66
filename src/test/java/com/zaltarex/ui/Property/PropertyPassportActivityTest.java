/*
 * Exercises visitor passes as the owner: the list with valid and expired passes, the apply form's
 * checks leading to a posted pass, and a pass's QR code. That code is decoded back with ZXing,
 * then saved and shared from the title menu. Every test opens the list from the Property grid and
 * waits for its two server rows before acting, since later counts and taps rely on them. pickDate
 * sets the form's date dialog by turning its three NumberPickers directly.
 */
package com.zaltarex.ui.Property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;

import java.io.File;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J41-J43: visitor passes. */
public class PropertyPassportActivityTest extends AppTest {

    @Before
    public void grant() {
        Screens.grantPermissions();
    }

    /** J41: Property grid 访客通行 lists the owner's two passes, newest first, valid or expired by their time. */
    @Test
    public void j41PassesShowValidOrExpired() {
        Activity list = Screens.openFromPropertyGrid(login(OWNER), "b03");
        assertTrue(list instanceof PropertyPassportActivity);
        RecyclerView rows = list.findViewById(R.id.property_passport_list);
        assertTrue(Host.runUntil(() -> Screens.column(rows, R.id.property_passport_tv_name).size() == 2, 5_000));
        assertEquals(Arrays.asList("刘芳", "张伟"), Screens.column(rows, R.id.property_passport_tv_name));
        assertEquals(Arrays.asList("家政保洁", "走亲访友"), Screens.column(rows, R.id.property_passport_tv_cause));
        // The valid and expired labels are string resources, so they are compared through
        // getString rather than as literals.
        assertEquals(Arrays.asList(list.getString(R.string.property_passport_enable), list.getString(R.string.property_passport_expire)),
                Screens.column(rows, R.id.property_passport_tv_enable));
    }

    /** J42: the form's checks (name, 2-4 Chinese characters, purpose, plate, past date), then a pass with a car is posted and shows in J41. */
    @Test
    public void j42ApplyChecksTheFormThenThePassIsListed() {
        Activity list = Screens.openFromPropertyGrid(login(OWNER), "b03");
        RecyclerView rows = list.findViewById(R.id.property_passport_list);
        assertTrue(Host.runUntil(() -> Screens.column(rows, R.id.property_passport_tv_name).size() == 2, 5_000));
        click(list, R.id.title_tv_function);
        Activity form = Host.nextScreen(1_000);
        assertTrue(form instanceof AddPassportActivity);

        click(form, R.id.common_btn_function);
        assertEquals("请输入来访者姓名", toast());
        // Five characters is more than the 2-4 the name allows.
        type(form, R.id.passport_detail_et_visitor, "欧阳娜娜子");
        click(form, R.id.common_btn_function);
        assertEquals("请输入2-4个汉字姓名", toast());
        type(form, R.id.passport_detail_et_visitor, "王小明");
        click(form, R.id.common_btn_function);
        assertEquals("请输入来访者目的", toast());
        click(form, R.id.passport_detail_tv_visitor_purpose);
        Screens.pickInSheet("维修装修");
        // Child 0 of the has-car switch turns the car fields on and prefills the plate with 鲁B,
        // which on its own is refused as a plate.
        click(((ViewGroup) form.findViewById(R.id.property_repair_add_sc_hascar)).getChildAt(0));
        assertEquals("鲁B", ((TextView) form.findViewById(R.id.passport_detail_et_visitor_carno)).getText().toString());
        click(form, R.id.common_btn_function);
        assertEquals("请输入正确的车牌号", toast());
        // An empty plate gets its own message, separate from a malformed one.
        type(form, R.id.passport_detail_et_visitor_carno, "");
        click(form, R.id.common_btn_function);
        assertEquals("请输入车牌号", toast());
        // A lower-case plate is accepted and shown in upper case in the detail, as 鲁B8K888.
        type(form, R.id.passport_detail_et_visitor_carno, "鲁b8k888");
        Calendar day = Calendar.getInstance();
        // Picks 1 January of the current year to trigger the past-date check.
        pickDate(form, day.get(Calendar.YEAR), 1, 1);
        click(form, R.id.common_btn_function);
        assertEquals("请正确输入来访日期,来访日期不能早于当天", toast());

        // 15 March of next year is always in the future. The detail shows it as the end of that
        // day, 23:59:59.
        pickDate(form, day.get(Calendar.YEAR) + 1, 3, 15);
        click(form, R.id.passport_detail_tv_payer);
        Screens.pickInSheet("访客自行付款");
        // Child 1 of the sex switch gives 女 on the detail screen.
        click(((ViewGroup) form.findViewById(R.id.property_repair_add_sc_sex)).getChildAt(1));
        type(form, R.id.passport_detail_et_visitor_language, "请放行");
        click(form, R.id.common_btn_function);
        Activity detail = Host.nextScreen(5_000);
        assertTrue(detail instanceof PassportDetailActivity);
        assertEquals("申请成功", toast());
        assertEquals("王小明的访客通行证", text(detail, R.id.title_tv_title));
        assertEquals("女", text(detail, R.id.passport_detail_tv_visitor_sex));
        assertEquals("维修装修", text(detail, R.id.passport_detail_tv_visitor_purpose));
        assertEquals("鲁B8K888", text(detail, R.id.passport_detail_tv_visitor_carno));
        assertEquals((day.get(Calendar.YEAR) + 1) + "-03-15 23:59:59", text(detail, R.id.passport_detail_tv_visitor_expire));

        // The list behind the detail refreshes and puts the new pass first.
        assertTrue(Host.runUntil(() -> Screens.column(rows, R.id.property_passport_tv_name).size() == 3, 5_000));
        assertEquals(Arrays.asList("王小明", "刘芳", "张伟"), Screens.column(rows, R.id.property_passport_tv_name));
    }

    /** J43: a listed pass has no QR yet, so it is fetched by uuid; the drawn code reads back as the uuid; save and share. */
    @Test
    public void j43PassQrIsFetchedSavedAndShared() throws Exception {
        Activity list = Screens.openFromPropertyGrid(login(OWNER), "b03");
        RecyclerView rows = list.findViewById(R.id.property_passport_list);
        assertTrue(Host.runUntil(() -> Screens.column(rows, R.id.property_passport_tv_name).size() == 2, 5_000));
        Screens.tapRow(rows, 0);
        Activity detail = Host.nextScreen(1_000);
        assertTrue(detail instanceof PassportDetailActivity);
        assertEquals("刘芳的访客通行证", text(detail, R.id.title_tv_title));
        // This pass has no car, so its car row is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.passport_detail_ll_visitor_car).getVisibility());
        ImageView qr = detail.findViewById(R.id.passport_detail_iv_visitor_qrcode);
        // The QR image is set only after it has been fetched, so the test waits for a bitmap.
        assertTrue(Host.runUntil(() -> qr.getDrawable() instanceof BitmapDrawable, 5_000));
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The pixels are copied out as ARGB ints, which is the input RGBLuminanceSource takes.
        // They are then binarised for QRCodeReader.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // The decoded text must equal the pass's uuid.
        assertEquals("0f1e2d3c4b5a69788796a5b4c3d2e1f0", new QRCodeReader().decode(image).getText());

        click(detail, R.id.title_iv_function);
        // The title icon opens a popup, and its items are found by their text.
        Screens.tapText(shadowOf(Host.app()).getLatestPopupWindow().getContentView(), "保存到相册");
        assertEquals("保存到相册成功", toast());
        // The picture goes into Pictures/com.zaltarex, and exactly one file there shows a single
        // save.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "com.zaltarex").listFiles();
        assertEquals(1, saved.length);
        click(detail, R.id.title_iv_function);
        Screens.tapText(shadowOf(Host.app()).getLatestPopupWindow().getContentView(), "分享到微信");
        // Sharing ends with the 分享失败 toast, as in the announcement test.
        assertTrue(Host.runUntil(() -> "分享失败".equals(toast()), 1_000));
    }

    /** Opens the date picker of the form, turns its wheels to this day and confirms. */
    private static void pickDate(Activity form, int year, int month, int dayOfMonth) {
        // The wheels are found in the order year, month, day. Month is 1-based, so 3 gives the
        // 03-15 expected for March.
        click(form, R.id.add_passport_ll_expire);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = Screens.find(picker, NumberPicker.class);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(dayOfMonth);
        Screens.tapText(picker, "确定");
    }

    /**
     * Same helper as in the parcel test: reads a TextView's text as a String.
     */
    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
