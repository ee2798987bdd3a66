/*
 * Shows a paged list of announcements from the feed service, each row with its date, title,
 * expandable text, image grid and delete and share buttons. initView first shows any cached copy,
 * then requests page 0. getUrl builds the page URL and posts CMD_GET_ANNOUNCE to mHandler, whose
 * callback keeps the batch in temp, fetches STS credentials, turns image names into URLs with
 * getImageOSSUrl and posts CMD_GET_IMAGEURL. That message merges temp into mDatas according to
 * opType and saves the result to both caches. opType, curPage, urlString and temp are shared by
 * the listeners, callbacks and handler, so each must be set before the getUrl call or post that
 * reads it. EventBus events add or remove rows after another screen changes an announcement, and
 * deletes go through CMD_DELETE_VOTE.
 */
package com.zaltarex.ui.Property;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import com.zaltarex.Base.BaseActivity;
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
import com.zaltarex.cache.CacheManager;
import com.zaltarex.ui.Residence.AddNoveltyActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy. mHandler is built with the
 * no-argument Handler constructor while the activity object is created, so its messages are
 * handled on the looper of the creating thread.
 */
public class PropertyAnnounceActivity extends BaseActivity {
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.title_iv_function)
    ImageView title_iv_function;
    @BindView(R.id.property_announce_list)
    XRecyclerView mRecyclerView;

    /**
     * Set to this in onCreate and used as the Context for the add intent, toasts and delete result
     * handling.
     */
    private PropertyAnnounceActivity context;

    private CommonAdapter<FeedTO> mAdapter;
    /**
     * Rows shown by mAdapter. Every batch handled by CMD_GET_IMAGEURL fills or replaces this list,
     * and the result is then written to the caches.
     */
    private ArrayList<FeedTO> mDatas=new ArrayList<>();
    /**
     * Keyed by adapter position, so the expanded state follows the row position rather than the
     * FeedTO shown in it.
     */
    private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    /**
     * Selects how a batch is merged and how failures stop the spinner: 0 replaces the list
     * (refresh), 2 appends a page (load more), and 1 inserts the batch at the top.
     */
    private int opType;

    private Unbinder unbinder;

    /**
     * Page index written into the URL. It starts at -1 and is set to 0 before the first request,
     * then rises by one per load-more, so the third load-more after a refresh asks for page 3.
     */
    private Integer curPage = -1;
    private String urlString;
    private String urlHead = Constants.JSON_SERVICE_URL + "/zone/feed/";
    //从服务器取公告图片url
    public static final int CMD_GET_ANNOUNCE = 0x001;
    /**
     * Posted once temp holds a batch ready to show; its handler merges temp into mDatas.
     */
    public static final int CMD_GET_IMAGEURL = 0x002;
    /**
     * Carries the announcement id in arg1.
     */
    public final int CMD_DELETE_VOTE = 0x005;
    /**
     * Batch waiting to be merged. initView sets it from a cache and the fetch callback sets it
     * from the server; CMD_GET_IMAGEURL reads it when handled.
     */
    private ArrayList<FeedTO> temp;
    private UMShareListener umShareListener;
    private static long finallyTime;
    private static long newestTime;

    /**
     * The back arrow and back text both close the screen. The add icon, shown by initTitleBar only
     * with the saveAnnounce permission, opens AddNoveltyActivity with category 12, the same
     * category onEventMainThread reacts to.
     */
    @OnClick({R.id.title_iv_back, R.id.title_tv_back, R.id.title_iv_function})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                finish();
                break;
            case R.id.title_iv_function:
            {
                Intent intent = new Intent(context, AddNoveltyActivity.class);
                intent.putExtra("category", 12);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
                break;
            }
        }
    }

    /**
     * setContentView must come before ButterKnife.bind so the views exist, and bind must come
     * before initTitleBar and initView, which use the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_announce);
        context = this;
        EventBus.getDefault().register(this);

        ButterKnife.bind(this);
        initTitleBar();
        initView();
    }

    /**
     * The add icon is made visible only when the permissions list contains saveAnnounce; a null
     * permission object or list leaves it as the layout sets it.
     */
    private void initTitleBar() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText(R.string.main_tab2);
        title_tv_title.setText("物业公告");
        if (DataManager.userPermissionTO != null && DataManager.userPermissionTO.permissions != null) {
            if (DataManager.userPermissionTO.permissions.contains("saveAnnounce")) {
                title_iv_function.setVisibility(View.VISIBLE);
                title_iv_function.setImageResource(R.drawable.add_normalbak);
            }
        }
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Each row binding is handed to convertView with the adapter's own context.
        mAdapter = new CommonAdapter<FeedTO>(PropertyAnnounceActivity.this, R.layout.item_property_announce, mDatas) {
            @Override
            protected void convert(ViewHolder holder, FeedTO item, int position) {
                convertView(mContext,holder,item,position);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Both callbacks set opType and curPage before getUrl, because the URL and the later merge
        // read these fields.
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

        // Shows cached rows at once: first the in-memory LRU cache, then the per-user database
        // cache keyed by userSsoId, decoded from JSON with Gson.
        temp=(ArrayList<FeedTO>) DataManager.lruCache.get("Property_AnnounceList");
        if(temp==null){
            if (CacheDbManager.isExistDataCache(DataManager.userEntity.userSsoId, "Property_AnnounceList")) {//检查缓存中是否有
                ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Property_AnnounceList");//获取缓存
                if (zaltaRexCache != null) {
                    temp = new Gson().fromJson(zaltaRexCache.getContent(),
                            new TypeToken<List<FeedTO>>() {
                            }.getType());
                }
            }
        }
        // Cached rows skip the credential and image-URL step and go straight to CMD_GET_IMAGEURL.
        // opType is 0 by the time the message is handled, so the cached rows replace mDatas.
        if(temp!=null&&temp.size()>0){
            mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
        }
        // Page 0 is requested whether or not a cache hit was found, so the cached rows are
        // replaced when the server answers.
        opType = 0;
        curPage = 0;
        getUrl();
    }

    /**
     * Builds the list URL from urlHead, the segment 5, curPage and a page size of 10; for example,
     * curPage 2 gives urlHead + "5/list/2/10". It then posts CMD_GET_ANNOUNCE, which reads
     * urlString when handled.
     */
    private void getUrl() {
        urlString = urlHead;
        //  分类 announce 5
        urlString += "5" + "/" + "list" + "/" + curPage + "/";
        urlString+="10";
        mHandler.sendEmptyMessage(CMD_GET_ANNOUNCE);
    }

    /**
     * The fetch and delete commands start network requests whose callbacks lead back into this
     * handler or into getUrl.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CMD_GET_ANNOUNCE: {
                    // Requests the page and parses the body as a list of FeedTO.
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token,
                            new TypeToken<List<FeedTO>>() {
                            }.getType(),
                            new DataManager.Callback() {

                                @Override
                                public void onSuccess(Object arg) {
                                    // The batch waits in temp until STS credentials arrive,
                                    // because image URLs can only be built with them. If getOSS
                                    // fails, the spinner stops and the batch is never shown.
                                    temp = (ArrayList<FeedTO>) arg;
                                    // New credentials are fetched for each batch, and
                                    // getImageOSSUrl also rebuilds the shared download client from
                                    // them.
                                    DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                                        @Override
                                        public void onSuccess(STSEntity arg) {
                                            temp = getImageOSSUrl(arg, temp);
                                            mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
                                            //服务器得到的图片url
                                        }

                                        @Override
                                        public void onFailure(ReturnStatusResultEntity resultEntity) {
                                            Log.e("PropertyAnnouceActivity", resultEntity.msg);
                                            // Stops whichever spinner the current opType started.
                                            if (opType == 2) {
                                                mRecyclerView.loadMoreComplete();
                                            } else {
                                                mRecyclerView.refreshComplete();
                                            }
                                            CommUtility.ShowMsgShort(PropertyAnnounceActivity.this, resultEntity.msg);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity resultEntity) {
                                    // HTTP 204 means the page is empty and shows no message: a
                                    // refresh empties the list, and a load-more marks the list as
                                    // having no more pages.
                                    if (resultEntity.httpCode == 204) {
                                        switch (opType) {
                                            case 0:
                                                // Clears and redraws only when there is something to
                                                // remove.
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
                                        // Any other failure stops the spinner the same way, or
                                        // marks no more pages on load-more, and then shows the
                                        // server message.
                                        switch (opType) {
                                            case 0:
                                                mRecyclerView.refreshComplete();
                                                break;
                                            case 2:
                                                mRecyclerView.setIsnomore(true);
                                                mAdapter.notifyDataSetChanged();
                                                break;
                                        }
                                        CommUtility.ShowMsgShort(PropertyAnnounceActivity.this, resultEntity.msg);
                                    }
                                }
                            });
                    break;
                }
                case CMD_GET_IMAGEURL: {
                    //有数据的情况，处理返回的数据，display
                    //有图片列表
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
                            // Walks temp backwards and inserts each item at index 0 so the batch
                            // keeps its order at the head: temp [A,B] onto [C] gives [B,C] and
                            // then [A,B,C].
                            for (int i = recordNum - 1; i >= 0; i--) {
                                mDatas.add(0, temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        case 2:
                            // Appends through CommUtility.mergeList and keeps the returned list as
                            // mDatas.
                            mDatas = CommUtility.mergeList(mDatas, temp);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                            break;
                    }
                    // Each merged result is saved under Property_AnnounceList in the LRU cache and
                    // the per-user database cache, which initView reads on the next start.
                    DataManager.lruCache.put("Property_AnnounceList",mDatas);
                    CacheDbManager.saveObject("Property_AnnounceList", DataManager.userEntity.id,
                            DataManager.userEntity.userSsoId, new Gson().toJson(mDatas));
                    break;
                }
                case CMD_DELETE_VOTE:{
                    // Deletes by the id carried in msg.arg1.
                    String delUrl = Constants.JSON_SERVICE_URL + "/user/announce/" + msg.arg1 + "/delete";
                    DataManager.getInst().deleteHttpRequestJsonClass(delUrl, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object arg) {
                            ResultEntity resultEntity = (ResultEntity) arg;
                            // Only code 0 reloads, from the first page. dealResult then runs
                            // for every code, success included.
                            switch (resultEntity.code) {
                                case 0:
                                    CommUtility.ShowMsgShort(context, "物业公告删除成功");
                                    opType = 0;
                                    curPage = 0;
                                    getUrl();
                                    break;
                            }
                            // Wraps the response in a Model so CommUtility.dealResult can act on
                            // its code and message.
                            Model<ResultEntity> model = new Model<>();
                            model.errCode = resultEntity.code;
                            model.errMsg = resultEntity.message;
                            model.data = resultEntity;
                            CommUtility.dealResult(context, model);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity resultEntity) {
                            // Only the message is shown; the list is left as it is.
                            CommUtility.ShowMsgShort(context, resultEntity.msg);
                        }
                    });
                    break;
                }
            }
        }
    };

    /**
     * The parameter temp is the STS entity, not the temp field. The method stores the credentials
     * and a new download client in DataManager, then for each FeedTO with non-null images builds a
     * fresh urlImage list with one ImageInfo per name. For example, images "a.jpg|b.jpg" gives two
     * entries. It changes and returns the list it receives.
     */
    private ArrayList<FeedTO> getImageOSSUrl(STSEntity temp, ArrayList<FeedTO> output) {
        DataManager.stsEntity = temp;
        DataManager.oss = OSSUtility.getOssStsDownload(DataManager.context, DataManager.stsEntity);
        int recordNum = output.size();
        for (int i = 0; i < recordNum; i++) {
            String noveltyImgs = output.get(i).images;
            if (noveltyImgs != null) {
                // The pipe is escaped because split takes a regular expression, and an unescaped |
                // would split between every character.
                String[] img = noveltyImgs.split("\\|");
                ArrayList<ImageInfo> arrayList = new ArrayList<>();
                int imgNum = img.length;
                output.get(i).urlImage=new ArrayList<>();
                for (int j = 0; j < imgNum; j++) {
                    ImageInfo im = CommUtility.getBusImageOSSUrl(output.get(i).userSsoId, img[j]);
                    output.get(i).urlImage.add(im);
                }
            }
        }
        return output;
    }

    /**
     * Fills one row from item: the date lines, title, text, image grid, and the delete and share
     * buttons.
     */
    private void convertView(Context context,ViewHolder holder,final FeedTO item,int position) {
        // The expanded or collapsed state is kept in the mCollapsedStatus field, so it survives
        // when a row is rebound.
        long publishTime = item.publishTime;

        // The first date label joins the weekday and HH:mm; the full timestamp goes in a separate
        // view.
        String week = CommUtility.getWeekOfDate(item.publishTime);
        String time = CommUtility.getDateFormatLong(item.publishTime, "HH:mm");
        String datetime = CommUtility.getDateFormatLong(item.publishTime, "yyyy-MM-dd HH:mm:ss");
        String weekTime = week + " " + time;
        holder.setText(R.id.announce_tv_date,weekTime);
        holder.setText(R.id.announce_tv_title,item.title);
        holder.setText(R.id.announce_tv_datetime,datetime);

        ImageView delete = holder.getView(R.id.announce_iv_delete);
        // Delete needs the delAnnounce permission. The else branch hides the button again because
        // rows are reused for other items.
        if (DataManager.userPermissionTO != null && DataManager.userPermissionTO.permissions != null
                && DataManager.userPermissionTO.permissions.contains("delAnnounce")) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PropertyAnnounceActivity.this);
                    builder.setTitle("删除")
                            .setMessage("确认删除吗?")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Sent only after the positive button is pressed; the negative
                                    // button just closes the dialog.
                                    Message message = mHandler.obtainMessage();
                                    message.what = CMD_DELETE_VOTE;
                                    message.arg1 = item.id;
                                    mHandler.sendMessage(message);
                                }
                            });
                    builder.show();
                }
            });
        }
        else {
            delete.setVisibility(View.GONE);
        }
        // Visibility is set in both branches so a reused row does not keep the previous item's
        // text block.
        if(!TextUtils.isEmpty(item.text)){
            LinearLayout ll = holder.getView(R.id.annouce_ll_content);
            ll.setVisibility(View.VISIBLE);
            ExpandableTextView expandableTextView = holder.getView(R.id.expand_text_view);
            expandableTextView.setText(item.text,mCollapsedStatus,position);
        }
        else {
            LinearLayout ll = holder.getView(R.id.annouce_ll_content);
            ll.setVisibility(View.GONE);
        }

        NineGridView nineGridView = holder.getView(R.id.announce_ngl_images);
        // The grid shows urlImage, which getImageOSSUrl built, whenever images is non-empty.
        if (!TextUtils.isEmpty(item.images)) {
            NineGridViewClickAdapter nineAdapter = new NineGridViewClickAdapter(context, item.urlImage);
            nineGridView.setAdapter(nineAdapter);
            nineGridView.setVisibility(View.VISIBLE);
        }
        else {
            nineGridView.setVisibility(View.GONE);
        }
        ImageView shareImageView = holder.getView(R.id.announce_iv_share);

        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String baseUrl = OSSUtility.getShareBaseUrl();
                // The share link is the base URL with source, user id, category 1, item id and app
                // version as query parameters.
                String targetUrl = String.format(baseUrl + "?source=%1$s&uid=%2$s&category=%3$s&id=%4$s&version=%5$s", "app_yzb", DataManager.userEntity.userSsoId, 1, item.id, AppUtils.getAppInfo(context).getVersionName());
                UMWeb shareContent = new UMWeb(targetUrl);
                shareContent.setTitle(item.title);
                UMImage image = new UMImage(context.getApplicationContext(),R.drawable.share_app_icon);
                shareContent.setThumb(image);
                shareContent.setDescription(item.text);
                Log.d("sharelog", "targetUrl:" + targetUrl);
                // Offers the two WEIXIN targets and reports the outcome to umShareListener.
                new ShareAction(PropertyAnnounceActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(shareContent).open();
            }
        });
    }

    /**
     * Creates the share listener when the activity object is built, before any share button can be
     * tapped. Errors and cancels show a toast, and a result is only logged.
     */
    public PropertyAnnounceActivity() {
        umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Log.d("UMShare", t.getMessage());
                Toast.makeText(PropertyAnnounceActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(PropertyAnnounceActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so the share flow can finish and call its listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With no thread mode given, EventBus delivers the event on the posting thread. Only events
     * with an empty type name and an OperateFeedTO of category 12 are handled. Type 1 with data
     * puts the item at the top; type 1 without data reloads page 0. Type 2 removes the first
     * element equal to the given FeedTO under FeedTO.equals.
     */
    @Subscribe
    public void onEventMainThread(ParamEvent e){
        String typeName = e.getTypeName();
        if (TextUtils.isEmpty(typeName)){
            OperateFeedTO operateFeedTO = (OperateFeedTO) e.getParam();
            if (operateFeedTO.category == 12){

                switch (operateFeedTO.type){
                    case 1:
                        if (operateFeedTO.data!=null){
                            mDatas.add(0,(FeedTO)operateFeedTO.data);
                            mAdapter.notifyItemInserted(1);
                            mRecyclerView.refreshComplete();
                        }
                        else {
                            opType=0;
                            curPage=0;
                            getUrl();
                        }
                        break;
                    case 2:
                        FeedTO feedTO =(FeedTO)operateFeedTO.data;
                        mDatas.remove(feedTO);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves mDatas through CacheManager before unregistering from EventBus.
        CacheManager.saveObject(this, mDatas, "Property_AnnounceList");
        EventBus.getDefault().unregister(this);
    }
}
