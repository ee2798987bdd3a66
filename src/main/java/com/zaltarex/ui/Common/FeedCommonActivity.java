/*
 * Hosts one feed-list fragment for the integer "category" passed on the launching Intent.
 */
package com.zaltarex.ui.Common;

import android.os.Bundle;

import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;

public class FeedCommonActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_common);
        // A missing extra defaults to 0, and that value goes unchanged to
        // FragmentFeedCommon.newInstance.
        int category = getIntent().getIntExtra("category",0);
        initView(category);
    }

    private void initView(int category){
        getSupportFragmentManager().beginTransaction().replace(R.id.feed_common_fragment,FragmentFeedCommon.newInstance(category)).commit();
    }
}
