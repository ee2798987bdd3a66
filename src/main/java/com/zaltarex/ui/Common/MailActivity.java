/*
 * Shows a list of mail and parcel records that is loaded page by page from a JSON service, and
 * lets the user claim records that are not yet claimed. Every network call goes through mHandler.
 * initView and the refresh and load-more listeners first set opType and urlString, then post
 * CMD_GET_MAIL. The claim button posts CMD_CLAIM_MAIL with the mail id. Results update mDatas,
 * which backs the adapter, and are stored in an in-memory cache keyed by the category extra.
 * onDestroy writes the same list to disk, and initView reads memory, then disk, to show cached
 * rows before the first request returns.
 */
package com.zaltarex.ui.Common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.MailTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.cache.CacheManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MailActivity extends BaseActivity {
    /**
     * The message codes are dispatched in mHandler.handleMessage: one fetches a page of the list,
     * the other claims a single mail.
     */
    public static final int CMD_GET_MAIL = 0x01;//邮件列表
    public static final int CMD_CLAIM_MAIL = 0x02;//申领邮件

    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_iv_function)
    ImageView title_iv_function;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;

    @BindView(R.id.mail_list)
    XRecyclerView mRecyclerView;

    /**
     * Backs mAdapter. Network results are cleared, prepended or merged into this list according to
     * opType.
     */
    private ArrayList<MailTO> mDatas = new ArrayList<>();
    private CommonAdapter<MailTO> mAdapter;
    /**
     * Holds a queue of adapter positions whose claim requests are still pending. A position is
     * appended on click, and each claim response, whether success or failure, removes the oldest
     * entry.
     */
    private List<Integer> posList = new ArrayList<>();
    private MailActivity context;

    private String urlString;
    /**
     * Full list URLs are urlHead + direction segment + timestamp + "/10". A refresh with newest
     * pickupTime 1000 gives urlHead + "1/1000/10".
     */
    private String urlHead = Constants.JSON_SERVICE_URL + "/user/mail/list/";
    /**
     * Set from the "category" intent extra. Only 4, 17 and 44 pick a title and a cache key; any
     * other value, including the default -1, skips both.
     */
    private int category;//从哪里来
    /**
     * Receives either a cached list in initView or the latest network page in the CMD_GET_MAIL
     * callback.
     */
    private ArrayList<MailTO> temp;

    private int opType;//0:初次加载、1:下拉刷新、2:上拉加载
 	/**
 	 * Static, so these timestamps are shared by all instances. Each is recomputed just before it
 	 * is put into urlString.
 	 */
 	private static long newestTime, finallyTime;

    @OnClick({R.id.title_iv_back, R.id.title_tv_back})
    public void OnClick(View v) {
        // Both the back arrow and the back text close the screen.
        finish();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_GET_MAIL://邮件列表
                    // Sends the field urlString, so whichever caller posts CMD_GET_MAIL must set
                    // that field and opType first.
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token, new TypeToken<List<MailTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            temp = (ArrayList<MailTO>) result;
                            final int recordNum = temp.size();
                            switch (opType) {
                                // Initial load replaces everything, including rows shown from the
                                // cache.
                                case 0:
                                    mDatas.clear();
                                    for (int i = 0; i < recordNum; i++) {
                                        mDatas.add(temp.get(i));
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    mRecyclerView.refreshComplete();
                                    break;
                                case 1:
                                    // Walks temp backwards and inserts each item at index 0, which
                                    // keeps the server order at the top. With temp [a,b] and
                                    // mDatas [c], the result is [b,c] and then [a,b,c].
                                    for (int i = recordNum - 1; i >= 0; i--) {
                                        mDatas.add(0, temp.get(i));
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    mRecyclerView.refreshComplete();
                                    break;
                                case 2:
                                    // Replaces the field with whatever CommUtility.mergeList
                                    // returns for the existing list and the new page.
                                    mDatas = CommUtility.mergeList(mDatas, temp);
                                    mAdapter.notifyDataSetChanged();
                                    mRecyclerView.loadMoreComplete();
                                    break;
                            }
                            // Stores the current list in the memory cache under the same key that
                            // initView reads and onDestroy saves.
                            switch (category) {
                                case 4: {//发现
                                    DataManager.lruCache.put("Discovery_MailList", mDatas);
                                    break;
                                }
                                case 17: {//物业
                                    DataManager.lruCache.put("Property_MailList", mDatas);
                                    break;
                                }
                                case 44: {//我的
                                    DataManager.lruCache.put("Mine_MailList", mDatas);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // A 204 response is handled as an empty page rather than as an error,
                            // so no message is shown.
                            if (error.httpCode == 204) {
                                switch (opType) {
                                    case 0:
                                        // An empty initial load clears any rows shown from the
                                        // cache.
                                        if (mDatas.size() > 0) {
                                            mDatas.clear();
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        mRecyclerView.refreshComplete();
                                        break;
                                    case 1:
                                        mRecyclerView.refreshComplete();
                                        break;
                                    case 2:
                                        // An empty load-more page marks the end of the list so the
                                        // footer stops asking for more.
                                        mRecyclerView.setIsnomore(true);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                }
                            } else {
                                // On any other failure the pull or load spinner is stopped so the
                                // list can be used again, and the server message is shown.
                                switch (opType) {
                                    case 0:
                                    case 1:
                                        mRecyclerView.refreshComplete();
                                        break;
                                    case 2:
                                        mRecyclerView.loadMoreComplete();
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                }
                                CommUtility.ShowMsgShort(MailActivity.this, error.msg);
                            }
                        }
                    });
                    break;
                case CMD_CLAIM_MAIL://申领邮件
                    // The mail id arrives in arg1, set by the click listener in convertView.
                    final int id = msg.arg1;
                    // This local variable shadows the field, so a claim does not change the list
                    // URL used by later refreshes.
                    String urlString = Constants.JSON_SERVICE_URL + "/user/mail/receive/" + String.valueOf(id);
                    DataManager.getInst().getHttpRequestJsonClass(urlString, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            final ResultEntity resultEntity = (ResultEntity) result;
                            // Only code 0 counts as a successful claim. Any other code drops the
                            // pending position without changing the row.
                            switch (resultEntity.code) {
                                case 0:
                                    CommUtility.ShowMsgShort(MailActivity.this, "领取成功");
                                    dealClaimed();
                                    break;
                                default:
                                    posList.remove(0);
                                    break;
                            }
                            // Wraps the response into a Model so CommUtility.dealResult sees code
                            // and message in the same form for every code.
                            Model<ResultEntity> model = new Model<>();
                            model.errCode = resultEntity.code;
                            model.errMsg = resultEntity.message;
                            model.data = resultEntity;
                            CommUtility.dealResult(MailActivity.this, model);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // A failed request also removes the oldest pending position, so the
                            // queue stays in step with the responses.
                            posList.remove(0);
                            CommUtility.ShowMsgShort(MailActivity.this, error.msg);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Marks the row for the oldest pending claim as claimed, redraws it, and then removes that
     * position from the queue.
     */
    private void dealClaimed() {
        // posList holds adapter positions, and the refresh header sits at position 0.
        mDatas.get(posList.get(0) - 1).status = 1;
        mAdapter.notifyDataSetChanged();
        // Removed only after use, so the line above reads the position that belongs to this
        // response.
        posList.remove(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail);
        context = this;
        // Views must be bound before initTitleBar and initView touch the title widgets and
        // mRecyclerView.
        ButterKnife.bind(this);
        category = getIntent().getIntExtra("category", -1);
        initTitleBar(category);
        initView();
    }

    private void initTitleBar(int type) {
        // Cases 4 and 17 label the back text with the main_tab2 string; case 44 uses a fixed
        // label.
        switch (type) {
            case 4: {//发现
                title_iv_back.setVisibility(View.VISIBLE);
                title_tv_back.setVisibility(View.VISIBLE);
                title_tv_back.setText(R.string.main_tab2);
                title_tv_title.setText("邮件包裹");
                break;
            }
            case 17: {//物业
                title_iv_back.setVisibility(View.VISIBLE);
                title_tv_back.setVisibility(View.VISIBLE);
                title_tv_back.setText(R.string.main_tab2);
                title_tv_title.setText("邮件包裹");
                break;
            }
            case 44: {//我的
                title_iv_back.setVisibility(View.VISIBLE);
                title_tv_back.setVisibility(View.VISIBLE);
                title_tv_back.setText("我的");
                title_tv_title.setText("邮件包裹");
                break;
            }
        }
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Both style numbers are passed straight to XRecyclerView. The refresh style set here is
        // overridden with -1 further down.
        mRecyclerView.setRefreshProgressStyle(22);//设置下拉刷新Progress的样式
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        mAdapter = new CommonAdapter<MailTO>(this, R.layout.item_mail, mDatas) {
            @Override
            protected void convert(ViewHolder holder, MailTO mail, int position) {
                convertView(mContext, holder, mail, position);
            }
        };

        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh uses direction segment 1 and the pickupTime of the first row, or
                // the current time when the list is empty.
                opType = 1;
                urlString = urlHead + "1/";
                if (mDatas.size() == 0) {
                    newestTime = System.currentTimeMillis();
                } else {
                    newestTime = mDatas.get(0).pickupTime;
                }
                urlString = urlString + newestTime + "/10";
                mHandler.sendEmptyMessage(CMD_GET_MAIL);
            }

            @Override
            public void onLoadMore() {
                // Load-more uses direction segment 0 and the pickupTime of the last row.
                opType = 2;
                urlString = urlHead + "0/";
                finallyTime = mDatas.get(mDatas.size() - 1).pickupTime;
                urlString = urlString + finallyTime + "/10";
                mHandler.sendEmptyMessage(CMD_GET_MAIL);
            }
        });

        mRecyclerView.setRefreshProgressStyle(-1);

        switch (category) {
            case 4: {//发现
                // Looks in the memory cache first. The disk copy is read only when it exists and
                // isCacheDataFailure returns false, and a disk hit is copied back into the memory
                // cache.
                temp = DataManager.lruCache.get("Discovery_MailList");
                if (temp == null && (CacheManager.isExistDataCache(this, "Discovery_MailList")
                        && !CacheManager.isCacheDataFailure(this, "Discovery_MailList"))) {
                    Serializable seri = CacheManager.readObject(this, "Discovery_MailList");
                    if (seri != null) {
                        temp = (ArrayList<MailTO>) seri;
                        DataManager.lruCache.put("Discovery_MailList", temp);
                    }
                }
                break;
            }
            case 17: {//物业
                temp = DataManager.lruCache.get("Property_MailList");
                if (temp == null && (CacheManager.isExistDataCache(this, "Property_MailList")
                        && !CacheManager.isCacheDataFailure(this, "Property_MailList"))) {
                    Serializable seri = CacheManager.readObject(this, "Property_MailList");
                    if (seri != null) {
                        temp = (ArrayList<MailTO>) seri;
                        DataManager.lruCache.put("Property_MailList", temp);
                    }
                }
                break;
            }
            case 44: {//我的
                temp = DataManager.lruCache.get("Mine_MailList");
                if (temp == null && (CacheManager.isExistDataCache(this, "Mine_MailList")
                        && !CacheManager.isCacheDataFailure(this, "Mine_MailList"))) {
                    Serializable seri = CacheManager.readObject(this, "Mine_MailList");
                    if (seri != null) {
                        temp = (ArrayList<MailTO>) seri;
                        DataManager.lruCache.put("Mine_MailList", temp);
                    }
                }
                break;
            }
        }
        // Cached rows are shown at once. The initial request below then replaces them through the
        // opType 0 path.
        if (temp != null && temp.size() > 0) {//如果缓存中有
            final int recordNum = temp.size();
            for (int i = 0; i < recordNum; i++) {
                mDatas.add(temp.get(i));
            }
            mAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();
        }
        opType = 0;
        // The first load uses direction segment 0 with the current time, the same form that
        // load-more uses with the last row's time.
        urlString = urlHead + "0/";
        newestTime = System.currentTimeMillis();
        urlString = urlString + newestTime + "/10";
        mHandler.sendEmptyMessage(CMD_GET_MAIL);
    }

    private void convertView(Context context, ViewHolder holder, final MailTO item, final int position) {
        // Status 0 shows the unclaimed icon, red text and a claim button. Any other status shows
        // the claimed look and hides the button.
        if (item.status == 0) {
            holder.setImageResource(R.id.mail_iv_head, R.drawable.mail_unclaimed);
            holder.setText(R.id.mail_tv_status, "未领取");
            holder.setTextColor(R.id.mail_tv_status, Color.RED);
            holder.setImageResource(R.id.mail_iv_status, R.drawable.mail_claim);
            holder.setVisible(R.id.mail_iv_status, true);
            holder.getView(R.id.mail_iv_status).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is queued and a request sent only when getPositionExist reports
                    // it is not already pending, which stops repeated taps on one row from sending
                    // duplicate claims.
                    if (!CommUtility.getPositionExist(posList, position)) {
                        posList.add(position);
                        Message message = mHandler.obtainMessage();
                        message.arg1 = item.id;
                        message.what = CMD_CLAIM_MAIL;
                        mHandler.sendMessage(message);
                    }
                }
            });
        } else {
            holder.setImageResource(R.id.mail_iv_head, R.drawable.mail_claimed);
            holder.setText(R.id.mail_tv_status, "已领取");
            holder.setTextColor(R.id.mail_tv_status, Color.GREEN);
            holder.setVisible(R.id.mail_iv_status, false);
        }
        holder.setText(R.id.mail_tv_company, CommUtility.getCompany(item.expressNo));
        // pickupTime is formatted by TimeUtils.milliseconds2String; the same field is the
        // timestamp used in the refresh and load-more URLs.
        holder.setText(R.id.mail_tv_time, "快递时间:" + TimeUtils.milliseconds2String(item.pickupTime));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Persists the current list to disk under the category's key so a later initView can show
        // it before the network responds.
        switch (category) {
            case 4: {//发现
                CacheManager.saveObject(MailActivity.this, mDatas, "Discovery_MailList");
                break;
            }
            case 17: {//物业
                CacheManager.saveObject(MailActivity.this, mDatas, "Property_MailList");
                break;
            }
            case 44: {//我的
                CacheManager.saveObject(MailActivity.this, mDatas, "Mine_MailList");
                break;
            }
        }
    }

    /*
    * 点击输入区域外时隐藏软键盘
	* */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The focused view may be null; isShouldHideInput gets it as is.
            if (CommUtility.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        } else {
            // Events other than ACTION_DOWN go straight to the window's views and fall back to
            // onTouchEvent only when none of those views consumes the event.
            return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
    }
}
