/*
 * Shows a pull-to-refresh, paged list of mail records in an XRecyclerView. It first fills the list
 * from an in-memory or disk cache, then fetches page 0 from the server. Refresh, load-more and an
 * EventBus event each set opType, curPage and urlString, then post CMD_GET_MAIL to mHandler. The
 * handler sends the request, and its callback reads those same fields to decide whether to replace
 * or extend mDatas, so they must be set before each message is sent. Results are then written to
 * DataManager.lruCache under a key chosen by category.
 */
package com.zaltarex.ui.Common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.MailTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.OperateMailTO;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.ShipperTO;
import com.zaltarex.cache.CacheManager;
import com.zaltarex.ui.Property.MailDetailActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Each instance keeps its inflated view and its list across view recreation, so the cache load and
 * the first fetch run only once per instance.
 */
public class FragmentMail extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final int CMD_GET_MAIL = 1;
    public static final int CMD_CLAIM_MAIL = 2;
    private int mParam1;
    private int mParam2;

    /**
     * Becomes true when onCreateView finds rootView already built, which stops onViewCreated from
     * running initView a second time on the same list and adapter.
     */
    private boolean isInited = false;
    private View rootView;

    @BindView(R.id.mail_list)
    XRecyclerView mRecyclerView;

    /**
     * Page index placed in the request path; refresh resets it to 0 and each load-more adds one
     * before the URL is built.
     */
    private int curPage = -1;
    private int category;
    private String urlString;
    private CommonAdapter<MailTO> mAdapter;
    private ArrayList<MailTO> temp;
    private ArrayList<MailTO> mDatas = new ArrayList<>();
    /**
     * Selects how a successful response is applied: 0 replaces mDatas, 1 inserts the page at the
     * front, 2 merges it after the current items.
     */
    private int opType;
    private List<Integer> posList = new ArrayList<>();

    private String urlHead = Constants.JSON_SERVICE_URL + "/express/list/";

    /**
     * Stores both ints in the argument Bundle so they are restored with the fragment; onCreate
     * reads them back.
     */
    public static FragmentMail newInstance(int param1, int param2) {
        FragmentMail fragment = new FragmentMail();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParam1 and mParam2 keep their default of 0.
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, view binding and EventBus registration happen only on the first call; later
        // calls reuse the same rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mail, container, false);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
        } else {
            isInited = true;
        }
        // A reused rootView may still be attached to its previous container; it is detached first,
        // because a view that already has a parent cannot be added to another.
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
            initView();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the single register call made at first inflation, so the fragment receives
        // events until it is destroyed rather than only while its view exists.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        // Overrides the refresh style set two lines above; only this last value stays in effect.
        mRecyclerView.setRefreshProgressStyle(-1);
        mAdapter = new CommonAdapter<MailTO>(getActivity(), R.layout.item_mail_recieve, mDatas) {
            @Override
            protected void convert(ViewHolder holder, MailTO item, int position) {
                // Row binding is delegated to convertView so it can reach the fragment's members.
                FragmentMail.this.convertView(mContext, holder, item, position);
            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), MailDetailActivity.class);
                // The click position runs one ahead of the data index, so subtracting one reads
                // the tapped record; position 1 maps to mDatas.get(0).
                intent.putExtra("expressorder", mDatas.get(position - 1).carrierCode);
                intent.putExtra("express", mDatas.get(position - 1).expressNo);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                opType = 0;
                curPage = 0;

                // With curPage 0 this yields urlHead + "0/10".
                urlString = urlHead + String.valueOf(curPage) + "/";
                urlString += "10";

                mHandler.sendEmptyMessage(CMD_GET_MAIL);
            }

            @Override
            public void onLoadMore() {
                opType = 2;
                // curPage is incremented before the URL is built, so the first load-more after a
                // refresh requests urlHead + "1/10".
                curPage++;
                urlString = urlHead + String.valueOf(curPage) + "/";
                urlString += "10";
                mHandler.sendEmptyMessage(CMD_GET_MAIL);
            }
        });

        switch (category) {
            case 44:
                // The in-memory cache is tried first; the disk cache is read only when memory has
                // nothing and the stored entry exists and is not marked as failed. A disk hit is
                // put back into lruCache so the next lookup stays in memory.
                temp = (ArrayList<MailTO>) DataManager.lruCache.get("Mine_MailList");
                if (temp == null
                        && CacheManager.isExistDataCache(getActivity(), "Mine_MailList")
                        && !CacheManager.isCacheDataFailure(getActivity(), "Mine_MailList")) {
                    Serializable o = CacheManager.readObject(getActivity(), "Mine_MailList");
                    if (o != null) {
                        temp = (ArrayList<MailTO>) o;
                        DataManager.lruCache.put("Mine_MailList", temp);
                    }

                }
                break;
            case 4:
                temp = (ArrayList<MailTO>) DataManager.lruCache.get("Discovery_MailList");
                if (temp == null
                        && CacheManager.isExistDataCache(getActivity(), "Discovery_MailList")
                        && !CacheManager.isCacheDataFailure(getActivity(), "Discovery_MailList")) {
                    Serializable o = CacheManager.readObject(getActivity(), "Discovery_MailList");
                    if (o != null) {
                        temp = (ArrayList<MailTO>) o;
                        DataManager.lruCache.put("Discovery_MailList", temp);
                    }

                }
                break;
            case 17:
                temp = (ArrayList<MailTO>) DataManager.lruCache.get("Property_MailList");
                if (temp == null
                        && CacheManager.isExistDataCache(getActivity(), "Property_MailList")
                        && !CacheManager.isCacheDataFailure(getActivity(), "Property_MailList")) {
                    Serializable o = CacheManager.readObject(getActivity(), "Property_MailList");
                    if (o != null) {
                        temp = (ArrayList<MailTO>) o;
                        DataManager.lruCache.put("Property_MailList", temp);
                    }

                }
                break;
            default:
                break;
        }

        // Cached records are shown at once while the fresh page 0 request below runs; with an
        // empty or missing cache the list stays empty until the response arrives.
        if (temp != null && temp.size() > 0) {
            int recordNum = temp.size();
            for (int i = 0; i < recordNum; i++) {
                mDatas.add(temp.get(i));
            }
            mAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();
        }

        // A page 0 request always follows, whether or not cached data was shown.
        opType = 0;
        curPage = 0;
        urlString = urlHead + String.valueOf(curPage) + "/";
        urlString += "10";
        mHandler.sendEmptyMessage(CMD_GET_MAIL);
    }

    /**
     * Requests are issued from handleMessage, so callers only set the shared fields and send a
     * message code.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CMD_GET_MAIL:
                    // The response is parsed as List<MailTO> using the TypeToken's generic type,
                    // and the user token is passed with the request.
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token,
                            new TypeToken<List<MailTO>>() {
                            }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            temp = (ArrayList<MailTO>) o;
                            int recordNum = temp.size();
                            switch (opType) {
                                case 0:
                                    mDatas.clear();
                                    for (int i = 0; i < recordNum; i++) {
                                        mDatas.add(temp.get(i));
                                    }

                                    mAdapter.notifyDataSetChanged();
                                    mRecyclerView.refreshComplete();
                                    break;
                                case 1:
                                    // Walking backwards while inserting at index 0 keeps the
                                    // page's order: for [a, b] b is inserted first, then a in
                                    // front of it, giving [a, b, ...].
                                    for (int i = (recordNum - 1); i >= 0; i--) {
                                        mDatas.add(0, temp.get(i));
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    mRecyclerView.refreshComplete();
                                    break;
                                case 2:
                                    // mDatas is reassigned to the list returned by mergeList
                                    // rather than changed in place.
                                    mDatas = CommUtility.mergeList(mDatas, temp);
                                    mAdapter.notifyDataSetChanged();
                                    // Load-more ends with loadMoreComplete, while the replace and
                                    // prepend paths end the refresh spinner.
                                    mRecyclerView.loadMoreComplete();
                                    break;
                                default:
                                    break;
                            }

                            // Categories other than 44, 4 and 17 are not written to the cache.
                            switch (category) {
                                case 44:
                                    DataManager.lruCache.put("Mine_MailList", mDatas);
                                    break;
                                case 4:
                                    DataManager.lruCache.put("Discovery_MailList", mDatas);
                                    break;
                                case 17:
                                    DataManager.lruCache.put("Property_MailList", mDatas);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // 204: the server has no (more) records
                            if (error.httpCode == 204) {
                                switch (opType) {
                                    case 0:
                                        // The list is cleared only if it holds items, which avoids
                                        // a needless redraw when it is already empty.
                                        if (mDatas.size() > 0) {
                                            mDatas.clear();
                                           mAdapter.notifyDataSetChanged();
                                        }
                                        mRecyclerView.refreshComplete();
                                        break;
                                    case 2:
                                        // When load-more finds nothing, the list is marked as
                                        // having no more pages, so further scrolling stops
                                        // requesting.
                                        mRecyclerView.setIsnomore(true);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // Other errors stop the same spinner or mark no more pages as the
                                // 204 case does, and also show the server's message.
                                switch (opType) {
                                    case 0:
                                        mRecyclerView.refreshComplete();
                                        break;
                                    case 2:
                                        mRecyclerView.setIsnomore(true);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    default:
                                        break;
                                }

                                CommUtility.ShowMsgShort(getActivity(), error.msg);
                            }
                        }
                    });
                    break;

                case CMD_CLAIM_MAIL:
                    // The mail id arrives in msg.arg1, so the sender must place it there with what
                    // set to CMD_CLAIM_MAIL.
                    int id;
                    id = msg.arg1;

                    // This local urlString shadows the field, so a claim request leaves the list
                    // URL untouched.
                    String urlString = Constants.JSON_SERVICE_URL + "/user/mail/receive/" + String.valueOf(id);
                    DataManager.getInst().getHttpRequestJsonClass(urlString, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            ResultEntity resultEntity = (ResultEntity) o;
                            switch (resultEntity.code) {
                                // A short toast is shown only for result code 0; every code then
                                // goes to dealResult.
                                case 0:
                                    CommUtility.ShowMsgShort(getActivity(), "领取成功");
                                    break;
                                default:
                                    break;
                            }
                            // The result is wrapped in a Model so dealResult handles it like other
                            // responses, with code and message copied into errCode and errMsg.
                            Model<ResultEntity> model = new Model<ResultEntity>();
                            model.errCode = resultEntity.code;
                            model.errMsg = resultEntity.message;
                            model.data = resultEntity;
                            CommUtility.dealResult(getActivity(), model);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(getActivity(), error.msg);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    private void convertView(Context context, ViewHolder holder, MailTO item, final int position) {
        // The shipper's icon and name are looked up from the express number.
        ShipperTO shipperTO = CommUtility.getShipper(item.expressNo);
        // Status 0 gets the pending label and default background; any other value gets the signed
        // label with the green background.
        if (item.status == 0) {
            holder.setText(R.id.mail_recieve_tv_status, "待收件");
            holder.setBackgroundRes(R.id.mail_recieve_tv_status, R.drawable.shape_mail_receive_status);
        } else {
            holder.setText(R.id.mail_recieve_tv_status, "已签收");
            holder.setBackgroundRes(R.id.mail_recieve_tv_status, R.drawable.shape_mail_receive_status_green);
        }
        holder.setImageResource(R.id.mail_recieve_iv_courier, shipperTO.resId);
        holder.setText(R.id.mail_recieve_tv_courier, shipperTO.shipperName);
        holder.setText(R.id.mail_recieve_tv_order, item.carrierCode);

    }

    @Subscribe
    public void onEventMainThread(ParamEvent<OperateMailTO> event) {
        OperateMailTO operateMailTO = event.getParam();
        // Only type 1 acts, by reloading page 0 with replace mode like a pull-to-refresh; other
        // types are ignored.
        switch (operateMailTO.type) {
            case 1:
                opType = 0;
                curPage = 0;
                urlString = urlHead + String.valueOf(curPage) + "/";
                urlString += "10";
                mHandler.sendEmptyMessage(CMD_GET_MAIL);
                break;

            default:
                break;
        }
    }
}
