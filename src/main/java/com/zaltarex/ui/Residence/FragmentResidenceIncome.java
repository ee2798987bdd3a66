/*
 * Shows a paged list of finance records for one of two kinds, chosen by the argument given to
 * newInstance (28 or 29). A header above the list switches between a pie chart of per-category
 * totals and a bar chart of monthly amounts. Requests go through mHandler: getUrl builds the page
 * URL and posts a list request, and for page 0 it also posts pie and bar requests, whose callbacks
 * fill mDatas, pieArrayList and barArrayList and redraw. curPage is shared state: refresh and
 * EventBus events set it to 0, load-more increments it, and the list callbacks read it to choose
 * between replacing and appending. A cached list from memory or the database is shown first, and
 * each successful list load is written back to both.
 */
package com.zaltarex.ui.Residence;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.TimeUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.ZaltaRexCache;
import com.zaltarex.bean.FinanceOpTO;
import com.zaltarex.bean.FinanceViewTO;
import com.zaltarex.bean.MonthTO;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.TotalTO;
import com.zaltarex.cache.CacheDbManager;
import com.zaltarex.chart.DayAxisValueFormatter;
import com.zaltarex.chart.MyAxisValueFormatter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnChartValueSelectedListener so both charts report taps to onValueSelected. Only
 * mRecyclerView is bound by ButterKnife; the other view fields are looked up in initView from the
 * chart header.
 */
public class FragmentResidenceIncome extends Fragment implements OnChartValueSelectedListener {
    @BindView(R.id.residence_income_rv_income)
    XRecyclerView            mRecyclerView;
    /**
     * Null until initView finds it in the inflated header. The chart drawing methods run only from
     * request callbacks posted after that lookup.
     */
    PieChart                 pieChart;
    TextView                 pieDataTitle;
    TextView                 pieData;
    BarChart                 barChart;
    TextView                 barData;
    XRecyclerView            legend;
    TextView                 chartTitle;
    ImageView                switchChart;
    TextView                 switchChartTitle;
    RelativeLayout           switchRelativeLayout;
    LinearLayout             pieLineLayout;//饼状图
    LinearLayout             barLineLayout;//柱状图

    /**
     * One color per pie entry, in the same order as the list passed to setPieData, which rebuilds
     * it on every pie response.
     */
    private int[]                pieColor;
    private CommonAdapter<FinanceViewTO> mAdapter;
    private CommonAdapter<TotalTO>       mLegendAdapter;
    /**
     * Stays false the first time the view is created. onCreateView sets it to true when it reuses
     * rootView, so onViewCreated does not run initView again, which would add a second header and
     * resend every request.
     */
    private boolean isInited = false;
    private ArrayList<TotalTO>       mLegendDatas      = new ArrayList<TotalTO>();
    private ArrayList<FinanceViewTO> mDatas            = new ArrayList<FinanceViewTO>();
    /**
     * First holds whatever getDbCache found, then each list response replaces it.
     */
    private ArrayList<FinanceViewTO> temp              = new ArrayList<FinanceViewTO>();
    /**
     * Kept so onValueSelected can map a slice's stored index back to its category name and color.
     */
    ArrayList<TotalTO> pieArrayList=new ArrayList<TotalTO>();//饼状图数据
    /**
     * Indexed by a bar's x value in onValueSelected, because initBarChart places bar i at x = i.
     */
    ArrayList<MonthTO> barArrayList=new ArrayList<MonthTO>();//月份数据
    private ArrayList<MonthTO>mDatasMonth=new ArrayList<MonthTO>();
    /**
     * urlHead is set once in initParam. urlString is rebuilt by getUrl for each page and read when
     * the list message is handled.
     */
    private String              urlHead;
    private String              urlString;
    private int                 mParam1;
    /**
     * Stays -1 until initView sets it to 0 before the first request.
     */
    private Integer             curPage           = -1;
    private View                rootView;
    /**
     * Stays -1 if the argument is neither 28 nor 29, and is then still written into every request
     * URL.
     */
    private int                 category          = -1;
    boolean showingPie=true;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment. Each request runs when its message is handled, not when getUrl posts it.
     */
    private Handler mHandler      = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Requests the page whose URL getUrl last stored in urlString.
                case CMD_GET_FIANACNE:
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token, new TypeToken<List<FinanceViewTO>>() {}.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object obj) {

                            // The cached list held in temp is dropped here in favour of the
                            // response.
                            temp = (ArrayList<FinanceViewTO>) obj;
                            int recordNum = temp.size();
                            // Page 0 replaces mDatas and ends the refresh indicator. Any later
                            // page passes mDatas and the new page to CommUtility.mergeList, keeps
                            // its result, and ends the load-more indicator.
                            switch (curPage) {
                                case 0:
                                    mDatas.clear();
                                    for (int i = 0; i < recordNum; i++) {
                                        mDatas.add(temp.get(i));
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    mRecyclerView.refreshComplete();
                                    break;
                                default:
                                    mDatas = CommUtility.mergeList(mDatas, temp);
                                    mAdapter.notifyDataSetChanged();
                                    mRecyclerView.loadMoreComplete();
                                    break;
                            }
                            // Runs after every successful page, so the cache holds all pages
                            // loaded so far, not just the latest one.
                            saveCacheDb();
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // HTTP 204 (No Content) counts as an empty result. On page 0 the list
                            // is cleared; on a later page the list is marked as having no more
                            // pages.
                            if (error.httpCode == 204) {
                                switch (curPage) {
                                    //获取的是第一页数据
                                    case 0:
                                        if (mDatas.size() > 0) {
                                            mDatas.clear();
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        mRecyclerView.refreshComplete();
                                        break;
                                    default:
                                        mRecyclerView.setIsnomore(true);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                }
                            } else {
                                // Any other error keeps the current rows, stops the matching
                                // indicator and shows the server message.
                                switch (curPage) {
                                    case 0:
                                        mRecyclerView.refreshComplete();
                                        break;
                                    default:
                                        mRecyclerView.setIsnomore(true);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                }
                                CommUtility.ShowMsgShort(getContext(), error.msg);
                            }

                            return;
                        }
                    });
                    break;
                // Fetches per-category totals. They are copied into pieArrayList before drawing so
                // that slice indexes line up with onValueSelected's lookups.
                case CMD_GET_PIE:
                    String urlPie = Constants.JSON_SERVICE_URL + "/ywh/finance/" + category + "/overview";
                    DataManager.getInst().getHttpRequestJsonType(urlPie, DataManager.userEntity.token, new TypeToken<ArrayList<TotalTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object obj) {
                            ArrayList<TotalTO> temp = (ArrayList<TotalTO>) obj;
                            int num = temp.size();
                            pieArrayList.clear();
                            for (int i = 0; i < num; i++) {
                                pieArrayList.add(temp.get(i));
                            }
                            initPieChart(temp);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(getActivity(), error.msg);
                            return;
                        }
                    });
                    break;
                // Fetches monthly amounts for the bar chart. A failure is ignored without a
                // message, leaving the previous chart in place.
                case CMD_GET_BAR:
                    String urlBar = Constants.JSON_SERVICE_URL + "/ywh/finance/" + category + "/month";

                    DataManager.getInst().getHttpRequestJsonType(urlBar, DataManager.userEntity.token, new TypeToken<List<MonthTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object obj) {
                            ArrayList<MonthTO> temp = (ArrayList<MonthTO>) obj;
                            int num = temp.size();
                            barArrayList.clear();
                            for (int i = 0; i < num; i++) {
                                barArrayList.add(temp.get(i));
                            }
                            initBarChart(temp);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            return;
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    public FragmentResidenceIncome() {
        // Required empty public constructor
    }

    /**
     * Stores the argument under ARG_PARAM1 for onCreate to read. Example: newInstance(29) gives
     * category 1 and a list URL ending in "/ywh/finance/1/list/".
     */
    public static FragmentResidenceIncome newInstance(int param1) {
        FragmentResidenceIncome fragment = new FragmentResidenceIncome();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParam1 stays 0 and initParam does not run, so urlHead stays null.
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            initParam(mParam1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_residence_income, container, false);

            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
        } else {
            isInited = true;
        }
        // A View can have only one parent. Detaching the reused rootView from its old container
        // avoids an IllegalStateException when the fragment adds it again.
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
            initTitleBar();
            initView();
        }
    }

    /**
     * 28 maps to category 0 and 29 maps to category 1. Example: param 28 gives JSON_SERVICE_URL +
     * "/ywh/finance/0/list/".
     */
    private void initParam(int param) {
        switch (param) {
            case 28:
                category = 0;

                break;
            case 29:
                category = 1;
                break;
            default:
                break;
        }
        urlHead = Constants.JSON_SERVICE_URL + "/ywh/finance/" + category + "/list/";

    }

    private void initTitleBar() {

    }

    /**
     * The order matters: header views are looked up before any chart callback can draw into them,
     * the adapter is attached, the cached rows are shown, and only then is page 0 requested.
     */
    private void initView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // Inflated against mRecyclerView for layout parameters but not attached; addHeaderView
        // below inserts it as the first header after the refresh header.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_residence_finance_chart, mRecyclerView, false);
        pieChart = (PieChart) header.findViewById(R.id.residence_income_pc_piechart);
        pieDataTitle = (TextView) header.findViewById(R.id.residence_income_tv_piedata_title);
        pieData = (TextView) header.findViewById(R.id.residence_income_tv_piedata);
        barChart = (BarChart) header.findViewById(R.id.residence_income_bc_barchart);
        barData = (TextView) header.findViewById(R.id.residence_income_tv_bardata);
        legend = (XRecyclerView) header.findViewById(R.id.residence_finance_legend);
        chartTitle=(TextView)header.findViewById(R.id.layout_residence_finance_tv_title);
        switchChart=(ImageView)header.findViewById(R.id.layout_residence_finance_iv_switch);
        switchChartTitle=(TextView)header.findViewById(R.id.layout_residence_finance_tv_switch);
        switchRelativeLayout=(RelativeLayout)header.findViewById(R.id.layout_residence_finance_rl_switch);
        pieLineLayout=(LinearLayout)header.findViewById(R.id.residence_finance_ll_pie);
        barLineLayout=(LinearLayout)header.findViewById(R.id.residence_finance_ll_bar);

        switchRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showingPie is true while the pie is shown. onValueSelected reads it to decide
                // how to interpret a selected entry.
                if(showingPie){
                    pieLineLayout.setVisibility(View.GONE);
                    barLineLayout.setVisibility(View.VISIBLE);
                    chartTitle.setText("月度");
                    switchChartTitle.setText("总览");
                    switchChart.setImageResource(R.drawable.switch_total);
                    playAnimation(barLineLayout);
                }else{
                    pieLineLayout.setVisibility(View.VISIBLE);
                    barLineLayout.setVisibility(View.GONE);
                    chartTitle.setText("总览");
                    switchChartTitle.setText("月度");
                    switchChart.setImageResource(R.drawable.switch_month);
                    playAnimation(pieLineLayout);
                }
                showingPie=!showingPie;
            }
        });

        mRecyclerView.addHeaderView(header);

        // The adapter renders the list object mDatas refers to at this moment; each row goes
        // through convertView.
        mAdapter = new CommonAdapter<FinanceViewTO>(getActivity(), R.layout.item_finance_detail, mDatas) {
            @Override
            protected void convert(ViewHolder holder, FinanceViewTO o, int position) {
                convertView(mContext, holder, o, position);
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 0, which also refetches both charts.
                curPage = 0;
                getUrl();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page number; only the list is fetched for pages
                // above 0.
                curPage++;
                getUrl();
            }
        });

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The screen opened depends on mParam1: 28 and 29 each map to their own editing
                // activity.
                Intent intent = null;
                switch (mParam1) {
                    case 28:
                        intent = new Intent(getActivity(), AddIncomeActivity.class);
                        break;
                    case 29:
                        intent = new Intent(getActivity(), AddExpandActivity.class);
                    default:
                        break;
                }
                // 减去刷新头和图表头
                intent.putExtra("addIncome", new Gson().toJson(mDatas.get(position - 2)));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Cached rows from getDbCache are shown at once, before the network response for page 0
        // replaces them.
        getDbCache();
        if (temp != null && temp.size() > 0) {
            int recordNum = temp.size();
            for (int i = 0; i < recordNum; i++) {
                mDatas.add(temp.get(i));
            }
            mAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();

        }


        curPage = 0;
        getUrl();
    }

    /**
     * Example: category 0 with curPage 2 gives JSON_SERVICE_URL + "/ywh/finance/0/list/2/10".
     */
    private void getUrl() {

        urlString = urlHead + curPage + "/";

        urlString = urlString + "10";

        mHandler.sendEmptyMessage(CMD_GET_FIANACNE);

        // The charts are refreshed only together with page 0, not on load-more.
        if(curPage==0){
          mHandler.sendEmptyMessage(CMD_GET_PIE);
          mHandler.sendEmptyMessage(CMD_GET_BAR);
        }
    }

    /**
     * Picks the row icon by exact category name. A name with no match sets no image, and the row
     * still shows the name, date and signed amount.
     */
    private void convertView(Context context, ViewHolder holder, FinanceViewTO t, int Position) {
        switch (t.categoryName) {
            case "物业用房租金":
                holder.setImageResource(R.id.item_residence_ywh_iv_img, R.drawable.finance_item_houserender);
                break;
            case "车位出租租金":
                holder.setImageResource(R.id.item_residence_ywh_iv_img, R.drawable.finance_item_carrender);
                break;
            case "公共部位广告":
                holder.setImageResource(R.id.item_residence_ywh_iv_img, R.drawable.finance_item_advert);
                break;
            case "其他收入":
                holder.setImageResource(R.id.item_residence_ywh_iv_img, R.drawable.finance_item_otherincome);
                break;
            case "公共设施":
                holder.setImageResource(R.id.item_residence_ywh_iv_img, R.drawable.finance_item_publicfacilities);
                break;
            case "冲抵物业费":
                holder.setImageResource(R.id.item_residence_ywh_iv_img, R.drawable.finance_item_deductionrender);
                break;
            case "办公用品":
                holder.setImageResource(R.id.item_residence_ywh_iv_img, R.drawable.finance_item_office);
                break;
            case "其他支出":
                holder.setImageResource(R.id.item_residence_ywh_iv_img, R.drawable.finance_item_otherexpand);
                break;
            default:
                break;
        }

        String name = "";
        if (!TextUtils.isEmpty(t.categoryName)) {
            name = t.categoryName;
        }
        holder.setText(R.id.item_residence_ywh_tv_category, name);

        String date = "";

        // A non-positive eventTime leaves the date blank; otherwise it is formatted as yyyy-MM-dd.
        if (t.eventTime > 0) {
            date = TimeUtils.milliseconds2String(t.eventTime, new SimpleDateFormat("yyyy-MM-dd"));

        }
        holder.setText(R.id.item_residence_ywh_tv_date, date);

        // Example: money 12.5 gives "12.5元", shown as "+12.5元" with the income color for 28 and
        // "-12.5元" with the expand color for 29. Money of 0 or less shows "0.00" with the sign but
        // without the unit.
        String allMoney = "0.00";
        if (t.money > 0) {
            allMoney = String.valueOf(t.money) + "元";
        }
        switch (mParam1) {
            case 28:
                holder.setTextColorRes(R.id.item_residence_ywh_tv_money, R.color.income);
                allMoney = "+" + allMoney;
                break;
            case 29:
                holder.setTextColorRes(R.id.item_residence_ywh_tv_money, R.color.expand);
                allMoney = "-" + allMoney;
                break;
            default:
                break;
        }
        holder.setText(R.id.item_residence_ywh_tv_money, allMoney);

    }

    /**
     * Looks in the in-memory LRU cache first, then in the database entry stored under the current
     * user's SSO id. The result goes into temp, which stays null when neither source has data.
     */
    private void getDbCache() {
        switch (mParam1) {
            case 28:
                temp = DataManager.lruCache.get("Residence_NoticeIncomeList");
                if (temp == null && CacheDbManager.isExistDataCache(DataManager.userEntity.userSsoId, "Residence_NoticeIncomeList")) {
                    ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Residence_NoticeIncomeList");
                    if (zaltaRexCache != null) {
                        temp = new Gson().fromJson(zaltaRexCache.getContent(), new TypeToken<List<FinanceViewTO>>() {
                        }.getType());
                    }
                }
                break;
            case 29:
                temp = DataManager.lruCache.get("Residence_NoticeExpandList");
                if (temp == null && CacheDbManager.isExistDataCache(DataManager.userEntity.userSsoId, "Residence_NoticeExpandList")) {
                    ZaltaRexCache zaltaRexCache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Residence_NoticeExpandList");
                    if (zaltaRexCache != null) {
                        temp = new Gson().fromJson(zaltaRexCache.getContent(), new TypeToken<List<FinanceViewTO>>() {
                        }.getType());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the current mDatas under the same key that getDbCache reads: the list object itself
     * into the LRU cache, and a JSON copy into the database.
     */
    private void saveCacheDb() {
        switch (mParam1) {
            case 28:
                DataManager.lruCache.put("Residence_NoticeIncomeList", mDatas);
                CacheDbManager.saveObject("Residence_NoticeIncomeList",
                        DataManager.userEntity.id, DataManager.userEntity.userSsoId, new Gson().toJson(mDatas));
                break;
            case 29:
                DataManager.lruCache.put("Residence_NoticeExpandList", mDatas);
                CacheDbManager.saveObject("Residence_NoticeExpandList",
                        DataManager.userEntity.id, DataManager.userEntity.userSsoId, new Gson().toJson(mDatas));
                break;
            default:
                break;
        }
    }

    /**
     * Message codes that mHandler.handleMessage switches on, one per request kind.
     */
    private static final int CMD_GET_FIANACNE = 0x01;
    private static final int CMD_GET_PIE = 0x02;
    private static final int CMD_GET_BAR = 0x03;

    private static final String ARG_PARAM1 = "param1";

    /**
     * Configures the pie, sets its data, animates it, and rebuilds the legend list from the same
     * entries. The chart's built-in legend is turned off because the legend list replaces it.
     */
    private void initPieChart(ArrayList<TotalTO> arrayList) {
        int size=arrayList.size();
        //饼状图基本设置
        pieChart.setDescription(null);
        pieChart.setDrawEntryLabels(true);//比例图表内部文字开启
        pieChart.setDrawHoleEnabled(false);//不绘制饼图中心孔
        pieChart.setUsePercentValues(true);//设置显示的单位百分比
        pieChart.setExtraOffsets(0f, 0f, 0f, 0f);

        pieChart.setDragDecelerationFrictionCoef(0.95f);//设置减速摩擦系数

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(150);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(0f);
        // 能否通过触摸旋转表格
        pieChart.setRotationEnabled(false);
        //是否高亮选择扇区
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setOnChartValueSelectedListener(this);//添加选择监听
        setPieData(arrayList);
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend mLegend = pieChart.getLegend();
        mLegend.setEnabled(false);
        //总览下的legend
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        legend.setLayoutManager(layoutManager);
        legend.setRefreshProgressStyle(22);
        legend.setLoadingMoreProgressStyle(7);
        legend.setArrowImageView(R.drawable.iconfont_downgrey);

        mLegendAdapter=new CommonAdapter<TotalTO>(getActivity(),R.layout.item_legend_item,arrayList) {
            @Override
            protected void convert(ViewHolder holder, TotalTO o, int position) {
                holder.setBackgroundColor(R.id.item_legend_iv_head,pieColor[position-1]);
                holder.setText(R.id.item_legend_tv_title,o.categoryName);
                holder.setText(R.id.item_legend_tv_data,String.valueOf(o.money));
            }
        };
        legend.setAdapter(mLegendAdapter);

    }

    /**
     * Each PieEntry stores its list index i as data, and onValueSelected parses it back. Example:
     * the third category's slice carries 2, so a tap on it reads pieArrayList.get(2).
     */
    private void setPieData(ArrayList<TotalTO> arrayList){
        int size=arrayList.size();
        //数据
        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        for (int i = 0; i < size; i++) {
            yVals1.add(new PieEntry(arrayList.get(i).money,i));
        }
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        //设置扇区间距和选中偏移
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        //当前页面对应的颜色
        pieColor=new int[size];
        for(int i=0;i<size;i++){
            // Colors come from category names through getColor, so two categories that share a
            // color code also share a slice color.
            pieColor[i]=getColor(arrayList.get(i).categoryName);
        }
        //设置扇区颜色
        dataSet.setColors(pieColor);

        PieData data = new PieData(dataSet);
        // Because setUsePercentValues(true) is set, slice labels show each share as a percentage,
        // while the entry's Y value keeps the raw money.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);//设置数据的字体大小
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        // undo all highlights
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }
    /**
     * Bar i is placed at x = i, and the x axis labels come from the month strings in the same
     * order. Example: the third MonthTO is drawn at x = 2 under its own month label.
     */
    private void initBarChart(ArrayList<MonthTO> arrayList){
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        int size=arrayList.size();
        barChart.setOnChartValueSelectedListener(this);

        barChart.setDrawBarShadow(false);

        barChart.setDescription(null);

        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);

        ArrayList<String>barXAxis=new ArrayList<>();
        for(int i=0;i<size;i++){
            barXAxis.add(arrayList.get(i).month);
        }
        AxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(barChart,barXAxis);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1 month
        xAxis.setLabelCount(12);
        xAxis.setValueFormatter(xAxisFormatter);

        AxisValueFormatter custom = new MyAxisValueFormatter();

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        // The x range is fixed at 0 to 11 whatever the list size, giving twelve slots at a
        // granularity of 1.
        barChart.getXAxis().setAxisMinValue(0f);
        barChart.getXAxis().setAxisMaxValue(11f);

        for (int i = 0; i < size; i++) {
            yVals1.add(new BarEntry(i,arrayList.get(i).money));
        }
        BarDataSet set1 = new BarDataSet(yVals1, "");
        // Only mParam1 28 uses the income color; every other value uses the expand color.
        if(mParam1==28){
            set1.addColor(getResources().getColor(R.color.income));
        }else{
            set1.addColor(getResources().getColor(R.color.expand));
        }

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        // Values are not drawn on the bars; a tapped bar's amount appears in barData through
        // onValueSelected.
        data.setDrawValues(false);
        data.setValueTextSize(10f);
        data.setBarWidth(0.9f);
        barChart.setData(data);
    }

    @Subscribe
    public void onEventMainThread(ParamEvent<FinanceOpTO> param) {
        FinanceOpTO temp = param.getParam();
        switch (temp.category) {

            case 1:
                curPage = 0;
                getUrl();
                break;
            case 2:
                curPage = 0;
                getUrl();
                break;
            case 3:
                curPage = 0;
                getUrl();
                break;

            case 4:
                curPage = 0;
                getUrl();

                break;
            case 5:
                curPage = 0;
                getUrl();
                break;
            case 6:
                curPage = 0;
                getUrl();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made on first inflation in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if(e==null){
            return;
        }

        if(showingPie){
           // The data is the Integer index set in setPieData. It is turned into a string and
           // parsed back to an int.
           int pos=Integer.valueOf(e.getData().toString());
            pieDataTitle.setText(pieArrayList.get(pos).categoryName+"：");
            pieDataTitle.setTextColor(getColor(pieArrayList.get(pos).categoryName));
            // Shows the slice's raw amount, not its percentage. Example: Y 300 gives "300.0元".
            pieData.setText(e.getY()+"元");
        }else{
            int pos=(int)e.getX();
            // The amount shown is the bar's Y value multiplied by 10000. Example: Y 1.5 gives
            // "15000.0元" after the month label.
            barData.setText(barArrayList.get(pos).month+"："+e.getY()*10000+"元");
        }

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Maps each known category name to one of four colors, with two names per color. Any other
     * name returns 0, which as an ARGB int is fully transparent.
     */
    private int getColor(String categoryStr){
        int result=0;
        switch (categoryStr) {

            case "物业用房租金":
                result=getResources().getColor(R.color.financeA);
                break;
            case "公共设施":
                result=getResources().getColor(R.color.financeA);
                break;
            case "车位出租租金":
                result=getResources().getColor(R.color.financeB);
                break;
            case "冲抵物业费":
                result=getResources().getColor(R.color.financeB);
                break;
            case "公共部位广告":
                result=getResources().getColor(R.color.financeC);
                break;
            case "办公用品":
                result=getResources().getColor(R.color.financeC);
                break;
            case "其他收入":
                result=getResources().getColor(R.color.financeD);
                break;
            case "其他支出":
                result=getResources().getColor(R.color.financeD);
                break;

            default:
                break;
        }

        return result;
    }

    /**
     * Scales the view from half size to full size around its center over 1000 ms, played once,
     * each time the charts are switched.
     */
    private void playAnimation(View view){
        ScaleAnimation scaleAnimation=new ScaleAnimation(0.5f,1.0f,0.5f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        scaleAnimation.setDuration(1000);
        view.startAnimation(scaleAnimation);
    }
}
