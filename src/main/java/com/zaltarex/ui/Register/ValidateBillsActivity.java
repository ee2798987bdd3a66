/*
 * Lets the user pick or photograph a payment bill and then submits it for validation. A tap on the
 * function button posts CMD_REQUEST_STS to mHandler, which fetches upload credentials and stores
 * them in DataManager.stsEntity. It then copies each selected photo under a random name and starts
 * one asynchronous upload per photo. The upload callbacks count finished uploads in the shared
 * success field, and CMD_VALIDATE_BILLS is posted only when that count equals mDatas.size(). That
 * step sends the first uploaded name with type 3 and a house id to /user/valid; on errCode 0 the
 * screen closes, and if it was opened with sourcetype 1 the login screen starts.
 */
package com.zaltarex.ui.Register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.blankj.utilcode.utils.KeyboardUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.OSSUtility;
import com.zaltarex.adapter.HorizontalScrollViewAdapter;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.bean.UserTO;
import com.zaltarex.bean.ValidTO;
import com.zaltarex.listener.UILPauseOnScrollListener;
import com.zaltarex.loader.UILImageLoader;
import com.zaltarex.ui.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ValidateBillsActivity extends BaseActivity {

    /**
     * Set to this in onCreate. The handler, click and upload callbacks use it for messages and
     * intents, so it is null until onCreate has run.
     */
    private ValidateBillsActivity context;
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.select_house_service_phone)
    TextView select_house_service_phone;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.common_btn_function)
    Button common_btn_function;
    @BindView(R.id.validate_bill_iv_select)
    ImageView validate_bill_iv_select;
    @BindView(R.id.validate_bill_iv_bill)
    ImageView validate_bill_iv_bill;

    /**
     * Photos chosen so far. The gallery callback appends to it, and the picker also receives it as
     * the already selected set. Its size is both the gate in validateBills and the number of
     * finished uploads needed before validation is sent.
     */
    private List<PhotoInfo> mDatas = new ArrayList<>();
    /**
     * Object names for the current upload round. It is rebuilt on each credential success in the
     * same order as mDatas, and only the first entry is ever sent to the server.
     */
    private List<String> mOSSName = new ArrayList<>();

    /**
     * Counts the uploads started in the current round and is reset to zero before each round.
     */
    private int counter = 0;
    /**
     * Finished uploads in the current round, incremented under a lock on the activity from the
     * upload callbacks. A failed upload never increments it, so for that round success stays below
     * mDatas.size() and the validation request is not sent.
     */
    private int success = 0;
    /**
     * Fallback house whose id is sent only when DataManager.houseId is 0.
     */
    private HouseTO houseTO;

    /**
     * Stays -1 when the starting intent has no sourcetype extra. The value 1 makes a successful
     * validation also open LoginActivity.
     */
    private int sourceType = -1;

    private HorizontalScrollViewAdapter mAdapter;
    private int part = 0;

    /**
     * Request codes handed to GalleryFinal; the result callback ignores them and treats both
     * sources the same way.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * Message codes for mHandler. CMD_REQUEST_STS must run first, because CMD_VALIDATE_BILLS reads
     * mOSSName, which that step fills.
     */
    private final int CMD_VALIDATE_BILLS = 0x01;
    private final int CMD_REQUEST_STS = 0x02;//请求STS

    /**
     * Built without a Looper argument while the activity's fields are set up, so it runs its
     * messages on that same thread. This means the validation request starts there even though the
     * last upload callback posts from another thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what) {

                case CMD_REQUEST_STS: {
                    // Everything below runs only once temporary upload credentials arrive.
                    DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                        @Override
                        public void onSuccess(STSEntity stsEntity) {
                            // Stored globally because asyncPutObjectFromLocalFile reads the
                            // credentials from DataManager instead of taking them as a parameter.
                            DataManager.stsEntity = stsEntity;
                            // Resets the round state, so a repeated tap after a failed upload
                            // counts from zero and does not mix names with an earlier round.
                            counter = 0;
                            success = 0;
                            mOSSName = new ArrayList<>();
                            for (int i=0; i<mDatas.size(); i++) {
                                // A random UUID in lower case with its four dashes removed, giving
                                // 32 hex characters plus .jpg. The same name serves for the
                                // temporary copy and the remote key.
                                String picOSSName = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "")+".jpg";
                                mOSSName.add(picOSSName);
                                String root = Environment.getExternalStorageDirectory().getPath();
                                String fileName = root + File.separator + "yezhubaotemp" + File.separator + picOSSName;
                                // The remote key is the user's SSO id, a slash and the generated
                                // name; for example, userSsoId 42 gives 42/<name>.jpg.
                                String targetPath = DataManager.userEntity.userSsoId+"/"+picOSSName;
                                // Uploads the rotated copy when saveRotatePicture reports success
                                // and otherwise falls back to the original photo path. Either way
                                // the key is the same, so each photo produces exactly one upload.
                                if (CommUtility.saveRotatePicture(mDatas.get(i).getPhotoPath(),fileName)) {
                                    asyncPutObjectFromLocalFile(OSSUtility.getOssBucketNameUpload(), targetPath, fileName);
                                } else {
                                    asyncPutObjectFromLocalFile(OSSUtility.getOssBucketNameUpload(), targetPath, mDatas.get(i).getPhotoPath());
                                }
                                counter++;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
                            // When credentials can't be fetched, no upload starts; the user
                            // sees the message and the log records it.
                            Log.e("ValidateBillsActivity",returnStatusResultEntity.msg);
                            CommUtility.ShowMsgShort(context, returnStatusResultEntity.msg);
                        }
                    });
                    break;
                }
                case CMD_VALIDATE_BILLS: {
                    String urlString = Constants.JSON_SERVICE_URL + "/user/valid";
                    ValidTO validTO = new ValidTO();
                    validTO.type = 3;
                    // A nonzero DataManager.houseId takes priority; for example, houseId 0 with
                    // houseTO.id 7 sends 7.
                    validTO.houseId = DataManager.houseId != 0 ? DataManager.houseId : houseTO.id;
                    // Only the first name is sent, even when several photos were uploaded in this
                    // round.
                    validTO.fileName = mOSSName.get(0);

                    DataManager.getInst().postHttpRequestJsonType(urlString, DataManager.userEntity.token, validTO, new TypeToken<Model<UserTO>>() { }.getType(), new DataManager.Callback() {
                        public void onSuccess(Object result) {

                            // The cast matches the TypeToken passed with the request.
                            Model<UserTO> modelResult = (Model<UserTO>) result;
                            switch (modelResult.errCode) {
                                case 0:
                                    CommUtility.ShowMsgShort(context, "缴费单据验证成功");
                                    KeyboardUtils.hideSoftInput(context);
                                    CommUtility.closeActivity();

                                    // Starts login again only when the screen was opened with
                                    // sourcetype 1.
                                    if (sourceType == 1) {
                                        //非直接登录，重新登录
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        // If a LoginActivity is already in the task, the
                                        // activities above it are removed and it comes to the
                                        // front instead of a second copy opening.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                    break;
                                default:
                                    break;
                            }

                            // Passes the code and message on so dealResult can handle it the
                            // same way as other responses.
                            Model<ResultEntity> model = new Model<ResultEntity>();
                            model.errCode = modelResult.errCode;
                            model.errMsg = modelResult.errMsg;

                            // Runs for every errCode, including 0 after the success branch above
                            // has already closed the screen.
                            CommUtility.dealResult(context, model);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // A failed request only shows its message; mOSSName keeps the names,
                            // but a new tap uploads everything again.
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * Bound to five views; each click reaches this method through the debouncing listeners set by
     * ValidateBillsActivity_ViewBinding.
     */
    @OnClick({R.id.title_iv_back, R.id.select_house_service_phone, R.id.title_tv_back, R.id.common_btn_function, R.id.validate_bill_iv_select})
    public void OnClick(View v) {

        switch (v.getId()) {
            case R.id.validate_bill_iv_select:
                selectImg();
                break;
            case R.id.select_house_service_phone: {
                // Does nothing without modal data. ACTION_CALL dials directly and needs
                // CALL_PHONE, so without that permission the user only sees a message and no
                // permission request is made.
                if (DataManager.modalTO != null) {
                    String number = DataManager.modalTO.servicePhone;
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + number));

                    if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) !=
                            PackageManager.PERMISSION_GRANTED) {

                        CommUtility.ShowMsgShort(context, "没有权限，请重新设置");
                    } else {
                        startActivity(intent);
                    }
                }
            }
            // Placed after the braces, this break ends the phone case.
            break;
            case R.id.common_btn_function:
                validateBills();
                break;
            case R.id.title_iv_back:
            // Both back views lead to the same confirmation dialog and never close the screen
            // directly.
            case R.id.title_tv_back:
                close(this);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the upload chain only when at least one photo is chosen; with none, it shows a prompt
     * and posts nothing.
     */
    private void validateBills() {
        if (mDatas.size()>0) {
            mHandler.sendEmptyMessage(CMD_REQUEST_STS);
        }
        else
        {
            CommUtility.ShowMsgShort(this,"请选择缴费单据");
        }
    }

    /**
     * Only the positive button hides the keyboard and closes the screen; the negative button just
     * dismisses the dialog.
     */
    private void close(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定放弃缴费验证吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                KeyboardUtils.hideSoftInput(activity);
                CommUtility.closeActivity();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_bills);
        context = this;
        ButterKnife.bind(this);
        DataManager.activityList.add(this);

        // If modal data is present, a phone number is appended to the fixed notice, or the view is
        // hidden when there is none. If there is no modal data, the view keeps its layout state.
        if (DataManager.modalTO != null ) {
            if (DataManager.modalTO.servicePhone != null) {
                String temp = "此信息数据来源于物业，不保证正确性;本软件将严格保护您的隐私，不予任何第三方分享;如验证有困难，请拨打客服电话：";
                String msg = temp + DataManager.modalTO.servicePhone;
                SpannableStringBuilder style = new SpannableStringBuilder(msg);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
                // The first full-width colon ends the fixed text, so the blue span covers exactly
                // the appended number; a 7-digit number gives 7 blue characters. Because the span
                // is inclusive at its end, text added later would also be blue.
                style.setSpan(foregroundColorSpan, msg.indexOf("：") + 1, msg.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                select_house_service_phone.setText(style);
            } else {
                select_house_service_phone.setVisibility(View.GONE);
            }
        }

        // Read once at creation; -1 is the default when the extra is absent.
        sourceType = getIntent().getIntExtra("sourcetype",-1);

        // Captured once here; its id is sent as houseId unless DataManager.houseId is set.
        houseTO = DataManager.curHouseTO;
        initTitleBar();
        initView();
        initServicePhone();
    }

    private void initServicePhone() {

    }

    private void initTitleBar() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_back.setText("返回");
        title_tv_title.setText("验证缴费单据");
    }

    private void initView() {
        common_btn_function.setText("完成验证");
    }

    /**
     * Starts one upload of a local file to bucket under targetPath and returns at once. It reads
     * DataManager.stsEntity, so it has to run after CMD_REQUEST_STS has stored the credentials,
     * and results arrive on the upload library's callback thread.
     */
    public void asyncPutObjectFromLocalFile(String bucket,String targetPath,String uploadFilePath) {


        //创建上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, targetPath, uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        //使用OSSStsUpload上传进行异步上传调用
        OSS ossStsUpload = OSSUtility.getOssStsUpload(getApplicationContext(), DataManager.stsEntity);
        ossStsUpload.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The lock makes the increment and the comparison a single step, so exactly one
                // callback sees the final count and posts the validation message once.
                synchronized (ValidateBillsActivity.this) { // each upload answers on its own thread
                    success++;
                    if (success == mDatas.size()) {
                        mHandler.sendEmptyMessage(CMD_VALIDATE_BILLS);
                    }
                }
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    CommUtility.ShowMsgShort(context,clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("Message", serviceException.getMessage());
                    CommUtility.ShowMsgShort(context,serviceException.getMessage());
                }
            }
        });
    }

    /**
     * Builds a fresh GalleryFinal configuration on each call and then offers the gallery or the
     * camera in an action sheet. The chosen photos arrive in mOnHanlderResultCallback.
     */
    private void selectImg() {
        ThemeConfig theme = new ThemeConfig.Builder()
                .build();
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                //拍照
                .setEnableCamera(true)
                //编辑
                .setEnableEdit(false)
                //裁剪
                .setEnableCrop(true)
                //旋转、效果
                .setEnableRotate(true)
                //裁剪大小
                .setCropSquare(true)
                //预览
                .setEnablePreview(true)
                .setSelected(mDatas)//已经选择过的照片
                .build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, new UILImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new UILPauseOnScrollListener(false, true))
                .build();

        // The init has to happen before openGalleryMuti or openCamera, which is why it comes
        // before the sheet is shown.
        GalleryFinal.init(coreConfig);

        final String[] function = {"打开相册", "拍照"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, function, null);

        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // The 1 passed here caps a single gallery pick at one photo.
                        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 1, mOnHanlderResultCallback);
                        break;
                    case 1:
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHanlderResultCallback);
                        break;
                    default:
                        break;
                }
                // Dismisses the sheet after any tapped row, including positions that start
                // nothing.
                dialog.dismiss();

            }
        });
    }

    /**
     * Preview options that cache in memory and on disk and decode with RGB_565 to keep the shown
     * bill image small.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Appends every returned photo, so repeated picks add to mDatas instead of replacing it. Only
     * the first photo of the latest result is previewed.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (int i = 0; i < resultList.size(); i++) {
                    mDatas.add(resultList.get(i));
                }
                ImageLoader.getInstance().displayImage("file://" + resultList.get(0).getPhotoPath(), validate_bill_iv_bill, options);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A failed pick leaves mDatas unchanged and only shows the message.
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
}
