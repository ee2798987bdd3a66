/*
 * Collects a repair request (contact name, phone, personal or public type, house, description and
 * up to four photos) and posts it to the server's repair endpoint. A tap on either submit control
 * runs addRepair, which validates the fields and the current house's status, then disables both
 * submit controls and hands off to mHandler. With photos, CMD_REQUEST_STS fetches an STS
 * credential and starts one async OSS upload per photo, each under a fresh UUID name stored in
 * mOSSName. The upload callbacks count successes in the shared field success, and the last one
 * sends CMD_ADD_REPAIR, which builds the body in getRepairTO from the form and those names. Every
 * failure path re-enables the submit controls so the user can retry.
 */
package com.zaltarex.ui.Property;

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
import com.blankj.utilcode.utils.RegexUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lzy.ninegrid.ImageInfo;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.DialogUtil;
import com.zaltarex.Utils.NameLengthFilter;
import com.zaltarex.Utils.OSSUtility;
import com.zaltarex.Utils.SiliCompressor;
import com.zaltarex.adapter.HorizontalScrollViewAdapter;
import com.zaltarex.adapter.ImagePickerAdapter;
import com.zaltarex.bean.CharacterTO;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.MineTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.RepairTO;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.cache.CacheDbManager;
import com.zaltarex.listener.UILPauseOnScrollListener;
import com.zaltarex.loader.UILImageLoader;
import com.zaltarex.ui.Common.PhotoViewActivity;
import com.zaltarex.ui.Mine.MineHouseActivity;
import com.zaltarex.ui.Mine.MineRepairActivity;
import com.zaltarex.ui.Register.CompleteInfoActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the image grid's click listener: onItemClick receives both taps on the add slot and taps
 * on existing photos.
 */
public class AddRepairActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    /**
     * Shows the chosen house's description; the matching id lives separately in
     * property_repair_add_tv_houseid.
     */
    @BindView(R.id.property_repair_add_tv_home)
    TextView property_repair_add_tv_home;

    @BindView(R.id.property_repair_add_sc_part)
    SegmentTabLayout property_repair_add_sc_part;
    @BindView(R.id.property_repair_add_tv_user)
    EditText property_repair_add_tv_user;
    @BindView(R.id.property_repair_add_tv_phone)
    EditText property_repair_add_tv_phone;
    /**
     * Holds the chosen house's id as text, written only from a HouseTO id by initView or
     * selectHouse; getRepairTO parses it back into a number.
     */
    @BindView(R.id.property_repair_add_tv_houseid)
    TextView property_repair_add_tv_houseid;
    @BindView(R.id.property_repairt_add_et_content)
    EditText property_repair_add_et_content;
    @BindView(R.id.common_btn_function)
    Button common_btn_function;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set in onCreate before initView, which uses it to build the input filter; the dialogs and
     * async callbacks read it later.
     */
    private AddRepairActivity context;   //当前Activity
    /**
     * Read from the launching intent, -1 when absent; it picks the title text and, after a
     * successful post, whether an event is posted (43) or MineRepairActivity is opened.
     */
    private int category;       //当前类别
    /**
     * Photos picked for this request, in display order; initView replaces this list and hands the
     * new one to the adapter, and the upload step walks it by index.
     */
    private List<PhotoInfo> mDatas = new ArrayList<PhotoInfo>();
    /**
     * Passed to the image adapter as its limit; the gallery config in selectImg sets its own limit
     * of 4 separately.
     */
    private int maxImgCount = 4;               //允许选择     的最大图片张数
    ProgressDialog progressDialog;
    private ImagePickerAdapter adapter;

    /**
     * One UUID-derived object name per photo, in mDatas order, rebuilt on every STS response and
     * joined with "|" by getRepairTO.
     */
    private List<String> mOSSName = new ArrayList<String>();

    /**
     * Uploads started in the current attempt; reset to 0 on each STS response.
     */
    private int counter = 0;
    /**
     * Uploads finished successfully in the current attempt, written from upload threads under the
     * activity's lock; reaching mDatas.size() triggers the post.
     */
    private int success = 0;
    /**
     * Index of the selected segment tab: 0 maps to type "personal", 1 to "public".
     */
    private int part = 0;
    /**
     * Tab labels in index order, so their positions match the values stored in part.
     */
    private String[] mTitles_2 = {"居家维修", "公共维修"};


    @OnClick({R.id.add_repair_ll_main, R.id.property_repair_add_tv_home,
            R.id.common_btn_function, R.id.title_tv_function,
            R.id.title_iv_back, R.id.title_tv_back})
    public void OnClick(View v) {
        // Tapping the main layout only hides the keyboard; both submit controls share addRepair,
        // and both back controls ask before discarding.
        switch (v.getId()) {
            case R.id.add_repair_ll_main:
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.property_repair_add_tv_home:
                selectHouse();
                break;
            case R.id.common_btn_function:
            case R.id.title_tv_function:
                addRepair();
                break;
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                close(this);
                break;
        }
    }

    /**
     * Asks for confirmation first; only the positive button hides the keyboard and finishes, while
     * cancel just closes the dialog and keeps the form.
     */
    private void close(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定放弃发布吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                KeyboardUtils.hideSoftInput(activity);
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Snapshots the form at call time into the request body. Text is sent as typed, untrimmed,
     * even though addRepair trimmed it for its checks. The handler calls this with null, so
     * urlImage keeps the RepairTO default and the photos reach the server only through the images
     * string.
     */
    private RepairTO getRepairTO(final ArrayList<ImageInfo> images) {
        RepairTO to = new RepairTO();
        if (images != null) {
            to.urlImage = images;
        }

        String owner = String.valueOf(property_repair_add_tv_user.getText());
        to.contact = owner;

        String phone = String.valueOf(property_repair_add_tv_phone.getText());
        to.phone = phone;

        String type = "personal";
        // Segment 1 is the public tab; any other index, including the initial 0, sends "personal".
        if (part == 1) {
            type = "public";
        }
        to.type = type;

        String house = String.valueOf(property_repair_add_tv_houseid.getText());
        // Empty for a public repair with no house chosen; the request then names no house.
        to.houseId = TextUtils.isEmpty(house) ? null : Integer.valueOf(house);

        String images_oss = "";
        // Joins the stored object names with "|" and no trailing separator: names a, b, c give
        // "a|b|c", and no photos give an empty string.
        for (int i = 0; i < mOSSName.size(); i++) {
            if (i == 0) {
                images_oss += mOSSName.get(i);
            } else {
                images_oss += "|" + mOSSName.get(i);
            }
        }
        to.images = images_oss;

        String content = String.valueOf(property_repair_add_et_content.getText());
        to.text = content;


        // The price is always sent as 0 from this screen.
        to.price = 0;
        return to;
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns, so the user
     * sees one problem at a time. Only when every check passes and the current house has status 1
     * (with posting privilege granted) does submission start.
     */
    private void addRepair() {
        String owner = String.valueOf(property_repair_add_tv_user.getText()).trim();
        if (TextUtils.isEmpty(owner)) {
            CommUtility.ShowMsgShort(context, "请填写联系人");
            return;
        } else {
            // The name is rejected only when getCharacter flags it isChines and its Chinese count
            // exceeds 4; any other name passes this check.
            CharacterTO charObj = CommUtility.getCharacter(owner);
            if (charObj.isChines) {
                if (charObj.Chinese > 4) {
                    CommUtility.ShowMsgShort(context, "请填写正确的联系人");
                    return;
                }
            } else {

            }
        }

        // The phone is not trimmed, so surrounding spaces make it fail the exact mobile-number
        // match below.
        String phone = String.valueOf(property_repair_add_tv_phone.getText());
        if (TextUtils.isEmpty(phone)) {
            CommUtility.ShowMsgShort(context, "请输入联系电话");
            return;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            CommUtility.ShowMsgShort(context, "请填写正确的手机号码");
            return;
        }

        String type = "personal";
        if (part == 1) {
            type = "public";
        }

        // A house is required only for a personal repair (part 0); a public repair may go out with
        // no house id.
        String house = String.valueOf(property_repair_add_tv_houseid.getText()).trim();
        if (part == 0 && TextUtils.isEmpty(house)) {
            CommUtility.ShowMsgShort(context, "请选择要维修的房屋");
            return;
        }

        String content = String.valueOf(property_repair_add_et_content.getText()).trim();
        // At least one of description or photo is needed; a request with neither is refused.
        if (TextUtils.isEmpty(content) && mDatas.size() < 1) {
            CommUtility.ShowMsgShort(context, "请上传图片或填写问题描述");
            return;
        }

        // With no current house the user is sent to complete their profile instead of submitting.
        if (DataManager.curHouseTO == null) {
            Intent intent = new Intent(context, CompleteInfoActivity.class);
            startActivity(intent);
            return;
        }

        // Status 1 allows submission; 2 and 4 report that verification is pending; 3 opens the
        // house list; any other value does nothing.
        if (DataManager.curHouseTO.status == 1) {
            // 用户是否有发布权限
            if (CommUtility.judgePrivillage(context)) {
                // Both submit controls are disabled before the async work starts so a second tap
                // cannot send a duplicate; each failure callback turns them back on.
                progressDialog = CommUtility.openProgressDialog(context, progressDialog, "正在申请维修，请稍后");
                common_btn_function.setEnabled(false);
                title_tv_function.setEnabled(false);
                // With images, an STS credential is fetched first and the images are uploaded;
                // the repair is posted once they are all stored.
                if (mDatas.size() > 0) {
                    mHandler.sendEmptyMessage(CMD_REQUEST_STS);
                } else {
                    mHandler.sendEmptyMessage(CMD_ADD_REPAIR);
                }
            }
        } else if (DataManager.curHouseTO.status == 2) {
            CommUtility.ShowMsgShort(context, "已提交房产证，正在验证中");
            return;
        } else if (DataManager.curHouseTO.status == 3) {
            context.startActivity(new Intent(context, com.zaltarex.ui.Mine.MineHouseActivity.class));
        } else if (DataManager.curHouseTO.status == 4) {
            CommUtility.ShowMsgShort(context, "已提交业主信息，正在验证中");
            return;
        }
    }


    /**
     * 对警告信息的提示框
     */
    private void warn(String info) {
        // Shows info in a dialog whose single confirm button only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(info);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set and bound before initTitleBar and initView, since both write to the
        // bound views.
        setContentView(R.layout.activity_add_repair);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this);

        context = this;

        // Without the extra, category is -1 and the title falls to the default branch.
        category = this.getIntent().getIntExtra("category", -1);

        initTitleBar();

        initView();
    }

    /**
     * Categories 2 and 11 label the back text with the main tab string, 43 titles the screen with
     * the user's zone name, and every other value uses the plain repair title; the function text
     * is always "提交".
     */
    private void initTitleBar() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);
        title_tv_function.setVisibility(View.VISIBLE);
        switch (category) {
            case 2:
                title_tv_back.setText(R.string.main_tab2);
                title_tv_title.setText("申请维修");
                break;
            case 11:
                title_tv_back.setText(R.string.main_tab2);
                title_tv_title.setText("申请维修");
                break;
            case 43:
                title_tv_title.setText(DataManager.userEntity.zone.name);
                break;
            default:
                title_tv_title.setText("申请维修");
                break;
        }
        title_tv_function.setText("提交");

    }

    /**
     * Sets up the type tabs, limits the description, pre-fills contact and phone from the
     * logged-in user, preselects the default verified house, and wires the four-column photo grid.
     */
    private void initView() {

        property_repair_add_sc_part.setTabData(mTitles_2);
        common_btn_function.setText("申请维修");
        // The description is capped through NameLengthFilter with a limit of 200; how it counts
        // characters is decided inside that filter.
        InputFilter[] filters = {new NameLengthFilter(context, 200)};
        property_repair_add_et_content.setFilters(filters);

        property_repair_add_tv_user.setText(DataManager.userEntity.realname);
        property_repair_add_tv_phone.setText(DataManager.userEntity.mobile);

        // When a default verified house exists it also becomes the global current house that
        // addRepair checks; otherwise DataManager.curHouseTO keeps whatever it held before.
        HouseTO house = getHouse();
        if (house != null) {
            DataManager.curHouseTO = house;
            property_repair_add_tv_home.setText(CommUtility.getHouseDetailR(house));
            property_repair_add_tv_houseid.setText(String.valueOf(house.id));
        }

        property_repair_add_sc_part.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only the index is stored; the type string is derived from it when the request is
                // built.
                part = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mDatas = new ArrayList<PhotoInfo>();
        adapter = new ImagePickerAdapter(AddRepairActivity.this, mDatas, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Four columns, so the grid's maximum of four photos fits in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(AddRepairActivity.this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Subscribe
    public void onEventMainThread(ParamEvent<MineTO> event) {
        MineTO to = (MineTO) event.getParam();
        for (HouseTO house : DataManager.userEntity.houses) {
            if (DataManager.curHouseTO != null && house.id.equals(DataManager.curHouseTO.id)) {
                DataManager.curHouseTO = house;
                return;
            }
        }
    }

    /**
     * Request codes given to GalleryFinal for the gallery and camera pickers; the shared result
     * callback does not branch on them.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * Message codes for mHandler: CMD_REQUEST_STS starts the upload stage, CMD_ADD_REPAIR posts
     * the request.
     */
    private final int CMD_ADD_REPAIR = 1;
    private final int CMD_REQUEST_STS = 2;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so upload callbacks on other threads use it to return there before posting.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posts the form as JSON with the user's token. Code 0 and code 50 both end in
                // success, and 50 first shows the server's additional text and continues whatever
                // the user answers. Any other code re-enables the controls and hands the error to
                // dealResult.
                case CMD_ADD_REPAIR: {
                    String urlString = Constants.JSON_SERVICE_URL + "/user/repair";
                    DataManager.getInst().postHttpRequestJsonClass(urlString, DataManager.userEntity.token,
                            getRepairTO(null), ResultEntity.class, new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object obj) {
                                    CommUtility.closeProgressDialog(progressDialog);
                                    final ResultEntity response = (ResultEntity) obj;
                                    switch (response.code) {
                                        case 0: {
                                            CommUtility.ShowMsgShort(context, "申请维修成功");
                                            KeyboardUtils.hideSoftInput(context);
                                            // On success the activity finishes without re-enabling
                                            // the submit controls. Category 43 callers are told
                                            // through an EventBus event, and every other caller
                                            // gets MineRepairActivity opened with category 43.
                                            finish();
                                            if (category == 43) {
                                                EventBus.getDefault().post(new ParamEvent<>(RepairTO.class.getName(), null));
                                            } else {
                                                Intent intent = new Intent(context, MineRepairActivity.class);
                                                intent.putExtra("category", 43);
                                                startActivity(intent);
                                            }
                                            break;
                                        }
                                        case 50:
                                            DialogUtil.getInst().DialogPrompt(AddRepairActivity.this, response.additional, new DialogUtil.Callback() {
                                                @Override
                                                public void onResult(int result) {
                                                    CommUtility.ShowMsgShort(context, "申请维修成功");
                                                    KeyboardUtils.hideSoftInput(context);
                                                    finish();
                                                    if (category == 43) {
                                                        EventBus.getDefault().post(new ParamEvent<>(RepairTO.class.getName(), null));
                                                    } else {
                                                        Intent intent = new Intent(context, MineRepairActivity.class);
                                                        intent.putExtra("category", 43);
                                                        startActivity(intent);
                                                    }
                                                }
                                            }, false);
                                            break;
                                        default:
                                            common_btn_function.setEnabled(true);
                                            title_tv_function.setEnabled(true);
                                            Model<ResultEntity> model = new Model<ResultEntity>();
                                            model.errCode = response.code;
                                            model.errMsg = response.message;
                                            model.data = response;
                                            CommUtility.dealResult(context, model);
                                            break;
                                    }
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity reb) {
                                    common_btn_function.setEnabled(true);
                                    title_tv_function.setEnabled(true);
                                    CommUtility.closeProgressDialog(progressDialog);
                                    CommUtility.ShowMsgShort(context, reb.msg);
                                }
                            });
                    break;
                }
                // Fetches a fresh STS credential before every upload attempt and stores it
                // globally, where asyncPutObjectFromLocalFile reads it to build the OSS client.
                case CMD_REQUEST_STS:

                    DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                        @Override
                        public void onSuccess(STSEntity result) {
                            DataManager.stsEntity = result;
                            // Both counters and the name list are reset first, so a retry after a
                            // failed attempt starts counting from zero with new names.
                            counter = 0;
                            success = 0;
                            mOSSName = new ArrayList<String>();
                            ArrayList<ImageInfo> imgs = new ArrayList<ImageInfo>();
                            for (int i = 0; i < mDatas.size(); i++) {
                                // A random UUID lowercased with its dashes removed, giving 32 hex
                                // characters used as both the stored name and the object file
                                // name.
                                String imageFileName = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");
                                mOSSName.add(imageFileName);
                                String newFile = SiliCompressor.with(context).compress(mDatas.get(i).getPhotoPath());
                                // Objects are grouped under the user's SSO id, for example
                                // "<userSsoId>/<name>.jpg", and the compressed copy is uploaded
                                // rather than the picked original.
                                String objectKey =  DataManager.userEntity.userSsoId + "/" + imageFileName + ".jpg";

                                ImageInfo info = new ImageInfo();
                                info.setKey(imageFileName);
                                info.setThumbnailUrl("file:/" + newFile);
                                info.setBigImageUrl("file:/" + newFile);
                                imgs.add(info);

                                // Caches the local compressed path under the key name +
                                // "ThumbnailUrl" for this user, so the image can be shown from
                                // disk under its new name.
                                CacheDbManager.saveObject(imageFileName + "ThumbnailUrl", DataManager.userEntity.id, DataManager.userEntity.userSsoId, "file:/" + newFile);

                                asyncPutObjectFromLocalFile("yzb-data", objectKey, newFile);
                                counter ++;
                            }
                            // The repair is posted from the last upload's success, with the names
                            // fixed above.
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity result) {
                            common_btn_function.setEnabled(true);
                            title_tv_function.setEnabled(true);
                            CommUtility.closeProgressDialog(progressDialog);
                            Log.e("AddRepairActivity", result.msg);
                        }
                    });
                    break;
            }
        }
    };


    private void convertView(ViewHolder holder, PhotoInfo item, int position) {

    }

    private HorizontalScrollViewAdapter mAdapter;


    /**
     * Returns the first house in the user's list that is both marked default and has status 1. It
     * returns null when there is no user, no list, an empty list, or no house that matches.
     */
    private HouseTO getHouse() {
        if (DataManager.userEntity == null || DataManager.userEntity.houses == null
                || DataManager.userEntity.houses.size() == 0) {
            return null;
        } else {
            int num = DataManager.userEntity.houses.size();
            for (int i = 0; i < num; i++) {
                HouseTO to = DataManager.userEntity.houses.get(i);
                if (to.isDefault && to.status == 1) {
                    return to;
                }
            }
            return null;
        }
    }

    /**
     * Uploads one local file to the given bucket and key. It reads DataManager.stsEntity, so the
     * STS step must already have stored a credential. The completion callbacks run off the main
     * thread and communicate back only through the shared success counter and mHandler.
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

        // 推送文件
        OSS oss = OSSUtility.getOssStsUpload(getApplicationContext(), DataManager.stsEntity);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                synchronized (AddRepairActivity.this) { // each upload answers on its own thread
                    // Example with three photos: the third success raises success to 3, equal to
                    // mDatas.size(), so CMD_ADD_REPAIR is sent exactly once.
                    success++;
                    // The repair is posted once every picture it names is stored.
                    if (success == mDatas.size()) {
                        mHandler.sendEmptyMessage(CMD_ADD_REPAIR);
                    }
                }
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Runs on the upload's thread: both submit controls are turned on from the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        common_btn_function.setEnabled(true);
                        title_tv_function.setEnabled(true);
                    }
                });
                // One failed upload keeps success below the photo count for this attempt, so the
                // repair is never posted; the user retries by submitting again, which starts a new
                // STS fetch.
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
     * 房产的选择
     */
    private void selectHouse() {
        final int houseNum = DataManager.userEntity.houses.size();
        if (houseNum >= 1) {
            ArrayList<String> housesList = new ArrayList<String>();
            // 与显示列表一一对应的已验证房产
            final ArrayList<HouseTO> verifiedHouses = new ArrayList<HouseTO>();
            for (int i = 0; i < houseNum; i++) {
                HouseTO houseTO = DataManager.userEntity.houses.get(i);
                if (houseTO.status == 1) {
                    housesList.add(CommUtility.getHouseDetailR(houseTO));
                    verifiedHouses.add(houseTO);
                }
            }

            // Positions in this array match verifiedHouses, so the tapped index selects the right
            // house even when unverified houses were skipped.
            final String[] list = housesList.toArray(new String[housesList.size()]);
            final ActionSheetDialog dialog = new ActionSheetDialog(AddRepairActivity.this, list, null);
            dialog.isTitleShow(false).show();
            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Description, id text and global current house are updated together, keeping
                    // the form and addRepair's status checks in step.
                    property_repair_add_tv_home.setText(list[position]);
                    property_repair_add_tv_houseid.setText(String.valueOf(verifiedHouses.get(position).id));

                    DataManager.curHouseTO = verifiedHouses.get(position);

                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 选择图片
     */
    private void selectImg() {
        // Refreshes mDatas from the adapter first, so removals made in the grid are reflected in
        // the preselected set handed to the picker.
        dealImages();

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
                .setMutiSelectMaxSize(4)
                .build();

        CoreConfig coreConfig = new CoreConfig.Builder(this, new UILImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new UILPauseOnScrollListener(false, true))
                .build();

        // The picker library is re-initialised on every call with this screen's loader, theme and
        // config.
        GalleryFinal.init(coreConfig);

        final String[] function = {"打开相册", "拍照"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, function, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the album (multi-select) and 1 is the camera; both deliver results
                // to mOnHanlderResultCallback.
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

    @Override
    public void onItemClick(View view, int position) {
        // The adapter reports -1 for the add slot; any other position indexes mDatas and opens
        // that photo full screen.
        if (position == -1) {
            selectImg();
        } else {
            Intent intent = new Intent(context, PhotoViewActivity.class);
            intent.putExtra("photoView", mDatas.get(position).getPhotoPath());
            startActivity(intent);
        }
    }

    /**
     * Refills mDatas in place (clear, then add), keeping the same list object that the other
     * methods hold.
     */
    private void dealImages() {
        List<PhotoInfo> actImags = adapter.getImages();
        mDatas.clear();
        for (int i = 0; i < actImags.size(); i++) {
            mDatas.add(actImags.get(i));
        }
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // New photos are merged by file path, so picks already present are skipped. For
            // example, with A and B shown and A, C returned, only C is rotate-fixed and added,
            // giving A, B, C. A null result list leaves everything unchanged.
            if (resultList != null) {
                for (PhotoInfo result : resultList) {
                    boolean exist = false;
                    for (PhotoInfo photoInfo : mDatas) {
                        if (TextUtils.equals(photoInfo.getPhotoPath(), result.getPhotoPath())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        CommUtility.dealRotateImage(result.getPhotoPath());
                        mDatas.add(result);
                    }
                }
                // The adapter is handed the merged list after every successful pick.
                adapter.setImages(mDatas);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down the keyboard is hidden when CommUtility.isShouldHideInput judges the
        // touch to be away from the focused view; the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (CommUtility.isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(AddRepairActivity.this.INPUT_METHOD_SERVICE);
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

    /**
     * Called before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering events to this
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
