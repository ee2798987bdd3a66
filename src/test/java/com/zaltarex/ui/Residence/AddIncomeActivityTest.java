package com.zaltarex.ui.Residence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.FinanceRoutes;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;

/** J66: add, edit and delete an income or expense entry. */
public class AddIncomeActivityTest extends Screens {

    /**
     * J66: the staff user adds an income of 500 (其他收入) after the amount checks (empty, 0), edits it to
     * 650, adds an expense of 120 (办公用品) and deletes the one of 450.5; the lists and the stand-in's
     * entries follow.
     */
    @Test
    public void addEditAndDeleteEntries() {
        Activity a = ResidenceIncomeActivityTest.finances(this, STAFF, "26349.5元");
        List<FinanceRoutes.Entry> entries = FinanceRoutes.entries(server.state());
        click(a, R.id.residence_income_iv_add);
        Activity add = Host.nextScreen(2_000);
        assertTrue(add instanceof AddIncomeActivity);
        click(add, R.id.common_btn_function);
        assertEquals("请输入收入金额", toast());
        ((EditText) add.findViewById(R.id.add_income_et_money)).setText("0");
        click(add, R.id.common_btn_function);
        assertEquals("请输入收入金额", toast());
        ((EditText) add.findViewById(R.id.add_income_et_money)).setText("500");
        ((EditText) add.findViewById(R.id.add_income_et_note)).setText("废品回收");
        click(add, R.id.add_income_tv_item);
        pickSheet("其他收入");
        click(add, R.id.title_tv_function);
        assertTrue(Host.runUntil(() -> "增加收入成功".equals(toast()), 3_000));
        assertTrue(add.isFinishing());
        FinanceRoutes.Entry added = entries.get(entries.size() - 1);
        assertEquals(4, added.financeCategoryId);
        assertEquals("废品回收", added.memo);
        View income = ResidenceIncomeActivityTest.page(a, 0);
        click(item(waitText(income, "+500.0元")));

        Activity edit = Host.nextScreen(2_000);
        assertEquals("详情", ((TextView) edit.findViewById(R.id.title_tv_title)).getText().toString());
        assertEquals("废品回收", ((EditText) edit.findViewById(R.id.add_income_et_note)).getText().toString());
        ((EditText) edit.findViewById(R.id.add_income_et_money)).setText("650");
        click(edit, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "修改收入成功".equals(toast()), 3_000));
        assertEquals(new BigDecimal("650"), added.money.stripTrailingZeros().setScale(0));
        waitText(income, "+650.0元");

        click(waitText(a.findViewById(R.id.residence_income_sc_income), "支出"));
        View expense = ResidenceIncomeActivityTest.page(a, 1);
        click(a, R.id.residence_income_iv_add);
        Activity spend = Host.nextScreen(2_000);
        assertTrue(spend instanceof AddExpandActivity);
        click(spend, R.id.common_btn_function);
        assertEquals("请输入支出金额", toast());
        ((EditText) spend.findViewById(R.id.add_expand_et_money)).setText("120");
        click(spend, R.id.add_expand_tv_item);
        pickSheet("办公用品");
        click(spend, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "增加支出成功".equals(toast()), 3_000));
        assertEquals(7, entries.get(entries.size() - 1).financeCategoryId);
        waitText(expense, "-120.0元");
        click(item(waitText(expense, "-450.5元")));
        Activity detail = Host.nextScreen(2_000);
        assertTrue(detail instanceof AddExpandActivity);
        assertEquals("删除", ((TextView) detail.findViewById(R.id.title_tv_function)).getText().toString());
        click(detail, R.id.title_tv_function);
        assertTrue(Host.runUntil(() -> "删除支出成功".equals(toast()), 3_000));
        assertTrue(entries.stream().noneMatch(e -> e.id == 6));
        assertTrue(Host.runUntil(() -> find(expense, "-450.5元") == null, 3_000));
    }
}
