/*
 * Shows a paged list of pending repair orders for the current zone and lets the user accept or
 * reject each one, or call its phone number. Loading runs through mHandler: getUrl builds the page
 * URL and posts CMD_GET_REPAIR, whose success fetches OSS credentials, turns each item's image
 * names into ImageInfo through getImageOSSUrl, stores the result in temp and posts
 * CMD_GET_IMAGEURL to merge it into mDatas according to opType. The accept and reject buttons
 * store the item id in currentRepairId and post a message that shows a confirmation dialog before
 * a PUT request. On success the item leaves mDatas, and an accepted item is also posted on
 * EventBus as a "going" ParamEvent. opType, curPage, urlString, temp and currentRepairId are
 * shared fields, so each message reads whatever values were written last before it runs.
 */
package com.zaltarex.ui.Mine.repair;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v7.widget.OrientationHelper;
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
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.bean.SearchRepair;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentWaitingRepair extends Fragment {

    /**
     * Filled by ButterKnife in onCreateView; initView uses it right away, so binding has to happen
     * first.
     */
    @BindView(R.id.rec_repair_waiting_list)
    XRecyclerView mRecyclerView;

    private View rootView;
    private CommonAdapter<SearchRepair.RepairItem> mAdapter;
    /**
     * The adapter is built on this same list in initView, so every change here must be followed by
     * notifyDataSetChanged before the rows update.
     */
    private ArrayList<SearchRepair.RepairItem> mDatas = new ArrayList<>();
    /**
     * Full URL of the next page request, written by getUrl and read later, when the handler
     * processes CMD_GET_REPAIR.
     */
    private String urlString;
    /**
     * Built once when the fragment is constructed, so it keeps the DataManager.zoneId of that
     * moment; getUrl appends "<page>/10" to it.
     */
    private String urlHead = Constants.JSON_SERVICE_URL + "/repair/search/" + DataManager.zoneId + "/1/";
    /**
     * Page index: initView and onRefresh reset it to 0, and onLoadMore increments it before the
     * request is built.
     */
    private Integer curPage = -1;
    /**
     * Chooses how CMD_GET_IMAGEURL merges a page (0 replaces, 1 prepends, 2 appends) and which
     * spinner the failure paths stop.
     */
    private int opType;
    /**
     * Hand-off from the OSS callback to the CMD_GET_IMAGEURL branch, which copies it into mDatas.
     */
    private ArrayList<SearchRepair.RepairItem> temp;
    /**
     * Id from the last accept or reject click; the dialog handlers read it when the user confirms,
     * not when the button is clicked.
     */
    private int currentRepairId = -1;
    private Context context;

    /**
     * 视图是否已创建过
     */
    private boolean isInited = false;

    /**
     * 异步任务ID : 获取订单
     */
    private final int CMD_GET_REPAIR = 1;
    /**
     * 异步任务ID :获得Image外网URL
     */
    private final int CMD_GET_IMAGEURL = 2;
    /**
     * 异步任务ID :接单
     */
    private final int CMD_ACCEPT_REPAIR = 3;
    /**
     * 异步任务ID :拒绝
     */
    private final int CMD_REJECT_REPAIR = 4;

    public FragmentWaitingRepair() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Only the first call inflates, binds and registers with EventBus; later calls reuse the
        // cached view and just set isInited, so registration happens once, matching the single
        // unregister in onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_repair_waiting, null);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
        } else {
            isInited = true;
        }
        // A cached view may still be attached to the old container, and a View can have only one
        // parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every onCreateView, so a reused view also gets a new adapter and a fresh page-0
        // load.
        initView();
        return rootView;
    }

    /**
     * Created without a Looper, so it runs on the thread that constructs the fragment; network
     * callbacks and button clicks post message ids here, and these branches update the adapter and
     * views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_GET_REPAIR:
                    // The TypeToken makes the parsed result a SearchRepair, which onSuccess casts
                    // back.
                    DataManager.getInst().getHttpRequestJsonType(
                            urlString, DataManager.userEntity.token, new TypeToken<SearchRepair>() {}.getType(),
                            new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    final ArrayList<SearchRepair.RepairItem> dataList = ((SearchRepair) result).dataList;
                                    //获取后台的OSSURL
                                    DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                                        @Override
                                        public void onSuccess(STSEntity result) {
                                            temp = getImageOSSUrl(result, dataList);
                                            mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
                                        }

                                        @Override
                                        public void onFailure(ReturnStatusResultEntity returnStatusResult) {
                                            Log.e("RecRepairActivity", returnStatusResult.msg);
                                            // Stops only the spinner of the running operation; for
                                            // opType 1 nothing is stopped.
                                            switch (opType) {
                                                case 0:
                                                    mRecyclerView.refreshComplete();
                                                    break;
                                                case 2:
                                                    mRecyclerView.loadMoreComplete();
                                                    break;
                                            }
                                            CommUtility.ShowMsgShort(getActivity(), returnStatusResult.msg);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    // A 204 reply means an empty page: on refresh any rows shown
                                    // are cleared, on load more the view is marked as having no
                                    // more pages, and no message is shown.
                                    switch (error.httpCode) {
                                        case 204:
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
                                            break;
                                        // Any other error stops the spinner the same way and then
                                        // shows the server's message.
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
                //返回图片外网地址
                case CMD_GET_IMAGEURL: {
                    int recordNum = temp.size();
                    switch (opType) {
                        //刷新
                        case 0:
                            // Refresh: the new page replaces all rows.
                            mDatas.clear();
                            for (int i = 0; i < recordNum; i++) {
                                mDatas.add(temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        //下拉刷新
                        case 1:
                            // Walking backwards while inserting at index 0 keeps server order at
                            // the top: temp [A, B] inserts B then A, giving [A, B, old rows].
                            for (int i = recordNum - 1; i >= 0; i--) {
                                mDatas.add(0, temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        //上拉更多
                        case 2:
                            // Load more: the page goes after the rows already shown.
                            for (int i = 0; i < recordNum; i++) {
                                mDatas.add(temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                            break;
                    }
                    break;
                }
                //接单
                case CMD_ACCEPT_REPAIR:
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("是否接单");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Copied into a final local so the success callback matches the id
                            // that was confirmed, even if another click changes currentRepairId
                            // before the response arrives.
                            final int repairId = currentRepairId;
                            // For id 42 this gives JSON_SERVICE_URL + "/repair/switch/42/4".
                            final String urlString = Constants.JSON_SERVICE_URL + "/repair/switch/" + repairId + "/4";
                            DataManager.getInst().putHttpRequestJsonClass(urlString,
                                    DataManager.userEntity.token, ResultEntity.class,
                                    new DataManager.Callback() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            CommUtility.ShowMsgShort(getActivity(), "接单成功");
                                            for (int i = 0; i < mDatas.size(); i++) {
                                                if (mDatas.get(i).id == repairId) {
                                                    // The item is posted to EventBus subscribers before
                                                    // it is removed from this list.
                                                    EventBus.getDefault().post(new ParamEvent("going", mDatas.get(i)));
                                                    mDatas.remove(i);
                                                }
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFailure(ReturnStatusResultEntity error) {
                                            CommUtility.ShowMsgShort(getActivity(), "接单失败，请再试一次。");
                                        }
                                    });
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;
                case CMD_REJECT_REPAIR:
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                    builder2.setMessage("是否拒绝");
                    builder2.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Reads currentRepairId directly, here and again in the success
                            // callback, instead of copying it into a local as the accept path
                            // does.
                            final String urlString2 = Constants.JSON_SERVICE_URL + "/repair/switch/" + currentRepairId + "/" + 6;
                            DataManager.getInst().putHttpRequestJsonClass(urlString2,
                                    DataManager.userEntity.token, ResultEntity.class,
                                    new DataManager.Callback() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            CommUtility.ShowMsgShort(getActivity(), "已拒绝该单");
                                            for (int i = 0; i < mDatas.size(); i++) {
                                                if (mDatas.get(i).id == currentRepairId) {
                                                    mDatas.remove(i);
                                                }
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFailure(ReturnStatusResultEntity error) {
                                            CommUtility.ShowMsgShort(getActivity(), "拒绝失败，请再试一次。");
                                        }
                                    });
                        }
                    });
                    builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder2.create().show();
                    break;
            }
        }
    };

    /**
     * 解析获得外网图片URL
     *
     * @param result
     * @param dataList
     * @return
     */
    private ArrayList<SearchRepair.RepairItem> getImageOSSUrl(STSEntity result, ArrayList<SearchRepair.RepairItem> dataList) {
        // Stores the credentials and a new download client in DataManager's static fields,
        // replacing any earlier ones.
        DataManager.stsEntity = result;
        DataManager.oss = OSSUtility.getOssStsDownload(DataManager.context, DataManager.stsEntity);
        // Fills urlImage on the items in place and returns the same list it was given.
        int recordNum = dataList.size();
        for (int i = 0; i < recordNum; i++) {
            String RepairImgs = dataList.get(i).images;
            // Items with a null images string keep urlImage unset; convertView reads urlImage only
            // when images is non-empty.
            if (RepairImgs != null) {
                // images is a "|"-separated list and split takes a regex, so the pipe is escaped;
                // "a.jpg|b.jpg" gives two ImageInfo entries, each built from the poster's
                // userSsoId and one name.
                String[] img = RepairImgs.split("\\|");
                ArrayList<ImageInfo> RepairImgUrlArray = new ArrayList<>();
                int imgNum = img.length;
                dataList.get(i).urlImage = new ArrayList<>();
                for (int j = 0; j < imgNum; j++) {
                    ImageInfo info = CommUtility.getBusImageOSSUrl(dataList.get(i).user.userSsoId, img[j]);
                    dataList.get(i).urlImage.add(info);
                }
            }
        }
        return dataList;
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The adapter reads mDatas directly and hands each row to convertView.
        mAdapter = new CommonAdapter<SearchRepair.RepairItem>(getActivity(), R.layout.item_rec_repair_waiting, mDatas) {
            @Override
            protected void convert(ViewHolder holder, final SearchRepair.RepairItem item, final int position) {
                convertView(mContext, holder, item, position);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Pull-down refresh starts again at page 0 and replaces the list.
                opType = 0;
                curPage = 0;
                getUrl();
            }

            @Override
            public void onLoadMore() {
                // Load more asks for the page after the last one requested.
                opType = 2;
                curPage = curPage + 1;
                getUrl();
            }
        });
        // The first load is done as a refresh of page 0.
        opType = 0;
        curPage = 0;
        getUrl();
    }

    private void getUrl() {
        // For curPage 2 this gives urlHead + "2/10".
        urlString = urlHead;
        urlString += (curPage + "/");
        urlString += 10;
        mHandler.sendEmptyMessage(CMD_GET_REPAIR);
    }

    /**
     * Binds one row; called for each visible position, including ViewHolders that are being
     * reused.
     */
    private void convertView(Context context, ViewHolder holder, final SearchRepair.RepairItem item, final int position) {
        SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();
        // Only positive timestamps are formatted into the finish-time field.
        if (item.expectTime > 0) {
            long expectTime = item.expectTime;
            String datetime = CommUtility.getDateTimeBefor(item.expectTime);
            holder.setText(R.id.mine_repair_tv_finishtime, datetime);
        }
        if (!TextUtils.isEmpty(item.phone)) {
            holder.setText(R.id.rec_repair_waiting_phone, item.phone);
            ((TextView) holder.getView(R.id.rec_repair_waiting_phone)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        // Joins building, unit, floor and room with "-", e.g. "3-2-5-501".
        if (item != null && item.house != null) {
            String address = item.house.building + "-" + item.house.unit + "-" + item.house.floor + "-" + item.house.room;
            holder.setText(R.id.rec_repair_waiting_short_address, address);
        }
        // The money field and finish button are hidden; this list offers only accept and reject.
        holder.setVisible(R.id.mine_repair_tv_money, false);
        holder.setVisible(R.id.finish_repair_btn, false);
        // Only the exact type "personal" is labelled home repair; every other value is labelled
        // public repair.
        if (item.type.equals("personal")) {
            holder.setText(R.id.mine_repair_tv_order_name, "居家维修");
        } else {
            holder.setText(R.id.mine_repair_tv_order_name, "公共维修");
        }
        if (!TextUtils.isEmpty(item.user.nickname)) {
            holder.setText(R.id.rec_repair_waiting_short_name, item.user.nickname);
        }
        // With no text the whole text block is hidden; otherwise it goes into the
        // ExpandableTextView with the row position.
        if (TextUtils.isEmpty(item.text)) {
            holder.setVisible(R.id.mine_change_phone_layout, false);
        } else {
            holder.setVisible(R.id.mine_change_phone_layout, true);
            ExpandableTextView expandableTextView = holder.getView(R.id.expand_text_view);
            expandableTextView.setText(item.text, mCollapsedStatus, position);
        }
        // The image grid is shown only when images is non-empty, using the urlImage list built in
        // getImageOSSUrl.
        if (TextUtils.isEmpty(item.images)) {
            holder.setVisible(R.id.mine_repair_ll_image, false);
        } else {
            holder.setVisible(R.id.mine_repair_ll_image, true);
            NineGridView nineGridView = holder.getView(R.id.mine_repair_ngl_images);
            nineGridView.setAdapter(new NineGridViewClickAdapter(context, item.urlImage));
        }
        // The click only records the id and posts a message; the dialog and the request are
        // handled in mHandler.
        holder.setOnClickListener(R.id.accept_repair_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentRepairId = item.id;
                mHandler.sendEmptyMessage(CMD_ACCEPT_REPAIR);
            }
        });
        holder.setOnClickListener(R.id.rec_repair_waiting_phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is taken from the TextView's text; ACTION_CALL needs CALL_PHONE, so
                // without that permission only a message is shown.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ((TextView) v).getText()));
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    CommUtility.ShowMsgShort(context, "没有权限，请重新设置");
                    return;
                } else {
                    startActivity(intent);
                }
            }
        });
        holder.setOnClickListener(R.id.reject_repair_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentRepairId = item.id;
                mHandler.sendEmptyMessage(CMD_REJECT_REPAIR);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(ParamEvent event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the one-time register in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
