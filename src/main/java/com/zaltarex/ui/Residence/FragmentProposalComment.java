/*
 * Shows the comments on one proposal item, whose id arrives in the fragment arguments, and lets
 * the user post, reply to, delete and like them. Every network step is started from mHandler:
 * getUrl builds the list URL and posts CMD_GET_PROPOSAL_COMMENT, and a loaded page waits in temp
 * until the OSS step finishes. CMD_GET_IMAGEURL then merges it into mDatas according to opType.
 * Publishing and deleting reload the list with opType 0 and post an EventBus event. A like tap
 * updates the row at once, queues its adapter position in posList and sends a like or cancel
 * request; dealLikes takes the oldest queued position to keep or undo that change.
 */
package com.zaltarex.ui.Residence;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.NameLengthFilter;
import com.zaltarex.bean.AddProposalTO;
import com.zaltarex.bean.CommentLikeTO;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ProposalCommentTO;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The inflated rootView is kept across onCreateView calls so the bound views are reused, and
 * isInited then skips the one-time setup in onViewCreated.
 */
public class FragmentProposalComment extends Fragment {

    /**
     * Key under which newInstance stores the proposal item id and onCreate reads it back into
     * mParam1.
     */
    private static final String ARG_PARAM1 = "proposalItemID";
    /**
     * Each CMD value is a msg.what code handled by one case of mHandler.handleMessage;
     * CMD_GET_IMAGEURL is sent only from inside the list-loading flow, after the OSS step, not by
     * a user action.
     */
    public static final int CMD_GET_PROPOSAL_COMMENT = 1;
    public static final int CMD_LIKE_PROPOSAL_COMMENT = 2;
    public static final int CMD_CANCELLIKE_PROPOSAL_COMMENT = 3;
    public static final int CMD_PUBLISH_COMMENT = 4;
    public final int CMD_DELETE_PROPOSAL_COMMENT = 6;
    public final int CMD_GET_IMAGEURL = 5;

    /**
     * Proposal item id, used in the list URL and as proposalItemId of each posted comment; it
     * stays null when the fragment has no arguments.
     */
    private Integer mParam1;

    @BindView(R.id.residence_proposal_comment_list)
    XRecyclerView mRecyclerView;
    @BindView(R.id.comment_content)
    EditText comment_content;
    @BindView(R.id.comment_send)
    Button comment_send;
    private CommonAdapter<ProposalCommentTO> mAdapter;
    // 0: initial load, 1: pull-to-refresh, 2: load more
    private int opType;
    /**
     * Holds the latest page from the list request between the network callback and the
     * CMD_GET_IMAGEURL case; each load replaces it rather than adding to it.
     */
    private ArrayList<ProposalCommentTO> temp;
    private Unbinder unbinder;
    /**
     * Shared by the list, publish and delete cases; each sets it just before its own request, and
     * getUrl rewrites it to the list URL before every reload.
     */
    private String urlString;
    private String urlHead = Constants.JSON_SERVICE_URL + "/sns/proposal/";
    /**
     * Set only when onCreateView finds rootView already built, so the list setup in onViewCreated
     * runs once per fragment instance.
     */
    private boolean isInited = false;
    /**
     * Backs the adapter by reference; a row's adapter position is one more than its index here,
     * which is why the click and like code subtract one.
     */
    private ArrayList<ProposalCommentTO> mDatas = new ArrayList<>();
    /**
     * Adapter positions of like or cancel-like requests still waiting for a reply, in the order
     * they were sent; dealLikes always consumes the first entry, and a position already queued
     * blocks another tap on that row.
     */
    private List<Integer> posList = new ArrayList<>();
    private SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();
    private ProgressDialog progressDialog;
    private View rootView;
    /**
     * Row the user last tapped: its userId becomes the replyId of the next posted comment, and the
     * like failure paths pass it to dealLikes, which reads its totalLikes only for types 1 and 3.
     */
    private ProposalCommentTO curProposalCommentTO;
    private static long newestTime;
    private static long finallyTime;

    /**
     * A tap on the background only hides the keyboard. Send rejects text that is blank after
     * trimming and proposals whose status is 0, each with a short message; otherwise it hides the
     * keyboard and leaves the request to the CMD_PUBLISH_COMMENT case.
     */
    @OnClick({R.id.proposal_comment_rl_main, R.id.comment_send})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.proposal_comment_rl_main:
                KeyboardUtils.hideSoftInput(getActivity());
                break;
            case R.id.comment_send:
                String content = comment_content.getText().toString().trim();
                if (content.length() < 1) {
                    CommUtility.ShowMsgShort(getActivity(), "请输入评论内容");
                    return;
                }
                // DataManager.curProposalTO is shared static state set outside this class; a
                // status of 0 stops the comment before any request is made.
                if (DataManager.curProposalTO.status == 0) {
                    CommUtility.ShowMsgShort(getActivity(), "此提案正在审核中，无法发表评论");
                    return;
                } else {
                    KeyboardUtils.hideSoftInput(getActivity());
                }
                mHandler.sendEmptyMessage(CMD_PUBLISH_COMMENT);
                break;
        }
    }

    /**
     * Turns the send button on once the field holds text; it starts disabled in onViewCreated and
     * CMD_PUBLISH_COMMENT disables it while a post is pending.
     */
    @OnTextChanged(value = R.id.comment_content, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void OnTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(comment_content.getText())) {
            comment_send.setEnabled(true);
        }
    }

    /**
     * Storing the id in the arguments Bundle lets it survive when the framework re-creates the
     * fragment; putInt unboxes param1, so a null argument throws here.
     */
    public static FragmentProposalComment newInstance(Integer param1) {
        FragmentProposalComment fragment = new FragmentProposalComment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentProposalComment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
        }
        // Keeps the soft keyboard hidden when the window first shows, so the comment field does
        // not open it on entry.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First call inflates and binds the layout; later calls reuse the same view tree and flag
        // isInited so setup is not repeated on it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_proposal_comment, container, false);
            unbinder = ButterKnife.bind(this, rootView);
        } else {
            isInited = true;
        }
        // 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the setup once; on a later view creation the adapter, filters and listeners set
        // here are still attached to the reused views.
        if (!isInited) {
            comment_send.setEnabled(false);
            // Input passes through NameLengthFilter with a limit argument of 200, applied as the
            // user types.
            InputFilter[] filters = {new NameLengthFilter(getActivity(), 200)};
            comment_content.setFilters(filters);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setRefreshProgressStyle(22);
            mRecyclerView.setLoadingMoreProgressStyle(7);
            mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
            // Every row is bound through convertView; the adapter holds mDatas by reference, so
            // in-place changes to that list appear after notifyDataSetChanged.
            mAdapter = new CommonAdapter<ProposalCommentTO>(getActivity(), R.layout.item_residence_proposal_comment, mDatas) {
                @Override
                protected void convert(ViewHolder holder, ProposalCommentTO item, int position) {
                    convertView(mContext, holder, item, position);
                }
            };
            mRecyclerView.setAdapter(mAdapter);
            // Pull-to-refresh is off; loads go through getUrl, whose callers set opType to 0
            // first.
            mRecyclerView.setPullRefreshEnabled(false);
            mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final View view, RecyclerView.ViewHolder holder, int position) {
                    // The gray flash lasts 300 ms as touch feedback; the reset is posted on
                    // mHandler, so it runs on the same thread that set the gray.
                    view.setBackgroundColor(Color.GRAY);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setBackgroundColor(Color.WHITE);
                        }
                    }, 300);
                    // position counts the list's header row, so mDatas index is position - 1; the
                    // tapped row becomes the reply target and the hint names its author.
                    curProposalCommentTO = mDatas.get(position - 1);
                    comment_content.setHint("回复" + curProposalCommentTO.nickName);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returning false leaves long presses unhandled by this listener.
                    return false;
                }
            });
            opType = 0;
            getUrl();
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that builds the fragment, and every case below runs there in message order.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CMD_GET_PROPOSAL_COMMENT:
                    // Requests the comment page; the TypeToken makes the callback receive a List
                    // of ProposalCommentTO, cast to ArrayList when it arrives.
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token, new TypeToken<List<ProposalCommentTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            temp = (ArrayList<ProposalCommentTO>) o;
                            // There are two steps. The list arrives first, then OSS credentials
                            // are fetched so that CommUtility.getImageOSSUrl can fill in image
                            // URLs. The list is applied only after that step, through
                            // CMD_GET_IMAGEURL. If the OSS call fails, the error is shown and the
                            // list is applied without image URLs.
                            DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                                @Override
                                public void onSuccess(STSEntity o) {
                                    temp = CommUtility.getImageOSSUrl(getActivity(), o, temp);
                                    mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
                                    Log.e("FragmentProposalComment", returnStatusResultEntity.msg);
                                    CommUtility.ShowMsgShort(getActivity(), returnStatusResultEntity.msg);
                                    mHandler.sendEmptyMessage(CMD_GET_IMAGEURL);
                                }
                            });
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // HTTP 204 means an empty result. For the initial load, existing rows
                            // are cleared: after deleting the only comment, the reload returns 204
                            // and the list becomes empty instead of keeping the deleted row.
                            if (error.httpCode == 204) {
                                switch (opType) {
                                    case 0:
                                        if (mDatas.size() > 0) {
                                            mDatas.clear();
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        mRecyclerView.refreshComplete();
                                        break;
                                    // For load-more, an empty page marks the end of the list.
                                    case 2:
                                        mRecyclerView.setIsnomore(true);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    default:
                                        mRecyclerView.refreshComplete();
                                        break;
                                }
                            } else {
                                // Any other failure keeps the rows already shown, stops the
                                // spinner for the current mode and shows the server message.
                                switch (opType) {
                                    case 0:
                                        mRecyclerView.refreshComplete();
                                        break;
                                    case 2:
                                        mRecyclerView.setIsnomore(true);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                }
                                CommUtility.ShowMsgShort(getContext(), error.msg);
                            }
                        }
                    });
                    break;
                case CMD_GET_IMAGEURL:
                    // Applies temp by opType: 0 replaces every row, 1 puts the page in front of
                    // existing rows, and 2 appends through CommUtility.mergeList, whose result
                    // replaces mDatas.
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
                            // Walking temp backwards while inserting at index 0 keeps its order:
                            // with temp [a, b, c] the inserts go c, then b, then a, giving a, b, c
                            // before the old rows.
                            for (int i = recordNum - 1; i >= 0; i--) {
                                mDatas.add(0, temp.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        case 2:
                            mDatas = CommUtility.mergeList(mDatas, temp);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                            break;
                    }
                    break;
                // msg.arg1 carries the comment id set by the like tap in convertView. errCode 0
                // keeps the optimistic change using the server's copy of the comment (type 1); any
                // other result or a failure undoes it (type 2).
                case CMD_LIKE_PROPOSAL_COMMENT:
                    int id = msg.arg1;
                    // Endpoint is the comment id followed by /like, for example
                    // /user/proposal/comment/15/like for id 15.
                    String likeUrlString = Constants.JSON_SERVICE_URL + "/user/proposal/comment/" + String.valueOf(id) + "/like";
                    DataManager.getInst().getHttpRequestJsonType(likeUrlString, DataManager.userEntity.token, new TypeToken<Model<ProposalCommentTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            Model<ProposalCommentTO> model = (Model<ProposalCommentTO>) o;
                            switch (model.errCode) {
                                case 0:
                                    dealLikes(model.data, 1);
                                    break;
                                default:
                                    dealLikes(curProposalCommentTO, 2);
                                    CommUtility.dealResult(getActivity(), model);
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            dealLikes(curProposalCommentTO, 2);
                            CommUtility.ShowMsgShort(getActivity(), error.msg);
                        }
                    });
                    break;
                case CMD_CANCELLIKE_PROPOSAL_COMMENT:
                    // id and likeUrlString reuse the locals declared in the like case, since all
                    // cases of one switch share a single scope; success maps to type 3 and failure
                    // to type 4.
                    id = msg.arg1;
                    likeUrlString = Constants.JSON_SERVICE_URL + "/user/proposal/comment/" + String.valueOf(id) + "/cancelLike";
                    DataManager.getInst().getHttpRequestJsonType(likeUrlString, DataManager.userEntity.token, new TypeToken<Model<ProposalCommentTO>>() {
                    }.getType(), new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            Model<ProposalCommentTO> model = (Model<ProposalCommentTO>) o;
                            switch (model.errCode) {
                                case 0:
                                    dealLikes(model.data, 3);
                                    break;
                                default:
                                    dealLikes(curProposalCommentTO, 4);
                                    CommUtility.dealResult(getActivity(), model);
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            dealLikes(curProposalCommentTO, 4);
                            CommUtility.ShowMsgShort(getActivity(), error.msg);
                        }
                    });
                    break;
                case CMD_PUBLISH_COMMENT:
                    // The progress dialog and the disabled send button block a second post until
                    // one of the two callbacks closes the dialog and enables the button again.
                    progressDialog = CommUtility.openProgressDialog(getActivity(), progressDialog, getResources().getString(R.string.add_comment));
                    comment_send.setEnabled(false);
                    String content = comment_content.getText().toString().trim();
                    ProposalCommentTO proposalCommentTO = new ProposalCommentTO();
                    proposalCommentTO.proposalItemId = mParam1;
                    // replyId 0 marks a top-level comment; otherwise it is the userId of the
                    // tapped row's author, and convertView shows the reply prefix only when
                    // replyId is above 0.
                    if (curProposalCommentTO == null) {
                        proposalCommentTO.replyId = 0;
                    } else {
                        proposalCommentTO.replyId = curProposalCommentTO.userId;
                    }
                    // Copies display fields from the signed-in user so the posted comment carries
                    // avatar, room, nickname and id; only non-empty values overwrite the new
                    // object's defaults.
                    if (DataManager.userEntity != null) {
                        if (!TextUtils.isEmpty(DataManager.userEntity.avatar)) {
                            proposalCommentTO.avatar = DataManager.userEntity.avatar;
                        }
                        HouseTO houseTO = CommUtility.getDefaultHoustTO(DataManager.userEntity.houses);
                        if (houseTO != null) {
                            proposalCommentTO.house = houseTO.room;
                        }
                        if (!TextUtils.isEmpty(DataManager.userEntity.nickname)) {
                            proposalCommentTO.nickName = DataManager.userEntity.nickname;
                        }
                        proposalCommentTO.userId = DataManager.userEntity.id;
                    }
                    proposalCommentTO.text = content;
                    // publishTime is the device clock in milliseconds, the same unit convertView
                    // formats with getDateFormatLong.
                    proposalCommentTO.publishTime = System.currentTimeMillis();
                    urlString = Constants.JSON_SERVICE_URL + "/user/proposal/comment";
                    DataManager.getInst().postHttpRequestJsonClass(urlString, DataManager.userEntity.token, proposalCommentTO, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            ResultEntity resultEntity = (ResultEntity) o;
                            CommUtility.closeProgressDialog(progressDialog);
                            comment_send.setEnabled(true);
                            // Code 0 clears the field, notifies EventBus subscribers and reloads
                            // from the first page; other codes leave the text in place for another
                            // try.
                            switch (resultEntity.code) {
                                case 0:
                                    CommUtility.ShowMsgShort(getActivity(), "评论成功");
                                    KeyboardUtils.hideSoftInput(getActivity());

                                    // Posts a new AddProposalTO wrapped in ParamEvent to the
                                    // default EventBus so other subscribers can react to the
                                    // change in comments.
                                    EventBus.getDefault().post(new ParamEvent<>(new AddProposalTO()));

                                    comment_content.setText("");
                                    opType = 0;
                                    getUrl();
                                    break;
                                default:
                                    break;
                            }
                            // Wraps the ResultEntity in a Model so CommUtility.dealResult handles
                            // every code, success included, the same way as the Model replies in
                            // the like cases.
                            Model<ResultEntity> model = new Model<>();
                            model.errCode = resultEntity.code;
                            model.errMsg = resultEntity.message;
                            model.data = resultEntity;
                            CommUtility.dealResult(getActivity(), model);
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.closeProgressDialog(progressDialog);
                            comment_send.setEnabled(true);
                            CommUtility.ShowMsgShort(getActivity(), error.msg);
                        }
                    });
                    break;
                case CMD_DELETE_PROPOSAL_COMMENT:
                    // msg.arg1 is the comment id set by the delete dialog's confirm button; the
                    // endpoint appends /delete to it.
                    urlString = Constants.JSON_SERVICE_URL + "/user/proposal/comment/" + String.valueOf(msg.arg1) + "/delete";
                    DataManager.getInst().deleteHttpRequestJsonClass(urlString, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            ResultEntity resultEntity = (ResultEntity) o;
                            switch (resultEntity.code) {
                                case 0:
                                    CommUtility.ShowMsgShort(getActivity(), "评论删除成功");

                                    EventBus.getDefault().post(new ParamEvent<>(new AddProposalTO()));

                                    // On success the field is cleared as well, dropping any draft
                                    // or reply text before the list reloads from the first page.
                                    comment_content.setText("");
                                    opType = 0;
                                    getUrl();
                                    break;
                                default:
                                    break;
                            }
                            Model<ResultEntity> model = new Model<>();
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
            }
        }
    };

    /**
     * Builds the list URL from urlHead and the item id, for example urlHead + "42/comment/list"
     * for id 42; callers must set opType before calling, since CMD_GET_IMAGEURL reads it when the
     * page arrives.
     */
    private void getUrl() {
        urlString = urlHead + mParam1 + "/comment/list";
        mHandler.sendEmptyMessage(CMD_GET_PROPOSAL_COMMENT);
    }

    /**
     * type 1 is like accepted, 2 like failed, 3 cancel accepted, 4 cancel failed. The first
     * posList entry picks the row, as adapter position 3 maps to mDatas index 2. Accepted types
     * copy the server's totalLikes and add or remove the user's entry locally so isLike is right
     * on the next bind; failed types restore the icon. A row that has scrolled off screen has no
     * ViewHolder, so only its data is updated.
     */
    private void dealLikes(ProposalCommentTO proposalCommentTO, int type) {
        if (posList.size() > 0) {
            ProposalCommentTO t = mDatas.get(posList.get(0) - 1);
            if (type == 1 || type == 3) {
                t.totalLikes = proposalCommentTO.totalLikes;
            }
            ViewHolder viewHolder = (ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(posList.get(0));
            switch (type) {
                case 1:
                    // An entry holding just the user's id is enough, since isLike compares only
                    // userId values.
                    CommentLikeTO likeTO = new CommentLikeTO();
                    likeTO.userId = DataManager.userEntity.id;
                    t.commentLikes.add(likeTO);
                    mDatas.set(posList.get(0) - 1, t);
                    break;
                case 2:
                    if (viewHolder != null) {
                        viewHolder.setImageResource(R.id.proposal_comment_list_iv_support, R.drawable.support_normal);
                    }
                    break;
                case 3:
                    int likeNum = t.commentLikes.size();
                    for (int i = 0; i < likeNum; i++) {
                        // userId is compared by reference and, when not null, with equals, so
                        // equal ids held in separate objects still match; only the first matching
                        // entry is removed.
                        if (t.commentLikes.get(i).userId == DataManager.userEntity.id
                                || (t.commentLikes.get(i).userId != null && t.commentLikes.get(i).userId.equals(DataManager.userEntity.id))) {
                            t.commentLikes.remove(i);
                            break;
                        }
                    }
                    mDatas.set(posList.get(0) - 1, t);
                    break;
                case 4:
                    if (viewHolder != null) {
                        viewHolder.setImageResource(R.id.proposal_comment_list_iv_support, R.drawable.support_highlight);
                    }
                    break;
            }

            // On failure, the row keeps its stored total, so the count shown goes back to it,
            // undoing the optimistic +1 or -1 made at click time.
            if (viewHolder != null) {
                viewHolder.setText(R.id.proposal_comment_list_tv_supportnum, String.valueOf(t.totalLikes));
            }
            // Drops the handled position so the next reply is paired with the next queued tap and
            // the row accepts taps again.
            posList.remove(0);
        }
    }

    private void dealLikes(ProposalCommentTO proposalCommentTO) {
        if (posList.size() > 0) {
            ProposalCommentTO t = mDatas.get(posList.get(0) - 1);
            t.totalLikes = proposalCommentTO.totalLikes;
            t.commentLikes = proposalCommentTO.commentLikes;
            mDatas.set(posList.get(0) - 1, t);
            ViewHolder viewHolder = (ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(posList.get(0));
            if (!isLike(proposalCommentTO)) {
                viewHolder.setImageResource(R.id.proposal_comment_list_iv_support, R.drawable.support_highlight);
            } else {
                viewHolder.setImageResource(R.id.proposal_comment_list_iv_support, R.drawable.support_normal);
            }
            viewHolder.setText(R.id.proposal_comment_list_tv_supportnum, String.valueOf(proposalCommentTO.totalLikes));
            posList.remove(0);
        }
    }

    /**
     * Binds one row from item. position is the adapter position, used both as the key into
     * mCollapsedStatus and as the value queued in posList on a like tap.
     */
    private void convertView(final Context context, final ViewHolder holder, final ProposalCommentTO item, final int position) {
        // The expanded or collapsed state of each row is kept in the mCollapsedStatus field, so it
        // survives when the row is rebound.
        if (!TextUtils.isEmpty(item.avatar)) {
            // The image is loaded from avatarUrl, which CommUtility.getImageOSSUrl fills during
            // the list load, while the cached bitmap is saved under the avatar key; rows with no
            // avatar show the app icon.
            ImageLoader.getInstance().displayImage(item.avatarUrl, (ImageView) holder.getView(R.id.proposal_comment_list_iv_headimg), CommUtility.defaultOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    CommUtility.saveImageCache(item.avatar, loadedImage);
                }
            });
        } else {
            holder.setImageResource(R.id.proposal_comment_list_iv_headimg, R.drawable.app);
        }
        if (!TextUtils.isEmpty(item.nickName)) {
            holder.setText(R.id.proposal_comment_list_tv_name, item.nickName);
        }
        holder.setVisible(R.id.proposal_comment_list_tv_home, false);
        if (!TextUtils.isEmpty(item.house)) {
            holder.setText(R.id.proposal_comment_list_tv_home, item.house);
        }
        if (item.publishTime > 0) {
            holder.setText(R.id.proposal_comment_list_tv_publishdate, CommUtility.getDateFormatLong(item.publishTime, "yyyy-MM-dd HH:mm:ss"));
        }
        // For a reply the text becomes "回复 " + replynickName + ":" + text, and the span colors
        // from just after the first space up to the first colon. With nickname Ann and text ok,
        // the string is "回复 Ann:ok", the space sits at index 2 and the colon at 6, so indexes 3 to
        // 5, "Ann", are colored.
        String text = item.text;
        SpannableStringBuilder content = new SpannableStringBuilder(text);
        if (item.replyId > 0) {
            text = "回复 " + item.replynickName + ":" + content;
            content = new SpannableStringBuilder(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF576b95);//字体颜色
            content.setSpan(foregroundColorSpan, text.indexOf(" ")+1, text.indexOf(":"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (!TextUtils.isEmpty(item.text)) {
            ExpandableTextView expandableTextView = holder.getView(R.id.expand_text_view);
            // Passing mCollapsedStatus and the position lets the view restore this row's expanded
            // or collapsed state when a holder is rebound.
            expandableTextView.setText(content, mCollapsedStatus, position);
        }

        LinearLayout delete = holder.getView(R.id.proposal_comment_list_iv_delete);
        // Only the user's own comments get a delete action; item.userId must be non-null here.
        // Other rows clear the listener because holders are reused and could still carry one from
        // an earlier row.
        if (item.userId.equals(DataManager.userEntity.id)) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("删除该评论");
                    // 设置正面按钮
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Sends the delete through mHandler with the comment id in arg1, so
                            // the request runs from the CMD_DELETE_PROPOSAL_COMMENT case.
                            Message message = mHandler.obtainMessage();
                            message.what = CMD_DELETE_PROPOSAL_COMMENT;
                            message.arg1 = item.id;
                            mHandler.sendMessage(message);
                        }
                    });
                    // 设置反面按钮
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        } else {
            delete.setOnClickListener(null);
        }

        int likeNum = item.totalLikes;
        holder.setText(R.id.proposal_comment_list_tv_supportnum, String.valueOf(item.totalLikes));
        // When isLike returns false the user has already liked the comment and the highlight icon
        // is shown; true shows the normal icon.
        if (!isLike(item)) {
            holder.setImageResource(R.id.proposal_comment_list_iv_support, R.drawable.support_highlight);
        } else {
            holder.setImageResource(R.id.proposal_comment_list_iv_support, R.drawable.support_normal);
        }
        // A tap is ignored while this position is still queued in posList. Otherwise the count and
        // icon change at once: with totalLikes 5 and no like yet the row shows 6 and sends a like;
        // if the request fails, dealLikes writes the stored 5 back.
        holder.setOnClickListener(R.id.proposal_comment_list_ll_support, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommUtility.getPositionExist(posList, position)) {
                    posList.add(position);
                    Boolean bLike = isLike(item);
                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = item.id;
                    if (bLike) {
                        holder.setText(R.id.proposal_comment_list_tv_supportnum, String.valueOf(item.totalLikes + 1));
                        holder.setImageResource(R.id.proposal_comment_list_iv_support, R.drawable.support_highlight);
                        msg.what = CMD_LIKE_PROPOSAL_COMMENT;
                    } else {
                        holder.setText(R.id.proposal_comment_list_tv_supportnum, String.valueOf(item.totalLikes - 1));
                        holder.setImageResource(R.id.proposal_comment_list_iv_support, R.drawable.support_normal);
                        msg.what = CMD_CANCELLIKE_PROPOSAL_COMMENT;
                    }
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Returns true when the current user has not liked item: either totalLikes is 0, which skips
     * the list, or no commentLikes entry has the user's id. counter reaches num only when the loop
     * ends without a break; with entry ids [7, 9] and user 9 it stops at i = 1, counter is 1, not
     * 2, and the result is false.
     */
    private boolean isLike(ProposalCommentTO item) {
        Boolean bLike = false;
        if (item.totalLikes == 0) {
            bLike = true;
        } else {
            List<CommentLikeTO> likeTOs = item.commentLikes;
            int num = likeTOs.size();
            int counter = 0;
            for (int i = 0; i < num; i++) {
                // Calling equals on the user's id lets an entry with a null userId count as no
                // match.
                if (DataManager.userEntity.id.equals(likeTOs.get(i).userId)) {
                    break;
                }
                counter++;
            }
            if (num == counter) {
                bLike = true;
            }
        }
        return bLike;
    }

}
