/*
 * Opens a single fragment chosen by the integer "category" extra on the launching Intent. The
 * chosen fragment replaces whatever is in the activity's container. Codes 101 to 105 select the
 * feed list (category 1) and the property, residence, mall and mine screens. Codes 23 and 24
 * select the residence vote and notice screens.
 */
package com.zaltarex.ui.Common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.ui.FragmentProperty;
import com.zaltarex.ui.FragmentResidence;
import com.zaltarex.ui.Mine.FragmentMine;
import com.zaltarex.ui.Residence.FragmentResidenceNotice;
import com.zaltarex.ui.Residence.FragmentResidenceVote;
import com.zaltarex.ui.mall.FragmentMall;

public class AdvertActionActivity extends BaseActivity {
    private Fragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert_action);
        // When the Intent carries no "category" extra, this is -1, which matches none of the cases
        // below.
        Integer category = getIntent().getIntExtra("category", -1);
        switch (category){
            case 101:
                // Code 101 opens the shared feed list fixed to feed category 1, not the code that
                // was received.
                fragment = FragmentFeedCommon.newInstance(1);
                break;
            case 102://物业
                fragment = new FragmentProperty();
                break;
            case 103://小区
                fragment = new FragmentResidence();
                break;
            case 104://商城
                fragment = new FragmentMall();
                break;
            case 105://我的
                fragment = new FragmentMine();
                break;
            case 23://小区投票
                fragment = new FragmentResidenceVote();
                break;
            case 24:
                fragment = new FragmentResidenceNotice();
                break;
        }
        // The layout must be set first so the advert_action_fragment container exists when the
        // transaction is committed.
        getSupportFragmentManager().beginTransaction().replace(R.id.advert_action_fragment,fragment).commit();
    }
}
