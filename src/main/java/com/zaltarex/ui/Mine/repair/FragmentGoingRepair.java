/*
 * Shows a pageable list of repair orders fetched from a search URL built from the zone id, the
 * fixed segment 4, a page index and a page size of 10. Pull-to-refresh, load-more and the first
 * load each set opType and curPage, then call getUrl, which posts CMD_GET_REPAIR to mHandler. That
 * request fetches the list, then fetches OSS STS credentials, turns image names into URLs, stores
 * the result in temp and posts CMD_GET_IMAGEURL, which merges temp into mDatas according to
 * opType. A row's finish button stores currentRepairId and posts CMD_FINISH_REPAIR, whose
 * confirmed dialog switches the order to state 5, posts a "done" event and removes the row.
 * Incoming "going" events append rows.
 */
package com.zaltarex.ui.Mine.repair;

import android.Manifest;
import android.annotation.SuppressLint;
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

/**
 * 在排单中
 */

public class FragmentGoingRepair extends Fragment {
    /**
     * Backing list handed to the adapter by reference, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<SearchRepair.RepairItem> mDatas = new ArrayList<>();
    private CommonAdapter<SearchRepair.RepairItem> mAdapter;
    /**
     * Zero-based page index, set to 0 before the first request and incremented on each load-more.
     */
    private Integer curPage = -1;
    @BindView(R.id.rec_repair_waiting_list)
    XRecyclerView mRecyclerView;
    private String urlString;
    /**
     * Carries the enriched page from the OSS callback to the CMD_GET_IMAGEURL branch of mHandler.
     */
    private ArrayList<SearchRepair.RepairItem> temp;
    /**
     * Merge mode read when a response arrives: 0 replaces the list (refresh), 2 appends (load
     * more), 1 prepends.
     */
    private int opType;
    private Context context;
    /**
     * Id of the row whose finish button was pressed last; read later by the dialog and its success
     * callback.
     */
    private int currentRepairId=-1;

    private boolean isInited= false;
    private View rootView;//缓存Fragment view

    /**
     * Evaluated once when the fragment is constructed, so it keeps the DataManager.zoneId of that
     * moment.
     */
    private String urlHead = Constants.JSON_SERVICE_URL + "/repair/search/" + DataManager.zoneId + "/4/";
    private final int CMD_GET_REPAIR = 1;
    private final int CMD_GET_IMAGEURL = 2;
    /**
     * Per-position expanded/collapsed state for ExpandableTextView, so recycled rows restore the
     * right state.
     */
    private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();
    private final int CMD_FINISH_REPAIR = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context=getActivity();
        // The view is inflated and bound only once and then reused from rootView on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_repair_waiting, null);
            ButterKnife.bind(this, rootView);
        }else {
            isInited=true;}

        // the cached view may be created again while this fragment is still registered
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A reused view may still be attached to its old container, and adding a child that
        // already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Runs on every onCreateView, so a reused view also gets a new adapter and a fresh page-0
        // request.
        initView();

        return rootView;
    }

    /**
     * Stores the credentials in DataManager, rebuilds the shared OSS client, then for each item
     * splits images on '|' and maps each name, with the owner's userSsoId, to an ImageInfo in
     * urlImage. For example "a.jpg|b.jpg" gives two entries. Items with null images are skipped,
     * and the same list is changed in place and returned.
     */
    private ArrayList<SearchRepair.RepairItem> getImageOSSUrl(STSEntity sts,ArrayList<SearchRepair.RepairItem> list){
        DataManager.stsEntity=sts;
        DataManager.oss = OSSUtility.getOssStsDownload(DataManager.context, DataManager.stsEntity);

        int recordNum = list.size();
        for(int i=0;i<recordNum;i++){
            String RepairImgs=list.get(i).images;
            if(RepairImgs!=null){
                // split takes a regex, so the pipe is escaped; "a|b" yields ["a","b"].
                String[] img=RepairImgs.split("\\|");
                ArrayList<ImageInfo>info=new ArrayList<>();
                int imgNum=img.length;
                // urlImage is replaced rather than appended to, so reprocessing an item does not
                // duplicate its images.
                list.get(i).urlImage=new ArrayList<>();
                for(int j=0;j<imgNum;j++){
                    ImageInfo imageInfo= CommUtility.getBusImageOSSUrl(list.get(i).user.userSsoId,img[j]);
                    list.get(i).urlImage.add(imageInfo);
                }
            }

        }

        return list;
    }

    private void initView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);//设置刷新动画和加载动画样式
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);//设置刷新箭头图样式
        mAdapter = new CommonAdapter<SearchRepair.RepairItem>(getActivity(), R.layout.item_rec_repair_waiting, mDatas) {
            @Override
            protected void convert(ViewHolder holder, final SearchRepair.RepairItem item, int position) {
                convertView(mContext, holder, item, position);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Refresh restarts at page 0 in replace mode; load-more moves to the next page in append
        // mode.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener(){
            @Override
            public void onRefresh(){
                opType=0;
                curPage=0;
                getUrl();
            }

            @Override
            public void onLoadMore(){
                opType=2;
                curPage++;
                getUrl();
            }
        });
        // The first load is the same as a pull-to-refresh.
        opType=0;
        curPage=0;
        getUrl();
    }

    /**
     * With curPage 0 this builds urlHead + "0/" + "10"; the request itself is started from
     * mHandler.
     */
    private void getUrl(){

        urlString = urlHead+curPage+'/';

        String pageCount = "10";
        urlString+=pageCount;
        mHandler.sendEmptyMessage(CMD_GET_REPAIR);
    }

    /**
     * The three commands pass their data through fields, not message payloads, so a newer request
     * overwrites urlString, temp and opType.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_GET_REPAIR:
                {
                    // Two-stage fetch: the page arrives first, but the list is only updated after
                    // the STS credentials needed for image URLs are also fetched.
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token, new TypeToken<SearchRepair>(){}.getType(),
                        new DataManager.Callback<SearchRepair>(){
                            @Override
                            public void onSuccess(SearchRepair result){
                                final ArrayList<SearchRepair.RepairItem> dataList = result.dataList;
                                DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>(){
                                    @Override
                                    public void onSuccess(STSEntity result){
                                        temp = getImageOSSUrl(result, dataList);
                                        mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
                                    }

                                    @Override
                                    public void onFailure(ReturnStatusResultEntity returnStatusResultEntity){
                                        // If the credentials cannot be fetched, the failure is
                                        // logged, the spinner stops and the list is left unchanged.
                                        Log.e("RecRepairActivity",returnStatusResultEntity.msg);
                                        if (opType == 2) {
                                            mRecyclerView.loadMoreComplete();
                                        } else {
                                            mRecyclerView.refreshComplete();
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onFailure (ReturnStatusResultEntity error){
                                // HTTP 204 means the page is empty: a refresh clears the list, a
                                // load-more marks the end. Other errors stop the spinner, mark the
                                // end on load-more and show the server message.
                                switch (error.httpCode){
                                    //close loading bar
                                    case 204:{
                                        switch (opType)
                                        {
                                            case 0:{
                                                // Notifies only when rows were actually removed.
                                                if(mDatas.size()>0) {
                                                    mDatas.clear();
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                                mRecyclerView.refreshComplete();
                                                break;
                                            }
                                            case 1:{
                                                break;
                                            }
                                            case 2:{
                                                // Stops further load-more callbacks; curPage keeps
                                                // its incremented value.
                                                mRecyclerView.setIsnomore(true);
                                                mAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }

                                        break;
                                    }
                                    default:
                                    {
                                        switch (opType)
                                        {
                                            case 0:{
                                                mRecyclerView.refreshComplete();
                                                break;
                                            }
                                            case 1:{
                                                break;
                                            }
                                            case 2:{
                                                mRecyclerView.setIsnomore(true);
                                                mAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                        CommUtility.ShowMsgShort(getActivity(), error.msg);
                                        break;
                                    }
                                }
                            }
                        });

                    break;
                }
                case CMD_GET_IMAGEURL:
                {
                    // opType is read now, when the result arrives, not when the request was made.
                    int recordNum = temp.size();
                    switch(opType)
                    {
                        case 0:{
                            mDatas.clear();
                            for (int i = 0; i < recordNum; ++i) {
                                mDatas.add(temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        }
                        case 1: {
                            // Inserting at index 0 in reverse keeps temp's order: [a,b] becomes
                            // [a,b,...old rows].
                            for (int i = recordNum - 1; i >= 0; --i) {
                                mDatas.add(0, temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        }
                        case 2:{
                            for (int i = 0; i < recordNum; ++i) {
                                mDatas.add(temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                            break;
                        }
                    }

                    break;
                }
                case CMD_FINISH_REPAIR:
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("是否完成");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            dialog.dismiss();
                            // currentRepairId is read when OK is pressed, so it reflects the last
                            // finish button clicked.
                            String urlString = Constants.JSON_SERVICE_URL + "/repair/switch/" + currentRepairId + "/" + 5;
                            DataManager.getInst().putHttpRequestJsonClass(urlString, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback<ResultEntity>(){

                                @Override
                                public void onSuccess(ResultEntity result){
                                    CommUtility.ShowMsgShort(getActivity(), "提交成功");
                                    // The "done" event is posted with the matching row before that
                                    // row is removed.
                                    for (int i = 0; i < mDatas.size(); i++) {
                                        if(mDatas.get(i).id==currentRepairId) {
                                            EventBus.getDefault().post(new ParamEvent<SearchRepair.RepairItem>("done", mDatas.get(i)));
                                            mDatas.remove(i);
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error){
                                    CommUtility.ShowMsgShort(getActivity(), "提交失败，请检查网络后再试一次。");
                                }
                            });
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;
                }

            }
        }
    };


    private void convertView(final Context context, ViewHolder holder, final SearchRepair.RepairItem item, int position) {
        if (!TextUtils.isEmpty(item.user.nickname)) {
            holder.setText(R.id.rec_repair_waiting_short_name, item.user.nickname);
        }
        // A non-positive expectTime clears the field so a recycled row shows no stale time.
        if (item.expectTime > 0) {
            long expectTime = item.expectTime;
            String datetime = CommUtility.getDateTimeBefor(item.expectTime);
            holder.setText(R.id.mine_repair_tv_finishtime, datetime);
        } else {
            holder.setText(R.id.mine_repair_tv_finishtime, "");
        }
        // Any type other than "personal" gets the public-repair label; type must not be null.
        if (item.type.equals("personal")) {
            holder.setText(R.id.mine_repair_tv_order_name, "居家维修");
        } else {
            holder.setText(R.id.mine_repair_tv_order_name, "公共维修");
        }
        if (!TextUtils.isEmpty(item.phone)) {
            holder.setText(R.id.rec_repair_waiting_phone, item.phone);
            ((TextView)holder.getView(R.id.rec_repair_waiting_phone)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        } else {
            holder.setText(R.id.rec_repair_waiting_phone, "");
        }
        if (item != null && item.house != null) {
            String address = item.house.building + "-" + item.house.unit + "-" + item.house.floor + "-" + item.house.room;
            holder.setText(R.id.rec_repair_waiting_short_address, address);
        }

        // The shared row layout also holds a money field and accept/reject buttons; here only the
        // finish button stays as an action.
        holder.setVisible(R.id.mine_repair_tv_money, false);
        holder.setVisible(R.id.accept_repair_btn, false);
        holder.setVisible(R.id.reject_repair_btn, false);

        if (TextUtils.isEmpty(item.text)) {
            holder.setVisible(R.id.mine_change_phone_layout, false);
        } else {
            holder.setVisible(R.id.mine_change_phone_layout, true);
            ExpandableTextView expandableTextView = holder.getView(R.id.expand_text_view);
            // position is the key into mCollapsedStatus for this row's expanded state.
            expandableTextView.setText(item.text, mCollapsedStatus, position);
        }

        if (TextUtils.isEmpty(item.images)) {
            holder.setVisible(R.id.mine_repair_ll_image, false);
        } else {
            holder.setVisible(R.id.mine_repair_ll_image, true);
            NineGridView nineGridView = holder.getView(R.id.mine_repair_ngl_images);
            // Uses the urlImage list built by getImageOSSUrl.
            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(context, item.urlImage);
            nineGridView.setAdapter(nineGridViewClickAdapter);

        }

        holder.setOnClickListener(R.id.finish_repair_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored in a field because the dialog is built later, inside mHandler.
                currentRepairId=item.id;
                mHandler.sendEmptyMessage(CMD_FINISH_REPAIR);

            }
        });
        holder.setOnClickListener(R.id.rec_repair_waiting_phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is taken from the view's text; ACTION_CALL needs CALL_PHONE, so
                // without that permission only a message is shown.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ((TextView)v).getText()));
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    CommUtility.ShowMsgShort(context, "没有权限，请重新设置");
                } else {
                    startActivity(intent);
                }
            }
        });

    }



    /**
     * Only "going" events carrying a RepairItem are handled; they append to the end of the list,
     * and every other type is ignored.
     */
    @Subscribe
    public void onEventMainThread(ParamEvent paramEvent) {
        switch (paramEvent.getTypeName()) {
            default: {
                break;
            }
            case "going": {
                if (paramEvent.getParam() instanceof SearchRepair.RepairItem) {
                    mDatas.add((SearchRepair.RepairItem) paramEvent.getParam());
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView, so registration lasts across view
        // recreation until the fragment is destroyed.
        EventBus.getDefault().unregister(this);


    }
}
