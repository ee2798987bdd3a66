// Stand-in for the XRecyclerView library (not served), on the support RecyclerView. It wraps the
// app's adapter: adapter position 0 is the pull-to-refresh header, the views given to addHeaderView
// follow in the order added, then the app's rows, then a load-more footer. Data rows keep the app
// adapter's own ViewHolders, and their adapter positions count every row above them.
// Notifications from the app's adapter are passed on with the positions as given (the callers
// already add the header rows); a position that falls on a header row refreshes the whole list.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;

    private final StatusView mRefreshHeader;
    private final StatusView mFooter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final DataObserver mDataObserver = new DataObserver();
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private boolean mNoMore;
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = new StatusView(context, true);
        mFooter = new StatusView(context, false);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
        // Only the platform ProgressBar is drawn here, so the animation style has no effect.
    }

    public void setLoadingMoreProgressStyle(int style) {
        // Only the platform ProgressBar is drawn here, so the animation style has no effect.
    }

    public void setArrowImageView(int resId) {
        mRefreshHeader.arrow.setImageResource(resId);
        mRefreshHeader.arrow.setVisibility(VISIBLE);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
        // The header closes at once here, while the library first shows a finished state and then
        // slides the header back up.
        mRefreshHeader.setHeight(0);
        mRefreshHeader.show(StatusView.PULL);
        setIsnomore(false);
    }

    public void loadMoreComplete() {
        mLoadingData = false;
        mFooter.show(mNoMore ? StatusView.NO_MORE : StatusView.HIDDEN);
    }

    public void setIsnomore(boolean noMore) {
        mLoadingData = false;
        mNoMore = noMore;
        mFooter.show(noMore ? StatusView.NO_MORE : StatusView.HIDDEN);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.inner.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(mDataObserver);
        super.setAdapter(mWrapAdapter);
    }

    private void startRefresh() {
        mRefreshing = true;
        mRefreshHeader.setHeight(mRefreshHeader.contentHeight);
        mRefreshHeader.show(StatusView.REFRESHING);
        mLoadingListener.onRefresh();
    }

    private boolean headerOnTop() {
        return mRefreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean canPull = mPullRefreshEnabled && mLoadingListener != null && !mRefreshing;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = e.getRawY();
                }
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (canPull && headerOnTop()) {
                    mRefreshHeader.setHeight(mRefreshHeader.getVisibleHeight() + (int) (deltaY / 2));
                    mRefreshHeader.show(mRefreshHeader.getVisibleHeight() > mRefreshHeader.contentHeight
                            ? StatusView.RELEASE : StatusView.PULL);
                    if (mRefreshHeader.getVisibleHeight() > 0) {
                        // The pull moves the header, not the list.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (canPull && mRefreshHeader.getVisibleHeight() > 0) {
                    if (mRefreshHeader.getVisibleHeight() > mRefreshHeader.contentHeight) {
                        startRefresh();
                    } else {
                        mRefreshHeader.setHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Load-more starts once the last row comes into view in a list longer than the screen.
        if (mLoadingListener == null || mWrapAdapter == null || mLoadingData || mNoMore || mRefreshing
                || mWrapAdapter.inner.getItemCount() == 0 || getChildCount() == 0) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible = getChildAdapterPosition(getChildAt(getChildCount() - 1));
        if (layoutManager != null && lastVisible >= mWrapAdapter.getItemCount() - 2
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            mLoadingData = true;
            mFooter.show(StatusView.LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    /** The refresh header (whose visible height follows the pull) or the load-more footer. */
    private static class StatusView extends LinearLayout {
        static final int HIDDEN = 0, PULL = 1, RELEASE = 2, REFRESHING = 3, LOADING = 4, NO_MORE = 5;
        final ImageView arrow;
        final ProgressBar progress;
        final TextView text;
        final int contentHeight;
        private final boolean header;

        StatusView(Context context, boolean header) {
            super(context);
            this.header = header;
            contentHeight = (int) ((header ? 60 : 48) * context.getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            arrow = new ImageView(context);
            // No arrow is drawn until setArrowImageView gives one an image, whereas the library's
            // refresh header shows its own arrow from the start.
            arrow.setVisibility(GONE);
            progress = new ProgressBar(context);
            int size = contentHeight / 2;
            text = new TextView(context);
            text.setPadding(size / 2, 0, 0, 0);
            content.addView(arrow);
            content.addView(progress, new LayoutParams(size, size));
            content.addView(text);
            setGravity(Gravity.BOTTOM);
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    header ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT));
            show(header ? PULL : HIDDEN);
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void show(int state) {
            if (!header) {
                setVisibility(state == HIDDEN ? GONE : VISIBLE);
            }
            boolean busy = state == REFRESHING || state == LOADING;
            progress.setVisibility(busy ? VISIBLE : GONE);
            if (arrow.getDrawable() != null) {
                arrow.setVisibility(busy ? GONE : VISIBLE);
                arrow.setRotation(state == RELEASE ? 180 : 0);
            }
            switch (state) {
                case PULL:
                    text.setText("下拉刷新");
                    break;
                case RELEASE:
                    text.setText("释放立即刷新");
                    break;
                case REFRESHING:
                    text.setText("正在刷新...");
                    break;
                case LOADING:
                    text.setText("正在加载...");
                    break;
                case NO_MORE:
                    text.setText("没有更多了");
                    break;
                default:
                    text.setText("");
                    break;
            }
        }
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter<ViewHolder> inner;

        WrapAdapter(Adapter adapter) {
            inner = adapter;
        }

        int headersCount() {
            return 1 + mHeaderViews.size();
        }

        boolean isData(int position) {
            return position >= headersCount() && position < getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return headersCount() + inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headersCount()) {
                return TYPE_HEADER_BASE + position - 1;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            int type = inner.getItemViewType(position - headersCount());
            if (type >= TYPE_REFRESH_HEADER) {
                throw new IllegalStateException("XRecyclerView keeps view types from " + TYPE_REFRESH_HEADER + " up");
            }
            return type;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleHolder(mFooter);
            }
            if (viewType >= TYPE_HEADER_BASE) {
                return new SimpleHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isData(position)) {
                inner.onBindViewHolder(holder, position - headersCount());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isData(position)) {
                inner.onBindViewHolder(holder, position - headersCount(), payloads);
            }
        }
    }

    private class DataObserver extends AdapterDataObserver {
        private boolean onRows(int start, int count, int countBefore) {
            return mWrapAdapter != null && start >= mWrapAdapter.headersCount()
                    && start + count <= mWrapAdapter.headersCount() + countBefore;
        }

        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            if (onRows(start, count, mWrapAdapter.inner.getItemCount())) {
                mWrapAdapter.notifyItemRangeChanged(start, count);
            } else {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            if (onRows(start, count, mWrapAdapter.inner.getItemCount())) {
                mWrapAdapter.notifyItemRangeChanged(start, count, payload);
            } else {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            if (onRows(start, count, mWrapAdapter.inner.getItemCount())) {
                mWrapAdapter.notifyItemRangeInserted(start, count);
            } else {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            if (onRows(start, count, mWrapAdapter.inner.getItemCount() + count)) {
                mWrapAdapter.notifyItemRangeRemoved(start, count);
            } else {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            // A move reloads the whole list here, while the library passes it on as
            // notifyItemMoved with the positions as given.
            mWrapAdapter.notifyDataSetChanged();
        }
    }
}
