// Stand-in for the indexablerecyclerview library's IndexableLayout (library not served): a support
// RecyclerView showing an IndexableAdapter's grouped rows, with a column of the index letters at the
// right edge; tapping a letter scrolls its group to the top.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IndexableLayout extends FrameLayout {
    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final LinearLayout mIndexBar;
    private IndexableAdapter<?> mAdapter;

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndexBar = new LinearLayout(context);
        mIndexBar.setOrientation(LinearLayout.VERTICAL);
        addView(mIndexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * The stub uses its own LinearLayoutManager; the library needs setLayoutManager called before
     * setAdapter.
     */
    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.attach(this);
        mRecyclerView.setAdapter(adapter.getRealAdapter());
        onIndexChanged();
    }

    /**
     * Letters here only answer taps; the library's index bar also follows a dragging finger and
     * shows the letter in an overlay.
     */
    void onIndexChanged() {
        mIndexBar.removeAllViews();
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        for (String title : mAdapter.getIndexTitles()) {
            final int position = mAdapter.getTitlePosition(title);
            TextView letter = new TextView(getContext());
            letter.setText(title);
            letter.setTextColor(Color.DKGRAY);
            letter.setPadding(padding, padding / 3, padding, padding / 3);
            letter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            });
            mIndexBar.addView(letter);
        }
    }
}
