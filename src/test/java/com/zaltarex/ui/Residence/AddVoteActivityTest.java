/*
 * Robolectric tests of vote creation. The staff user goes through each refusal, then fills in the
 * title, close date, both rules and three options; the stored vote is checked in the server state
 * and in the list. The owner test checks that the "+" is hidden. The helpers find option fields
 * the same way as for proposals and set the close date through the date dialog.
 */
package com.zaltarex.ui.Residence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.VoteRoutes;
import com.zaltarex.ui.MainActivity;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J63: create a vote (permission saveVote). */
public class AddVoteActivityTest extends Screens {

    private static EditText box(Activity add, int index) {
        ViewGroup content = add.findViewById(R.id.residence_vote_add_ll_content);
        View row = index == 0 ? add.findViewById(R.id.residence_vote_add_add_title) : content.getChildAt(index - 1);
        return row.findViewById(R.id.residence_vote_add_et_content);
    }

    /**
     * updateDate takes a zero-based month, so 11 is December and shows as -12-31.
     */
    private static void pickDate(Activity add, int year, int month, int day) {
        click(add, R.id.residence_vote_add_tv_closetime);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * J63: the staff user fills title, close date, both rules, options A, B and C (a second extra is
     * not offered); the checks on the way: empty title, a past date, empty A, empty B. The vote is stored
     * open until the end of its day and listed. The owner, without saveVote, has no "+" there.
     */
    @Test
    public void createAVoteWithItsChecks() {
        MainActivity main = community(STAFF, 2);
        click(main, R.id.residence_iv_add);
        Activity add = Host.nextScreen(5_000);
        assertTrue(add instanceof AddVoteActivity);
        click(add, R.id.common_btn_function);
        assertEquals("请输入投票标题", toast());
        box(add, 0).setText("春节装饰方案");
        // Picks January 1 2020 as a past date, which the form refuses.
        pickDate(add, 2020, 0, 1);
        click(add, R.id.common_btn_function);
        assertEquals("请正确输入截止日期,截止日期不能早于当天", toast());
        // The last day of next year keeps the date in the future whatever day the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pickDate(add, year, 11, 31);
        assertEquals(year + "-12-31", ((TextView) add.findViewById(R.id.residence_vote_add_tv_closetime)).getText().toString());
        click(add, R.id.common_btn_function);
        assertEquals("请输入方案A内容", toast());

        // The picked labels are expected to be stored as voteType 2 and passType 1.
        click(add, R.id.residence_vote_add_tv_votetype);
        pickSheet("人数投票");
        click(add, R.id.residence_vote_add_tv_passtype);
        pickSheet("所有面积");
        assertEquals("所有面积", ((TextView) add.findViewById(R.id.residence_vote_add_tv_passtype)).getText().toString());
        box(add, 1).setText("挂灯笼");
        click(add, R.id.common_btn_function);
        assertEquals("请输入方案B内容", toast());
        box(add, 2).setText("贴春联");
        // Only one extra option is offered: two taps leave three rows, A, B and C.
        click(add, R.id.residence_vote_add_tv_add);
        click(add, R.id.residence_vote_add_tv_add);
        assertEquals(3, ((ViewGroup) add.findViewById(R.id.residence_vote_add_ll_content)).getChildCount());
        // Index 3 resolves to container child 2, option C, which is stored third.
        box(add, 3).setText("都要");
        int before = VoteRoutes.votes(server.state()).size();
        click(add, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "投票发布成功".equals(toast()), 10_000));
        assertTrue(add.isFinishing());

        List<VoteRoutes.Vote> votes = VoteRoutes.votes(server.state());
        assertEquals(before + 1, votes.size());
        VoteRoutes.Vote v = votes.get(before);
        assertEquals("春节装饰方案", v.title);
        assertEquals(Integer.valueOf(2), v.voteType);
        assertEquals(Integer.valueOf(1), v.passType);
        assertEquals("都要", v.items.get(2).text);
        // endTime is read in the default time zone. The %tF %<tR format gives the date and
        // hour:minute, and 23:59 shows that the vote stays open through the chosen day.
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(v.endTime);
        assertEquals(year + "-12-31 23:59", String.format("%tF %<tR", end));
        waitText(content(main), "贴春联");
    }

    /** J63: the owner (no saveVote) gets no "+" on the vote tab. */
    @Test
    public void noAddWithoutSaveVote() {
        MainActivity main = community(OWNER, 2);
        // The button is hidden but keeps its space, INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.residence_iv_add).getVisibility());
    }
}
