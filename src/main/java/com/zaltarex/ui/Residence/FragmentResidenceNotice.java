/*
 * Shows a paged list of feed announcements with pull-to-refresh, load-more, delete and share
 * actions, plus an optional balance header. getUrl builds the page URL from curPage and posts
 * CMD_GET_ANNOUNCE to mHandler. The handler fetches the page into temp, fetches STS credentials to
 * build image URLs, then posts CMD_GET_IMAGEURL, which merges temp into mDatas according to opType
 * and writes the list to both the memory and database caches. opType and curPage are shared state,
 * so callers set them before every getUrl call. EventBus events insert or remove single items, and
 * a confirmed delete reloads page 0.
 */
package com.zaltarex.ui.Residence;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.ms.square.android.expandabletextview.ExpandableTextView;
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
import com.zaltarex.bean.FeedTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.OperateFeedTO;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.cache.CacheDbManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentResidenceNotice extends Fragment {
    /**
     * Bundle key for the integer passed to newInstance and read back into mParam1 in onCreate.
     */
    private static final String ARG_PARAM1 = "category";
    /**
     * Message codes handled by mHandler; CMD_DELETE_VOTE below joins them and carries the item id
     * in arg1.
     */
    public static final int CMD_GET_ANNOUNCE = 1;
    public static final int CMD_GET_IMAGEURL = 2;
    public static final int CMD_GET_MONEY = 3;
    private static long newestTime;
    private static long finallyTime;
    @BindView(R.id.residence_announce_list)
    XRecyclerView mRecyclerView;
    /**
     * Created once in onViewCreated over mDatas; every change to mDatas is followed by a notify
     * call on it.
     */
    private CommonAdapter<FeedTO> mAdapter;
    /**
     * Rows shown by the adapter; after each CMD_GET_IMAGEURL the whole list is also stored under
     * the key "Residence_NoticeList".
     */
    private ArrayList<FeedTO> mDatas = new ArrayList<>();
    /**
     * 当前页数
     */
    private Integer curPage = -1;
    /**
     * Merge mode read by the handler: 0 replaces the list (refresh), 1 prepends temp, 2 appends
     * temp (load more). It also picks which indicator is stopped on failure.
     */
    private int opType;
    /**
     * 数据获取接口的url
     */
    private String urlHead = Constants.JSON_SERVICE_URL + "/zone/feed/";
    private Unbinder unbinder;
    /**
     * Hand-off buffer: filled by the list request or by the cache read in onViewCreated, then
     * consumed by CMD_GET_IMAGEURL.
     */
    private ArrayList<FeedTO> temp;
    /**
     * Set when onCreateView reuses an existing rootView, so onViewCreated skips its one-time
     * setup.
     */
    private boolean isInited = false;
    private View rootView;
    /**
     * Balance text in the optional header; stays null without the c0401 permission, and getUrl
     * checks that before asking for the balance.
     */
    TextView money;
    /**
     * Written by getUrl just before CMD_GET_ANNOUNCE is posted, which reads it.
     */
    private String urlString;
    private Context mContext;
    private int mParam1;
    public final int CMD_DELETE_VOTE = 5;
    /**
     * 加载数据的handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_GET_ANNOUNCE: {

                    // Requests one page of FeedTO items with the user's token; the typed TypeToken
                    // lets the callback cast the result to a list.
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token, new TypeToken<List<FeedTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            temp = (ArrayList<FeedTO>) o;
                            // Image URLs can only be built after the STS credentials arrive. If
                            // this call fails, the error is logged, the progress indicator is
                            // stopped and CMD_GET_IMAGEURL is not posted.
                            DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                                @Override
                                public void onSuccess(STSEntity o) {
                                    temp = getImageOSSUrl(o, temp);
                                    mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
                                    Log.e("FragmentResidenceNotice", returnStatusResultEntity.msg);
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
                            // HTTP 204 means the page has no content: a refresh empties the list,
                            // and a load-more marks the end of data.
                            if (error.httpCode == 204) {
                                switch (opType) {
                                    case 0:
                                        // Clearing and notifying only when rows exist avoids a
                                        // redundant redraw on an already empty list.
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
                                // Other errors stop the matching indicator the same way but keep
                                // the rows and show the server message.
                                switch (opType) {
                                    case 0:
                                        mRecyclerView.refreshComplete();
                                        break;
                                    case 2:
                                        mRecyclerView.setIsnomore(true);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                }

                                CommUtility.ShowMsgShort(getActivity(), error.msg);
                            }

                        }


                    });
                }
                break;
                case CMD_GET_IMAGEURL: {
                    // Runs on the handler thread after image URLs are set on every item of temp.
                    int recordNum = temp.size();
                    switch (opType) {
                        //刷新
                        case 0:
                            // Clearing and refilling the same list object keeps the adapter's
                            // reference valid.
                            mDatas.clear();
                            for (int i = 0; i < recordNum; i++) {
                                mDatas.add(temp.get(i));
                            }

                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        //插入到列表头部
                        case 1:
                            // Walking backwards while inserting at index 0 keeps page order: temp
                            // [A,B,C] over [X] gives [A,B,C,X].
                            for (int i = recordNum - 1; i >= 0; i--) {
                                mDatas.add(0, temp.get(i));
                            }

                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        //加载更多
                        case 2:
                            mDatas = CommUtility.mergeList(mDatas, temp);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                            break;
                    }
                    // Memory and database caches share one key; onViewCreated tries the memory
                    // copy first and falls back to the database copy.
                    DataManager.lruCache.put("Residence_NoticeList", mDatas);
                    CacheDbManager.saveObject("Residence_NoticeList", DataManager.userEntity.id, DataManager.userEntity.userSsoId, new Gson().toJson(mDatas));

                }
                break;
                case CMD_GET_MONEY: {
                    // Balance request, sent only for page 0 and only when the header exists.
                    String moneyUrl = Constants.JSON_SERVICE_URL + "/ywh/finance/balance";
                    DataManager.getInst().getHttpRequestJsonClass(moneyUrl, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            ResultEntity resultEntity = (ResultEntity) o;
                            switch (resultEntity.code) {
                                case 0: {

                                    // The literal string "null" in additional is shown as a zero
                                    // amount; any other value is shown followed by the currency
                                    // suffix.
                                    if (resultEntity.additional.equals("null")) {
                                        money.setText("0元");
                                    } else {
                                        money.setText(resultEntity.additional + "元");
                                    }

                                    break;
                                }
                            }
                            // Every response, whatever its code, is wrapped into a Model and
                            // passed to dealResult.
                            Model<ResultEntity> model = new Model<>();
                            model.errCode = resultEntity.code;
                            model.errMsg = resultEntity.message;
                            model.data = resultEntity;
                            CommUtility.dealResult(getActivity(), model);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(getActivity(), error.msg);

                        }

                    });
                }
                break;
                case CMD_DELETE_VOTE: {
                    // msg.arg1 holds the id of the row to delete, set in the confirm dialog in
                    // convertView.
                    String delUrl = Constants.JSON_SERVICE_URL + "/user/ywhannounce/" + msg.arg1 + "/delete";
                    DataManager.getInst().deleteHttpRequestJsonClass(delUrl, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            ResultEntity resultEntity = (ResultEntity) o;
                            switch (resultEntity.code) {
                                case 0: {
                                    CommUtility.ShowMsgShort(getActivity(), "业委会公告删除成功");
                                    // After a successful delete the list is reloaded from page 0
                                    // as a refresh, replacing all rows.
                                    opType = 0;
                                    curPage = 0;
                                    getUrl();

                                    break;
                                }
                            }
                            Model<ResultEntity> model = new Model<>();
                            model.errCode = resultEntity.code;
                            model.errMsg = resultEntity.message;
                            model.data = resultEntity;
                            CommUtility.dealResult(getActivity(), model);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(getActivity(), error.msg);

                        }
                    });
                }
                break;
            }
        }

    };
    /**
     * Callback for the share panel opened in convertView; only errors and cancels give the user a
     * toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("UMShare", String.valueOf(t.getMessage()));
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };


    public FragmentResidenceNotice() {
        // Required empty public constructor
    }


    /**
     * Factory that stores param1 in the arguments Bundle under ARG_PARAM1, so it survives fragment
     * re-creation.
     */
    public static FragmentResidenceNotice newInstance(Integer param1) {
        FragmentResidenceNotice fragment = new FragmentResidenceNotice();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once for toasts and for building rows in the adapter.
        mContext = getContext();
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);

        }
        // Keeps the soft keyboard hidden while the hosting activity shows this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and reused, so binding and EventBus registration happen only
        // on the first call.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_residence_notice, container, false);

            ButterKnife.bind(this, rootView);
            //注册EventBus,用来接收EventBus响应
            EventBus.getDefault().register(this);


        } else {
            isInited = true;
        }
        // A reused rootView may still be attached to its old container; detaching it first avoids
        // the error Android raises when a view with a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One-time setup of list, header, adapter and listeners, followed by the first load.
        if (!isInited) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            //显示刷新时候的样式
            mRecyclerView.setRefreshProgressStyle(22);

            //显示加载更多样样式
            mRecyclerView.setLoadingMoreProgressStyle(7);

            //设置下拉刷新时指示箭头的图标
            mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
            //添加头部
            if (CommUtility.isModalPermission("c0401")) {
                // The content root is passed only for layout parameters; attachToRoot is false
                // because the header is added to the list below.
                View moneyHeader = LayoutInflater.from(getActivity()).inflate(R.layout.item_ywh_announce, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
                money = (TextView) moneyHeader.findViewById(R.id.ywh_announce_tv_money);

                moneyHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), ResidenceIncomeActivity.class));
                    }
                });
                mRecyclerView.addHeaderView(moneyHeader);
            }
            // Row binding is delegated to convertView so it can use fragment state and the
            // handler.
            mAdapter = new CommonAdapter<FeedTO>(getActivity(), R.layout.item_property_announce, mDatas) {
                @Override
                protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, FeedTO item, final int position) {
                    convertView(mContext, holder, item, position);
                }

            };

            mRecyclerView.setAdapter(mAdapter);
            // Refresh restarts at page 0 with replace semantics, while load more moves to the next
            // page and appends.
            mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    opType = 0;
                    curPage = 0;
                    getUrl();
                }

                @Override
                public void onLoadMore() {
                    opType = 2;
                    curPage++;
                    getUrl();
                }
            });
            // Cached rows are tried first so the list is not empty while the network request runs.
            temp = (ArrayList<FeedTO>) DataManager.lruCache.get("Residence_NoticeList");
            if (temp == null) {
                if (CacheDbManager.isExistDataCache(DataManager.userEntity.userSsoId, "Residence_NoticeList")) {

                    ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Residence_NoticeList");
                    if (zaltaRexCache != null) {
                        temp = new Gson().fromJson(zaltaRexCache.getContent(), new TypeToken<List<FeedTO>>() {
                        }.getType());
                    }
                }
            }
            // A non-empty cache goes through CMD_GET_IMAGEURL with opType still 0, so it replaces
            // the list before the network request.
            if ((temp != null) && (temp.size() > 0)) {
                mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
            }
            // A fresh page 0 is always requested afterwards, whether or not cached data was shown.
            opType = 0;
            curPage = 0;
            getUrl();


        }
    }


    private void getUrl() {
        // For curPage 3 the URL is urlHead followed by "6/list/3/10".
        urlString = urlHead + "6/list/" + curPage + "/";

        urlString += "10";
        // The list request always runs; the balance request only for the first page when the
        // header exists.
        mHandler.sendEmptyMessage(CMD_GET_ANNOUNCE);
        // The balance goes to the money header, which exists only with c0401.
        if (0 == curPage && money != null) {
            mHandler.sendEmptyMessage(CMD_GET_MONEY);
        }

    }


    /**
     * 获取九宫格图片的oss URL
     */
    private ArrayList<FeedTO> getImageOSSUrl(STSEntity strJson, ArrayList<FeedTO> arrayList) {

        //获取整个STS信息
        DataManager.stsEntity = strJson;

        //连接OSS客户端
        DataManager.oss = OSSUtility.getOssStsDownload(DataManager.context, DataManager.stsEntity);

        // images holds names separated by "|": "a.jpg|b.jpg" gives two ImageInfo entries in
        // urlImage. Items with null images keep their old urlImage.
        int recordNum = arrayList.size();
        for (int i = 0; i < recordNum; i++) {
            String noveltyImgs = arrayList.get(i).images;
            if (noveltyImgs != null) {
                String[] img = noveltyImgs.split("\\|");
                ArrayList<String> strList = new ArrayList<>();
                int imgNum = img.length;
                arrayList.get(i).urlImage = new ArrayList<>();
                for (int j = 0; j < imgNum; j++) {

                    ImageInfo info = CommUtility.getBusImageOSSUrl(arrayList.get(i).userSsoId, img[j]);
                    arrayList.get(i).urlImage.add(info);


                }
            }

        }

        return arrayList;
    }

    /**
     * Binds one FeedTO to a row: date labels, expandable text, optional delete button, image grid
     * and share button.
     */
    private void convertView(Context context, ViewHolder holder, final FeedTO item, int position) {
        // A new array on each bind, so the expanded state of the text is not kept between binds.
        SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();
        long publishTime = item.publishTime;
        String week = CommUtility.getWeekOfDate(item.publishTime);
        String time = CommUtility.getDateFormatLong(item.publishTime, "HH:mm");
        String datetime = CommUtility.getDateFormatLong(item.publishTime, "yyyy-MM-dd HH:mm:ss");
        String weekTime = week + " " + time;
        holder.setText(R.id.announce_tv_date, weekTime);
        holder.setText(R.id.announce_tv_title, item.title);
        holder.setText(R.id.announce_tv_datetime, datetime);
        // The text block is shown only for non-empty text; otherwise the whole block is hidden.
        if (!TextUtils.isEmpty(item.text)) {
            LinearLayout ll = holder.getView(R.id.annouce_ll_content);
            ll.setVisibility(View.VISIBLE);
            ExpandableTextView expandableTextView = holder.getView(R.id.expand_text_view);
            expandableTextView.setText(item.text, mCollapsedStatus, position);
        } else {
            LinearLayout ll = holder.getView(R.id.annouce_ll_content);
            ll.setVisibility(View.GONE);
        }

        ImageView delete = holder.getView(R.id.announce_iv_delete);
        ImageView share = holder.getView(R.id.announce_iv_share);
        // The delete button appears only when the user's permission list contains delYwhAnnounce.
        if (DataManager.userPermissionTO != null && DataManager.userPermissionTO.permissions != null
                && DataManager.userPermissionTO.permissions.contains("delYwhAnnounce")) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("删除").setMessage("确认删除吗?").setNegativeButton("取消", null).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete is sent through the handler as CMD_DELETE_VOTE with the
                            // item id in arg1.
                            Message message = mHandler.obtainMessage();
                            message.what = CMD_DELETE_VOTE;
                            message.arg1 = item.id;
                            mHandler.sendMessage(message);
                        }
                    });
                    builder.show();
                }
            });
        } else {
            delete.setVisibility(View.GONE);
        }
        NineGridView nineGridView = holder.getView(R.id.announce_ngl_images);
        // The grid is shown only when images is non-empty and uses the urlImage list built in
        // getImageOSSUrl.
        if (!TextUtils.isEmpty(item.images)) {
            nineGridView.setVisibility(View.VISIBLE);
            nineGridView.setAdapter(new NineGridViewClickAdapter(context, item.urlImage));
        } else {
            nineGridView.setVisibility(View.GONE);
        }

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String baseUrl = OSSUtility.getShareBaseUrl();

                // The share link joins the base URL with source, user id, category 2, item id and
                // the app's version name.
                String targetUrl = String.format(baseUrl + "?source=%1$s&uid=%2$s&category=%3$s&id=%4$s&version=%5$s", "app_yzb", DataManager.userEntity.userSsoId, 2, item.id, AppUtils.getAppInfo(context).getVersionName());

                UMWeb shareContent = new UMWeb(targetUrl);
                shareContent.setTitle(item.title);
                UMImage image = new UMImage(context.getApplicationContext(), R.drawable.share_app_icon);
                shareContent.setThumb(image);
                shareContent.setDescription(item.text);
                Log.d("robin", "targetUrl:" + targetUrl);
                // Opens the share panel limited to two targets; results come back through
                // umShareListener and onActivityResult.
                new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(shareContent).open();
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 将结果转交给友盟分享组件
         */
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives ParamEvent posts through the EventBus registration made in onCreateView.
     */
    @Subscribe
    public void onEventMainThread(ParamEvent event) {
        String typeName = event.getTypeName();
        // Only events without a type name and with category 24 change the list.
        if (TextUtils.isEmpty(typeName)) {
            OperateFeedTO operateFeedTO = (OperateFeedTO) event.getParam();

            if (operateFeedTO.category.intValue() == 24) {
                switch (operateFeedTO.type) {
                    case 1: {
                        // Type 1 is an addition: without data the list reloads from page 0, with
                        // data the item is put at the top.
                        if (operateFeedTO.data == null) {
                            opType = 0;
                            curPage = 0;
                            getUrl();
                        } else {
                            mDatas.add(0, (FeedTO) operateFeedTO.data);
                            mAdapter.notifyItemInserted(1);
                            mRecyclerView.refreshComplete();
                        }


                        break;
                    }
                    case 2: {
                        // Type 2 is a removal; remove matches by FeedTO.equals, so nothing changes
                        // if no row matches.
                        FeedTO feedTO = (FeedTO) operateFeedTO.data;
                        mDatas.remove(feedTO);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                        break;
                    }
                }

            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView, so events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
