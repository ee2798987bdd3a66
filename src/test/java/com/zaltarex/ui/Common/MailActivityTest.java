package com.zaltarex.ui.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** J47: claim parcels from the property office. Nothing in the app opens MailActivity, so it starts from its intent (README). */
public class MailActivityTest extends AppTest {

    /** J47: three office parcels, newest first (two waiting, one claimed); a double tap on 领取 sends one claim, "领取成功". */
    @Test
    public void j47OfficeParcelsAreListedAndOneIsClaimed() {
        login(OWNER);
        Activity mail = Host.launch(new Intent(Host.app(), MailActivity.class).putExtra("category", 17));
        assertEquals("邮件包裹", ((TextView) mail.findViewById(R.id.title_tv_title)).getText().toString());
        RecyclerView rows = mail.findViewById(R.id.mail_list);
        assertTrue(Host.runUntil(() -> column(rows, R.id.mail_tv_company).size() == 3, 5_000));
        assertEquals(Arrays.asList("中通快递", "顺丰速运", "圆通速递"), column(rows, R.id.mail_tv_company));
        assertEquals(Arrays.asList("未领取", "未领取", "已领取"), column(rows, R.id.mail_tv_status));

        View claim = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mail_iv_status);
        assertTrue(claim.performClick()); // the second tap comes before the answer can
        click(claim);
        assertTrue(Host.runUntil(() -> "领取成功".equals(toast()), 5_000));
        Host.run(1_000);
        assertEquals("领取成功", toast());
        assertEquals(Arrays.asList("已领取", "未领取", "已领取"), column(rows, R.id.mail_tv_status));
        assertEquals(View.GONE, claim.getVisibility());
        // bound again, the row stays claimed
        rows.getAdapter().notifyDataSetChanged();
        assertEquals(Arrays.asList("已领取", "未领取", "已领取"), column(rows, R.id.mail_tv_status));

        // the stand-in now holds it as claimed: a fresh list from the server shows it so
        mail.finish();
        Activity again = Host.launch(new Intent(Host.app(), MailActivity.class).putExtra("category", 44));
        RecyclerView rows2 = again.findViewById(R.id.mail_list);
        assertTrue(Host.runUntil(() -> column(rows2, R.id.mail_tv_status).equals(Arrays.asList("已领取", "未领取", "已领取")), 5_000));
    }

    private static List<String> column(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView) {
                texts.add(String.valueOf(((TextView) v).getText()));
            }
        }
        return texts;
    }
}
