/*
 * Shows the houses listed under one vote item in a pull-to-refresh XRecyclerView, fetching them
 * from the vote service by the item ID given to newInstance. onViewCreated wires the adapter and
 * loading listener, and every load goes through getUrl, which builds the page URL from the item ID
 * and curPage and posts CMD_GET_VOTE_COMMENT to mHandler. The handler sends the request through
 * DataManager. Its callback reads the shared opType to decide whether new rows replace, prepend to
 * or extend mDatas, then stops the matching refresh or load-more indicator. The root view is kept
 * when the view is recreated, so the list and its rows survive.
 */
package com.zaltarex.ui.Residence;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.VoteHouseTO;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票评论
 */

public class FragmentVoteComment extends Fragment {
    private Unbinder unbinder;
    private View rootView;
    /**
     * Bundle key under which newInstance stores the vote item ID and onCreate reads it back into
     * mParam1.
     */
    private static final String ARG_PARAM1 = "voteItemID";

    private Integer mParam1;
    @BindView(R.id.residence_vote_comment_list)
    XRecyclerView mRecyclerView;
    private CommonAdapter<VoteHouseTO> mAdapter;
    /**
     * Page index placed in the request URL. It starts at -1, is reset to 0 by the first load and
     * by each refresh, and is incremented before each load-more request.
     */
    private Integer curPage = -1;

    private String urlHead = Constants.JSON_SERVICE_URL + "/vote/";
    /**
     * Set by getUrl just before each request and read by the handler when the message arrives, so
     * getUrl must run before CMD_GET_VOTE_COMMENT is handled.
     */
    private String urlString;
    private ArrayList<VoteHouseTO> mDatas = new ArrayList<VoteHouseTO>();
    private ArrayList<VoteHouseTO> temp;
    public static final int CMD_GET_VOTE_COMMENT = 1;

    /**
     * Kind of load in flight, read by the response callback: 0 replaces the list, 1 prepends rows
     * and 2 appends a page.
     */
    private int opType;
    private long newestTime;
    private long finallyTime;
    /**
     * Set once onCreateView finds an already inflated root view. onViewCreated then skips setup,
     * so the adapter, the listener and the first load are not repeated.
     */
    private boolean isInited = false;

    public static FragmentVoteComment newInstance(Integer param1) {
        FragmentVoteComment fragment = new FragmentVoteComment();
        Bundle args = new Bundle();
        // putInt unboxes param1, so a null ID throws NullPointerException here.
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentVoteComment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 stays null, and the request URL then contains the text null
        // where the ID belongs.
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_vote_comment, container, false);
            unbinder = ButterKnife.bind(this, rootView);
        }else{
            isInited = true;
        }
        // A cached root view may still be attached to the parent of an earlier view. Detaching it
        // first avoids the IllegalStateException Android throws when a view that has a parent is
        // added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(!isInited) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);

            mRecyclerView.setRefreshProgressStyle(22);
            mRecyclerView.setLoadingMoreProgressStyle(7);
            mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

            // The adapter is given mDatas itself, so rows added to or removed from that list
            // appear after notifyDataSetChanged.
            mAdapter = new CommonAdapter<VoteHouseTO>(getActivity(), R.layout.item_residence_vote_comment, mDatas) {
                @Override
                protected void convert(ViewHolder holder,VoteHouseTO item, int position) {
                    convertView(mContext,holder,item,position);
                }
            };
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads from page 0 and replaces the list.
                    opType = 0;
                    curPage = 0;
                    getUrl();
                }

                @Override
                public void onLoadMore() {
                    // Load-more asks for the page after the last one requested; after the initial
                    // page 0, the first scroll to the end requests page 1.
                    opType = 2;
                    curPage++;
                    getUrl();
                }
            });

            opType = 0;
            curPage = 0;
            getUrl();
        }
    }

    private void getUrl() {
        // With voteItemID 5 and curPage 2, the path after the base ends in
        // /vote/5/house/list/2/10.
        urlString = urlHead + mParam1 + "/house/list/" + curPage + "/";
        urlString += "10";
        // The request is started from mHandler, which reads urlString when it handles the message.
        mHandler.sendEmptyMessage(CMD_GET_VOTE_COMMENT);
    }

    private void convertView(Context context, ViewHolder holder, VoteHouseTO item, int position) {
        holder.setText(R.id.vote_comment_tv_house,item.house);
        holder.setText(R.id.vote_comment_tv_votetime,CommUtility.getDateTimeBefor(item.voteTime));
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_GET_VOTE_COMMENT: {
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token, new TypeToken<List<VoteHouseTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            temp = (ArrayList<VoteHouseTO>) result;
                            int recordNum = temp.size();
                            switch (opType) {
                                case 0:
                                    mDatas.clear();
                                    for (int i = 0; i < recordNum; i++) {
                                        mDatas.add(temp.get(i));
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    mRecyclerView.refreshComplete();
                                    break;
                                case 1:
                                    // Walking temp backwards while inserting at index 0 keeps its
                                    // order: temp [a,b] ahead of mDatas [x] gives [b,x], then
                                    // [a,b,x].
                                    for (int i = recordNum - 1; i >= 0; i--) {
                                        mDatas.add(0, temp.get(i));
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    mRecyclerView.refreshComplete();
                                    break;
                                case 2:
                                    // mDatas is reassigned to whatever CommUtility.mergeList
                                    // returns for the current rows and the new page.
                                    mDatas = CommUtility.mergeList(mDatas, temp);
                                    mAdapter.notifyDataSetChanged();
                                    mRecyclerView.loadMoreComplete();
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // HTTP 204 carries no rows. A refresh then empties the list, and a
                            // load-more marks the list as having no more pages.
                            if (error.httpCode == 204) {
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
                                // Any other failure stops the active indicator in the same way and
                                // also passes error.msg to CommUtility.ShowMsgShort.
                                switch (opType) {
                                    case 0:
                                        mRecyclerView.refreshComplete();
                                        break;
                                    case 2:
                                        mRecyclerView.setIsnomore(true);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                }
                                CommUtility.ShowMsgShort(getContext(), error.msg);
                            }
                        }
                    });
                }
                break;
            }
        }
    };
}
