/*
 * Covers the owner's parcel screen in three parts: the received list with a parcel's tracking, the
 * waybill scanner, and the send form with its checks. The scanner tests drive the camera through
 * Robolectric's shadow. openScanner calls surfaceCreated by hand, frame builds an NV21 preview
 * buffer with a Code 128 barcode painted into its luma plane, and invokePreviewCallback hands that
 * buffer to the scanner. The send test then reads the orders stored on the server to see exactly
 * what the form posted. grant runs before every test.
 */
package com.zaltarex.ui.Property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.ExpressRoutes;
import com.zaltarex.ui.Common.ExpressCompanyActivity;
import com.zaltarex.zxing.ScanActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** J44-J46: parcels, from the Property grid 快递. */
public class PropertyMailActivityTest extends AppTest {

    @Before
    public void grant() {
        Screens.grantPermissions();
    }

    /** J44: the received list shows the owner's two parcels (waiting, signed); a parcel's tracking shows newest first. */
    @Test
    public void j44ParcelsWaitingOrSignedAndTheirTracking() {
        Activity mail = Screens.openFromPropertyGrid(login(OWNER), "b06");
        assertTrue(mail instanceof PropertyMailActivity);
        // The second child of property_mail_sc_mail switches the screen to the received list.
        click(((ViewGroup) mail.findViewById(R.id.property_mail_sc_mail)).getChildAt(1));
        RecyclerView rows = mail.findViewById(R.id.mail_list);
        // The list fills from the server after the screen opens, so columns are read only once
        // both rows are bound.
        assertTrue(Host.runUntil(() -> Screens.column(rows, R.id.mail_recieve_tv_order).size() == 2, 5_000));
        assertEquals(Arrays.asList("SF1001234567", "YT8800001111"), Screens.column(rows, R.id.mail_recieve_tv_order));
        assertEquals(Arrays.asList("顺丰速运", "圆通速递"), Screens.column(rows, R.id.mail_recieve_tv_courier));
        assertEquals(Arrays.asList("待收件", "已签收"), Screens.column(rows, R.id.mail_recieve_tv_status));

        // Row 0 is SF1001234567, so its detail should show 顺丰速运 and three trace lines.
        Screens.tapRow(rows, 0);
        Activity detail = Host.nextScreen(1_000);
        assertTrue(detail instanceof MailDetailActivity);
        assertEquals("快递公司：顺丰速运", text(detail, R.id.mail_detail_tv_courier));
        assertEquals("运单编号：SF1001234567", text(detail, R.id.mail_detail_tv_carrycode));
        RecyclerView traces = detail.findViewById(R.id.mail_progress_list);
        assertTrue(Host.runUntil(() -> Screens.column(traces, R.id.item_mail_progress_tv_info).size() == 3, 5_000));
        assertEquals(Arrays.asList("快件已到达海景花园驿站，等待签收", "快件到达 青岛集散中心", "顺丰速运 已收取快件"),
                Screens.column(traces, R.id.item_mail_progress_tv_info));
        // Only the newest entry's time is checked. The info column above already fixes the order.
        assertEquals("2026-12-12 10:05:00", Screens.column(traces, R.id.item_mail_progress_tv_time).get(0));
    }

    /** J45: the scan icon opens the scanner; a frame without a code is passed over, the waybill's barcode finds two couriers; one's tracking. */
    @Test
    public void j45ScannedWaybillListsCouriersAndTracking() throws Exception {
        Activity scan = openScanner();
        // The scanner keeps its camera in a private field named camera, which is read here so the
        // shadow can feed frames to it.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A blank frame must be passed over: the scanner keeps running and keeps previewing.
        shadowOf(camera).invokePreviewCallback(frame(null, size));
        Host.run(200);
        assertTrue(!scan.isFinishing() && shadowOf(camera).isPreviewing());
        // A readable frame is decoded within the callback itself, so finishing is already true on
        // the next line, with no Host.run in between.
        shadowOf(camera).invokePreviewCallback(frame("75312345678", size));
        assertTrue(scan.isFinishing());
        Activity couriers = Host.nextScreen(1_000);
        assertTrue(couriers instanceof RecieveCourierActivity);
        assertEquals("75312345678", text(couriers, R.id.recieve_courier_tv_order));
        RecyclerView rows = couriers.findViewById(R.id.recieve_courier_list);
        assertTrue(Host.runUntil(() -> Screens.column(rows, R.id.express_company_tv_name).size() == 2, 5_000));
        assertEquals(Arrays.asList("圆通速递", "中通快递"), Screens.column(rows, R.id.express_company_tv_name));

        // Row 1 is 中通快递, whose tracking has two lines.
        Screens.tapRow(rows, 1);
        Activity detail = Host.nextScreen(1_000);
        assertEquals("快递公司：中通快递", text(detail, R.id.mail_detail_tv_courier));
        RecyclerView traces = detail.findViewById(R.id.mail_progress_list);
        assertTrue(Host.runUntil(() -> Screens.column(traces, R.id.item_mail_progress_tv_info).size() == 2, 5_000));
        assertEquals(Arrays.asList("快件已发往 青岛", "中通快递 已揽收"), Screens.column(traces, R.id.item_mail_progress_tv_info));
    }

    /** J45: a waybill held level on the portrait screen runs down the camera's frame, and is read all the same. */
    @Test
    public void j45BarcodeLevelOnTheScreenIsRead() throws Exception {
        Activity scan = openScanner();
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = frame(null, size);
        // The code is encoded size.height wide and size.width/2 tall, in screen orientation, so in
        // the frame it runs down the rows instead of across them.
        BitMatrix bars = new Code128Writer().encode("75312345678", BarcodeFormat.CODE_128, size.height, size.width / 2);
        // Each bar pixel (x, y) lands in frame row size.height-1-x and column y+size.width/4. The
        // quarter-width shift centres the half-width code, so columns run from width/4 to
        // 3·width/4.
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) {
                    // the display turns the frame by 90°: screen (x, y) is frame column y, row height - 1 - x
                    nv21[(size.height - 1 - x) * size.width + y + size.width / 4] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        // Despite the rotation, the code is read at once and the same waybill number reaches the
        // courier screen.
        assertTrue(scan.isFinishing());
        assertEquals("75312345678", text(Host.nextScreen(1_000), R.id.recieve_courier_tv_order));
    }

    /**
     * Opens the scanner from the parcel screen's scan icon and makes its preview surface report
     * itself as created.
     */
    private Activity openScanner() {
        Activity mail = Screens.openFromPropertyGrid(login(OWNER), "b06");
        click(mail, R.id.property_mail_iv_scan);
        Activity scan = Host.nextScreen(1_000);
        assertTrue(scan instanceof ScanActivity);
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) scan.findViewById(R.id.scan_sv_preview)).getFakeSurfaceHolder();
        // The callbacks are copied first so that a callback adding or removing itself during
        // surfaceCreated cannot break the loop. Calling surfaceCreated is what makes the scanner
        // open the camera that the tests read.
        for (SurfaceHolder.Callback callback : new ArrayList<>(surface.getCallbacks())) {
            callback.surfaceCreated(surface);
        }
        return scan;
    }

    /** A camera preview frame (NV21) of this size: the code's barcode drawn across it, or a blank page. */
    private static byte[] frame(String code, Camera.Size size) throws Exception {
        // NV21 holds a width*height luma plane followed by interleaved chroma at quarter
        // resolution. For example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Luma 0xFF makes the whole page white, and bars are later written as 0 into the luma
        // plane only.
        Arrays.fill(nv21, (byte) 0xFF);
        // Chroma 0x80 is neutral, so the frame stays grey-scale.
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 0x80);
        if (code != null) {
            // The code spans the full frame width and half its height. Row offset height/4 then
            // centres it vertically, so for 480 rows it fills rows 120 to 359.
            BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, size.width, size.height / 2);
            for (int y = 0; y < bars.getHeight(); y++) {
                for (int x = 0; x < bars.getWidth(); x++) {
                    if (bars.get(x, y)) {
                        nv21[(y + size.height / 4) * size.width + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    /** J46: the send form's checks (courier, phone, region, address), the courier picked from the list, two orders reach the stand-in. */
    @Test
    public void j46SendParcelChecksTheFormAndPostsTheOrders() {
        // The sender's name and phone come prefilled for the owner. The 200 ms run lets them
        // appear before they are read.
        Activity mail = Screens.openFromPropertyGrid(login(OWNER), "b06");
        Host.run(200);
        assertEquals("王建国", text(mail, R.id.send_mail_et_sender_name));
        assertEquals(OWNER, text(mail, R.id.send_mail_et_sender_phone));
        // Each check is hit in turn by submitting with the next field still wrong. The courier is
        // checked first.
        click(mail, R.id.common_btn_function);
        assertEquals("请选择快递公司", toast());
        pickCourier(mail, 2, "中通快递");
        // A seven-digit number is refused as a phone.
        type(mail, R.id.send_mail_et_sender_phone, "1380000");
        click(mail, R.id.common_btn_function);
        assertEquals("请输入正确的手机号码！", toast());
        type(mail, R.id.send_mail_et_sender_phone, OWNER);
        click(mail, R.id.common_btn_function);
        assertEquals("请输入寄件人所在地区", toast());
        click(mail, R.id.sender_mail_ll_region);
        AlertDialog region = ShadowAlertDialog.getLatestAlertDialog();
        // The region is typed with a double space. The screen shows it with single spaces, and the
        // stored order keeps province, city and district apart.
        Screens.find(region.getWindow().getDecorView(), EditText.class).get(0).setText("山东省  青岛市 市南区");
        click(region.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("山东省 青岛市 市南区", text(mail, R.id.send_mail_tv_sender_province));
        click(mail, R.id.common_btn_function);
        assertEquals("请输入寄件人详细地址", toast());
        type(mail, R.id.send_mail_et_sender_address_detail, "香港中路10号");
        click(mail, R.id.common_btn_function);
        // A valid submit opens MailInfoActivity and shows a toast.
        Activity info = Host.nextScreen(5_000);
        assertTrue(info instanceof MailInfoActivity);
        assertEquals("寄件订单已提交", toast());
        assertEquals("发件详情", text(info, R.id.title_tv_title));
        // Its button closes the info screen and returns to the form.
        click(info, R.id.common_btn_function);
        assertTrue(info.isFinishing());

        // The second order reuses the form. Only the courier and the address change, and the other
        // fields keep their earlier values.
        pickCourier(mail, 0, "顺丰速运");
        type(mail, R.id.send_mail_et_sender_address_detail, "东海西路5号");
        click(mail, R.id.common_btn_function);
        assertTrue(Host.nextScreen(5_000) instanceof MailInfoActivity);

        // Orders are stored in submit order, so index 0 is the 中通快递 order, ZTO, and index 1 is
        // 顺丰速运, SF.
        List<ExpressRoutes.Order> orders = ExpressRoutes.orders(server.state());
        assertEquals(2, orders.size());
        assertEquals(Arrays.asList("ZTO", "王建国", OWNER, "山东省", "青岛市", "市南区", "香港中路10号"), Arrays.asList(orders.get(0).shipperCode,
                orders.get(0).senderName, orders.get(0).senderMobile, orders.get(0).senderProvince, orders.get(0).senderCity,
                orders.get(0).senderDistrict, orders.get(0).senderAddress));
        assertEquals("SF", orders.get(1).shipperCode);
        assertEquals("东海西路5号", orders.get(1).senderAddress);
        assertEquals(1, (int) orders.get(1).userId);
    }

    /** Taps the courier row of the send form, then row n of the courier list, which closes it. */
    private static void pickCourier(Activity mail, int n, String name) {
        click(mail, R.id.send_mail_tv_courier);
        Activity couriers = Host.nextScreen(1_000);
        assertTrue(couriers instanceof ExpressCompanyActivity);
        Screens.tapRow(couriers.findViewById(R.id.express_company_list), n);
        // Tapping a row sends the name back to the form and closes the courier list.
        assertTrue(couriers.isFinishing());
        assertEquals(name, text(mail, R.id.send_mail_tv_courier));
    }

    /**
     * String.valueOf turns the CharSequence into a String for assertEquals.
     */
    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
