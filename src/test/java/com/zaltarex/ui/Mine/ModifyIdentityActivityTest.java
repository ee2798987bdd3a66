package com.zaltarex.ui.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Register.ValidateOwnerActivity;

import org.junit.Test;

/** J29: change my role in my current house. */
public class ModifyIdentityActivityTest extends MyHouseTest {

    /**
     * J29: Mine → identity row → 修改身份; family → tenant is stored and the Mine tab shows 租客; tenant → owner is
     * stored, waits for the owner check again and goes on to J18.
     */
    @Test
    public void j29SwitchesFamilyToTenantThenToOwner() {
        MainActivity main = login(TENANT_FAMILY);
        mineTab(main);
        TextView identity = main.findViewById(R.id.mine_user_info_tv_identity);
        assertEquals("家属", identity.getText());
        click(main, R.id.fragment_mine_ll_identity);
        ModifyIdentityActivity modify = next(ModifyIdentityActivity.class);
        click(modify, R.id.modify_identity_tv_render);
        click(modify, R.id.title_tv_function);
        assertTrue(Host.runUntil(modify::isFinishing, 5_000));
        assertTrue(shown("身份修改成功"));
        assertEquals(3, house(TENANT_FAMILY, 501).get("houseRole").getAsInt());
        assertEquals("租客", identity.getText());

        click(main, R.id.fragment_mine_ll_identity);
        modify = next(ModifyIdentityActivity.class);
        click(modify, R.id.modify_identity_tv_owner);
        click(modify, R.id.title_tv_function);
        next(ValidateOwnerActivity.class);
        assertEquals(1, house(TENANT_FAMILY, 501).get("houseRole").getAsInt());
        assertEquals(0, house(TENANT_FAMILY, 501).get("status").getAsInt());
    }
}
