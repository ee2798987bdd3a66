/*
 * Shows a refreshable list of contact phone numbers fetched from the server. Users with the
 * addPhone permission can add a number through a dialog, anyone can delete one through a swipe
 * menu, and a tap offers to call the number. Every network action goes through mHandler: a command
 * code is sent as a message and the matching branch issues the HTTP request, so a successful add
 * or delete ends by sending CMD_GET_PROPERTY_PHONE_LIST to reload. Fetched PhoneTO records are
 * wrapped as view type 5 entries in mDatas, which the adapter, the swipe menu and the click
 * listeners all read. opType picks how a fetch result is merged into mDatas, and curPosition
 * carries the swiped row to the delete branch.
 */
package com.zaltarex.ui.Property;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.adapter.MenuViewTypeAdapter;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.PhoneTO;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.ViewTypeBean;
import com.zaltarex.listener.OnItemClickListener;
import com.zaltarex.widget.AddPhoneDialog;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PropertyPhoneActivity extends BaseActivity {

    /**
     * Message codes that mHandler switches on through msg.what; they only need to be distinct from
     * one another.
     */
    public static final int CMD_GET_PROPERTY_PHONE_LIST = 1;
    public static final int CMD_ADD_PHONE = 2;
    public static final int CMD_DEL_PHONE = 3;
    private static long newestTime;
    private static long finallyTime;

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
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.property_phone_list)
    SwipeMenuRecyclerView mRecyclerView;
    private MenuViewTypeAdapter mMenuAdapter;
    /**
     * Phone-list endpoint; initView copies it into urlString, which is what the fetch branch
     * actually requests.
     */
    private String urlHead = Constants.JSON_SERVICE_URL + "/property/phone/list";
    private String urlString;
    /**
     * Set at the end of onCreate, after initView has queued the first fetch; the callbacks that
     * use it run later, when the handler processes the message and the network replies.
     */
    private PropertyPhoneActivity context;
    ProgressDialog progressDialog;
    /**
     * Last list returned by the server, replaced on every successful fetch.
     */
    private ArrayList<PhoneTO> temp;
    /**
     * Selects how fetched records enter mDatas: 0 replaces all rows, 1 puts them in front of the
     * existing rows, 2 combines them through CommUtility.mergeList; the failure path also branches
     * on it, and initView sets it to 0.
     */
    private int opType;
    private int size = 50;
    /**
     * Rows shown by mMenuAdapter, which receives this list in initView; each row wraps one PhoneTO
     * under view type 5.
     */
    private ArrayList<ViewTypeBean> mDatas = new ArrayList<>();
    /**
     * Adapter position of the row whose swipe menu was last tapped; -1 means none, and the delete
     * branch refuses to run in that case.
     */
    private int curPosition = -1;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the activity and handles the fetch, add and delete commands one at a time, in the order they
     * were sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_GET_PROPERTY_PHONE_LIST:
                    // Requests urlString with the user's token and asks DataManager to parse the
                    // body as a list of PhoneTO.
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token, new TypeToken<List<PhoneTO>>(){}.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The cast relies on DataManager handing back an ArrayList for the
                            // requested list type.
                            temp = (ArrayList<PhoneTO>)o;
                            int recordNum = temp.size();
                            switch (opType) {
                                // Full reload: clear the rows and rebuild them in server order, so
                                // records A, B, C become rows 0, 1, 2.
                                case 0:
                                    mDatas.clear();
                                    for (int i = 0; i < recordNum; i++) {
                                        ViewTypeBean viewTypeBean = new ViewTypeBean();
                                        viewTypeBean.setViewType(5);
                                        viewTypeBean.setContent(temp.get(i));
                                        mDatas.add(viewTypeBean);
                                    }
                                    mMenuAdapter.notifyDataSetChanged();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    break;
                                case 1:
                                    // Walks backwards while inserting at index 0 so the new
                                    // records keep their server order ahead of the old rows: A, B,
                                    // C are inserted as C, then B, then A, leaving A, B, C
                                    // followed by the previous rows.
                                    for (int i = recordNum-1; i >= 0; i--) {
                                        ViewTypeBean viewTypeBean = new ViewTypeBean();
                                        viewTypeBean.setViewType(5);
                                        viewTypeBean.setContent(temp.get(i));
                                        mDatas.add(0, viewTypeBean);
                                    }
                                    mMenuAdapter.notifyDataSetChanged();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    break;
                                case 2:
                                    // Wraps the records the same way as the other cases, then lets
                                    // CommUtility.mergeList combine them with the current rows.
                                    ArrayList<ViewTypeBean> mmTemp = new ArrayList<>();
                                    for (PhoneTO p: temp) {
                                        ViewTypeBean viewTypeBean = new ViewTypeBean();
                                        viewTypeBean.setViewType(5);
                                        viewTypeBean.setContent(p);
                                        mmTemp.add(viewTypeBean);
                                    }
                                    mDatas = CommUtility.mergeList(mDatas, mmTemp);
                                    mMenuAdapter.notifyDataSetChanged();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // An HTTP 204 No Content reply is treated as an empty list: a full
                            // reload clears any existing rows, and no error message is shown.
                            if (error.httpCode == 204) {
                                switch (opType) {
                                    case 0:
                                        if (mDatas.size() > 0) {
                                            mDatas.clear();
                                            mMenuAdapter.notifyDataSetChanged();
                                        }
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        break;
                                    // For a merge the rows are simply redrawn as they are.
                                    case 2:
                                        mMenuAdapter.notifyDataSetChanged();
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // Any other failure leaves the rows unchanged, stops the refresh
                                // spinner for a full reload, then shows the server's message.
                                switch (opType) {
                                    case 0:
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        break;
                                    case 2:
                                        mMenuAdapter.notifyDataSetChanged();
                                        break;
                                    default:
                                        break;
                                }
                                CommUtility.ShowMsgShort(PropertyPhoneActivity.this, error.msg);
                            }
                        }
                    });
                    break;
                case CMD_ADD_PHONE:

                    // Posts the PhoneTO carried in msg.obj, which addPhoneToServer put there.
                    String mUrlString = Constants.JSON_SERVICE_URL + "/admin/phone";
                    PhoneTO phoneTO = (PhoneTO)msg.obj;
                    DataManager.getInst().postHttpRequestJsonClass(mUrlString, DataManager.userEntity.token, phoneTO, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            ResultEntity resultEntity = (ResultEntity)o;
                            // Code 0 means the server accepted the phone; the list is then
                            // reloaded by sending the fetch command to this same handler.
                            switch (resultEntity.code) {
                                case 0:
                                    CommUtility.ShowMsgShort(context, getResources().getString(R.string.property_add_phone_success));
                                    //phone added, so close the keyboard
                                    KeyboardUtils.hideSoftInput(context);
                                    mHandler.sendEmptyMessage(CMD_GET_PROPERTY_PHONE_LIST);
                                    break;
                            }
                            // Every successful reply, whatever its code, is also passed to
                            // CommUtility.dealResult as a Model built from the result's code and
                            // message.
                            Model<ResultEntity> model = new Model<ResultEntity>();
                            model.errCode = resultEntity.code;
                            model.errMsg = resultEntity.message;
                            model.data = resultEntity;
                            CommUtility.dealResult(context, model);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                case CMD_DEL_PHONE:
                    // Guards against a delete with no row chosen; curPosition starts at -1 and is
                    // set only by the swipe menu listener.
                    if (curPosition == -1) {
                        CommUtility.ShowMsgShort(context, "请选择要删除的电话");
                        break;
                    }

                    // Reads the id of the swiped row and appends it to the delete path, so a phone
                    // with id 12 is deleted at /admin/phone/12 under the service base URL.
                    PhoneTO mPhoneTo = (PhoneTO)(mDatas.get(curPosition).getContent());
                    String urlDeleteString = Constants.JSON_SERVICE_URL + "/admin/phone/" + mPhoneTo.id;
                    DataManager.getInst().deleteHttpRequestJsonContentClass(urlDeleteString, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            ResultEntity resultEntity = (ResultEntity)o;
                            // On code 0 a confirmation is shown and the list reloaded; the reply
                            // then goes to CommUtility.dealResult as in the add branch.
                            switch (resultEntity.code) {
                                case 0:
                                    CommUtility.ShowMsgShort(context, "电话删除成功");
                                    mHandler.sendEmptyMessage(CMD_GET_PROPERTY_PHONE_LIST);
                                    break;
                            }
                            Model<ResultEntity> model = new Model<ResultEntity>();
                            model.errCode = resultEntity.code;
                            model.errMsg = resultEntity.message;
                            model.data = resultEntity;
                            CommUtility.dealResult(context, model);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };


    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Waits 2000 ms before queuing the fetch, so the spinner stays up for at least two
            // seconds; the fetch callbacks turn it off.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(CMD_GET_PROPERTY_PHONE_LIST);
                }
            }, 2000);
        }
    };

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!recyclerView.canScrollVertically(1) && mDatas.size() > 0) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_phone);
        // Asks CommUtility to verify the call permission when the screen opens; the call button
        // checks CALL_PHONE again before dialing.
        CommUtility.verifyCallPhonePermissions(this);
        // Binding must come before initTitleBar and initView, since both use the annotated view
        // fields, which are null until then.
        ButterKnife.bind(this);
        initTitleBar();
        initView();
        context = this;
    }

    /**
     * Both back controls close the screen; the function icon, visible only to users with addPhone,
     * opens the add dialog.
     */
    @OnClick({R.id.title_iv_back, R.id.title_tv_back, R.id.title_iv_function})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                finish();
                break;
            case R.id.title_iv_function:
                showAddPhoneDialog();
                break;
            default:
                break;
        }
    }

    private void initTitleBar() {

        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText(R.string.main_tab2);
        title_tv_title.setText("常用联系电话");
        // The add icon is made visible only when the user's permission list contains addPhone;
        // otherwise it keeps the visibility set in the layout.
        if (DataManager.userPermissionTO != null && DataManager.userPermissionTO.permissions != null &&
                DataManager.userPermissionTO.permissions.contains("addPhone")) {
            title_iv_function.setVisibility(View.VISIBLE);
            title_iv_function.setImageResource(R.drawable.add_normalbak);
        }
    }

    private void initView() {
        // Pull-to-refresh calls mOnRefreshListener, which reloads after a delay.
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        // The adapter holds mDatas, so the fetch callbacks change the list and then call
        // notifyDataSetChanged to redraw.
        mMenuAdapter = new MenuViewTypeAdapter(mDatas);
        mMenuAdapter.setOnItemClickListener(onItemClickListener);

        mRecyclerView.setAdapter(mMenuAdapter);

        // The first load is a full reload of the list endpoint.
        opType = 0;
        urlString = urlHead;
        mHandler.sendEmptyMessage(CMD_GET_PROPERTY_PHONE_LIST);
    }

    /**
     * Fills a row's name and number text, leaving each view as it is when its value is empty.
     */
    private void convertView(Context context, ViewHolder holder, PhoneTO item, int position) {

        if (!TextUtils.isEmpty(item.name))
            holder.setText(R.id.property_phone_tv_name, item.name);
        if (!TextUtils.isEmpty(item.number))
            holder.setText(R.id.property_phone_tv_number, item.number);
    }

    /**
     * 监听在RecyclerView创建MenuItem的事件，在这里创建菜单Item。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Each delete button is item_height wide and as tall as its row.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            // Only view type 5, the type every phone row gets here, receives a delete item; type 1
            // and any other type get no menu.
            switch(viewType) {
                case 1:
                    break;
                case 5:
                    SwipeMenuItem wechatItem = new SwipeMenuItem(context)
                            .setBackgroundDrawable(R.color.red)
                            .setText("删除")
                            .setTextColor(Color.WHITE)
                            .setWidth(width)
                            .setHeight(height);
                    // The same item is added to both sides, so a swipe in either direction reveals
                    // a delete button at menu position 0.
                    swipeLeftMenu.addMenuItem(wechatItem);
                    swipeRightMenu.addMenuItem(wechatItem);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            // Stored for the delete branch of mHandler, which looks the row up in mDatas when the
            // message is handled.
            curPosition = adapterPosition;
            // Position 0 is the only menu item, the delete button.
            if (menuPosition == 0) {
                mHandler.sendEmptyMessage(CMD_DEL_PHONE);
            }
        }
    };

    /**
     * Builds the add dialog: the picker chooses a priority while the dialog's own fields supply
     * name and number, and confirming sends the new PhoneTO to the server.
     */
    private void showAddPhoneDialog() {
        //选项选择器
        final AddPhoneDialog pvOptions = new AddPhoneDialog<PhoneTO>(this);
        //选项1
        final ArrayList<String> options1Items = new ArrayList<String>();
        // Five priority labels ordered from low to high; the chosen index becomes priority 1 +
        // index, so the first label gives 1 and the last gives 5.
        options1Items.add("优先级-低");
        options1Items.add("优先级-较低");
        options1Items.add("优先级-中");
        options1Items.add("优先级-较高");
        options1Items.add("优先级-高");
        pvOptions.setPicker(options1Items);
        //设置是否循环滚动
        pvOptions.setCyclic(false);
        //设置默认选中项
        pvOptions.setSelectOptions(0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1);
                Log.d("phonelog", "select:" + tx);
                // Converts the zero-based option into a priority from 1 to 5, stored as a byte.
                int priority = 1 + options1;
                PhoneTO phoneTO = new PhoneTO();
                phoneTO.name = pvOptions.getPhoneName();
                phoneTO.number = pvOptions.getPhoneValue();
                phoneTO.priority = (byte)priority;
                phoneTO.available = true;
                // The phone is tied to the zone of the house currently selected in DataManager.
                phoneTO.zoneId = DataManager.curHouseTO.zoneId;
                addPhoneToServer(phoneTO);
            }
        });
        //显示
        pvOptions.show();
    }

    /**
     * Wraps the phone in a CMD_ADD_PHONE message so the request runs from mHandler like the other
     * commands; obtainMessage takes a Message from the pool.
     */
    private void addPhoneToServer(PhoneTO phoneTO) {
        Message msg = mHandler.obtainMessage();
        msg.what = CMD_ADD_PHONE;
        msg.obj = phoneTO;
        mHandler.sendMessage(msg);
    }

    /**
     * Item点击监听。
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Reads the tapped row's name and number; the number is both shown in the prompt and
            // dialed.
            final String name = ((PhoneTO)(mDatas.get(position).getContent())).name;
            final String number = ((PhoneTO)(mDatas.get(position).getContent())).number;
            AlertDialog.Builder builder = new AlertDialog.Builder(PropertyPhoneActivity.this);
            builder.setMessage("是否要呼叫号码" + number + "？");
            builder.setTitle("提示");
            builder.setPositiveButton("呼叫",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String mobile = number;
                            // ACTION_CALL dials directly, which needs CALL_PHONE; when it is not
                            // granted a message is shown instead of starting the call.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                            if (ActivityCompat.checkSelfPermission(PropertyPhoneActivity.this, Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                CommUtility.ShowMsgShort(PropertyPhoneActivity.this, "没有权限，请重新设置");
                            } else {
                                startActivity(intent);
                            }

                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();


        }
    };
}
