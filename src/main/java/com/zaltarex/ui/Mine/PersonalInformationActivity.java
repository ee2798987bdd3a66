/*
 * Lets the signed-in user edit their profile (avatar, real name, nickname, sex) and opens the
 * password and phone screens. Saving takes one of two routes through mHandler. With a picked
 * photo, it fetches STS credentials, compresses the photo and uploads it to OSS under a random
 * name, and only a successful upload sends CMD_MODIFY_INFO. Without a photo, the save button sends
 * CMD_MODIFY_INFO directly, which validates the fields and PUTs the profile. State is shared
 * through mDatas (picked photos), mOSSName (generated object names), sex, and static DataManager
 * fields holding the user, token and credentials.
 */
package com.zaltarex.ui.Mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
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
import com.zaltarex.bean.MineTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ModifyTO;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.bean.UserTO;
import com.zaltarex.cache.CacheDbManager;
import com.zaltarex.listener.UILPauseOnScrollListener;
import com.zaltarex.loader.UILImageLoader;
import com.zaltarex.ui.Register.ForgetPasswordActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen state is loaded from DataManager.userEntity in initView, so that user must already be set
 * before this activity is created.
 */
public class PersonalInformationActivity extends BaseActivity {

    /**
     * Set to this in onCreate and used as the Context inside anonymous callbacks, where plain this
     * would be the callback object.
     */
    private PersonalInformationActivity context;

    /**
     * Grows by one generated object name per STS success and is never cleared, so repeated saves
     * keep appending. The upload callback and the profile request both read the last entry as the
     * current avatar name.
     */
    private List<String> mOSSName = new ArrayList<String>();


    /**
     * Bound by ButterKnife.bind in onCreate and null until then; the title views get their text
     * and visibility in initTitleBar.
     */
    @BindView(R.id.title_iv_back)ImageView title_iv_back;
    @BindView(R.id.title_tv_title)TextView title_tv_title;
    @BindView(R.id.title_tv_back)TextView title_tv_back;
    @BindView(R.id.title_tv_function)TextView title_tv_function;

    @BindView(R.id.common_btn_function)Button common_btn_function;
    @BindView(R.id.personal_information_tv_password_title)TextView personal_information_tv_password_title;

    /**
     * Shows the current avatar downloaded in initView, or a compressed preview of a newly picked
     * photo; tapping it starts selectImg.
     */
    @BindView(R.id.personal_information_iv_avar)CircleImageView personal_information_iv_avar;
    @BindView(R.id.personal_information_tv_realname)TextView personal_information_tv_realname;
    @BindView(R.id.personal_information_tv_nickname)TextView personal_information_tv_nickname;
    @BindView(R.id.personal_information_sc_sex)SegmentControl personal_information_sc_sex;
    @BindView(R.id.personal_information_tv_phone)TextView personal_information_tv_phone;

    /**
     * Holds 1 or 0 using the reversed segment mapping in initView, and is sent unchanged as
     * ModifyTO.sex.
     */
    private int sex;

    /**
     * Reused across calls: openProgressDialog receives the current dialog and returns the one to
     * keep, which the callbacks later close.
     */
    ProgressDialog progressDialog;

    /**
     * One handler for all bound click targets, dispatched by view id.
     */
    @OnClick({R.id.personal_infomation_ll_main,R.id.title_iv_back,R.id.title_tv_back,
            R.id.personal_information_iv_avar,R.id.common_btn_function,
            R.id.personal_information_tv_password_title,R.id.personal_information_ll_phone})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.title_tv_back:
                finish();
                break;
            case R.id.common_btn_function:
                // Disabled so repeated taps cannot start overlapping saves; validation failures
                // and request callbacks turn it back on.
                common_btn_function.setEnabled(false);
                // A non-empty mDatas means a new avatar was picked, so it must be uploaded first;
                // the upload callback then sends CMD_MODIFY_INFO itself.
                if (mDatas.size()>0) {
                    mHandler.sendEmptyMessage(CMD_REQUEST_STS);
                }else{
                    mHandler.sendEmptyMessage(CMD_MODIFY_INFO);
                }

                break;
            case R.id.personal_information_iv_avar:
                selectImg();
                break;
            case R.id.personal_information_tv_password_title:
                Intent intent = new Intent(context, ForgetPasswordActivity.class);
                intent.putExtra("modify",true);
                intent.putExtra("category",1);
                startActivity(intent);
                break;
            case R.id.personal_information_ll_phone:
                Intent intentPhone = new Intent(context, ModifyPhoneActivity.class);
                startActivity(intentPhone);
                break;
            case R.id.personal_infomation_ll_main:
                // Tapping the background layout only dismisses the soft keyboard.
                KeyboardUtils.hideSoftInput(this);
                break;
        }
    }

    /**
     * Starts a fresh single-photo pick: it clears the old selection, reconfigures GalleryFinal and
     * lets the user choose gallery or camera.
     */
    private void selectImg(){
        // Clearing first makes a new pick replace the old one instead of adding to it, so
        // mDatas.get(0) is the latest photo.
        mDatas .clear();
        ThemeConfig theme = new ThemeConfig.Builder()
                .build();

        final FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(false)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setEnablePreview(true)
                .setSelected(mDatas)
                // At most one picture can be selected
                .setMutiSelectMaxSize(1)
                .build();

        // GalleryFinal.init runs on every pick, so the global picker config is rebuilt with this
        // activity and the single-select functionConfig each time.
        CoreConfig coreConfig = new CoreConfig.Builder(this, new UILImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new UILPauseOnScrollListener(false, true))
                .build();
        GalleryFinal.init(coreConfig);

        // Positions 0 and 1 here are the cases in the switch below: gallery, then camera.
        final String[] items = { "打开相册","拍照" };
        final ActionSheetDialog dialog = new ActionSheetDialog(this, items,null);
        dialog.isTitleShow(false).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position){
                    case 0:
                        // Both sources share functionConfig and mOnHanlderResultCallback, so their
                        // results are handled the same way.
                        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY,functionConfig, mOnHanlderResultCallback);
                        break;
                    case 1:
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                        break;
                }
                // Dismissed after either choice, and also for any other position, which opens
                // nothing.
                dialog.dismiss();
            }
        });
    }

    /**
     * Passed to GalleryFinal to tell the two sources apart; the result callback does not check
     * them.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Photos picked in this screen; the preview, the upload and the branch in OnClick all use the
     * first entry.
     */
    private List<PhotoInfo> mDatas = new ArrayList<>();
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true) // 是否緩存都內存中
            .cacheOnDisk(true) // 是否緩存到sd卡上
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Receives picker results and updates mDatas plus the avatar preview; it does not upload
     * anything.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // Adds each result only if no entry in mDatas has the same path, so a photo
                // returned twice is kept once.
                for (PhotoInfo result : resultList) {
                    boolean isAdd = false;
                    for (PhotoInfo photoInfo : mDatas) {
                        if (TextUtils.equals(photoInfo.getPhotoPath(), result.getPhotoPath())) {
                            isAdd = true;
                            break;
                        }
                    }
                    if (!isAdd) {
                        // Rotation is corrected on the file before it is stored, so the later
                        // preview and compression read the corrected image.
                        CommUtility.dealRotateImage(result.getPhotoPath());
                        mDatas.add(result);
                    }
                }
                // The preview is a compressed bitmap of mDatas.get(0). If compression throws
                // IOException it is only printed, and the previous image stays shown.
                if (FileUtils.isFileExists(resultList.get(0).getPhotoPath())){
                    try {
                        personal_information_iv_avar.setImageBitmap(SiliCompressor.with(context).getCompressBitmap(mDatas.get(0).getPhotoPath()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Picker failures only show GalleryFinal's message; mDatas stays as it was.
            CommUtility.ShowMsgShort(PersonalInformationActivity.this.context, errorMsg);
        }
    };

    /**
     * Message codes for mHandler: 1 validates and submits the profile, 2 gets upload credentials
     * and uploads the avatar, 3 reloads the user and closes the screen.
     */
    private final int CMD_MODIFY_INFO = 1;
    private final int CMD_REQUEST_STS = 2;
    private final int CMD_GET_USERINFO = 3;
    /**
     * Created with the activity on the main thread, so messages run there. That lets the OSS
     * upload callback, which runs off the main thread, touch views by sending CMD_MODIFY_INFO
     * instead of calling the code directly.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case CMD_MODIFY_INFO:

                    // Real name is trimmed, then must be non-empty and at most 5 characters. Each
                    // failure re-enables the button and returns before any dialog or request.
                    final String realname = String.valueOf(personal_information_tv_realname.getText()).trim();
                    if(TextUtils.isEmpty(realname)||realname.length()==0){
                        common_btn_function.setEnabled(true);
                        CommUtility.ShowMsgShort(PersonalInformationActivity.this, "请输入真实姓名");
                        return;
                    }

                    // Example: a 2-character name passes, while a 6-character name gets the
                    // invalid-name message.
                    if(realname.length()>5){
                        common_btn_function.setEnabled(true);
                        CommUtility.ShowMsgShort(PersonalInformationActivity.this, "请输入有效的真实姓名");
                        return;
                    }

                    final String nickname = String.valueOf(personal_information_tv_nickname.getText()).trim();
                    if(TextUtils.isEmpty(nickname)||nickname.length()==0){
                        common_btn_function.setEnabled(true);
                        CommUtility.ShowMsgShort(PersonalInformationActivity.this, "请输入昵称");
                        return;
                    }

                    // Nickname is trimmed and must be 1 to 6 characters; a 7-character nickname is
                    // rejected here.
                    if(nickname.length()>6){
                        common_btn_function.setEnabled(true);
                        CommUtility.ShowMsgShort(PersonalInformationActivity.this, "请输入昵称");
                        return;
                    }

                    // On the photo route the dialog was already opened by CMD_REQUEST_STS, and
                    // passing it back in lets openProgressDialog reuse it.
                    progressDialog = CommUtility.openProgressDialog(context,progressDialog,getResources().getString(R.string.update_perisonalInfo_waiting));

                    final ModifyTO modifyTO = new ModifyTO();
                    // mOSSName has an entry only after an upload has been started in this
                    // activity; the last one is the new avatar. Otherwise the avatar field is left unset.
                    if(mOSSName.size()>0) {//选择头像
                        modifyTO.avatar = mOSSName.get(mOSSName.size() - 1);
                    }
                    modifyTO.realname = realname;
                    modifyTO.nickname = nickname;
                    modifyTO.sex = sex;
                    // The profile is sent as a JSON PUT to the user endpoint with the session
                    // token; the reply is parsed as Model<UserTO>.
                    String url = Constants.JSON_SERVICE_URL+"/user";
                    DataManager.getInst().putHttpRequestJsonType(url, DataManager.userEntity.token,modifyTO,new TypeToken<Model<UserTO>>(){}.getType(),new DataManager.Callback(){

                        @Override
                        public void onSuccess(Object data) {
                            // Both callbacks re-enable the button and close the dialog before
                            // anything else, whatever the result.
                            common_btn_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);
                            final Model<UserTO> resultEntity = (Model<UserTO>) data;
                            switch (resultEntity.errCode) {
                                case 0:
                                    // On errCode 0, the server's returned UserTO replaces the
                                    // in-memory user. It is also saved as JSON under "user" in the
                                    // "login" preferences so it survives a restart.
                                    // The previous avatar object is deleted from the "yzb-data"
                                    // bucket under the "<userSsoId>/<avatar>.jpg" key layout once
                                    // the profile refers to the new one.
                                    if(modifyTO.avatar != null && !TextUtils.isEmpty(DataManager.userEntity.avatar) && !modifyTO.avatar.equals(DataManager.userEntity.avatar)){
                                        // Key for the old avatar, built from the user record as it
                                        // was before this update.
                                        String oldPath = DataManager.userEntity.userSsoId+"/"+DataManager.userEntity.avatar+".jpg";
                                        asynDeleteObject("yzb-data",oldPath);
                                    }
                                    // Must stay after the comparison above, which reads the
                                    // previous avatar from DataManager.userEntity; replacing it
                                    // first would lose the old name.
                                    DataManager.userEntity = resultEntity.data;
                                    SPUtils spUtils = new SPUtils(DataManager.context,"login");
                                    spUtils.putString("user",new Gson().toJson(DataManager.userEntity));
                                    CommUtility.ShowMsgShort(PersonalInformationActivity.this.context,"用户信息更新成功");
                                    KeyboardUtils.hideSoftInput(PersonalInformationActivity.this.context);
                                    DataManager.isCurrent = false;

                                    // Posts the submitted ModifyTO, not the server's UserTO. Its
                                    // avatar is null when no new photo was uploaded.
                                    MineTO<ModifyTO> mineTO = new MineTO<>();
                                    mineTO.data = modifyTO;
                                    Log.d("heym","modifyTo.avatar:"+modifyTO.avatar);
                                    EventBus.getDefault().post(new ParamEvent<>(mineTO));
                                    break;
                                // A non-zero errCode is repacked into a Model<ResultEntity> with
                                // null data so CommUtility.dealResult can handle it.
                                default:
                                    Model<ResultEntity> model = new Model<ResultEntity>();
                                    model.errCode = resultEntity.errCode;
                                    model.errMsg = resultEntity.errMsg;
                                    model.data = null;
                                    CommUtility.dealResult(context, model);
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            common_btn_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);
                            // Transport failure: only error.msg is shown, and the user record is
                            // left unchanged.
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                case CMD_REQUEST_STS://请求Oss凭证
                    // Start of the photo route: the dialog opens here, before credentials and the
                    // upload.
                    progressDialog = CommUtility.openProgressDialog(context,progressDialog,getResources().getString(R.string.update_perisonalInfo_waiting));
                    DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {

                        @Override
                        public void onSuccess(STSEntity data) {
                            // Stored globally because asyncPutObjectFromLocalFile and
                            // asynDeleteObject both build their OSS client from
                            // DataManager.stsEntity.
                            DataManager.stsEntity = data;

                            // Example: the UUID 123e4567-e89b-12d3-a456-426614174000 becomes the
                            // 32-character name 123e4567e89b12d3a456426614174000.
                            String ossName = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");
                            // Added before the upload starts, so the upload success callback finds
                            // this name as the last entry.
                            mOSSName.add(ossName);
                            // The object key becomes "<userSsoId>/<name>.jpg", the same layout
                            // used when deleting an old avatar.
                            String targetPath = DataManager.userEntity.userSsoId+"/"+ossName +".jpg";
                            // Compression runs synchronously here. The compressed file, not the
                            // picked original, is uploaded and cached with a "file:/" prefix once
                            // the upload succeeds.
                            String imagePath = SiliCompressor.with(context).compress(mDatas.get(0).getPhotoPath());
                            // The upload target bucket comes from OSSUtility, not the bucket
                            // literal used for deletion.
                            asyncPutObjectFromLocalFile(OSSUtility.getOssBucketNameUpload(),targetPath,imagePath);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // Credential failure ends the save: no upload is attempted and the
                            // button and dialog are reset.
                            common_btn_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);
                            CommUtility.ShowMsgShort(PersonalInformationActivity.this.context, error.msg);
                        }
                    });
                    break;

                case CMD_GET_USERINFO:
                    // Reloads the full user, recomputes curHouseTO from its houses, saves it under
                    // "user" in the "login" preferences, then closes this screen.
                    String url2 = Constants.JSON_SERVICE_URL+"/user";
                    DataManager.getInst().getHttpRequestJsonClass(url2, DataManager.userEntity.token, UserTO.class,new DataManager.Callback(){
                        @Override
                        public void onSuccess(Object data) {
                            DataManager.userEntity = (UserTO)data;
                            DataManager.curHouseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
                            SPUtils spUtils = new SPUtils(context,"login");
                            spUtils.putString("user",new Gson().toJson(DataManager.userEntity));
                            finish();

                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // Failure is only logged, so the screen stays open with the old user
                            // record.
                            Log.e(this.getClass().getName(),error.msg);
                        }
                    });
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Deletes one object with a client built from DataManager.stsEntity, so credentials must have
     * been fetched first. Here the upload route fetched them just before.
     */
    public void asynDeleteObject(String bucketName,String objectKey) {

        final DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(bucketName, objectKey);
        OSS oss = OSSUtility.getOssStsUpload(getApplicationContext(),DataManager.stsEntity);
        oss.asyncDeleteObject(deleteObjectRequest, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                // Success only logs; the button and dialog were already reset by the profile
                // request callback.
                Log.d("DeleteObject", "DeleteSuccess");
                Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常; this runs on the request's thread, so the button is turned on from the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        common_btn_function.setEnabled(true);
                    }
                });
                // Closes the shared dialog and shows each non-null exception's message; either or
                // both may be set.
                CommUtility.closeProgressDialog(progressDialog);
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    CommUtility.ShowMsgShort(PersonalInformationActivity.this.context,clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    CommUtility.ShowMsgShort(PersonalInformationActivity.this.context,serviceException.getMessage());
                }
            }
        });
    }

    /**
     * Uploads the compressed file to bucket/targetPath. On success it records the image locally,
     * then hands the profile update back to the main thread.
     */
    public void asyncPutObjectFromLocalFile(String bucket,String targetPath,final String uploadFilePath) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, targetPath,uploadFilePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; the dialog shows no percentage.
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        OSS oss = OSSUtility.getOssStsUpload(getApplicationContext(),DataManager.stsEntity);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Reads the name generated at CMD_REQUEST_STS, which is the last entry because the
                // name is appended just before this upload is started.
                String ossName = mOSSName.get(mOSSName.size() - 1);
                // Saved as a "file:/" URI to the local compressed file, keyed by object name and
                // user ids, so the new avatar can be shown without downloading it.
                CacheDbManager.saveObject(ossName,DataManager.userEntity.id,DataManager.userEntity.userSsoId,"file:/"+uploadFilePath);
                CommUtility.saveImageCache(ossName,uploadFilePath);
                // Profile submission goes through the handler so validation and view updates run
                // on the main thread.
                PersonalInformationActivity.this.mHandler.sendEmptyMessage(CMD_MODIFY_INFO);
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常; this runs on the request's thread, so the button is turned on from the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        common_btn_function.setEnabled(true);
                    }
                });
                // Failed upload: the dialog closes and the errors are shown, and no profile
                // request is sent, so the new name stays unused in mOSSName.
                CommUtility.closeProgressDialog(progressDialog);
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    CommUtility.ShowMsgShort(PersonalInformationActivity.this.context,clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    CommUtility.ShowMsgShort(PersonalInformationActivity.this.context,serviceException.getMessage());
                }
            }
        });
    }

    /**
     * Layout must be set before ButterKnife.bind, and context before initView, whose callbacks use
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        context = this;
        ButterKnife.bind(this);
        initTitleBar();
        initView();
    }

    private void initTitleBar(){
        title_tv_back.setVisibility(View.VISIBLE);
        title_iv_back.setVisibility(View.VISIBLE);
        // The back label and the title are fixed literals, not resources.
        title_tv_back.setText("我的");
        title_tv_title.setText("个人资料");
    }

    /**
     * Fills the form from DataManager.userEntity and starts the avatar download.
     */
    private void initView(){
        common_btn_function.setText("保存修改");

        // Segment 0 maps to sex 1 and segment 1 maps to sex 0.
        personal_information_sc_sex.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                switch (index) {
                    case 0:
                        // The reversed mapping matches the start-up selection below, where stored
                        // sex 0 selects segment 1.
                        sex = 1;
                        break;
                    case 1:
                        sex = 0;
                        break;
                    default:
                        break;
                }
            }
        });
       // The download needs STS credentials. The download client goes into DataManager.oss, and
       // the loaded bitmap is cached under the avatar name.
       if(!TextUtils.isEmpty(DataManager.userEntity.avatar)){//下载头像
           DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {

               @Override
               public void onSuccess(STSEntity data) {
                   DataManager.stsEntity = data;
                   DataManager.oss = OSSUtility.getOssStsDownload(DataManager.context, DataManager.stsEntity);
                   // The image URL is built from the user's SSO id and avatar name; the view keeps
                   // its layout image until loading completes.
                   ImageLoader.getInstance().displayImage(
                           CommUtility.getImageOSSUrl(DataManager.userEntity.userSsoId,DataManager.userEntity.avatar),
                           personal_information_iv_avar, CommUtility.defaultOptions, new SimpleImageLoadingListener() {
                               @Override
                               public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                   super.onLoadingComplete(imageUri, view, loadedImage);
                                   Log.d("heym", "DataManager.userEntity.avatar:" + DataManager.userEntity.avatar);
                                   CommUtility.saveImageCache(DataManager.userEntity.avatar, loadedImage);
                               }
                           });
               }

               @Override
               public void onFailure(ReturnStatusResultEntity error) {
                   // Credential failure shows its message, and the avatar view keeps its
                   // placeholder.
                   CommUtility.ShowMsgShort(context,error.msg);
               }
           });
       }

        if(!TextUtils.isEmpty(DataManager.userEntity.realname)){
            personal_information_tv_realname.setText(DataManager.userEntity.realname);
            // Once a real name exists it is shown read-only, so it can only be set here while
            // still empty.
            personal_information_tv_realname.setEnabled(false);
        }

        if(!TextUtils.isEmpty(DataManager.userEntity.nickname)){
            personal_information_tv_nickname.setText(DataManager.userEntity.nickname);
        }

        // Any stored value other than 0 becomes 1. Example: stored 2 gives sex 1 and selects
        // segment 0.
        sex = DataManager.userEntity.sex == 0 ? 0 : 1;
        if(DataManager.userEntity.sex == 0){
            personal_information_sc_sex.setSelectedIndex(1);
        }else{
            personal_information_sc_sex.setSelectedIndex(0);
        }

        // Phone is display-only here; changing it goes through ModifyPhoneActivity.
        if(!TextUtils.isEmpty(DataManager.userEntity.mobile)){
            personal_information_tv_phone.setText(DataManager.userEntity.mobile);
        }
        // Attached after the nickname was prefilled above, so only later edits pass through this
        // filter.
        InputFilter[] filters = {new NameLengthFilter(context,12)};
        personal_information_tv_nickname.setFilters(filters);

    }

}
