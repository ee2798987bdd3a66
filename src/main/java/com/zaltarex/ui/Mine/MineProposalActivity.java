/*
 * Hosts the proposal screen: reads the int "category" extra from the launching intent (0 if
 * absent) and puts a FragmentResidenceProposal for that category into the proposal_common_fragment
 * container.
 */
package com.zaltarex.ui.Mine;

import android.os.Bundle;

import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.ui.Residence.FragmentResidenceProposal;

public class MineProposalActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal);
        int category=getIntent().getIntExtra("category",0);
        initView(category);
    }

    private void initView(int category) {
        getSupportFragmentManager().beginTransaction().replace(R.id.proposal_common_fragment, FragmentResidenceProposal.newInstance(category)).commit();
    }

}
