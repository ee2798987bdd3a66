package com.zaltarex.ui.Residence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.VoteRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J61: browse votes, vote and unvote for an option, share a vote; a closed vote gives its dialog. */
public class FragmentResidenceVoteTest extends Screens {

    /** J61: the owner (four houses) votes for option A of the open vote, 2 → 6, then unvotes, 6 → 2. */
    @Test
    public void voteMovesTheCountByTheUsersHousesAndUnvoteTakesThemBack() {
        View root = content(community(OWNER, 2));
        String option = "每个单元加装一部";
        assertEquals("2", textIn(root, option, R.id.vote_list_tv_supportnum));
        assertEquals("截止时间： 2100-01-01", textIn(root, "加装电梯方案表决", R.id.vote_list_tv_endtime));

        tapIn(root, option, R.id.vote_list_rl_support);
        assertTrue(Host.runUntil(() -> VoteRoutes.votes(server.state()).get(2).items.get(0).houses.size() == 6, 10_000));
        Host.run(1_500);
        assertEquals("6", textIn(root, option, R.id.vote_list_tv_supportnum));

        tapIn(root, option, R.id.vote_list_rl_support);
        assertTrue(Host.runUntil(() -> VoteRoutes.votes(server.state()).get(2).items.get(0).houses.size() == 2, 10_000));
        Host.run(1_500);
        assertEquals("2", textIn(root, option, R.id.vote_list_tv_supportnum));
    }

    /** J61: a closed vote answers with the dialog and sends nothing; sharing reaches the share stand-in. */
    @Test
    public void aClosedVoteShowsItsDialogAndShareGoesToTheStandIn() {
        View root = content(community(OWNER, 2));
        tapIn(root, "同意续聘", R.id.vote_list_rl_support);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("此投票已结束", shadowOf(dialog).getMessage().toString());
        assertEquals(2, VoteRoutes.votes(server.state()).get(0).items.get(0).houses.size());

        tapIn(root, "加装电梯方案表决", R.id.share_vote_iv);
        assertEquals("分享失败", toast());
    }

    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
        return org.robolectric.Shadows.shadowOf(d);
    }
}
