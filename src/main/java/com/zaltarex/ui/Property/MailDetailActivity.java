/*
 * Shows the tracking history of one parcel. onCreate reads the carrier id and waybill number from
 * the intent, and initView fills the header from the carrier lookup and sets up the list. getUrl
 * then builds the query URL and posts CMD_GET_MAIL_TRACE. The handler sends the GET with the
 * user's token. On success the returned traces are copied in reverse order into mDatas, the list
 * the adapter reads, and the list is redrawn. On failure the server message is shown unless the
 * HTTP status is 204.
 */
package com.zaltarex.ui.Property;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.widget.MsgView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.ExpressQueryTO;
import com.zaltarex.bean.MailTO;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.ShipperTO;
import com.zaltarex.bean.TraceTO;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/**
 * 快递详细
 */
public class MailDetailActivity extends BaseActivity {
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_iv_function)
    ImageView title_iv_function;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    private MailDetailActivity context;

    private MailTO item;

    @BindView(R.id.mail_detail_iv_courier)
    ImageView mail_detail_iv_courier;
    @BindView(R.id.mail_detail_tv_courier)
    TextView mail_detail_tv_courier;
    @BindView(R.id.mail_detail_tv_carrycode)
    TextView mail_detail_tv_order;
    @BindView(R.id.rtv_msg_tip)
    MsgView rtv_msg_tip;

    /**
     * ButterKnife wires this method to both back controls when bind runs in onCreate; either one
     * closes the screen.
     */
    @OnClick({R.id.title_iv_back, R.id.title_tv_back})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Filled from the "express" extra (the carrier id, used for both the shipper lookup and the
     * URL) and the "expressorder" extra (the waybill number).
     */
    private String expressId = "";
    private String expressOrder = "";

    private CommonAdapter<TraceTO> mAdapter;
    /**
     * The adapter holds this same list, so it is refilled in place (cleared, then added to) rather
     * than replaced, which keeps the adapter and the data in step.
     */
    private ArrayList<TraceTO> mDatas = new ArrayList<>();
    private ArrayList<TraceTO> temp = new ArrayList<>();
    /**
     * getUrl sets this to urlHead + carrier id + "/" + waybill. For example, carrier "sf" and
     * waybill "123" give .../express/query/sf/123.
     */
    private String urlString = "";  //发送给服务器，要求加载订单的url
    private String urlHead = Constants.JSON_SERVICE_URL
            + "/express/query/";
    private int opType = -1;
    @BindView(R.id.mail_progress_list)
    XRecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_detail);
        // Binding must happen before initTitle and initView, because both use the bound views.
        ButterKnife.bind(this);
        context = this;

        expressId = getIntent().getStringExtra("express");
        expressOrder = getIntent().getStringExtra("expressorder");
        initTitle();
        initView();
    }

    private void initTitle() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("返回");
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_title.setText("物流详情");
    }

    private void initView() {
        // The header shows the carrier icon and name found from expressId, then the waybill
        // number.
        ShipperTO shipperTO = CommUtility.getShipper(expressId);
        mail_detail_iv_courier.setImageResource(shipperTO.resId);
        mail_detail_tv_courier.setText("快递公司：" + shipperTO.shipperName);
        mail_detail_tv_order.setText("运单编号：" + expressOrder);

        //物流进度设置
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Pull to refresh is off, so the list is loaded only once, from initView.
        mRecyclerView.setPullRefreshEnabled(false);
        mAdapter = new CommonAdapter<TraceTO>(context, R.layout.item_mail_progress, mDatas) {
            @Override
            protected void convert(ViewHolder holder, TraceTO item, int position) {
                // The row at adapter position 1 gets the green flag and the mail colour; every
                // other row gets the plain flag and the like/comment text colour.
                if (position == 1) {
                    holder.setImageResource(R.id.item_mail_progress_cv_flag, R.drawable.green);
                    holder.setText(R.id.item_mail_progress_tv_time, item.eventTime);
                    holder.setTextColor(R.id.item_mail_progress_tv_time, getResources().getColor(R.color.mail));
                    holder.setText(R.id.item_mail_progress_tv_info, item.event);
                    holder.setTextColor(R.id.item_mail_progress_tv_info, getResources().getColor(R.color.mail));
                } else {
                    holder.setImageResource(R.id.item_mail_progress_cv_flag, R.drawable.yuan);
                    holder.setText(R.id.item_mail_progress_tv_time, item.eventTime);
                    holder.setTextColor(R.id.item_mail_progress_tv_time, getResources().getColor(R.color.global_item_likeorcomment_textcolor));
                    holder.setText(R.id.item_mail_progress_tv_info, item.event);
                    holder.setTextColor(R.id.item_mail_progress_tv_info, getResources().getColor(R.color.global_item_likeorcomment_textcolor));
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // opType and curPage are reset before the load; getUrl both builds the URL and starts the
        // request.
        opType = 0;
        curPage = 0;
        getUrl();
    }

    private int curPage = 0;
    private final int CMD_GET_MAIL_TRACE = 1;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_GET_MAIL_TRACE:
                    DataManager.getInst().getHttpRequestJsonClass(urlString, DataManager.userEntity.token,
                            ExpressQueryTO.class, new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object o) {
                                    ExpressQueryTO temp = (ExpressQueryTO) o;
                                    // Traces are added from last to first, so A, B, C from the
                                    // server show as C, B, A. An empty trace list leaves the
                                    // current rows and the adapter untouched.
                                    int num = temp.traces.size();
                                    if (num > 0) {
                                        mDatas.clear();
                                        for (int i = num - 1; i >= 0; i--) {
                                            mDatas.add(temp.traces.get(i));
                                        }
                                        mAdapter.notifyDataSetChanged();
                                        mRecyclerView.refreshComplete();
                                    }
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    // A 204 response fails silently; any other failure shows
                                    // error.msg as a short message.
                                    if (error.httpCode != 204) {
                                        CommUtility.ShowMsgShort(context, error.msg);
                                    }
                                }
                            });
                    break;
            }
        }
    };

    private void getUrl() {
        urlString = urlHead + expressId + "/" + expressOrder;
        mHandler.sendEmptyMessage(CMD_GET_MAIL_TRACE);
    }
}
