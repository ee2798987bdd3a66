/*
 * Shows a paged, pull-to-refresh list of feed posts whose server path, title bar and cache key are
 * picked by the integer given to newInstance; type 1 also adds a banner carousel, a shortcut grid
 * and three middle ad images above the list, plus a zone-switch popup and an unread badge. Network
 * work is routed through mHandler messages: getUrl builds the page URL and posts CMD_GET_FEED
 * (and, for type 1, four ad requests), the reply lands in temp, and CMD_GET_IMAGEURL merges temp
 * into mDatas according to opType before saveCacheDb stores the result. A list read back by
 * getCacheDb is shown first, so the screen is filled before the network page arrives. Like,
 * comment and zone-switch actions also pass through the handler, while EventBus events insert,
 * remove or update posts. opType, curPage, temp and curPosition are shared mutable state that each
 * callback reads as whatever was last written.
 */
package com.zaltarex.ui.Common;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.blankj.utilcode.utils.SPUtils;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.OSSUtility;
import com.zaltarex.ZaltaRexCache;
import com.zaltarex.adapter.DiscoveryGridAdapter;
import com.zaltarex.bean.AdvertTO;
import com.zaltarex.bean.FeedTO;
import com.zaltarex.bean.MineTO;
import com.zaltarex.bean.ModalTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.OperateFeedTO;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.PropertyTO;
import com.zaltarex.bean.QrCodeTO;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.bean.UserPermissionTO;
import com.zaltarex.bean.UserTO;
import com.zaltarex.cache.CacheDbManager;
import com.zaltarex.ui.AppTitleWebViewActivity;
import com.zaltarex.ui.Message.BellMessageActivity;
import com.zaltarex.ui.Mine.MineHouseActivity;
import com.zaltarex.ui.Property.AddRepairActivity;
import com.zaltarex.ui.Property.BluekeyActivity;
import com.zaltarex.ui.Property.PropertyMailActivity;
import com.zaltarex.ui.Property.PropertyPassportActivity;
import com.zaltarex.ui.Residence.AddNoveltyActivity;
import com.zaltarex.ui.Residence.FeedDetailActivity;
import com.zaltarex.widget.CustomPopWindow;
import com.zaltarex.widget.NineGridView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentFeedCommon#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentFeedCommon extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "feedType";//类别
    /**
     * Set to the hosting activity in onCreate and used later for toasts and for starting
     * activities from click handlers.
     */
    private Context context;
    /**
     * Zone picker popup, built anew on every title tap; the list item click handler dismisses it
     * through this field, so the field must be set before any item in the popup can be tapped.
     */
    private CustomPopWindow popWindow;
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_rl_title)
    RelativeLayout title_rl_title;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_iv_title_func)
    ImageView title_iv_title_func;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.title_iv_function)
    ImageView title_iv_function;
    @BindView(R.id.feed_common_titlebar)   //表扬 批评 建议的标题条
    LinearLayout feed_common_titlebar;
    /**
     * Adapter positions in this list count XRecyclerView's own refresh header first, then any
     * views added with addHeaderView. For that reason the click handlers subtract 1, or 4 for type
     * 1 with its three extra headers, to get an index into mDatas.
     */
    @BindView(R.id.fragment_feed_common_list)
    XRecyclerView mRecyclerView;
    @BindView(R.id.rtv_msg_tip)
    MsgView rtv_msg_tip;//未读消息数量的提示
    /**
     * Set by fillZoneList: it is true only when the user has no zones, and in that case a title
     * tap shows a message instead of opening the popup.
     */
    private boolean zoneSelected = false;

    private CommonAdapter<FeedTO> mAdapter;
    private List<View> popupViews = new ArrayList<View>();
    /**
     * Zone names in the same order as DataManager.userEntity.zones, so a popup position can be
     * used directly as an index into zones to find the id to switch to.
     */
    private List<String> zoneList = new ArrayList<String>();
    /**
     * The list handed to mAdapter at construction; every display change goes through this list
     * followed by a notify call.
     */
    private ArrayList<FeedTO> mDatas = new ArrayList<FeedTO>();
    /**
     * Holds the last page fetched from the server or read from the cache until CMD_GET_IMAGEURL
     * copies it into mDatas; getCacheDb and the feed callbacks both overwrite it.
     */
    private ArrayList<FeedTO> temp = new ArrayList<FeedTO>();
    /**
     * Zero-based page number placed in the request URL. It is -1 until the first load; refresh
     * sets it to 0, load more increments it, and a token failure during load more steps it back so
     * the same page is requested next time.
     */
    private Integer curPage = -1;
    /**
     * Index into mDatas of the post most recently opened or liked. The comment events in
     * onEventMainThread use it to find which post's totalComments to update.
     */
    private Integer curPosition = -1;
    /**
     * Each CMD_ constant is a msg.what value dispatched by mHandler's switch; the values must stay
     * distinct, or two requests would share one case.
     */
    public final int CMD_GET_FEED = 0;
    public final int CMD_LIKE_FEED = 1;
    public final int CMD_CANCELLIKE_FEED = 2;
    /**
     * Besides finishing a network load, this message is posted straight after a cache read,
     * because it only applies whatever is in temp using the current opType.
     */
    public final int CMD_GET_IMAGEURL = 3;
    private final int CMD_GET_BELL_MESSAGE = 16;
    public final int CMD_SAVE_IMAGE = 4;
    public final int CMD_SAVE_Thumbnail = 5;
    public final int CMD_GET_ADVERT = 6;
    public final int CMD_GET_ADVERT_MIDDLE = 7;
    public final int CMD_GET_ADVERT_APP = 8;
    public final int CMD_GET_ADVERT_SMART_LOCK = 9;//门锁广告信息
    public final int CMD_SWITCH_ZONE = 32;//切换小区操作
    /**
     * Base path chosen by initParam from the feed type. For a type initParam does not recognise it
     * stays empty, and getUrl then produces only the page and size segments.
     */
    private String urlHead = "";
    /**
     * Full page URL read by the CMD_GET_FEED case when the message is handled, so it must be
     * assigned before that message is posted; getUrl does both steps in that order.
     */
    private String urlString;
    /**
     * Load mode read when a page arrives: 0 replaces the list (refresh), 1 inserts the page at the
     * top, and 2 appends it (load more). The 204 and error handling also branch on this value.
     */
    private int opType;
    /**
     * Kept across view re-creation so that inflating, ButterKnife binding and EventBus
     * registration each happen only once per fragment instance.
     */
    private View rootView;
    /**
     * Becomes true when onCreateView hands back an already inflated rootView; onViewCreated then
     * skips rebuilding the headers, adapter and listeners a second time.
     */
    private boolean isInited = false;
    /**
     * Top carousel, created only for type 1 in initView; CMD_GET_ADVERT writes image URLs into it.
     */
    private BGABanner mBanner;
    private NineGridView nineGridView;
    /**
     * First splash ad from the last reply, kept in a field because the file download callback
     * reads its expireTime and afterClick after the request returns.
     */
    private AdvertTO appAd;
    /**
     * Banner ads in the same order as the image URLs given to mBanner, so a banner position also
     * indexes this list in the load and click callbacks.
     */
    private ArrayList<AdvertTO> mAdvertDatas = new ArrayList<AdvertTO>();
    /**
     * Middle ads from the last reply; the three image click handlers index it by list position 0,
     * 1 and 2.
     */
    private ArrayList<AdvertTO> mMiddleAdvertDatas = new ArrayList<AdvertTO>();
    /**
     * Third header for type 1, holding the three middle ad image views ads1 to ads3.
     */
    View middleAdsHeader;
    private ImageView ads1;
    private ImageView ads2;
    private ImageView ads3;
    private List<String> headerList = new ArrayList<String>();
    private long newestTime;
    private long finallyTime;
    /**
     * Kept in a field so the download callback can serialise it to JSON once the image file has
     * arrived.
     */
    private AdvertTO smartLockAd;
    /**
     * Feed type read from the arguments in onCreate. It selects the URL in initParam, the title
     * bar in initTitleBar, the cache key in saveCacheDb and getCacheDb, and whether the type 1
     * headers and extra requests exist.
     */
    private int mParam1;

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the fragment. Each case starts one request and handles its reply; queued messages
     * run one at a time in posting order.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Loading is two steps. First the page is fetched into temp. Then an OSS token is
                // fetched and image keys are turned into URLs. Only after that is CMD_GET_IMAGEURL
                // posted to merge temp into mDatas according to opType. A token failure is
                // logged and ends the spinner, and the page is not applied.
                case CMD_GET_FEED:
                    // The TypeToken tells the JSON layer to parse the body as a List of FeedTO;
                    // the result is then cast to ArrayList, which the rest of the class relies on.
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token,
                            new TypeToken<List<FeedTO>>() {
                            }.getType(),
                            new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    // The new page replaces temp at once but stays off screen
                                    // until its image keys have been resolved in the nested token
                                    // callback.
                                    temp = (ArrayList<FeedTO>) result;
                                    //获取图片OSS地址
                                    DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                                        @Override
                                        public void onSuccess(STSEntity sts) {
                                            // getImageOSSUrl fills avatarUrl and urlImage on each
                                            // post in place and returns the same list, which is
                                            // then applied by CMD_GET_IMAGEURL.
                                            temp = getImageOSSUrl(sts, temp);
                                            mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
                                        }

                                        @Override
                                        public void onFailure(ReturnStatusResultEntity Error) {
                                            Log.e("FragmentFeedCommon", Error.msg);
                                            // Only a load more has to be undone, because it had
                                            // already incremented curPage; a refresh had reset
                                            // curPage to 0, so it just stops the spinner.
                                            if (opType == 2) {
                                                curPage--;
                                                mRecyclerView.loadMoreComplete();
                                            } else {
                                                mRecyclerView.refreshComplete();
                                            }
                                        }
                                    });

                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    // HTTP 204 is treated as an empty page. On refresh any shown
                                    // posts are cleared, and on load more the list is flagged as
                                    // having no more pages. With opType 1, neither inner switch
                                    // matches.
                                    switch (error.httpCode) {
                                        case 204:
                                            switch (opType) {
                                                case 0://刷新
                                                    if (mDatas.size() > 0) {
                                                        mDatas.clear();
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                    mRecyclerView.refreshComplete();
                                                    break;
                                                case 2://加载更多
                                                    mRecyclerView.setIsnomore(true);
                                                    mAdapter.notifyDataSetChanged();
                                                    break;
                                            }
                                            break;
                                        // Other errors end the refresh spinner or set the no-more
                                        // flag in the same way as a 204, but the list is kept and
                                        // the server message is shown.
                                        default:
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
                                            break;
                                    }
                                }
                            });
                    break;
                case CMD_LIKE_FEED://用户点赞
                    // arg1 carries the post id that the like button handler put on the message.
                    int id = msg.arg1;
                    String likeUrlString = Constants.JSON_SERVICE_URL + "/user/feed/" + id + "/like";
                    DataManager.getInst().getHttpRequestJsonType(likeUrlString, DataManager.userEntity.token,
                            new TypeToken<Model<FeedTO>>() {
                            }.getType(),
                            new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    // errCode 0 means the server accepted the like; model.data is
                                    // the server's updated post, and dealLikes copies its counts
                                    // into the list.
                                    Model<FeedTO> model = (Model<FeedTO>) result;
                                    switch (model.errCode) {
                                        case 0:
                                            //点赞成功
                                            dealLikes(model.data, 1);
                                            break;
                                        default:
                                            //点赞不成功或失败
                                            dealLikes(DataManager.curFeedTO, 2);
                                            CommUtility.dealResult(getActivity(), model);
                                            break;
                                    }
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    dealLikes(DataManager.curFeedTO, 2);
                                    CommUtility.ShowMsgShort(getActivity(), error.msg);
                                }
                            });
                    break;
                case CMD_CANCELLIKE_FEED://用户取消点赞
                    // Reuses the local variables declared in the like case, because all cases of a
                    // switch share one scope.
                    id = msg.arg1;
                    likeUrlString = Constants.JSON_SERVICE_URL + "/user/feed/" + id + "/cancelLike";
                    DataManager.getInst().getHttpRequestJsonType(likeUrlString, DataManager.userEntity.token,
                            new TypeToken<Model<FeedTO>>() {
                            }.getType(),
                            new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    Model<FeedTO> model = (Model<FeedTO>) result;
                                    switch (model.errCode) {
                                        case 0:
                                            //取消点赞成功
                                            dealLikes(model.data, 3);
                                            break;
                                        default:
                                            //取消点赞不成功或失败
                                            dealLikes(DataManager.curFeedTO, 4);
                                            CommUtility.dealResult(getActivity(), model);
                                            break;
                                    }
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    dealLikes(DataManager.curFeedTO, 4);
                                    CommUtility.ShowMsgShort(getActivity(), error.msg);
                                }
                            });
                    break;
                case CMD_GET_IMAGEURL://获取图片URL地址后更新列表
                    // recordNum is taken from temp, which holds either the network page or the
                    // list loaded by getCacheDb.
                    int recordNum = temp.size();
                    switch (opType) {
                        case 0://刷新
                            // Refresh replaces the whole list. An empty temp therefore empties the
                            // screen, and a 204 reply takes the separate path above.
                            mDatas.clear();
                            for (int i = 0; i < recordNum; i++) {
                                mDatas.add(temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        case 1://插入到列表头部
                            // Walking backwards while inserting at index 0 keeps the page in its
                            // own order at the top: temp [A, B, C] over mDatas [X] inserts C, then
                            // B, then A, which gives [A, B, C, X].
                            for (int i = recordNum - 1; i >= 0; i--) {
                                mDatas.add(0, temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        case 2://加载更多
                            // Load more appends through mergeList, whose result becomes mDatas.
                            mDatas = CommUtility.mergeList(mDatas, temp);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                            break;
                    }
                    // Persists after every merge, including the one that follows a cache read, so
                    // the stored copy always matches the screen.
                    saveCacheDb();
                    break;
                case CMD_GET_ADVERT: //获取广告图片
                    // Carousel ads for type 1. On success the URL list is rebuilt from
                    // mAdvertDatas, so banner positions stay aligned with that list.
                    String advertUrl = Constants.JSON_SERVICE_URL + "/zone/ads/a";
                    DataManager.getInst().getHttpRequestJsonType(advertUrl, DataManager.userEntity.token,
                            new TypeToken<List<AdvertTO>>() {
                            }.getType(), new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    mAdvertDatas = (ArrayList<AdvertTO>) result;
                                    //执行轮播图操作
                                    ArrayList<String> list = new ArrayList<String>();
                                    for (int i = 0; i < mAdvertDatas.size(); i++) {
                                        // Each ad is turned into an image URL by
                                        // CommUtility.getAdvertImageOSSUrl, in list order, so
                                        // index i in the banner matches mAdvertDatas index i.
                                        list.add(CommUtility.getAdvertImageOSSUrl(mAdvertDatas.get(i)));
                                    }
                                    mBanner.setData(list, null);
                                    //先使用内存缓存结果
                                    DataManager.lruCache.put("Advert_List", mAdvertDatas);
                                    //再缓存数据到本地的数据库中
                                    CacheDbManager.<FeedTO>saveObject("Advert_List", DataManager.userEntity.id, DataManager.userEntity.userSsoId, new Gson().toJson(mAdvertDatas));
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    CommUtility.ShowMsgShort(DataManager.context, error.msg);
                                }
                            });
                    break;
                case CMD_GET_ADVERT_MIDDLE: //获取广告图片a01  中间广告图
                    // Middle ads for type 1. They are shown only when exactly three arrive, and
                    // the rest of the slot handling depends on how many come back.
                    String advertMiddleUrl = Constants.JSON_SERVICE_URL + "/zone/ads/a01";
                    DataManager.getInst().getHttpRequestJsonType(advertMiddleUrl, DataManager.userEntity.token,
                            new TypeToken<List<AdvertTO>>() {
                            }.getType(), new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    mMiddleAdvertDatas = (ArrayList<AdvertTO>) result;
                                    if (null != mMiddleAdvertDatas) {
                                        // With exactly three ads, each image goes to the view
                                        // matching its priority (1 to ads1, 2 to ads2, 3 to ads3);
                                        // any other priority is skipped. With two ads, ads2 and
                                        // ads3 are hidden and no image is loaded. With more than
                                        // three, nothing changes.
                                        if (mMiddleAdvertDatas.size() == 3) {
                                            for (AdvertTO mMiddleAdvertData : mMiddleAdvertDatas) {
                                                switch (mMiddleAdvertData.priority) {
                                                    case 1:
                                                        ImageLoader.getInstance().displayImage(mMiddleAdvertData.image, ads1, CommUtility.defaultOptions);
                                                        break;
                                                    case 2:
                                                        ImageLoader.getInstance().displayImage(mMiddleAdvertData.image, ads2, CommUtility.defaultOptions);
                                                        break;
                                                    case 3:
                                                        ImageLoader.getInstance().displayImage(mMiddleAdvertData.image, ads3, CommUtility.defaultOptions);
                                                        break;
                                                }
                                            }
                                        } else if (mMiddleAdvertDatas.size() < 3) {
                                            ads2.setVisibility(View.GONE);
                                            ads3.setVisibility(View.GONE);
                                        }
                                    }
                                    //先使用内存缓存结果
                                    DataManager.lruCache.put("Middle_Advert_List", mMiddleAdvertDatas);
                                    //再缓存数据到本地的数据库中
                                    CacheDbManager.<FeedTO>saveObject("Middle_Advert_List", DataManager.userEntity.id, DataManager.userEntity.userSsoId, new Gson().toJson(mMiddleAdvertDatas));
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    CommUtility.ShowMsgShort(DataManager.context, error.msg);
                                }
                            });
                    break;
                case CMD_GET_ADVERT_APP://闪屏广告

                    // Splash ad. Only the first entry of the reply is used; its image is
                    // downloaded, and the file URI, expiry time and click target are stored in the
                    // "login" preferences.
                    String advertAppUrl = Constants.JSON_SERVICE_URL + "/zone/ads/z";
                    DataManager.getInst().getHttpRequestJsonType(advertAppUrl, DataManager.userEntity.token,
                            new TypeToken<List<AdvertTO>>() {
                            }.getType(), new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    if (result != null) {
                                        if (((ArrayList<AdvertTO>) result).size() > 0) {
                                            appAd = ((ArrayList<AdvertTO>) result).get(0);
                                            // OkHttpUtils with a FileCallback downloads the image
                                            // to a file and reports the saved File on success; the
                                            // preferences are only written once that file exists.
                                            OkHttpUtils.get(appAd.image).execute(new FileCallback() {
                                                @Override
                                                public void onSuccess(File file, Call call, Response response) {
                                                    SPUtils spUtils = new SPUtils(DataManager.context, "login");
                                                    spUtils.putString("image", file.toURI().toString());//存储图片
                                                    spUtils.putLong("expireTime", appAd.expireTime);//存储过期时间
                                                    spUtils.putString("afterClick", appAd.afterClick);
                                                }

                                                @Override
                                                public void onError(Call call, Response response, Exception e) {
                                                    super.onError(call, response, e);
                                                    Log.e("levi", "onError: " + response + e);
                                                }
                                            });

                                        }
                                    }


                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    CommUtility.ShowMsgShort(DataManager.context, error.msg);
                                }
                            });

                    break;
                case CMD_GET_ADVERT_SMART_LOCK://智能门锁广告

                    // Smart lock ad, handled like the splash ad, except that after a successful
                    // download only the ad itself is stored as JSON in the "login" preferences,
                    // and the file path is not stored.
                    String advertSmartLockUrl = Constants.JSON_SERVICE_URL + "/zone/ads/b09";
                    DataManager.getInst().getHttpRequestJsonType(advertSmartLockUrl, DataManager.userEntity.token,
                            new TypeToken<List<AdvertTO>>() {
                            }.getType(), new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    if (result != null) {
                                        if (((ArrayList<AdvertTO>) result).size() > 0) {
                                            smartLockAd = ((ArrayList<AdvertTO>) result).get(0);
                                            OkHttpUtils.get(smartLockAd.image).execute(new FileCallback() {
                                                @Override
                                                public void onSuccess(File file, Call call, Response response) {
                                                    SPUtils spUtils = new SPUtils(DataManager.context, "login");
                                                    spUtils.putString("smartLockAds", new Gson().toJson(smartLockAd));
                                                }

                                                @Override
                                                public void onError(Call call, Response response, Exception e) {
                                                    super.onError(call, response, e);
                                                    Log.e("levi", "onError: " + response + e);
                                                }
                                            });

                                        }
                                    }


                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    CommUtility.ShowMsgShort(DataManager.context, error.msg);
                                }
                            });

                    break;
                case CMD_GET_BELL_MESSAGE://铃铛消息
                    // Unread bell count for type 1. The reply is parsed into one ResultEntity
                    // class rather than a generic type.
                    String messageUrl = Constants.JSON_SERVICE_URL + "/message/alert";
                    DataManager.getInst().getHttpRequestJsonClass(messageUrl, DataManager.userEntity.token,
                            ResultEntity.class,
                            new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    ResultEntity resultEntity = (ResultEntity) result;
                                    // additional must hold a decimal integer string;
                                    // Integer.valueOf throws NumberFormatException on null or
                                    // non-numeric text.
                                    int num = Integer.valueOf(resultEntity.additional);
                                    // The badge is made visible and filled only for a positive
                                    // count; a zero count leaves the badge as it already was.
                                    if (num > 0) {
                                        rtv_msg_tip.setVisibility(View.VISIBLE);
                                        UnreadMsgUtils.show(rtv_msg_tip, num);
                                    }
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    CommUtility.ShowMsgShort(getActivity(), error.msg);
                                }
                            });
                    break;
                case CMD_SWITCH_ZONE://切换小区
                    // The target zone id arrives in arg1 from the popup item click and is placed
                    // in the URL path.
                    String zoneUrl = Constants.JSON_SERVICE_URL + "/user/zone/switch/" + msg.arg1;
                    // Copied into a final local so the callback can store it once the switch
                    // succeeds.
                    final int zoneId = msg.arg1;
                    DataManager.getInst().getHttpRequestJsonType(zoneUrl, DataManager.userEntity.token,
                            new TypeToken<Model<UserTO>>() {
                            }.getType(), new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    Model<UserTO> userTOModel = (Model<UserTO>) result;
                                    // On errCode 0 the session-wide state in DataManager is
                                    // replaced: the user, the zone id, the default house picked
                                    // from the user's houses, and the zone and user profiles
                                    // parsed from their JSON strings.
                                    if (userTOModel.errCode == 0) {
                                        //切换成功
                                        DataManager.userEntity = userTOModel.data;
                                        DataManager.zoneId = zoneId;
                                        DataManager.curHouseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
                                        DataManager.modalTO = new Gson().fromJson(DataManager.userEntity.zoneProfile, ModalTO.class);
                                        DataManager.userPermissionTO = new Gson().fromJson(DataManager.userEntity.userProfile, UserPermissionTO.class);
                                        // The new user is saved as JSON in the "login" preferences
                                        // so that the switched zone is kept in storage.
                                        SPUtils spUtils = new SPUtils(DataManager.context, "login");
                                        spUtils.putString("user", new Gson().toJson(userTOModel.data));
                                        //切换小区成功后需要清空缓存
                                        CacheDbManager.deleteCache();
                                        //刷新小区信息
                                        opType = 0;
                                        // Resets to the first page in refresh mode; getUrl then
                                        // posts the feed request and, for type 1, the ad requests,
                                        // so the new zone's ads load too.
                                        curPage = 0;
                                        getUrl();
                                        mRecyclerView.scrollToPosition(0);
                                        mRecyclerView.refreshDrawableState();

                                        // A short bounce on the list: translationY goes 0 to 200
                                        // px and back to 0 over 500 ms.
                                        ObjectAnimator animator = ObjectAnimator.ofFloat(mRecyclerView, "translationY", 0.0f, 200f, 0.0f);
                                        animator.setDuration(500);
                                        animator.start();
                                        CommUtility.ShowMsgShort(context, "切换成功");
                                        // Announces the switch on EventBus with typeName
                                        // "switchZone" and an empty MineTO payload for other
                                        // subscribers.
                                        EventBus.getDefault().post(new ParamEvent<MineTO>("switchZone", new MineTO()));
                                    } else {
                                        // The popup click had already put the chosen name in the
                                        // title, so a rejected switch restores the current zone's
                                        // name and the collapsed arrow icon.
                                        title_iv_title_func.setImageResource(R.mipmap.drop_down_unselected_icon);
                                        title_tv_title.setText(DataManager.userEntity.zone.name);
                                        CommUtility.ShowMsgShort(getActivity(), "切换失败，稍后再试");
                                    }
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    // Network failure restores the title in the same way and shows
                                    // the error text.
                                    title_tv_title.setText(DataManager.userEntity.zone.name);
                                    CommUtility.ShowMsgShort(DataManager.context, error.msg);
                                }
                            });
                    break;
            }
        }
    };

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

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
            Log.d("UMShare", t.getMessage());
            Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Stores the token globally and rebuilds the shared DataManager.oss download client from it,
     * then, for each post, resolves the avatar key and every image key into URLs. Example: images
     * "a.jpg|b.jpg" gives urlImage with two ImageInfo entries. A post with empty images keeps
     * whatever urlImage it already had.
     */
    private ArrayList<FeedTO> getImageOSSUrl(STSEntity sts, ArrayList<FeedTO> list) {
        DataManager.stsEntity = sts;

        DataManager.oss = OSSUtility.getOssStsDownload(DataManager.context, DataManager.stsEntity);

        int recordNum = list.size();
        for (int i = 0; i < recordNum; i++) {
            String avatar = list.get(i).avatar;
            list.get(i).avatarUrl = CommUtility.getImageOSSUrl(list.get(i).userSsoId, avatar);

            String FEEDImgs = list.get(i).images;
            if (!TextUtils.isEmpty(FEEDImgs)) {
                // split takes a regular expression, where a bare | means alternation, so it is
                // escaped to split on the literal pipe.
                String[] img = FEEDImgs.split("\\|");
                ArrayList<String> resourceKeys = new ArrayList<String>();
                int imgNum = img.length;
                list.get(i).urlImage = new ArrayList<ImageInfo>();
                for (int j = 0; j < imgNum; j++) {
                    ImageInfo info = CommUtility.getBusImageOSSUrl(list.get(i).userSsoId, img[j]);
                    list.get(i).urlImage.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Syncs one post after a like or unlike reply: finds it in mDatas by id, copies totalLikes and
     * like, and updates the row if it is on screen. type 1 is like success, 2 like failure, 3
     * unlike success, 4 unlike failure.
     */
    private void dealLikes(FeedTO feedTO, int type) {

        Integer index = -1;

        // A negative index means the post is no longer in mDatas, for example after a refresh
        // replaced the list, and then nothing is updated.
        index = CommUtility.getPosition(mDatas, feedTO.id);
        if (index < 0) {
            return;
        }
        Integer position;
        // Turns the data index into an adapter position by adding back the header count the click
        // handlers subtract: index 0 is position 4 for type 1 and position 1 otherwise.
        if (mParam1 == 1) {//我的邻居汇
            position = index + 4;
        } else {
            position = index + 1;
        }

        // t is the list element itself, so the two assignments already change mDatas; the set
        // calls below store the same object again.
        FeedTO t = mDatas.get(index);
        t.totalLikes = feedTO.totalLikes;
        t.like = feedTO.like;

        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so every
        // view update below is guarded, while the data changes still apply.
        ViewHolder viewHolder = ((ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position)); //此处即使不对列表中的数据进行修改，也需要进行赞数量和按钮的修改
        // The success cases fix the like flag on the data and leave the icon as the click set it.
        // The failure cases leave the data as copied and put back the icon from before the click.
        switch (type) {
            case 1://点赞成功
                t.like = true;
                mDatas.set(index, t);
                break;
            case 2://点赞不成功或失败
                if (viewHolder != null) {
                    viewHolder.setImageResource(R.id.feed_common_iv_likeimg, R.drawable.support_normal);
                }
                break;
            case 3://取消点赞成功
                t.like = false;
                mDatas.set(index, t);
                break;
            case 4://取消点赞不成功或失败
                if (viewHolder != null) {
                    viewHolder.setImageResource(R.id.feed_common_iv_likeimg, R.drawable.support_highlight);
                }
                break;
        }
        //列表项不在屏幕上时没有对应的ViewHolder
        if (viewHolder != null) {
            // Always writes the count from feedTO. After a failure that is curFeedTO's unchanged
            // count, which undoes the optimistic plus or minus one.
            viewHolder.setText(R.id.feed_common_tv_likenum, String.valueOf(feedTO.totalLikes));
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param type Parameter 1.
     * @return A new instance of fragment FragmentFeedCommon.
     */
    public static FragmentFeedCommon newInstance(Integer type) {
        // The type goes into the arguments Bundle rather than a field, so onCreate can read it
        // again after the system recreates the fragment with the empty constructor.
        FragmentFeedCommon fragment = new FragmentFeedCommon();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, type);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentFeedCommon() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null here because onCreate runs while the fragment is attached.
        context = getActivity();
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, and 0 matches no case in initParam,
            // initTitleBar or saveCacheDb.
            mParam1 = getArguments().getInt(ARG_PARAM1);
            initParam(mParam1);

        }
        // Keeps the soft keyboard hidden when the hosting window gets focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initParam(int param) {
        // Picks the list path for each feed type. Types 1 and 21 share one path, and getUrl
        // appends the page and the size.
        switch (param) {
            case 1://新鲜事
                urlHead = Constants.JSON_SERVICE_URL + "/zone/feed/1/list/";
                break;
            case 21://小区新鲜事
                urlHead = Constants.JSON_SERVICE_URL + "/zone/feed/1/list/";
                break;
            case 14://物业表扬
                urlHead = Constants.JSON_SERVICE_URL + "/zone/feed/2/list/";
                break;
            case 15://物业批评
                urlHead = Constants.JSON_SERVICE_URL + "/zone/feed/3/list/";
                break;
            case 16://物业建议
                urlHead = Constants.JSON_SERVICE_URL + "/zone/feed/4/list/";
                break;
            case 45://我的新鲜事
                urlHead = Constants.JSON_SERVICE_URL + "/user/fresh/";
                break;
            default:
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // On first creation this inflates the layout, binds the @BindView fields and registers for
        // EventBus once. onDestroy unregisters, which balances this single registration.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_feed_common, null);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
        } else {
            // A second onCreateView means the view survived, for example while the fragment was
            // detached. Marking it initialised stops onViewCreated from adding headers and
            // adapters again.
            isInited = true;
        }

        // A view may have only one parent, and a reused rootView may still be attached to its old
        // container, so it is detached before being returned to be added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 设置标题头
     *
     * @param param
     */
    private void initTitleBar(int param) {
        // Called from onViewCreated and again from every onStart. For type 1 the bell count is
        // therefore requested again each time the fragment starts. Unrecognised types leave the
        // title bar as laid out.
        switch (param) {
            case 1:
                //标题头部
                feed_common_titlebar.setVisibility(View.VISIBLE);
                title_iv_title_func.setVisibility(View.VISIBLE);//切换小区图标显示出来

                if (null != DataManager.userEntity && null != DataManager.userEntity.zone) {
                    title_tv_title.setText(DataManager.userEntity.zone.name);//设置现在小区名
                }
                title_iv_back.setVisibility(View.VISIBLE);
                title_iv_back.setImageResource(R.mipmap.bell);

                // Asks mHandler to fetch the unread count, which CMD_GET_BELL_MESSAGE shows on
                // rtv_msg_tip when it is positive.
                mHandler.sendEmptyMessage(CMD_GET_BELL_MESSAGE);//请求铃铛消息
                break;

            case 14:
                feed_common_titlebar.setVisibility(View.VISIBLE);
                title_iv_back.setVisibility(View.VISIBLE);
                title_tv_back.setVisibility(View.VISIBLE);
                title_tv_back.setText(R.string.main_tab2);//我的
                title_tv_title.setText("表扬物业");
                title_iv_function.setVisibility(View.VISIBLE);
                // Types 14, 15, 16 and 45 all get the add button through setFunction.
                setFunction();
                break;
            case 15:
                feed_common_titlebar.setVisibility(View.VISIBLE);
                title_iv_back.setVisibility(View.VISIBLE);
                title_tv_back.setVisibility(View.VISIBLE);
                title_tv_back.setText(R.string.main_tab2);//我的
                title_tv_title.setText("批评物业");
                title_iv_function.setVisibility(View.VISIBLE);
                setFunction();
                break;
            case 16:
                feed_common_titlebar.setVisibility(View.VISIBLE);
                title_iv_back.setVisibility(View.VISIBLE);
                title_tv_back.setVisibility(View.VISIBLE);
                title_tv_back.setText(R.string.main_tab2);//我的
                title_tv_title.setText(DataManager.context.getResources().getString(R.string.property_suggest));//物业建议
                title_iv_function.setVisibility(View.VISIBLE);
                setFunction();
                break;
            case 45:
                feed_common_titlebar.setVisibility(View.VISIBLE);
                title_iv_back.setVisibility(View.VISIBLE);
                title_tv_back.setVisibility(View.VISIBLE);
                title_tv_back.setText("我的");
                title_tv_title.setText("新鲜事");
                title_iv_function.setVisibility(View.VISIBLE);
                setFunction();
                break;
            default:
                break;
        }

    }

    /**
     * The add button opens AddNoveltyActivity with this fragment's type as "category".
     * onEventMainThread only handles OperateFeedTO events whose category equals mParam1.
     */
    private void setFunction() {
        title_iv_function.setImageResource(R.drawable.add_normalbak);
        title_iv_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddNoveltyActivity.class);
                intent.putExtra("category", mParam1);
                startActivity(intent);
            }
        });
    }

    /**
     * 填充小区名字
     */
    private void fillZoneList() {
        // Rebuilds the names from DataManager.userEntity.zones, which must be non-null here; it is
        // also called again after a MineTO event.
        int num = DataManager.userEntity.zones.size();
        zoneList.clear();
        for (int i = 0; i < num; i++) {
            zoneList.add(DataManager.userEntity.zones.get(i).name);
        }
        // An empty zone list disables the popup through zoneSelected.
        if (zoneList.size() == 0)
            zoneSelected = true;
        else
            zoneSelected = false;
    }

    /**
     * 公共布局接口
     *
     * @param param
     */
    private void initView(int param) {
        // Builds the list in a fixed order: zone names, layout manager and refresh styling, the
        // type 1 headers, the adapter and listeners, the cached list, then the first network page.
        fillZoneList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // For type 1 three headers are added in order (banner, shortcut grid, middle ads).
        // Together with the refresh header, data rows therefore start at adapter position 4.
        if ((1 == param)) {
            View advertHeader = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header, mRecyclerView, false);
            mBanner = (BGABanner) advertHeader.findViewById(R.id.banner);
            //处于恢复状态
            ArrayList<AdvertTO> advertTemp = (ArrayList<AdvertTO>) DataManager.lruCache.get("Advert_List");
            if (advertTemp == null) {
                if (CacheDbManager.isExistDataCache(DataManager.userEntity.userSsoId, "Advert_List")) {
                    ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Advert_List");
                    advertTemp = null;
                    if (zaltaRexCache != null) {
                        try {
                            // A parse failure is caught, leaving advertTemp null, so the banner
                            // simply starts empty.
                            advertTemp = (ArrayList<AdvertTO>) new Gson().fromJson(zaltaRexCache.getContent(), new TypeToken<List<AdvertTO>>() {
                            }.getType());
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // For each cached ad, the entry stored under "advertto" plus its id is read back, and
            // its content string is passed to the banner as an image source; ads with no stored
            // entry are skipped.
            if (advertTemp != null) {
                List<String> temp = new ArrayList<String>();
                for (int i = 0; i < advertTemp.size(); i++) {
                    String key = "advertto" + advertTemp.get(i).id;
                    ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, key);
                    if (zaltaRexCache != null) {
                        temp.add(zaltaRexCache.getContent());
                    }
                }
                // This temp is a local list that hides the field temp, so the feed data waiting in
                // the field is left alone.
                if (temp != null && temp.size() > 0) {
                    mBanner.setData(temp, null);
                }
            }

            // Each banner cell loads its model as an image URL. Once loaded, the bitmap is saved
            // under "advertto" plus the id of the ad at the same position, which is the key read
            // back above on the next start.
            mBanner.setAdapter(new BGABanner.Adapter() {
                @Override
                public void fillBannerItem(BGABanner banner, View view, Object model, final int position) {
                    ImageView imageView = (ImageView) view;
                    ImageLoader.getInstance().displayImage(String.valueOf(model), imageView, CommUtility.defaultOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if (mAdvertDatas != null && mAdvertDatas.size() > 0) {
                                AdvertTO advertTO = mAdvertDatas.get(position);
                                String key = "advertto" + advertTO.id;
                                CommUtility.saveImageCache(key, loadedImage);
                            }
                        }
                    });
                }
            });
            mBanner.setOnItemClickListener(new BGABanner.OnItemClickListener() {
                @Override
                public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                    if (mAdvertDatas != null && mAdvertDatas.size() > 0) {
                        AdvertTO advertTO = mAdvertDatas.get(position);
                        if (!TextUtils.isEmpty(advertTO.afterClick)) {
                            if (advertTO.afterClick.length() < 4) {
                                CommUtility.openActivity(getActivity(), advertTO.afterClick);
                            } else {
                                if (advertTO.afterClick.indexOf("http://") == 0) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri uri = Uri.parse(advertTO.afterClick);
                                    intent.setData(uri);
                                    getContext().startActivity(intent);
                                }
                            }
                        }
                    }
                }
            });
            // First header added, so it sits directly below the refresh header.
            mRecyclerView.addHeaderView(advertHeader);

            //快捷功能入口
            View functionHeader = LayoutInflater.from(getActivity()).inflate(R.layout.layout_discoverty_function, mRecyclerView, false);

            // Eight shortcut entries. Each code set here must also appear as a case in the grid's
            // click switch below, or tapping that cell does nothing.
            ArrayList<PropertyTO> list = new ArrayList<>();

            PropertyTO propertyTO = new PropertyTO();
            propertyTO.code = "f01";
            propertyTO.title = DataManager.context.getResources().getString(R.string.redPacket);//红包
            propertyTO.drawable = R.drawable.red_packet;
            list.add(propertyTO);

            PropertyTO propertyTO1 = new PropertyTO();
            propertyTO1.code = "b09";
            propertyTO1.title = "手机开门";
            propertyTO1.drawable = R.drawable.property_bluetooth;
            list.add(propertyTO1);

            PropertyTO propertyTO2 = new PropertyTO();
            propertyTO2.code = "b19";
            propertyTO2.title = "园区超市";
            propertyTO2.drawable = R.drawable.property_super_market;
            list.add(propertyTO2);


            PropertyTO propertyTO3 = new PropertyTO();
            propertyTO3.code = "b16";
            propertyTO3.title = "送水";
            propertyTO3.drawable = R.drawable.property_deliver_water;
            list.add(propertyTO3);

            PropertyTO propertyTO6 = new PropertyTO();
            propertyTO6.code = "b12";
            propertyTO6.title = DataManager.context.getResources().getString(R.string.mine_car);//洗车
            propertyTO6.drawable = R.drawable.property_carkeeping;
            list.add(propertyTO6);

            PropertyTO propertyTO7 = new PropertyTO();
            propertyTO7.code = "b13";
            propertyTO7.title = "共享车位";
            propertyTO7.drawable = R.drawable.property_share_parking;
            list.add(propertyTO7);

            PropertyTO propertyTO8 = new PropertyTO();
            propertyTO8.code = "b03";
            propertyTO8.title = DataManager.context.getResources().getString(R.string.property_visit);//访客
            propertyTO8.drawable = R.drawable.visitors_normal;
            list.add(propertyTO8);

            PropertyTO propertyTO9 = new PropertyTO();
            propertyTO9.code = "b01";
            propertyTO9.title = DataManager.context.getResources().getString(R.string.property_repair);//维修
            propertyTO9.drawable = R.drawable.repair_normal;
            list.add(propertyTO9);


            nineGridView = (NineGridView) functionHeader.findViewById(R.id.discovery_gridview);
            nineGridView.setAdapter(new DiscoveryGridAdapter(getActivity(), list));
            // The column count is half the entry count, so the eight entries fill 4 columns in 2
            // rows.
            nineGridView.setNumColumns(list.size() / 2);

            nineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    //根据功能编码区分跳转
                    TextView tvCode = (TextView) view.findViewById(R.id.tv_code);
                    String code = String.valueOf(tvCode.getText());
                    Intent intent;
                    // Most codes first check CommUtility.isModalPermission for the current zone
                    // and show a message when the feature is off; b19 and b16 post a link event
                    // without that check.
                    switch (code) {
                        case "b01":
                            //维修
                            if (CommUtility.isModalPermission("b01")) {
                                intent = new Intent(getActivity(), AddRepairActivity.class);
                                intent.putExtra("category", 2);
                                startActivity(intent);
                            } else {
                                CommUtility.ShowMsgShort(getActivity(), "本小区暂未开放此功能");
                            }

                            break;
                        case "b03":
                            //访客
                            if (CommUtility.isModalPermission("b03")) {
                                intent = new Intent(getActivity(), PropertyPassportActivity.class);
                                intent.putExtra("category", 3);
                                startActivity(intent);
                            } else {
                                CommUtility.ShowMsgShort(getActivity(), "本小区暂未开放此功能");
                            }
                            break;
                        case "b06":
                            //快递
                            if (CommUtility.isModalPermission("b06")) {
                                intent = new Intent(getActivity(), PropertyMailActivity.class);
                                intent.putExtra("category", 4);
                                startActivity(intent);
                            } else {
                                CommUtility.ShowMsgShort(getActivity(), "本小区暂未开放此功能");
                            }
                            break;
                        case "c02":
                            //投票
                            if (CommUtility.isModalPermission("c02")) {
                                intent = new Intent(getActivity(), ProposalActivity.class);
                                intent.putExtra("category", 5);
                                startActivity(intent);
                            } else {
                                CommUtility.ShowMsgShort(getActivity(), "本小区暂未开放此功能");
                            }
                            break;
                        case "f01":
                            //红包
                            if (CommUtility.isModalPermission("f01")) {
                                //需要判断下房屋状态
                                if (null == DataManager.curHouseTO) {
                                    context.startActivity(new Intent(context, MineHouseActivity.class));
                                } else {
                                    if (DataManager.curHouseTO != null && DataManager.curHouseTO.status != null && DataManager.curHouseTO.status == 1) {
                                        if (CommUtility.judgePrivillage(context)) {
                                            intent = new Intent(getActivity(), RedPacket.class);
                                            startActivity(intent);
                                        }
                                    } else if (DataManager.curHouseTO.status != null && DataManager.curHouseTO.status == 2) {
                                        CommUtility.ShowMsgShort(context, "已提交房产证，正在验证中");
                                    } else if (DataManager.curHouseTO.status != null && DataManager.curHouseTO.status == 4) {
                                        CommUtility.ShowMsgShort(context, "已提交业主信息，正在验证中");
                                    } else {
                                        CommUtility.ShowMsgShort(context, "请添加房屋并验证业主身份");
                                        context.startActivity(new Intent(context, MineHouseActivity.class));
                                    }
                                }


                            } else {
                                CommUtility.ShowMsgShort(getActivity(), "本小区暂未开放此功能");
                            }
                            break;
                        case "b09":
                            //手机开门
                            //设置蓝牙开门
                            if (CommUtility.isModalPermission("b09")) {
                                // API level 18 is where Android added Bluetooth Low Energy, so
                                // older devices are told that phone unlock is not supported.
                                if (Build.VERSION.SDK_INT < 18) {
                                    CommUtility.ShowMsgShort(getContext(), "此手机蓝牙型号不支持手机开门");
                                } else {
                                    intent = new Intent(getActivity(), BluekeyActivity.class);
                                    startActivity(intent);
                                }

                            } else {
                                CommUtility.ShowMsgShort(getActivity(), "本小区暂未开放此功能");
                            }
                            break;
                        case "b12":
                            //洗车
                            if (CommUtility.isModalPermission("b12")) {
                                intent = new Intent(getActivity(), AppTitleWebViewActivity.class);
                                intent.putExtra("webView", "mine_car");
                                startActivity(intent);
                            } else {
                                CommUtility.ShowMsgShort(getActivity(), "本小区暂未开放此功能");
                            }
                            break;
                        case "b14":
                        case "b18":
                            CommUtility.ShowMsgShort(getActivity(), "测试中敬请期待");
                            break;
                        // Market and water delivery do not open a screen here; they post a
                        // "shopScheme" event carrying a link string for an EventBus subscriber to
                        // handle.
                        case "b19":
                            //园区超市
                            EventBus.getDefault().post(new ParamEvent<String>("shopScheme", "zaltarex://openlink?seller_list.html&categoryId=402880875ac6db87015ac72635730000"));
                            break;
                        case "b16":
                            //送水
                            EventBus.getDefault().post(new ParamEvent<String>("shopScheme", "zaltarex://openlink?seller_list.html&categoryId=95d4eb25a26d43d991e5b81229fea646"));
                            break;
                        case "b13"://共享车位
                            if (CommUtility.isModalPermission("b13")) {
                                intent = new Intent(getActivity(), AppTitleWebViewActivity.class);
                                intent.putExtra("webView", "rent_space");
                                startActivity(intent);
                            } else {
                                CommUtility.ShowMsgShort(getActivity(), "本小区暂未开放此功能");
                            }
                            break;
                    }
                }
            });

            mRecyclerView.addHeaderView(functionHeader);

            //首页中间广告图
            middleAdsHeader = LayoutInflater.from(getActivity()).inflate(R.layout.layout_ads_middle, mRecyclerView, false);

            // The three middle ad views are kept in fields so CMD_GET_ADVERT_MIDDLE can load
            // images into them later.
            ads1 = (ImageView) middleAdsHeader.findViewById(R.id.middle_ads_1);
            ads2 = (ImageView) middleAdsHeader.findViewById(R.id.middle_ads_2);
            ads3 = (ImageView) middleAdsHeader.findViewById(R.id.middle_ads_3);

            ads1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each middle image click reads the ad at a fixed list index (0, 1, 2) and
                    // posts its afterClick as a "shopScheme" event, but only if it is non-empty
                    // and contains a "?".
                    if (mMiddleAdvertDatas != null && mMiddleAdvertDatas.size() > 0 && !TextUtils.isEmpty(mMiddleAdvertDatas.get(0).afterClick) && mMiddleAdvertDatas.get(0).afterClick.contains("?")) {
                        EventBus.getDefault().post(new ParamEvent<String>("shopScheme", mMiddleAdvertDatas.get(0).afterClick));
                    }
                }
            });
            ads2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMiddleAdvertDatas != null && mMiddleAdvertDatas.size() > 1 && !TextUtils.isEmpty(mMiddleAdvertDatas.get(1).afterClick) && mMiddleAdvertDatas.get(1).afterClick.contains("?")) {
                        EventBus.getDefault().post(new ParamEvent<String>("shopScheme", mMiddleAdvertDatas.get(1).afterClick));
                    }
                }
            });

            ads3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMiddleAdvertDatas != null && mMiddleAdvertDatas.size() > 2 && !TextUtils.isEmpty(mMiddleAdvertDatas.get(2).afterClick) && mMiddleAdvertDatas.get(2).afterClick.contains("?")) {
                        EventBus.getDefault().post(new ParamEvent<String>("shopScheme", mMiddleAdvertDatas.get(2).afterClick));
                    }
                }
            });

            // Third and last header, so data rows begin right after it.
            mRecyclerView.addHeaderView(middleAdsHeader);


        }


        //新鲜事、表扬、批评、建议采用一个布局
        mAdapter = new CommonAdapter<FeedTO>(getActivity(), R.layout.item_feed_common, mDatas) {
            @Override
            protected void convert(ViewHolder holder, final FeedTO item, int position) {
                // All rows share one layout; the binding is done in convertView with the position
                // the adapter gives.
                convertView(mContext, holder, item, position);
            }

        };
        mRecyclerView.setAdapter(mAdapter);

        // Pull to refresh reloads page 0 in replace mode; reaching the bottom requests the next
        // page in append mode. Both go through getUrl, which sets urlString before posting the
        // request.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            //加载与刷新的回调方法
            @Override
            public void onRefresh() {

                //需要在此处理刷新数据的接口
                opType = 0;
                curPage = 0;
                getUrl();

            }

            @Override
            public void onLoadMore() {
                //需要在此处理加载更多数据的接口
                opType = 2;
                curPage++;
                getUrl();
            }
        });


        //RecyclerView的子项点击回调函数
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
                // position counts headers, so it is mapped back to a data index; clicks on header
                // rows give an index outside the list and are ignored.
                int dataIndex = position - 1;
                if (mParam1 == 1) {//我的邻居汇
                    dataIndex = position - 4;
                }
                if (dataIndex >= 0 && dataIndex < mDatas.size()) {
                    curPosition = dataIndex;
                    intent.putExtra("category", mParam1);
                    DataManager.curFeedTO = mDatas.get(dataIndex);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setRefreshProgressStyle(-1);


        //采用缓存操作
        boolean phaveCache = getCacheDb();

        // A non-empty cache is already in temp, and opType still holds its field default of 0, so
        // CMD_GET_IMAGEURL replaces mDatas with the cached list before the network page arrives.
        if (phaveCache) {
            mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
        }

        // Then the first page is loaded from the server, and when it arrives it replaces the
        // cached rows.
        opType = 0;
        curPage = 0;
        getUrl();

    }

    private void getUrl() {
        // Appends the page and a fixed page size of 10: type 14 on page 2 requests urlHead +
        // "2/10".
        urlString = urlHead + curPage + "/";
        urlString += "10";

        // The feed request is queued before the ad requests, but each reply is handled whenever it
        // arrives, so the order of the replies is not fixed.
        mHandler.sendEmptyMessage(CMD_GET_FEED);//请求动态列表


        // Type 1 fetches its four ad sets on every getUrl call, including each load more.
        if ((1 == mParam1)) {
            mHandler.sendEmptyMessage(CMD_GET_ADVERT);//轮播广告图片
            mHandler.sendEmptyMessage(CMD_GET_ADVERT_MIDDLE);//中间广告图片
            mHandler.sendEmptyMessage(CMD_GET_ADVERT_APP);//闪屏广告图片
            mHandler.sendEmptyMessage(CMD_GET_ADVERT_SMART_LOCK);//智能门锁广告图片
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the title bar and list only for a freshly inflated view.
        if (!isInited) {
            initTitleBar(mParam1);
            initView(mParam1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs initTitleBar again on every start; for type 1 this also requests a fresh bell
        // count.
        initTitleBar(mParam1);
    }

    @OnClick({R.id.title_rl_title, R.id.title_iv_function, R.id.title_iv_back, R.id.title_tv_back, R.id.rtv_msg_tip})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_title:
                if (mParam1 == 1) {//我的邻居汇才设置此功能
                    // Only type 1 offers zone switching, and only when fillZoneList found at least
                    // one zone.
                    if (!zoneSelected) {
                        title_iv_title_func.setImageResource(R.mipmap.drop_down_selected_icon);
                        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_list, null);
                        handleListView(contentView);
                        // The popup is 400 px wide and wraps its content height, and is shown at
                        // the top of the window 200 px down, anchored to the title's window.
                        popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                                .setView(contentView)
                                .size(400, ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setDrawable(new ColorDrawable(getResources().getColor(R.color.griditems_bg)))
                                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        title_iv_title_func.setImageResource(R.mipmap.drop_down_unselected_icon);
                                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                                        lp.alpha = 1.0f;
                                        getActivity().getWindow().setAttributes(lp);
                                    }
                                })
                                .create()
                                .showAtLocation(title_tv_title, Gravity.TOP, 0, 200);

                        // The window is dimmed with alpha 0.5 and FLAG_DIM_BEHIND; the dismiss
                        // listener puts alpha back to 1.0.
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 0.5f;
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        //设置背景加深
                        getActivity().getWindow().setAttributes(lp);
                    } else
                        CommUtility.ShowMsgShort(context, "暂无可切换小区");
                }
                break;
            case R.id.title_iv_function:
                break;
            case R.id.rtv_msg_tip://铃铛消息
                Intent intent = new Intent(getActivity(), BellMessageActivity.class);
                intent.putExtra("typeId", 0);
                getActivity().startActivity(intent);
                break;
            // For type 1 the left icon is the bell and opens messages. For other types the case
            // has no break and falls through to title_tv_back, which finishes the activity.
            case R.id.title_iv_back:
                if (mParam1 == 1) {
                    //跳转铃铛消息界面
                    intent = new Intent(getActivity(), BellMessageActivity.class);
                    intent.putExtra("typeId", 0);
                    getActivity().startActivity(intent);
                    break;
                }
            case R.id.title_tv_back:
                // Only non-type-1 screens close on back, because type 1 shows the bell in that
                // spot instead of a back button.
                if (mParam1 != 1)//去除返回按钮，反之设置铃铛
                    getActivity().finish();
                break;
        }
    }

    /**
     * 小区切换列表
     *
     * @param contentView
     */
    private void handleListView(View contentView) {
        // Builds the zone popup's list from zoneList, in the same order as
        // DataManager.userEntity.zones.
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        CommonAdapter<String> commonAdapter = new CommonAdapter<String>(getActivity(), R.layout.item_role_list, zoneList) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.role_list_tv_role_name, s);
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //切换小区功能 先判断是否切换成功了

                String zoneName = zoneList.get(position);
                title_iv_title_func.setImageResource(R.mipmap.drop_down_unselected_icon);
                popWindow.dissmiss();
                // Picking the zone already shown in the title sends no request and only shows a
                // message.
                if (!zoneName.equals(title_tv_title.getText())) {
                    Message message = mHandler.obtainMessage();
                    // Because zoneList and zones share their order, the popup position selects the
                    // zone id sent in arg1.
                    message.arg1 = DataManager.userEntity.zones.get(position).id;
                    message.what = CMD_SWITCH_ZONE;
                    mHandler.sendMessage(message);
                    // The title is updated before the server replies; the CMD_SWITCH_ZONE
                    // callbacks put the old name back if the switch fails.
                    title_tv_title.setText(zoneName);
                } else {
                    CommUtility.ShowMsgShort(context, "当前小区，无需切换");
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * Binds one FeedTO to a recycled row: avatar, name, house, text, time, image grid, comment and
     * like counts, and the comment and like click handlers. The handlers capture this item and
     * position for this binding.
     */
    private void convertView(Context context, final ViewHolder holder, final FeedTO item, final int position) {
        SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

        if (!TextUtils.isEmpty(item.avatar)) {
            // The avatar loads from avatarUrl, which getImageOSSUrl resolved, and the bitmap is
            // cached under the raw avatar key.
            ImageLoader.getInstance().displayImage(item.avatarUrl, (ImageView) holder.getView(R.id.feed_common_iv_headimg), CommUtility.defaultOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    CommUtility.saveImageCache(item.avatar, loadedImage);
                }
            });
        } else {
            holder.setImageResource(R.id.feed_common_iv_headimg, R.drawable.app);
        }
        if (!TextUtils.isEmpty(item.nickName)) {
            holder.setText(R.id.feed_common_tv_name, item.nickName);
        }
        holder.setText(R.id.feed_common_tv_room, item.house);
        if (!TextUtils.isEmpty(item.text)) {
            ((LinearLayout) holder.getView(R.id.feed_common_ll_content)).setVisibility(View.VISIBLE);
            ExpandableTextView expandableTextView = holder.getView(R.id.expand_text_view);
            expandableTextView.setText(item.text, mCollapsedStatus, position);
        } else {
            ((LinearLayout) holder.getView(R.id.feed_common_ll_content)).setVisibility(View.GONE);
        }
        // A publishTime of 0 or less is not formatted, and the time text is left unset.
        long publishTime = item.publishTime;
        if (publishTime > 0) {
            holder.setText(R.id.feed_common_datetime, CommUtility.getDateTimeBefor(publishTime));
        }
        com.lzy.ninegrid.NineGridView nineGridView = (com.lzy.ninegrid.NineGridView) holder.getView(R.id.feed_common_ngl_images);
        ImageView shareImageView = holder.getView(R.id.share_feed_iv);
        //此处是不需要这个功能的
        shareImageView.setVisibility(View.GONE);
        // The grid adapter uses urlImage, which getImageOSSUrl built from the same images string.
        if (!TextUtils.isEmpty(item.images)) {
            //nine grid  需要  适配器
            nineGridView.setAdapter(new NineGridViewClickAdapter(context, item.urlImage));
        } else {
            nineGridView.setVisibility(View.GONE);
        }

        //评论功能
        holder.setImageResource(R.id.feed_common_iv_commentimg, R.drawable.comment);
        holder.setText(R.id.feed_common_tv_commentnum, String.valueOf(item.totalComments));
        holder.setText(R.id.feed_common_tv_likenum, String.valueOf(item.totalLikes));
        // The like icon follows the stored like flag, which dealLikes updates after each server
        // reply.
        if (item.like) {
            holder.setImageResource(R.id.feed_common_iv_likeimg, R.drawable.support_highlight);
        } else {
            holder.setImageResource(R.id.feed_common_iv_likeimg, R.drawable.support_normal);
        }
        //评论功能
        holder.setOnClickListener(R.id.feed_common_comment, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same header offset as the row click. The tapped item is also stored in
                // DataManager.curFeedTO, and curPosition lets the comment events update the right
                // post.
                int dataIndex = position - 1;
                if (mParam1 == 1) {
                    dataIndex = position - 4;
                }
                if (dataIndex >= 0 && dataIndex < mDatas.size()) {
                    curPosition = dataIndex;
                    Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
                    intent.putExtra("category", mParam1);
                    DataManager.curFeedTO = item;
                    startActivity(intent);
                }
            }
        });
        //点赞功能
        holder.setOnClickListener(R.id.feed_common_like, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts with id 0 cannot be liked.
                if (item.id != 0) {
                    int dataIndex = position - 1;
                    if ((mParam1 == 1)) {
                        dataIndex = position - 4;
                    }
                    if (dataIndex >= 0 && dataIndex < mDatas.size()) {
                        curPosition = dataIndex;

                        // The action is the opposite of the current flag: a post not yet liked
                        // sends a like, and a liked post sends an unlike.
                        Boolean bLike = !item.like;
                        Message msg = Message.obtain();
                        if (bLike) {
                            msg.what = CMD_LIKE_FEED;
                        } else {
                            msg.what = CMD_CANCELLIKE_FEED;
                        }
                        // Skips the tap while a message of the same kind is still queued in
                        // mHandler.
                        if (!mHandler.hasMessages(msg.what)) {
                            msg.arg1 = item.id;
                            mHandler.sendMessage(msg);

                            // The row updates before the server answers, but item itself is not
                            // changed: with totalLikes 5, a like shows 6 while item keeps 5. That
                            // kept value is what dealLikes restores on failure.
                            if (bLike) {
                                holder.setImageResource(R.id.feed_common_iv_likeimg, R.drawable.support_highlight);
                                holder.setText(R.id.feed_common_tv_likenum, String.valueOf(item.totalLikes + 1));
                            } else {
                                holder.setImageResource(R.id.feed_common_iv_likeimg, R.drawable.support_normal);
                                holder.setText(R.id.feed_common_tv_likenum, String.valueOf(item.totalLikes - 1));
                            }

                            // The unchanged item becomes the fallback that the like and unlike
                            // failure paths hand to dealLikes.
                            DataManager.curFeedTO = item;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onEventMainThread(ParamEvent event) {
        String typeName = event.getTypeName();
        // An empty typeName marks an OperateFeedTO payload, and only events whose category equals
        // this fragment's type are handled.
        if (TextUtils.isEmpty(typeName)) {
            OperateFeedTO operateFeedTO = (OperateFeedTO) event.getParam();
            if (operateFeedTO.category == mParam1) {
                switch (operateFeedTO.type) {
                    case 1: //新添加动态
                        // With no post data the list is reloaded from page 0; otherwise the
                        // returned post goes to the top of mDatas.
                        if (operateFeedTO.data == null) {
                            opType = 0;
                            curPage = 0;
                            getUrl();
                        } else {
                            //服务返回的动态详细资料
                            mDatas.add(0, (FeedTO) operateFeedTO.data);
                            mAdapter.notifyItemInserted(1);
                            mRecyclerView.refreshComplete();
                        }
                        break;
                    case 2: //删除动态
                        FeedTO feedTO = (FeedTO) operateFeedTO.data;
                        // Removes the matching element using FeedTO's equals, then redraws the
                        // whole list.
                        mDatas.remove(feedTO);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                        break;
                    case 3://评论
                        feedTO = (FeedTO) operateFeedTO.data;
                        // Relies on curPosition having been set by an earlier open, comment or
                        // like click on this list; while it is still -1, get throws.
                        mDatas.get(curPosition).totalComments = feedTO.totalComments;
                        mAdapter.notifyDataSetChanged();
                        break;
                    case 4://结束评论
                        feedTO = (FeedTO) operateFeedTO.data;
                        mDatas.get(curPosition).totalComments = feedTO.totalComments;
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        } else {
            // A payload type named after MineTO rebuilds the zone names and reloads the first
            // page.
            if (typeName.equals(MineTO.class.getName())) {
                //刷新小区列表并重新加载动态
                fillZoneList();
                curPage = 0;
                opType = 0;
                getUrl();
            }
            QrCodeTO param = event.getParam() instanceof QrCodeTO ? (QrCodeTO) event.getParam() : null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 缓存当前列表数据
     */
    private void saveCacheDb() {
        // Each type has its own key. The memory cache holds the live mDatas list itself, and the
        // database holds a JSON copy stored with the user's id and SSO id; types not listed are
        // not cached.
        switch (mParam1) {
            case 1:
                DataManager.lruCache.put("Discovery_NoveltyList", mDatas);
                //再缓存数据到本地的数据库中
                CacheDbManager.saveObject("Discovery_NoveltyList", DataManager.userEntity.id, DataManager.userEntity.userSsoId, new Gson().toJson(mDatas));
                break;
            case 21:
                DataManager.lruCache.put("Residence_NoveltyList", mDatas);
                //再缓存数据到本地的数据库中
                CacheDbManager.saveObject("Residence_NoveltyList", DataManager.userEntity.id, DataManager.userEntity.userSsoId, new Gson().toJson(mDatas));
                break;
            case 14:
                DataManager.lruCache.put("Property_PraiseList", mDatas);
                //再缓存数据到本地的数据库中
                CacheDbManager.saveObject("Property_PraiseList", DataManager.userEntity.id, DataManager.userEntity.userSsoId, new Gson().toJson(mDatas));
                break;
            case 15:
                DataManager.lruCache.put("Property_CriticizeList", mDatas);
                //再缓存数据到本地的数据库中
                CacheDbManager.saveObject("Property_CriticizeList", DataManager.userEntity.id, DataManager.userEntity.userSsoId, new Gson().toJson(mDatas));
                break;
            case 16:
                DataManager.lruCache.put("Property_SuggestList", mDatas);
                //再缓存数据到本地的数据库中
                CacheDbManager.saveObject("Property_SuggestList", DataManager.userEntity.id, DataManager.userEntity.userSsoId, new Gson().toJson(mDatas));
                break;
            case 45:
                DataManager.lruCache.put("Mine_NoveltyList", mDatas);
                //再缓存数据到本地的数据库中
                CacheDbManager.saveObject("Mine_NoveltyList", DataManager.userEntity.id, DataManager.userEntity.userSsoId, new Gson().toJson(mDatas));
                break;
        }

    }

    /**
     * Loads the cached list for this type into temp, trying the memory cache first and then the
     * database JSON. For an unlisted type temp is left as it was.
     */
    private boolean getCacheDb() {
        switch (mParam1) {
            case 1:
                temp = (ArrayList<FeedTO>) DataManager.lruCache.get("Discovery_NoveltyList");
                if (temp == null) {
                    if (CacheDbManager.isExistDataCache(DataManager.userEntity.userSsoId, "Discovery_NoveltyList")) {
                        ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Discovery_NoveltyList");
                        if (zaltaRexCache != null) {
                            temp = (ArrayList<FeedTO>) new Gson().fromJson(zaltaRexCache.getContent(), new TypeToken<List<FeedTO>>() {
                            }.getType());
                        }
                    }
                }

                break;
            case 21:
                temp = (ArrayList<FeedTO>) DataManager.lruCache.get("Residence_NoveltyList");
                if (temp == null) {
                    if (CacheDbManager.isExistDataCache(DataManager.userEntity.userSsoId, "Residence_NoveltyList")) {
                        ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Residence_NoveltyList");
                        if (zaltaRexCache != null) {
                            temp = (ArrayList<FeedTO>) new Gson().fromJson(zaltaRexCache.getContent(), new TypeToken<List<FeedTO>>() {
                            }.getType());
                        }
                    }
                }
                break;
            case 14:
                temp = (ArrayList<FeedTO>) DataManager.lruCache.get("Property_PraiseList");
                if (temp == null) {
                    if (CacheDbManager.isExistDataCache(DataManager.userEntity.userSsoId, "Property_PraiseList")) {
                        ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Property_PraiseList");
                        if (zaltaRexCache != null) {
                            temp = (ArrayList<FeedTO>) new Gson().fromJson(zaltaRexCache.getContent(), new TypeToken<List<FeedTO>>() {
                            }.getType());
                        }
                    }
                }
                break;
            case 15:
                temp = (ArrayList<FeedTO>) DataManager.lruCache.get("Property_CriticizeList");
                if (temp == null) {
                    if (CacheDbManager.isExistDataCache(DataManager.userEntity.userSsoId, "Property_CriticizeList")) {
                        ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Property_CriticizeList");
                        if (zaltaRexCache != null) {
                            temp = (ArrayList<FeedTO>) new Gson().fromJson(zaltaRexCache.getContent(), new TypeToken<List<FeedTO>>() {
                            }.getType());
                        }
                    }
                }
                break;
            case 16:
                temp = (ArrayList<FeedTO>) DataManager.lruCache.get("Property_SuggestList");
                if (temp == null) {
                    if (CacheDbManager.isExistDataCache(DataManager.userEntity.userSsoId, "Property_SuggestList")) {
                        ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Property_SuggestList");
                        if (zaltaRexCache != null) {
                            temp = (ArrayList<FeedTO>) new Gson().fromJson(zaltaRexCache.getContent(), new TypeToken<List<FeedTO>>() {
                            }.getType());
                        }
                    }
                }
                break;
            case 45:
                temp = (ArrayList<FeedTO>) DataManager.lruCache.get("Mine_NoveltyList");
                if (temp == null) {
                    if (CacheDbManager.isExistDataCache(DataManager.userEntity.userSsoId, "Mine_NoveltyList")) {
                        ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Mine_NoveltyList");
                        if (zaltaRexCache != null) {
                            temp = (ArrayList<FeedTO>) new Gson().fromJson(zaltaRexCache.getContent(), new TypeToken<List<FeedTO>>() {
                            }.getType());
                        }
                    }
                }
                break;
        }
        // Reports a usable cache only when at least one post was found, so an empty cached list is
        // not shown before the network reply.
        if (temp != null && temp.size() >= 1) {
            return true;
        } else {
            return false;
        }
    }
}
