/*
 * Shows one category of messages in a pull-to-refresh, load-more list; the typeId extra picks it
 * (1 system, 2 property, 3 community). Every request goes through mHandler: getUrl builds the page
 * URL into urlString and posts CMD_GET_MESSAGE, whose callback stores the page in temp and merges
 * it into mDatas according to opType, which the loading listener sets before each request. For
 * typeId 3 the merge waits until the STS step posts CMD_GET_IMAGEURL, and the title bar has a
 * clear action that deletes those messages and reloads the first page.
 */
package com.zaltarex.ui.Message;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.MessageTO;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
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
    @BindView(R.id.message_list)
    XRecyclerView mRecyclerView;

    /**
     * Holds this activity for the toasts shown in callbacks, where "this" would be the anonymous
     * callback object.
     */
    private MessageActivity context;
    private CommonAdapter<MessageTO> mAdapter;
    private ArrayList<MessageTO> mDatas = new ArrayList<>();
    /**
     * The page most recently returned by the list request. The network callbacks write it, and
     * CMD_GET_IMAGEURL reads it later on the handler, so it is shared between them.
     */
    private ArrayList<MessageTO> temp;
    private long newestTime, finallyTime;
    /**
     * Chooses how a fetched page is merged: 0 replaces the list (refresh), 1 inserts it at the
     * top, and 2 appends it (load more). This class only ever sets 0 and 2.
     */
    private int opType;
    private List<Integer> posList = new ArrayList<>();
    /**
     * Starts at -1, but initView sets it to 0 before the first request. onLoadMore increments it,
     * while onRefresh and a successful clear reset it to 0.
     */
    private Integer curPage = -1;
    private String urlString;
    private String urlHead = Constants.JSON_SERVICE_URL + "/message/list/";
    private int typeId = 0;
    private int pageSize = 20;
    private View rootView;

    /**
     * title_tv_function is made visible only for typeId 3, so the clear action is reachable only
     * on the community list.
     */
    @OnClick({R.id.title_tv_back, R.id.title_iv_back, R.id.title_tv_function})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.title_tv_function:
                mHandler.sendEmptyMessage(CMD_CLEAR_MESSAGE);
                break;
            case R.id.title_tv_back:
            case R.id.title_iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        context = this;
        ButterKnife.bind(this);
        // A missing extra gives -1, which matches no case here: the title stays empty, rows get no
        // type icon, and "-1" appears in the request URL.
        typeId = getIntent().getIntExtra("typeId", -1);
        // Must come after ButterKnife.bind, because both methods use the bound fields.
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("消息");
        String title = "";
        switch (typeId) {
            case 1:
                title = "系统消息";
                break;
            case 2:
                title = "物业消息";
                break;
            case 3:
                title = "社区消息";
                // Only the community list shows the function text, as the clear action.
                title_tv_function.setVisibility(View.VISIBLE);
                title_tv_function.setText("清空");
                break;
        }
        title_tv_title.setText(title);
    }

    /**
     * Gives the adapter mDatas as its backing list and registers the refresh and load-more
     * handlers, then starts the first load as a refresh of page 0.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mAdapter = new CommonAdapter<MessageTO>(this, R.layout.item_message, mDatas) {
            @Override
            protected void convert(ViewHolder holder, MessageTO item, int position) {
                convertView(mContext, holder, item, position);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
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
                // Example: after the first load of page 0, the first load-more asks for page 1,
                // and its page is appended because opType is 2.
                curPage++;
                getUrl();
            }
        });
        opType = 0;
        curPage = 0;
        getUrl();
    }

    private void getUrl() {
        // Example: typeId 3, page 2 gives JSON_SERVICE_URL + "/message/list/3/2/10". The trailing
        // segment is always 10.
        urlString = urlHead + String.valueOf(typeId) + "/";
        urlString += curPage + "/" + String.valueOf(10);
        mHandler.sendEmptyMessage(CMD_GET_MESSAGE);
    }

    private final int CMD_GET_MESSAGE = 1;
    private final int CMD_CLEAR_MESSAGE = 3;
    private final int CMD_GET_IMAGEURL = 5;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case CMD_CLEAR_MESSAGE:
                    // Deletion always targets type 3, the only list where the clear action is
                    // shown. On success the list reloads page 0 as a refresh, and getUrl also
                    // turns urlString back into a list URL.
                    urlString = Constants.JSON_SERVICE_URL + "/message/" + 3 + "/delete";
                    DataManager.getInst().deleteHttpRequestJsonClass(urlString, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            CommUtility.ShowMsgShort(context, "社区消息清除成功");
                            opType = 0;
                            curPage = 0;
                            getUrl();
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                case CMD_GET_MESSAGE:
                    // The signed-in user's token goes with the request. The TypeToken lets the
                    // JSON be parsed as a list of MessageTO, which the success callback casts to
                    // ArrayList.
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token, new TypeToken<List<MessageTO>>() {}.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            temp = (ArrayList<MessageTO>) o;
                            if (typeId == 3) {  //只有社区需要处理图片
                                // Rows wait for the STS result, then the merge is posted as
                                // CMD_GET_IMAGEURL. If the STS request fails, the failure is
                                // logged and the page is merged without resolved avatar URLs.
                                DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                                    @Override
                                    public void onSuccess(STSEntity o) {
                                        // temp is replaced by the list getImageOSSUrl returns,
                                        // given the STS credentials and the names of the user-id
                                        // and avatar fields.
                                        temp = CommUtility.getImageOSSUrl(context, o, temp, "fromUserId", "fromUserAvatar");
                                        mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
                                    }
                                    @Override
                                    public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
                                        Log.e("MessageActivity", returnStatusResultEntity.msg);
                                        mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
                                    }
                                });
                            } else {
                                // Non-community lists merge right away inside the callback. Each
                                // case stops the indicator that started it: refreshComplete for a
                                // refresh, loadMoreComplete for a load more.
                                int i, recordNum = temp.size();
                                switch (opType) {
                                    case 0:
                                        mDatas.clear();
                                        for (i = 0; i < recordNum; i++) {
                                            mDatas.add(temp.get(i));
                                        }
                                        mAdapter.notifyDataSetChanged();
                                        mRecyclerView.refreshComplete();
                                        break;

                                    case 1:
                                        // Inserting from the last record down keeps the page in
                                        // order at the top. Example: temp [a, b] over old [c]
                                        // gives [b, c], then [a, b, c].
                                        for (i = recordNum - 1; i >= 0; i--) {
                                            mDatas.add(0, temp.get(i));
                                        }
                                        mAdapter.notifyDataSetChanged();
                                        mRecyclerView.refreshComplete();
                                        break;

                                    case 2:
                                        // mDatas takes the list that mergeList returns for the old
                                        // rows plus this page.
                                        mDatas = CommUtility.mergeList(mDatas, temp);
                                        mAdapter.notifyDataSetChanged();
                                        mRecyclerView.loadMoreComplete();
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // HTTP 204 (No Content) means the page is empty: a refresh clears any
                            // rows shown, and a load more marks the list as having no further
                            // pages.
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
                                // Other failures keep the current rows. A refresh only stops its
                                // spinner, a load more also marks the end of the list, and the
                                // error message is shown as a toast.
                                switch (opType) {
                                    case 0:
                                        mRecyclerView.refreshComplete();
                                        break;

                                    case 2:
                                        mRecyclerView.setIsnomore(true);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                }
                                CommUtility.ShowMsgShort(context, error.msg);
                            }
                        }
                    });
                    break;
                // Runs the same merge as the non-community branch, on the page left in temp by the
                // STS step; it also runs when the STS request failed.
                case CMD_GET_IMAGEURL: {
                    int i, recordNum = temp.size();
                    switch (opType) {
                        case 0:
                            mDatas.clear();
                            for (i = 0; i < recordNum; i++) {
                                mDatas.add(temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;

                        case 1:
                            for (i = recordNum - 1; i >= 0; i--) {
                                mDatas.add(0, temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;

                        case 2:
                            mDatas = CommUtility.mergeList(mDatas, temp);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                            break;
                    }
                }
                    break;
            }
        }
    };

    /**
     * Fills one recycled row: the icon depends on typeId, then the date and text come from the
     * item.
     */
    private void convertView(Context context, ViewHolder holder, final MessageTO item, int position) {
        switch (typeId) {
            case 1:
                holder.setImageResource(R.id.message_iv_head, R.drawable.system_message);
                break;
            case 2:
                holder.setImageResource(R.id.message_iv_head, R.drawable.property_message);
                break;
            case 3:
                // A non-empty fromUserAvatar makes the row load avatarUrl through ImageLoader with
                // the shared default options; otherwise the app icon is shown.
                if (!TextUtils.isEmpty(item.fromUserAvatar)) {
                ImageLoader.getInstance().displayImage(item.avatarUrl, (ImageView) holder.getView(R.id.message_iv_head), CommUtility.defaultOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // The decoded bitmap is also saved under avatarUrl through
                        // CommUtility.saveImageCache.
                        CommUtility.saveImageCache(item.avatarUrl, loadedImage);
                    }
                });
                } else
                    holder.setImageResource(R.id.message_iv_head, R.drawable.app);
                break;
        }
        // publishTime is formatted for display by CommUtility.getDateTimeBefor.
        holder.setText(R.id.message_tv_date, CommUtility.getDateTimeBefor(item.publishTime));
        // An empty text clears the content view.
        if (!TextUtils.isEmpty(item.text)) {
            holder.setText(R.id.message_tv_content, item.text);
        } else {
            // Row views are reused, so without this the text of a previous row would stay visible.
            holder.setText(R.id.message_tv_content, "");
        }
    }
}
