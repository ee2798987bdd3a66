/*
 * Shows the paged comment list of one feed item and lets the user post, reply to and delete
 * comments. Every network step goes through mHandler. getUrl builds the list address from the feed
 * id and curPage and sends CMD_GET_COMMENT. That request's callback stores the page in temp,
 * rewrites its image addresses with an STSEntity, and sends CMD_GET_IMAGEURL, which copies temp
 * into mDatas. opType, set before each load, decides whether a page replaces, prefixes or extends
 * the list, and which XRecyclerView completion call ends it. curPosition and deletePosition carry
 * the tapped row from the click listeners to the publish and delete messages.
 */
package com.zaltarex.ui.Common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.CommentTO;
import com.zaltarex.bean.DeletFeedCommentTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentFeedComment extends Fragment {
	/**
	 * Argument keys under which newInstance stores the feed type and id, and from which onCreate
	 * reads them back.
	 */
	private static final String ARG_PARAM1 = "FeedType";
	private static final String ARG_PARAM2 = "FeedID";

	private int mFeedType;
	private int mFeedID;
	private static long newestTime;
	private static long finallyTime;

	@BindView(R.id.fragment_feed_comment_list)
	XRecyclerView mRecyclerView;

	@BindView(R.id.comment_content)
	EditText comment_content;

	@BindView(R.id.comment_send)
	Button comment_send;

	/**
	 * Page number put into the list address. A refresh or the initial load resets it to 0 and each
	 * load-more adds one, so the first load-more after a refresh asks for page 1.
	 */
	private int curPage = 1;
	private ArrayList<CommentTO> mDatas = new ArrayList<>();
	/**
	 * Selects how a fetched page is applied: 0 replaces mDatas, 1 inserts it at the front, and 2
	 * merges it in through CommUtility.mergeList. The failure paths also branch on it.
	 */
	private int opType;
	public static final int CMD_GET_COMMENT = 1;
	public static final int CMD_DELETE_COMMENT = 2;
	public static final int CMD_PUBLISH_COMMENT = 3;
	private CommonAdapter<CommentTO> mAdapter;
	private String urlString;
	private String urlHead = "";
	/**
	 * Page received by the last CMD_GET_COMMENT request, held between the network callbacks and
	 * the CMD_GET_IMAGEURL message that copies it into mDatas.
	 */
	private ArrayList<CommentTO> temp;
	/**
	 * Adapter position of the last tapped comment, or -1 when none was tapped. Publishing turns
	 * position p into the reply target mDatas.get(p - 1), and -1 gives replyId 0.
	 */
	private Integer curPosition = -1;
	/**
	 * Adapter position of the row whose delete was confirmed; the delete callback removes mDatas
	 * index deletePosition - 1.
	 */
	private Integer deletePosition = -1;

	private View rootView;

	/**
	 * The send button and the root layout both route here. An empty trimmed text shows a prompt
	 * and sends nothing; otherwise the keyboard is hidden and CMD_PUBLISH_COMMENT is queued, and
	 * its handler reads the text field again.
	 */
	@OnClick({ R.id.comment_send, R.id.feed_comment_rl_main})
	public void OnClick(View v){
		switch (v.getId()){
			case R.id.comment_send:
				String content = comment_content.getText().toString().trim();
				if (content.length() < 1) {
					CommUtility.ShowMsgShort(getActivity(), "请输入评论内容");
					break;
				}
				KeyboardUtils.hideSoftInput(getActivity());
				mHandler.sendEmptyMessage(CMD_PUBLISH_COMMENT);

				break;
			case R.id.feed_comment_rl_main:
				KeyboardUtils.hideSoftInput(getActivity());
				break;
			default:
				break;
		}
	}

	/**
	 * Enables the send button and colours it blue once the field has text. This method never
	 * disables it, so clearing the text leaves the button enabled.
	 */
	@OnTextChanged(R.id.comment_content)
	public void OnTextChanged(CharSequence s, int start, int before, int count){
		if (!TextUtils.isEmpty(comment_content.getText())){
			comment_send.setTextColor(Color.BLUE);
			comment_send.setEnabled(true);
		}
	}

	/**
	 * Set when onCreateView reuses the cached rootView, so that onViewCreated skips the list setup
	 * and the first load the second time round.
	 */
	private boolean isInited = false;
	public final int CMD_GET_IMAGEURL = 4;
	public FragmentFeedComment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Feed type.
	 * @param param2 Feed id.
	 * @return A new instance of fragment FragmentFeedComment.
	 */
	public static FragmentFeedComment newInstance(int param1, int param2) {
		FragmentFeedComment fragment = new FragmentFeedComment();
		Bundle args = new Bundle();
		args.putInt(ARG_PARAM1, param1);
		args.putInt(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mFeedType = getArguments().getInt(ARG_PARAM1);
			mFeedID = getArguments().getInt(ARG_PARAM2);
			initParam(mFeedType);

		}

	}

	/**
	 * Feed types 14, 15, 16, 45, 1 and 21 all get the same /sns/feed/ prefix. For any other type
	 * urlHead keeps its initial value.
	 */
	private void initParam(int param) {
		switch (param) {
			case 14:
				urlHead = Constants.JSON_SERVICE_URL + "/sns/feed/";
				break;
			case 15:
				urlHead = Constants.JSON_SERVICE_URL + "/sns/feed/";
				break;
			case 16:
				urlHead = Constants.JSON_SERVICE_URL + "/sns/feed/";
				break;
			case 45:
				urlHead = Constants.JSON_SERVICE_URL + "/sns/feed/";
				break;
			case 1:
				urlHead = Constants.JSON_SERVICE_URL + "/sns/feed/";
				break;
			case 21:
				urlHead = Constants.JSON_SERVICE_URL + "/sns/feed/";
				break;
			default:
				break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if(rootView == null){
			// The view is inflated and bound only once and then kept in rootView, so the bound
			// fields survive a view re-creation. On reuse, only isInited is set.
			rootView = inflater.inflate(R.layout.fragment_feed_comment, container, false);
			ButterKnife.bind(this, rootView);
		} else {
			isInited = true;
		}
		//缓存的rootView需要判断是否已经被加到父布局
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view can have only one parent, and adding a view that still has one throws. A reused
		// rootView is therefore detached from its old container before it is returned.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Setup runs only for a freshly inflated view, so a reused view keeps its adapter,
		// listeners and loaded rows without a second initial load.
		if (!isInited) {
			comment_send.setEnabled(false);
			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			mRecyclerView.setLayoutManager(layoutManager);

			// 设置下拉刷新和上拉加载风格
			mRecyclerView.setRefreshProgressStyle(-1);
			mRecyclerView.setLoadingMoreProgressStyle(7);

			mAdapter = new CommonAdapter<CommentTO>(getActivity(), R.layout.item_feed_comment, mDatas) {
				@Override
				protected void convert(ViewHolder holder, CommentTO item, int position) {
					convertView(mContext, holder, item, position);
				}
			};

			mRecyclerView.setAdapter(mAdapter);

			mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
				@Override
				public void onRefresh() {
					// Pull-to-refresh restarts at page 0 with opType 0, so the fetched page
					// replaces the list.
					opType = 0;
					curPage = 0;
					getUrl();
				}

				@Override
				public void onLoadMore() {
					// Load-more advances the page before the address is built. With opType 2 the
					// page is merged into the existing rows.
					opType = 2;
					curPage++;
					getUrl();
				}
			});

			mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(final View view, RecyclerView.ViewHolder holder, final int position) {
					// The row flashes gray and is set back to white after 300 ms through mHandler.
					view.setBackgroundColor(Color.GRAY);//GRAY
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// 把背景色变回来
							view.setBackgroundColor(Color.WHITE);//WHITE

						}
					}, 300);

					// Remembers the tapped row for the next publish. position - 1 turns the
					// adapter position into the mDatas index, so position 1 addresses the first
					// comment, whose nickname goes into the reply hint.
					curPosition = position;
					comment_content.setHint("回复" + mDatas.get(position - 1).nickName);
				}

				@Override
				public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
					return false;
				}
			});
			// The initial load works like a pull-to-refresh: page 0, replacing any rows.
			opType = 0;
			curPage = 0;
			getUrl();


		}  // end if
	}

	/**
	 * A Handler created without a Looper binds to the looper of the thread that constructs the
	 * fragment. Every command below and the delayed row flash run on that looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case CMD_GET_COMMENT:

					// Requests the page at the current urlString with the user token. The
					// TypeToken tells DataManager to parse the body as a List of CommentTO, which
					// onSuccess then casts to ArrayList.
					DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token, new TypeToken<List<CommentTO>>() {
					}.getType(), new DataManager.Callback() {
						@Override
						public void onSuccess(Object result) {
							temp = (ArrayList<CommentTO>) result;
							// Image addresses need an STSEntity, so a second request runs before
							// the page reaches the list. CMD_GET_IMAGEURL is sent only after
							// getImageOSSUrl has rewritten temp.
							DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
								@Override
								public void onSuccess(STSEntity stsEntity) {
									//处理feed图片
									temp = CommUtility.getImageOSSUrl(getActivity(), stsEntity, temp);
									mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
								}

								@Override
								public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
									Log.e("FragmentFeedComment", returnStatusResultEntity.msg);
									// Ends whichever spinner opType started, so the list does not
									// stay in its loading state. The fetched page is dropped.
									switch (opType) {
										case 2://上拉加载
											mRecyclerView.loadMoreComplete();
											break;
										default:
											mRecyclerView.refreshComplete();
											break;
									}
								}
							});
						}

						@Override
						public void onFailure(ReturnStatusResultEntity error) {
							// HTTP 204 means the page has no content. A refresh empties the list,
							// a load-more marks the list as having no more pages, and opType 1
							// does nothing.
							if (error.httpCode == 204){
								switch (opType) {
									case 0://下拉刷新
										if (mDatas.size() > 0) {
											mDatas.clear();
											mAdapter.notifyDataSetChanged();
										}

										mRecyclerView.refreshComplete();
										break;
									case 2://上拉加载
										mRecyclerView.setIsnomore(true);
										mAdapter.notifyDataSetChanged();
										break;
									default:
										break;
								}
							} else {
								// Other errors end the spinner the same way but keep the current
								// rows, then show the server message.
								switch (opType) {
									case 0://下拉刷新
										mRecyclerView.refreshComplete();
										break;
									case 2://上拉加载
										mRecyclerView.setIsnomore(true);
										mAdapter.notifyDataSetChanged();
										break;
									default:
										break;
								}
								CommUtility.ShowMsgShort(getContext(), error.msg);
							}

						}
					});
					break;
				case 	CMD_GET_IMAGEURL:

					// Applies temp according to opType. For opType 1 the loop walks temp backwards
					// and inserts each item at index 0, so temp [a, b] placed before list [c]
					// gives [a, b, c], keeping temp's order.
					int recordNum = temp.size();
					switch (opType) {
						case 0://下拉刷新
							mDatas.clear();
							for (int i = 0; i < recordNum; i++) {
								mDatas.add(temp.get(i));
							}
							mAdapter.notifyDataSetChanged();
							mRecyclerView.refreshComplete();
							break;
						case 1:
							for (int i = recordNum - 1; i >= 0; i--) {
								mDatas.add(0, temp.get(i));
							}
							mAdapter.notifyDataSetChanged();
							mRecyclerView.refreshComplete();
							break;
						case 2://上拉加载
							// The result of mergeList is assigned back to mDatas, so later reads
							// of mDatas see the merged list.
							mDatas = CommUtility.mergeList(mDatas, temp);
							mAdapter.notifyDataSetChanged();
							mRecyclerView.loadMoreComplete();
							break;
						default:
							break;
					}
					break;
				case CMD_DELETE_COMMENT: {
					int id = msg.arg1;
					// Example: id 42 gives JSON_SERVICE_URL + "/user/feed/comment/42/delete".
					String urlString = Constants.JSON_SERVICE_URL + "/user/feed/comment/" + String.valueOf(id) + "/delete";
					// The local urlString declared above shadows the field, so the list address
					// built by getUrl stays unchanged. The comment id comes from arg1, which the
					// confirm button in convertView sets.
					DataManager.getInst().deleteHttpRequestJsonClass(urlString, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
						@Override
						public void onSuccess(Object result) {
							CommUtility.ShowMsgShort(getActivity(), "删除成功");
							// After the server confirms, an event is posted on the default
							// EventBus and the row at deletePosition - 1 is removed locally,
							// without reloading the list.
							EventBus.getDefault().post(new ParamEvent<DeletFeedCommentTO>(new DeletFeedCommentTO()));
							mDatas.remove(deletePosition - 1);
							mAdapter.notifyDataSetChanged();
							mRecyclerView.refreshComplete();
						}

						@Override
						public void onFailure(ReturnStatusResultEntity error) {
							CommUtility.ShowMsgShort(getActivity(), error.msg);
						}
					});
					break;
				}
				case CMD_PUBLISH_COMMENT:
					// The text is read again from the field, since OnClick only checked it. The
					// new comment is filled from the logged-in user in DataManager.userEntity.
					String content = comment_content.getText().toString().trim();
					CommentTO comment = new CommentTO();
					comment.feedId = mFeedID;
					// With curPosition still -1 (nothing tapped), replyId is 0. With curPosition
					// 3, it is the userId of mDatas index 2.
					if (curPosition - 1 < 0)
						comment.replyId = 0;
					else
						comment.replyId = mDatas.get(curPosition - 1).userId;
					comment.avatar = DataManager.userEntity.avatar;
					comment.text = content;
					comment.nickName = DataManager.userEntity.nickname;
					comment.publishTime = System.currentTimeMillis();
					comment.userId = DataManager.userEntity.id;

					// This assigns the field urlString. The reload after success calls getUrl,
					// which rebuilds the list address first.
					urlString = Constants.JSON_SERVICE_URL + "/user/feed/comment";
					DataManager.getInst().postHttpRequestJsonClass(urlString, DataManager.userEntity.token, comment, ResultEntity.class, new DataManager.Callback() {
						@Override
						public void onSuccess(Object result) {
							ResultEntity resultEntity = (ResultEntity) result;
							// Only code 0 clears the input and reloads from page 0 with opType 0,
							// so the new comment appears through a full refresh rather than a
							// local insert.
							switch (resultEntity.code) {
								case  0 : {//success
									CommUtility.ShowMsgShort(getActivity(), getResources().getString(R.string.add_feed_comment_success));
									comment_content.setText("");
									opType = 0;
									curPage = 0;
									getUrl();
								}
								break;
								default:
									break;
							}
							// Every response, whatever its code, is wrapped in a Model and handed
							// to CommUtility.dealResult.
							Model<ResultEntity> model = new Model<ResultEntity>();
							model.errCode = resultEntity.code;
							model.errMsg = resultEntity.message;
							model.data = resultEntity;
							CommUtility.dealResult(getActivity(), model);
						}

						@Override
						public void onFailure(ReturnStatusResultEntity error) {
							CommUtility.ShowMsgShort(getActivity(), error.msg);
						}
					});
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 地址设置
	 */
	private void getUrl() {
		// Example: feed id 7 at page 2 gives urlHead + "7/comment/list/2/10", with 10 as the fixed
		// last segment. The address is kept in the field because the CMD_GET_COMMENT handler reads
		// it from there.
		urlString = urlHead + String.valueOf(mFeedID) + "/comment/list/" + String.valueOf(curPage);
		urlString += "/10";
		mHandler.sendEmptyMessage(CMD_GET_COMMENT);

	}

	/**
	 * Binds one comment row. The SparseBooleanArray is new on each call, so ExpandableTextView
	 * gets no saved expanded state from one bind to the next.
	 */
	private void convertView(Context context, ViewHolder holder, CommentTO item, final int position) {
		final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();
		// The delete control gets a listener only when the comment belongs to the logged-in user.
		// Confirming stores the row position and sends CMD_DELETE_COMMENT with the comment id in
		// arg1.
		if (item.userId == DataManager.userEntity.id) {
			LinearLayout linearLayout = holder.getView(R.id.feed_common_delete);
			linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("删除该评论");

					builder.setPositiveButton("是",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									deletePosition = position;
									Message msg = Message.obtain();
									msg.what = CMD_DELETE_COMMENT;
									msg.arg1 = item.id;
									mHandler.sendMessage(msg);
								}
							});

					builder.setNegativeButton("否",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			});
		}
		// A non-empty avatar field leads to loading avatarUrl with the shared default options;
		// otherwise the app drawable is shown.
		if (!TextUtils.isEmpty(item.avatar)) {
			ImageLoader.getInstance().displayImage(
					item.avatarUrl,
					(ImageView) holder.getView(R.id.feed_common_iv_headimg), CommUtility.defaultOptions);
		}else {
			holder.setImageResource(R.id.feed_common_iv_headimg, R.drawable.app);
		}
		if (!TextUtils.isEmpty(item.nickName)) {
			holder.setText(R.id.feed_common_tv_name, item.nickName);
		}
		// The room text first gets a fixed default, which item.house replaces when it is
		// non-empty.
		holder.setText(R.id.feed_common_tv_room, "10-10-3212");
		if (!TextUtils.isEmpty(item.house)) {
			holder.setText(R.id.feed_common_tv_room, item.house);
		}
		// A publishTime of 0 or less leaves the date view unchanged.
		if (item.publishTime > 0) {
			holder.setText(R.id.feed_common_tv_publishdate, CommUtility.getDateTimeBefor(item.publishTime));
		}

		String content = item.text;
		// replyId is an Integer, so null is checked before the comparison. A positive id prefixes
		// the text with the reply marker and replynickName.
		if ((item.replyId != null) && (item.replyId > 0)) {
			content = "回复" + item.replynickName + ":" + content;
		}
		// The expandable text is set only when item.text is non-empty.
		if (!TextUtils.isEmpty(item.text)) {
            ExpandableTextView expandableTextView = holder.getView(R.id.expand_text_view);
            expandableTextView.setText(content, mCollapsedStatus, position);
		}

	}

}
