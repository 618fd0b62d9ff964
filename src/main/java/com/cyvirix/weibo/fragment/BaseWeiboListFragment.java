/*
 * Shared click handling and network actions for feed list fragments. onViewClick routes a tapped
 * view by its id to follow, option menu, delete, like, reply, emoji panel and send actions, mostly
 * after AppUtils.requireLogin passes. Each network action builds a Volley StringRequest through
 * ApiRequests and adds it to the shared RequestQueueHolder queue. Most of these requests are
 * tagged with this fragment, so cancelling their progress dialog reaches onCancel, which drops
 * them with cancelAll(this). Reply state lives in selectedMessage and replyTo, which a reply or
 * comment tap sets and a later send tap reads; subclasses must assign the input views before any
 * click arrives and override the empty hooks.
 */
package com.cyvirix.weibo.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.RiceRollStage;
import com.cyvirix.kubang.bean.extra.FlagHolder;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.ActionSheets;
import com.cyvirix.kubang.views.DialogButton;
import com.cyvirix.drarinor.views.SelectDialog;
import com.cyvirix.weibo.event.ValueHolder;
import com.cyvirix.weibo.model2.AtedUser;
import com.cyvirix.weibo.model2.Moment;
import com.cyvirix.weibo.model2.ReplyItem;
import com.cyvirix.weibo.common.TextSpanUtils;
import com.cyvirix.weibo.common.UserTypeUtils;
import com.cyvirix.weibo.common.VideoPlayer;
import com.cyvirix.weibo.view.ExpressionPanelView;
import com.cyvirix.weibo.view.FeedSourceType;
import com.cyvirix.weibo.view.WeiboEditText;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class BaseWeiboListFragment extends BaseFrament implements DialogInterface.OnCancelListener {


    SelectDialog selectDialog;
    /**
     * The moment the comment box is writing to; set by the reply, comment-item and comment-name
     * taps and read by the send tap, which passes it to sendComment.
     */
    public Moment selectedMessage;
    /**
     * Null means a top-level comment on selectedMessage; non-null means the send tap passes this
     * comment's reply id and author id so the post is a reply to it.
     */
    public ReplyItem replyTo;
    /**
     * The four input views are not created here; a subclass assigns them
     * (PersonalWeiboListFragment does so in initInputViews), and onViewClick uses them without
     * null checks.
     */
    public LinearLayout inputLayout;
    public WeiboEditText replyEditText;
    public LinearLayout faceLayout;
    public ExpressionPanelView inputPanel;
    /**
     * Read by onViewClick and showOwnerMenu to pick which option menu to show, which delete and
     * pin buttons to offer and whether to post a FlagHolder event.
     */
    public FeedSourceType listMode;

    /**
     * Empty hook that subclasses override to redraw their list; PersonalWeiboListFragment calls
     * notifyDataSetChanged.
     */
    public void onListChanged() {
    }

    public void setListMode(FeedSourceType mode) {
        this.listMode = mode;
    }

    /**
     * Each case groups several view ids that trigger the same action, and item views carry their
     * Moment in the view tag, or in keyed tags for comment rows. The emoji toggle is the only case
     * that skips the login check.
     */
    public void onViewClick(View view){
        switch (view.getId()) {
            case R.id.txt_username:
            case R.id.concern:
            case R.id.weibo_message_title_concern_tv:
                if (AppUtils.requireLogin(hostActivity, null))
                    followPublisher((Moment) view.getTag());
                break;
            case R.id.btnOptionBox:
            case R.id.unconcern:
            case R.id.weibo_message_title_unconcern_tv:
                if (AppUtils.requireLogin(hostActivity, null)) {
                    Moment moment = (Moment) view.getTag();
                    // In the four group modes the owner menu is shown, which picks its buttons by
                    // role and ownership; every other mode gets the fixed unfollow-and-report menu
                    // from showOtherMenu.
                    if (listMode == FeedSourceType.GROUP_MANAGER || listMode == FeedSourceType.GROUP_OWNER
                            || listMode == FeedSourceType.GROUP_VISITOR
                            || listMode == FeedSourceType.GROUP_MEMBER)

                        showOwnerMenu(moment);
                    else
                        showOtherMenu(moment);
                }
                break;
            case R.id.btnDelete:
            case R.id.delete:
            case R.id.weibo_query_delete_btn:
                if (AppUtils.requireLogin(hostActivity, null))
                    confirmDeleteMessage((Moment) view.getTag());
                break;
            case R.id.btnLike:
            case R.id.like:
            case R.id.weibo_query_like_btn:
                final TextView likeButton = (TextView) view;
                if (AppUtils.requireLogin(hostActivity, null)) {
                    Moment likedMoment = (Moment) view.getTag();
                    // The like or unlike action is chosen by the button's current label: "点赞"
                    // means the moment is not yet liked, so the tap likes it; any other label
                    // unlikes it.
                    if ("点赞".equals(likeButton.getText()))
                    {
                        likeMessage(likedMoment);
                    } else {
                        unlikeMessage(likedMoment);
                    }

                }
                break;
            case R.id.btnReply:
            case R.id.comment:
            case R.id.weibo_query_replay_btn:
                if (!AppUtils.requireLogin(hostActivity, null)) {
                    return;
                }
                // A top-level comment: replyTo is cleared so a send started from here passes null
                // reply id and reply user id.
                selectedMessage = (Moment) view.getTag();
                replyTo = null;
                inputLayout.setVisibility(View.VISIBLE);
                faceLayout.setVisibility(View.GONE);
                if (listMode == FeedSourceType.SQUARE || listMode == FeedSourceType.FOLLOW)
                    EventBus.getDefault().post(new FlagHolder(false));
                replyEditText.requestFocus();
                // ADJUST_RESIZE shrinks the window so the input row stays above the keyboard; the
                // keyboard is then opened explicitly by showSoftInput2.
                hostActivity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                AppUtils.showSoftInput2(hostActivity, replyEditText);
                replyEditText.setHint("在此输入评论内容 ");
                // Refills the box from the draft text and @ list stored on the moment, so text
                // left unsent for this moment comes back.
                replyEditText.setRichText(selectedMessage.getDraftReply(), selectedMessage.getDraftAtedList(), null);
                break;
            case R.id.layContent:
            case R.id.weibo_reply_item_1:
            case R.id.weibo_reply_item_2:
            case R.id.weibo_reply_item_3:
                if (!AppUtils.requireLogin(hostActivity, null)) {
                    return;
                }
                // Comment rows store the ReplyItem under the key R.id.comment_others_text and its
                // Moment under R.id.message_for_reply.
                replyTo = (ReplyItem) view.getTag(R.id.comment_others_text);
                selectedMessage = (Moment) view.getTag(R.id.message_for_reply);
                String userId = AppPrefs.getUserId();
                // Tapping one's own comment opens the delete dialog instead of a reply box; a null
                // reply user id on the comment would throw here.
                if (replyTo.getReplyUserId().equals(userId)) {
                    showCommentDialog(selectedMessage, replyTo.getReplyId());
                } else {
                    inputLayout.setVisibility(View.VISIBLE);
                    if (listMode == FeedSourceType.SQUARE || listMode == FeedSourceType.FOLLOW)
                        EventBus.getDefault().post(new FlagHolder(false));
                    replyEditText.setHint("回复 " + replyTo.getReplyUserName());
                    replyEditText.setRichText(selectedMessage.getDraftReply(), selectedMessage.getDraftAtedList(), null);
                    replyEditText.requestFocus();
                    hostActivity.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    AppUtils.showSoftInput2(hostActivity, replyEditText);
                }
                break;
            // Same flow as the comment-row case above; userId is the local declared in that case,
            // because all cases of a switch share one scope, so it is only reassigned here.
            case R.id.nickname_comment:
            case R.id.comment_user_name: {
                if (!AppUtils.requireLogin(hostActivity, null))
                    return;
                replyTo = (ReplyItem) view.getTag(R.id.comment_others_text);
                selectedMessage = (Moment) view.getTag(R.id.message_for_reply);
                userId = AppPrefs.getUserId();
                if (replyTo.getReplyUserId().equals(userId)) {
                    showCommentDialog(selectedMessage, replyTo.getReplyId());
                } else {
                    inputLayout.setVisibility(View.VISIBLE);
                    if (listMode == FeedSourceType.SQUARE || listMode == FeedSourceType.FOLLOW)
                        EventBus.getDefault().post(new FlagHolder(false));
                    replyEditText.setHint("回复 " + replyTo.getReplyUserName());
                    replyEditText.setRichText(selectedMessage.getDraftReply(), selectedMessage.getDraftAtedList(), null);
                    replyEditText.requestFocus();
                    hostActivity.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    AppUtils.showSoftInput2(hostActivity, replyEditText);
                }
            }
            break;
            case R.id.btncomment_face:
            case R.id.emotion:
            case R.id.tab_emotion:
            case R.id.startFace:
                // Acts as a toggle; the keyboard is hidden before the panel opens so the two don't
                // cover the screen at once.
                if (faceLayout.getVisibility() == View.VISIBLE) {
                    faceLayout.setVisibility(View.GONE);
                } else {
                    AppUtils.hideSoftInput(hostActivity);
                    faceLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.comment_post:
            case R.id.voice:
            case R.id.sendButton:
            case R.id.submitSendBtn:
                if (!AppUtils.requireLogin(hostActivity, null)) {
                    return;
                }
                AppUtils.hideSoftInput(hostActivity);
                faceLayout.setVisibility(View.GONE);
                Editable contentEditable = replyEditText.getEditableText();
                List<AtedUser> atedList = replyEditText.getAtedList();
                // Length comes from TextSpanUtils.getDisplayLength with the @ users and topics. A
                // result of 0 shows "说点什么再发吧", 1 to 50 sends the comment, and 51 or more shows the
                // 50-character limit hint.
                int commentLength = TextSpanUtils.getDisplayLength(contentEditable, atedList, replyEditText.getTopicList());
                if (commentLength <= 0) {
                    ToastUtils.showHint("说点什么再发吧");
                    return;
                }
                if (commentLength <= 50) {
                    // With replyTo set, the comment goes out as a reply carrying that comment's id
                    // and author id; otherwise both are null and it is a plain comment.
                    if (replyTo != null) {
                        String replyCommentId = replyTo.getReplyId();
                        String replyToUserId = replyTo.getReplyUserId();
                        sendComment(selectedMessage, contentEditable.toString(), replyCommentId,
                                replyToUserId, atedList);
                    } else {
                        sendComment(selectedMessage, contentEditable.toString(), null, null, atedList);
                    }
                } else {
                    ToastUtils.showHint("超出50个字符限制");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bottom-anchored, full-width dialog for one's own comment. Window attributes are set before
     * show, and the content is set after it. The delete button calls deleteReply before
     * dismissing, and a tap on the root view or on cancel only dismisses.
     */
    public void showCommentDialog(final Moment msg, final String replyId) {

        final Dialog dialog = new Dialog(hostActivity, R.style.MyDialogTheme);
        LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_comment, null);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);// #alert style from bottom
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        dialog.show();
        dialog.setContentView(view);
        view.findViewById(R.id.comment_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteReply(msg, replyId);
                dialog.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
    }

    /**
     * The current reward-list load. startTask hands the previous task to AppUtils.cancelTasks
     * before replacing it, then runs the new one with a dummy "" argument.
     */
    AsyncTask<String, Integer, ResponseHolder<List<RiceRollStage>>> loadTask;

    public void startTask(Moment message) {
        AppUtils.cancelTasks(true, loadTask);
        loadTask = new RewardListLoadTask(this, message);
        loadTask.execute("");
    }

    /**
     * Sends a reward with the chosen option code and the source string "square" for every list
     * mode. The request is tagged with this fragment, so cancelling the progress dialog drops it.
     */
    void upReward(int optionCode, Moment msg) {
        showProgressDialog("", this);
        StringRequest request = ApiRequests.rewardMoment(msg.getMsgId(), optionCode, "square", msg.getUserId(), new RewardResponseListener(this, msg), new RewardErrorListener(this));
        request.setTag(this);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * Buttons are added in this order. Pin appears only for group managers and owners. Follow or
     * unfollow appears only on other users' moments, picked by IsConcernedFriend, where "0" shows
     * follow. Report is always shown. Delete appears for managers and owners, or on one's own
     * moment. For example, a group member on someone else's moment with IsConcernedFriend "1" sees
     * 取消关注 and 举报.
     */
    private void showOwnerMenu(Moment selectedMessage) {


        DialogButton followButton = new DialogButton(R.id.id4, "关注", R.color.black, new FollowOptionClickListener(this, selectedMessage));
        DialogButton unfollowButton = new DialogButton(R.id.id3, "取消关注", R.color.black,
                new UnfollowOptionClickListener(this, selectedMessage));
        DialogButton pinButton = new DialogButton(R.id.id1, "置顶动态", R.color.black,
                new PinOptionClickListener(this, selectedMessage));

        DialogButton deleteButton = new DialogButton(R.id.id2, "删除动态", R.color.red,
                new DeleteOptionClickListener(this, selectedMessage));
        DialogButton reportButton = new DialogButton(R.id.id5, "举报", R.color.black, new ReportClickListener(this, selectedMessage));
        List<DialogButton> buttons = new ArrayList<DialogButton>();
        if (listMode == FeedSourceType.GROUP_MANAGER || listMode == FeedSourceType.GROUP_OWNER) {//是群主或管理员
            buttons.add(pinButton);
        }
        if (!selectedMessage.getUserId().equals(AppPrefs.getUserId())) {//不是当前用户
            if ("0".equals(selectedMessage.getIsConcernedFriend()))
                buttons.add(followButton);
            else
                buttons.add(unfollowButton);
        }
        buttons.add(reportButton);
        if (listMode == FeedSourceType.GROUP_MANAGER || listMode == FeedSourceType.GROUP_OWNER || selectedMessage.getUserId().equals(AppPrefs.getUserId())) {//是群主或管理员，或者当前登录者是动态发布者
            buttons.add(deleteButton);
        }

        ActionSheets.create(hostActivity, buttons).show();
    }

    /**
     * Always offers unfollow and report, without checking whether the publisher is already
     * followed.
     */
    private void showOtherMenu(Moment selectedMessage) {


        DialogButton unfollowButton = new DialogButton(R.id.id3, "取消关注", R.color.black,
                new UnfollowActionClickListener(this, selectedMessage));
        DialogButton reportButton = new DialogButton(R.id.id5, "举报", R.color.black, new ReportIntentClickListener(this, selectedMessage));
        ActionSheets.create(hostActivity, unfollowButton, reportButton).show();
    }


    /**
     * Empty here; showOwnerMenu's pin button is wired through PinOptionClickListener.
     */
    public void pinMessage(Moment selectedMessage) {

    }

    /**
     * The @ list is sent as a Gson JSON string only when it has entries; a null or empty list
     * sends null. The user type comes from UserTypeUtils, and ReplySubmitSuccessListener receives
     * the moment so the result can be tied back to it.
     */
    public void sendComment(final Moment moment, String content, String replyId, String replyTo, List<AtedUser> atedList) {
        String atedListStr = null;
        if (atedList != null && atedList.size() > 0) {
            Gson gson = new Gson();
            atedListStr = gson.toJson(atedList);
        }
        String userType = UserTypeUtils.getUserType(hostActivity);
        showProgressDialog("", this);
        StringRequest request = ApiRequests.replyMessage(moment.getMsgId(), content, replyId, replyTo, atedListStr, userType, new ReplySubmitSuccessListener(this, moment), new BaseFetchErrorListener(this));
        request.setTag(this);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * Unlike the other actions, this shows no progress dialog and does not call
     * request.setTag(this).
     */
    public void deleteReply(final Moment moment, final String replyId) {

        StringRequest request = ApiRequests.deleteReply(replyId, new DeleteReplySuccessListener(this, moment, replyId), new NetworkErrorToastListener(this));
        RequestQueueHolder.getRequestQueue().add(request);
    }


    /**
     * Empty hooks for subclasses: a reply was added, a moment was deleted, a reply was deleted.
     * PersonalWeiboListFragment overrides onMessageDeleted.
     */
    public void onReplyAdded(Moment message, ReplyItem reply) {
    }

    public void onMessageDeleted(Moment message) {

    }

    public void onReplyDeleted(Moment msg, String replyId) {
    }

    /**
     * Publisher type "0" or "2" follows the user by user id. Type "1" goes through
     * setPublisherFollowed, which uses the provider id instead. Any other value, including null,
     * does nothing.
     */
    public void followPublisher(Moment message) {
        String publisherType = message.getPublisherType();
        if ("0".equals(publisherType) || "2".equals(publisherType)) {
            followUser(message);
        } else if ("1".equals(publisherType)) {
            setPublisherFollowed(message, true);
        }
    }

    /**
     * Mirror of followPublisher with the same type split, but removing the follow.
     */
    public void unfollowPublisher(Moment message) {
        String publisherType = message.getPublisherType();
        if ("0".equals(publisherType) || "2".equals(publisherType)) {
            unfollowUser(message);
        } else if ("1".equals(publisherType)) {
            setPublisherFollowed(message, false);
        }
    }

    /**
     * One shop-collection request handles both directions, with follow true to add and false to
     * remove. ConcernSuccessListener gets the same flag and the moment.
     */
    public void setPublisherFollowed(Moment message, boolean follow) {
        showProgressDialog("", this);
        StringRequest request = ApiRequests.buildShopCollectionRequest(message.getProviderId(), follow, null, new ConcernSuccessListener(this, follow, message), new AttentionErrorListener(this));
        request.setTag(this);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * Removes the friend relation by the publisher's user id; errors share AttentionErrorListener
     * with the follow requests.
     */
    public void unfollowUser(Moment message) {
        showProgressDialog("", this);
        StringRequest request = ApiRequests.buildDeleteFriendRequest(message.getUserId(), new UnconcernSuccessListener(this, message), new AttentionErrorListener(this));
        request.setTag(this);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    public void followUser(final Moment message) {
        showProgressDialog("", this);
        StringRequest request = ApiRequests.buildAttentionRequest(message.getUserId(), null, null, new AttentionSuccessListener(this, message), new AttentionErrorListener(this));
        request.setTag(this);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * The like and unlike requests both use the moment's msg id and are tagged with this fragment,
     * so cancelling their progress dialog drops them.
     */
    public void likeMessage(Moment moment) {
        showProgressDialog("", this);
        StringRequest request = ApiRequests.likeMoment(moment.getMsgId(), new LikeSuccessListener(this, moment), new LikeErrorListener(this));
        request.setTag(this);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    public void unlikeMessage(Moment moment) {
        showProgressDialog("", this);
        StringRequest request = ApiRequests.cancelLikeMoment(moment.getMsgId(), new UnlikeSuccessListener(this, moment), new UnlikeErrorListener(this));
        request.setTag(this);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * Only the moment's own author gets the confirm dialog; for anyone else the tap does nothing.
     * 确定 goes to ItemClickListener and 取消 to ViewClickListener.
     */
    public void confirmDeleteMessage(final Moment message) {
        String userId = AppPrefs.getUserId();
        if (message.getUserId().equals(userId)) {
            showDialog(
                    "确定",
                    new ItemClickListener(this, message),
                    "取消",
                    new ViewClickListener(this), "确定要删除这条动态吗？", null);
        }
    }

    /**
     * The progress dialog gets a null cancel listener and the request is untagged, so onCancel
     * never cancels a delete that is in flight.
     */
    public void deleteMessage(Moment message) {
        showProgressDialog("", null);
        StringRequest request = ApiRequests.deleteMessage(message.getMsgId(), null,
                new BaseMsgResponseListener(this, message), new GeneralErrorListener(this));
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * Fire-and-forget view count: the response goes to EmptyResponseListener and no error listener
     * is passed.
     */
    public void countView(String msgId) {
        StringRequest request = ApiRequests.addViewCount(msgId, new EmptyResponseListener(this), null);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * Delivered on the main thread for ValueHolder events whose value is used as a msg id; it is
     * only received while a subclass has this fragment registered with EventBus. Exceptions are
     * printed and swallowed.
     */
    public void onEventMainThread(ValueHolder event) {
        try {
            countView(event.value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels every queued request tagged with this fragment, meaning the ones whose builders
        // called setTag(this).
        RequestQueueHolder.getRequestQueue().cancelAll(this);
    }

    /**
     * 停止播放
     */
    @Override
    public void onStop() {
        super.onStop();
        // currentPlayer is a static field of VideoPlayer, so whatever video is playing is stopped,
        // whichever screen started it.
        if (VideoPlayer.currentPlayer != null) {
            VideoPlayer.currentPlayer.stop();
        }
    }
}
