/*
 * Lists visitor passes page by page, showing a cached copy first and then reloading from the
 * server. initView sets up the pull-to-refresh list and its adapter, loads any cached list for
 * category 3 or 13, then requests page 0. Every request goes through getUrl, which builds the page
 * URL and posts it to mHandler together with opType. The handler's callback merges the reply into
 * mDatas according to that op and, for those two categories, puts mDatas into the memory cache.
 * Refresh, load-more and an AddPassportTO event each start a new request, and onDestroy saves
 * mDatas to the disk cache for the next visit.
 */
package com.zaltarex.ui.Property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.AddPassportTO;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.VisitorTO;
import com.zaltarex.cache.CacheManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *
 * 我的物业 － 通行证 （二级页面）
 *
 */
public class PropertyPassportActivity extends BaseActivity {
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.property_passport_list)
    XRecyclerView mRecyclerView;

    /**
     * Message code handled by mHandler; arg1 carries opType and obj carries the request URL.
     */
    public static final int CMD_GET_PASSPORT = 1;
    private static long finallyTime;
    private static long newestTime;

    private CommonAdapter<VisitorTO> mAdapter;
    /**
     * The adapter is created over this list in initView and renders it after each notify.
     */
    private ArrayList<VisitorTO> mDatas = new ArrayList<>();
    /**
     * Holds either the cached list read in initView or the latest server reply; null until one of
     * them is set.
     */
    private ArrayList<VisitorTO> temp;
    /**
     * Page index used in the URL; reset to 0 on every full reload and incremented on load more.
     */
    private Integer curPage = -1;

    private String urlHead = Constants.JSON_SERVICE_URL
            + "/user/visitor/list/";
    private String urlString;
    /**
     * Launch extra, -1 when absent; 3 and 13 pick the cache key the list uses, and any other value
     * skips caching.
     */
    private int category;
    /**
     * Tells the callback how to merge the reply: 0 replaces the list, 1 prepends, 2 appends. Its
     * value when the request is sent travels with that request.
     */
    private int opType;

    @OnClick({R.id.title_iv_back,R.id.title_tv_back,R.id.title_tv_function})
    public void OnClick(View view) {
        int ID = view.getId();
        switch (ID) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                finish();
                break;
            case R.id.title_tv_function:
                Intent intent = new Intent(this, AddPassportActivity.class);
                intent.putExtra("category", 54);
                startActivity(intent);
                break;
        }
    }

    /**
     * Built while the activity is created on the main thread, so handleMessage runs on the main
     * looper.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CMD_GET_PASSPORT:
                    // Copied into a final local so the callback, which can run after later
                    // requests have changed opType, merges by the op of this request.
                    final int reqOpType = msg.arg1;

                    // The reply is parsed as a List<VisitorTO> and sent with the user's token;
                    // onSuccess then casts it to ArrayList.
                    DataManager.getInst().getHttpRequestJsonType((String) msg.obj,
                            DataManager.userEntity.token,
                            new TypeToken<List<VisitorTO>>(){}.getType(),
                            new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object o) {
                                    // temp is shared with initView's cache load; from here on it
                                    // holds the server page.
                                    temp = (ArrayList<VisitorTO>) o;
                                    int recordNum = temp.size();
                                    switch (reqOpType) {
                                        case 0:
                                            mDatas.clear();
                                            for (int i=0; i<recordNum; i++) {
                                                mDatas.add(temp.get(i));
                                            }
                                            mAdapter.notifyDataSetChanged();
                                            mRecyclerView.refreshComplete();
                                            break;
                                        case 1:
                                            // Inserting from the last item to the first at index 0
                                            // keeps the reply's order on top: reply [A, B] over
                                            // list [C] gives [B, C], then [A, B, C].
                                            for (int i=recordNum-1; i>=0; i--) {
                                                mDatas.add(0, temp.get(i));
                                            }
                                            mAdapter.notifyDataSetChanged();
                                            mRecyclerView.refreshComplete();
                                            break;
                                        case 2:
                                            // Load more merges through CommUtility.mergeList and
                                            // ends the footer's loading state, not the header's.
                                            mDatas = CommUtility.mergeList(mDatas, temp);
                                            mAdapter.notifyDataSetChanged();
                                            mRecyclerView.loadMoreComplete();
                                            break;
                                    }

                                    // Only categories 3 and 13 cache the list in memory, each
                                    // under its own key, matching the keys initView reads.
                                    switch(category) {
                                        case 3:
                                            DataManager.lruCache.put("Discovery_PassportList", mDatas);
                                            break;
                                        case 13:
                                            DataManager.lruCache.put("Property_PassportList", mDatas);
                                            break;
                                    }
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    // HTTP 204 is treated as "no records": a full reload empties
                                    // the list, and load more marks the end of paging.
                                    if (error.httpCode==204) {
                                        switch (reqOpType) {
                                            case 0:
                                                // Notifies the adapter only when something was
                                                // actually removed.
                                                if (mDatas.size() > 0) {
                                                    mDatas.clear();
                                                    mAdapter.notifyDataSetChanged();
                                                }

                                                mRecyclerView.refreshComplete();
                                                break;
                                            case 1:
                                                break;
                                            case 2:
                                                mRecyclerView.setIsnomore(true);
                                                mAdapter.notifyDataSetChanged();
                                                break;
                                        }
                                    }
                                    else {
                                        // Any other error keeps the current list, stops the
                                        // running indicator (and for load more stops further
                                        // paging), then shows the server's message.
                                        switch (reqOpType) {
                                            case 0:
                                                mRecyclerView.refreshComplete();
                                                break;
                                            case 1:
                                                break;
                                            case 2:
                                                mRecyclerView.setIsnomore(true);
                                                mAdapter.notifyDataSetChanged();
                                                break;
                                        }

                                        CommUtility.ShowMsgShort(PropertyPassportActivity.this,error.msg);
                                    }
                                }
                            });

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_passport);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        category = getIntent().getIntExtra("category", -1);
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        // 3 and 13 share the string-resource back label and 42 uses a literal; any other value
        // keeps the layout text.
        switch (category) {
            case 3:
                title_tv_back.setText(R.string.main_tab2);
                break;
            case 13:
                title_tv_back.setText(R.string.main_tab2);
                break;
            case 42:
                title_tv_back.setText("我的");
                break;
        }

        title_tv_title.setText("访客通行证");
        title_tv_function.setVisibility(View.VISIBLE);
        title_tv_function.setText("申请");
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // Rows are filled by convertView.
        mAdapter = new CommonAdapter<VisitorTO>(this, R.layout.item_property_passport, mDatas) {

            @Override
            protected void convert(ViewHolder holder, VisitorTO item, int position) {
                convertView(mContext, holder, item, position);
            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(PropertyPassportActivity.this, PassportDetailActivity.class);
                // the list's refresh header takes position 0
                position--;
                // The tapped row's VisitorTO goes to the detail screen as JSON under "visitor".
                intent.putExtra("visitor", new Gson().toJson(mDatas.get(position)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Pull-down reloads from page 0 and replaces the whole list.
                opType = 0;
                curPage = 0;
                getUrl();
            }

            @Override
            public void onLoadMore() {
                // opType is set before getUrl so that the posted message carries it.
                opType = 2;
                curPage++;
                getUrl();
            }
        });

        // Two-level cache lookup. The memory LRU is tried first. On a miss, the disk copy is read
        // only if it exists and isCacheDataFailure does not flag it, and it is then put into the
        // LRU for later lookups.
        switch(category) {
            case 3:
                temp = DataManager.lruCache.get("Discovery_PassportList");
                if (temp == null &&
                        CacheManager.isExistDataCache(this, "Discovery_PassportList")
                        && !CacheManager.isCacheDataFailure(this, "Discovery_PassportList")) {
                    Serializable tmp = CacheManager.readObject(this, "Discovery_PassportList");
                    if (tmp != null) {
                        temp = (ArrayList<VisitorTO>) tmp;
                        DataManager.lruCache.put("Discovery_PassportList", temp);
                    }
                }
                break;
            case 13:
                temp = DataManager.lruCache.get("Property_PassportList");
                if (temp == null &&
                        CacheManager.isExistDataCache(this, "Property_PassportList")
                        && !CacheManager.isCacheDataFailure(this, "Property_PassportList")) {
                    Serializable tmp = CacheManager.readObject(this, "Property_PassportList");
                    if (tmp != null) {
                        temp = (ArrayList<VisitorTO>) tmp;
                        DataManager.lruCache.put("Property_PassportList", temp);
                    }
                }
                break;
        }

        // Shows cached rows at once; the reload below still runs and replaces them with the
        // server's page.
        if (temp != null && temp.size() > 0) {
            int recordNum = temp.size();
            for (int i=0; i<recordNum; i++) {
                mDatas.add(temp.get(i));
            }
            mAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();
        }

        // The first load always asks for page 0 as a full replace, whether or not cached data was
        // shown.
        opType = 0;
        curPage = 0;
        getUrl();
    }

    /**
     * Reads curPage and opType at call time, so callers must set both before calling.
     */
    private void getUrl() {
        // page index followed by page size
        urlString = urlHead + curPage + "/";
        // With curPage 2 the URL ends in "/user/visitor/list/2/10".
        urlString += 10;
        // opType travels in arg1 and the URL in obj, and handleMessage reads both back.
        mHandler.sendMessage(mHandler.obtainMessage(CMD_GET_PASSPORT, opType, 0, urlString));
    }

    private void convertView(Context context, ViewHolder holder, VisitorTO item, int position) {
        long expireTime = item.expireTime;
        // expireTime is compared with System.currentTimeMillis(), so it must be in epoch
        // milliseconds; a pass that expires exactly now still counts as enabled.
        if (item.expireTime >= System.currentTimeMillis()) {
            holder.setImageResource(R.id.passport_iv_head, R.drawable.passport_enable);
            holder.setText(R.id.property_passport_tv_enable, getResources().getString(R.string.property_passport_enable));
        } else {
            holder.setImageResource(R.id.passport_iv_head, R.drawable.passport_expire);
            holder.setText(R.id.property_passport_tv_enable, getResources().getString(R.string.property_passport_expire));
        }

        holder.setText(R.id.property_passport_tv_name, item.name);

        holder.setText(R.id.property_passport_tv_cause, item.purpose);
    }


    /**
     * EventBus matches on the ParamEvent class, so any ParamEvent reaching this activity, not only
     * one carrying AddPassportTO, triggers a full reload of page 0.
     */
    @Subscribe
    public void onEventMainThread(ParamEvent<AddPassportTO> event) {
        opType = 0;
        curPage = 0;
        getUrl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters so EventBus stops delivering events to this finished activity.
        EventBus.getDefault().unregister(this);

        // Saves the current list under the same key initView reads from disk, so the next open can
        // show it before the server replies; other categories save nothing.
        switch(category) {
            case 3:
                CacheManager.saveObject(this, mDatas, "Discovery_PassportList");
                break;
            case 13:
                CacheManager.saveObject(this, mDatas, "Property_PassportList");
                break;
        }
    }
}
