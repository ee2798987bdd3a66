package com.zaltarex.ui.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;

import org.junit.Test;

/** J24: the owners on record for my house; nothing in the app opens the screen, so it is run from its intent (README). */
public class GetOwnerActivityTest extends HouseTestBase {

    /** J24: house 501's two owners, names and phones masked; "验证" → J18, "解决方案" → J21, each with the source passed on. */
    @Test
    public void j24OwnersOfMyHouseMasked() {
        ownerCheck();
        Activity owners = Host.launch(new Intent(Host.app(), GetOwnerActivity.class).putExtra("sourcetype", 1));
        assertEquals("房屋业主", ((TextView) owners.findViewById(R.id.title_tv_title)).getText().toString());
        ViewGroup list = owners.findViewById(R.id.get_owner_list);
        assertTrue(rows(list, R.id.item_owner_tv_name), Host.runUntil(() -> rows(list, R.id.item_owner_tv_name).equals("孙* 孙**"), 5_000));
        assertEquals("联系电话：139****0501 联系电话：139****0502", rows(list, R.id.item_owner_tv_phone));
        assertTrue(open(owners, R.id.get_owner_btn_validate) instanceof ValidateOwnerActivity);
        Activity certificate = open(owners, R.id.get_owner_btn_resolve);
        assertTrue(certificate instanceof ValidateCertificateActivity);
        assertEquals(1, certificate.getIntent().getIntExtra("sourcetype", -1));
    }
}
