package com.zaltarex.ui.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Register.RegisterActivity;
import com.zaltarex.ui.Register.ValidateOwnerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/** J28: invite someone to my house with a QR invitation. */
public class InviteCodeActivityTest extends MyHouseTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text the QR card's code holds, read as a scanner would. */
    private static String scan(ImageView qr) throws Exception {
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    /** Chooses the role on 邀请住户 (null keeps the default, owner) and returns the QR card once it is drawn. */
    private static InviteCodeActivity invite(Activity residents, Integer roleRow) {
        click(residents, R.id.current_residents_btn_invite);
        InviteResidentActivity choose = next(InviteResidentActivity.class);
        if (roleRow != null) {
            click(choose, roleRow);
        }
        click(choose, R.id.title_tv_function);
        InviteCodeActivity card = next(InviteCodeActivity.class);
        assertTrue(Host.runUntil(() -> ((ImageView) card.findViewById(R.id.invite_code_iv_qrcode)).getDrawable() instanceof BitmapDrawable, 5_000));
        return card;
    }

    /**
     * J28: invitations as family and as owner: each card shows house, role and tomorrow's expiry, and its QR
     * holds a new code that J09's registration screen reads back as the house; share goes to the share
     * stand-in (WeChat not installed), save puts the card in the gallery.
     */
    @Test
    public void j28InvitesWithQrCardsSharesAndSaves() throws Exception {
        MainActivity main = login(OWNER);
        mineTab(main);
        click(main, R.id.mine_user_info_tv_house);
        MineHouseActivity houses = next(MineHouseActivity.class);
        android.support.v7.widget.RecyclerView list = houses.findViewById(R.id.mine_house_recyclerview);
        waitRows(list, 6);
        click(list.getChildAt(1));
        CurrentResidentsActivity residents = next(CurrentResidentsActivity.class);

        InviteCodeActivity card = invite(residents, R.id.invite_resident_tv_family);
        assertEquals("海景花园1号楼1单元101室", text(card, R.id.invite_code_tv_house));
        assertEquals("家属", text(card, R.id.invite_code_tv_identity));
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() + 24 * 3600_000L));
        assertTrue(text(card, R.id.invite_code_tv_expire), text(card, R.id.invite_code_tv_expire).startsWith(tomorrow));
        String familyCode = scan(card.findViewById(R.id.invite_code_iv_qrcode));

        Activity register = Host.launch(new Intent(Host.app(), RegisterActivity.class).putExtra("qrcode", familyCode));
        assertTrue(Host.runUntil(() -> text(register, R.id.register_tv_qrcode).equals("扫码信息：海景花园1号楼1单元101室"), 5_000));

        click(card, R.id.title_iv_function);
        ViewGroup menu = (ViewGroup) shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        click(menu.getChildAt(0));
        assertTrue(shown("WEIXIN分享失败"));
        click(card, R.id.title_iv_function);
        menu = (ViewGroup) shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        click(menu.getChildAt(1));
        assertEquals("保存到相册成功", toast());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "com.zaltarex").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        card = invite(residents, null);
        assertEquals("业主", text(card, R.id.invite_code_tv_identity));
        assertNotEquals(familyCode, scan(card.findViewById(R.id.invite_code_iv_qrcode)));
    }

    /** J28: a house whose owner check is not done gets no invitation; the card sends the user to J18. */
    @Test
    public void j28UnverifiedHouseGoesToTheOwnerCheck() {
        login(OWNER);
        JsonObject house = house(OWNER, 201);
        house.addProperty("houseRole", 2);
        Host.launch(new Intent(Host.app(), InviteCodeActivity.class).putExtra("houseto", house.toString()));
        assertTrue(shown("请先验证业主身份"));
        next(ValidateOwnerActivity.class);
    }
}
