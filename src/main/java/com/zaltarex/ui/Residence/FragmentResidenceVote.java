/*
 * Shows a paged, pull-to-refresh list of residence votes, each row holding a nested list of
 * options the user can like or unlike. On the first view creation the list is filled from an
 * in-memory cache, then from a database cache, and then page 0 is fetched. Refresh, load-more and
 * an EventBus event all set opType and curPage and go through getUrl, which posts CMD_GET_VOTE to
 * mHandler. The handler's callbacks merge each response into mDatas according to opType and write
 * mDatas back to both caches. Like and unlike taps update the row's count at once, then post
 * CMD_LIKE_VOTE or CMD_CANCELLIKE_VOTE, whose responses go to dealLikes to redraw that row.
 */
package com.zaltarex.ui.Residence;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.OSSUtility;
import com.zaltarex.ZaltaRexCache;
import com.zaltarex.bean.EventBus.AddVoteTO;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.VoteHouseTO;
import com.zaltarex.bean.VoteItemTO;
import com.zaltarex.bean.VoteTO;
import com.zaltarex.cache.CacheDbManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentResidenceVote extends Fragment {
    /**
     * Bundle key under which newInstance stores the category; the value lands in mParam1 and is
     * forwarded to VoteDetailActivity as the "category" extra.
     */
    private static final String ARG_PARAM1 = "category";
    private int mParam1;


    /**
     * Message codes handled by mHandler; the like and cancel messages carry the vote id in arg1
     * and the option id in arg2.
     */
    public static final int CMD_GET_VOTE = 0;
    public static final int CMD_LIKE_VOTE = 1;
    public static final int CMD_CANCELLIKE_VOTE = 2;


    public FragmentResidenceVote() {
        // Required empty public constructor
    }

    /**
     * Vote whose option was tapped last; the like callbacks redraw it on error so the row drops
     * the count it showed before the response.
     */
    private VoteTO curVoteTO;

    /**
     * Votes on screen. Adapter positions reported by mRecyclerView are one higher than indexes
     * here, so click handlers subtract one and dealLikes adds one.
     */
    private ArrayList<VoteTO> mDatas = new ArrayList<VoteTO>();
    private List<VoteItemTO> itemDatas = new ArrayList<VoteItemTO>();
    /**
     * Scratch list that holds the cache contents at startup and then each page returned by the
     * server.
     */
    private ArrayList<VoteTO> temp = new ArrayList<VoteTO>();

    /**
     * Page index placed in the request URL; startup and refresh reset it to 0, load-more
     * increments it.
     */
    private Integer curPage = -1;

    @BindView(R.id.fragment_residence_vote_list)
    XRecyclerView mRecyclerView;

    /**
     * Request URLs are this prefix plus "<page>/10", so each page asks for 10 votes.
     */
    private String urlHead = Constants.JSON_SERVICE_URL + "/zone/vote/list/";

    private String urlString;

    /**
     * 0 replaces mDatas with the response, 1 inserts it at the front, 2 merges it onto the end; it
     * is read when the response arrives, not when the request was made.
     */
    private int opType;

    private CommonAdapter<VoteTO> mAdapter;
    private CommonAdapter<VoteItemTO> childAdapter;

    private  long finallyTime;
    private  long newestTime;

    private Unbinder unbinder;
    private View rootView;

    /**
     * Becomes true once rootView is reused, telling onViewCreated to skip setup that has already
     * run.
     */
    private boolean isInited = false;

    private boolean finished = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment FragmentResidenceVote.
     */
    public static FragmentResidenceVote newInstance(Integer param1) {
        // param1 is unboxed by putInt, so passing null throws a NullPointerException.
        FragmentResidenceVote fragment = new FragmentResidenceVote();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 stays 0.
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
        }
        // Keeps the soft keyboard hidden when the host window is shown.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // Inflation, binding and EventBus registration happen once per fragment instance;
            // later calls reuse rootView so the loaded list survives, and onDestroy does the
            // matching unregister.
            rootView = inflater.inflate(R.layout.fragment_residence_vote, null);
            unbinder = ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
        }
        else {
            // Marks reuse so onViewCreated does not build a second adapter or fetch again.
            isInited = true;
        }
        // A reused rootView can still be attached to its old container; it must be detached first,
        // because adding a view that already has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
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


            mAdapter = new CommonAdapter<VoteTO>(getActivity(), R.layout.item_residence_vote, mDatas) {
                @Override
                protected void convert(ViewHolder holder, VoteTO residenceVote, int position) {
                    // Row drawing goes through convertView, which also builds the row's nested
                    // option list.
                    convertView(mContext, holder, residenceVote, position);
                }

            };

            mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                    // Position 0 belongs to the refresh header, so position 1 maps to mDatas index
                    // 0. The chosen vote reaches VoteDetailActivity through the static
                    // DataManager.curVoteTO, not through the intent.
                    DataManager.curVoteTO = mDatas.get(position - 1);
                    Intent intent = new Intent(getActivity(), VoteDetailActivity.class);
                    intent.putExtra("category", mParam1);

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
                    // Refresh reloads page 0 and replaces the list.
                    opType = 0;
                    curPage = 0;
                    getUrl();
                }

                @Override
                public void onLoadMore() {
                    // Load-more requests the next page and merges it onto the list.
                    opType = 2;
                    curPage++;
                    getUrl();
                }
            });
            // Startup fill: the memory cache is tried first, then the database cache for this
            // user's sso id, so rows can appear before the network answers.
            temp = DataManager.lruCache.get("Residence_VoteList");

            if (temp == null && CacheDbManager.isExistDataCache(DataManager.userEntity.userSsoId, "Residence_VoteList")) {

                ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Residence_VoteList");


                if (zaltaRexCache != null)
                    temp = new Gson().fromJson(zaltaRexCache.getContent(), (new TypeToken<List<VoteTO>>() {
                    }).getType());
            }

            // Cached rows are shown immediately; the page-0 request below still runs and replaces
            // them when it succeeds.
            if (temp != null && temp.size() > 0) {
                int recordNum = temp.size();


                for (int i = 0; i < recordNum; i++)
                    mDatas.add(temp.get(i));

                mAdapter.notifyDataSetChanged();
                mRecyclerView.refreshComplete();

            }

            opType = 0;
            curPage = 0;

            getUrl();
        }
    }

    private void getUrl() {
        // Example: curPage 3 gives urlHead + "3/10".
        urlString = urlHead + curPage + "/";

        urlString += "10";

        // The request uses urlString and opType as they are when the message is handled.
        mHandler.sendEmptyMessage(CMD_GET_VOTE);
    }

    /**
     * The Handler is bound to the Looper of the thread that constructs the fragment, and every
     * network request in this class starts from handleMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case CMD_GET_VOTE:

                    // The user's token comes from DataManager.userEntity, and the response is
                    // parsed as a List<VoteTO>.
                    DataManager.getInst().getHttpRequestJsonType(urlString,DataManager.userEntity.token, new TypeToken<List<VoteTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object tObject) {
                            // Example with opType 0 and three returned votes: mDatas ends up
                            // holding exactly those three.
                            temp = (ArrayList<VoteTO>) tObject;
                            int recordNum = temp.size();
                            switch (opType) {
                                case 0:
                                    mDatas.clear();
                                    for (int i = 0; i < recordNum; i++)
                                        mDatas.add(temp.get(i));

                                    mAdapter.notifyDataSetChanged();
                                    mRecyclerView.refreshComplete();
                                    break;
                                case 1:
                                    // Going backwards while inserting at index 0 keeps the
                                    // server's order: returned [a, b] become the first two rows as
                                    // a, b.
                                    for (int i = recordNum - 1; i >= 0; i--)
                                        mDatas.add(0, temp.get(i));

                                    mAdapter.notifyDataSetChanged();
                                    mRecyclerView.refreshComplete();
                                    break;
                                case 2:

                                    // mDatas is replaced by whatever list mergeList returns.
                                    mDatas = CommUtility.mergeList(mDatas, temp);
                                    mAdapter.notifyDataSetChanged();
                                    mRecyclerView.loadMoreComplete();
                                    break;
                                default:
                                    break;
                            }
                            // Both caches are rewritten after every successful load under the key
                            // "Residence_VoteList", the database copy as JSON tied to this user.
                            DataManager.lruCache.put("Residence_VoteList", mDatas);
                            CacheDbManager.saveObject("Residence_VoteList", DataManager.userEntity.id, DataManager.userEntity.userSsoId, new Gson().toJson(mDatas));

                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // HTTP 204 means the page came back empty: a refresh then clears the
                            // list, and a load-more marks the list as having no more pages.
                            if (error.httpCode == 204) {
                                switch (opType) {
                                    case 0:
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
                                    default:
                                        break;

                                }
                            } else {
                                // Other errors stop the spinner or set no-more in the same way,
                                // and also show the server's message.
                                switch (opType) {
                                    case 0:

                                        mRecyclerView.refreshComplete();
                                        break;
                                    case 1:

                                        break;
                                    case 2:

                                        mRecyclerView.setIsnomore(true);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    default:
                                        break;

                                }
                                CommUtility.ShowMsgShort(getContext(), error.msg);
                            }
                        }
                    });

                    break;

                case CMD_LIKE_VOTE:
                    // Example: vote 12 and option 34 give "/user/vote/12/34/like".
                    String likeUrlString = Constants.JSON_SERVICE_URL + "/user/vote/" + String.valueOf(msg.arg1) + "/" + String.valueOf(msg.arg2) + "/" + "like";
                    DataManager.getInst().getHttpRequestJsonType(likeUrlString,DataManager.userEntity.token, new TypeToken<Model<VoteTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            Model<VoteTO> model = (Model<VoteTO>) o;
                            // errCode 0 means the response holds the updated vote, which replaces
                            // the row; any other code redraws curVoteTO as it was and hands the
                            // model to CommUtility.dealResult.
                            switch (model.errCode) {
                                case 0:
                                    dealLikes(model.data);
                                    break;
                                default:
                                    dealLikes(curVoteTO);
                                    CommUtility.dealResult(getActivity(), model);
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // When the request fails, the row is redrawn from curVoteTO,
                            // discarding the count shown on tap, and the error message is shown.
                            dealLikes(curVoteTO);
                            CommUtility.ShowMsgShort(getActivity(), error.msg);
                        }
                    });

                    break;

                case CMD_CANCELLIKE_VOTE:
                    // Same flow as the like request, against the cancelLike endpoint.
                    likeUrlString = Constants.JSON_SERVICE_URL + "/user/vote/" + String.valueOf(msg.arg1) + "/" + String.valueOf(msg.arg2) + "/" + "cancelLike";
                    DataManager.getInst().getHttpRequestJsonType(likeUrlString,DataManager.userEntity.token, new TypeToken<Model<VoteTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            Model<VoteTO> model = (Model<VoteTO>) o;
                            switch (model.errCode) {
                                case 0:
                                    dealLikes(model.data);
                                    break;
                                default:
                                    dealLikes(curVoteTO);
                                    CommUtility.dealResult(getActivity(), model);
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            dealLikes(curVoteTO);
                            CommUtility.ShowMsgShort(getActivity(), error.msg);
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Finds the row by vote id, swaps in the given object and refreshes only that row, adding one
     * to skip the refresh header.
     */
    private void dealLikes(VoteTO voteTO) {
        Integer index = CommUtility.getPosition(mDatas, voteTO.id);
        mDatas.set(index, voteTO);
        mAdapter.notifyItemChanged(index + 1);
    }

    private void convertView(Context context, ViewHolder holder, final VoteTO item, final int parentPosition) {

        finished = false;

        ImageView imageView = holder.getView(R.id.vote_list_iv_headimg);
        ImageView statusImageview = holder.getView(R.id.vote_list_iv_status);
        ImageView itemStatusImageview = holder.getView(R.id.vote_list_item_status);
        ImageView shareImageView = holder.getView(R.id.share_vote_iv);
        if (!TextUtils.isEmpty(item.title)) {
            holder.setText(R.id.vote_list_tv_title, item.title);
        }

        // The end time is shown only when positive, formatted as yyyy-MM-dd after a fixed label.
        if(item.endTime>0){
            String endtime = CommUtility.getDateFormatLong(item.endTime, "yyyy-MM-dd");
            endtime = "截止时间： " + endtime;
            holder.setText(R.id.vote_list_tv_endtime, endtime);
        }


        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share description lists every option lettered from A; options "x" and "y"
                // give "A、x  B、y  ".
                String content = "";

                for (int i = 0; i < item.voteItems.size(); i++) {
                    content += String.valueOf(Character.toChars(i + 65)) + '、';
                    content += item.voteItems.get(i).text + "  ";

                }

                String baseUrl =OSSUtility.getShareBaseUrl();
                // The share link carries a source tag, the user's sso id, a fixed category 4, the
                // vote id and the app's version name as query parameters.
                String targetUrl = String.format(baseUrl+"?source=%1$s&uid=%2$s&category=%3$s&id=%4$s&version=%5$s",
                        "app_yzb", DataManager.userEntity.userSsoId, 4, item.id,AppUtils.getAppInfo(context).getVersionName());

                UMWeb shareContent = new UMWeb(targetUrl);
                shareContent.setTitle(item.title);
                UMImage image = new UMImage(context.getApplicationContext(), R.drawable.share_app_icon);
                shareContent.setThumb(image);

                shareContent.setDescription(content);

                android.util.Log.d("devtag", "targetUrl:" + targetUrl);

                // The share sheet offers the two WeChat targets, and results go to
                // umShareListener.
                new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).
                        setCallback(umShareListener).withMedia(shareContent).open();
            }
        });


        // Status 0 is open; 1 and 2 are closed and show the veto or pass badge; other values leave
        // the images as the recycled view had them.
        switch (item.status) {
            case 0:
                imageView.setImageResource(R.drawable.vote_head_ongoing);
                statusImageview.setImageResource(R.drawable.vote_ongoing);
                itemStatusImageview.setVisibility(View.GONE);
                break;
            case 1:
                imageView.setImageResource(R.drawable.vote_head_complete);
                statusImageview.setImageResource(R.drawable.vote_complete);
                itemStatusImageview.setVisibility(View.VISIBLE);
                itemStatusImageview.setImageResource(R.drawable.vote_veto);
                break;
            case 2:
                imageView.setImageResource(R.drawable.vote_head_complete);
                statusImageview.setImageResource(R.drawable.vote_complete);
                itemStatusImageview.setVisibility(View.VISIBLE);
                itemStatusImageview.setImageResource(R.drawable.vote_pass);
                break;
            default:
                break;

        }

        RecyclerView xRecyclerView = holder.getView(R.id.item_residence_vote_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);

        // A new child adapter is built on every bind over item.voteItems, so the childAdapter
        // field holds only the most recently bound row's adapter.
        childAdapter = new CommonAdapter<VoteItemTO>(context, R.layout.item_residence_vote_item, item.voteItems) {
            @Override
            protected void convert(ViewHolder holder, VoteItemTO childResidenceVote, int position) {
                convertChild(holder, childResidenceVote, position, item, parentPosition,finished);
            }
        };

        childAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Tapping an option opens the same detail screen as tapping its parent row, with
                // the same one-row offset.
                DataManager.curVoteTO = mDatas.get(parentPosition - 1);
                Intent intent = new Intent(getActivity(), VoteDetailActivity.class);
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
        // Passes activity results on to UMShareAPI, which needs them to complete share flows.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            android.util.Log.d("UMShare", String.valueOf(t.getMessage()));
            // Failure and cancel each show a short toast, while success only logs the platform.
            Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    protected void convertChild(ViewHolder holder, final VoteItemTO voteItem, int position, final VoteTO item, final int parentPosition,Boolean finished) {
        // Options are lettered by position: 0 gives "A、" and 1 gives "B、".
        String option = String.valueOf(Character.toChars(position + 65)) + '、';
        holder.setText(R.id.vote_list_tv_option, option);

        if (!TextUtils.isEmpty(voteItem.text)) {
            holder.setText(R.id.vote_list_tv_content, voteItem.text);
        }

        voteItem.totalLikes.intValue();
        // Shows the server's total, which does not include a tap that has not been confirmed yet.
        holder.setText(R.id.vote_list_tv_supportnum, String.valueOf(voteItem.totalLikes));

        // The icon is support_highlight when isLike is true, meaning the default house is not
        // among the likes, and support_normal otherwise.
        if (!isLike(voteItem))
            holder.setImageResource(R.id.vote_list_iv_support, R.drawable.support_highlight);
        else
            holder.setImageResource(R.id.vote_list_iv_support, R.drawable.support_normal);

        holder.setOnClickListener(R.id.vote_list_rl_support, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any status above 0 is a closed vote: a dialog is shown and no request is sent.
                if(item.status>0){

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("此投票已结束");

                    builder.setTitle("提示");

                    builder.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();

                    return;
                }



                // Remembered so the response callbacks can redraw this vote if the request does
                // not succeed.
                curVoteTO = item;
                Boolean bLike = isLike(voteItem);


                Message msg = mHandler.obtainMessage();
                msg.arg1 = item.id;
                msg.arg2 = voteItem.id;

                // The count changes before the response arrives, and each of the user's houses
                // counts as one like: with totalLikes 5 and 2 houses, a like shows 7 and a cancel
                // shows 3.
                if (bLike) {
                    holder.setText(R.id.vote_list_tv_supportnum, String.valueOf(voteItem.totalLikes + DataManager.userEntity.houses.size()));
                    holder.setImageResource(R.id.vote_list_iv_support, R.drawable.support_highlight);
                    msg.what = CMD_LIKE_VOTE;
                } else {
                    holder.setText(R.id.vote_list_tv_supportnum, String.valueOf(voteItem.totalLikes - DataManager.userEntity.houses.size()));
                    holder.setImageResource(R.id.vote_list_iv_support, R.drawable.support_normal);
                    msg.what = CMD_CANCELLIKE_VOTE;
                }
                mHandler.sendMessage(msg);
            }


        });
    }

    @Subscribe
    public void onEventMainThread(ParamEvent<AddVoteTO> event) {
        // The event triggers a reload of page 0 that replaces the current list.
        opType = 0;
        curPage = 0;

        getUrl();

    }


    // Returns true when the default house has not liked this item yet
    private boolean isLike(VoteItemTO voteItem) {
        // An item with no likes counts as not yet liked. Otherwise the likes are scanned for the
        // default house's id: a match returns false and no match returns true. With no default
        // house the result stays false.
        boolean bLike = false;

        int ret;
        if (voteItem.totalLikes == 0)
            bLike = true;
        else {
            List<VoteHouseTO> likeTOs = voteItem.likes;
            int num = likeTOs.size();

            DataManager.userEntity.houses.size();

            HouseTO houseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
            if(houseTO!=null){
                int counter = 0;
                for (int i = 0; i < num; ++i) {

                    android.util.Log.e("ssss",likeTOs.get(i).houseId + "isLike: "+houseTO.id);
                    if (houseTO.id.intValue() == likeTOs.get(i).houseId.intValue()) {
                        ret = bLike ? 1 : 0;
                        return ret != 0;
                    }
                    counter++;

                }

                if (num == counter)
                    bLike = true;
            }
        }

        ret = bLike ? 1 : 0;
        return ret != 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single register in onCreateView; unregistering here rather than when the
        // view is destroyed keeps events arriving while the cached view is detached.
        EventBus.getDefault().unregister(this);

    }
}
