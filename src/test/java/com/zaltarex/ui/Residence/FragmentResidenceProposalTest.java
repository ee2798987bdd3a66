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
import com.zaltarex.server.ProposalRoutes;
import com.zaltarex.ui.Common.ProposalActivity;
import com.zaltarex.ui.MainActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** J58: browse proposals, support an option and withdraw it, share, approve or reject. */
public class FragmentResidenceProposalTest extends Screens {

    /**
     * J58: the owner (no auditProposal) sees no proposal in review; supports option B of an open one
     * (0 → 1) and withdraws (1 → 0); ended, revoked and rejected ones answer their messages; share.
     */
    @Test
    public void supportAndWithdrawAnOptionEachStatusGivesItsMessage() {
        View root = content(community(OWNER, 1));
        String b = "在物业中心旁设置快递柜";
        assertEquals("0", textIn(root, b, R.id.proposal_list_tv_supportnum));
        assertNull(find(root, "单元门禁更换"));
        assertNull(find(root, "地下车库加装照明"));

        tapIn(root, b, R.id.proposal_list_ll_support);
        assertTrue(Host.runUntil(() -> ProposalRoutes.proposals(server.state()).get(0).items.get(1).likes.contains(1), 10_000));
        Host.run(1_500);
        assertEquals("1", textIn(root, b, R.id.proposal_list_tv_supportnum));
        tapIn(root, b, R.id.proposal_list_ll_support);
        assertTrue(Host.runUntil(() -> ProposalRoutes.proposals(server.state()).get(0).items.get(1).likes.isEmpty(), 10_000));
        assertEquals("0", textIn(root, b, R.id.proposal_list_tv_supportnum));

        tapIn(root, "增加滑梯", R.id.proposal_list_ll_support);
        assertEquals("此提案已结束", toast());
        tapIn(root, "改到东侧空地", R.id.proposal_list_ll_support);
        assertEquals("此提案已撤销", toast());
        tapIn(root, "暂不设置", R.id.proposal_list_ll_support);
        assertEquals("此提案未通过审核", toast());
        assertEquals(Collections.emptyList(), ProposalRoutes.proposals(server.state()).get(4).items.get(1).likes);

        tapIn(root, "小区东门增设快递柜", R.id.share_proposal_iv);
        assertEquals("分享失败", toast());
    }

    /** J58: Mine → 我的提案 lists my own, my proposal in review among them, which cannot be supported yet. */
    @Test
    public void myProposalsFromMineShowMineInReview() {
        MainActivity main = login(OWNER);
        click(((LinearLayout) main.findViewById(R.id.main_tabLayout)).getChildAt(4));
        click(main, R.id.mine_user_info_tv_proposal);
        Activity mine = Host.nextScreen(5_000);
        assertTrue(mine instanceof ProposalActivity);
        View root = content(mine);
        assertEquals("我的提案", ((TextView) mine.findViewById(R.id.title_tv_title)).getText().toString());
        waitText(root, "晚间广场舞限时");
        assertNull(find(root, "小区东门增设快递柜"));
        tapIn(root, "加装感应灯", R.id.proposal_list_ll_support);
        assertEquals("此提案正在审核中", toast());
    }

    /** J58: the staff user (auditProposal) sees proposals in review and approves one, rejects the other. */
    @Test
    public void staffApprovesAndRejectsProposalsInReview() {
        View root = content(community(STAFF, 1));
        tapIn(root, "地下车库加装照明", R.id.proposal_list_iv_check);
        pickSheet("通过审核");
        assertTrue(Host.runUntil(() -> "提案通过审核".equals(toast()), 10_000));
        tapIn(root, "单元门禁更换", R.id.proposal_list_iv_check);
        pickSheet("不通过审核");
        assertTrue(Host.runUntil(() -> "提案被驳回".equals(toast()), 10_000));
        int[] status = ProposalRoutes.proposals(server.state()).stream().mapToInt(p -> p.status).toArray();
        assertEquals("[1, 1, 2, 3, 4, 4]", Arrays.toString(status));
    }
}
