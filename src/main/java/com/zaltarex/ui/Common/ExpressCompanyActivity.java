/*
 * Shows a fixed vertical list of three couriers (SF, YTO, ZTO). Tapping one posts it on the
 * default EventBus as a ParamEvent and closes the screen. Subscribers elsewhere in the app receive
 * the chosen courier. onCreate fills the list, then sets up the title bar, then builds the adapter
 * over that same list.
 */
package com.zaltarex.ui.Common;

import android.os.Bundle;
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
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ShipperTO;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 快递公司列表
 */
public class ExpressCompanyActivity extends BaseActivity {

    /**
     * Holds this activity so the anonymous adapter below can take it as its Context.
     */
    private ExpressCompanyActivity context;

    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.title_iv_function)
    ImageView title_iv_function;

    @BindView(R.id.express_company_list)
    XRecyclerView mRecyclerView;
    private CommonAdapter<ShipperTO> mAdapter;
    /**
     * This list is the adapter's data source, and the click handler indexes into it, so it must be
     * filled before initView runs.
     */
    private ArrayList<ShipperTO> expressCompany = new ArrayList<>();

    /**
     * Both the back icon and the back text just close the screen without posting any selection.
     */
    @OnClick({R.id.title_iv_back, R.id.title_tv_back})
    public void OnClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_company);
        context = this;
        // Binding has to come before initTitleBar and initView, because both use the @BindView
        // fields, which are unset until this call.
        ButterKnife.bind(this);
        initExpressCompany();
        initTitleBar();
        initView();
    }

    /**
     * Adds the couriers in display order (SF, YTO, ZTO), each with a code and a Chinese display
     * name. The adapter's icon switch matches on that display name.
     */
    private void initExpressCompany() {
        ShipperTO ShipperTO = new ShipperTO();
        ShipperTO.shipperCode = "SF";
        ShipperTO.shipperName = "顺丰速运";
        expressCompany.add(ShipperTO);
        ShipperTO = new ShipperTO();
        ShipperTO.shipperCode = "YTO";
        ShipperTO.shipperName = "圆通速递";
        expressCompany.add(ShipperTO);
        ShipperTO = new ShipperTO();
        ShipperTO.shipperCode = "ZTO";
        ShipperTO.shipperName = "中通快递";
        expressCompany.add(ShipperTO);
    }

    private void initTitleBar() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("返回");
        title_tv_title.setText("快递选择");
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置RecyclerView 布局
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Each row shows the courier's name and an icon picked by comparing the display name.
        mAdapter = new CommonAdapter<ShipperTO>(context, R.layout.item_express_company_without_code, expressCompany) {
            @Override
            protected void convert(ViewHolder holder, ShipperTO item, int position) {
                holder.setText(R.id.express_company_tv_name, item.shipperName);
                // Only the first three names can occur with the list built above. A name with no
                // case keeps whatever icon the recycled row already had.
                switch (item.shipperName) {
                    case "顺丰速运":
                        holder.setImageResource(R.id.express_company_iv_head, R.mipmap.sfsy);
                        break;
                    case "圆通速递":
                        holder.setImageResource(R.id.express_company_iv_head, R.mipmap.ytkd);
                        break;
                    case "中通快递":
                        holder.setImageResource(R.id.express_company_iv_head, R.mipmap.ztkd);
                        break;
                    case "韵达快递":
                        holder.setImageResource(R.id.express_company_iv_head, R.mipmap.ydkd);
                        break;
                    case "百世快递":
                        holder.setImageResource(R.id.express_company_iv_head, R.mipmap.bsht);
                        break;
                    case "德邦物流":
                        holder.setImageResource(R.id.express_company_iv_head, R.mipmap.dbwl);
                        break;
                    case "宅急送":
                        holder.setImageResource(R.id.express_company_iv_head, R.mipmap.zjs);
                        break;
                }
            }
        };
        // A tap hands the chosen ShipperTO to EventBus subscribers and finishes the screen. A long
        // press returns false and does nothing.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ShipperTO expressTO = new ShipperTO();
                // XRecyclerView adds a refresh header above the items, so click positions are one
                // higher than list indices. For example, tapping YTO reports 2, and 2 - 1 = 1
                // selects expressCompany[1].
                expressTO = expressCompany.get(position-1);
                EventBus.getDefault().post(new ParamEvent<>(expressTO));
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

}
