package com.zaltarex.ui.Residence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.ui.MainActivity;

import org.junit.Test;

/** J57-J65: the community tab shows one tab per module the community has on (c01-c04, c0401 the balance). */
public class FragmentResidenceModulesTest extends Screens {

    private static View residence(MainActivity main) {
        click(((LinearLayout) main.findViewById(R.id.main_tabLayout)).getChildAt(2));
        return main.getSupportFragmentManager().getFragments().get(2).getView();
    }

    /** J61/J65: with votes (c03) and the balance (c0401) switched off: 要闻, 提案, 公告, and no balance header. */
    @Test
    public void switchedOffModulesHaveNoTab() {
        server.state().disableModule(1, "c03");
        server.state().disableModule(1, "c0401");
        View residence = residence(login(OWNER));
        LinearLayout tabs = residence.findViewById(R.id.residence_tab);
        assertEquals(3, tabs.getChildCount());
        waitText(tabs, "公告");
        assertNull(find(tabs, "投票"));
        click(tabs.getChildAt(2));
        Host.run(1_000);
        assertNull(residence.findViewById(R.id.ywh_announce_tv_money));
    }

    /** J57: with news alone, a plain title bar with its own "+", which opens the news composer (21). */
    @Test
    public void newsAloneGetsTheSimpleTitleBar() {
        server.state().disableModule(1, "c02");
        server.state().disableModule(1, "c03");
        server.state().disableModule(1, "c04");
        View residence = residence(login(OWNER));
        assertEquals(View.VISIBLE, residence.findViewById(R.id.simple_title_bar).getVisibility());
        assertEquals("小区要闻", ((TextView) residence.findViewById(R.id.title_tv_title)).getText().toString());
        click(residence.findViewById(R.id.title_iv_function));
        Activity add = Host.nextScreen(5_000);
        assertTrue(add instanceof AddNoveltyActivity);
        assertEquals(21, add.getIntent().getIntExtra("category", 0));
    }
}
