/*
 * Shows a paged list of repair records from the JSON service for the current zone, with
 * pull-to-refresh and load-more. initView sets up the list and adapter, then getUrl builds the
 * page URL and posts CMD_GET_REPAIR to mHandler. The handler fetches the page, then fetches STS
 * credentials, turns each record's image names into ImageInfo entries and posts CMD_GET_IMAGEURL
 * back with the operation type in arg1, where mDatas is replaced, prepended to or appended to.
 * opType and curPage are shared state that the loading listener sets before each request. EventBus
 * events of type "done" append single records; the fragment registers on first inflation and
 * unregisters in onDestroy.
 */
package com.zaltarex.ui.Mine.repair;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.OSSUtility;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.bean.SearchRepair;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentDoneRepair extends Fragment {

    /**
     * Cached across onCreateView calls, so the layout is inflated, bound and registered with
     * EventBus only once per fragment instance.
     */
    private View rootView;

    @BindView(R.id.rec_repair_waiting_list)
    XRecyclerView mRecyclerView;
    private ArrayList<SearchRepair.RepairItem> temp;

    private CommonAdapter<SearchRepair.RepairItem> mAdapter;
    private ArrayList<SearchRepair.RepairItem> mDatas = new ArrayList<>();
    /**
     * The -1 start value is never used for a request, because initView sets the page to 0 before
     * the first load.
     */
    private Integer curPage = -1;//当前页数
    private boolean isInited = false;
    /**
     * Evaluated once when the fragment is constructed, so every request uses the zoneId that
     * DataManager held at that moment.
     */
    private String urlHead = Constants.JSON_SERVICE_URL + "/repair/search/" + DataManager.zoneId + "/5/";
    private String urlString;
    private int opType; //0，刷新数据；1，增加数据；2，加载更多
    private final int CMD_GET_REPAIR = 1;
    private final int CMD_GET_IMAGEURL = 2;
    /**
     * Keyed by adapter position and handed to ExpandableTextView, so each row's expanded or
     * collapsed state is remembered by its position.
     */
    private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_repair_waiting, null);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
        } else {
            // Reaching this branch means the cached view is being reused rather than freshly
            // inflated.
            isInited = true;
        }

        //缓存的rootView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every onCreateView, including reuse, so a new adapter and listener are installed
        // and page 0 is requested again each time.
        initView();
        return rootView;
    }

    //获取报修图片的oss路径
    private ArrayList<SearchRepair.RepairItem> getImageOSSUrl(STSEntity sts, ArrayList<SearchRepair.RepairItem> list) {
        // Stores the credentials and a download client in DataManager's static fields, so they are
        // replaced on every page load.
        DataManager.stsEntity = sts;
        DataManager.oss = OSSUtility.getOssStsDownload(DataManager.context, DataManager.stsEntity);
        int recordNum = list.size();
        for (int i = 0; i < recordNum; i++) {
            String RepairImgs = list.get(i).images;
            if (RepairImgs != null) {
                // Image names are pipe-separated: "a.jpg|b.jpg" yields two ImageInfo entries, each
                // built from the poster's userSsoId. Records with null images keep whatever
                // urlImage they had. The list is changed in place, and the same list is returned.
                String[] img = RepairImgs.split("\\|");
                ArrayList<String> array = new ArrayList<>();
                int imgNum = img.length;
                list.get(i).urlImage = new ArrayList<>();
                for (int j = 0; j < imgNum; j++) {
                    ImageInfo info = CommUtility.getBusImageOSSUrl(list.get(i).user.userSsoId, img[j]);
                    list.get(i).urlImage.add(info);
                }
            }
        }
        return list;
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        mAdapter = new CommonAdapter<SearchRepair.RepairItem>(getActivity(), R.layout.item_rec_repair_waiting, mDatas) {
            @Override
            protected void convert(ViewHolder holder, SearchRepair.RepairItem item, int position) {
                convertView(mContext, holder, item, position);
            }
        };

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                opType = 0; //刷新当前数据
                // Refresh always restarts from page 0, so a later load-more continues from page 1.
                curPage = 0;
                getUrl();
            }

            @Override
            public void onLoadMore() {
                opType = 2; //加载更多
                // The page is advanced before the request, so the first load-more after a refresh
                // asks for page 1.
                curPage++;
                getUrl();
            }
        });

        opType = 0; //刷新数据
        curPage = 0;
        getUrl();
    }

    //获取报修和报修图片地址
    private void getUrl() {
        // The page size is fixed at 10: with curPage 2 the URL becomes urlHead + "2/10".
        urlString = urlHead + String.valueOf(curPage) + "/";
        urlString += String.valueOf(10);

        // The request is started from mHandler, whose looper is the one belonging to the thread
        // that constructed the fragment.
        mHandler.sendEmptyMessage(CMD_GET_REPAIR);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_GET_REPAIR:
                    // Captures opType now, so a refresh or load-more started later cannot change
                    // how this response is applied.
                    final int reqType = opType;
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token,
                            new TypeToken<SearchRepair>() {
                            }.getType(), new DataManager.Callback<SearchRepair>() {
                        @Override
                        public void onSuccess(SearchRepair response) {
                            final ArrayList<SearchRepair.RepairItem> dataList = response.dataList;
                            //获取报修oss图片地址
                            DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                                @Override
                                public void onSuccess(STSEntity response) {
                                    temp = getImageOSSUrl(response, dataList);
                                    // The list update goes back through the handler with reqType
                                    // in arg1, so mDatas is changed on the handler's thread and
                                    // never inside the network callback.
                                    mHandler.obtainMessage(CMD_GET_IMAGEURL, reqType, 0, temp).sendToTarget();
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
                                    Log.e("RecRepairActivity", returnStatusResultEntity.msg);
                                    // The indicator that started the request is stopped: the
                                    // load-more footer for type 2, otherwise the refresh header.
                                    if (reqType == 2) {
                                        mRecyclerView.loadMoreComplete();
                                    } else {
                                        mRecyclerView.refreshComplete();
                                    }
                                    CommUtility.ShowMsgShort(getActivity(), returnStatusResultEntity.msg);
                                }
                            });
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            switch (error.httpCode) {
                                // A 204 means there are no more records. A refresh empties the
                                // list, and a load-more marks the end so no further pages are
                                // requested.
                                case HttpURLConnection.HTTP_NO_CONTENT: //报错是无内容，说明无报修记录
                                    switch (reqType) {
                                        case 0:
                                            // Notifies the adapter only when there were rows to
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
                                    break;

                                // For any other error the matching indicator is stopped and the
                                // server's message is shown.
                                default:
                                    switch (reqType) {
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


                case CMD_GET_IMAGEURL:
                    // temp is taken from the message, so it is set here.
                    temp = (ArrayList<SearchRepair.RepairItem>) msg.obj;
                    int recordNum = temp.size();

                    // arg1 carries the reqType captured when the request was sent.
                    switch (msg.arg1) {
                        case 0:
                            mDatas.clear();
                            for (int i = 0; i < recordNum; i++) {
                                mDatas.add(temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;

                        case 1: //添加数据
                            // Walking backwards while inserting at index 0 keeps server order at
                            // the top: temp [A, B] inserts B, then A, giving [A, B, old rows...].
                            for (int i = recordNum - 1; i >= 0; i--) {
                                mDatas.add(0, temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;

                        case 2:
                            for (int i = 0; i < recordNum; i++) {
                                mDatas.add(temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            // Only the load-more footer is stopped here; the refresh header is not
                            // touched.
                            mRecyclerView.loadMoreComplete();
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Binds one record to a row. It runs for every bind, including recycled rows, so each branch
     * sets or hides its views explicitly.
     */
    private void convertView(final Context context, ViewHolder holder, SearchRepair.RepairItem item, final int position) {
        // The mCollapsedStatus field is shared across binds, so collapsed state is carried over
        // between binds.

        if (item.expectTime > 0) {
            long expectTime = item.expectTime;
            // Only a positive expectTime is formatted; zero or a negative value blanks the field.
            String datetime = CommUtility.getDateTimeBefor(item.expectTime);
            holder.setText(R.id.mine_repair_tv_finishtime, datetime);
        } else {
            holder.setText(R.id.mine_repair_tv_finishtime, "");
        }

        // Any type other than "personal", whatever its value, is labelled as public repair.
        if (item.type.equals("personal")) {
            holder.setText(R.id.mine_repair_tv_order_name, "居家维修");
        } else {
            holder.setText(R.id.mine_repair_tv_order_name, "公共维修");
        }
        //设置联系电话，加下划线
        if (!TextUtils.isEmpty(item.phone)) {
            // The number is underlined because the view is also the tap target for calling it.
            holder.setText(R.id.rec_repair_waiting_phone, item.phone);
            ((TextView) holder.getView(R.id.rec_repair_waiting_phone)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.setText(R.id.rec_repair_waiting_phone, "");
        }
        if (!TextUtils.isEmpty(item.user.nickname)) {
            // The nickname is only written when it is non-empty; otherwise the view keeps whatever
            // text it already has.
            holder.setText(R.id.rec_repair_waiting_short_name, item.user.nickname);
        }

        if (item != null && item.house != null) {
            // The address is joined as building-unit-floor-room, for example 3-2-5-501.
            String address = item.house.building + "-" + item.house.unit + "-" + item.house.floor + "-" + item.house.room;
            holder.setText(R.id.rec_repair_waiting_short_address, address);
        }

        //金额设为不可见
        holder.setVisible(R.id.mine_repair_tv_money, false);

        //去除重要的三个按钮
        holder.setVisible(R.id.accept_repair_btn, false);
        holder.setVisible(R.id.reject_repair_btn, false);
        holder.setVisible(R.id.finish_repair_btn, false);

        //设置报修问题描述
        if (TextUtils.isEmpty(item.text)) {
            holder.setVisible(R.id.mine_change_phone_layout, false);
        } else {
            holder.setVisible(R.id.mine_change_phone_layout, true);
            final ExpandableTextView expandableTextView = holder.getView(R.id.expand_text_view);
            // Passing position lets the view restore its saved expanded state from
            // mCollapsedStatus.
            expandableTextView.setText(item.text, mCollapsedStatus, position);
        }

        //设置图片
        if (TextUtils.isEmpty(item.images)) {
            holder.setVisible(R.id.mine_repair_ll_image, false);
        } else {
            holder.setVisible(R.id.mine_repair_ll_image, true);
            NineGridView nineGridView = holder.getView(R.id.mine_repair_ngl_images);
            // A new adapter is built on each bind from the urlImage list that getImageOSSUrl
            // filled in.
            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(context, item.urlImage);
            nineGridView.setAdapter(nineGridViewClickAdapter);
        }

        holder.setOnClickListener(R.id.rec_repair_waiting_phone, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number comes from the view's current text, so an empty phone field produces
                // a bare "tel:" URI.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ((TextView) view).getText()));  //跳转至播出电话的界面

                //检查拨打电话权限
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    CommUtility.ShowMsgShort(context,"没有权限，请重新设置");
                } else {
                    startActivity(intent);
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(ParamEvent event) {
        // Only "done" events carrying a RepairItem are used, and the record is appended at the end
        // with no reordering or duplicate check.
        if (event.getTypeName().equals("done")) {
            if (event.getParam() instanceof SearchRepair.RepairItem) {
                mDatas.add((SearchRepair.RepairItem) event.getParam());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the single registration made when rootView was first inflated.
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

}
