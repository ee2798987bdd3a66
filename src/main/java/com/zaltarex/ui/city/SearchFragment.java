package com.zaltarex.ui.city;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ZoneEntity;
import com.zaltarex.ui.Register.RegisterActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 小区搜索结果：盖在城市列表上，显示搜索返回的小区中名称含有查询文字的那些。
 * A pick does what PickZoneActivity does: it stores the zone and its regions in DataManager, goes on
 * to registration when zoneSelectType is 0 or else posts the zone as a ParamEvent, and closes the
 * picker.
 */
public class SearchFragment extends Fragment {
    /**
     * The zones from the last search reply.
     */
    private final List<ZoneEntity> mDatas = new ArrayList<>();
    /**
     * The zones shown: those of mDatas whose name contains the query text.
     */
    private final List<ZoneEntity> mResults = new ArrayList<>();
    private TextView mEmptyView;

    private final RecyclerView.Adapter<CityAdapter.TextHolder> mAdapter = new RecyclerView.Adapter<CityAdapter.TextHolder>() {
        @Override
        public CityAdapter.TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final CityAdapter.TextHolder holder = CityAdapter.createContentHolder(parent.getContext());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        pickZone(mResults.get(position));
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(CityAdapter.TextHolder holder, int position) {
            holder.text.setText(mResults.get(position).name);
        }

        @Override
        public int getItemCount() {
            return mResults.size();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.WHITE);
        // Touches stop here instead of reaching the city list underneath.
        root.setClickable(true);
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(mAdapter);
        root.addView(list, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mEmptyView = new TextView(getActivity());
        mEmptyView.setText("没有找到相关小区");
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setVisibility(mResults.isEmpty() ? View.VISIBLE : View.GONE);
        root.addView(mEmptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * Keeps the zones of a search reply; bindQueryText then picks the ones to show.
     */
    public void bindDatas(List<ZoneEntity> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    /**
     * Shows the kept zones whose name contains queryText, ignoring case and surrounding blanks.
     */
    public void bindQueryText(String queryText) {
        String query = queryText == null ? "" : queryText.trim().toLowerCase(Locale.ROOT);
        mResults.clear();
        for (ZoneEntity zone : mDatas) {
            if (zone.name != null && zone.name.toLowerCase(Locale.ROOT).contains(query)) {
                mResults.add(zone);
            }
        }
        mAdapter.notifyDataSetChanged();
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mResults.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void pickZone(ZoneEntity zone) {
        DataManager.curZone = zone;
        DataManager.zoneId = zone.id;
        // An empty region list is stored as null, as the other zone pickers do.
        if (zone.regions != null && zone.regions.size() > 0) {
            DataManager.regions = zone.regions;
        } else {
            DataManager.regions = null;
        }
        if (DataManager.zoneSelectType == 0) {
            startActivity(new Intent(getActivity(), RegisterActivity.class));
        } else {
            EventBus.getDefault().post(new ParamEvent<ZoneEntity>(ZoneEntity.class.getName(), zone));
        }
        getActivity().finish();
    }
}
