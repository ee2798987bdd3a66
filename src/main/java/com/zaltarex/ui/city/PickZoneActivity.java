/*
 * Shows one city's zones in an indexed list and records the zone the user picks. onCreate parses
 * the "zone" intent extra into a CityZoneTO, and its zones become mDatas. initView queues a
 * GETZONES message, and the handler later hands mDatas to the adapter. A tap stores the chosen
 * zone and its regions in DataManager, then opens RegisterActivity or posts an EventBus event,
 * depending on DataManager.zoneSelectType, and closes the screen.
 */
package com.zaltarex.ui.city;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.widget.MsgView;
import com.google.gson.Gson;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.CityZoneTO;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ZoneEntity;
import com.zaltarex.ui.Register.RegisterActivity;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import org.greenrobot.eventbus.EventBus;

/*
 * 小区选择
 */
public class PickZoneActivity extends FragmentActivity {

    /**
     * This is the message code sent by initView, and it is the only code the handler acts on.
     */
    private static final int GETZONES = 39024;

    /**
     * Lets the anonymous click listener build its Intent with the activity itself.
     */
    private PickZoneActivity context;

    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.rtv_msg_tip)
    MsgView rtv_msg_tip;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.title_iv_function)
    ImageView title_iv_function;

    @BindView(R.id.zones_indexableLayout)
    IndexableLayout zones_indexableLayout;

    /**
     * Starts as an empty list, so the adapter still receives a list when the extra carries no
     * zones.
     */
    private List<ZoneEntity> mDatas = new ArrayList<>();

    private ZonesAdapter zonesAdapter;

    private CityZoneTO mCityZoneTO;

    /**
     * The two back views are the only ids bound here, and both close the screen.
     */
    @OnClick({R.id.title_iv_back, R.id.title_tv_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_zone);

        context = this;

        // Binding must follow setContentView, because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);

        // The starting intent must carry "zone" as CityZoneTO JSON; this line and initTitle read
        // the parsed object's fields without a null check.
        mCityZoneTO = new Gson().fromJson(getIntent().getStringExtra("zone"), CityZoneTO.class);
        // When zones is null, mDatas stays the empty list and the screen shows no rows.
        if (mCityZoneTO.zones != null)
            mDatas = mCityZoneTO.zones;

        initTitle();
        initView();
    }

    private void initTitle() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_title.setText(mCityZoneTO.city + "--小区选择");
    }

    private void initView() {
        zonesAdapter = new ZonesAdapter(this);
        // The message is queued, so handleMessage runs after onCreate returns, by which time
        // setAdapter below has attached the adapter.
        mhandler.sendEmptyMessage(GETZONES);
        zones_indexableLayout.setAdapter(zonesAdapter);

        zonesAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<ZoneEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, ZoneEntity entity) {
                // Looks the row up by originalPosition in mDatas, the same list given to setDatas,
                // so the indexed display order does not affect which zone is picked.
                ZoneEntity zoneEntity = mDatas.get(originalPosition);
                DataManager.curZone = zoneEntity;
                DataManager.zoneId = zoneEntity.id;
                // An empty regions list is stored as null, so readers see null for both a missing
                // and an empty list.
                if (zoneEntity.regions != null && zoneEntity.regions.size() > 0)
                    DataManager.regions = zoneEntity.regions;
                else {
                    DataManager.regions = null;
                }
                // A value of 0 continues to registration; any other value posts the zone, keyed by
                // ZoneEntity's class name, to EventBus subscribers.
                if (DataManager.zoneSelectType == 0) {
                    Intent intent = new Intent(context, RegisterActivity.class);
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(new ParamEvent<>(ZoneEntity.class.getName(), zoneEntity));
                }

                // Runs on both branches, so the picker always closes after one choice.
                finish();
            }
        });

    }


    /**
     * Created with the activity, so it runs messages on that thread's looper; codes other than
     * GETZONES are ignored.
     */
    public Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case GETZONES:
                    zonesAdapter.setDatas(mDatas);
                    break;
                default:
                    break;
            }
        }
    };
}
