/*
 * Shows the carriers that may hold a given tracking number and opens a detail screen for the one
 * tapped. onCreate reads the number from the "expressorder" extra and binds the views, then
 * initView builds the list and its adapter over mDatas and posts CMD_GET_EXPRESS to mHandler. The
 * handler requests the scan endpoint for that number and, on errcode 0, appends the returned
 * shippers to mDatas and refreshes the list. Tapping a row passes the number and that row's
 * shipperCode to MailDetailActivity.
 */
package com.zaltarex.ui.Property;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.ExpressQueryTO;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.ShipperTO;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class RecieveCourierActivity extends BaseActivity
{
    /**
     * Set to this in onCreate and used as the Context for the adapter, the detail Intent and
     * failure toasts.
     */
    private RecieveCourierActivity context;

    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.recieve_courier_tv_order)
    TextView recieve_courier_tv_order;
    @BindView(R.id.recieve_courier_list)
    XRecyclerView mRecyclerView;

    private CommonAdapter<ShipperTO> mAdapter;//声明适配器
    private ArrayList<ShipperTO> mDatas;//声明当前显示的数据

    /**
     * Rebuilt from expressOrder each time CMD_GET_EXPRESS is handled.
     */
    private String urlString;
    /**
     * Tracking number from the launching Intent, shown in the header and on every row and passed
     * on to MailDetailActivity; it becomes null if the extra is absent.
     */
    private String expressOrder;

    /**
     * Both back controls, the text and the arrow, close the screen.
     */
    @OnClick({R.id.title_tv_back, R.id.title_iv_back})
    public void OnClick(View view)
    {
        switch (view.getId())
        {
            case R.id.title_tv_back:
            case R.id.title_iv_back:
                finish();
                break;
        }
    }

    /**
     * Gives the list and strings non-null starting values before onCreate runs, so the adapter
     * always has a list to read.
     */
    public RecieveCourierActivity()
    {
        mDatas = new ArrayList<>();
        urlString = "";
        expressOrder = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recieve_courier);
        context = this;
        // Binding must follow setContentView, because views are looked up in the inflated layout,
        // and must precede any use of the bound fields below.
        ButterKnife.bind(this);
        expressOrder = getIntent().getStringExtra("expressorder");
        recieve_courier_tv_order.setText(expressOrder);

        initTitle();
        initView();
    }

    private void initTitle()
    {
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("返回");
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_title.setText("查询快递");
    }

    private void initView()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // The adapter reads mDatas directly, so items added to that list appear after
        // notifyDataSetChanged without the adapter being replaced.
        mAdapter = new CommonAdapter<ShipperTO>(context,R.layout.item_express_company,mDatas)
        {
            @Override
            protected void convert(ViewHolder holder, ShipperTO shipperTO, int position)
            {
                // Every row shows the same tracking number; only the carrier name and logo differ.
                holder.setText(R.id.express_company_tv_carraycode,expressOrder);
                holder.setText(R.id.express_company_tv_name,shipperTO.shipperName);

                // Codes not listed here clear the logo.
                switch (shipperTO.shipperCode)
                {
                    case "SF":
                        holder.setImageResource(R.id.express_company_iv_head,R.mipmap.sfsy);
                        break;
                    case "YTO":
                        holder.setImageResource(R.id.express_company_iv_head,R.mipmap.ytkd);
                        break;
                    case "ZTO":
                        holder.setImageResource(R.id.express_company_iv_head,R.mipmap.ztkd);
                        break;
                    case "YD":
                        holder.setImageResource(R.id.express_company_iv_head,R.mipmap.ydkd);
                        break;
                    case "HTKY":
                        holder.setImageResource(R.id.express_company_iv_head,R.mipmap.bsht);
                        break;
                    case "DBL":
                        holder.setImageResource(R.id.express_company_iv_head,R.mipmap.dbwl);
                        break;
                    case "ZJS":
                        holder.setImageResource(R.id.express_company_iv_head, R.mipmap.zjs);
                        break;
                    default:
                        holder.setImageBitmap(R.id.express_company_iv_head, null);
                        break;
                }
            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                Intent intent = new Intent(context,MailDetailActivity.class);
                intent.putExtra("expressorder", expressOrder);
                // The clicked position is treated as one past the data index, so position 1 opens
                // mDatas.get(0).
                intent.putExtra("express",mDatas.get(position-1).shipperCode);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        // The fetch is posted only after the adapter is attached, so results always have an
        // adapter to update.
        mHandler.sendEmptyMessage(CMD_GET_EXPRESS);
    }

    /**
     * Message code that mHandler handles to start the carrier query.
     */
    private final int CMD_GET_EXPRESS = 1;

    /**
     * Created without a Looper argument, so it uses the Looper of the thread that constructs the
     * activity.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case CMD_GET_EXPRESS:
                    // Example: order "123" gives JSON_SERVICE_URL + "/express/scan/123".
                    urlString = Constants.JSON_SERVICE_URL + "/express/scan/" + expressOrder;
                    // The user's token from DataManager.userEntity is sent with the request, and
                    // the response is parsed as ExpressQueryTO.
                    DataManager.getInst().getHttpRequestJsonClass(urlString, DataManager.userEntity.token, ExpressQueryTO.class,new DataManager.Callback()
                    {
                        @Override
                        public void onSuccess(Object o)
                        {
                            ExpressQueryTO temp = (ExpressQueryTO)o;
                            // Only errcode 0 changes the list; any other code is ignored without a
                            // message.
                            switch (temp.errcode)
                            {
                                case 0:
                                    // Shippers are appended rather than replacing earlier entries,
                                    // so a second CMD_GET_EXPRESS would list each carrier twice.
                                    for (int i = 0;i < temp.shippers.size(); i ++)
                                    {
                                        mDatas.add(temp.shippers.get(i));
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    // Ends any refresh indicator on the list once the new rows are
                                    // shown.
                                    mRecyclerView.refreshComplete();
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity result)
                        {
                            // A 204 (No Content) failure stays silent; every other failure shows
                            // result.msg as a short toast.
                            if (result.httpCode != 204)
                            {
                                CommUtility.ShowMsgShort(context,result.msg);
                            }
                        }
                    });
                    break;
            }
        }
    };
}
