/*
 * Shows the users who liked one feed item, loading them page by page from the server into a
 * pull-to-refresh list. The feed type picks the URL prefix and the feed ID completes the path;
 * getUrl builds the URL for curPage and posts a message to mHandler, which runs the request. On
 * success the handler fetches storage credentials, turns each avatar into a display URL, and posts
 * a second message that merges the page into mDatas according to opType. opType, curPage,
 * urlString and temp are fields shared across these steps, so each step reads what the previous
 * one set.
 */
package com.zaltarex.ui.Common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.OSSUtility;
import com.zaltarex.bean.LikeTO;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.cache.CacheManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentFeedLike#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentFeedLike extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "FeedType";
    private static final String ARG_PARAM2 = "FeedID";
    private int mFeedType;
    private int mFeedID;
    /**
     * Page index sent to the server; refresh resets it to 0 and load more increments it before the
     * request.
     */
    private int curPage = 1;
    private CommonAdapter<LikeTO> mAdapter;
    private ArrayList<LikeTO> mDatas = new ArrayList<>();
    public static final int CMD_GET_LIKE = 1;
    private static long finallyTime,newestTime;
    private String urlHead = "";
    private String urlString;
    private ArrayList<LikeTO> temp;
    private Integer curPosition = -1;
    /**
     * 0 means refresh, 2 means load more and 1 means prepend in the result handler; it decides
     * both how a page is merged and which loading indicator is stopped.
     */
    private int opType;
    private View rootView;
    /**
     * Set when onCreateView reuses an existing rootView, so that onViewCreated neither rebuilds
     * the adapter nor reloads.
     */
    private boolean isInited = false;
    private Unbinder unbinder;
    public final int CMD_GET_IMAGEURL = 4;

    @BindView(R.id.fragment_feed_like_list)
    XRecyclerView mRecyclerView;

    /**
     * Stores the credentials and a download client in DataManager, then points each record's
     * avatarUrl at a local cached file when the cache holds a valid entry for its avatar key, and
     * otherwise at its storage URL for userSsoId. Records with an empty avatar keep their current
     * avatarUrl. The same list is changed in place and returned.
     */
    private ArrayList<LikeTO> getImageOSSUrl(STSEntity stsEntity, ArrayList<LikeTO> likeTO){
        DataManager.stsEntity = stsEntity;
        DataManager.oss = OSSUtility.getOssStsDownload(DataManager.context, DataManager.stsEntity);
        int recordNum = likeTO.size();
        for (int i = 0; i < recordNum; i++) {
            String objImg=likeTO.get(i).avatar;
            if (!TextUtils.isEmpty(objImg)) {
                if (CacheManager.isExistDataCache(getActivity(), objImg) && !CacheManager.isCacheDataFailure(getActivity(), objImg)) {
                    likeTO.get(i).avatarUrl = "file:/" + DataManager.DEFAULT_SAVE_IMAGE_PATH + objImg;
                } else {
                    CacheManager.saveObject(getActivity(), null, objImg);
                    likeTO.get(i).avatarUrl = CommUtility.getImageOSSUrl(likeTO.get(i).userSsoId, objImg);
                }
            }
        }
        return likeTO;
    }

    public FragmentFeedLike() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentFeedLike.
     */
    public static FragmentFeedLike newInstance(int param1, int param2) {
        FragmentFeedLike fragment = new FragmentFeedLike();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFeedType = getArguments().getInt(ARG_PARAM1);
            mFeedID = getArguments().getInt(ARG_PARAM2);
            // Runs only when arguments exist; without them mFeedType and mFeedID stay 0 and
            // urlHead stays empty.
            initParam(mFeedType);
        }
    }

    /**
     * Every listed type maps to the same prefix; any other type leaves urlHead as the empty
     * string, so getUrl then builds a path that starts with the feed ID.
     */
    private void initParam(int type){
        switch (type) {
            case 1:
                urlHead = Constants.JSON_SERVICE_URL + "/sns/feed/";
                break;
            case 14:
                urlHead = Constants.JSON_SERVICE_URL + "/sns/feed/";
                break;
            case 15:
                urlHead = Constants.JSON_SERVICE_URL + "/sns/feed/";
                break;
            case 16:
                urlHead = Constants.JSON_SERVICE_URL + "/sns/feed/";
                break;
            case 21:
                urlHead = Constants.JSON_SERVICE_URL + "/sns/feed/";
                break;
            case 45:
                urlHead = Constants.JSON_SERVICE_URL + "/sns/feed/";
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated, so the list and its data survive;
        // views are bound only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_feed_like, container, false);
            unbinder = ButterKnife.bind(this, rootView);
        } else {
            isInited = true;
        }
        // A reused rootView may still be attached to its previous container, and Android refuses
        // to add a view that already has a parent, so it is detached before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInited) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setRefreshProgressStyle(22);
            mRecyclerView.setLoadingMoreProgressStyle(7);
            mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
            // The adapter wraps mDatas directly, so later changes to that list appear after
            // notifyDataSetChanged.
            mAdapter = new CommonAdapter<LikeTO>(getActivity(), R.layout.item_feed_like, mDatas) {
                @Override
                protected void convert(ViewHolder holder, LikeTO o, int position) {
                    convertView(mContext, holder, o, position);
                }
            };
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    opType = 0;//下拉刷新
                    curPage = 0;
                    getUrl();
                }

                @Override
                public void onLoadMore() {
                    opType = 2;//添加更多
                    curPage++;
                    getUrl();
                }
            });
            // The first load is a refresh of page 0, the same path that pull-to-refresh takes.
            opType = 0;//下拉刷新
            curPage = 0;
            getUrl();
        }
    }

    private void getUrl(){
        // Example: with urlHead ending in /sns/feed/, mFeedID 42 and curPage 3, the URL ends in
        // /sns/feed/42/like/list/3/10, with a fixed trailing 10.
        urlString = urlHead + String.valueOf(mFeedID) + "/like/list/" + String.valueOf(curPage);
        urlString = urlString + "/10";
        // The request itself starts from mHandler, not here.
        mHandler.sendEmptyMessage(CMD_GET_LIKE);
    }

    /**
     * Built when the fragment is constructed, so its messages run on the looper of that thread;
     * both commands share urlString, opType and temp through fields.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_GET_LIKE: {
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token, new TypeToken<List<LikeTO>>() {
                            }.getType(),
                            new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    // The page is held in temp until its avatar URLs are filled
                                    // in, and then CMD_GET_IMAGEURL reads it.
                                    temp = (ArrayList<LikeTO>) result;
                                    DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                                        @Override
                                        public void onSuccess(STSEntity result) {
                                            temp = CommUtility.getImageOSSUrl(getActivity(), result, temp);
                                            // Posting back to the handler makes the list change
                                            // and the adapter notification run on the handler's
                                            // thread, not inside the callback.
                                            mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
                                        }

                                        @Override
                                        public void onFailure(ReturnStatusResultEntity error) {
                                            Log.e("FragmentFeedLike", error.msg);
                                            // Without credentials the page is dropped, but the
                                            // active indicator is still stopped so that the list
                                            // does not keep spinning.
                                            if (opType == 2) {
                                                mRecyclerView.loadMoreComplete();
                                            } else {
                                                mRecyclerView.refreshComplete();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    // HTTP 204 means the server had no records: on refresh the
                                    // list is emptied, and on load more the list is marked as
                                    // having no further pages.
                                    if (error.httpCode == HttpURLConnection.HTTP_NO_CONTENT) {
                                        switch (opType) {
                                            case 0:
                                                if (mDatas.size() > 0) {
                                                    mDatas.clear();
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                                mRecyclerView.refreshComplete();
                                                break;
                                            case 2:
                                                mRecyclerView.setIsnomore(true);
                                                mAdapter.notifyDataSetChanged();
                                                break;
                                        }
                                    } else {
                                        // Other errors leave existing rows in place on refresh;
                                        // load more is still marked as having no further pages,
                                        // and the server message is shown.
                                        switch (opType) {
                                            case 0:
                                                mRecyclerView.refreshComplete();
                                                break;
                                            case 2:
                                                mRecyclerView.setIsnomore(true);
                                                mAdapter.notifyDataSetChanged();
                                                break;
                                        }
                                        CommUtility.ShowMsgShort(FragmentFeedLike.this.getContext(), error.msg);
                                    }
                                }
                            });
                    break;
                }
                case CMD_GET_IMAGEURL: {
                    int recordNum = temp.size();
                    switch (opType) {
                        case 0://refresh
                            mDatas.clear();
                            for (int i = 0; i < recordNum; i++) {
                                mDatas.add(temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        case 1:
                            // Inserting from the end at index 0 keeps the page order: temp [a, b]
                            // on list [c] gives [b, c] and then [a, b, c].
                            for (int i = recordNum - 1; i >= 0; i--) {
                                mDatas.add(0, temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        case 2://loadmore
                            // mDatas is replaced by whatever mergeList returns for the current
                            // list and the new page.
                            mDatas = CommUtility.mergeList(mDatas, temp);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                            break;
                    }
                    break;
                }
            }
        }
    };

    /**
     * Fills one row: the avatar is loaded from avatarUrl when the record has an avatar key, and
     * otherwise the app icon is shown; name, house and relative like time are set only when
     * present.
     */
    private void convertView(Context ctx, ViewHolder holder, final LikeTO o, final int position){
        SparseBooleanArray states = new SparseBooleanArray();
        if (!TextUtils.isEmpty(o.avatar)) {
            ImageLoader.getInstance().displayImage(o.avatarUrl, (ImageView) holder.getView(R.id.feed_common_iv_headimg), CommUtility.defaultOptions);
        } else {
            holder.setImageResource(R.id.feed_common_iv_headimg, R.drawable.app);
        }
        if (!TextUtils.isEmpty(o.nickName)) {
            holder.setText(R.id.feed_common_tv_name, o.nickName);
        }
        if (!TextUtils.isEmpty(o.house)) {
            holder.setText(R.id.feed_common_tv_room, o.house);
        }
        // A likeTime of 0 or less counts as missing and leaves the date text unset.
        if (o.likeTime > 0) {
            holder.setText(R.id.feed_common_tv_publishdate, CommUtility.getDateTimeBefor(o.likeTime));
        }
    }
}
