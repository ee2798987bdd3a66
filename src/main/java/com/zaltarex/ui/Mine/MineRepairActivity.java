/*
 * Shows the signed-in user's repair records in a list with pull-to-refresh and load-more. Each
 * gesture sets opType and curPage, getUrl builds the page URL, and the handler's CMD_GET_REPAIR
 * message fetches that page. It then fetches storage credentials so each record's image names
 * become image info, and posts CMD_GET_IMAGEURL. That message merges the staged list temp into
 * mDatas as opType says and puts mDatas in the memory cache. onDestroy saves the list to disk,
 * initView shows the cached copy before the first reply arrives, and an event bus subscription
 * lets other screens add a record or force a reload.
 */
package com.zaltarex.ui.Mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.OSSUtility;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.RepairTO;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.cache.CacheManager;
import com.zaltarex.ui.Property.AddRepairActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineRepairActivity extends BaseActivity {

	private View rootView;

	@BindView(R.id.title_iv_back)
	ImageView title_iv_back;
	@BindView(R.id.title_tv_back)
	TextView title_tv_back;
	@BindView(R.id.title_tv_title)
	TextView title_tv_title;
	@BindView(R.id.title_iv_function)
	ImageView title_iv_function;
	@BindView(R.id.title_tv_function)
	TextView title_tv_function;

	@BindView(R.id.mine_repair_list)
	XRecyclerView mRecyclerView;

	private CommonAdapter<RepairTO> mAdapter;
	/**
	 * The one list the adapter renders. Every update below changes this same instance and then
	 * calls notifyDataSetChanged, and this instance is what goes into the memory cache and onto
	 * disk under Mine_RepairList.
	 */
	private ArrayList<RepairTO> mDatas = new ArrayList<>();

	private Unbinder unbinder;
	private List<Integer> posList = new ArrayList<>();
	/**
	 * Passed with the row position to ExpandableTextView.setText, so each row keeps its own
	 * expanded or collapsed state when its view is reused for another row.
	 */
	private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

	//URL处理用
	private String urlString;
	/**
	 * Set to 0 in initView before the first request, so the initial -1 never reaches a URL;
	 * load-more counts up from the last page asked for.
	 */
	private Integer curPage = -1;
	/**
	 * getUrl appends the page and a fixed page size of 10, so page 2 requests the URL ending in
	 * /user/repair/list/2/10.
	 */
	private String urlHead = Constants.JSON_SERVICE_URL + "/user/repair/list/";

	private long finallyTime;
	private long newestTime;

	//---------------------获取列表Handler 开始--------------
	private final int CMD_GET_REPAIR = 1;
	private final int CMD_GET_IMAGEURL = 2;
	/**
	 * Built without a Looper, so messages run on the thread that created the activity, and both
	 * the request chain and the merge go through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CMD_GET_REPAIR:
					DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token,
							new TypeToken<List<RepairTO>>() {
							}.getType(),
							new DataManager.Callback() {
								@Override
								public void onSuccess(Object o) {
									// The page is staged in temp rather than mDatas because image
									// info must be filled in before the visible list changes.
									temp = (ArrayList<RepairTO>) o;
									// Credentials are fetched for every page so getImageOSSUrl can
									// build image info for the staged records.
									DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {

										@Override
										public void onSuccess(STSEntity o) {
											temp = getImageOSSUrl(o,temp);
											mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
										}

										@Override
										public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
											Log.e("MineRepairActivity",returnStatusResultEntity.msg);
											// opType 2 means load-more, so the footer spinner is
											// stopped; otherwise the pull-to-refresh header is
											// stopped.
											if (opType == 2) {
												mRecyclerView.loadMoreComplete();
											} else {
												mRecyclerView.refreshComplete();
											}
											CommUtility.ShowMsgShort(MineRepairActivity.this, returnStatusResultEntity.msg);
										}
									});

								}

								@Override
								public void onFailure(ReturnStatusResultEntity error) {
									switch (error.httpCode) {
										// HTTP 204 means the page has no records: a full reload
										// empties the list, and load-more marks the end so the
										// footer stops offering more.
										case 204:
											switch (opType) {
												case 0:
													//只剩一条记录时也要清空
													if (mDatas.size() > 0) {
														mDatas.clear();
														mAdapter.notifyDataSetChanged();
													}
													mRecyclerView.refreshComplete();
													break;
												case 2:
													mRecyclerView.setIsnomore(true);
													mAdapter.notifyDataSetChanged();
													break;
												default:
											}
											break;
										// Any other error stops the matching spinner, marks
										// load-more as having no more pages, and shows the server
										// message.
										default:
											switch (opType) {
												case 0:
													mRecyclerView.refreshComplete();
													break;
												case 2:
													mRecyclerView.setIsnomore(true);
													mAdapter.notifyDataSetChanged();
													break;
												case 1:
													break;
												default:
											}
											CommUtility.ShowMsgShort(MineRepairActivity.this, error.msg);
											break;
									}
								}
							});
					break;
				case CMD_GET_IMAGEURL:
					// opType picks the merge: 0 replaces the list, 1 puts the fetched records in
					// front, and 2 appends them after the loaded ones.
					int recordNum = temp.size();
					switch (opType) {
						case 0:
							mDatas.clear();
							for (int i = 0; i < recordNum; i++) {
								mDatas.add(temp.get(i));
							}
							mAdapter.notifyDataSetChanged();
							mRecyclerView.refreshComplete();
							break;
						case 1:
							// Walking backwards while inserting at 0 keeps the fetched order at
							// the front, e.g. temp [A, B] into [X] gives [B, X] then [A, B, X].
							for (int i = recordNum - 1; i >= 0; i--) {
								mDatas.add(0, temp.get(i));
							}
							mAdapter.notifyDataSetChanged();
							mRecyclerView.refreshComplete();
							break;
						case 2:
							for (int i = 0; i < recordNum; i++) {
								mDatas.add(temp.get(i));
							}
							mAdapter.notifyDataSetChanged();
							mRecyclerView.loadMoreComplete();
							break;
						default:
					}
					//将列表放入缓存
					DataManager.lruCache.put("Mine_RepairList", mDatas);
					break;
				default:
			}
		}
	};
	//---------------------获取列表Handler 结束--------------
	private int opType;
	/**
	 * Staging list shared by the network callback, the credentials callback and initView's cache
	 * load; CMD_GET_IMAGEURL merges whatever it holds when that message runs.
	 */
	private ArrayList<RepairTO> temp;

	/**
	 * The back icon and back text both close the screen; the function icon opens AddRepairActivity
	 * with a category extra of 43.
	 */
	@OnClick({R.id.title_iv_back, R.id.title_iv_function, R.id.title_tv_back})
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.title_iv_back:
			case R.id.title_tv_back:
				finish();
				break;
			case R.id.title_iv_function:
				startActivity(new Intent(this, AddRepairActivity.class).putExtra("category",43));
				break;
		}
	}

	/**
	 * The layout must be set before ButterKnife binds, and binding must happen before initTitleBar
	 * and initView, which use the bound views. Registering here pairs with the unregister call in
	 * onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_repair);
		unbinder = ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		initTitleBar();
		initView();
	}

	/**
	 * Stores the credentials in DataManager and rebuilds its download client from them. It then
	 * turns each record's pipe-separated images string into a new urlImage list; for example,
	 * "a.jpg|b.jpg" yields two ImageInfo entries built from the record's userSsoId and each name.
	 * Records with null images are left as they are, and the same list is changed in place and
	 * returned.
	 */
	private ArrayList<RepairTO> getImageOSSUrl(STSEntity o, ArrayList<RepairTO> list) {
		DataManager.stsEntity = o;
		DataManager.oss = OSSUtility.getOssStsDownload(DataManager.context, DataManager.stsEntity);
		int recordNum = list.size();
		for (int i = 0; i < recordNum; i++) {
			String RepairImgs = list.get(i).images;
			if (RepairImgs != null) {
				// The pipe is escaped because split takes a regex, where a bare | would match the
				// empty string and split between every character.
				String[] img = RepairImgs.split("\\|");
				ArrayList<String> imgList = new ArrayList<>();
				ImageInfo info;
				int imgNum = img.length;
				list.get(i).urlImage = new ArrayList<>();
				for (int j = 0; j < imgNum; j++) {
					info = CommUtility.getBusImageOSSUrl(list.get(i).userSsoId, img[j]);
					list.get(i).urlImage.add(info);
				}
			}
		}
		return list;
	}

	private void initTitleBar() {
		title_iv_back.setVisibility(View.VISIBLE);
		title_tv_back.setVisibility(View.VISIBLE);
		title_tv_back.setText("我的");
		title_tv_title.setText("维修记录");
		title_iv_function.setVisibility(View.VISIBLE);
		title_iv_function.setImageResource(R.drawable.add_normalbak);
	}

	private void initView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setRefreshProgressStyle(22);
		mRecyclerView.setLoadingMoreProgressStyle(7);
		mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

		// The adapter holds mDatas itself, so rows reflect the list after each
		// notifyDataSetChanged; row filling is handed to convertView.
		mAdapter = new CommonAdapter<RepairTO>(this, R.layout.item_mine_repair, mDatas) {

			@Override
			protected void convert(ViewHolder holder, RepairTO item, int position) {
				convertView(mContext, holder, item, position);
			}
		};
		mRecyclerView.setAdapter(mAdapter);

		//设置刷新监听
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// A full reload restarts at page 0 and makes the merge replace the list.
				opType = 0;
				curPage = 0;
				getUrl();
			}

			@Override
			public void onLoadMore() {
				// Load-more asks for the next page and makes the merge append it and close the
				// footer.
				opType = 2;
				curPage++;
				getUrl();
			}
		});
		//从缓存中获取消息
		temp = (ArrayList<RepairTO>) DataManager.lruCache.get("Mine_RepairList");
		// The memory cache is tried first. The disk copy is read only when it exists and
		// CacheManager does not report it as failed, and it is then put back into the memory
		// cache.
		if (temp == null && CacheManager.isExistDataCache(this, "Mine_RepairList")) {
			if (!CacheManager.isCacheDataFailure(this, "Mine_RepairList")) {
				Serializable obj = CacheManager.readObject(this, "Mine_RepairList");
				if (obj != null) {
					temp = (ArrayList<RepairTO>) obj;
					//将列表放入缓存
					DataManager.lruCache.put("Mine_RepairList", temp);
				}
			}
		}
		// Cached records go through the same merge. The message runs after initView returns, when
		// opType is already 0, so they replace mDatas before the page 0 request queued after them
		// starts.
		if (temp != null && temp.size() > 0) {
			mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
		}
		opType = 0;
		curPage = 0;
		getUrl();
	}

	/**
	 * urlString and opType must be set before this call, because the handler reads them only when
	 * it handles CMD_GET_REPAIR.
	 */
	private void getUrl() {
		urlString = urlHead + curPage + "/";
		urlString += "10";
		mHandler.sendEmptyMessage(CMD_GET_REPAIR);
	}

	/**
	 * Fills one row from a record: order number, finish time and status are set only when present,
	 * and the text, memo and image sections are shown only when their values are not empty.
	 */
	private void convertView(Context context, ViewHolder holder, RepairTO item, int position) {
		if (!TextUtils.isEmpty(item.orderId)) {
			holder.setText(R.id.mine_repair_tv_order_no, "订单:" + item.orderId);
		}
		if (item.expectTime > 0) {
			long expectTime = item.expectTime;
			String datetime = CommUtility.getDateTimeBefor(item.expectTime);
			holder.setText(R.id.mine_repair_tv_finishtime, datetime);
		}
		if (item.status != null) {
			holder.setText(R.id.mine_repair_tv_status, CommUtility.getRepairStatusName(item.status));
		}
		holder.setVisible(R.id.mine_repair_tv_money,false);
		holder.setText(R.id.mine_repair_tv_money, "订单金额:¥" + String.valueOf(item.price));
		holder.setText(R.id.mine_repair_tv_order_name, CommUtility.getRepairType(item.type));
		if (TextUtils.isEmpty(item.text)) {
			holder.setVisible(R.id.mine_change_phone_layout, false);
		} else {
			holder.setVisible(R.id.mine_change_phone_layout, true);
			ExpandableTextView expandableTextView = holder.getView(R.id.expand_text_view);
			//使用折叠状态数组来控制状态
			expandableTextView.setText(item.text, mCollapsedStatus, position);
		}
		if (TextUtils.isEmpty(item.memo)) {
			holder.setVisible(R.id.mine_repair_ll_memo, false);
		} else {
			holder.setVisible(R.id.mine_repair_ll_memo, true);
            Log.e("ssss",  "convertView: " + item.memo);
			holder.setText(R.id.mine_repair_tv_memo, "拒绝原因：\n      " + item.memo);
		}
		if (TextUtils.isEmpty(item.images)) {
			holder.setVisible(R.id.mine_repair_ll_image, false);
		} else {
			holder.setVisible(R.id.mine_repair_ll_image, true);
			NineGridView nineGridView = holder.getView(R.id.mine_repair_ngl_images);
			// The grid shows urlImage, which getImageOSSUrl builds from the same images string.
			nineGridView.setAdapter(new NineGridViewClickAdapter(context, item.urlImage));
		}
	}

	/**
	 * Reacts only to a ParamEvent whose type name equals RepairTO's class name. A null payload
	 * reloads page 0 from the server, and a record is put at the top of the list with no request.
	 */
	@Subscribe
	public void onEventMainThread(ParamEvent event) {
		String typeName = event.getTypeName();
		if(!TextUtils.isEmpty(typeName) && typeName.equals(RepairTO.class.getName())){
			RepairTO repairTO = (RepairTO) event.getParam();
			if(repairTO == null){
				opType = 0;
				curPage = 0;
				getUrl();
			}else{
				mDatas.add(0, repairTO);
				mAdapter.notifyDataSetChanged();
				mRecyclerView.refreshComplete();
			}
		}
	}


	/**
	 * Saves mDatas to disk under the key initView reads, so the next visit can show it before the
	 * server replies.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		CacheManager.saveObject(this, mDatas, "Mine_RepairList");

	}


}
