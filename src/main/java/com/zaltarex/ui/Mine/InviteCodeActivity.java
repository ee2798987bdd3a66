/*
 * Shows an invitation QR code for the house passed in as JSON and lets the user share or save it
 * as an image. onCreate parses the "houseto" extra into houseTO, sets up the title bar and popup
 * menu, then posts CMD_CREATE_INVITECODE to mHandler. The handler posts houseTO to /user/invite
 * and, on errCode 0, draws the returned id as a QR code and fills in the house, expiry and role
 * text. An EventBus ParamEvent<InviteCodeTO> either repeats the request or closes the screen; the
 * registration made in onCreate is undone in onDestroy.
 */
package com.zaltarex.ui.Mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.BitmapUtil;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.InvitationTO;
import com.zaltarex.bean.InviteCodeTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.widget.PopupMenu;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InviteCodeActivity extends BaseActivity {
    private String TAG=getClass().getName();
    /**
     * Holds this activity so the anonymous listeners and handler callbacks can reach it, since
     * `this` inside them is the inner class.
     */
    private InviteCodeActivity context;
    private String houseName="";
    private String houseID="";
    /**
     * Parsed once in onCreate and then used both as the request body and as the source of the
     * house and role text; Gson yields null here if the "houseto" extra is absent.
     */
    private HouseTO houseTO;
    /**
     * Built in initView, so the function-icon click depends on onCreate having already run.
     */
    private PopupMenu popupMenu;

    @BindView(R.id.title_iv_back) ImageView title_iv_back;
    @BindView(R.id.title_iv_function) ImageView title_iv_function;
    @BindView(R.id.title_tv_back) TextView title_tv_back;
    @BindView(R.id.title_tv_title) TextView title_tv_title;

    @BindView(R.id.invite_code_tv_house) TextView invite_code_tv_house;
    @BindView(R.id.invite_code_tv_expire) TextView invite_code_tv_expire;
    @BindView(R.id.invite_code_tv_identity) TextView invite_code_tv_identity;
    @BindView(R.id.invite_code_iv_qrcode) ImageView invite_code_iv_qrcode;
    @BindView(R.id.invite_code_ll) LinearLayout invite_code_ll;
    private int houseRole=0;


    /**
     * ButterKnife routes these three ids here through InviteCodeActivity_ViewBinding, so they must
     * stay in step with the listeners that class installs.
     */
    @OnClick({   R.id.title_iv_back,R.id.title_tv_back,R.id.title_iv_function})
    public void OnClick(View v) {
        switch (v.getId()) {

            case R.id.title_iv_back:
                finish();
                break;
            case R.id.title_tv_back:
                finish();
                break;
            case R.id.title_iv_function:

                // Each icon tap installs a new item listener, replacing the previous one; it
                // dispatches on the label text, so the case strings must match popStrings in
                // initView exactly.
                popupMenu.showLocation(R.id.title_iv_function);
                popupMenu.setOnItemClickListener(new PopupMenu.OnItemClickListener() {
                    @Override
                    public void onClick(PopupMenu.MENUITEM menuitem, String MenuStr) {
                        switch (MenuStr) {
                            case "分享给朋友":
                                // Snapshots invite_code_ll as a bitmap, so the shared image is
                                // whatever the layout shows at that moment, even before the
                                // request has filled it.
                                Bitmap bmp = CommUtility.getImage(context, invite_code_ll);
                                UMImage image = new UMImage(context.getApplicationContext(), bmp);

                                // Shares straight to SHARE_MEDIA.WEIXIN with no platform chooser;
                                // the outcome reaches umShareListener, helped by onActivityResult
                                // forwarding to UMShareAPI.
                                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                                        .setCallback(umShareListener)//回调监听器
                                        .withMedia(image)
                                        .share();
                                break;
                            case "保存到相册":
                                Bitmap bitmap = CommUtility.getImage(context, invite_code_ll);
                                // The boolean result picks the success or failure toast; writing
                                // depends on the storage permission requested in onCreate.
                                if (CommUtility.saveImageToGallery(context, bitmap))
                                    CommUtility.ShowMsgShort(context, "保存到相册成功");
                                else
                                    CommUtility.ShowMsgShort(context, "保存到相册失败");
                                break;
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested first so the save-to-gallery path can write later.
        CommUtility.verifyStoragePermissions(this);
        setContentView(R.layout.activity_invite_code);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; without registration onEventMainThread never
        // receives ParamEvent posts.
        EventBus.getDefault().register(this);
        context=this;
        // InviteResidentActivity writes this extra after copying the chosen houseRole into the
        // object, so houseTO.houseRole drives the identity text.
        houseTO=new Gson().fromJson(getIntent().getStringExtra("houseto"),HouseTO.class);
        initTitleBar();
        initView();
        // Queued instead of called directly, so the request starts after onCreate returns on the
        // main looper.
        mHandler.sendEmptyMessage(CMD_CREATE_INVITECODE);

    }

    private void initTitleBar(){
        title_tv_title.setText("邀请码");
        title_tv_back.setVisibility(View.VISIBLE);
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("邀请住户");
        title_iv_function.setVisibility(View.VISIBLE);
        title_iv_function.setImageResource(R.mipmap.share_highlight);


    }

    private void initView(){
        // The order here sets the menu order, and each label must equal a case in the item
        // listener.
        String[] popStrings = {"分享给朋友", "保存到相册"};

        popupMenu = new PopupMenu (this, popStrings);


    }

    //CMD
    private final int CMD_CREATE_INVITECODE=1;

    /**
     * A Handler built with no Looper binds to the creating thread, the main thread, so
     * handleMessage can touch views.
     */
    private Handler mHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CMD_CREATE_INVITECODE:

                    String urlString = Constants.JSON_SERVICE_URL + "/user/invite";
                    // The TypeToken keeps the generic type, so Gson builds Model<InvitationTO> and
                    // data.id and data.expireTime are typed fields.
                    DataManager.getInst().postHttpRequestJsonType(urlString,DataManager.userEntity.token, houseTO,new TypeToken<Model<InvitationTO>>(){}.getType() , new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            final Model<InvitationTO> resultEntity = (Model<InvitationTO>) o;
                            // Only errCode 0 draws the code; any other value goes to
                            // CommUtility.dealResult.
                            switch (resultEntity.errCode){
                                case 0:
                                    String id = resultEntity.data.id;
                                    try {
                                        // The QR encodes only the invitation id string; the house,
                                        // expiry and role are shown as text beside it.
                                        Bitmap bitmap = BitmapUtil.createQRCode(id, 300);
                                        invite_code_iv_qrcode.setImageBitmap(bitmap);
                                        invite_code_tv_house.setText(CommUtility.getFullHouseDetail(houseTO));
                                        // expireTime is taken as epoch milliseconds and shown with
                                        // the pattern yyyy-MM-dd HH:mm:ss in the device's default
                                        // locale.
                                        String expire = TimeUtils.milliseconds2String(resultEntity.data.expireTime,new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
                                        invite_code_tv_expire.setText(expire);
                                        invite_code_tv_identity.setText(CommUtility.getHouseRoleName(houseTO.houseRole));
                                    } catch (Exception ex) {
                                        Log.e(context.getClass().getName(), ex.getMessage());
                                    }

                                    break;
                                default:
                                    // Copies the code and message into a Model<ResultEntity> with
                                    // null data; exceptionSource is set to 0 here, while
                                    // onEventMainThread sets it to -1.
                                    Model<ResultEntity> model = new Model<ResultEntity>();
                                    model.errCode=resultEntity.errCode;
                                    model.errMsg=resultEntity.errMsg;
                                    model.data = null;
                                    DataManager.exceptionSource = 0;
                                    CommUtility.dealResult(context, model);
                                    break;
                            }

                        }
                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // Transport failures show only error.msg and leave the views empty.
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });

                    break;
            }
        }
    };


    //分享回调需要
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to UMShareAPI lets the share SDK finish its flow and call umShareListener.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        com.umeng.socialize.utils.Log.d("result", "onActivityResult");
    }

    private UMShareListener umShareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The platform enum's string form is placed before the message in each toast.
            Toast.makeText(context,platform+"分享成功",Toast.LENGTH_SHORT).show();
            com.umeng.socialize.utils.Log.d("plat","platform"+platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context,platform+"分享失败",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context,platform+"取消分享",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * With no threadMode EventBus delivers on the posting thread, and sendEmptyMessage moves the
     * request back onto the main handler either way.
     */
    @Subscribe
    public void onEventMainThread(ParamEvent<InviteCodeTO> event) {
        InviteCodeTO inviteCodeTO=event.getParam();
        DataManager.exceptionSource=-1;
        // Type 0 asks the server for a new code; any other type, for example 1, closes the screen.
        if(inviteCodeTO.type==0){
            mHandler.sendEmptyMessage(CMD_CREATE_INVITECODE);
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and calling this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
