/*
 * Shows the user's houses in a swipeable list, split into a current (default) house section and an
 * "other houses" section, and lets the user delete a house or open the add-house screen. Every
 * network call runs through mHandler messages. CMD_GET_HOUSE fetches the list and rebuilds mDatas.
 * CMD_DELETE_HOUSE deletes the row at curPosition, and on success sends CMD_GET_USERINFO, which
 * reloads and stores the user record, sends CMD_GET_HOUSE again and posts a ParamEvent. The
 * activity subscribes to that same event type, so its own post also queues another list reload.
 * curPosition is set by the swipe-menu listener before it sends the delete message.
 */
package com.zaltarex.ui.Mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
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
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.MineTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.UserTO;
import com.zaltarex.bean.ViewTypeBean;
import com.zaltarex.listener.OnItemClickListener;
import com.zaltarex.ui.Register.ValidateOwnerActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineHouseActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous callbacks below can use it as a Context, since inside
     * them `this` is the inner object.
     */
    private MineHouseActivity context;
    private String urlString="";
    /**
     * Message codes read by mHandler's handleMessage; each one selects a single request.
     */
    public static final int CMD_GET_HOUSE = 1;
    public static final int CMD_ADD_HOUSE = 2;
    public static final int CMD_DELETE_HOUSE = 3;
    public static final int CMD_GET_USERINFO = 5;

    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_iv_back) ImageView title_iv_back;
    @BindView(R.id.title_tv_back) TextView title_tv_back;
    @BindView(R.id.title_tv_function)TextView title_tv_function;
    @BindView(R.id.common_btn_function)
    Button common_btn_function;
    @BindView(R.id.mine_house_recyclerview)
    SwipeMenuRecyclerView mRecyclerView; // RecyclerView。
    private MenuViewTypeAdapter mAdapter;
    /**
     * Flattened rows shown by the adapter: header rows (view type 1, String content) mixed with
     * house rows (view type 2, HouseTO content); curPosition and item-click positions index into
     * this list.
     */
    private List<ViewTypeBean> mDatas = new ArrayList<ViewTypeBean>();
    /**
     * Raw house list from the last successful CMD_GET_HOUSE, replaced on each load.
     */
    private List<HouseTO> temp = new ArrayList<HouseTO>();
    @OnClick({R.id.title_iv_back,R.id.title_tv_back,R.id.common_btn_function})
    public void OnClick(View v)
    {
        // Both back views close the screen; the function button opens AddHouseActivity.
        int id = v.getId();
        switch (id)
        {
            case R.id.title_iv_back:
                this.finish();
                break;
            case R.id.title_tv_back:
                this.finish();
                break;
            case R.id.common_btn_function:
                Intent intent = new Intent(this,AddHouseActivity.class);
                startActivity(intent);
                break;
            case R.id.title_tv_function:
                mHandler.sendEmptyMessage(CMD_DELETE_HOUSE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_house);
        context=this;
        // Binding must follow setContentView so the annotated views can be found, and EventBus
        // registration comes before initView starts the first load.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initTitleBar();
        initView();
    }

    private void initTitleBar()
    {
        title_tv_title.setText("我的房屋");
        title_tv_back.setVisibility(View.VISIBLE);
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("我的");
        common_btn_function.setText("添加房屋");

    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);

        // Swipe menus come from swipeMenuCreator; taps on a menu item go to menuItemClickListener,
        // which records curPosition and sends CMD_DELETE_HOUSE.
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // mDatas is only changed in place (cleared and refilled) and never reassigned, and each
        // rebuild ends with notifyDataSetChanged.
        mAdapter=new MenuViewTypeAdapter(mDatas);
        mAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        // First load of the house list.
        mHandler.sendEmptyMessage(CMD_GET_HOUSE);
    }
    /**
     * A Handler made with the no-argument constructor uses the Looper of the thread that creates
     * it, which here is the thread that builds the activity, and it handles messages one at a
     * time.
     */
    private Handler mHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_GET_HOUSE:
                    // Needs a logged-in user, because the token is read from
                    // DataManager.userEntity.
                    urlString = Constants.JSON_SERVICE_URL + "/user/house/list";
                    // The TypeToken passes the generic List<HouseTO> type so the response can be
                    // parsed into a list.
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token,new TypeToken<List<HouseTO>>() {}.getType(),new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object obj) {
                            // Clearing first means repeated loads replace the rows instead of
                            // adding duplicates.
                            mDatas.clear();
                            temp = (ArrayList<HouseTO>)obj;
                            HouseTO defaultHouseTO = CommUtility.getDefaultHoustTO(temp);
                            //首先默认房屋
                            ViewTypeBean topTypeBean = new ViewTypeBean();
                            // Example: houses A (default), B and C give rows [header "当前房屋", A,
                            // header "其他房屋", B, C] at positions 0 to 4; if no default house is
                            // found, the first header has no row under it.
                            topTypeBean.setViewType(1);topTypeBean.setContent("当前房屋");
                            mDatas.add(topTypeBean);
                            if (defaultHouseTO != null) {
                                ViewTypeBean viewTypeBean = new ViewTypeBean();
                                viewTypeBean.setViewType(2);viewTypeBean.setContent(defaultHouseTO);
                                mDatas.add(viewTypeBean);
                            }
                            topTypeBean = new ViewTypeBean();
                            topTypeBean.setViewType(1);topTypeBean.setContent("其他房屋");
                            mDatas.add(topTypeBean);
                            for (HouseTO houseTo : temp) {
                                // The second section lists only houses whose isDefault flag is
                                // false.
                                if (!houseTo.isDefault) {
                                    ViewTypeBean viewTypeBean = new ViewTypeBean();
                                    viewTypeBean.setViewType(2);
                                    viewTypeBean.setContent(houseTo);
                                    mDatas.add(viewTypeBean);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        // On failure the server's message is shown as a short toast.
                        @Override
                        public void onFailure(ReturnStatusResultEntity errorMsg) { CommUtility.ShowMsgShort(context,errorMsg.msg);}
                    });

                    break;
                case CMD_DELETE_HOUSE:
                    // -1 means no row has been picked through the swipe menu, so nothing is sent.
                    if(curPosition==-1){
                        CommUtility.ShowMsgShort(context,"请选择要删除的房屋");
                        return;
                    }
                    // The cast assumes curPosition points at a house row (type 2), not a header.
                    final HouseTO houseTO=(HouseTO) mDatas.get(curPosition).getContent();
                    String urlDeleteString= Constants.JSON_SERVICE_URL+"/user/deletehouse/"+houseTO.id;
                    DataManager.getInst().deleteHttpRequestJsonClass(urlDeleteString, DataManager.userEntity.token,ResultEntity.class,new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object obj) {
                            ResultEntity resultEntity = (ResultEntity)obj;
                            // Only code 0 has its own branch; every code then goes through
                            // dealResult below.
                            switch (resultEntity.code)
                            {
                                case 0:
                                    CommUtility.ShowMsgShort(context,"房屋删除成功");
                                    // Reloads the user record, which in turn reloads the list and
                                    // notifies the Mine screen.
                                    mHandler.sendEmptyMessage(CMD_GET_USERINFO);
                                    if (houseTO != null) {
                                        // Example: zoneId 3 and building 5 give the tags
                                        // "zone3-building5" and "zone3", which are removed from
                                        // the push agent's tag set; the callback ignores the
                                        // result.
                                        String buildingTag = "zone" + houseTO.zoneId + "-" + "building" + houseTO.building;
                                        String zoneTag = "zone" + houseTO.zoneId;
                                        DataManager.mPushAgent.getTagManager().delete(new TagManager.TCallBack(){
                                            @Override
                                            public void onMessage(boolean isSuccess, ITagManager.Result result) {

                                            }
                                        }, zoneTag,buildingTag);
                                    }
                                    break;
                            }
                            // The response is wrapped in a Model with its code and message so
                            // CommUtility.dealResult can handle it, whatever the code.
                            Model<ResultEntity> model = new Model<>();
                            model.errCode = resultEntity.code;
                            model.errMsg = resultEntity.message;
                            model.data = resultEntity;
                            CommUtility.dealResult(context,model);
                        }
                        @Override
                        public void onFailure(ReturnStatusResultEntity errorMsg) { CommUtility.ShowMsgShort(context,errorMsg.msg);}
                    });

                    break;
                case CMD_GET_USERINFO:
                    String url = Constants.JSON_SERVICE_URL+"/user";
                    DataManager.getInst().getHttpRequestJsonClass(url, DataManager.userEntity.token,UserTO.class,new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object obj) {
                            // Replaces the global user, works out the current house from its
                            // houses, and stores the user as JSON under "user" in the "login"
                            // preferences.
                            DataManager.userEntity = (UserTO)obj;
                            DataManager.curHouseTO=CommUtility. getDefaultHoustTO(DataManager.userEntity.houses);
                            SPUtils spUtils = new SPUtils(context, "login");
                            spUtils.putString("user", new Gson().toJson(DataManager.userEntity));
                            // Reloads the list from the server after the user record has been
                            // refreshed.
                            mHandler.sendEmptyMessage(CMD_GET_HOUSE);
                            //通知更新我的界面的房子
                            MineTO mineTO=new MineTO();
                            // Category 1 is the value posted to ask the Mine screen to refresh its
                            // house; this activity's own subscriber receives it too.
                            mineTO.category=1;
                            EventBus.getDefault().post(new ParamEvent<MineTO>(mineTO));
                        }
                        // On failure the error is only logged, and the list is still reloaded.
                        @Override
                        public void onFailure(ReturnStatusResultEntity errorMsg) { Log.e(this.getClass().getName(),errorMsg.msg); mHandler.sendEmptyMessage(CMD_GET_HOUSE);}
                    });
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Adapter position of the row whose swipe menu was last tapped; -1 until a menu item is
     * tapped.
     */
    private int curPosition = -1;
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            // The delete button is as wide as the item_height dimension, and MATCH_PARENT makes it
            // fill the row height.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            // The values 1 and 2 match the view types in mDatas: header rows (1) get no menu and
            // house rows (2) get a delete item.
            switch (position){
                case 1:
                    return;
                case 2:
                    SwipeMenuItem wechatItem = new SwipeMenuItem(context)
                            .setBackgroundDrawable(R.color.red)
                            .setText("删除")
                            .setTextColor(Color.WHITE)
                            .setWidth(width)
                            .setHeight(height);
                    // The same item is added to both sides, so delete appears whichever way the
                    // row is swiped.
                    swipeLeftMenu.addMenuItem(wechatItem);
                    swipeRightMenu.addMenuItem(wechatItem);
                    break;
            }

        }
    };
    private OnItemClickListener onItemClickListener=new OnItemClickListener (){
        @Override
        public void onItemClick( int position) {
            // Header rows are ignored. A house row acts on its status: 0 opens owner validation, 1
            // opens the residents screen, 2 and 4 show a waiting toast, and any other status does
            // nothing.
            ViewTypeBean viewTypeBean=mDatas.get(position);
            if(viewTypeBean.getViewType()==2)
            {
                HouseTO houseTO =  (HouseTO)viewTypeBean.getContent();
                if (houseTO.status == 0){
                    // The house is handed over through DataManager.curHouseTO and houseId, and no
                    // extra is put on the intent.
                    DataManager.curHouseTO = houseTO;
                    DataManager.houseId = houseTO.id;
                    Intent intent = new Intent(context,ValidateOwnerActivity.class);
                    startActivity(intent);
                }else if (houseTO.status == 1){
                    Intent intent = new Intent(context,CurrentResidentsActivity.class);
                    // The house is passed as a JSON string in the "houseto" extra.
                    intent.putExtra("houseto", new Gson().toJson(viewTypeBean.getContent()));
                    startActivity(intent);

                }else if (houseTO.status == 2){
                    CommUtility.ShowMsgShort(context,"已提交房产证，请等待验证");
                }else if (houseTO.status == 4){
                    CommUtility.ShowMsgShort(context,"已提交业主信息，请等待验证");
                }

            }
        }
    };

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        /**
         * Item的菜单被点击的时候调用。
         *
         * @param closeable       closeable. 用来关闭菜单。
         * @param adapterPosition adapterPosition. 这个菜单所在的item在Adapter中position。
         * @param menuPosition    menuPosition. 这个菜单的position。比如你为某个Item创建了2个MenuItem，那么这个position可能是是0、1，
         * @param direction       如果是左侧菜单，值是：SwipeMenuRecyclerView.LEFT_DIRECTION，如果是右侧菜单，值是：SwipeMenuRecyclerView.RIGHT_DIRECTION.
         */
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。

            // The position is stored before the message is sent, because the delete handler reads
            // curPosition later, when the message is handled.
            curPosition = adapterPosition;
            // Index 0 is the only menu item, delete.
            if (menuPosition == 0)mHandler.sendEmptyMessage(CMD_DELETE_HOUSE);
        }
    };
    /**
     * Without a threadMode, EventBus calls this on the thread that posted the event; sending a
     * message moves the reload onto mHandler's thread.
     */
    @Subscribe
    public void onEventMainThread(ParamEvent<MineTO> param) {
        mHandler.sendEmptyMessage(CMD_GET_HOUSE);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
