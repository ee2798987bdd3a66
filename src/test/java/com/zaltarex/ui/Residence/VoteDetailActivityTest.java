package com.zaltarex.ui.Residence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieData;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.VoteRoutes;

import java.lang.reflect.Field;

import org.junit.Test;

/** J62: a vote's results: the pie chart and, per option, the households that voted. */
public class VoteDetailActivityTest extends Screens {

    /** The slice labels the app handed to the chart stand-in. */
    private static String slices(PieChart chart) throws Exception {
        Field data = Chart.class.getDeclaredField("data");
        data.setAccessible(true);
        PieDataSet set = ((PieData) data.get(chart)).getDataSet();
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.append(set.getEntryForIndex(i).getLabel()).append(' ');
        }
        return labels.toString().trim();
    }

    /**
     * J62: the owner votes for option B (four houses), then opens the vote: the pie shows A 2, B 4, C 0;
     * tab A lists the two households that voted for A, tab B the owner's four.
     */
    @Test
    public void pieAndHouseholdsPerOption() throws Exception {
        View list = content(community(OWNER, 2));
        tapIn(list, "暂不加装", R.id.vote_list_rl_support);
        assertTrue(Host.runUntil(() -> VoteRoutes.votes(server.state()).get(2).items.get(1).houses.size() == 4, 10_000));
        Host.run(1_500);
        click(item(waitText(list, "加装电梯方案表决")));
        Activity detail = Host.nextScreen(5_000);
        assertTrue(detail instanceof VoteDetailActivity);
        assertEquals("加装电梯方案表决", ((TextView) detail.findViewById(R.id.title_tv_title)).getText().toString());
        assertEquals("方案A:2人 方案B:4人 方案C:0人", slices(detail.findViewById(R.id.vote_pc_chart)));

        ViewPager pager = detail.findViewById(R.id.residence_vote_comment_viewpager);
        View a = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        waitText(a, "5号楼1单元101");
        waitText(a, "1号楼1单元202");
        assertNull(find(a, "A座1单元101"));
        click(((LinearLayout) detail.findViewById(R.id.residence_vote_comment_tab)).getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        View b = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        waitText(b, "A座1单元101");
        waitText(b, "1号楼1单元102");
        assertNull(find(b, "5号楼1单元101"));
    }
}
