/*
 * Lets a user compose and publish a feed post with text, an optional title and photos picked
 * through GalleryFinal. The integer "category" extra read in onCreate picks the title bar labels,
 * the visible fields, the server categoryId and the status messages. Publishing goes through
 * mHandler. With photos, it first fetches STS credentials, compresses each photo, starts one async
 * OSS upload per photo and posts the feed over EventBus with local file URLs; the upload whose
 * success brings the count up to the number of photos then triggers the POST to /user/feed.
 * Without photos, the POST is sent at once.
 */
package com.zaltarex.ui.Residence;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.blankj.utilcode.utils.KeyboardUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.lzy.ninegrid.ImageInfo;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.NameLengthFilter;
import com.zaltarex.Utils.OSSUtility;
import com.zaltarex.Utils.SiliCompressor;
import com.zaltarex.adapter.ImagePickerAdapter;
import com.zaltarex.bean.FeedTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.OperateFeedTO;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.cache.CacheDbManager;
import com.zaltarex.listener.UILPauseOnScrollListener;
import com.zaltarex.loader.UILImageLoader;
import com.zaltarex.ui.Common.PhotoViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class AddNoveltyActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {


    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;

    @BindView(R.id.add_novelty_ll_title)
    LinearLayout add_novelty_ll_title;
    @BindView(R.id.add_novelty_et_title)
    EditText add_novelty_et_title;
    @BindView(R.id.add_novelty_et_content)
    EditText add_novelty_et_content;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.common_btn_function)
    Button common_btn_function;

    /**
     * Holds this activity so that anonymous callbacks, dialogs and filters can use it as their
     * Context.
     */
    private AddNoveltyActivity context;

    /**
     * These request codes are handed to GalleryFinal when the camera or gallery opens; the result
     * callback receives them but does not branch on them.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private final int REQUEST_CODE_CROP = 1002;
    private final int REQUEST_CODE_EDIT = 1003;

    /**
     * Opened by publishNovelty and closed by every success and failure path of the STS request and
     * the publish request.
     */
    ProgressDialog progressDialog;

    /**
     * Message codes handled by mHandler: one sends the publish request, the other fetches upload
     * credentials and starts the uploads.
     */
    private final int CMD_PUBLISH_NOVELTY = 1;
    private final int CMD_REQUEST_STS = 2;

    /**
     * The server-side categoryId, mapped from the launch extra in initTitleBar; it stays 0 when
     * the extra matches none of the listed cases.
     */
    private int category;//上传类型

    /**
     * counter counts uploads started and success counts uploads that succeeded; success is
     * compared with mDatas.size() to decide when to publish, and both are reset each time
     * credentials arrive.
     */
    private int counter = 0;
    private int success = 0;
    /**
     * The photos picked so far, in display order; the adapter is built over this list and its
     * positions index into it.
     */
    private List<PhotoInfo> mDatas = new ArrayList<>();
    /**
     * Generated object names, one per photo in mDatas order, joined into FeedTO.images; replaced
     * with a new list each time credentials arrive.
     */
    private List<String> mOSSName = new ArrayList<>();

    /**
     * The position the adapter reports for its add tile, as tested in onItemClick.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public final static int REQUEST_CODE_SELECT = 100;
    public final static int REQUEST_CODE_PREVIEW = 101;

    private ImagePickerAdapter adapter;

    /**
     * Raw launch extra, or -1 when the intent has no "category"; every later switch on the mode
     * reads this value.
     */
    private int mParam1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_novelty);

        // Views must be bound before initTitleBar and initView write to them.
        ButterKnife.bind(this);

        // Set before initView, which passes it to each NameLengthFilter.
        context = this;

        mParam1 = getIntent().getIntExtra("category", -1);
        initTitleBar(mParam1);
        initView(mParam1);

    }

    /**
     * Sets labels and category per launch code: 12 maps to 5, 14 to 2, 15 to 3, 16 to 4, 21 and 45
     * to 1, and 24 to 6. Other codes keep the layout's texts and leave category at 0.
     */
    private void initTitleBar(int param) {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_function.setVisibility(View.VISIBLE);

        // The submit text is set for every mode, before the switch sets the mode-specific labels.
        title_tv_function.setText("提交");
        switch (param) {
            case 12: {//发布物业公告
                category = 5;
                title_tv_back.setText("公告");
                title_tv_title.setText("物业公告");
                common_btn_function.setText("发布公告");
                break;
            }
            case 14: {//发布表扬物业
                category = 2;
                title_tv_back.setText("表扬");
                title_tv_title.setText("表扬物业");
                common_btn_function.setText("表扬物业");
                break;
            }
            case 15: {//发布投诉物业
                category = 3;
                title_tv_back.setText("投诉");
                title_tv_title.setText("投诉物业");
                common_btn_function.setText("投诉物业");
                break;
            }
            case 16: {//发布物业建议
                category = 4;
                title_tv_back.setText("建议");
                title_tv_title.setText("建议");
                common_btn_function.setText("发布建议");
                break;
            }
            case 21: {//发布加入家动态
                category = 1;
                title_tv_back.setText("新鲜事");
                title_tv_title.setText("发布新鲜事");
                common_btn_function.setText("发布新鲜事");
                break;
            }
            case 24: {//发布业委会公告
                category = 6;
                title_tv_back.setText("公告");
                title_tv_title.setText("业委会公告");
                common_btn_function.setText("发布公告");
                break;
            }
            case 45: {//个人发布加入家动态
                category = 1;
                title_tv_back.setText("我的");
                title_tv_title.setText("发布新鲜事");
                common_btn_function.setText("发布新鲜事");
                break;
            }
        }
    }

    /**
     * Only the two notice modes, 12 and 24, show the title row, cap the title at 100 via
     * NameLengthFilter and change the content hint; every mode caps the content at 1000.
     */
    private void initView(int param) {
        switch (param) {
            case 12://发布物业公告
            case 24: {//发布业委会公告
                InputFilter[] filters = {new NameLengthFilter(context, 100)};
                add_novelty_et_title.setFilters(filters);
                add_novelty_ll_title.setVisibility(View.VISIBLE);

                add_novelty_et_content.setHint("请输入公告内容");
                break;
            }
        }

        InputFilter[] filters = {new NameLengthFilter(context, 1000)};
        add_novelty_et_content.setFilters(filters);

        // maxImgCount is a field initializer, so it is already 6 when onCreate reaches this line
        // even though it is declared further down.
        adapter = new ImagePickerAdapter(this, mDatas, maxImgCount);
        adapter.setOnItemClickListener(AddNoveltyActivity.this);

        // Four photo tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The add tile opens the picker; any other position is an index into mDatas whose photo path
     * is shown full screen.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position == IMAGE_ITEM_ADD) {
            selectImg();
        } else {
            Intent intent = new Intent(context, PhotoViewActivity.class);
            intent.putExtra("photoView", mDatas.get(position).getPhotoPath());
            startActivity(intent);
        }
    }

    /**
     * Every listed mode returns the same waiting text; a mode without a case, such as 45, gets an
     * empty string.
     */
    private String getProgressInfoMessage() {
        String message = "";
        switch (mParam1) {
            case 12: {//发布物业公告
                message = "发布中,请稍候…";
                break;
            }
            case 14: {//发布表扬物业
                message = "发布中,请稍候…";
                break;
            }
            case 15: {//发布投诉物业
                message = "发布中,请稍候…";
                break;
            }
            case 16: {//发布物业建议
                message = "发布中,请稍候…";
                break;
            }
            case 21: {//发布加入家动态
                message = "发布中,请稍候…";
                break;
            }
            case 24: {//发布业委会公告
                message = "发布中,请稍候…";
                break;
            }
        }
        return message;
    }

    /**
     * Success text shown after the publish request returns; modes without a case get an empty
     * string.
     */
    private String getFinishInfoMessage() {
        String message = "";
        switch (mParam1) {
            case 12: {//发布物业公告
                message = "物业公告发布成功";
                break;
            }
            case 14: {//发布表扬物业
                message = "表扬物业发布成功";
                break;
            }
            case 15: {//发布投诉物业
                message = "批评物业发布成功";
                break;
            }
            case 16: {//发布物业建议
                message = "建议发布成功";
                break;
            }
            case 21: {//发布加入家动态
                message = "新鲜事发布成功";
                break;
            }
            case 24: {//发布业委会公告
                message = "业委会公告发布成功";
                break;
            }
        }
        return message;
    }

    /**
     * Failure text shown when the publish request fails; modes without a case get an empty string.
     */
    private String getFailedInfoMessage() {
        String message = "";
        switch (mParam1) {
            case 12: {//发布物业公告
                message = "物业公告发布失败，请重试";
                break;
            }
            case 14: {//发布表扬物业
                message = "表扬物业发布失败，请重试";
                break;
            }
            case 15: {//发布投诉物业
                message = "批评物业发布失败，请重试";
                break;
            }
            case 16: {//发布物业建议
                message = "建议发布失败，请重试";
                break;
            }
            case 21: {//发布加入家动态
                message = "新鲜事发布失败，请重试";
                break;
            }
            case 24: {//发布业委会公告
                message = "业委会公告发布失败，请重试";
                break;
            }
        }
        return message;
    }


    @OnClick({R.id.add_novelty_ll_main, R.id.title_iv_back, R.id.title_tv_back, R.id.title_tv_function, R.id.common_btn_function})
    public void OnClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.add_novelty_ll_main: {//软键盘消失
                KeyboardUtils.hideSoftInput(this);
                break;
            }
            case R.id.title_iv_back:
            case R.id.title_tv_back: {
                close(this);
                break;
            }
            case R.id.title_tv_function:
            case R.id.common_btn_function: {//发布
                publishNovelty();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Asks whether to give up publishing. Confirm hides the keyboard and finishes this activity;
     * cancel only dismisses the dialog, so the draft stays.
     */
    private void close(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定放弃发布吗?");

        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener()   //设置确定按钮
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        KeyboardUtils.hideSoftInput(activity);
                        finish();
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

    /**
     * Builds the post from the form and shared user data. files is non-null only for the local
     * preview sent from the STS path; the POST passes null, so urlImage keeps the FeedTO default
     * there.
     */
    private FeedTO getFeedTO(ArrayList<ImageInfo> files) {
        String content = add_novelty_et_content.getText().toString();

        // Joins the object names with "|": ["a","b","c"] gives "a|b|c", one name gives just that
        // name, and no names give "".
        String images = "";
        for (int i = 0; i < mOSSName.size(); i++) {
            if (i == 0) {
                images += mOSSName.get(i);
            } else {
                images += "|" + mOSSName.get(i);
            }
        }

        FeedTO feedTO = new FeedTO();
        // A new post has id 0 and zero comments and likes; the server assigns the real values.
        feedTO.id = 0;

        feedTO.avatar = DataManager.userEntity.avatar;

        // Rebuilds the shared download client from the current STS credentials before the avatar
        // URL is derived.
        DataManager.oss = OSSUtility.getOssStsDownload(DataManager.context, DataManager.stsEntity);
        feedTO.avatarUrl = CommUtility.getImageOSSUrl(DataManager.userEntity.userSsoId, DataManager.userEntity.avatar);

        feedTO.userId = DataManager.userEntity.id;
        feedTO.totalComments = 0;
        feedTO.totalLikes = 0;

        feedTO.nickName = DataManager.userEntity.nickname;
        // The house text comes from the user's default house among their houses.
        feedTO.house = CommUtility.getHouseDetail(CommUtility.getDefaultHoustTO(DataManager.userEntity.houses));

        feedTO.like = false;

        // Only notice modes carry a title, matching the title row that only they show.
        switch (mParam1) {
            case 12://发布物业公告
            case 24: {//发布业委会公告
                feedTO.title = String.valueOf(add_novelty_et_title.getText());
                break;
            }
        }

        feedTO.text = content;
        feedTO.userHide = false;
        feedTO.categoryId = category;
        feedTO.images = images;
        feedTO.publishTime = System.currentTimeMillis();

        // Only the preview path supplies files; those entries point at the local compressed
        // copies.
        if (files != null) {
            feedTO.urlImage = files;
        }

        return feedTO;
    }

    /**
     * Checks the form, then starts publishing. Notice modes first require a non-empty title. Then,
     * for every mode, trimmed content that is empty fails only when no photo is picked: "   " with
     * no photos is rejected, while "   " with one photo passes.
     */
    private void publishNovelty() {

        switch (mParam1) {
            case 12:
            case 24: {
                String title = add_novelty_et_title.getText().toString();

                if (TextUtils.isEmpty(title)) {
                    CommUtility.ShowMsgShort(context, "请输入公告标题");
                    return;
                }
                break;
            }
            case 21: {
                String content = add_novelty_et_content.getText().toString().trim();

                if (TextUtils.isEmpty(content) || content.length() == 0) {
                    if (mDatas.size() <= 0) {
                        CommUtility.ShowMsgShort(context, getString(R.string.add_feed_context_validate));
                        return;
                    }
                }
                break;
            }
        }

        String content = add_novelty_et_content.getText().toString().trim();

        if (TextUtils.isEmpty(content) || content.length() == 0) {
            if (mDatas.size() <= 0) {
                CommUtility.ShowMsgShort(context, getString(R.string.add_feed_context_validate));
                return;
            }
        }

        // Nothing happens unless judgePrivillage allows it. Both submit controls are disabled so a
        // second tap cannot start a second publish while one is running; the failure paths enable
        // them again.
        if (CommUtility.judgePrivillage(context)) {
            common_btn_function.setEnabled(false);
            title_tv_function.setEnabled(false);

            progressDialog = CommUtility.openProgressDialog(context, progressDialog, getProgressInfoMessage());

            // With photos, credentials and uploads come first, and the POST follows the last
            // upload; without photos, the POST is sent at once.
            if (mDatas.size() > 0) {
                bImage = true;
                mHandler.sendEmptyMessage(CMD_REQUEST_STS);
            } else {
                mHandler.sendEmptyMessage(CMD_PUBLISH_NOVELTY);
            }
        }
    }

    /**
     * Created during field initialization, on the main thread, so handleMessage runs there even
     * when upload callbacks send messages from their own threads.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_PUBLISH_NOVELTY: {
                    // 发布新鲜事
                    String url = Constants.JSON_SERVICE_URL + "/user/feed";
                    // No image list is passed here; the server post carries only the object names
                    // joined in getFeedTO.
                    FeedTO jsonEntity = getFeedTO(null);

                    DataManager.getInst().postHttpRequestJsonClass(url, DataManager.userEntity.token, jsonEntity, ResultEntity.class, new DataManager.Callback<ResultEntity>() {
                        @Override
                        public void onSuccess(ResultEntity resultEntity) {
                            // Only code 0 announces the new post over EventBus, with type 1 and no
                            // data, so that lists can refresh.
                            switch (resultEntity.code) {
                                case 0: {
                                    OperateFeedTO<Object> operate = new OperateFeedTO<>();
                                    operate.category = mParam1;
                                    operate.type = 1;
                                    operate.data = null;
                                    EventBus.getDefault().post(new ParamEvent<OperateFeedTO<?>>(operate));
                                    break;
                                }
                            }

                            // Whatever the code, the result goes to dealResult, the dialog closes,
                            // the success text shows and the activity finishes.
                            Model<ResultEntity> entity = new Model<>();
                            entity.errCode = resultEntity.code;
                            entity.errMsg = resultEntity.message;
                            entity.data = resultEntity;

                            CommUtility.dealResult(context, entity);
                            CommUtility.closeProgressDialog(progressDialog);
                            CommUtility.ShowMsgShort(context, getFinishInfoMessage());

                            KeyboardUtils.hideSoftInput(context);

                            finish();
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // When images were involved, the feed has already been posted to
                            // EventBus with local file URLs: the lists load again without it.
                            // The buttons and the progress dialog are reset for another try.
                            if (bImage) {
                                OperateFeedTO<Object> operate = new OperateFeedTO<>();
                                operate.category = mParam1;
                                operate.type = 1;
                                EventBus.getDefault().post(new ParamEvent<OperateFeedTO<?>>(operate));
                            }
                            common_btn_function.setEnabled(true);
                            title_tv_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);

                            CommUtility.ShowMsgShort(context, getFailedInfoMessage());
                        }
                    });
                    break;
                }
                // Gets STS credentials, then prepares and uploads every photo in mDatas.
                case CMD_REQUEST_STS: {
                    DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                        @Override
                        public void onSuccess(STSEntity o) {
                            // Stored globally because both the upload client in
                            // asyncPutObjectFromLocalFile and the download client in getFeedTO are
                            // built from it.
                            DataManager.stsEntity = o;

                            // Counters start from zero for this attempt.
                            counter = 0;
                            success = 0;

                            // A fresh list keeps names from an earlier attempt out of the images
                            // field.
                            mOSSName = new ArrayList<>();

                            ArrayList<ImageInfo> cacheFiles = new ArrayList<>();

                            for (int i = 0; i < mDatas.size(); i++) {
                                ImageInfo info = new ImageInfo();

                                // A random UUID with its dashes removed gives 32 lowercase hex
                                // characters as the object name.
                                String file_name = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");//文件名称

                                mOSSName.add(file_name);

                                // The compressed copy's path is used both for the upload and for
                                // the local preview.
                                String filePath = SiliCompressor.with(context).compress(mDatas.get(i).getPhotoPath());

                                // The stored object key is userSsoId/name.jpg, while the images
                                // field keeps only the bare name.
                                String objectKey = DataManager.userEntity.userSsoId + "/" + file_name + ".jpg";

                                info.setKey(file_name);
                                info.setThumbnailUrl("file:/" + filePath);
                                info.setBigImageUrl("file:/" + filePath);

                                cacheFiles.add(info);

                                // Caches the local preview path per user under name +
                                // "ThumbnailUrl".
                                CacheDbManager.saveObject(file_name + "ThumbnailUrl", DataManager.userEntity.id, DataManager.userEntity.userSsoId, "file:/" + filePath);


                                // Only starts the upload; its result comes back later through the
                                // OSS callbacks.
                                asyncPutObjectFromLocalFile(OSSUtility.getOssBucketNameUpload(), objectKey, filePath);

                                counter++;
                            }

                            // Posted before any upload has finished, so the feed can show the post
                            // at once with local file URLs.
                            OperateFeedTO<FeedTO> operate = new OperateFeedTO<>();
                            operate.category = mParam1;
                            operate.type = 1;
                            operate.data = getFeedTO(cacheFiles);


                            KeyboardUtils.hideSoftInput(context);
                            EventBus.getDefault().post(new ParamEvent<OperateFeedTO<?>>(operate));
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
                            // Credential failure: the controls work again, the dialog closes and
                            // the server's message shows.
                            common_btn_function.setEnabled(true);
                            title_tv_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);

                            CommUtility.ShowMsgShort(context, returnStatusResultEntity.msg);
                        }
                    });
                    break;
                }
            }
        }
    };

    private boolean bImage = false;

    /**
     * Uploads one local file to bucketName under objectKey. Each call builds a new upload client
     * from DataManager.stsEntity, so credentials must be stored before the first call.
     */
    public void asyncPutObjectFromLocalFile(String bucketName, String objectKey, String filePath) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged.
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        OSS oss = OSSUtility.getOssStsUpload(getApplicationContext(), DataManager.stsEntity);

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                synchronized (AddNoveltyActivity.this) { // each upload answers on its own thread
                    // With three photos, the third success makes success equal 3 and sends the
                    // publish message exactly once.
                    success++;

                    // 所有图片上传完成后再发布
                    if (success == mDatas.size()) {
                        mHandler.sendEmptyMessage(CMD_PUBLISH_NOVELTY);
                    }
                }

                // ETag and request id are logged for each successful upload.
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The feed is not published. As when publishing fails, the lists load again without
                // the feed announced with the local files, and the controls and the dialog are
                // reset; this runs on the upload's thread, so that is done on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OperateFeedTO<Object> operate = new OperateFeedTO<>();
                        operate.category = mParam1;
                        operate.type = 1;
                        EventBus.getDefault().post(new ParamEvent<OperateFeedTO<?>>(operate));
                        common_btn_function.setEnabled(true);
                        title_tv_function.setEnabled(true);
                        CommUtility.closeProgressDialog(progressDialog);
                    }
                });
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    // Client-side failures, such as network errors, show their message; service
                    // failures are logged in detail and also shown.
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

    // 图片选择处理
    private int maxImgCount = 6;

    /**
     * Adds picked photos, skipping any whose path is already in mDatas. With A and B already
     * picked and a result of A and C, only C is rotation-corrected and appended, then the adapter
     * gets the whole list.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (PhotoInfo info : resultList) {
                    boolean bInClude = false;
                    for (PhotoInfo info1 : mDatas) {
                        if (TextUtils.equals(info1.getPhotoPath(), info.getPhotoPath())) {
                            bInClude = true;
                            break;
                        }
                    }
                    if (!bInClude){
                        // Rotation is corrected on the file at this path before the photo is added
                        // to the list.
                        CommUtility.dealRotateImage(info.getPhotoPath());
                        mDatas.add(info);
                    }

                }

                adapter.setImages(mDatas);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Picker errors are only shown; the photo list stays as it was.
            CommUtility.ShowMsgShort(context, errorMsg);
        }
    };

    /**
     * Copies the adapter's current photos into mDatas before the picker opens, so the selection
     * the picker receives matches what is displayed.
     */
    private void dealImages() {
        List<PhotoInfo> actImags = adapter.getImages();
        mDatas.clear();

        for (int i = 0; i < actImags.size(); i++) {
            mDatas.add(actImags.get(i));
        }
    }

    /**
     * Each call re-initializes GalleryFinal with the current selection and a limit of 6, then
     * offers gallery or camera.
     */
    private void selectImg() {
        dealImages();

        ThemeConfig theme = new ThemeConfig.Builder().build();

        final FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(false)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setEnablePreview(true)
                .setSelected(mDatas)//添加过滤集合
                .setMutiSelectMaxSize(6)
                .build();

        CoreConfig coreConfig = new CoreConfig.Builder(this, new UILImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new UILPauseOnScrollListener(false, true))
                .build();
        GalleryFinal.init(coreConfig);

        // Item 0 opens the multi-select gallery and item 1 the camera; the sheet is dismissed
        // after either choice.
        final String[] itemTitles = {"打开相册", "拍照"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, itemTitles, null);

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
     * On ACTION_DOWN, hides the keyboard when isShouldHideInput says the touch calls for it, then
     * dispatches normally. Other actions go straight to the window, and if the window does not
     * consume them, to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (CommUtility.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
}
