/*
 * Shows the signed-in user's profile page: avatar, nickname, default house with its role, and a
 * menu of rows that open other screens. It reads and writes shared state on DataManager
 * (userEntity, stsEntity, oss, lruCache, userPermissionTO) and keeps little of its own beyond the
 * default house. The inflated view is kept across view recreations, and initView refills it from
 * DataManager each time a view is created. An EventBus subscription refreshes the name, avatar,
 * house and identity parts when a MineTO event arrives. Logging out clears the stored login, posts
 * a device-token reset to the Handler and opens the login screen.
 */
package com.zaltarex.ui.Mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.OSSUtility;
import com.zaltarex.ZaltaRexCache;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.MineTO;
import com.zaltarex.bean.ModifyTO;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.bean.UserTO;
import com.zaltarex.cache.CacheDbManager;
import com.zaltarex.ui.AboutActivity;
import com.zaltarex.ui.AppTitleWebViewActivity;
import com.zaltarex.ui.Common.FeedCommonActivity;
import com.zaltarex.ui.Common.ProposalActivity;
import com.zaltarex.ui.LoginActivity;
import com.zaltarex.ui.Property.PropertyMailActivity;
import com.zaltarex.ui.Property.PropertyPassportActivity;
import com.zaltarex.ui.Register.CompleteInfoActivity;
import com.zaltarex.ui.SettingActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentMine extends Fragment {
    /**
     * Inflated once and reused, so later onCreateView calls return the same tree with its bindings
     * and EventBus registration intact.
     */
    private View rootView;
    /**
     * Set by the single ButterKnife.bind call made on first inflation.
     */
    private Unbinder unbinder;
    @BindView(R.id.fragment_mine_ll_identity)
    LinearLayout fragment_mine_ll_identity;
    @BindView(R.id.fragment_mine_ll_img_identity)
    LinearLayout fragment_mine_ll_img_identity;
    @BindView(R.id.mine_user_info_ll_repair)
    LinearLayout mine_user_info_ll_repair;
    @BindView(R.id.mine_user_info_ll_rec_repair)
    LinearLayout mine_user_info_ll_rec_repair;
    @BindView(R.id.mine_user_info_ll_mail)
    LinearLayout mine_user_info_ll_mail;
    @BindView(R.id.mine_user_info_ll_proposal)
    LinearLayout mine_user_info_ll_proposal;
    @BindView(R.id.mine_user_info_ll_novelty)
    LinearLayout mine_user_info_ll_novelty;
    @BindView(R.id.mine_user_info_iv_avar)
    CircleImageView mine_user_info_iv_avar;
    @BindView(R.id.mine_user_info_tv_name)
    TextView mine_user_info_tv_name;
    @BindView(R.id.mine_user_info_tv_identity)
    TextView mine_user_info_tv_identity;
    @BindView(R.id.mine_user_info_tv_room)
    TextView mine_user_info_tv_room;
    @BindView(R.id.mine_user_info_tv_system)
    TextView mine_user_info_tv_system;
    @BindView(R.id.mine_user_info_tv_about)
    TextView mine_user_info_tv_about;
    @BindView(R.id.mine_user_info_tv_mail)
    TextView mine_user_info_tv_mail;
    @BindView(R.id.mine_user_info_tv_passport)
    TextView mine_user_info_tv_passport;
    @BindView(R.id.mine_user_info_tv_novelty)
    TextView mine_user_info_tv_novelty;
    @BindView(R.id.mine_user_info_tv_proposal)
    TextView mine_user_info_tv_proposal;
    @BindView(R.id.mine_user_info_ll_mine_car)
    LinearLayout mine_user_info_ll_mine_car;
    @BindView(R.id.mine_user_info_tv_house)
    TextView mine_user_info_tv_house;
    @BindView(R.id.mine_user_info_tv_repair)
    TextView mine_user_info_tv_repair;
    @BindView(R.id.mine_user_info_ll_my_houses)
    LinearLayout mine_user_info_ll_my_houses;
    @BindView(R.id.mine_user_info_ll_owner_validation)
    LinearLayout mine_user_info_ll_owner_validation;
    @BindView(R.id.common_btn_function)
    Button common_btn_function;
    @BindView(R.id.mine_user_info_tv_number)
    TextView mine_user_info_tv_number;
    SPUtils spUtils;
    /**
     * Default house picked from DataManager.userEntity.houses; refreshed by initView and by the
     * event handler, null when no default is found.
     */
    HouseTO houseTO;


    /**
     * The framework recreates fragments through this public no-argument constructor, so it must
     * stay.
     */
    public FragmentMine() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds views and registers with EventBus, so registration
        // happens once per fragment instance and is undone in onDestroy.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
        }
        // A View can have only one parent; the cached root may still be attached to the previous
        // container, and returning it without detaching would make the framework's addView throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, not just the first, so the screen is refilled from
        // DataManager whenever the fragment's view is shown again.
        initView();
    }


    /**
     * Fills the page from DataManager.userEntity, which must be non-null here. Identity rows
     * become clickable only for a verified default house (status 1) with a role outside 4 to 7;
     * those four roles also hide the houses row. Later permission checks can override earlier
     * visibility choices, so their order matters.
     */
    private void initView() {
        common_btn_function.setText("退出当前用户");
        houseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
        if (!TextUtils.isEmpty(DataManager.userEntity.avatar)) {
            // The avatar is only loaded after fresh STS credentials arrive; the OSS client is
            // rebuilt from them and stored on DataManager before the image URL is requested.
            DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                @Override
                public void onSuccess(STSEntity o) {
                    DataManager.stsEntity = o;
                    DataManager.oss = OSSUtility.getOssStsDownload(DataManager.context, DataManager.stsEntity);
                    ImageLoader.getInstance().displayImage(CommUtility.getImageOSSUrl(DataManager.userEntity.userSsoId, DataManager.userEntity.avatar), mine_user_info_iv_avar, CommUtility.defaultOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // The decoded bitmap is cached under the avatar key so other screens
                            // can reuse it.
                            CommUtility.saveImageCache(DataManager.userEntity.avatar, loadedImage);
                        }
                    });
                }
                @Override
                public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
                    // The callback can arrive after the fragment is detached, when getActivity()
                    // would return null, so the message is shown only while it is added.
                    if (FragmentMine.this != null && FragmentMine.this.isAdded()) {

                        CommUtility.ShowMsgShort(getActivity(),returnStatusResultEntity.msg);}
                }
            });
        }
        if (houseTO != null) {
            if (houseTO.status == 1 && houseTO.houseRole != null) {
                mine_user_info_tv_identity.setText(CommUtility.getHouseRoleName(houseTO.houseRole));
                // These four roles get a read-only identity and no access to the houses list;
                // every other verified role gets both.
                if (houseTO.houseRole == 4 || houseTO.houseRole == 5 || houseTO.houseRole == 6 || houseTO.houseRole == 7) {
                    fragment_mine_ll_identity.setClickable(false);
                    fragment_mine_ll_img_identity.setClickable(false);
                    mine_user_info_tv_identity.setClickable(false);
                    mine_user_info_ll_my_houses.setVisibility(View.GONE);
                } else {
                    fragment_mine_ll_identity.setClickable(true);
                    fragment_mine_ll_img_identity.setClickable(true);
                    mine_user_info_tv_identity.setClickable(true);
                    mine_user_info_ll_my_houses.setVisibility(View.VISIBLE);
                }
            } else {
                fragment_mine_ll_identity.setClickable(false);
                fragment_mine_ll_img_identity.setClickable(false);
                mine_user_info_tv_identity.setClickable(false);
                mine_user_info_tv_identity.setText("无");
            }
            // For an unverified default house the detail text gets a suffix appended, e.g. a house
            // with status 0 shows its full detail followed by the bracketed marker.
            if (DataManager.userEntity.houses != null) {
                if (houseTO.status == 1) {
                    mine_user_info_tv_room.setText(CommUtility.getFullHouseDetail(houseTO));
                } else {
                    mine_user_info_tv_room.setText(CommUtility.getFullHouseDetail(houseTO) + "(待验证)");
                }
            } else {
                mine_user_info_tv_room.setText("无");
            }
        } else {
            fragment_mine_ll_identity.setClickable(false);
            fragment_mine_ll_img_identity.setClickable(false);
            mine_user_info_tv_identity.setClickable(false);
            mine_user_info_tv_identity.setText("无");
        }


        if (!TextUtils.isEmpty(DataManager.userEntity.nickname)) {
            mine_user_info_tv_name.setText(DataManager.userEntity.nickname);
        }
        // Each row is hidden when CommUtility.isModalPermission returns false for its code; these
        // checks only ever hide rows and never make them visible again.
        if (!CommUtility.isModalPermission("b06")) {
            mine_user_info_ll_mail.setVisibility(View.GONE);
        }
        if (!CommUtility.isModalPermission("b01")) {
            mine_user_info_ll_repair.setVisibility(View.GONE);
        }
        // When the permission list is present it decides between the repair and received-repair
        // rows, overriding the earlier b01 check: without searchRepair the repair row is shown
        // again even if b01 hid it.
        if (DataManager.userPermissionTO != null && DataManager.userPermissionTO.permissions != null) {
            if (!DataManager.userPermissionTO.permissions.contains("searchRepair")) {
                mine_user_info_ll_rec_repair.setVisibility(View.GONE);
                mine_user_info_ll_repair.setVisibility(View.VISIBLE);
            } else {
                mine_user_info_ll_repair.setVisibility(View.GONE);
                mine_user_info_ll_rec_repair.setVisibility(View.VISIBLE);
            }
            if (DataManager.userPermissionTO.permissions.contains("searchOwnerValidation")) {
                mine_user_info_ll_owner_validation.setVisibility(View.VISIBLE);
            } else {
                mine_user_info_ll_owner_validation.setVisibility(View.GONE);
            }
        }
        if (!CommUtility.isModalPermission("c02")) {
            mine_user_info_ll_proposal.setVisibility(View.GONE);
        }
        if (!CommUtility.isModalPermission("b12")) {
            mine_user_info_ll_mine_car.setVisibility(View.GONE);
        }
        if (!CommUtility.isModalPermission("c01")) {
            mine_user_info_ll_novelty.setVisibility(View.GONE);
        }


    }

    /**
     * One handler for every clickable row, dispatched on the view id; a row that initView made
     * non-clickable never reaches it.
     */
    @OnClick({R.id.fragment_mine_ll_head, R.id.mine_user_info_iv_avar, R.id.mine_user_info_tv_house, R.id.fragment_mine_ll_img_identity, R.id.fragment_mine_ll_persons, R.id.fragment_mine_ll_img_persons, R.id.fragment_mine_ll_identity, R.id.mine_user_info_tv_passport,
                       R.id.mine_user_info_tv_mail, R.id.mine_user_info_tv_novelty, R.id.mine_user_info_tv_repair, R.id.mine_user_info_tv_rec_repair, R.id.mine_user_info_tv_proposal,
                R.id.mine_user_info_tv_system, R.id.mine_user_info_tv_about, R.id.mine_user_info_tv_share_app, R.id.mine_user_info_tv_discount_coupon, R.id.mine_user_info_tv_order, R.id.mine_user_info_ll_owner_validation, R.id.common_btn_function,R.id.mine_car})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_mine_ll_head:
            case R.id.mine_user_info_iv_avar:
                Intent intent_Info = new Intent(getActivity(), PersonalInformationActivity.class);
                startActivity(intent_Info);
                break;
            case R.id.mine_user_info_tv_house:
                Intent intent_house = new Intent(getActivity(), MineHouseActivity.class);
                startActivity(intent_house);
                break;
            case R.id.fragment_mine_ll_identity:
            case R.id.fragment_mine_ll_img_identity:
                // The screen opened depends on the user's status: 1 opens CompleteInfoActivity,
                // any other value opens ModifyIdentityActivity.
                if (DataManager.userEntity.status == 1) {
                    Intent intentIdentityValidated = new Intent(getActivity(), CompleteInfoActivity.class);
                    startActivity(intentIdentityValidated);
                } else {
                    Intent intentIdentity = new Intent(getActivity(), ModifyIdentityActivity.class);
                    startActivity(intentIdentity);
                }
                break;
            case R.id.fragment_mine_ll_img_persons:
            case R.id.fragment_mine_ll_persons:
                Intent intent_persons = new Intent(getActivity(), AppTitleWebViewActivity.class);
                // AppTitleWebViewActivity reads the webView extra to choose its page; the value is
                // the tapped view's id name.
                intent_persons.putExtra("webView", "fragment_mine_ll_persons");
                startActivity(intent_persons);
                break;
            case R.id.mine_user_info_ll_owner_validation:
                Intent intent_owner_validation = new Intent(getActivity(), AppTitleWebViewActivity.class);
                intent_owner_validation.putExtra("webView", "mine_user_info_ll_owner_validation");
                startActivity(intent_owner_validation);
                break;
            case R.id.mine_user_info_tv_passport:
                Intent intent_passport = new Intent(getActivity(), PropertyPassportActivity.class);
                // Each native screen gets a category number in its extra; the values are passed
                // through as they stand.
                intent_passport.putExtra("category", 42);
                startActivity(intent_passport);
                break;
            case R.id.mine_car:
                Intent intentCar = new Intent(getActivity(), AppTitleWebViewActivity.class);
                intentCar.putExtra("webView", "mine_car");
                startActivity(intentCar);

                break;
            case R.id.mine_user_info_tv_order:
                Intent intentOrder = new Intent(getActivity(), OrderActivity.class);
                startActivity(intentOrder);
                break;
            case R.id.mine_user_info_tv_discount_coupon:
                Intent intentCoupon = new Intent(getActivity(), AppTitleWebViewActivity.class);
                intentCoupon.putExtra("webView", "mine_user_info_tv_discount_coupon");
                startActivity(intentCoupon);
                break;
            case R.id.mine_user_info_tv_mail:
                Intent intent_mail = new Intent(getActivity(), PropertyMailActivity.class);
                intent_mail.putExtra("category", 44);
                startActivity(intent_mail);
                break;
            case R.id.mine_user_info_tv_rec_repair:
                Intent intent_rec_repair = new Intent(getActivity(), MineRecRepairActivity.class);
                intent_rec_repair.putExtra("category", 47);
                startActivity(intent_rec_repair);
                break;
            case R.id.mine_user_info_tv_repair:
                Intent intent_repair = new Intent(getActivity(), MineRepairActivity.class);
                intent_repair.putExtra("category", 43);
                startActivity(intent_repair);
                break;
            case R.id.mine_user_info_tv_proposal:
                Intent intent_proposal = new Intent(getActivity(), ProposalActivity.class);
                intent_proposal.putExtra("category", 46);
                startActivity(intent_proposal);
                break;
            case R.id.mine_user_info_tv_novelty:
                Intent intent_novelty = new Intent(getActivity(), FeedCommonActivity.class);
                intent_novelty.putExtra("category", 45);
                startActivity(intent_novelty);
                break;
            case R.id.mine_user_info_tv_system:
                Intent intent_system = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent_system);
                break;
            case R.id.mine_user_info_tv_share_app:
                Intent intent_share_app = new Intent(getActivity(), ShareAppActivity.class);
                startActivity(intent_share_app);
                break;
            case R.id.mine_user_info_tv_about:
                Intent intent_about = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent_about);
                break;
            case R.id.common_btn_function:
                exit();
                break;
        }
    }


    /**
     * Logs out in this order: removes the stored user from the login preferences, swaps in a new
     * LruCache of size 10, posts the device-token reset, opens the login screen above a cleared
     * back stack, finishes the host activity, then resets push tags with an empty callback.
     */
    private void exit() {
        // A local instance that shadows the spUtils field.
        SPUtils spUtils = new SPUtils(DataManager.context, "login");
        spUtils.remove("user");
        DataManager.lruCache = new LruCache(10);
        // The message is handled on a later loop pass, after exit returns; the request still sends
        // the current token, which is cleared only in its callbacks.
        mHandler.sendEmptyMessage(CMD_CHANGE_DEVICETOKEN);
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
        DataManager.mPushAgent.getTagManager().reset(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {

            }
        });
    }

    /**
     * Linear scan for the first house flagged isDefault; returns null when none is flagged and
     * throws if houses is null.
     */
    private HouseTO getHouse() {
        int num = DataManager.userEntity.houses.size();
        HouseTO houseTO = null;
        for (int i = 0; i < num; i++) {
            houseTO = DataManager.userEntity.houses.get(i);
            if (houseTO.isDefault) {
                return houseTO;
            }
        }
        return null;
    }

    //@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@  EventBus  @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@
    @Subscribe
    public void onEventMainThread(ParamEvent<MineTO> event) {
        MineTO to = event.getParam();
        // Only a ModifyTO payload updates the avatar and nickname; the house and identity refresh
        // below runs for any MineTO event.
        if (to.data instanceof ModifyTO) {
            ModifyTO entity = (ModifyTO) to.data;
            if (!TextUtils.isEmpty(entity.avatar)) {
                DataManager.userEntity.avatar = entity.avatar;
                ZaltaRexCache cache = CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, DataManager.userEntity.avatar);
                String url = cache.getContent();
                // The avatar is redisplayed only when the cache database holds non-empty content
                // for this user and avatar key; otherwise the stored avatar name changes but the
                // view keeps the old image.
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().displayImage(CommUtility.getImageOSSUrl(DataManager.userEntity.userSsoId,DataManager.userEntity.avatar), mine_user_info_iv_avar, CommUtility.defaultOptions);
                }
            }
            if (!TextUtils.isEmpty(entity.nickname)) {
                mine_user_info_tv_name.setText(entity.nickname);
            }
        }
        houseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
        if (DataManager.userEntity.houses != null && houseTO != null) {
            if (houseTO.status == 1) {
                mine_user_info_tv_room.setText(CommUtility.getFullHouseDetail(houseTO));
            } else {
                mine_user_info_tv_room.setText(CommUtility.getFullHouseDetail(houseTO) + "(待验证)");
            }
        } else {
            mine_user_info_tv_room.setText("无");
        }
        // Unlike initView, a verified house with a role makes the identity rows clickable for
        // every role, and the houses row's visibility is not changed.
        if (houseTO == null) {
            fragment_mine_ll_identity.setClickable(false);
            fragment_mine_ll_img_identity.setClickable(false);
            mine_user_info_tv_identity.setClickable(false);
            mine_user_info_tv_identity.setText("无");
        } else if (houseTO.status == 1 && houseTO.houseRole != null) {
            fragment_mine_ll_identity.setClickable(true);
            fragment_mine_ll_img_identity.setClickable(true);
            mine_user_info_tv_identity.setClickable(true);
            mine_user_info_tv_identity.setText(CommUtility.getHouseRoleName(houseTO.houseRole));
        } else {
            fragment_mine_ll_identity.setClickable(false);
            fragment_mine_ll_img_identity.setClickable(false);
            mine_user_info_tv_identity.setClickable(false);
            mine_user_info_tv_identity.setText("无");
        }
    }

    /**
     * Message codes for mHandler; they are instance fields, so the switch cases compile only
     * because they are final with constant initializers.
     */
    public final int CMD_GET_USER = 1;
    public final int CMD_CHANGE_DEVICETOKEN = 2;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment, normally the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fetches the user, replaces DataManager.userEntity, saves the mobile number and
                // the whole user as JSON under the login preferences, then refills the page.
                case CMD_GET_USER:
                    String uRLString = Constants.JSON_SERVICE_URL + "/user";
                    DataManager.getInst().getHttpRequestJsonClass(uRLString, DataManager.userEntity.token, UserTO.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            DataManager.userEntity = (UserTO) o;
                            SPUtils spUtils = new SPUtils(getActivity(), "login");
                            spUtils.putString("mobile", DataManager.userEntity.mobile + "");
                            spUtils.putString("user", new Gson().toJson(DataManager.userEntity));
                            initView();
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(getActivity(),error.msg);
                        }
                    });
                    break;
                // Both outcomes clear the token and STS credentials, so the local logout completes
                // even if the server call fails.
                case CMD_CHANGE_DEVICETOKEN:
                    String deviceTokenUrl = Constants.JSON_SERVICE_URL + "/user/reset/devicetoken/";
                    DataManager.getInst().putHttpRequestJsonClass(deviceTokenUrl, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            ResultEntity resultEntity = (ResultEntity) o;
                            DataManager.userEntity.token = "";
                            DataManager.stsEntity = null;
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(getActivity(),error.msg);
                            DataManager.userEntity.token = "";
                            DataManager.stsEntity = null;
                        }
                    });
                    break;
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the one-time registration in onCreateView; unregistering here rather than in
        // onDestroyView matches the view being kept across recreations.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Writes the given text into the balance field as is; callers must invoke it only after the
     * views are bound, or the field is null.
     */
    public void changeWallet(String belance) {
        mine_user_info_tv_number.setText(belance);
    }
}
