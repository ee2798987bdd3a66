/*
 * Lets the user pick a photo of a property certificate, upload it to Alibaba Cloud OSS and submit
 * it to the server for review. A tap on the select image opens an action sheet, and the chosen
 * photos collect in mDatas. Submitting posts CMD_REQUEST_STS to mHandler, which fetches temporary
 * upload credentials, compresses each photo and uploads it under a random name. Once every upload
 * has succeeded, CMD_VALIDATE_CERTIFICATE sends the first uploaded name with the house id to
 * "/user/valid". On errCode 0 it saves the returned user and moves on to login, the main screen or
 * the house list.
 */
package com.zaltarex.ui.Register;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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
import com.blankj.utilcode.utils.SPUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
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
import com.zaltarex.Utils.SiliCompressor;
import com.zaltarex.adapter.HorizontalScrollViewAdapter;
import com.zaltarex.bean.BuildingTO;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.InviteCodeTO;
import com.zaltarex.bean.MineTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.bean.UserTO;
import com.zaltarex.bean.ValidTO;
import com.zaltarex.listener.UILPauseOnScrollListener;
import com.zaltarex.loader.UILImageLoader;
import com.zaltarex.ui.LoginActivity;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Mine.MineHouseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 验证房产证
 */
public class ValidateCertificateActivity extends BaseActivity {
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.common_btn_function)
    Button common_btn_function;
    @BindView(R.id.validate_certificate_iv_select)
    ImageView validate_certificate_iv_select;
    @BindView(R.id.validate_certificate_tv_telephone)
    TextView validate_certificate_tv_telephone;
    @BindView(R.id.validate_certificate_iv_certificate)
    ImageView validate_certificate_iv_certificate;

    /**
     * Holds this activity, so the anonymous callbacks below can pass it where a Context or
     * Activity is needed.
     */
    private ValidateCertificateActivity context;
    private HouseTO houseTO;
    /**
     * Read from the "sourcetype" intent extra and -1 when absent; 1 sends the user back to
     * LoginActivity after a successful submission.
     */
    private int sourceType = -1;

    /**
     * Every photo returned by the picker is appended here. Its size decides both whether a
     * submission may start and how many upload successes must arrive before the server call.
     */
    private List<PhotoInfo> mDatas = new ArrayList<>();

    /**
     * Rebuilt on each submission, so index i is the OSS name of mDatas.get(i).
     */
    private List<String> mOSSName = new ArrayList<>();

    /**
     * counter counts the uploads started in a round, and success counts those that have finished.
     * Both are reset when the credentials arrive.
     */
    private int counter = 0;
    private int success = 0;
    private int part = 0;

    private HorizontalScrollViewAdapter mAdapter;

    /**
     * Request codes handed to GalleryFinal for the gallery and camera pickers.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * Message codes for mHandler: 2 starts the upload round and 1 submits the result once all
     * uploads are done.
     */
    private final int CMD_VALIDATE_CERTIFICATE = 1;
    private final int CMD_REQUEST_STS = 2;

    ProgressDialog progressDialog;
    /**
     * Built while the activity is constructed, so it uses the main thread's looper. Messages sent
     * from upload callback threads are therefore handled on the main thread, where the views can
     * be touched.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_VALIDATE_CERTIFICATE: {
                    // Only the first OSS name, mOSSName.get(0), reaches the server, together with
                    // type 2 and the house id resolved in onCreate.
                    final String urlString = Constants.JSON_SERVICE_URL + "/user/valid";
                    ValidTO validTO = new ValidTO();
                    validTO.type = 2;
                    validTO.houseId = houseTO.id;
                    validTO.fileName = mOSSName.get(0);

                    DataManager.getInst().postHttpRequestJsonType(urlString, DataManager.userEntity.token,
                            validTO, new TypeToken<Model<UserTO>>() {
                            }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The button and progress dialog are reset before the result is
                            // examined, so they recover whatever errCode comes back.
                            common_btn_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);
                            Model<UserTO> resultEntity = (Model<UserTO>) o;
                            // Only errCode 0 changes state. Any other code falls to default and is
                            // left to the dealResult call after the switch.
                            switch (resultEntity.errCode) {
                                case 0:
                                    DataManager.userEntity = resultEntity.data;

                                    // The new user is stored as JSON under key "user" in the
                                    // "login" preferences, so it matches what was put into
                                    // DataManager.userEntity.
                                    SPUtils spUtils = new SPUtils(DataManager.context, "login");
                                    spUtils.putString("user", new Gson().toJson(DataManager.userEntity));

                                    CommUtility.ShowMsgShort(context, "我们将尽快审核，请耐心等待");
                                    KeyboardUtils.hideSoftInput(context);
                                    // Each branch calls CommUtility.closeActivity first. The
                                    // second activity depends on the route: none for sourceType 1,
                                    // MainActivity while DataManager.isRegister is set, otherwise
                                    // MineHouseActivity.
                                    if (sourceType == 1) {
                                        CommUtility.closeActivity();
                                    } else if (DataManager.isRegister) {
                                        CommUtility.closeActivity();
                                        Intent intent = new Intent(context, MainActivity.class);
                                        ValidateCertificateActivity.this.startActivity(intent);
                                    } else {
                                        CommUtility.closeActivity();
                                        Intent intent = new Intent(context, MineHouseActivity.class);
                                        ValidateCertificateActivity.this.startActivity(intent);
                                    }
                                    // A second step follows the navigation. sourceType 1 reopens
                                    // LoginActivity with FLAG_ACTIVITY_CLEAR_TOP. Any other source
                                    // posts an EventBus event chosen by
                                    // DataManager.exceptionSource: 0 sends an InviteCodeTO(1)
                                    // event, and any other value sends a MineTO event.
                                    if (sourceType ==  1) {
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        ValidateCertificateActivity.this.startActivity(intent);
                                    } else {
                                        switch (DataManager.exceptionSource) {
                                            case 0://邀请码
                                                EventBus.getDefault().post(new ParamEvent<InviteCodeTO>(new InviteCodeTO(1)));
                                                break;
                                            default://我的房产
                                                EventBus.getDefault().post(new ParamEvent<MineTO>(new MineTO()));
                                                break;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }

                            // The reply's errCode and errMsg are copied into a Model<ResultEntity>
                            // with no data and passed to dealResult. This runs for success and
                            // error codes alike.
                            Model<ResultEntity> model = new Model<ResultEntity>();
                            model.errCode = resultEntity.errCode;
                            model.errMsg = resultEntity.errMsg;
                            model.data = null;
                            CommUtility.dealResult(context, model);
                        }
                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // A failed request turns the button back on and shows the error's msg,
                            // so the user can submit again.
                            common_btn_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);
                            CommUtility.ShowMsgShort(context, error.msg);
                        }
                    });
                }
                break;
                case CMD_REQUEST_STS:
                    // Disabling the button first stops a second tap from starting another upload
                    // round while this one runs.
                    common_btn_function.setEnabled(false);
                    progressDialog = CommUtility.openProgressDialog(context, progressDialog, "正在提交房产证，请稍候");

                    DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                        @Override
                        public void onSuccess(STSEntity o) {
                            // Stored globally because asyncPutObjectFromLocalFile builds its OSS
                            // client from DataManager.stsEntity, not from a parameter.
                            DataManager.stsEntity = o;

                            // The counters and name list are reset inside the credentials
                            // callback. Without this, a second submission would count the earlier
                            // round's successes.
                            counter = 0;
                            success = 0;
                            mOSSName = new ArrayList<String>();

                            for (int i = 0; i < mDatas.size(); ++i) {
                                // A random UUID is 36 characters with 4 dashes; lower-casing it
                                // and removing the dashes leaves a 32-character hex name.
                                String imgName = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");
                                mOSSName.add(imgName);

                                // 压缩图片文件
                                String filePath = SiliCompressor.with(context).compress(mDatas.get(i).getPhotoPath());

                                // The object key is userSsoId + "/" + name + ".jpg", which places
                                // each user's uploads under their own prefix. The compressed file
                                // is the one uploaded.
                                String targetFilePath = DataManager.userEntity.userSsoId + "/" + imgName + ".jpg";

                                asyncPutObjectFromLocalFile(OSSUtility.getOssBucketNameUpload(), targetFilePath, filePath);

                                counter++;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
                            common_btn_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);
                            CommUtility.ShowMsgShort(context, returnStatusResultEntity.msg);
                            Log.e("ValidateCertificate", returnStatusResultEntity.msg);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick({R.id.validate_certificate_iv_select, R.id.validate_certificate_tv_telephone, R.id.common_btn_function, R.id.title_tv_function,
            R.id.title_iv_back, R.id.title_tv_back})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.validate_certificate_iv_select:
                selectImg();
                break;
            case R.id.validate_certificate_tv_telephone:
                // The call is placed only when DataManager.modalTO exists and CALL_PHONE is
                // granted. Otherwise the tap only shows a message or does nothing.
                if (DataManager.modalTO != null) {
                    String mobile = DataManager.modalTO.servicePhone;
                    Intent intent2 = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mobile));
                    //判断是否有拨打电话权限
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        CommUtility.ShowMsgShort(context, "没有权限，请重新设置");
                        return;
                    } else {
                        startActivity(intent2);
                    }
                }
                break;
            // The bottom button and the title-bar "验证" text do the same thing.
            case R.id.common_btn_function:
            case R.id.title_tv_function:
                validateCertificate();
                break;
            // Both back controls ask for confirmation through close rather than finishing at once.
            case R.id.title_iv_back:
                close(this);
                break;
            case R.id.title_tv_back:
                close(this);
                break;
            default:
                break;
        }
    }

    /**
     * With no photo chosen, a message is shown and no credentials are requested.
     */
    private void validateCertificate() {
        if(mDatas.size() > 0) {
            mHandler.sendEmptyMessage(CMD_REQUEST_STS);
        } else {
            CommUtility.ShowMsgShort(ValidateCertificateActivity.this, "请选择房产证");
        }
    }

    /**
     * A confirmation dialog: "确认" hides the keyboard of the passed activity and finishes this one,
     * while "取消" only dismisses the dialog.
     */
    private void close(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定放弃房产证验证吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                KeyboardUtils.hideSoftInput(activity);
                finish();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because binding looks up the ids in the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_certificate);
        context = this;
        CommUtility.verifyCallPhonePermissions(this);
        ButterKnife.bind(this);
        // The activity registers itself in DataManager.activityList.
        DataManager.activityList.add(this);
        sourceType = getIntent().getIntExtra("sourcetype", -1);

        if (DataManager.modalTO != null) {
            if (DataManager.modalTO.servicePhone != null) {
                String str = "此信息数据来源于物业，不保证正确性;本软件将严格保护您的隐私，不予任何第三方分享;如验证有困难，请拨打客服电话：" + DataManager.modalTO.servicePhone;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
                // The span starts just after the full-width colon and runs to the end, so only the
                // appended service phone turns blue. SPAN_EXCLUSIVE_INCLUSIVE means any text added
                // at the end would be coloured too.
                spannableStringBuilder.setSpan(foregroundColorSpan, str.indexOf("：") + 1, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                validate_certificate_tv_telephone.setText(spannableStringBuilder);
            } else {
                validate_certificate_tv_telephone.setVisibility(View.GONE);
            }
        }

        houseTO = new HouseTO();
        // A non-zero DataManager.houseId wins. Otherwise the id comes from the room at
        // roomPosition on the floor at floorPosition in DataManager.roomsList.
        if (DataManager.houseId != 0) {
            houseTO.id = DataManager.houseId;
        } else {
            houseTO.id = ((BuildingTO.Unit.Floor.Room) DataManager.roomsList.get(DataManager.floorPosition).getRooms().get(DataManager.roomPosition)).getHouseId();
        }

        // finish() does not return, so initTitleBar and initView still run before the activity
        // closes.
        if (houseTO.id == null) {
            CommUtility.ShowMsgShort(ValidateCertificateActivity.this, "获取不到用户房屋");
            finish();
        }

        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_function.setVisibility(View.VISIBLE);
        title_tv_back.setText("返回");
        title_tv_title.setText("验证房产证");
        title_tv_function.setText("验证");
    }

    private void initView() {
        common_btn_function.setText("验证");
    }

    /**
     * Starts one asynchronous OSS upload of a local file to bucketName/objectKey. Progress is only
     * logged, and the completion callbacks drive the rest of the flow.
     */
    public void asyncPutObjectFromLocalFile(String bucketName, String objectKey, String uploadFilePath) {
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);

        // 异步客户可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // The client is built from the credentials stored by the CMD_REQUEST_STS handler, so this
        // method depends on that handler having run first.
        OSS oss = OSSUtility.getOssStsUpload(getApplicationContext(), DataManager.stsEntity);

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                synchronized (ValidateCertificateActivity.this) { // each upload answers on its own thread
                    success++;
                    // The submit message is sent once, by whichever callback brings success up to
                    // mDatas.size(). With two photos, the first success leaves 1 of 2 and the
                    // second sends CMD_VALIDATE_CERTIFICATE.
                    if (success == mDatas.size()) {
                        mHandler.sendEmptyMessage(CMD_VALIDATE_CERTIFICATE);
                    }
                }
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                // With several photos, each failed upload runs this path and shows its own
                // message. It runs on the upload's thread: the button is turned on from the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        common_btn_function.setEnabled(true);
                    }
                });
                // A failed upload never raises success to mDatas.size(), so the server call is not
                // made in that round.
                CommUtility.closeProgressDialog(progressDialog);

                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等

                    clientExcepion.printStackTrace();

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

    /**
     * Preview options: the image is cached in memory and on disk, and decoded with an integer
     * sample size in RGB_565, which uses 2 bytes per pixel instead of ARGB_8888's 4.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Reconfigures GalleryFinal on each tap, with camera, crop, rotate and preview turned on and
     * the current mDatas marked as already selected. It then offers an action sheet with two
     * entries.
     */
    private void selectImg() {
        ThemeConfig theme = new ThemeConfig.Builder()
                .build();

        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(false)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setEnablePreview(true)
                .setSelected(mDatas)
                .build();

        CoreConfig coreConfig = new CoreConfig.Builder(this, new UILImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new UILPauseOnScrollListener(false, true))
                .build();

        // The global GalleryFinal configuration is replaced here, so the open calls below use the
        // settings just built.
        GalleryFinal.init(coreConfig);

        String[] status = {"打开相册", "拍照"};
        final ActionSheetDialog dialog = new ActionSheetDialog(ValidateCertificateActivity.this, status, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens the gallery with a limit of 1 photo per pick, and position 1
                // opens the camera. The sheet is dismissed after either choice.
                switch (position) {
                    case 0:
                        // 打开选择,本次允许选择的数量
                        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 1, mOnHanlderResultCallback);
                        break;
                    case 1:
                        // 打开拍照
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHanlderResultCallback);
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Shared by the gallery and camera pickers; the request code is not checked.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // New results are added to what is already in mDatas, so picking again grows the
                // list instead of replacing it.
                for (int i = 0; i < resultList.size(); ++i) {
                    mDatas.add(resultList.get(i));
                }

                ImageLoader.getInstance().displayImage("file://" + resultList.get(0).getPhotoPath(), validate_certificate_iv_select, options);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A picker failure shows its message as a short toast.
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
}
