/*
 * Shows a visitor pass built from a visitor record passed in the intent, and lets the user share
 * it or save it as an image. onCreate parses the "visitor" extra with Gson, then initTitleBar and
 * initView fill the screen from it. If the record carries no QR code, initView posts a message
 * whose handler fetches the visitor by uuid and shows the returned QR image. The title-bar
 * function icon opens a popup menu whose choices turn the pass layout into a bitmap and either
 * share it through the Umeng share SDK or save it to the gallery.
 */
package com.zaltarex.ui.Property;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.BitmapUtil;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.VisitorTO;
import com.zaltarex.widget.PopupMenu;

public class PassportDetailActivity extends BaseActivity {
    /**
     * The what code for the QR-fetch message; it is the only code mHandler acts on.
     */
    private static final int GET_PASSPORT_DETAIL_INFO = 0X330;
    private VisitorTO visitorTO;
    /**
     * These callbacks read the context field, which onCreate sets. Success is only logged; errors
     * and cancels show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Runs the QR fetch when its message arrives. initView posts the message, so it is handled on
     * a later pass of the message loop, after onCreate has returned.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_PASSPORT_DETAIL_INFO:
                    // msg.obj holds the visitor uuid, so a uuid of "abc" gives JSON_SERVICE_URL +
                    // "/user/visitor/abc".
                    final String qrUrl = Constants.JSON_SERVICE_URL + "/user/visitor/" + msg.obj;
                    DataManager.getInst().getHttpRequestJsonType(qrUrl, DataManager.userEntity.token, new TypeToken<VisitorTO>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            VisitorTO mvisitorTO = (VisitorTO) result;
                            // The response's qrCode string is decoded into the image. visitorTO
                            // itself is not updated, so it keeps its empty qrCode.
                            Bitmap bitmap = BitmapUtil.stringtoBitmap(mvisitorTO.qrCode);
                            passport_detail_iv_visitor_qrcode.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // On failure the QR image stays empty and the user only sees a toast.
                            CommUtility.ShowMsgShort(context, "获取图片失败,请重试");
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_iv_function)
    ImageView title_iv_function;
    @BindView(R.id.passport_detail_ll)
    LinearLayout passport_detail_ll;
    @BindView(R.id.passport_detail_ll_visitor_car)
    LinearLayout passport_detail_ll_visitor_car;
    @BindView(R.id.passport_detail_tv_visitor)
    TextView passport_detail_tv_visitor;
    @BindView(R.id.passport_detail_tv_visitor_sex)
    TextView passport_detail_tv_visitor_sex;
    @BindView(R.id.passport_detail_tv_visitor_purpose)
    TextView passport_detail_tv_visitor_purpose;
    @BindView(R.id.passport_detail_tv_visitor_car)
    TextView passport_detail_tv_visitor_car;
    @BindView(R.id.passport_detail_tv_visitor_carno)
    TextView passport_detail_tv_visitor_carno;
    @BindView(R.id.passport_detail_tv_visitor_expire)
    TextView passport_detail_tv_visitor_expire;
    @BindView(R.id.passport_detail_iv_visitor_qrcode)
    ImageView passport_detail_iv_visitor_qrcode;

    private PopupMenu popupMenu;
    /**
     * Holds this activity; onCreate sets it. The listeners and handler use it where this would
     * mean their own anonymous class.
     */
    private PassportDetailActivity context;

    @OnClick({R.id.title_iv_back, R.id.title_tv_back, R.id.title_iv_function})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                finish();
                break;
            case R.id.title_iv_function:
                //自定义PopupMenu
                popupMenu.showLocation(R.id.title_iv_function);
                popupMenu.setOnItemClickListener(new PopupMenu.OnItemClickListener() {

                    @Override
                    public void onClick(PopupMenu.MENUITEM menuItem, String title) {
                        // Items are matched by title text, so these case labels must equal the
                        // strings in the menus array built in initView.
                        switch (title) {
                            case "分享到微信":
                                // The image comes from passport_detail_ll, so what gets shared is
                                // whatever that layout shows at tap time.
                                Bitmap bmp = CommUtility.getImage(context, passport_detail_ll);
                                UMImage image = new UMImage(context.getApplicationContext(), bmp);//bitmap文件
                                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(image).share();
                                break;
                            case "保存到相册":
                                Bitmap bitmap = CommUtility.getImage(context, passport_detail_ll);
                                // saveImageToGallery's boolean result picks which toast appears.
                                if (CommUtility.saveImageToGallery(context, bitmap)) {
                                    CommUtility.ShowMsgShort(context, "保存到相册成功");
                                } else {
                                    CommUtility.ShowMsgShort(context, "保存到相册失败");
                                }
                                break;
                            default:
                                break;
                        }

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passport_detail);

        ButterKnife.bind(this);
        context = this;
        // The intent must carry a "visitor" JSON extra. Gson returns null for a null string, and
        // initTitleBar would then fail on visitorTO.name.
        visitorTO = (new Gson()).fromJson(getIntent().getStringExtra("visitor"), VisitorTO.class);
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("返回");
        title_iv_function.setVisibility(View.VISIBLE);
        title_iv_function.setImageResource(R.mipmap.share_highlight);

        // For a name of "A", the title becomes "A的访客通行证".
        String title = visitorTO.name + "的访客通行证";
        title_tv_title.setText(title);
    }

    private void initView() {
        String[] menus = {"分享到微信", "保存到相册"};
        // The array order is the display order, and its titles also serve as the keys matched in
        // OnClick.
        popupMenu = new PopupMenu(this, menus);

        // An empty or null qrCode triggers the fetch by uuid. Otherwise the embedded string is
        // decoded directly and no request is made.
        if (TextUtils.isEmpty(visitorTO.qrCode)) {
            Message msg = new Message();
            msg.what = GET_PASSPORT_DETAIL_INFO;
            msg.obj = visitorTO.uuid;
            mHandler.sendMessage(msg);
        } else {
            Bitmap bitmap = BitmapUtil.stringtoBitmap(visitorTO.qrCode);
            passport_detail_iv_visitor_qrcode.setImageBitmap(bitmap);
        }
        passport_detail_tv_visitor.setText(visitorTO.name);
        // Only the exact value "male" shows 男; "female", any other value, or null shows 女.
        passport_detail_tv_visitor_sex.setText(TextUtils.equals(visitorTO.sex, "male") ? "男" : "女");
        passport_detail_tv_visitor_purpose.setText(visitorTO.purpose);
        passport_detail_tv_visitor_car.setText(visitorTO.hasCar ? "是" : "否");
        // Without a car, the whole car row is hidden and carId is never read.
        if (visitorTO.hasCar) {
            passport_detail_tv_visitor_carno.setText(visitorTO.carId);
        } else {
            passport_detail_ll_visitor_car.setVisibility(View.GONE);
        }
        passport_detail_tv_visitor_expire.setText(CommUtility.getDateFormatLong(visitorTO.expireTime, "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens the share SDK launched are forwarded here so the SDK can finish the
        // share and invoke umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }
}
