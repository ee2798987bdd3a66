package com.zaltarex.ui.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.HouseRoutes;

import java.util.Set;

import org.junit.Test;

/** J21: verify with property-certificate photos uploaded to the picture store. */
public class ValidateCertificateActivityTest extends HouseTestBase {

    /**
     * J21 from J25: for the owner's house 201, no photo is refused; two photos picked from the gallery (the
     * preview shows the first), both uploaded to the picture store under the user's folder, then POST
     * /user/valid type 2 with the first name: that house waits for review (status 2), back to 我的房屋.
     */
    @Test
    public void j21CertificatePhotosUploadedAndHouseUnderReview() throws Exception {
        Set<String> seeded = server.pictures().keys("sample-app-data"); // the seeded posts' pictures
        Activity certificate = open(ownerCheckOfMyHouse(), R.id.validate_owner_tv_certificate);
        click(certificate, R.id.common_btn_function);
        assertEquals("请选择房产证", toast());

        ImageView preview = certificate.findViewById(R.id.validate_certificate_iv_select);
        pickPicture(certificate, R.id.validate_certificate_iv_select, picture("page1.jpg", Color.BLUE));
        assertTrue(Host.runUntil(() -> preview.getDrawable() instanceof BitmapDrawable, 5_000));
        assertEquals(40, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        pickPicture(certificate, R.id.validate_certificate_iv_select, picture("page2.jpg", Color.GREEN));
        click(certificate, R.id.common_btn_function);

        assertTrue(Host.runUntil(() -> "我们将尽快审核，请耐心等待".equals(toast()), 10_000));
        assertEquals(2, status(1, 201));
        Set<String> keys = server.pictures().keys("sample-app-data");
        keys.removeAll(seeded);
        assertEquals(2, keys.size());
        String review = HouseRoutes.review(server.state(), 1, 201);
        assertTrue(review, review.startsWith("2 ") && keys.contains("sso1/" + review.substring(2) + ".jpg"));
        assertTrue(started().contains("MineHouseActivity"));
    }

    /** J21: an upload that fails (no network) shows why and turns 验证 on again; the house is not filed. */
    @Test
    public void j21FailedUploadTurnsVerifyOnAgain() throws Exception {
        Activity certificate = open(ownerCheckOfMyHouse(), R.id.validate_owner_tv_certificate);
        pickPicture(certificate, R.id.validate_certificate_iv_select, picture("page1.jpg", Color.BLUE));
        View verify = certificate.findViewById(R.id.common_btn_function);
        pictureStoreUnreachable();
        click(verify);
        assertTrue(Host.runUntil(() -> verify.isEnabled() && toast() != null && !toast().startsWith("请"), 10_000));
        assertEquals(0, status(1, 201));
    }
}
