/*
 * Builds the property-services screen: a cached layout whose title is set and whose five grids are
 * filled with tiles, each tile carrying a code, a title string and a drawable. onCreateView
 * inflates and binds the title views once, and onViewCreated then sets the title and fills the
 * grids, so initView depends on both steps having run. Each grid gets its own click listener. The
 * listener reads the tapped tile's code back from its item view and switches on it. Most branches
 * check CommUtility.isModalPermission for that code before starting an activity, and otherwise
 * show a short message.
 */
package com.zaltarex.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.adapter.NineGridAdapter;
import com.zaltarex.bean.PropertyTO;
import com.zaltarex.ui.Common.FeedCommonActivity;
import com.zaltarex.ui.Property.AddRepairActivity;
import com.zaltarex.ui.Property.BluekeyActivity;
import com.zaltarex.ui.Property.PropertyAnnounceActivity;
import com.zaltarex.ui.Property.PropertyMailActivity;
import com.zaltarex.ui.Property.PropertyPassportActivity;
import com.zaltarex.ui.Property.PropertyPhoneActivity;
import com.zaltarex.widget.NineGridView;

import java.util.ArrayList;

/**
 * 类描述: 物业服务Fragment
 */
public class FragmentProperty extends Fragment
{
    /**
     * Title-bar views filled in by ButterKnife.bind on the first inflation in onCreateView and set
     * back to null by the binding's unbind.
     */
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;

    /**
     * Each grid is looked up from the host activity in initView and given a fresh adapter and
     * listener every time initView runs.
     */
    private NineGridView nineGridView,nineGridView2,nineGridView3,property_gridview_money,property_gridview_car;
    /**
     * Inflated layout kept across view recreations, so inflation and binding happen once per
     * fragment instance.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflation and binding happen only on the first call; later calls hand back the same view
        // objects.
        if(rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_property, container, false);
            ButterKnife.bind(this, rootView);
        }
        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null)
        {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Because onCreateView may return the cached view, this runs again on every recreation and
        // rebuilds the adapter and listener of every grid.
        initTitleBar();
        initView();
    }

    private void initTitleBar()
    {
        // Reads the bound field, so ButterKnife.bind must already have run in onCreateView; before
        // that title_tv_title is null.
        title_tv_title.setText("物业服务");
    }

    /**
     * Fills the five grids in turn. Each block builds a list of PropertyTO tiles, finds its grid
     * through getActivity().findViewById, sets a NineGridAdapter over the list and attaches a
     * listener keyed on the tile codes. Tile titles are read through the static
     * DataManager.context, which must be set before this runs.
     */
    private void initView(){
        ArrayList<PropertyTO> list = new ArrayList<PropertyTO>();
        PropertyTO pt = new PropertyTO();
        PropertyTO pt0 = new PropertyTO();
        // List order is display order and differs from code order: the cells run b09, b03, b06,
        // b01, b02, b04, b05, b08, b07.
        pt0.code = "b09";
        pt0.title = DataManager.context.getResources().getString(R.string.property_bluetooth);
        pt0.drawable = R.drawable.property_bluetooth;
        list.add(pt0);

        PropertyTO pt01 = new PropertyTO();
        pt01.code = "b03";
        pt01.title = DataManager.context.getResources().getString(R.string.property_visit);
        pt01.drawable = R.drawable.visitors_normal;
        list.add(pt01);

        PropertyTO pt06 = new PropertyTO();
        pt06.code = "b06";
        pt06.title = DataManager.context.getResources().getString(R.string.property_mail);
        pt06.drawable = R.drawable.parcel_normal;
        list.add(pt06);

        PropertyTO pt02 = new PropertyTO();
        pt02.code = "b01";
        pt02.title = DataManager.context.getResources().getString(R.string.property_repair);
        pt02.drawable = R.drawable.repair_normal;
        list.add(pt02);

        PropertyTO pt03 = new PropertyTO();
        pt03.code = "b02";
        pt03.title = DataManager.context.getResources().getString(R.string.property_announce);
        pt03.drawable = R.drawable.announce_normal;
        list.add(pt03);


        PropertyTO pt04 = new PropertyTO();
        pt04.code = "b04";
        pt04.title = DataManager.context.getResources().getString(R.string.property_praise);
        pt04.drawable = R.drawable.praise_normal;
        list.add(pt04);

        PropertyTO pt05 = new PropertyTO();
        pt05.code = "b05";
        pt05.title = DataManager.context.getResources().getString(R.string.property_criticize);
        pt05.drawable = R.drawable.criticize_normal;
        list.add(pt05);

        PropertyTO pt07 = new PropertyTO();
        pt07.code = "b08";
        pt07.title = DataManager.context.getResources().getString(R.string.property_suggest);
        pt07.drawable = R.drawable.suggest_normal;
        list.add(pt07);

        PropertyTO pt08 = new PropertyTO();
        pt08.code = "b07";
        pt08.title = DataManager.context.getResources().getString(R.string.property_phone);
        pt08.drawable = R.drawable.phone_normal;
        list.add(pt08);

        // Found through the activity rather than rootView, so the grid is found only once the
        // fragment's view is part of the activity's view hierarchy.
        nineGridView = (NineGridView) getActivity().findViewById(R.id.property_gridview);
        nineGridView.setAdapter(new NineGridAdapter(getActivity(),list));
        nineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The code is recovered from the tapped item's tv_code TextView rather than from
                // list.get(position), so the listener relies on the adapter writing each tile's
                // code into that view.
                TextView tv_code = (TextView)view.findViewById(R.id.tv_code);
                String code = String.valueOf(tv_code.getText());
                // Each branch asks isModalPermission about its own code before opening a screen. A
                // denied code only shows a short message, and an unknown code reaches the empty
                // default and does nothing. The category extra tells the target which service it
                // serves; for example, tapping the third cell (b06) starts PropertyMailActivity
                // with category 17.
                switch (code){
                    case "b01":
                        if(CommUtility.isModalPermission("b01")){
                            Intent intent = new Intent(getActivity(), AddRepairActivity.class);
                            intent.putExtra("category", 11);
                            startActivity(intent);
                        }else{
                            CommUtility.ShowMsgShort(getActivity(),"本小区暂未开放此功能");
                        }
                        break;
                    case "b02":
                        if(CommUtility.isModalPermission("b02")){
                            Intent intent = new Intent(getActivity(), PropertyAnnounceActivity.class);
                            intent.putExtra("category", 12);
                            startActivity(intent);
                        }else{
                            CommUtility.ShowMsgShort(getActivity(),"本小区暂未开放此功能");
                        }
                        break;
                    case "b03":
                        if(CommUtility.isModalPermission("b03")){
                            Intent intent = new Intent(getActivity(), PropertyPassportActivity.class);
                            intent.putExtra("category", 13);
                            startActivity(intent);
                        }else{
                            CommUtility.ShowMsgShort(getActivity(),"本小区暂未开放此功能");
                        }
                        break;
                    case "b04":
                        if(CommUtility.isModalPermission("b04")){
                            // Codes b04, b05 and b08 all open FeedCommonActivity and are told
                            // apart only by category 14, 15 or 16.
                            Intent intent = new Intent(getActivity(), FeedCommonActivity.class);
                            intent.putExtra("category", 14);
                            startActivity(intent);
                        }else{
                            CommUtility.ShowMsgShort(getActivity(),"本小区暂未开放此功能");
                        }
                        break;
                    case "b05":                               //投诉
                        if(CommUtility.isModalPermission("b05")){
                            Intent intent = new Intent(getActivity(), FeedCommonActivity.class);
                            intent.putExtra("category", 15);
                            startActivity(intent);
                        }else{
                            CommUtility.ShowMsgShort(getActivity(),"本小区暂未开放此功能");
                        }
                        break;
                    case "b08":
                        if(CommUtility.isModalPermission("b08")){
                            Intent intent = new Intent(getActivity(), FeedCommonActivity.class);
                            intent.putExtra("category", 16);
                            startActivity(intent);
                        }else{
                            CommUtility.ShowMsgShort(getActivity(),"本小区暂未开放此功能");
                        }
                        break;
                    case "b07":
                        if(CommUtility.isModalPermission("b07")){
                            Intent intent = new Intent(getActivity(), PropertyPhoneActivity.class);
                            intent.putExtra("category", 18);
                            startActivity(intent);
                        }else{
                            CommUtility.ShowMsgShort(getActivity(),"本小区暂未开放此功能");
                        }
                        break;
                    case "b06":
                        if(CommUtility.isModalPermission("b06")){
                            Intent intent = new Intent(getActivity(), PropertyMailActivity.class);
                            intent.putExtra("category", 17);
                            startActivity(intent);
                        }else{
                            CommUtility.ShowMsgShort(getActivity(),"本小区暂未开放此功能");
                        }
                        break;
                    case "b09":
                        if(CommUtility.isModalPermission("b09")){
                            // Devices below API level 18, where Android added Bluetooth Low Energy
                            // support, get a message and no screen; the return leaves onItemClick
                            // just as break would.
                            if (Build.VERSION.SDK_INT < 18) {
                                CommUtility.ShowMsgShort(getContext(), "此手机蓝牙型号不支持手机开门");
                                return;
                            }
                            // Unlike the other tiles in this grid, this intent carries no category
                            // extra.
                            Intent intent = new Intent(getActivity(), BluekeyActivity.class);
                            startActivity(intent);
                        }else{
                            CommUtility.ShowMsgShort(getActivity(),"本小区暂未开放此功能");
                        }
                        break;
                    default:
                }

            }
        });

        ArrayList<PropertyTO> list2 = new ArrayList<PropertyTO>();
        PropertyTO pt10 = new PropertyTO();
        pt10.code = "b13";
        pt10.title = DataManager.context.getResources().getString(R.string.home_repaire);
        pt10.drawable = R.drawable.home_repaire;
        list2.add(pt10);

        nineGridView2 = (NineGridView) getActivity().findViewById(R.id.property_gridview2);
        nineGridView2.setAdapter(new NineGridAdapter(getActivity(),list2));
        nineGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                TextView tv_code = (TextView)view.findViewById(R.id.tv_code);
                String code = String.valueOf(tv_code.getText());
                switch (code){
                    // This tile has no permission check and only shows a message.
                    case "b13":
                        CommUtility.ShowMsgShort(getActivity(),"测试中敬请期待");
                        break;
                }
            }
        });

        //缴费服务
        ArrayList<PropertyTO> list_money = new ArrayList<PropertyTO>();
        PropertyTO pt11 = new PropertyTO();
        pt11.code = "b1001";
        pt11.title = DataManager.context.getResources().getString(R.string.payment_property);
        pt11.drawable = R.drawable.payment_property;
        list_money.add(pt11);

        PropertyTO pt12 = new PropertyTO();
        pt12.code = "b1002";
        pt12.title = DataManager.context.getResources().getString(R.string.payment_parking);
        pt12.drawable = R.drawable.payment_parking;
        list_money.add(pt12);

        PropertyTO pt13 = new PropertyTO();
        pt13.code = "b1003";
        pt13.title = DataManager.context.getResources().getString(R.string.payment_power);
        pt13.drawable = R.drawable.payment_power;
        list_money.add(pt13);

        PropertyTO pt17 = new PropertyTO();
        pt17.code = "b17";
        pt17.title = DataManager.context.getResources().getString(R.string.payment_water);
        pt17.drawable = R.drawable.payment_water;
        list_money.add(pt17);

        property_gridview_money = (NineGridView) getActivity().findViewById(R.id.property_gridview_money);
        property_gridview_money.setAdapter(new NineGridAdapter(getActivity(),list_money));
        property_gridview_money.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                TextView tv_code = (TextView)view.findViewById(R.id.tv_code);
                String code = String.valueOf(tv_code.getText());
                switch (code){
                    // Both enabled payment tiles open AppTitleWebViewActivity and differ only in
                    // the string passed under the webView extra, PAYMENT_PROPERTY or
                    // PAYMENT_PARKING.
                    case "b1001":
                        if(CommUtility.isModalPermission("b1001")){
                            Intent intent = new Intent(getActivity(), AppTitleWebViewActivity.class);
                            intent.putExtra("webView", "PAYMENT_PROPERTY");
                            startActivity(intent);
                        }else{
                            CommUtility.ShowMsgShort(getActivity(),"本小区暂未开放此功能");
                        }
                        break;
                    case "b1002":
                        if(CommUtility.isModalPermission("b1002")){
                            Intent intent = new Intent(getActivity(), AppTitleWebViewActivity.class);
                            intent.putExtra("webView", "PAYMENT_PARKING");
                            startActivity(intent);
                        }else{
                            CommUtility.ShowMsgShort(getActivity(),"本小区暂未开放此功能");
                        }
                        break;
                    // b1003 and b17 share one branch with no permission check, so they show the
                    // message whatever isModalPermission would return.
                    case "b1003":
                    case "b17":
                        CommUtility.ShowMsgShort(getActivity(),"测试中敬请期待");
                        break;
                }
            }
        });

        ArrayList<PropertyTO> list_car = new ArrayList<PropertyTO>();
        PropertyTO pt14 = new PropertyTO();
        pt14.code = "b12";
        pt14.title = DataManager.context.getResources().getString(R.string.mine_car);
        pt14.drawable = R.drawable.property_carkeeping;
        list_car.add(pt14);

        PropertyTO pt15 = new PropertyTO();
        // Code b13 is also the home-repair tile's code in the second grid. Codes only need to be
        // unique within one grid, since each grid has its own listener. Here, though,
        // isModalPermission is asked about that same b13 string.
        pt15.code = "b13";
        // The only title in this class given as a literal instead of a string resource.
        pt15.title = "共享车位";
        pt15.drawable = R.drawable.property_share_parking;
        list_car.add(pt15);

        property_gridview_car = (NineGridView) getActivity().findViewById(R.id.property_gridview_car);
        property_gridview_car.setAdapter(new NineGridAdapter(getActivity(),list_car));
        property_gridview_car.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                TextView tv_code = (TextView)view.findViewById(R.id.tv_code);
                String code = String.valueOf(tv_code.getText());
                switch (code){
                    // The car tiles open AppTitleWebViewActivity with the webView extra set to
                    // mine_car or rent_space, each only after its own permission check.
                    case "b12":
                        if(CommUtility.isModalPermission("b12")){
                            Intent intent = new Intent(getActivity(), AppTitleWebViewActivity.class);
                            intent.putExtra("webView", "mine_car");
                            startActivity(intent);
                        }else{
                            CommUtility.ShowMsgShort(getActivity(),"本小区暂未开放此功能");
                        }
                        break;
                    case "b13":
                        if(CommUtility.isModalPermission("b13")){
                            Intent intent = new Intent(getActivity(), AppTitleWebViewActivity.class);
                            intent.putExtra("webView", "rent_space");
                            startActivity(intent);
                        }else{
                            CommUtility.ShowMsgShort(getActivity(),"本小区暂未开放此功能");
                        }
                        break;
                }
            }
        });

        ArrayList<PropertyTO> list3 = new ArrayList<PropertyTO>();
        PropertyTO pt18 = new PropertyTO();
        pt18.code = "b14";
        pt18.title = DataManager.context.getResources().getString(R.string.housekeeping);
        pt18.drawable = R.drawable.housekeeping;
        list3.add(pt18);

        PropertyTO pt19 = new PropertyTO();
        pt19.code = "b15";
        pt19.title = DataManager.context.getResources().getString(R.string.laundry);
        pt19.drawable = R.drawable.laundry;
        list3.add(pt19);

        nineGridView3 = (NineGridView) getActivity().findViewById(R.id.property_gridview3);
        nineGridView3.setAdapter(new NineGridAdapter(getActivity(),list3));
        nineGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                TextView tv_code = (TextView)view.findViewById(R.id.tv_code);
                String code = String.valueOf(tv_code.getText());
                switch (code){
                    // Both tiles in this grid show the same message and no screen, with no
                    // permission check.
                    case "b14":
                    case "b15":
                        CommUtility.ShowMsgShort(getActivity(),"测试中敬请期待");
                        break;
                }
            }
        });

    }
}
