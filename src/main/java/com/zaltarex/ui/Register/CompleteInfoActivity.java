/*
 * Collects a registering user's profile (real name, nickname, sex, avatar, house and role) and
 * submits it with a POST to the "/user" JSON service. The submit button validates the form and
 * then posts a message to mHandler. When a photo is pending, that handler fetches an STS token,
 * uploads the compressed image to OSS, and the upload's success posts the message that sends the
 * profile. Zone and house choices made on other screens arrive as EventBus events and are read
 * from static DataManager fields such as zoneId, the building/unit/floor/room positions and
 * userEntity. The server reply decides whether the user goes to the main screen, the
 * name-and-phone screen or owner validation.
 */
package com.zaltarex.ui.Register;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.utils.FileUtils;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.NameLengthFilter;
import com.zaltarex.Utils.OSSUtility;
import com.zaltarex.Utils.SiliCompressor;
import com.zaltarex.bean.BuildingTO;
import com.zaltarex.bean.CharacterTO;
import com.zaltarex.bean.CompleteTO;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.MineTO;
import com.zaltarex.bean.ModalTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.bean.SelectHouseTO;
import com.zaltarex.bean.UserTO;
import com.zaltarex.bean.ZoneEntity;
import com.zaltarex.cache.CacheDbManager;
import com.zaltarex.listener.UILPauseOnScrollListener;
import com.zaltarex.loader.UILImageLoader;
import com.zaltarex.ui.LoginActivity;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.city.PickCityActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CompleteInfoActivity extends BaseActivity {

    @BindView(R.id.complete_info_iv_avar)
    ImageView complete_info_iv_avar;//头像
    @BindView(R.id.complete_info_et_realname)
    EditText complete_info_et_realname;
    @BindView(R.id.complete_info_et_nickname)
    EditText complete_info_et_nickname;
    @BindView(R.id.complete_info_sc_sex)
    SegmentControl complete_info_sc_sex;
    @BindView(R.id.complete_info_sc_identity)
    SegmentControl complete_info_sc_identity;//业主/租户
    @BindView(R.id.complete_info_tv_identity)
    TextView complete_info_tv_identity;//房屋角色只读显示
    @BindView(R.id.complete_info_tv_house)
    TextView complete_info_tv_house;//选择房屋
    @BindView(R.id.common_btn_function)
    Button common_btn_function;

    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;

    @BindView(R.id.add_house_ll_add_zone)
    LinearLayout add_house_ll_add_zone;
    @BindView(R.id.add_house_tv_zone)
    TextView add_house_tv_zone;

    /**
     * Holds this activity so the anonymous callbacks below can pass it wherever a Context is
     * expected.
     */
    private CompleteInfoActivity context;

    //信息必须项
    private List<String> mOSSName = new ArrayList<>();
    /**
     * The picked photo, or the third-party avatar saved in initView; only index 0 is ever
     * compressed and uploaded. Whether this list is empty decides if submitting uploads first.
     * mOSSName collects the object names generated for uploads, and its index 0 becomes the
     * submitted avatar.
     */
    private List<PhotoInfo> mDatas = new ArrayList<>();
    /**
     * Server sex code: 1 for segment index 0 and 0 for segment index 1.
     */
    private int sex = 1;
    /**
     * Read from the "sourcetype" extra, with -1 when it is absent; forwarded to
     * ValidateOwnerActivity and checked after a successful submit.
     */
    private int sourceType = -1;
    /**
     * House role sent to the server, mapped from identity segment index 0, 1 or 2 to 1, 2 or 3;
     * only used when no invitation code is present.
     */
    private byte identity = 1;

    /**
     * The message codes for mHandler must stay distinct from CMD_COMPLETE_INFO (1) and
     * CMD_GET_USERINFO (5), declared further down.
     */
    private final int CMD_REQUEST_STS = 2;
    /**
     * Both request codes are passed to GalleryFinal, but the shared result callback treats camera
     * and gallery results the same way.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Passed back into CommUtility.openProgressDialog on each step so the same dialog field is
     * reused and later closed.
     */
    ProgressDialog progressDialog;

    //图片加载工具
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.RGB_565)//加载的每张图片的像素值只有2个字节
            .build();

    /**
     * Invitation code from the launching intent; when non-empty it is submitted as the invitation
     * and the house-id lookup is skipped.
     */
    private String qrcode;
    /**
     * Either parsed from the "houseto" extra or built by the house-selection event; completeInfo
     * refuses to submit while it is null.
     */
    private HouseTO houseTO;

    /**
     * One handler serves all six clickable views, switching on the view id.
     */
    @OnClick({R.id.add_house_tv_zone, R.id.complete_info_tv_house, R.id.complete_info_iv_avar,
            R.id.common_btn_function, R.id.complete_info_ll_main, R.id.title_tv_function})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.add_house_tv_zone:
                // Marks the zone pick as coming from this screen, so onEventMainThread updates the
                // zone label only for picks started here.
                DataManager.zoneSelectType = 1;
                startActivity(new Intent(context, PickCityActivity.class));
                break;
            case R.id.complete_info_ll_main:
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.complete_info_iv_avar:
                selectImg();
                break;
            case R.id.complete_info_tv_house:
                selectHouse();
                break;
            case R.id.common_btn_function:
                completeInfo();
                break;
            case R.id.title_tv_function:
                // The skip dialog offers two buttons: one keeps the user here, and the other
                // leaves registration for the main screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("跳过验证业主身份的步骤,您将无法享受\r后续相关物业与社区服务,强烈建议您完善个人资料");
                builder.setTitle("提示");
                builder.setPositiveButton("继续验证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("坚持跳过", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, MainActivity.class);
                        // CLEAR_TOP together with finish() removes this screen, so Back from the
                        // main screen does not return to registration.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        CompleteInfoActivity.this.startActivity(intent);
                        CompleteInfoActivity.this.finish();
                    }
                });
                builder.create().show();
                break;
        }
    }

    /**
     * A house can only be chosen once a zone id is known, because the building list is per zone.
     * The chosen house comes back as a SelectHouseTO event, not as an activity result.
     */
    private void selectHouse() {
        if (DataManager.zoneId == 0) {
            CommUtility.ShowMsgShort(this, "请选择小区");
            return;
        }
        Intent intent = new Intent(context, SelectHouseActivity.class);
        intent.putExtra("category", 1);
        startActivity(intent);
    }

    /**
     * Checks run in order (real name, nickname, house), and the first failure shows a short
     * message and returns with the button still enabled.
     */
    private void completeInfo() {
        String realName = String.valueOf(complete_info_et_realname.getText());
        if (TextUtils.isEmpty(realName)) {
            CommUtility.ShowMsgShort(this, "请输入真实姓名");
            return;
        }
        CharacterTO characterTO = CommUtility.getCharacter(realName);
        // The 2 to 4 length rule applies only when CommUtility.getCharacter flags the text as
        // Chinese. For example, a two-character Chinese name passes, while a five-character one is
        // rejected; non-Chinese names skip the length check entirely.
        if (characterTO.isChines) {
            if (realName.length() < 2 || realName.length() > 4) {
                CommUtility.ShowMsgShort(this, "请输入2-4个汉字姓名");
                return;
            }
        }

        String nickName = String.valueOf(complete_info_et_nickname.getText());
        if (TextUtils.isEmpty(nickName)) {
            CommUtility.ShowMsgShort(this, "请输入昵称");
            return;
        }
        // Chinese nicknames longer than 10 characters are rejected here. The input filter set in
        // initViewByUserInfo also limits what can be typed.
        if (CommUtility.getCharacter(nickName).isChines) {
            if (nickName.length() > 10) {
                CommUtility.ShowMsgShort(this, "昵称不能超过10个汉字");
                return;
            }
        }

        if (houseTO == null) {
            CommUtility.ShowMsgShort(context, "请选择房屋");
            return;
        }
        common_btn_function.setEnabled(false);
        // The button stays disabled until a submit callback re-enables it, so repeated taps cannot
        // queue a second submit while one is running. A picked avatar is uploaded first.
        mHandler.sendEmptyMessage(mDatas.isEmpty() ? CMD_COMPLETE_INFO : CMD_REQUEST_STS);
    }

    /**
     * Configures GalleryFinal for a single, square-cropped photo with camera, rotation and preview
     * enabled, then lets the user choose between the album and the camera.
     */
    private void selectImg() {
        // Clearing first drops any earlier pick, including an auth avatar saved in initView, so
        // the picker starts with nothing selected and the new photo becomes index 0.
        mDatas.clear();

        //1.设置主题
        ThemeConfig theme = new ThemeConfig.Builder().build();
        //2.设置fucntionconfig
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)//开启相机功能
                .setEnableEdit(false)//关闭编辑功能
                .setEnableCrop(true)//开启裁剪功能
                .setEnableRotate(true)//开启旋转功能
                .setCropSquare(true)//裁剪正方形
                .setEnablePreview(true)//开启预览效果
                .setSelected(mDatas)//当前已选中的图片
                .setMutiSelectMaxSize(1)//最大选择图片数量
                .build();
        //2.和核心配置绑定
        CoreConfig coreConfig = new CoreConfig
                .Builder(this, new UILImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new UILPauseOnScrollListener(false, true))
                .build();

        //3.GalleryFinal初始化
        GalleryFinal.init(coreConfig);

        // Action sheet position 0 opens the album and position 1 opens the camera; both report to
        // mOnHanlderResultCallback.
        String[] function = new String[]{"打开相册", "拍照"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, function, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                        break;
                    case 1:
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Receives the picker's result and shows a compressed preview of the first photo in the avatar
     * view.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // Photos already in mDatas (same path) are skipped, so a repeated result is never
                // rotated or added twice.
                for (PhotoInfo result : resultList) {
                    boolean exist = false;
                    for (PhotoInfo photoInfo : mDatas) {
                        if (TextUtils.equals(photoInfo.getPhotoPath(), result.getPhotoPath())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        // Orientation is corrected on the file itself before it is stored, so both
                        // the preview and the later compression read the corrected image.
                        CommUtility.dealRotateImage(result.getPhotoPath());
                        mDatas.add(result);
                    }
                }

                // The file existence check guards the preview only; the photo stays in mDatas even
                // when the preview is not shown.
                if (FileUtils.isFileExists(resultList.get(0).getPhotoPath())) {
                    try {
                        complete_info_iv_avar.setImageBitmap(SiliCompressor.with(context).getCompressBitmap(mDatas.get(0).getPhotoPath()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            CommUtility.ShowMsgShort(context, errorMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        // Flags for the shared DataManager state that the app is in the registration flow.
        DataManager.isRegister = true;
        ButterKnife.bind(this);
        context = this;
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        sourceType = getIntent().getIntExtra("sourcetype", -1);
        add_house_ll_add_zone.setVisibility(View.VISIBLE);
        qrcode = getIntent().getStringExtra("qrcode");
        // Gson returns null for a null string, so a missing "houseto" extra leaves houseTO null
        // and the user must pick a house.
        houseTO = new Gson().fromJson(getIntent().getStringExtra("houseto"), HouseTO.class);

        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        title_tv_title.setText("完善信息");
        title_tv_function.setVisibility(View.VISIBLE);
        title_tv_function.setText("跳过");
    }

    /**
     * Fills the form in two passes: first from the third-party login (authTO), then from the
     * stored user profile in initViewByUserInfo, which runs last and can override the avatar and
     * nickname.
     */
    private void initView() {
        common_btn_function.setText("下一步");
        //重新赋值
        if (DataManager.userEntity.zone != null && DataManager.userEntity.zone.name != null) {
            add_house_tv_zone.setText(DataManager.userEntity.zone.name);
        }
        // Copying the user's zone id lets selectHouse work without the user picking a zone on this
        // screen.
        DataManager.zoneId = DataManager.userEntity.zoneId;
        if (DataManager.authTO != null) {
            ImageLoader.getInstance().displayImage(DataManager.authTO.profile_image_url,
                    complete_info_iv_avar, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            String savePath = DataManager.DEFAULT_SAVE_IMAGE_PATH;
                            // A random UUID lowercased with its dashes removed gives a
                            // 32-character hex file name.
                            String fileName = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");
                            Boolean result = CommUtility.saveImage(savePath, fileName, loadedImage);
                            if (result) {
                                PhotoInfo photoInfo = new PhotoInfo();
                                photoInfo.setPhotoPath(DataManager.DEFAULT_SAVE_IMAGE_PATH + fileName + ".jpg");
                                // Adding the saved auth avatar means that submitting will upload
                                // it even if the user never opens the picker.
                                mDatas.add(photoInfo);
                            }
                        }
                    });
            // Prefilled from the third-party screen name; replaced in initViewByUserInfo when the
            // profile already has a nickname.
            complete_info_et_nickname.setText(DataManager.authTO.screen_name);
        }
        // When the house came with the intent, the role is shown read-only and the house cannot be
        // changed. The hidden identity segment is also what later sends a successful submit
        // straight to the main screen.
        if (houseTO != null) {
            complete_info_sc_identity.setVisibility(View.GONE);
            complete_info_tv_identity.setVisibility(View.VISIBLE);
            complete_info_tv_identity.setText(CommUtility.getHouseRoleName(houseTO.houseRole));
            complete_info_tv_identity.setEnabled(false);
            complete_info_tv_house.setText(CommUtility.getFullHouseDetail(houseTO));
            complete_info_tv_house.setEnabled(false);
        }

        // Segment index 0 maps to sex 1 and index 1 to sex 0; other indexes leave sex unchanged.
        complete_info_sc_sex.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                switch (index) {
                    case 0:
                        sex = 1;
                        break;
                    case 1:
                        sex = 0;
                        break;
                }
            }
        });

        // Segment indexes 0, 1 and 2 become identity 1, 2 and 3.
        complete_info_sc_identity.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                switch (index) {
                    case 0:
                        identity = 1;
                        break;
                    case 1:
                        identity = 2;
                        break;
                    case 2:
                        identity = 3;
                        break;
                }
            }
        });
        initViewByUserInfo();
    }

    /**
     * Shows the already-stored avatar, locks an existing real name, prefills the nickname and
     * syncs the sex selector with the stored profile.
     */
    private void initViewByUserInfo() {
        if (!TextUtils.isEmpty(DataManager.userEntity.avatar)) {
            // An STS token is needed before the stored avatar's OSS URL can be loaded; the
            // download client is kept in DataManager.oss.
            DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                @Override
                public void onSuccess(STSEntity o) {
                    DataManager.stsEntity = o;
                    DataManager.oss = OSSUtility.getOssStsDownload(DataManager.context, DataManager.stsEntity);
                    ImageLoader.getInstance().displayImage(
                            CommUtility.getImageOSSUrl(DataManager.userEntity.userSsoId, DataManager.userEntity.avatar),
                            complete_info_iv_avar, CommUtility.defaultOptions, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    // The loaded bitmap is cached under the avatar's object name.
                                    CommUtility.saveImageCache(DataManager.userEntity.avatar, loadedImage);
                                }
                            });
                }

                @Override
                public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
                    CommUtility.ShowMsgShort(context, returnStatusResultEntity.msg);
                }
            });
        }
        if (!TextUtils.isEmpty(DataManager.userEntity.realname)) {
            complete_info_et_realname.setText(DataManager.userEntity.realname);
            // A real name already on file cannot be edited here.
            complete_info_et_realname.setEnabled(false);
        }
        if (!TextUtils.isEmpty(DataManager.userEntity.nickname)) {
            complete_info_et_nickname.setText(DataManager.userEntity.nickname);
        }
        // Any stored value other than 0 counts as 1. For example, a stored sex of 2 yields sex = 1
        // with segment index 0 selected.
        sex = DataManager.userEntity.sex == 0 ? 0 : 1;
        if (DataManager.userEntity.sex == 0) {
            complete_info_sc_sex.setSelectedIndex(1);
        } else {
            complete_info_sc_sex.setSelectedIndex(0);
        }

        //edittext限定字符数量
        InputFilter[] filters = {new NameLengthFilter(context, 12)};
        // NameLengthFilter is constructed with 12 and replaces any filters already set on the
        // nickname field.
        complete_info_et_nickname.setFilters(filters);
    }

    /**
     * Handles results from the zone picker and the house picker, which arrive as ParamEvent
     * objects whose type name matches the payload class.
     */
    @Subscribe
    public void onEventMainThread(ParamEvent event) {
        if (event.getTypeName().equals(ZoneEntity.class.getName())) {
            //选择完，重新给zone赋值
            if (DataManager.zoneSelectType == 1) {
                add_house_tv_zone.setText(((ZoneEntity) event.getParam()).name);
            }
        } else if (event.getTypeName().equals(SelectHouseTO.class.getName())) {
            // Rebuilds houseTO from the indexes the house picker left in DataManager. For example,
            // buildingPosition 0, unitPosition 1, floorPosition 2 and roomPosition 3 select
            // rooms[3] of floors[2] of units[1] of buildingTOList[0], and the ids of each level
            // are copied.
            DataManager.isCurrent = true;
            SelectHouseTO selectHouseTO = (SelectHouseTO) event.getParam();
            complete_info_tv_house.setText(selectHouseTO.fullName);
            houseTO = new HouseTO();
            BuildingTO buildingTO = DataManager.buildingTOList.get(DataManager.buildingPosition);
            houseTO.building = buildingTO.getId();
            BuildingTO.Unit unit = buildingTO.getUnits().get(DataManager.unitPosition);
            houseTO.unit = unit.getId();
            BuildingTO.Unit.Floor floor = unit.getFloors().get(DataManager.floorPosition);
            houseTO.floor = floor.getId();
            BuildingTO.Unit.Floor.Room room = floor.getRooms().get(DataManager.roomPosition);
            houseTO.room = room.getId();
            houseTO.zoneId = DataManager.zoneId;
        }
    }

    /**
     * CMD_GET_USERINFO is 5, distinct from the other two message codes.
     */
    private final int CMD_COMPLETE_INFO = 1;
    private final int CMD_GET_USERINFO = 5;
    /**
     * Created in a field initializer while the activity is built on the main thread, so messages
     * sent from the OSS upload thread run here on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CMD_REQUEST_STS:
                    // The first step of an avatar submit: show progress, fetch an STS token, then
                    // start the upload.
                    progressDialog = CommUtility.openProgressDialog(context, progressDialog, "正在修改信息，请稍候");

                    DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                        @Override
                        public void onSuccess(STSEntity o) {
                            // Must be stored before asyncPutObjectFromLocalFile runs, because that
                            // method builds its upload client from DataManager.stsEntity.
                            DataManager.stsEntity = o;
                            String uuid = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");
                            // CMD_COMPLETE_INFO sends mOSSName.get(0), so it is the first name
                            // recorded in this activity that is submitted as the avatar.
                            mOSSName.add(uuid);
                            // The object key is the user's SSO id, a slash, then the UUID with
                            // ".jpg", for example "<ssoId>/<32 hex chars>.jpg".
                            String avatarFile = DataManager.userEntity.userSsoId + "/" + uuid + ".jpg";
                            //获取图片压缩路径，并且保存到数据库
                            String compressPath = SiliCompressor.with(context).compress(mDatas.get(0).getPhotoPath());

                            // Records the compressed local file under the new object name, with a
                            // "file:/" prefix on the path.
                            CacheDbManager.saveObject(uuid, DataManager.userEntity.id, DataManager.userEntity.userSsoId, "file:/" + compressPath);
                            asyncPutObjectFromLocalFile("yzb-data", avatarFile, compressPath);

                            // The profile is submitted once the avatar is stored (the upload's
                            // success). An upload failure closes the dialog, shows a message and
                            // turns the button on again; nothing is submitted.
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
                            // An STS failure re-enables the button and closes the dialog, so the
                            // user can tap again.
                            common_btn_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);
                            CommUtility.ShowMsgShort(context, returnStatusResultEntity.msg);
                        }
                    });
                    break;
                case CMD_COMPLETE_INFO:
                    // Builds the CompleteTO payload from the current fields and posts it to the
                    // user service.
                    progressDialog = CommUtility.openProgressDialog(context, progressDialog, "正在修改信息，请稍候");
                    final CompleteTO completeTO = new CompleteTO();
                    // The avatar is only set when an upload named one; otherwise the CompleteTO's
                    // avatar field is left as constructed.
                    if (mOSSName.size() > 0) {
                        completeTO.avatar = mOSSName.get(0);
                    }
                    final String realName = String.valueOf(complete_info_et_realname.getText());
                    completeTO.realname = realName;
                    final String nickName = String.valueOf(complete_info_et_nickname.getText());
                    completeTO.nickname = nickName;
                    completeTO.sex = sex;
                    // Without an invitation code, the house id and the chosen role are filled into
                    // houseTO. With a code, the invitation is sent and houseTO goes as it is.
                    if (TextUtils.isEmpty(qrcode)) {
                        if (houseTO == null) {
                            CommUtility.ShowMsgShort(context, "请选择房屋");
                            return;
                        }
                        // The house id is read from DataManager.roomsList using the same floor and
                        // room positions that the house picker left behind.
                        houseTO.id = DataManager.roomsList.get(DataManager.floorPosition).getRooms().get(DataManager.roomPosition).getHouseId();
                        houseTO.houseRole = identity;
                        Log.e("ss", "handleMessage: " + houseTO.id);
                    } else {
                        completeTO.invitation = qrcode;
                    }
                    completeTO.house = houseTO;

                    // The response is parsed as Model<UserTO> by way of the TypeToken.
                    String userUrl = Constants.JSON_SERVICE_URL + "/user";
                    DataManager.getInst().postHttpRequestJsonType(userUrl, DataManager.userEntity.token, completeTO, new TypeToken<Model<UserTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            // Success re-enables the button and closes the dialog before the error
                            // code is examined, so every outcome leaves the form usable.
                            common_btn_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);
                            Model<UserTO> resultEntity = (Model<UserTO>) o;
                            if (resultEntity.data != null) {
                                // A returned user replaces the global profile, and its zone
                                // profile JSON and default house are derived from it.
                                DataManager.userEntity = resultEntity.data;

                                DataManager.modalTO = new Gson().fromJson(DataManager.userEntity.zoneProfile, ModalTO.class);
                                //设置默认房屋
                                DataManager.curHouseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
                            }
                            // The current profile is saved as JSON under "user" in the "login"
                            // preferences, whatever the error code.
                            SPUtils spUtils = new SPUtils(DataManager.context, "login");
                            spUtils.putString("user", new Gson().toJson(DataManager.userEntity));
                            if (sourceType == -1) {
                                // Only when the intent had no "sourcetype" extra is this screen
                                // added to DataManager.activityList.
                                DataManager.activityList.add(CompleteInfoActivity.this);
                            }
                            switch (resultEntity.errCode) {
                                case 0:
                                    KeyboardUtils.hideSoftInput(context);
                                    DataManager.isCurrent = false;
                                    //通知上一页面更新
                                    EventBus.getDefault().post(new ParamEvent<MineTO>(new MineTO()));
                                    //房屋角色已确定时直接进入主界面
                                    if (complete_info_sc_identity.getVisibility() == View.GONE) {
                                        // The identity segment is hidden only when houseTO came
                                        // with the intent, so the role is fixed and the user goes
                                        // straight to the main screen.
                                        Intent intent = new Intent(context, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else {
                                        //按所选房屋的审核状态跳转
                                        for (HouseTO house : resultEntity.data.houses) {
                                            // Among the returned houses, the one matching the
                                            // submitted id decides the next screen: status 4 opens
                                            // SubmitNameAndPhone, and any other status opens
                                            // ValidateOwnerActivity with the source type.
                                            if (house.id.equals(houseTO.id)) {
                                                if (house.status == 4) {
                                                    Intent intent = new Intent(context, SubmitNameAndPhone.class);
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(context, ValidateOwnerActivity.class);
                                                    intent.putExtra("sourcetype", sourceType);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                // For non-zero codes, a Model<ResultEntity> carrying only the code
                                // and message is handed to CommUtility.dealResult.
                                case 15:
                                    Model<ResultEntity> errorModel = new Model<ResultEntity>();
                                    errorModel.errCode = resultEntity.errCode;
                                    errorModel.errMsg = resultEntity.errMsg;
                                    errorModel.data = null;
                                    CommUtility.dealResult(context, errorModel);
                                    break;
                                default:
                                    Model<ResultEntity> errorModel1 = new Model<ResultEntity>();
                                    errorModel1.errCode = resultEntity.errCode;
                                    errorModel1.errMsg = resultEntity.errMsg;
                                    errorModel1.data = null;
                                    CommUtility.dealResult(context, errorModel1);
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // A transport failure restores the button, closes the dialog and shows
                            // the error message.
                            common_btn_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                case CMD_GET_USERINFO:
                    String getUserUrl = Constants.JSON_SERVICE_URL + "/user";
                    DataManager.getInst().getHttpRequestJsonClass(getUserUrl, DataManager.userEntity.token, UserTO.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            DataManager.userEntity = (UserTO) o;
                            //设置默认房屋
                            DataManager.curHouseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
                            SPUtils spUtils = new SPUtils(context, "login");
                            spUtils.putString("user", new Gson().toJson(DataManager.userEntity));
                            switch (identity) {
                                case 1:
                                    break;
                                default:
                                    startActivity(new Intent(context, LoginActivity.class));
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            startActivity(new Intent(context, LoginActivity.class));
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Uploads a local file to the given bucket and key with the STS upload client. The callbacks
     * run off the main thread, so success is handed back through mHandler.
     */
    public void asyncPutObjectFromLocalFile(String bucket, String targetPath, String uploadFilePath) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, targetPath, uploadFilePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // The STS-based upload client is built from DataManager.stsEntity, which CMD_REQUEST_STS
        // fills before calling this method.
        OSS oss = OSSUtility.getOssStsUpload(getApplicationContext(), DataManager.stsEntity);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The profile is submitted only after a successful upload, so the server never
                // receives an avatar name whose object failed to store.
                mHandler.sendEmptyMessage(CMD_COMPLETE_INFO);
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A failure closes the progress dialog and, from the main thread (this runs on the
                // upload's), turns the button on again.
                CommUtility.closeProgressDialog(progressDialog);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        common_btn_function.setEnabled(true);
                    }
                });
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    // Client-side errors, such as network problems, and service errors each show
                    // their own message; both can be present.
                    CommUtility.ShowMsgShort(context, clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("Message", serviceException.getMessage());
                    CommUtility.ShowMsgShort(context, serviceException.getMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to, and keeping a reference to, a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    //键盘外失去焦点
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down touch, the keyboard is hidden when CommUtility.isShouldHideInput judges
        // that the touch fell outside the focused view. The event is then dispatched normally
        // either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (CommUtility.isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有触摸事件了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Non-down events take the same route Activity.dispatchTouchEvent uses: the window first,
        // then the activity's own onTouchEvent.
        return onTouchEvent(ev);
    }
}
