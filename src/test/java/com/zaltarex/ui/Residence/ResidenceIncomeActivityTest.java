package com.zaltarex.ui.Residence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.zaltarex.Host;
import com.zaltarex.R;

import java.lang.reflect.Field;

import org.junit.Test;

/** J65: the owners' committee finances: balance header, income and expense lists, overview pie, monthly bars. */
public class ResidenceIncomeActivityTest extends Screens {

    /** Logs in, opens 公告, checks the balance shown and taps it; returns the finance screen. */
    static Activity finances(Screens test, String phone, String balance) {
        View notices = content(test.community(phone, 3));
        click(item(waitText(notices, balance)));
        Activity a = Host.nextScreen(5_000);
        assertTrue(a instanceof ResidenceIncomeActivity);
        return a;
    }

    /** The page of the income (0) or expense (1) list. */
    static View page(Activity a, int index) {
        ViewPager pager = a.findViewById(R.id.residence_income_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static String bars(BarChart chart) throws Exception {
        Field data = Chart.class.getDeclaredField("data");
        data.setAccessible(true);
        Host.runUntil(() -> {
            try {
                return data.get(chart) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }, 10_000);
        BarDataSet set = (BarDataSet) ((BarData) data.get(chart)).getDataSets().get(0);
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < set.getEntryCount(); i++) {
            values.append(set.getEntryForIndex(i).getY()).append(' ');
        }
        return values.toString().trim();
    }

    /**
     * J65: the owner sees the balance 26349.5元 (income 29100 less expense 2750.5); income rows latest
     * first with their items, the overview per item, the bars per month in 万元; then the expenses.
     * Another community's entry is not shown. A row opens read-only for a user without the finance rights.
     */
    @Test
    public void balanceListsPieAndBarsComputedFromTheEntries() throws Exception {
        Activity a = finances(this, OWNER, "26349.5元");
        assertEquals(View.INVISIBLE, a.findViewById(R.id.residence_income_iv_add).getVisibility());
        View income = page(a, 0);
        assertEquals("+3600.0元", textIn(income, "2026-11-05", R.id.item_residence_ywh_tv_money));
        assertEquals("车位出租租金", textIn(income, "2026-11-05", R.id.item_residence_ywh_tv_category));
        assertEquals("+12000.0元", textIn(income, "2026-12-01", R.id.item_residence_ywh_tv_money));
        View legend = income.findViewById(R.id.residence_finance_legend);
        assertEquals("24000.0", textIn(legend, "物业用房租金", R.id.item_legend_tv_data));
        assertEquals("1500.0", textIn(legend, "公共部位广告", R.id.item_legend_tv_data));
        assertNull(find(income, "其他收入"));
        scroll(income.findViewById(R.id.residence_income_rv_income), 0);
        assertEquals("1.2 0.51 1.2", bars(income.findViewById(R.id.residence_income_bc_barchart)));
        click(income.findViewById(R.id.layout_residence_finance_rl_switch));
        assertEquals("月度", ((TextView) income.findViewById(R.id.layout_residence_finance_tv_title)).getText().toString());

        click(waitText(a.findViewById(R.id.residence_income_sc_income), "支出"));
        View expense = page(a, 1);
        assertEquals("-450.5元", textIn(expense, "2026-12-02", R.id.item_residence_ywh_tv_money));
        assertEquals("2300.0", textIn(expense.findViewById(R.id.residence_finance_legend), "公共设施", R.id.item_legend_tv_data));

        click(item(waitText(expense, "-2300.0元")));
        Activity detail = Host.nextScreen(5_000);
        assertTrue(detail instanceof AddExpandActivity);
        assertEquals("详情", ((TextView) detail.findViewById(R.id.title_tv_title)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.title_tv_function).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.common_btn_function).getVisibility());
    }
}
