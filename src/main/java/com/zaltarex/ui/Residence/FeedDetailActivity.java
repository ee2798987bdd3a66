/*
 * Shows one feed post with its comments and likes, and lets the current user like or unlike it,
 * comment or reply, delete their own comments and, for their own post, delete the post. The post
 * is read from DataManager.curFeedTO. Its content fills a first list header, a second header holds
 * the comment and like tabs, and the rows below come from one of two adapters chosen by
 * showingComments. Every network action runs through mHandler by message code: getUrl builds the
 * page URL and sends CMD_GET_COMMENT or CMD_GET_LIKE, the reply waits in a temp list until OSS
 * image URLs are filled in, and a second message merges it into the visible list according to
 * opType. Changes to the post are posted on EventBus as OperateFeedTO events tagged with the
 * intent's category.
 */
package com.zaltarex.ui.Residence;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.NameLengthFilter;
import com.zaltarex.Utils.OSSUtility;
import com.zaltarex.bean.CommentTO;
import com.zaltarex.bean.FeedTO;
import com.zaltarex.bean.LikeTO;
import com.zaltarex.bean.Model;
import com.zaltarex.bean.OperateFeedTO;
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

public class FeedDetailActivity extends BaseActivity {

    /**
     * One dialog reference is shared by the post-delete, comment-delete and publish flows:
     * openProgressDialog returns the dialog to keep here, and each callback passes it to
     * closeProgressDialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Same object as this, set in onCreate, so that anonymous callbacks and adapters can pass the
     * activity as a Context.
     */
    private FeedDetailActivity context;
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
    /**
     * Read from the intent extra "category", or -1 when absent. It picks the title text and is
     * copied into every OperateFeedTO event this screen posts.
     */
    private int category;

    @BindView(R.id.activity_feed_detail_list)
    XRecyclerView mRecyclerView;

    /**
     * Only one of the two adapters is attached to mRecyclerView at a time. dealComment and
     * dealLike build a fresh adapter over the same backing list on each tab switch.
     */
    private CommonAdapter<CommentTO> mAdapterComment;
    private CommonAdapter<LikeTO> mAdapterLike;

    /**
     * The post on screen. Its id builds every feed URL, and its like flag decides whether a tap on
     * the like area likes or cancels.
     */
    private FeedTO feedTO;

    /**
     * mDatasComment holds the rows the adapter shows. tempComment holds the latest fetched page
     * between the network reply and the merge in CMD_GET_IMAGEURL_COMMENT.
     */
    private ArrayList<CommentTO> mDatasComment = new ArrayList<>();
    private ArrayList<CommentTO> tempComment = new ArrayList<>();

    /**
     * The same pair for likes: the visible rows and the page waiting for its image URLs before
     * CMD_GET_IMAGEURL_LIKE merges it.
     */
    private ArrayList<LikeTO> mDatasLike = new ArrayList<>();
    private ArrayList<LikeTO> tempLike = new ArrayList<>();

    /**
     * Message codes for mHandler. The values are all distinct, so each one selects a single case
     * in handleMessage.
     */
    public static final int CMD_GET_COMMENT=1;
    public static final int CMD_DELETE_COMMENT=2;
    public static final int CMD_PUBLISH_COMMENT=3;
    public final int CMD_GET_IMAGEURL_COMMENT=4;
    public final int CMD_GET_IMAGEURL_LIKE=6;
    public final int CMD_GET_LIKE=5;

    public final int CMD_GET_FEEDTO=7;
    public final int CMD_LIKE_FEED=9;
    public final int CMD_CANCELLIKE_FEED=16;
    private final int CMD_DELETE_NOVELTY=18;

    /**
     * Shared request URL. getUrl writes it just before sending a list message, and that message
     * reads it when it is handled. The delete and publish cases overwrite it with their own
     * endpoints.
     */
    private String urlString = "";
    /**
     * Base for list URLs, for example JSON_SERVICE_URL + "/sns/feed/" + feed id +
     * "/comment/list/0/10".
     */
    private String urlHead = Constants.JSON_SERVICE_URL + "/sns/feed/";

    /**
     * Merge mode for the next page: 0 replaces the list, 1 prepends the page, 2 appends it. It
     * also decides whether refreshComplete or loadMoreComplete ends the spinner.
     */
    private int opType;
    /**
     * Zero-based page index placed in the list URL. initView sets it to 0 before the first fetch,
     * so the initial 1 is never sent.
     */
    private int curPage = 1;

    /**
     * Reply target: -1 means a top-level comment. Otherwise it holds the tapped adapter position
     * minus 2, and publishing reads mDatasComment.get(curPosition - 1). deletePosition uses the
     * same offset for removal.
     */
    private Integer curPosition = -1;
    private Integer deletePosition = -1;
    /**
     * Expanded or collapsed state of each comment row's ExpandableTextView, keyed by position, so
     * rebound rows keep their state.
     */
    private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    /**
     * Selects the tab, the adapter that is attached and the endpoint that getUrl requests.
     */
    private boolean showingComments = true;

    /**
     * Tab labels and underline views from the second header. initView sets them, and they are null
     * before that call.
     */
    private TextView comment;
    private TextView like;
    private View commentLine;
    private View likeLine;

    @BindView(R.id.feed_detail_comment)
    LinearLayout feed_detail_comment;
    @BindView(R.id.comment_content)
    EditText comment_content;
    @BindView(R.id.comment_send)
    Button comment_send;

    /**
     * Tapping the root hides the keyboard. Back hides it and finishes. Send checks the input, then
     * hands off to CMD_PUBLISH_COMMENT, which reads the text field again when it runs.
     */
    @OnClick({R.id.activity_feed_detail,R.id.title_iv_back, R.id.title_tv_back, R.id.comment_send})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.activity_feed_detail:
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
            case R.id.comment_send:
                String content = comment_content.getText().toString().trim();
                // Input made only of whitespace trims to an empty string and stops here with a
                // toast; nothing is sent.
                if (content.length() < 1) {
                    CommUtility.ShowMsgShort(context, "请输入评论内容");
                    return;
                }
                KeyboardUtils.hideSoftInput(this);

                mHandler.sendEmptyMessage(FeedDetailActivity.CMD_PUBLISH_COMMENT);
                break;
        }
    }

    /**
     * Views of the post header, found in initView. dealLikes later updates the like icon and count
     * through them.
     */
    private LinearLayout feed_common_ll_content;
    private TextView feed_common_tv_name;
    private TextView feed_common_tv_room;
    private TextView feed_common_tv_publishdagte;
    private ExpandableTextView expand_text_view;
    private NineGridView nineGridView;
    private TextView discovery_novelty_tv_likenum;
    private ImageView discovery_novelty_iv_likeimg;
    private RelativeLayout discovery_novelty_like;

    /**
     * opTypeLike 1 and 3 mean a like or a cancel succeeded and store the new flag. 2 and 4 restore
     * the icon after a failed like or cancel, undoing the change the click made. In every case the
     * count is copied from the argument: the server's model.data on success, DataManager.curFeedTO
     * on failure. Example: at 5 likes a tap shows 6; on success the server count, say 6, is
     * stored; on failure the curFeedTO count is shown again, since the click changed only the
     * displayed text and not any totalLikes field.
     */
    private void dealLikes(FeedTO feedTO, int opTypeLike){
        switch (opTypeLike){
            case 1:
                this.feedTO.like = true;
                break;
            case 2:
                discovery_novelty_iv_likeimg.setImageResource(R.drawable.support_normal);
                break;
            case 3:
                this.feedTO.like = false;
                break;
            case 4:
                discovery_novelty_iv_likeimg.setImageResource(R.drawable.support_highlight);
                break;
        }
        // The parameter shadows the field. this.feedTO is the post on screen, and the argument
        // only supplies the count.
        this.feedTO.totalLikes = feedTO.totalLikes;

        // After a successful like or cancel, an event with type 4 carries the updated post to
        // subscribers. The view then switches to the like tab with a fresh adapter and resets to a
        // page-0 replace, so the liker list reflects the change.
        if (opTypeLike==1 || opTypeLike==3){
            OperateFeedTO operateFeedTO =new OperateFeedTO();
            operateFeedTO.category = category;
            operateFeedTO.type=4;
            operateFeedTO.data = this.feedTO;
            EventBus.getDefault().post(new ParamEvent<>(operateFeedTO));

            comment.setTextColor(getResources().getColor(R.color.black));
            commentLine.setVisibility(View.INVISIBLE);
            feed_detail_comment.setVisibility(View.GONE);
            like.setTextColor(getResources().getColor(R.color.red));
            likeLine.setVisibility(View.VISIBLE);

            showingComments = false;
            dealLike();
            opType = 0;
            curPage = 0;
            getUrl();
        }

        // The header count and the like tab label both take the argument's total, so both show the
        // same number.
        discovery_novelty_tv_likenum.setText(String.valueOf(feedTO.totalLikes));

        like.setText("赞 "+this.feedTO.totalLikes);

        // Runs on every outcome and reloads page curPage of whichever tab showingComments now selects.
        getUrl();
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity.
     * Every request starts from a message, and the merge cases that touch adapters run there. The
     * like click also asks it which messages are still queued.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 carries the feed id, for example id 42 gives JSON_SERVICE_URL +
                // "/user/feed/42/like", requested with the user's token and parsed as
                // Model<FeedTO>. An errCode of 0 means success.
                case CMD_LIKE_FEED:{
                    int id = msg.arg1;
                    String likeUrlString =Constants.JSON_SERVICE_URL + "/user/feed/" + id +"/like";
                    DataManager.getInst().getHttpRequestJsonType(likeUrlString, DataManager.userEntity.token,
                            new TypeToken<Model<FeedTO>>() {
                            }.getType(),
                            new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object o) {
                                    Model<FeedTO> model = (Model<FeedTO>)o;
                                    switch (model.errCode){
                                        case 0:
                                            dealLikes(model.data, 1);
                                            break;
                                        // A non-zero errCode reverts the icon through case 2, and
                                        // dealResult then reports the model.
                                        default:
                                            dealLikes(DataManager.curFeedTO, 2);
                                            CommUtility.dealResult(context,model);
                                            break;
                                    }
                                }

                                // A transport failure also reverts the icon, then shows the error
                                // text.
                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    dealLikes(DataManager.curFeedTO, 2);
                                    CommUtility.ShowMsgShort(context, error.msg);
                                }
                            });

                    break;
                }
                // Mirror of the like case on the cancelLike endpoint. Success goes through
                // dealLikes case 3, and any failure restores the highlighted icon through case 4.
                case CMD_CANCELLIKE_FEED:{
                    int id = msg.arg1;
                    String likeUrlString =Constants.JSON_SERVICE_URL + "/user/feed/" + id +"/cancelLike";
                    DataManager.getInst().getHttpRequestJsonType(likeUrlString, DataManager.userEntity.token,
                            new TypeToken<Model<FeedTO>>() {
                            }.getType(),
                            new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object o) {
                                    Model<FeedTO> model = (Model<FeedTO>)o;
                                    switch (model.errCode){
                                        case 0:
                                            dealLikes(model.data, 3);
                                            break;
                                        default:
                                            dealLikes(DataManager.curFeedTO, 4);
                                            CommUtility.dealResult(context,model);
                                            break;
                                    }
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    dealLikes(DataManager.curFeedTO, 4);
                                    CommUtility.ShowMsgShort(context, error.msg);
                                }
                            });

                    break;
                }
                // Deleting the post opens the progress dialog and disables the delete button until
                // a callback re-enables it, so repeated taps cannot queue more deletes while this
                // one is pending.
                case CMD_DELETE_NOVELTY:
                {
                    progressDialog = CommUtility.openProgressDialog(context, progressDialog, "正在删除数据");
                    title_tv_function.setEnabled(false);

                    urlString = Constants.JSON_SERVICE_URL + "/user/feed/"+feedTO.id+"/delete";
                    DataManager.getInst().deleteHttpRequestJsonClass(urlString,
                            DataManager.userEntity.token,
                            ResultEntity.class,
                            new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object o) {
                                    ResultEntity resultEntity = (ResultEntity) o;
                                    CommUtility.closeProgressDialog(progressDialog);
                                    title_tv_function.setEnabled(true);
                                    // On code 0 a type-2 event carrying the post goes out and the
                                    // activity finishes. The wrapping below still runs after the
                                    // switch for every code, code 0 included, so dealResult always
                                    // sees the outcome.
                                    switch (resultEntity.code) {
                                        case 0:
                                            CommUtility.ShowMsgShort(context, "删除成功");

                                            OperateFeedTO<FeedTO> operateFeedTO = new OperateFeedTO();
                                            operateFeedTO.category = category;
                                            operateFeedTO.type=2;
                                            operateFeedTO.data = feedTO;
                                            EventBus.getDefault().post(new ParamEvent(operateFeedTO));

                                            finish();
                                            break;
                                    }
                                    // dealResult takes a Model, so the ResultEntity code and
                                    // message are copied into one.
                                    Model<ResultEntity> model = new Model<>();
                                    model.errCode=resultEntity.code;
                                    model.errMsg =resultEntity.message;
                                    model.data=resultEntity;
                                    CommUtility.dealResult(context, model);
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    CommUtility.closeProgressDialog(progressDialog);
                                    title_tv_function.setEnabled(true);
                                    CommUtility.ShowMsgShort(context, error.msg);
                                }
                            });
                    return;
                }

                // Reads urlString as getUrl left it. The reply is a JSON list of CommentTO.
                case CMD_GET_COMMENT:
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token,
                            new TypeToken<List<CommentTO>>() {
                            }.getType(),
                            new DataManager.Callback() {

                                @Override
                                public void onSuccess(Object o) {
                                    // The page waits in tempComment until the OSS token arrives
                                    // and image URLs are filled in. The merge happens later in
                                    // CMD_GET_IMAGEURL_COMMENT, through mHandler. If the token
                                    // request fails, a log line is written, the spinner stops and
                                    // the visible list keeps its old rows.
                                    tempComment = (ArrayList<CommentTO>) o;
                                    DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                                        @Override
                                        public void onSuccess(STSEntity o) {
                                            tempComment = CommUtility.getImageOSSUrl(context, o, tempComment);
                                            mHandler.sendEmptyMessage(CMD_GET_IMAGEURL_COMMENT);
                                        }

                                        @Override
                                        public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
                                            Log.e("FragmentFeedComment", returnStatusResultEntity.msg);
                                            if (opType == 2) {
                                                mRecyclerView.loadMoreComplete();
                                            } else {
                                                mRecyclerView.refreshComplete();
                                            }
                                        }
                                    });
                                }

                                // HTTP 204 means the page has no rows. On a refresh it empties the
                                // list if needed; on a load-more it marks the end of the list.
                                // Other errors end the refresh or mark the end the same way and
                                // also show a toast. With opType 1 no spinner is reset.
                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    if (error.httpCode == 204) {
                                        switch (opType) {
                                            case 0:
                                                if (mDatasComment.size() > 0) {
                                                    mDatasComment.clear();
                                                    mAdapterComment.notifyDataSetChanged();
                                                }
                                                mRecyclerView.refreshComplete();
                                                break;
                                            case 2:
                                                mRecyclerView.setIsnomore(true);
                                                mAdapterComment.notifyDataSetChanged();
                                                break;
                                        }
                                    } else {
                                        switch (opType) {
                                            case 0:
                                                mRecyclerView.refreshComplete();
                                                break;
                                            case 2:
                                                mRecyclerView.setIsnomore(true);
                                                mAdapterComment.notifyDataSetChanged();
                                                break;
                                        }
                                        CommUtility.ShowMsgShort(context, error.msg);
                                    }
                                }
                            });
                    break;
                // Merge by opType. 0 clears and refills. 1 walks the page backwards inserting at
                // index 0, which keeps its order: page [a, b] over list [c] gives [a, b, c]. 2
                // takes the result of mergeList.
                case CMD_GET_IMAGEURL_COMMENT:
                    // 把结果取出来
                    int recordNum = tempComment.size();
                    switch (opType) {
                        case 0:
                            // Clearing and refilling keeps the ArrayList object the adapter was
                            // built over, so notifyDataSetChanged sees the new rows.
                            mDatasComment.clear();
                            for (int i = 0; i < recordNum; i++) {
                                mDatasComment.add(tempComment.get(i));
                            }
                            mAdapterComment.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        case 1:
                            for (int i = recordNum - 1; i >= 0; i--) {
                                mDatasComment.add(0, tempComment.get(i));
                            }
                            mAdapterComment.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        case 2:
                            mDatasComment = CommUtility.mergeList(mDatasComment, tempComment);
                            mAdapterComment.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                            break;
                    }
                    break;
                // Same flow as the comment fetch, with LikeTO rows, its own temp list and
                // CMD_GET_IMAGEURL_LIKE as the follow-up message.
                case CMD_GET_LIKE:
                    DataManager.getInst().getHttpRequestJsonType(urlString, DataManager.userEntity.token,
                            new TypeToken<List<LikeTO>>() {
                            }.getType(),
                            new DataManager.Callback() {

                                @Override
                                public void onSuccess(Object o) {
                                    tempLike = (ArrayList<LikeTO>) o;
                                    DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                                        @Override
                                        public void onSuccess(STSEntity o) {
                                            tempLike = CommUtility.getImageOSSUrl(context, o, tempLike);
                                            mHandler.sendEmptyMessage(CMD_GET_IMAGEURL_LIKE);
                                        }

                                        @Override
                                        public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
                                            Log.e("FragmentFeedLike", returnStatusResultEntity.msg);
                                            if (opType == 2) {
                                                mRecyclerView.loadMoreComplete();
                                            } else {
                                                mRecyclerView.refreshComplete();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    if (error.httpCode == 204) {
                                        switch (opType) {
                                            case 0:
                                                if (mDatasLike.size() > 0) {
                                                    mDatasLike.clear();
                                                    mAdapterLike.notifyDataSetChanged();
                                                }
                                                mRecyclerView.refreshComplete();
                                                break;
                                            case 2:
                                                mRecyclerView.setIsnomore(true);
                                                mAdapterLike.notifyDataSetChanged();
                                                break;
                                        }
                                    } else {
                                        switch (opType) {
                                            case 0:
                                                mRecyclerView.refreshComplete();
                                                break;
                                            case 2:
                                                mRecyclerView.setIsnomore(true);
                                                mAdapterLike.notifyDataSetChanged();
                                                break;
                                        }
                                        CommUtility.ShowMsgShort(context, error.msg);
                                    }
                                }
                            });
                    break;
                // Same three merge modes as for comments, applied to mDatasLike.
                case CMD_GET_IMAGEURL_LIKE:
                    // 把结果取出来
                    int recordNumComment = tempLike.size();
                    switch (opType) {
                        case 0:
                            mDatasLike.clear();
                            for (int i = 0; i < recordNumComment; i++) {
                                mDatasLike.add(tempLike.get(i));
                            }
                            mAdapterLike.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        case 1:
                            for (int i = recordNumComment - 1; i >= 0; i--) {
                                mDatasLike.add(0, tempLike.get(i));
                            }
                            mAdapterLike.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            break;
                        case 2:
                            mDatasLike = CommUtility.mergeList(mDatasLike, tempLike);
                            mAdapterLike.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                            break;
                    }
                    break;
                // arg1 carries the comment id, for example 17 gives JSON_SERVICE_URL +
                // "/user/feed/comment/17/delete". The reply is the updated post.
                case CMD_DELETE_COMMENT:
                    progressDialog = CommUtility.openProgressDialog(context, progressDialog, "正在删除评论");
                    final int id = msg.arg1;
                    urlString = Constants.JSON_SERVICE_URL + "/user/feed/comment/"+String.valueOf(id)+"/delete";
                    DataManager.getInst().deleteHttpRequestJsonType(urlString, DataManager.userEntity.token,
                            new TypeToken<Model<FeedTO>>() {
                            }.getType(),
                            new DataManager.Callback() {

                                @Override
                                public void onSuccess(Object o) {
                                    Model<FeedTO> resultEntity = (Model<FeedTO>)o;
                                    CommUtility.closeProgressDialog(progressDialog);
                                    title_tv_function.setEnabled(true);
                                    // On errCode 0 the returned post supplies the new comment
                                    // count for the tab label, and a type-3 event carries it to
                                    // subscribers.
                                    switch (resultEntity.errCode) {
                                        case 0:
                                            CommUtility.ShowMsgShort(context, "评论删除成功");
                                            comment.setText("评论 "+resultEntity.data.totalComments);

                                            OperateFeedTO operateFeedTO = new OperateFeedTO();
                                            operateFeedTO.category = category;
                                            operateFeedTO.type=3;
                                            operateFeedTO.data = resultEntity.data;
                                            EventBus.getDefault().post(new ParamEvent(operateFeedTO));

                                            // deletePosition is the adapter position minus 2, so
                                            // this removes list index position minus 3. For
                                            // example, a row bound at adapter position 5 removes
                                            // index 2.
                                            mDatasComment.remove(deletePosition - 1);
                                            // The rows have moved: a reply target picked before is dropped.
                                            curPosition = -1;
                                            comment_content.setHint("评论");
                                            mAdapterComment.notifyDataSetChanged();
                                            mRecyclerView.refreshComplete();
                                            break;
                                            // A non-zero errCode keeps the row. Its code and
                                            // message are wrapped with null data for dealResult.
                                            default:
                                                Model<ResultEntity> model = new Model<>();
                                                model.errCode=resultEntity.errCode;
                                                model.errMsg =resultEntity.errMsg;
                                                model.data=null;
                                                CommUtility.dealResult(context, model);
                                                break;
                                    }
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    CommUtility.closeProgressDialog(progressDialog);
                                    title_tv_function.setEnabled(true);
                                    CommUtility.ShowMsgShort(context, error.msg);
                                }
                            });
                    break;
                // Builds the new comment from the input and the signed-in user, and disables send
                // until a callback re-enables it.
                case CMD_PUBLISH_COMMENT:
                    progressDialog = CommUtility.openProgressDialog(context, progressDialog, getResources().getString(R.string.add_comment));
                    comment_send.setEnabled(false);

                    String content = comment_content.getText().toString().trim();
                    //发送评论
                    CommentTO CommentTO = new CommentTO();
                    CommentTO.feedId = feedTO.id;

                    // Any curPosition below 1, including -1, sends replyId 0 for a top-level
                    // comment. Otherwise replyId is the userId of the row at curPosition - 1;
                    // curPosition 3 reads index 2. The reply target is a user, not a comment.
                    if (curPosition-1<0){
                        CommentTO.replyId=0;
                    }else {
                        CommentTO.replyId = mDatasComment.get(curPosition - 1).userId;
                    }
                    CommentTO.avatar = DataManager.userEntity.avatar;
                    CommentTO.text = content;
                    CommentTO.nickName = DataManager.userEntity.nickname;
                    // Timestamp from the device clock in milliseconds.
                    CommentTO.publishTime = System.currentTimeMillis();
                    CommentTO.userId = DataManager.userEntity.id;

                    urlString = Constants.JSON_SERVICE_URL + "/user/feed/comment";
                    DataManager.getInst().postHttpRequestJsonType(urlString, DataManager.userEntity.token, CommentTO,
                            new TypeToken<Model<FeedTO>>() {
                            }.getType(),
                            new DataManager.Callback() {
                                @Override
                                public void onSuccess(final Object o) {
                                    Model<FeedTO> resultEntity = (Model<FeedTO>) o;
                                    CommUtility.closeProgressDialog(progressDialog);
                                    comment_send.setEnabled(true);
                                    // On errCode 0 the input and hint are reset, the count label
                                    // is updated, page 0 is reloaded with a replace, and a type-3
                                    // event is posted. dealResult then runs after the switch for
                                    // every errCode.
                                    switch (resultEntity.errCode) {
                                        case 0:
                                            CommUtility.ShowMsgShort(context, "评论成功");
                                            comment_content.setText("");
                                            // The reply is sent: the next comment is a top-level one.
                                            curPosition = -1;
                                            comment_content.setHint("评论");
                                            comment.setText("评论 "+resultEntity.data.totalComments);

                                            KeyboardUtils.hideSoftInput(context);
                                            opType = 0;
                                            curPage = 0;
                                            getUrl();

                                            OperateFeedTO operateFeedTO = new OperateFeedTO();
                                            operateFeedTO.category = category;
                                            operateFeedTO.type=3;
                                            operateFeedTO.data = resultEntity.data;
                                            EventBus.getDefault().post(new ParamEvent(operateFeedTO));
                                            break;
                                        default:
                                            break;
                                    }
                                    Model<ResultEntity> model = new Model<>();
                                    model.errCode=resultEntity.errCode;
                                    model.errMsg =resultEntity.errMsg;
                                    model.data=null;
                                    CommUtility.dealResult(context, model);
                                }

                                // Failure re-enables send and leaves the typed text in place, so
                                // the user can send it again.
                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    CommUtility.closeProgressDialog(progressDialog);
                                    comment_send.setEnabled(true);
                                    CommUtility.ShowMsgShort(context, "评论失败");
                                }
                            });
                    break;
            }
        }
    };

    /**
     * Views must be bound before initTitleBar and initView use them. feedTO must be set before
     * initTitleBar, which compares its userId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        context = this;
        ButterKnife.bind(this);

        // A missing extra gives -1, which matches no title case.
        category = getIntent().getIntExtra("category", -1);
        feedTO = DataManager.curFeedTO;
        initTitleBar();

        initView();
    }

    /**
     * Shows the back controls and picks the title from category; only case 1 also sets the back
     * text. Categories with no case keep the layout's title.
     */
    private void initTitleBar() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_back.setVisibility(View.VISIBLE);

        switch (category){
            case 1:
                title_tv_back.setText("社区");
                title_tv_title.setText("新鲜事详情");
                break;
            case 14:
                title_tv_title.setText("表扬物业");
                break;
            case 15:
                title_tv_title.setText("批评物业");
                break;
            case 16:
                title_tv_title.setText("建议");
                break;
            case 21:
                title_tv_title.setText("新鲜事详情");
                break;
            case 45:
                title_tv_title.setText("新鲜事详情");
                break;
        }
        // The delete action appears only when the signed-in user's id equals the post's userId,
        // and its click goes through CMD_DELETE_NOVELTY.
        if (DataManager.userEntity.id.equals(feedTO.userId)){
            title_tv_function.setVisibility(View.VISIBLE);
            title_tv_function.setText("删除");
            title_tv_function.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHandler.sendEmptyMessage(CMD_DELETE_NOVELTY);
                }
            });
        }
    }

    /**
     * Builds the post header and the tab header, attaches the starting adapter, wires
     * pull-to-refresh and load-more, then starts the first fetch.
     */
    private void initView() {

        //限制输入字符数
        InputFilter[] filters = {new NameLengthFilter(context, 200)};
        // Input length limit handed to NameLengthFilter, with 200 as its bound.
        comment_content.setFilters(filters);

        // 使用普通布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为竖向
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // headerview
        final View advertHeader = LayoutInflater.from(context).inflate(R.layout.item_residence_novelty, (ViewGroup) findViewById(android.R.id.content), false);
        SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

        // The avatar loads only when one is set. Fresh STS credentials and the OSS client are
        // stored in DataManager's static fields, the image is loaded from a URL built from
        // userSsoId and the avatar key, and the bitmap is cached under that key.
        if (!TextUtils.isEmpty(feedTO.avatar)) {
            DataManager.getInst().getOSS(new DataManager.Callback<STSEntity>() {
                @Override
                public void onSuccess(STSEntity o) {
                    DataManager.stsEntity = o;
                    DataManager.oss = OSSUtility.getOssStsDownload(DataManager.context, DataManager.stsEntity);
                    ImageLoader.getInstance().displayImage(CommUtility.getImageOSSUrl(feedTO.userSsoId, feedTO.avatar),
                            (ImageView) advertHeader.findViewById(R.id.discovery_novelty_iv_headimg), CommUtility.defaultOptions
                            , new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            CommUtility.saveImageCache(feedTO.avatar, loadedImage);
                        }
                    });
                }

                @Override
                public void onFailure(ReturnStatusResultEntity returnStatusResultEntity) {
                    CommUtility.ShowMsgShort(DataManager.context, returnStatusResultEntity.msg);
                }
            });
        }

        feed_common_tv_name = (TextView) advertHeader.findViewById(R.id.discovery_novelty_tv_name);
        if (!TextUtils.isEmpty(feedTO.nickName))
            feed_common_tv_name.setText(feedTO.nickName);

        feed_common_tv_room = (TextView) advertHeader.findViewById(R.id.discovery_novelty_tv_room);
        // The room text is set, but the view stays hidden.
        feed_common_tv_room.setVisibility(View.GONE);
        feed_common_tv_room.setText(feedTO.house);

        feed_common_tv_publishdagte = (TextView) advertHeader.findViewById(R.id.discovery_novelty_tv_publishdate);
        feed_common_tv_publishdagte.setText(CommUtility.getDateFormatLong(feedTO.publishTime, "yyyy-MM-dd HH:mm:ss"));

        // The text block is shown only for a non-empty text. Its expand state is kept at key 0 in
        // a local array, apart from the row states in the field.
        if (!TextUtils.isEmpty(feedTO.text)) {
            feed_common_ll_content = (LinearLayout) advertHeader.findViewById(R.id.discovery_novelty_ll_content);
            feed_common_ll_content.setVisibility(View.VISIBLE);

            expand_text_view = (ExpandableTextView) advertHeader.findViewById(R.id.expand_text_view);
            expand_text_view.setText(feedTO.text, mCollapsedStatus, 0);
        }

        nineGridView=(NineGridView)advertHeader.findViewById(R.id.discovery_novelty_ngl_images);
        // A non-empty images string shows the grid over feedTO.urlImage; otherwise the grid is
        // removed from the layout.
        if (!TextUtils.isEmpty(feedTO.images)) {
            NineGridViewClickAdapter adapter=new NineGridViewClickAdapter(context,feedTO.urlImage);
            nineGridView.setAdapter(adapter);
        }else {
            nineGridView.setVisibility(View.GONE);
        }

        //点赞
        discovery_novelty_tv_likenum = (TextView) advertHeader.findViewById(R.id.discovery_novelty_tv_likenum);
        discovery_novelty_tv_likenum.setText(String.valueOf(feedTO.totalLikes));
        discovery_novelty_iv_likeimg = (ImageView) advertHeader.findViewById(R.id.discovery_novelty_iv_likeimg);
        // The icon starts from the stored like flag.
        if (feedTO.like)
            discovery_novelty_iv_likeimg.setImageResource(R.drawable.support_highlight);
        else
            discovery_novelty_iv_likeimg.setImageResource(R.drawable.support_normal);

        discovery_novelty_like = (RelativeLayout) advertHeader.findViewById(R.id.discovery_novelty_like);
        discovery_novelty_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target state is the opposite of feedTO.like. That flag changes only after a
                // server success in dealLikes, so taps made before the reply send the same
                // command.
                Boolean bLike=!feedTO.like;

                Message msg = Message.obtain();
                if (bLike){
                    msg.what=CMD_LIKE_FEED;
                }else{
                    msg.what=CMD_CANCELLIKE_FEED;
                }

                // hasMessages only sees messages still waiting in the queue. Once the handler has
                // started the request, a new tap sends again.
                if (!mHandler.hasMessages(msg.what)){
                    msg.arg1=feedTO.id;
                    mHandler.sendMessage(msg);

                    // The icon and count change before the reply, showing totalLikes plus or minus
                    // 1: 5 shows as 6 on a like. dealLikes later writes the server count or
                    // reverts the change.
                    if (bLike){
                        discovery_novelty_iv_likeimg.setImageResource(R.drawable.support_highlight);
                        discovery_novelty_tv_likenum.setText(String.valueOf(feedTO.totalLikes + 1));
                    }else{
                        discovery_novelty_iv_likeimg.setImageResource(R.drawable.support_normal);
                        discovery_novelty_tv_likenum.setText(String.valueOf(feedTO.totalLikes - 1));
                    }
                }
            }
        });
        // The post header is added before the tab header.
        mRecyclerView.addHeaderView(advertHeader);

        // headerview
        View functionHeader = LayoutInflater.from(context).inflate(R.layout.item_feed_detail, (ViewGroup) findViewById(android.R.id.content), false);

        // Tab labels start from the post's totals, for example a label ending in 3 for three
        // comments.
        comment = (TextView) functionHeader.findViewById(R.id.item_feed_detail_tv_comment_title);
        comment.setText("评论 "+feedTO.totalComments);
        commentLine = functionHeader.findViewById(R.id.item_feed_detail_v_comment_line);

        like = (TextView) functionHeader.findViewById(R.id.item_feed_detail_tv_like_title);
        like.setText("赞 "+feedTO.totalLikes);
        likeLine = functionHeader.findViewById(R.id.item_feed_detail_v_like_line);

        // Acts only when the like tab is showing. It highlights the comment tab and shows the
        // input bar.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showingComments) {
                    comment.setTextColor(getResources().getColor(R.color.red));
                    commentLine.setVisibility(View.VISIBLE);

                    feed_detail_comment.setVisibility(View.VISIBLE);

                    like.setTextColor(getResources().getColor(R.color.black));
                    likeLine.setVisibility(View.INVISIBLE);

                    showingComments = true;
                    // Switching back to comments reloads them from page 0, as the like tab does:
                    // the two tabs share curPage and the no-more state.
                    dealComment();
                    opType = 0;
                    curPage = 0;
                    getUrl();
                }
            }
        });
        // Acts only when the comment tab is showing. It hides the input bar, highlights the like
        // tab, and reloads likes from page 0.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showingComments) {
                    comment.setTextColor(getResources().getColor(R.color.black));
                    commentLine.setVisibility(View.INVISIBLE);

                    feed_detail_comment.setVisibility(View.GONE);

                    like.setTextColor(getResources().getColor(R.color.red));
                    likeLine.setVisibility(View.VISIBLE);

                    showingComments = false;
                    dealLike();
                    opType = 0;
                    curPage = 0;
                    getUrl();
                }
            }
        });
        mRecyclerView.addHeaderView(functionHeader);

        // showingComments starts true, so the comment adapter is attached first and the first fetch is for
        // comments.
        if (showingComments) {
            dealComment();
        } else {
            dealLike();
        }

        // Pull-to-refresh resets to a page-0 replace. Load-more advances the page and appends.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mHandler.sendEmptyMessage(CMD_GET_FEEDTO);

                opType = 0;
                curPage = 0;
                getUrl();
            }

            @Override
            public void onLoadMore() {
                // After the first load at page 0, the first load-more requests page 1 with opType
                // 2, and the next one requests page 2.
                opType = 2;
                curPage++;
                getUrl();
            }
        });
        mRecyclerView.setRefreshProgressStyle(-1);

        // The first fetch is a replace of page 0 for the starting tab.
        opType = 0;
        curPage = 0;
        getUrl();
    }

    /**
     * Feed 42 on the comment tab at page 0 gives urlHead + "42/comment/list/0/10". The last
     * segment, 10, is the page size, and it is the same for both tabs.
     */
    private void getUrl() {
        if (showingComments) {
            urlString = urlHead + feedTO.id + "/comment/list/" + String.valueOf(curPage);
            urlString = urlString + "/" + 10;
            mHandler.sendEmptyMessage(CMD_GET_COMMENT);
        } else {
            urlString = urlHead + feedTO.id + "/like/list/" + String.valueOf(curPage);
            urlString = urlString + "/" + 10;
            mHandler.sendEmptyMessage(CMD_GET_LIKE);
        }
    }

    /**
     * Each call builds a new adapter over the same mDatasComment and replaces whichever adapter is
     * attached. A row tap picks that comment's author as the reply target.
     */
    private void dealComment() {
        mAdapterComment = new CommonAdapter<CommentTO>(context, R.layout.item_feed_comment, mDatasComment) {
            @Override
            protected void convert(ViewHolder holder, CommentTO item, int position) {
                convertViewComment(mContext, holder, item, position);
            }
        };
        mRecyclerView.setAdapter(mAdapterComment);
        mAdapterComment.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The row's list index is the adapter position minus 3: position 4 gives
                // curPosition 2, the hint reads index 1, and publishing later reads index
                // curPosition - 1, which is 1.
                curPosition = position - 2;
                comment_content.setHint("回复" + mDatasComment.get(position - 3).nickName);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    /**
     * Like rows get no click handling; only the row binder is set.
     */
    private void dealLike() {
        mAdapterLike = new CommonAdapter<LikeTO>(context, R.layout.item_feed_like, mDatasLike) {
            @Override
            protected void convert(ViewHolder holder, LikeTO item, int position) {
                convertViewLike(mContext, holder, item, position);
            }
        };
        mRecyclerView.setAdapter(mAdapterLike);
    }

    //填充评论列表项
    private void convertViewComment(final Context context, ViewHolder holder, final CommentTO item, final int position) {

        LinearLayout linearLayout = holder.getView(R.id.feed_common_delete);
        // Only the user's own comments get a delete action. Other rows clear the listener, because
        // a recycled holder may still carry one from an own-comment row.
        if (item.userId.equals(DataManager.userEntity.id)){
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("删除该评论");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        // The position is captured when the row is bound and is later turned into
                        // a list index by the delete case.
                        deletePosition = position - 2;
                        Message msg=Message.obtain();
                        msg.what=CMD_DELETE_COMMENT;
                        msg.arg1=item.id;
                        mHandler.sendMessage(msg);
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        } else {
            linearLayout.setOnClickListener(null);
        }

        // avatarUrl is the address filled in by getImageOSSUrl, while the raw avatar key names the
        // cache entry. A row without an avatar shows the app drawable.
        if (!TextUtils.isEmpty(item.avatar)) {
            ImageLoader.getInstance().displayImage(item.avatarUrl, (ImageView) holder.getView(R.id.feed_common_iv_headimg), CommUtility.defaultOptions
                    , new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    CommUtility.saveImageCache(item.avatar, loadedImage);
                }
            });
        } else {
            holder.setImageResource(R.id.feed_common_iv_headimg, R.drawable.app);
        }

        if (!TextUtils.isEmpty(item.nickName)) {
            holder.setText(R.id.feed_common_tv_name, item.nickName);
        }
        // The room text is set, but the view is hidden.
        holder.setText(R.id.feed_common_tv_room, item.house);
        holder.setVisible(R.id.feed_common_tv_room, false);
        if (!TextUtils.isEmpty(item.house)) {
            holder.setText(R.id.feed_common_tv_room, item.house);
        }

        // A publishTime of 0 or less clears the date view.
        if (item.publishTime > 0) {
            holder.setText(R.id.feed_common_tv_publishdate, CommUtility.getDateTimeBefor(item.publishTime));
        } else {
            holder.setText(R.id.feed_common_tv_publishdate, "");
        }

        String text = item.text;
        SpannableStringBuilder content = new SpannableStringBuilder(text);
        // A positive replyId prefixes the text with the reply marker, a space, replynickName and a
        // colon. The span runs from after the first space up to the first colon, so for a nickname
        // such as Ann it colors just Ann in an opaque color.
        if (item.replyId != null && item.replyId > 0) {
            text = "回复 " + item.replynickName + ":" + text;
            content = new SpannableStringBuilder(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF576B95);
            content.setSpan(foregroundColorSpan, text.indexOf(" ") + 1, text.indexOf(":"),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // A comment with empty text clears the text view.
        ExpandableTextView expandableTextView = holder.getView(R.id.expand_text_view);
        // The row position keys the expand state in the shared status array.
        expandableTextView.setText(TextUtils.isEmpty(item.text) ? "" : content, mCollapsedStatus, position);
    }

    //填充赞列表项
    private void convertViewLike(final Context context, ViewHolder holder, final LikeTO item, int position) {
        SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();
        if (!TextUtils.isEmpty(item.avatar)) {
            ImageLoader.getInstance().displayImage(item.avatarUrl, (ImageView) holder.getView(R.id.feed_common_iv_headimg), CommUtility.defaultOptions
                    , new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    CommUtility.saveImageCache(item.avatar, loadedImage);
                }
            });
        } else {
            holder.setImageResource(R.id.feed_common_iv_headimg, R.drawable.app);
        }
        if (!TextUtils.isEmpty(item.nickName))
            holder.setText(R.id.feed_common_tv_name, item.nickName);
        holder.setVisible(R.id.feed_common_tv_room, false);
        if (!TextUtils.isEmpty(item.house))
            holder.setText(R.id.feed_common_tv_room, item.house);

        // A likeTime of 0 or less leaves the date view as it was last bound.
        if (item.likeTime > 0)
            holder.setText(R.id.feed_common_tv_publishdate, CommUtility.getDateTimeBefor(item.likeTime));
    }

    /**
     * On finger down the keyboard is hidden when isShouldHideInput approves the focused view for
     * this touch, and the event is then dispatched normally. Other actions go to the window first
     * and fall back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (CommUtility.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService may return null, so the hide call is skipped in that case.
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
