package com.zaltarex.ui.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.ui.Mine.MyHouseTest;

import org.junit.Test;

/** J24: the owners on record for my house; nothing in the app opens the screen, so it is run from its intent (README). */
public class GetOwnerActivityTest extends HouseTestBase {

    /**
     * J24 right after log-in (13800000005, current house 501): its two owners, names and phones masked; "验证" → J18,
     * whose phone and name checks are of house 501 (the change link shows the other owner); "解决方案" → J21, each
     * with the source passed on.
     */
    @Test
    public void j24OwnersOfMyHouseMasked() {
        login(MyHouseTest.TENANT_FAMILY);
        Activity owners = Host.launch(new Intent(Host.app(), GetOwnerActivity.class).putExtra("sourcetype", 1));
        assertEquals("房屋业主", ((TextView) owners.findViewById(R.id.title_tv_title)).getText().toString());
        ViewGroup list = owners.findViewById(R.id.get_owner_list);
        assertTrue(rows(list, R.id.item_owner_tv_name), Host.runUntil(() -> rows(list, R.id.item_owner_tv_name).equals("孙* 孙**"), 5_000));
        assertEquals("联系电话：139****0501 联系电话：139****0502", rows(list, R.id.item_owner_tv_phone));
        Activity check = open(owners, R.id.get_owner_btn_validate);
        assertTrue(check instanceof ValidateOwnerActivity);
        Activity phone = open(check, R.id.validate_owner_tv_phone);
        assertTrue(Host.runUntil(() -> ValidateOwnerPhoneActivityTest.shown(phone).equals("1390001"), 5_000));
        click(phone, R.id.validate_owner_phone_tv_change);
        assertEquals("1390002", ValidateOwnerPhoneActivityTest.shown(phone));
        Activity name = open(check, R.id.validate_owner_tv_name);
        TextView first = name.findViewById(R.id.validate_owner_name_tv_name1);
        assertTrue(Host.runUntil(() -> "孙".contentEquals(first.getText()), 5_000));
        assertEquals(View.GONE, name.findViewById(R.id.validate_owner_name_tv_name3).getVisibility());
        click(name, R.id.validate_owner_name_tv_change);
        assertEquals(View.VISIBLE, name.findViewById(R.id.validate_owner_name_tv_name3).getVisibility());

        Activity certificate = open(owners, R.id.get_owner_btn_resolve);
        assertTrue(certificate instanceof ValidateCertificateActivity);
        assertFalse(certificate.isFinishing());
        assertEquals(1, certificate.getIntent().getIntExtra("sourcetype", -1));
    }
}
