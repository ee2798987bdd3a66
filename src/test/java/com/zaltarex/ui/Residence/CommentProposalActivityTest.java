package com.zaltarex.ui.Residence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.ProposalRoutes;
import com.zaltarex.ui.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J60: discuss a proposal option by option; revoke my own proposal in review. */
public class CommentProposalActivityTest extends Screens {

    /** Taps the proposal with this title in the list and returns the discussion screen it opens. */
    private static Activity open(View list, String title) {
        click(item(waitText(list, title)));
        Activity a = Host.nextScreen(5_000);
        assertTrue(a instanceof CommentProposalActivity);
        return a;
    }

    private static void send(View page, String text) {
        ((EditText) page.findViewById(R.id.comment_content)).setText(text);
        click(page.findViewById(R.id.comment_send));
    }

    /**
     * J60: on option A the owner replies to 娜娜's comment, likes it (1 → 2), deletes the reply after
     * confirming; a blank comment is refused; option B has no comments yet.
     */
    @Test
    public void replyLikeAndDeleteMyCommentOnAnOption() {
        Activity a = open(content(community(OWNER, 1)), "小区东门增设快递柜");
        waitText(a.findViewById(R.id.residence_proposal_comment_tab), "方案B");
        View root = content(a);
        String theirs = "东门人流大，取件方便";
        View page = rowOf(waitText(root, theirs), R.id.comment_content);
        assertEquals("1", textIn(page, theirs, R.id.proposal_comment_list_tv_supportnum));

        send(page, "   ");
        assertEquals("请输入评论内容", toast());
        click(item(waitText(page, theirs)));
        assertEquals("回复娜娜", ((EditText) page.findViewById(R.id.comment_content)).getHint().toString());
        send(page, "同意，建议加雨棚");
        waitText(page, "回复 娜娜:同意，建议加雨棚");
        assertEquals("评论成功", toast());
        List<ProposalRoutes.Comment> comments = ProposalRoutes.proposals(server.state()).get(0).items.get(0).comments;
        assertEquals(2, comments.size());
        assertEquals(2, comments.get(1).replyId);
        assertEquals(1, comments.get(1).userId);

        tapIn(page, theirs, R.id.proposal_comment_list_ll_support);
        assertTrue(Host.runUntil(() -> comments.get(0).likes.contains(1), 10_000));
        Host.run(1_500);
        assertEquals("2", textIn(page, theirs, R.id.proposal_comment_list_tv_supportnum));

        tapIn(page, "回复 娜娜:同意，建议加雨棚", R.id.proposal_comment_list_iv_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> "评论删除成功".equals(toast()), 10_000));
        assertEquals(1, comments.size());
        assertEquals(Arrays.asList(3, 1), comments.get(0).likes);
    }

    /**
     * J60: my proposal in review, from Mine: commenting is refused while in review; "撤销" revokes it
     * (status 3) and closes the screen. Another's open proposal offers no "撤销".
     */
    @Test
    public void revokeMyProposalInReview() {
        MainActivity main = login(OWNER);
        click(((LinearLayout) main.findViewById(R.id.main_tabLayout)).getChildAt(4));
        click(main, R.id.mine_user_info_tv_proposal);
        Activity mine = Host.nextScreen(5_000);
        Activity a = open(content(mine), "地下车库加装照明");
        TextView revoke = a.findViewById(R.id.title_tv_function);
        assertEquals("撤销", revoke.getText().toString());
        View page = rowOf(a.findViewById(R.id.comment_content), R.id.residence_proposal_comment_list);
        send(page, "先做预算");
        assertEquals("此提案正在审核中，无法发表评论", toast());
        assertTrue(ProposalRoutes.proposals(server.state()).get(1).items.get(0).comments.isEmpty());

        click(revoke);
        assertTrue(Host.runUntil(() -> "提案撤销成功".equals(toast()), 10_000));
        assertTrue(a.isFinishing());
        assertEquals(3, ProposalRoutes.proposals(server.state()).get(1).status);
        waitText(content(mine), "加装感应灯");

        Activity other = open(content(mine), "晚间广场舞限时");
        assertEquals(View.GONE, other.findViewById(R.id.title_tv_function).getVisibility());
    }
}
