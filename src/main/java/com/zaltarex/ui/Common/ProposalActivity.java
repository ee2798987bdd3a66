/*
 * Hosts a FragmentResidenceProposal built from the intent's "category" extra, which defaults to 0
 * when the extra is absent. Each onCreate puts a new fragment into proposal_common_fragment in
 * place of whatever it held.
 */
package com.zaltarex.ui.Common;

import android.os.Bundle;

import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.ui.Residence.FragmentResidenceProposal;

public class ProposalActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal);
        int category = getIntent().getIntExtra("category", 0);
        initView(category);
    }

    private void initView(int category) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.proposal_common_fragment, FragmentResidenceProposal.newInstance(category))
                .commit();
    }
}
