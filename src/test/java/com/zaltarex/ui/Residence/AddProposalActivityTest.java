/*
 * Robolectric tests of proposal creation. In one, the staff user fills in four options. In the
 * other, the owner goes through each refusal before a two-option proposal is stored. The box
 * helper finds the text field of each row, and the results are checked against the proposals held
 * in the server state.
 */
package com.zaltarex.ui.Residence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.server.ProposalRoutes;
import com.zaltarex.ui.MainActivity;

import java.util.List;

import org.junit.Test;

/** J59: create a proposal with two to four options. */
public class AddProposalActivityTest extends Screens {

    /** The option boxes in screen order: the title row, A, B, then the added ones. */
    private static EditText box(Activity add, int index) {
        // The title row sits outside the options container, and every row uses the same field id,
        // so the lookup is scoped to the row. For example, index 3 is container child 2, which is
        // option C.
        ViewGroup content = add.findViewById(R.id.residence_proposal_add_ll_content);
        View row = index == 0 ? add.findViewById(R.id.residence_proposal_add_add_title) : content.getChildAt(index - 1);
        return row.findViewById(R.id.residence_proposal_add_et_content);
    }

    /** J59: "+" on 提案, title and options A-D (C and D added), 发布提案; it is stored in review and listed for the auditor. */
    @Test
    public void aProposalWithFourOptionsIsStoredAndListed() {
        MainActivity main = community(STAFF, 1);
        click(main, R.id.residence_iv_add);
        Activity add = Host.nextScreen(5_000);
        assertTrue(add instanceof AddProposalActivity);
        // The form starts with A and B. Three taps leave four rows, so the third tap is expected
        // to add nothing beyond D.
        click(add, R.id.residence_proposal_add_ll_proposal);
        click(add, R.id.residence_proposal_add_ll_proposal);
        click(add, R.id.residence_proposal_add_ll_proposal);
        assertEquals(4, ((ViewGroup) add.findViewById(R.id.residence_proposal_add_ll_content)).getChildCount());
        box(add, 0).setText("增设充电桩");
        box(add, 1).setText("地面车位增设");
        box(add, 2).setText("地下车库增设");
        box(add, 3).setText("两处都增设");
        box(add, 4).setText("暂不增设");
        click(add, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "提案发布成功".equals(toast()), 10_000));
        assertTrue(add.isFinishing());

        List<ProposalRoutes.Proposal> all = ProposalRoutes.proposals(server.state());
        ProposalRoutes.Proposal p = all.get(all.size() - 1);
        assertEquals("增设充电桩", p.title);
        // A new proposal is expected with status 0 (in review) and the author id of the logged-in
        // user: 3 here for STAFF, and 1 in the owner test.
        assertEquals(0, p.status);
        assertEquals(3, p.userId);
        assertEquals("暂不增设", p.items.get(3).text);
        waitText(content(main), "两处都增设");
    }

    /** J59: the checks: empty title, a title over 25, empty A, empty B; an empty option C is left out. */
    @Test
    public void theChecksAndAnEmptyExtraOptionLeftOut() {
        MainActivity main = community(OWNER, 1);
        click(main, R.id.residence_iv_add);
        Activity add = Host.nextScreen(5_000);
        click(add, R.id.common_btn_function);
        assertEquals("请输入提案标题", toast());
        // This title has 30 characters, five over the limit of 25.
        box(add, 0).setText("abcdefghijklmnopqrstuvwxyz0123");
        click(add, R.id.common_btn_function);
        assertEquals("标题字数过多，请输入不超过25个汉字", toast());
        box(add, 0).setText("绿化带改停车位");
        click(add, R.id.common_btn_function);
        assertEquals("请输入方案A内容", toast());
        box(add, 1).setText("改建二十个车位");
        click(add, R.id.common_btn_function);
        assertEquals("请输入方案B内容", toast());
        // Counted after the refusals, so the size check below shows that only the final submit
        // stored anything.
        int before = ProposalRoutes.proposals(server.state()).size();

        box(add, 2).setText("保留绿化");
        // Adds option C and leaves it empty, so the stored proposal keeps only A and B.
        click(add, R.id.residence_proposal_add_ll_proposal);
        click(add, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "提案发布成功".equals(toast()), 10_000));
        List<ProposalRoutes.Proposal> all = ProposalRoutes.proposals(server.state());
        assertEquals(before + 1, all.size());
        assertEquals(2, all.get(before).items.size());
        assertEquals(1, all.get(before).userId);
    }
}
