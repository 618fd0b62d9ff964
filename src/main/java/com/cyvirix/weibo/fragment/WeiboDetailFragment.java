/*
 * Shows one post (Moment) as a list header above its paged replies, plus an input panel for
 * commenting or replying. The post, its scene and a keyboard flag arrive through arguments;
 * without a post the host activity is finished and no request is made. Replies are fetched 20 at a
 * time through getMessage: a refresh uses no cursor and direction "n", and load more passes the
 * last reply's id with direction "p". Each request is tagged with this fragment and opened with a
 * progress dialog whose dismissal cancels every tagged request and stops the list's refresh and
 * load indicators. Group visitors get a read-only view with the input hidden.
 */
package com.cyvirix.weibo.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.weibo.adapter.EmptyListAdapter;
import com.cyvirix.weibo.adapter.SimpleListAdapter;
import com.cyvirix.weibo.event.TabPage;
import com.cyvirix.weibo.event.TabType;
import com.cyvirix.weibo.model2.Moment;
import com.cyvirix.weibo.model2.ReplyItem;
import com.cyvirix.weibo.common.UserTypeUtils;
import com.cyvirix.weibo.view.ExpressionPanelView;
import com.cyvirix.weibo.view.FeedSourceType;
import com.cyvirix.weibo.view.WeiboEditMode;
import com.cyvirix.weibo.view.WeiboEditText;
import com.cyvirix.weibo.view.WeiboMessageItemView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class WeiboDetailFragment extends BaseWeiboListFragment implements DialogInterface.OnDismissListener, View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, XListViewListener {

    WeiboMessageItemView headerView;
    SimpleListAdapter replyAdapter;
    EmptyListAdapter emptyAdapter;
    XListView listView;
    /**
     * Created in initList and shared with replyAdapter; new replies are inserted at index 0 and
     * the last element supplies the load-more cursor.
     */
    List<ReplyItem> replies;
    private View emptyView;

    private boolean showKeyboard;

    /**
     * Falls back to FeedSourceType.DETAIL when the arguments carry none; GROUP_VISITOR switches
     * the screen to read-only.
     */
    private FeedSourceType scene;

    private String pageSize = "20";

    /**
     * The post and scene are stored with putSerializable, so both must be serializable to survive
     * in the arguments Bundle.
     */
    public static WeiboDetailFragment newInstance(Moment weibo, FeedSourceType scene, boolean showKeyboard) {
        WeiboDetailFragment fragment = new WeiboDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("weiboBean", weibo);
        args.putSerializable("weiboScene", scene);
        args.putBoolean("showKeyboard", showKeyboard);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can arrive while no view
        // exists.
        EventBus.getDefault().register(this);
        selectedMessage = (Moment) getArguments().getSerializable("weiboBean");
        scene = (FeedSourceType) getArguments().getSerializable("weiboScene");
        scene = scene == null ? FeedSourceType.DETAIL : scene;
        showKeyboard = getArguments().getBoolean("showKeyboard", false);
        // Finishing does not stop the lifecycle here, which is why onActivityCreated checks for a
        // missing post again.
        if (selectedMessage == null) {
            hostActivity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weibo_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is built even without a post so view fields are never null, but loading is
        // skipped.
        initList();
        if (selectedMessage == null) {
            return;
        }
        loadInitial();
        // Opened with the keyboard when the caller asked, as for a comment button tapped in a
        // feed.
        if (showKeyboard) {
            showReplyInput();
        }
    }

    private void initList() {
        findView(R.id.weiboBackButton).setOnClickListener(this);
        listView = (XListView) findView(R.id.replyListView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        headerView = new WeiboMessageItemView(hostActivity, scene);
        headerView.setClickListener(this);
        View rootView = headerView.getRootView();
        // The post view is a list header, so reply positions are offset by getHeaderViewsCount in
        // the click handlers.
        listView.addHeaderView(rootView);
        replies = new ArrayList<ReplyItem>();
        // replyAdapter is not attached here; loadInitial shows the empty adapter first, and
        // onReplyAdded installs replyAdapter.
        replyAdapter = new SimpleListAdapter(hostActivity, replies);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        initInputPanel();
        emptyView = findView(R.id.emptyView);
        // visitors of a group may read but not comment
        if (scene == FeedSourceType.GROUP_VISITOR) {
            emptyView.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initInputPanel() {
        inputLayout = (LinearLayout) findView(R.id.weiboInputLayout);
        // Input is shown only to logged-in non-visitors; otherwise its visibility is left as the
        // layout defines it.
        if (AppPrefs.isLoggedIn() && scene != FeedSourceType.GROUP_VISITOR) {
            inputLayout.setVisibility(View.VISIBLE);
        }
        findView(R.id.tab_emotion).setOnClickListener(this);
        findView(R.id.tab_at).setOnClickListener(this);
        findView(R.id.sendButton).setOnClickListener(this);
        TextView wordsText = (TextView) findView(R.id.wordsText);
        replyEditText = (WeiboEditText) findView(R.id.replyEditText);
        replyEditText.setMode(WeiboEditMode.MODE_AT);
        replyEditText.setCanvasTextView(wordsText);
        faceLayout = (LinearLayout) findView(R.id.faceLayout);
        inputPanel = new ExpressionPanelView();
        inputPanel.setEditText(replyEditText);
        faceLayout.addView(inputPanel.createView(hostActivity));

        replyEditText.setOnTouchListener(new WeiboDetailTouchHideListener(this));
        listView.setOnTouchListener(new WeiboDetailDraftTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        try {
            onViewClick(v);
            switch (v.getId()) {
                case R.id.weiboBackButton:
                    hostActivity.finish();
                    break;
                case R.id.weibo_query_share_btn:
                    if (AppUtils.requireLogin(hostActivity, null)) {
                        startTask((Moment) v.getTag());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showReplyInput() {
        // A null replyTo means the next send comments on the post itself, unlike a tap on a reply,
        // which sets replyTo.
        replyTo = null;
        inputLayout.setVisibility(View.VISIBLE);
        replyEditText.requestFocus();
        AppUtils.showSoftInput2(hostActivity, replyEditText);
        replyEditText.setHint("在此输入评论内容 ");
    }

    /**
     * Returns true only when it actually closed the emoji panel, false when it was already hidden.
     */
    public boolean hideFacePanel() {
        if (faceLayout.getVisibility() == View.VISIBLE) {
            faceLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Visitors get a notice instead of any reply or delete action.
            if (scene == FeedSourceType.GROUP_VISITOR) {
                showConfirmDialog(null, "仅群成员可以评论");
            } else {
                int headerViewsCount = listView.getHeaderViewsCount();
                if (position >= headerViewsCount) {
                    // For example, with one header row, position 1 maps to replies index 0.
                    ReplyItem replyItem = (ReplyItem) replyAdapter.getItem(position - headerViewsCount);
                    String userId = AppPrefs.getUserId();
                    // own replies open the delete dialog, others start a reply
                    if (replyItem.getReplyUserId().equals(userId)) {
                        showCommentDialog(selectedMessage, replyItem.getReplyId());
                    } else {
                        this.replyTo = replyItem;
                        inputLayout.setVisibility(View.VISIBLE);
                        replyEditText.setHint("回复 " + replyItem.getReplyUserName());
                        replyEditText.setText("");
                        replyEditText.requestFocus();
                        AppUtils.showSoftInput2(hostActivity, replyEditText);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancels every request tagged with this fragment in loadReplies, so closing the progress
        // dialog aborts loading.
        RequestQueueHolder.getRequestQueue().cancelAll(this);
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            int headerViewsCount = listView.getHeaderViewsCount();
            // Returning false for header rows leaves the long press unconsumed; only the user's
            // own replies consume it.
            if (position < headerViewsCount) {
                return false;
            }
            ReplyItem replyItem = (ReplyItem) replyAdapter.getItem(position - headerViewsCount);
            String userId = AppPrefs.getUserId();
            if (replyItem.getReplyUserId().equals(userId)) {
                showCommentDialog(selectedMessage, replyItem.getReplyId());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void onEventMainThread(final TabPage tabPage) {
        try {
            if (tabPage != null && TabType.DETAIL == tabPage.tabType) {
                ArrayList<ContactInfo> contactInfos = tabPage.items;
                replyEditText.addAtUsersByUserId(contactInfos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onVisible() {
        AnalyticsHelper.pageStart("page_WeiboDetailActivity");
    }

    @Override
    public void onInvisible() {
        AnalyticsHelper.pageEnd("page_WeiboDetailActivity");
    }

    @Override
    public void onXRefresh() {
        // A refresh starts from the newest replies: no cursor, direction "n".
        loadReplies(1, selectedMessage.getMsgId(), null, pageSize, "n", "0");
    }

    @Override
    public void onXLoadMore() {
        // With 20 replies loaded, the cursor is the 20th reply's id; with none it stays null and
        // the request starts like a refresh.
        String cursor = null;
        if (replies.size() > 0) {
            cursor = replies.get(replies.size() - 1).getReplyId();
        }
        loadReplies(2, selectedMessage.getMsgId(), cursor, pageSize, "p", "0");
    }

    @Override
    public void onMessageDeleted(Moment weibo) {
        // The post itself is gone, so the detail screen closes.
        hostActivity.finish();
    }

    @Override
    public void onListChanged() {
        super.onListChanged();
        // Rebinding the header shows changed counts or state of the post after the base class
        // handles the change.
        headerView.bindWeibo(selectedMessage);
    }

    @Override
    public void onReplyAdded(Moment weibo, ReplyItem replyItem) {
        replyEditText.setText("");
        weibo.setDraftReply("");
        if (replies != null) {
            // The new reply goes on top, and setAdapter replaces the empty-state adapter if it was
            // showing.
            replies.add(0, replyItem);
            listView.setAdapter(replyAdapter);
        }
    }

    @Override
    public void onReplyDeleted(Moment weibo, String replyId) {
        if (replies != null) {
            // Only the first reply with a matching id is removed; with none left the empty adapter
            // is shown again.
            for (int i = 0; i < replies.size(); i++) {
                ReplyItem replyItem = replies.get(i);
                if (replyId.equals(replyItem.getReplyId())) {
                    replies.remove(replyItem);
                    break;
                }
            }
            if (replies.size() <= 0) {
                listView.setAdapter(emptyAdapter);
            } else {
                replyAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadInitial() {
        headerView.bindWeibo(selectedMessage);
        // An empty-state adapter is shown until the first page of replies arrives.
        if (replies.size() == 0) {
            emptyAdapter = new EmptyListAdapter(hostActivity);
            listView.setAdapter(emptyAdapter);
        }
        loadReplies(1, selectedMessage.getMsgId(), null, pageSize, "n", "0");
    }

    // loadType 1 refreshes the list, 2 appends older replies
    private void loadReplies(final int loadType, final String messageId, final String replyId, String pageSize, String direction, String flag) {
        // Passing this as the dialog's dismiss listener links the dialog to onDismiss and its
        // request cancellation.
        showProgressDialog("", this);
        com.android.volley.toolbox.StringRequest request = ApiRequests.getMessage(messageId, replyId, pageSize, direction, flag,
                UserTypeUtils.getUserType(hostActivity),
                new WeiboReplyResponseListener(this, loadType, replyId), new WeiboReplyErrorListener(this));
        request.setTag(this);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, matching the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
