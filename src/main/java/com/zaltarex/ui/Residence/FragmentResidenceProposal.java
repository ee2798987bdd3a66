/*
 * Shows a paged, pull-to-refresh list of proposals. Each proposal has lettered options that can be
 * liked or unliked, and each proposal can be audited, shared through the Umeng share sheet, or
 * opened for comments. The category argument picks the list endpoint, the title bar and the cache
 * key. The list first fills from an in-memory LRU cache or a per-user database cache, then
 * requests page 0 from the server. All network work starts from messages to one Handler: a page
 * fetch stores its response in temp, refreshes OSS credentials to build image URLs, then posts
 * CMD_GET_IMAGEURL, which merges temp into mDatas according to opType and writes the list back to
 * both caches. Like, unlike and audit actions post their own messages, and like results replace
 * the affected row through dealLikes.
 */
package com.zaltarex.ui.Residence;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.AppUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.OSSUtility;
import com.zaltarex.ZaltaRexCache;
import com.zaltarex.bean.AddProposalTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ProposalItemTO;
import com.zaltarex.bean.ProposalLikeTO;
import com.zaltarex.bean.ProposalTO;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.cache.CacheDbManager;
import com.zaltarex.cache.CacheManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 提案列表Fragment
 */
public class FragmentResidenceProposal extends Fragment {
    /**
     * Bundle key under which newInstance stores the category and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "proposalItemID";
    /**
     * Category chosen by the caller. The values 5, 22 and 46 are the ones recognised by initParam,
     * initTitleBar and the cache methods, and 46 also disables the filtering of status-0 proposals
     * in CMD_GET_PROPOSAL.
     */
    private int mParam1;
    private static long newestTime;
    private static long finallyTime;
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_iv_function)
    ImageView title_iv_function;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    /**
     * Inflated once and kept across onCreateView calls, so the list, adapter and listeners survive
     * the view being detached and reattached.
     */
    private View rootView;
    // 提案列表
    @BindView(R.id.fragment_residence_proposal_list)
    XRecyclerView mRecyclerView;
    /**
     * Built in initView over mDatas. XRecyclerView puts a refresh header before the rows, so
     * adapter position p maps to mDatas index p - 1.
     */
    private CommonAdapter<ProposalTO> mAdapter;
    /**
     * Reassigned every time a row is bound in convertView, so it only ever refers to the adapter
     * of the row bound most recently.
     */
    private CommonAdapter<ProposalItemTO> childAdapter;
    /**
     * Rows currently shown. It is filled from temp by initView and by the CMD_GET_IMAGEURL branch,
     * and saveCacheDb serialises it.
     */
    private ArrayList<ProposalTO> mDatas = new ArrayList<>();
    /**
     * Staging list for the most recent cache read or server page. The CMD_GET_IMAGEURL branch and
     * initView copy it into mDatas.
     */
    private ArrayList<ProposalTO> temp = new ArrayList<>();
    /**
     * Stays -1 until initView or a refresh sets it to 0. onLoadMore increments it before getUrl
     * builds the next page URL.
     */
    private Integer curPage = -1;

    /**
     * Read only when a response arrives, not when the request is sent, so a refresh or load-more
     * started in between decides how the earlier response is merged.
     */
    private int opType;//0-下拉刷新；1-插入到列表前面；2-上拉加载
    /**
     * Message.what codes dispatched by the switch in mHandler. Any code without a case there falls
     * through to the default branch and does nothing.
     */
    public final int CMD_CANCEL_PROPOSAL = 5;
    public final int CMD_GET_PROPOSAL = 0;
    public final int CMD_LIKE_PROPOSAL = 1;
    public final int CMD_CANCELLIKE_PROPOSAL = 2;
    public final int CMD_GET_IMAGEURL = 4;
    public final int CMD_CHECK_PROPOSAL = 8;

    /**
     * Built by getUrl and onEventMainThread, and read only later when CMD_GET_PROPOSAL is handled.
     */
    private String urlString;
    /**
     * Set by initParam; getUrl appends the page and the page size to it.
     */
    private String urlHead = "";
    private String urlLike = "";
    private String urlCancle = "";
    /**
     * Proposal whose option was tapped last. Like and unlike failure paths pass it to dealLikes,
     * which rebinds that row from this unchanged object and so discards the optimistic count and
     * icon set in convertChild.
     */
    private ProposalTO curProposalTO;
    /**
     * Set when onCreateView returns the cached rootView, so onViewCreated skips a second
     * initTitleBar/initView that would rebuild the adapter and refetch.
     */
    private boolean isInited = false;
    private Unbinder unbinder;
    /**
     * Created with the no-argument constructor, so it runs messages on the looper of the thread
     * that constructs the fragment. The network callbacks below only touch views after the
     * messages are handled there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CMD_CHECK_PROPOSAL: {
                    final int checkType = msg.arg1;
                    int proposalId = msg.arg2;
                    // For example, proposalId 17 with checkType 1 gives JSON_SERVICE_URL +
                    // "/user/proposal/audit/17/1". It is sent with the user's token.
                    String auditUrl = Constants.JSON_SERVICE_URL + "/user/proposal/audit/" + String.valueOf(proposalId) + "/" + String.valueOf(checkType);
                    DataManager.getInst().putHttpRequestJsonClass(auditUrl, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            ResultEntity resultEntity = (ResultEntity) result;
                            switch (resultEntity.code) {
                                case 0:
                                    // Only an approval (1) reloads the list, through getUrl with
                                    // the current curPage and opType rather than reset ones. A
                                    // rejection (4) only shows the message, so the row keeps its
                                    // status-0 icon until the next fetch.
                                    if (checkType == 1) {
                                        CommUtility.ShowMsgShort(getActivity(), "提案通过审核");
                                        getUrl();
                                    } else {
                                        CommUtility.ShowMsgShort(getActivity(), "提案被驳回");
                                    }
                                    break;
                                default:
                                    // Wraps the nonzero code and message in a Model so
                                    // CommUtility.dealResult can report it the same way as the
                                    // Model responses of the like calls.
                                    Model<ResultEntity> model = new Model<ResultEntity>();
                                    model.errCode = resultEntity.code;
                                    model.errMsg = resultEntity.message;
                                    model.data = resultEntity;

                                    CommUtility.dealResult(getActivity(), model);
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(getActivity(), error.msg);
                        }
                    });
                    break;
                }
                case CMD_GET_PROPOSAL: {
                    // The response is parsed as List<ProposalTO>. The ArrayList cast below holds
                    // because Gson builds an ArrayList for a List type by default.
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token, new TypeToken<List<ProposalTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            temp = (ArrayList<ProposalTO>) result;
                            // Outside category 46, status-0 proposals are dropped unless the
                            // permission list contains "auditProposal". For example, a page with
                            // statuses [0, 1, 2] becomes [1, 2] for a user without that
                            // permission. If the permission object or its list is null, nothing is
                            // dropped, and a filtered page can hold fewer than ten items.
                            if (mParam1 != 46) {
                                if (DataManager.userPermissionTO != null && DataManager.userPermissionTO.permissions != null) {
                                    if (!DataManager.userPermissionTO.permissions.contains("auditProposal")) {
                                        // 没有审核权限时，去掉审核中的提案
                                        Iterator<ProposalTO> i=temp.iterator();
                                        while (i.hasNext()){
                                            ProposalTO proposalTO=i.next();
                                            if(proposalTO.status.byteValue()==0){
                                                i.remove();
                                            }
                                        }
                                    }
                                }
                            }

                            // Image URLs need fresh OSS credentials, so the page is applied only
                            // after getOSS succeeds, by posting CMD_GET_IMAGEURL back to this
                            // handler. On failure the error is logged, the spinner stops and no
                            // rows change.
                            DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                                @Override
                                public void onSuccess(STSEntity stsEntity) {
                                    // Returns the page with its image URLs filled from the fresh
                                    // credentials, replacing temp before the merge message is
                                    // posted.
                                    temp = CommUtility.getImageOSSUrl(getActivity(), stsEntity, temp);
                                    mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
                                    Log.e("FragResidenceProposal", returnStatusResultEntity.msg);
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
                            // HTTP 204 is treated as an empty page. A refresh clears any shown
                            // rows and stops the spinner, and a load-more marks the list as having
                            // no more pages.
                            if (error.httpCode == 204) {
                                switch (opType) {
                                    case 0:
                                        // Notifies only when rows existed, since clearing an empty
                                        // list changes nothing on screen.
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
                                // Any other failure keeps the current rows, ends the refresh or
                                // marks no more pages, then shows the server message.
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
                    break;
                }
                case CMD_LIKE_PROPOSAL: {
                    int arg1 = msg.arg1;
                    // For example, proposal 8 and option 3 give ".../user/proposal/8/3/like". An
                    // errCode of 0 carries the updated proposal, which replaces the row through
                    // dealLikes.
                    String likeUrlString = Constants.JSON_SERVICE_URL + "/user/proposal/" + String.valueOf(msg.arg1) + "/" + String.valueOf(msg.arg2) + "/like";
                    DataManager.getInst().getHttpRequestJsonType(likeUrlString, DataManager.userEntity.token, new TypeToken<Model<ProposalTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            Model<ProposalTO> model = (Model<ProposalTO>) result;
                            switch (model.errCode) {
                                case 0:
                                    ProposalTO proposalTO = (ProposalTO) model.data;
                                    dealLikes(proposalTO);
                                    break;
                                default:
                                    // On an error code, curProposalTO is redrawn unchanged,
                                    // undoing the optimistic like shown in convertChild before the
                                    // error is reported.
                                    dealLikes(curProposalTO);
                                    CommUtility.dealResult(getActivity(), model);
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            dealLikes(curProposalTO);
                            CommUtility.ShowMsgShort(getActivity(), error.msg);
                        }
                    });
                    break;
                }
                case CMD_CANCELLIKE_PROPOSAL: {
                    int arg1 = msg.arg1;
                    // Same flow as the like branch, but against ".../cancelLike". Its failure
                    // paths also redraw curProposalTO to restore the pre-tap count and icon.
                    String likeUrlString = Constants.JSON_SERVICE_URL + "/user/proposal/" + String.valueOf(msg.arg1) + "/" + String.valueOf(msg.arg2) + "/cancelLike";
                    DataManager.getInst().getHttpRequestJsonType(likeUrlString, DataManager.userEntity.token, new TypeToken<Model<ProposalTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            Model<ProposalTO> model = (Model<ProposalTO>) result;
                            switch (model.errCode) {
                                case 0:
                                    ProposalTO proposalTO = (ProposalTO) model.data;
                                    dealLikes(proposalTO);
                                    break;
                                default:
                                    dealLikes(curProposalTO);
                                    CommUtility.dealResult(getActivity(), model);
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            dealLikes(curProposalTO);
                            CommUtility.ShowMsgShort(getActivity(), error.msg);
                        }
                    });
                    break;
                }
                case CMD_GET_IMAGEURL:
                    // Applies temp, as prepared by the OSS step of CMD_GET_PROPOSAL, to mDatas
                    // according to opType.
                    int recordNum = temp.size();

                    switch (opType) {
                        case 0:
                            // A refresh replaces every shown row with the new page.
                            mDatas.clear();
                            for (int i = 0; i < recordNum; i++) {
                                mDatas.add(temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        case 1:
                            // Walks temp backwards and inserts each item at index 0, so the page
                            // keeps its order at the head. For example, temp [A, B] and mDatas [C]
                            // give [B, C], then [A, B, C].
                            for (int i = recordNum - 1; i >= 0; i--) {
                                mDatas.add(0, temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        case 2:
                            // Load-more delegates the combining to CommUtility.mergeList and keeps
                            // whatever list it returns as mDatas.
                            mDatas = CommUtility.mergeList(mDatas, temp);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                            break;
                        default:
                            break;
                    }


                    // Runs after every opType branch, so the caches always hold the complete list
                    // of loaded pages, not just the last page.
                    saveCacheDb();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives Umeng share results. Only failure and cancellation produce a toast; start and
     * success do nothing visible.
     */
    private UMShareListener umShareListener = new UMShareListener() {
    /**
     * @descrption 分享开始的回调
     * @param platform 平台类型
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    /**
     * @descrption 分享成功的回调
     * @param platform 平台类型
     */

    @Override
    public void onResult(SHARE_MEDIA platform) {
        com.umeng.socialize.utils.Log.d("plat","platform"+platform);

    }

    /**
     * @descrption 分享失败的回调
     * @param platform 平台类型
     * @param t 错误原因
     */
    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // String.valueOf turns a null throwable message into the text "null", because Log rejects
        // a null message.
        Log.d("UMShare",String.valueOf(t.getMessage()));
        Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();

    }

    /**
     * @descrption 分享取消的回调
     * @param platform 平台类型
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_SHORT).show();

    }
};

    /**
     * Both back views finish the host activity; the function icon opens AddProposalActivity. A
     * ParamEvent<AddProposalTO> arriving on the bus later reloads page 0 through
     * onEventMainThread.
     */
    @OnClick({R.id.title_iv_back, R.id.title_tv_back, R.id.title_iv_function})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                getActivity().finish();
                break;
            case R.id.title_iv_function:
                Intent intent = new Intent(getActivity(), AddProposalActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    public FragmentResidenceProposal() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment FragmentResidenceProposal.
     */
    public static FragmentResidenceProposal newInstance(Integer param1) {
        // param1 is unboxed into the Bundle, so passing null throws a NullPointerException here.
        FragmentResidenceProposal fragment = new FragmentResidenceProposal();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParam1 stays 0 and initParam is skipped, so no known endpoint is
        // selected.
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            initParam(mParam1);
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Maps the category to the list endpoint: 5 and 22 share the zone list URL, and 46 uses the
     * user list URL. Any other value leaves urlHead unchanged.
     */
    private void initParam(int param) {
        switch (param) {
            case 5:
                urlHead = Constants.JSON_SERVICE_URL + "/zone/proposal/list/";
                break;
            case 22:
                urlHead = Constants.JSON_SERVICE_URL + "/zone/proposal/list/";
                break;
            case 46:
                urlHead = Constants.JSON_SERVICE_URL + "/user/proposal/list/";
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // Binding the views and registering on the EventBus happen only on this first inflate.
            // The registration is paired with the unregister in onDestroy rather than being
            // repeated for each view creation.
            rootView = inflater.inflate(R.layout.fragment_residence_proposal, null);
            unbinder = ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
        } else {
            // A second call reuses the kept view, so this flag stops onViewCreated from building
            // the list again.
            isInited = true;
        }

        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @BindView(R.id.proposal_common_titlebar)
    LinearLayout proposal_common_titlebar;

    /**
     * Only categories 5 and 46 make the title bar visible and set its texts and add icon. Category
     * 22 and other values leave it as the layout defines it.
     */
    private void initTitleBar(int param) {
        switch (param) {
            case 5:
                proposal_common_titlebar.setVisibility(View.VISIBLE);
                title_iv_back.setVisibility(View.VISIBLE);
                title_tv_back.setVisibility(View.VISIBLE);
                title_tv_back.setText("社区");
                title_tv_title.setText("提案");
                title_iv_function.setVisibility(View.VISIBLE);
                title_iv_function.setImageResource(R.drawable.add_normalbak);
                break;
            case 46:
                proposal_common_titlebar.setVisibility(View.VISIBLE);
                title_iv_back.setVisibility(View.VISIBLE);
                title_tv_back.setVisibility(View.VISIBLE);
                title_tv_back.setText("我的");
                title_tv_title.setText("我的提案");
                title_iv_function.setVisibility(View.VISIBLE);
                title_iv_function.setImageResource(R.drawable.add_normalbak);
                break;

            default:
                break;
        }
    }

    /**
     * The adapter must be attached before cached rows are added and notified. The network request
     * comes last so the cache shows first and the response then replaces it.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mAdapter = new CommonAdapter<ProposalTO>(getActivity(), R.layout.item_residence_proposal, mDatas) {
            @Override
            protected void convert(ViewHolder holder, ProposalTO item, int position) {
                convertView(mContext, holder, item, position);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 0 with opType 0, so the response replaces all rows.
                opType = 0;
                curPage = 0;
                getUrl();
            }

            @Override
            public void onLoadMore() {
                // curPage is advanced before the URL is built. After a refresh, the first
                // load-more requests ".../1/10". A failed load leaves curPage advanced.
                opType = 2;
                curPage++;
                getUrl();
            }
        });


        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //第一条是刷新View，所以position得减1才能找到item
                DataManager.curProposalTO = mDatas.get(position - 1);
                // The category is passed on so the comment screen knows which list the proposal
                // came from; the proposal itself travels through DataManager.curProposalTO.
                Intent intent = new Intent(getActivity(), CommentProposalActivity.class);
                intent.putExtra("category", mParam1);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Fills temp from the LRU or database cache. If the cache had rows they are shown right
        // away, and the page-0 request below overwrites temp with live data.
        getDbCache();
        if (temp != null) {
            if (temp.size() > 0) {
                int recordNum = temp.size();
                for (int i = 0; i < recordNum; i++) {
                    mDatas.add(temp.get(i));
                }
                mAdapter.notifyDataSetChanged();
                mRecyclerView.refreshComplete();
            }
        }

        // Always fetches page 0 after showing the cache, whether or not the cache held anything.
        opType = 0;
        curPage = 0;
        getUrl();
    }


    /**
     * For example, a urlHead ending in "/zone/proposal/list/" and curPage 2 give
     * ".../zone/proposal/list/2/10", where 10 is the page size. The request itself happens when
     * the handler processes CMD_GET_PROPOSAL.
     */
    private void getUrl() {

        urlString = urlHead + curPage + "/";
        urlString += 10;
        mHandler.sendEmptyMessage(CMD_GET_PROPOSAL);
    }

    /**
     * Looks up the LRU cache by the category's key, falls back to the file cache through
     * CacheManager, and promotes a file hit into the LRU so later reads skip the disk.
     */
    private void getCache() {
        switch (mParam1) {
            case 5:
                temp = DataManager.lruCache.get("Discovery_ProposalList");
                if (temp == null) {
                    if (CacheManager.isExistDataCache(getActivity(), "Discovery_ProposalList")) {
                        Serializable proposalSerializable = CacheManager.readObject(getActivity(), "Discovery_ProposalList");
                        if (proposalSerializable != null) {
                            temp = (ArrayList<ProposalTO>) proposalSerializable;
                            DataManager.lruCache.put("Discovery_ProposalList", temp);
                        }
                    }
                }
                break;
            case 22:
                temp = DataManager.lruCache.get("Residence_ProposalList");
                if (temp == null) {
                    if (CacheManager.isExistDataCache(getActivity(), "Residence_ProposalList")) {
                        Serializable proposalSerializable = CacheManager.readObject(getActivity(), "Residence_ProposalList");
                        if (proposalSerializable != null) {
                            temp = (ArrayList<ProposalTO>) proposalSerializable;
                            DataManager.lruCache.put("Residence_ProposalList", temp);
                        }
                    }
                }
                break;
            case 46:
                temp = DataManager.lruCache.get("Mine_ProposalList");
                if (temp == null) {
                    if (CacheManager.isExistDataCache(getActivity(), "Mine_ProposalList")) {
                        Serializable proposalSerializable = CacheManager.readObject(getActivity(), "Mine_ProposalList");
                        if (proposalSerializable != null) {
                            temp = (ArrayList<ProposalTO>) proposalSerializable;
                            DataManager.lruCache.put("Mine_ProposalList", temp);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the LRU first, then the per-user database entry keyed by userSsoId, and parses its
     * JSON into the proposal list. Unlike getCache, a database hit is not put into the LRU. If the
     * stored content is null, Gson returns null, which initView's null check tolerates.
     */
    private void getDbCache() {
        switch (mParam1) {
            case 5:
                temp = DataManager.lruCache.get("Discovery_ProposalList");
                if (temp == null) {
                    if (CacheDbManager.isExistDataCache(DataManager.userEntity.userSsoId, "Discovery_ProposalList")) {
                        ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Discovery_ProposalList");
                        if (zaltaRexCache != null) {
                            Gson gson = new Gson();
                            temp = gson.fromJson(zaltaRexCache.getContent(), new TypeToken<List<ProposalTO>>() {
                            }.getType());
                        }
                    }
                }
                break;
            case 22:
                temp = DataManager.lruCache.get("Residence_ProposalList");
                if (temp == null) {
                    if (CacheDbManager.isExistDataCache(DataManager.userEntity.userSsoId, "Residence_ProposalList")) {
                        ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Residence_ProposalList");
                        if (zaltaRexCache != null) {
                            Gson gson = new Gson();
                            temp = gson.fromJson(zaltaRexCache.getContent(), new TypeToken<List<ProposalTO>>() {
                            }.getType());
                        }
                    }
                }
                break;
            case 46:
                temp = DataManager.lruCache.get("Mine_ProposalList");
                if (temp == null) {
                    if (CacheDbManager.isExistDataCache(DataManager.userEntity.userSsoId, "Mine_ProposalList")) {
                        ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Mine_ProposalList");
                        if (zaltaRexCache != null) {
                            Gson gson = new Gson();
                            temp = gson.fromJson(zaltaRexCache.getContent(), new TypeToken<List<ProposalTO>>() {
                            }.getType());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skipped when the kept view is reattached, so the title bar, adapter and first fetch are
        // set up only once per fragment instance.
        if (!isInited) {
            initTitleBar(mParam1);
            initView();
        }
    }

    /**
     * Fetches fresh OSS credentials, stores them and the OSS client in DataManager, rebuilds the
     * avatar URL, then replaces the row found by proposal id. It notifies position + 1 because of
     * the refresh header. If credentials fail, only a log line is written and the row keeps its
     * optimistic display.
     */
    private void dealLikes(final ProposalTO proposalTO) {
        DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
            @Override
            public void onSuccess(STSEntity stsEntity) {
                DataManager.stsEntity = stsEntity;
                //获取要修改的提案的位置
                int position = CommUtility.getPosition(mDatas, proposalTO.id);
                //刷新头像的Urlpath
                DataManager.oss = OSSUtility.getOssStsDownload(DataManager.context, DataManager.stsEntity);
                proposalTO.avatarUrl = CommUtility.getImageOSSUrl(DataManager.userEntity.userSsoId, proposalTO.avatar);
                mDatas.set(position, proposalTO);
                mAdapter.notifyItemChanged(position + 1);
            }

            @Override
            public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
                Log.e("FragmentFeedCommon", returnStatusResultEntity.msg);
            }
        });
    }

    /**
     * Binds one proposal row: avatar, status icon, texts, audit button, share button, and a nested
     * list of options rendered by convertChild.
     */
    private void convertView(final Context context, ViewHolder holder, final ProposalTO item, final int Position) {

        // With an avatar key, the image loads from avatarUrl and the decoded bitmap is saved under
        // the avatar key. Without one, the app icon is shown.
        if (!TextUtils.isEmpty(item.avatar)) {
            ImageLoader.getInstance().displayImage(item.avatarUrl, (ImageView) holder.getView(R.id.proposal_list_iv_headimg), CommUtility.defaultOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    CommUtility.saveImageCache(item.avatar, loadedImage);
                }
            });


        } else {
            holder.setImageResource(R.id.proposal_list_iv_headimg, R.drawable.app);
        }
        // Views are recycled, so each field below must be set or reset on every bind. Where a
        // value is missing, the previous row's content stays visible.
        final ImageView statusImageView = holder.getView(R.id.proposal_list_iv_status);

        final ImageView shareImageView=holder.getView(R.id.share_proposal_iv);

        // Only statuses 0, 1 and 2 set an icon; other values clear it.
        if (item.status != null) {
            switch (item.status) {
                case 0:
                    statusImageView.setImageResource(R.mipmap.auditing);
                    break;
                case 1:
                    statusImageView.setImageResource(R.drawable.vote_ongoing);
                    break;
                case 2:
                    statusImageView.setImageResource(R.drawable.vote_complete);
                    break;
                default:
                    statusImageView.setImageDrawable(null);
                    break;
            }
        }

        if (!TextUtils.isEmpty(item.nickname)) {
            holder.setText(R.id.proposal_list_tv_name, item.nickname);
        }
        // The house text is hidden on every bind even though it is still filled in.
        holder.setVisible(R.id.proposal_list_tv_home,false);
        if (!TextUtils.isEmpty(item.house)) {
            holder.setText(R.id.proposal_list_tv_home, item.house);
        }
        // Only a positive publishTime is turned into relative time text; zero leaves the previous
        // text.
        if (item.publishTime > 0l) {
            holder.setText(R.id.proposal_list_tv_publishdate, CommUtility.getDateTimeBefor(item.publishTime));
        }

        if (!TextUtils.isEmpty(item.title)) {
            holder.setText(R.id.proposal_list_tv_proposal, item.title);
        }
        final ImageView check = holder.getView(R.id.proposal_list_iv_check);
        // The audit button exists only for status-0 rows. It is visible with the "auditProposal"
        // permission and otherwise INVISIBLE, which keeps its space and blocks its clicks. Every
        // other status removes it with GONE.
        if (item.status.byteValue() == 0) {
            if (DataManager.userPermissionTO != null && DataManager.userPermissionTO.permissions != null) {
                if (DataManager.userPermissionTO.permissions.contains("auditProposal")) {
                    check.setVisibility(View.VISIBLE);
                } else {
                    check.setVisibility(View.INVISIBLE);
                }
            } else {
                check.setVisibility(View.INVISIBLE);
            }

            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] function = {"通过审核", "不通过审核"};
                    final ActionSheetDialog dialog = new ActionSheetDialog(context, function, null);

                    dialog.isTitleShow(false).show();
                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0: {
                                    // 审核通过
                                    Message message = mHandler.obtainMessage();
                                    // arg1 carries the audit type (1 for the first option, 4 for
                                    // the second) and arg2 carries the proposal id. Both are read
                                    // back when CMD_CHECK_PROPOSAL builds the audit URL.
                                    message.what = CMD_CHECK_PROPOSAL;
                                    message.arg1 = 1;
                                    message.arg2 = item.id;
                                    mHandler.sendMessage(message);
                                    break;
                                }
                                case 1: {
                                    // 审核不通过
                                    Message message = mHandler.obtainMessage();
                                    message.what = CMD_CHECK_PROPOSAL;
                                    message.arg1 = 4;
                                    message.arg2 = item.id;
                                    mHandler.sendMessage(message);
                                    break;
                                }
                            }
                            // Dismissed after either choice; the request continues asynchronously
                            // through the handler.
                            dialog.dismiss();

                        }
                    });
                }
            });
        } else {
            check.setVisibility(View.GONE);
        }

        //分享
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the share description from the options with letter labels. For example,
                // options "Yes" and "No" give "A、Yes  B、No  ".
                String content="";
                for(int i=0;i<item.proposalItems.size();i++){
                    content+=String.valueOf(Character.toChars(i+65))+"、";
                    content+=item.proposalItems.get(i).text+"  ";
                }

                String baseUrl= OSSUtility.getShareBaseUrl();
                // The positional placeholders are filled in order with the source tag, the user's
                // SSO id, a fixed category of 3, the proposal id and the installed app's version
                // name.
                String targetUrl=String.format(baseUrl+"?source=%1$s&uid=%2$s&category=%3$s&id=%4$s&version=%5$s","app_yzb",DataManager.userEntity.userSsoId,Integer.valueOf(3),item.id
                        ,AppUtils.getAppInfo(context).getVersionName());
                UMWeb _shareContent=new UMWeb(targetUrl);
                _shareContent.setTitle(item.title);
                UMImage _shareImage=new UMImage(context.getApplicationContext(), R.drawable.share_app_icon);
                _shareContent.setThumb(_shareImage);
                _shareContent.setDescription(content);
                Log.d("ProposalShare", "targetUrl:" + targetUrl);

                // The share sheet offers only the two WEIXIN targets, and results go to
                // umShareListener.
                new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withMedia(_shareContent)
                        .open();

            }
        });

        int children = item.proposalItems.size();
        RecyclerView xRecyclerView = holder.getView(R.id.item_residence_proposal_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        // A new adapter is created over this proposal's options on each bind. Each option is
        // rendered by convertChild with both its own index and the outer row position.
        childAdapter = new CommonAdapter<ProposalItemTO>(context, R.layout.item_residence_proposal_item, item.proposalItems) {

            @Override
            protected void convert(ViewHolder holder, ProposalItemTO proposalItemTO, int position) {
                convertChild(holder, proposalItemTO, position, Position, item);
            }
        };
        childAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //第一条是刷新View，所以position得减1才能找到item
                DataManager.curProposalTO = mDatas.get(Position - 1);
                Intent intent = new Intent(getActivity(), CommentProposalActivity.class);
                intent.putExtra("category", mParam1);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xRecyclerView.setAdapter(childAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share SDK can deliver its callbacks.
        UMShareAPI.get( getActivity()).onActivityResult( requestCode, resultCode, data);
    }

    /**
     * Renders one option: letter label, expandable text, comment and like counts. The like toggle
     * changes the view at once and sends the request through mHandler.
     */
    public void convertChild(final ViewHolder holder, final ProposalItemTO proposalItemTO, int position, int Position, final ProposalTO item) {

        // A fresh array on every bind, so an option's expanded or collapsed state is not kept when
        // the row is bound again.
        SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

        // 65 is the code of 'A', so option 0 is labelled "A、", option 1 "B、", and so on.
        String option = String.valueOf(Character.toChars(position + 65)) + "、";
        holder.setText(R.id.proposal_list_tv_option, option);
        if (!TextUtils.isEmpty(proposalItemTO.text)) {
            ExpandableTextView expandableTextView = holder.getView(R.id.expand_text_view);
            expandableTextView.setText(proposalItemTO.text, mCollapsedStatus, position);
        }
        holder.setText(R.id.proposal_list_tv_commentnum, String.valueOf(proposalItemTO.totalComments));
        holder.setImageResource(R.id.proposal_list_iv_commentimg, R.drawable.comment);
        holder.setText(R.id.proposal_list_tv_supportnum, String.valueOf(proposalItemTO.totalLikes));
        // isLike is true while the user has not liked the option, so that case shows the other
        // icon from the liked one.
        if (!isLike(proposalItemTO)) {
            holder.setImageResource(R.id.proposal_list_iv_support, R.drawable.support_highlight);
        } else {
            holder.setImageResource(R.id.proposal_list_iv_support, R.drawable.support_normal);
        }
        holder.setOnClickListener(R.id.proposal_list_ll_support, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Statuses 0, 3, 4 and 2 are blocked with their message; any other status value
                // sends a like or unlike.
                if (item.status.byteValue() == 0) {
                    CommUtility.ShowMsgShort(getActivity(), "此提案正在审核中");
                } else if (item.status.byteValue() == 3) {
                    CommUtility.ShowMsgShort(getActivity(), "此提案已撤销");
                } else if (item.status.byteValue() == 4) {
                    CommUtility.ShowMsgShort(getActivity(), "此提案未通过审核");
                }else if (item.status.byteValue() == 2) {
                    CommUtility.ShowMsgShort(getActivity(), "此提案已结束");
                } else {
                    Boolean bLike = false;
                    bLike = isLike(proposalItemTO);
                    Message msg = mHandler.obtainMessage();

                    // Saved so that failure paths in the handler can redraw this row and undo the
                    // optimistic change made below.
                    curProposalTO = item;
                    msg.arg1 = item.id;
                    msg.arg2 = proposalItemTO.id;
                    // Optimistic update: with totalLikes 4, an unliked option shows 5 and the
                    // liked icon before the server answers, and a liked one shows 3. The model
                    // keeps 4 until dealLikes replaces the row.
                    if (bLike) {
                        holder.setText(R.id.proposal_list_tv_supportnum, String.valueOf(proposalItemTO.totalLikes + 1));
                        holder.setImageResource(R.id.proposal_list_iv_support, R.drawable.support_highlight);
                        msg.what = CMD_LIKE_PROPOSAL;
                    } else {
                        holder.setText(R.id.proposal_list_tv_supportnum, String.valueOf(proposalItemTO.totalLikes - 1));
                        holder.setImageResource(R.id.proposal_list_iv_support, R.drawable.support_normal);
                        msg.what = CMD_CANCELLIKE_PROPOSAL;
                    }
                    mHandler.sendMessage(msg);
                }

            }
        });

    }

    // 当前用户还没有点赞该选项时返回true
    private boolean isLike(ProposalItemTO proposalItemTO) {
        // Returns true without checking the list when totalLikes is 0. Otherwise counter reaches
        // num only if no entry's mobile matches the user's. For example, three likes, none from
        // this user, give counter 3 == num, so the result is true.
        Boolean bLike = false;
        if (proposalItemTO.totalLikes == 0) {
            bLike = true;
        } else {
            List<ProposalLikeTO> likeTOs = proposalItemTO.proposalLikes;
            int num = likeTOs.size();
            int counter = 0;
            for (int i = 0; i < num; i++) {
                if ((DataManager.userEntity.mobile).equals(likeTOs.get(i).mobile)) {
                    break;
                } else {
                    counter++;
                }
            }
            if (num == counter) {
                bLike = true;
            }
        }
        return bLike;
    }


    @Subscribe
    public void onEventMainThread(ParamEvent<AddProposalTO> event) {
        opType = 0;
        curPage = 0;
        urlString = urlHead + curPage + "/";
        urlString += 10;
        mHandler.sendEmptyMessage(CMD_GET_PROPOSAL);
    }

    /**
     * Writes the whole mDatas, all pages loaded so far, to the LRU and as JSON to the database
     * under the user's id and SSO id. Categories other than 5, 22 and 46 save nothing.
     */
    private void saveCacheDb() {
        switch (mParam1) {
            case 5:
                DataManager.lruCache.put("Discovery_ProposalList", mDatas);
                CacheDbManager.saveObject("Discovery_ProposalList", DataManager.userEntity.id, DataManager.userEntity.userSsoId, new Gson().toJson(mDatas));
                break;
            case 22:
                DataManager.lruCache.put("Residence_ProposalList", mDatas);
                CacheDbManager.saveObject("Residence_ProposalList", DataManager.userEntity.id, DataManager.userEntity.userSsoId, new Gson().toJson(mDatas));
                break;
            case 46:
                DataManager.lruCache.put("Mine_ProposalList", mDatas);
                CacheDbManager.saveObject("Mine_ProposalList", DataManager.userEntity.id, DataManager.userEntity.userSsoId, new Gson().toJson(mDatas));
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus is unregistered here rather than when the view goes, because the view and its
        // subscription are kept across view recreation.
        EventBus.getDefault().unregister(this);
    }

}
