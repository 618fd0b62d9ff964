/*
 * Shows one topic as a pull-zoom header plus a card header above a feed of its posts (moments),
 * with a shared reply input panel below. The list is built in initViews before the first refresh.
 * onXRefresh requests the first 20 items, either as topic details or as the topic's posts
 * depending on fromMoments. onXLoadMore requests the next page from cursor. Responses and errors
 * go to separate listener objects that each receive this fragment, so the package-visible fields
 * (cursor, moments, topicDetail) are reachable from them. The fragment is registered on the
 * default EventBus from onCreateView to onDestroyView, so its onEventMainThread handlers can react
 * to picked @-contacts and to newly published posts.
 */
package com.cyvirix.weibo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.weibo.activity.SendBroadcastActivity;
import com.cyvirix.weibo.activity.WeiboDetailActivity;
import com.cyvirix.weibo.adapter.EmptyListAdapter;
import com.cyvirix.weibo.adapter.FeedAdapter;
import com.cyvirix.weibo.event.TabPage;
import com.cyvirix.weibo.event.TabType;
import com.cyvirix.weibo.event.WeiboDataHolder;
import com.cyvirix.weibo.model2.Moment;
import com.cyvirix.weibo.model2.ReplyItem;
import com.cyvirix.weibo.model2.TopicBean;
import com.cyvirix.weibo.model2.TopicDetail;
import com.cyvirix.weibo.common.UserTypeUtils;
import com.cyvirix.weibo.common.VideoPlayer;
import com.cyvirix.weibo.view.ExpressionPanelView;
import com.cyvirix.weibo.view.FeedSourceType;
import com.cyvirix.weibo.view.PullZoomListView;
import com.cyvirix.weibo.view.TopicCardView;
import com.cyvirix.weibo.view.TopicItemView;
import com.cyvirix.weibo.view.WeiboEditMode;
import com.cyvirix.weibo.view.WeiboEditText;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class TopicDetailFragment extends BaseWeiboListFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {

    TextView countText;
    ImageView headerImage;
    PullZoomListView listView;
    View loadMoreView;
    private TextView followText;
    /**
     * Page position passed to getTopicMoments by onXLoadMore; this class never assigns it, so it
     * may still be null there.
     */
    String cursor;
    /**
     * Same list instance backs feedAdapter, so any change here must be followed by
     * notifyDataSetChanged or a fresh setAdapter to show.
     */
    List<Moment> moments = new ArrayList<Moment>();

    /**
     * Read by the follow and compose buttons, updateFollowText and the new-post event, all of
     * which expect it to have been set.
     */
    TopicDetail topicDetail;
    FeedAdapter feedAdapter;

    private View bottomBar;
    View headerView;

    TopicCardView topicCard;
    TopicItemView topicItem;
    private View toolbar;
    private String topicId;

    /**
     * The id travels in the arguments under "topicId" and is read back in onCreateView, so it
     * survives fragment re-creation.
     */
    public static TopicDetailFragment newInstance(String topicId) {
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        TopicDetailFragment detailFragment = new TopicDetailFragment();
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_topic_detail, container, false);
        topicId = getArguments().getString("topicId");
        // Registration is needed for both onEventMainThread handlers to receive events; it is
        // undone in onDestroyView.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are built before the first refresh so that its responses have a list and adapter
        // to fill.
        initViews();
        onXRefresh();
    }

    private void initViews() {
        followText = (TextView) findView(R.id.followText);
        listView = (PullZoomListView) findView(R.id.topicDetailListView);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new TopicRefreshListener(this));

        // Footer is inflated without a parent and its load-more row starts hidden, so no paging
        // affordance appears until something makes it visible.
        View loadView = LayoutInflater.from(hostActivity).inflate(R.layout.weibo_list_load_more, null);
        loadMoreView = loadView.findViewById(R.id.loadMoreView);
        loadMoreView.setVisibility(View.GONE);
        loadMoreView.setOnClickListener(new TopicLoadMoreClickListener(this));
        listView.addFooterView(loadView);

        headerImage = listView.getHeaderImageView();
        headerImage.setImageResource(R.drawable.bg_default);

        FrameLayout headerContainer = listView.getHeaderContainer();
        topicItem = new TopicItemView();
        // Bottom gravity pins the topic summary to the lower edge of the zoomable header image.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        headerContainer.addView(topicItem.createView(hostActivity), layoutParams);

        // The card is a real list header, which shifts item positions by getHeaderViewsCount (see
        // onItemClick).
        topicCard = new TopicCardView();
        this.headerView = topicCard.createView(hostActivity);
        listView.addHeaderView(this.headerView);

        feedAdapter = new FeedAdapter(moments, hostActivity, FeedSourceType.TOPIC, this);
        listView.setAdapter(feedAdapter);

        bottomBar = findView(R.id.bottomBar);
        findView(R.id.followButton).setOnClickListener(this);
        findView(R.id.topicButton).setOnClickListener(this);
        toolbar = findView(R.id.toolbar);
        countText = (TextView) findView(R.id.topicCountText);
        findView(R.id.backButton).setOnClickListener(this);

        initInputPanel();
    }

    private void initInputPanel() {
        inputLayout = (LinearLayout) findView(R.id.weiboInputLayout);
        findView(R.id.tab_emotion).setOnClickListener(this);
        findView(R.id.tab_at).setOnClickListener(this);
        findView(R.id.sendButton).setOnClickListener(this);
        replyEditText = (WeiboEditText) findView(R.id.replyEditText);
        replyEditText.setMode(WeiboEditMode.MODE_AT);
        TextView wordsText = (TextView) findView(R.id.wordsText);
        replyEditText.setCanvasTextView(wordsText);
        faceLayout = (LinearLayout) findView(R.id.faceLayout);
        inputPanel = new ExpressionPanelView();
        inputPanel.setEditText(replyEditText);
        faceLayout.addView(inputPanel.createView(hostActivity));

        // Touching the input hides the list-related panels, and touching the list is handled by a
        // draft listener, both via objects holding this fragment.
        replyEditText.setOnTouchListener(new TopicListTouchHideListener(this));
        listView.setOnTouchListener(new TopicDraftTouchListener(this));
    }

    public void onEventMainThread(final TabPage tabPage) {
        try {
            // Only contact picks made for the TOPIC tab are applied; picks for other tabs are
            // ignored.
            if (tabPage != null && TabType.TOPIC == tabPage.tabType) {
                ArrayList<ContactInfo> contactInfos = tabPage.items;
                replyEditText.addAtUsersByUserId(contactInfos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(final WeiboDataHolder dataHolder) {
        try {
            Moment weiboMessage = dataHolder.getItem();
            // Only the first topic of a new post is compared, so a post tagged with several topics
            // appears here only when this topic is listed first.
            if (weiboMessage != null && weiboMessage.getTopicList().size() > 0) {
                TopicBean topic = weiboMessage.getTopicList().get(0);
                // only insert new posts that belong to this topic
                if (topicDetail.getTopicId().equals(topic.getTopicId())) {
                    moments.add(0, weiboMessage);
                    // Re-setting the adapter redraws the rows with the new post at index 0, and
                    // setSelection(0) scrolls to it.
                    listView.setAdapter(feedAdapter);
                    listView.setSelection(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReplyAdded(Moment weibo, ReplyItem replyItem) {
        // After a reply is sent, both the input box and the post's saved draft are cleared so the
        // text is not restored later.
        replyEditText.setText("");
        weibo.setDraftReply("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Header rows are skipped; for example, if getHeaderViewsCount returns 2, position 2
            // maps to adapter item 0 and positions 0 and 1 do nothing.
            int headerCount = listView.getHeaderViewsCount();
            if (position >= headerCount) {
                Moment item = (Moment) feedAdapter.getItem(position - headerCount);
                Intent intent = WeiboDetailActivity.getLaunchIntent(hostActivity, item, null, false);
                hostActivity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The base class handler sees every click first; the switch only adds the ids this
            // screen owns.
            onViewClick(v);
            switch (v.getId()) {
                case R.id.followButton:
                    if (AppUtils.requireLogin(hostActivity, null)) {
                        // Follow state toggles: a followed topic sends an unfollow request,
                        // otherwise a follow request.
                        if (topicDetail.getIsAttention()) {
                            unfollowTopic(topicDetail.getTopicId());
                        } else {
                            followTopic(topicDetail.getTopicId());
                        }
                    }
                    break;
                case R.id.topicButton:
                    if (AppUtils.requireLogin(hostActivity, null)) {
                        // A TopicBean with this topic's id and title lets the compose screen start
                        // already tagged with the topic.
                        TopicBean topicBean = new TopicBean();
                        topicBean.setTopicId(topicDetail.getTopicId());
                        topicBean.setTopicTitle(topicDetail.getTopicTitle());
                        Intent intent = SendBroadcastActivity.getLaunchIntent(hostActivity, topicBean);
                        hostActivity.startActivity(intent);
                    }
                    break;
                case R.id.share:
                    if (AppUtils.requireLogin(hostActivity, null)) {
                        // The share button's tag carries its Moment.
                        startTask((Moment) v.getTag());
                    }
                    break;
                case R.id.backButton:
                    hostActivity.finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMessageDeleted(Moment weibo) {
        moments.remove(weibo);
        // Count is read after the removal; when nothing is left the list switches to an
        // empty-state adapter instead of showing a blank list.
        if (feedAdapter.getCount() <= 0) {
            listView.setAdapter(new EmptyListAdapter(this.hostActivity));
        } else {
            feedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListChanged() {
        feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onXRefresh() {
        // Any playing video is stopped before the feed is reloaded, and the same happens in
        // onXLoadMore and onStop.
        VideoPlayer.stopCurrent();
        showProgressDialog(null, null);
        String userType = UserTypeUtils.getUserType(hostActivity);
        TopicDetailErrorListener topicDetailErrorListener = new TopicDetailErrorListener(this);
        com.android.volley.toolbox.StringRequest request;
        // Both branches start at offset "0" with a page size of "20"; only the endpoint and
        // response listener differ.
        if (fromMoments) {
            TopicMomentsResponseListener callback = new TopicMomentsResponseListener(this);
            request = ApiRequests.getTopicMoments(userType, topicId, "0", "20", callback, topicDetailErrorListener);
        } else {
            TopicDetailResponseListener callback = new TopicDetailResponseListener(this);
            request = ApiRequests.getTopicDetails(userType, topicId, "0", "20", callback, topicDetailErrorListener);
        }
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * Shows the "followed" label when topicDetail says the user follows the topic, otherwise the
     * follow prompt.
     */
    final void updateFollowText() {
        if (topicDetail.getIsAttention()) {
            followText.setText("已关注");
        } else {
            followText.setText("关注话题");
        }
    }

    boolean loaded;
    boolean loading;
    // when set, refreshing requests the topic's posts instead of the topic details
    boolean fromMoments = false;

    @Override
    public void onXLoadMore() {
        VideoPlayer.stopCurrent();
        showProgressDialog(null, null);
        String userType = UserTypeUtils.getUserType(hostActivity);
        TopicMomentsMoreResponseListener callback = new TopicMomentsMoreResponseListener(this);
        TopicMomentsMoreErrorListener errorCallback = new TopicMomentsMoreErrorListener(this);
        // Uses the stored cursor as the page start with the same page size of "20" as the refresh.
        com.android.volley.toolbox.StringRequest request = ApiRequests.getTopicMoments(userType, topicId, cursor, "20", callback, errorCallback);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    private void followTopic(String topicId) {
        TopicFollowResponseListener callback = new TopicFollowResponseListener(this);
        TopicFollowErrorListener errorCallback = new TopicFollowErrorListener(this);
        // Follow and unfollow only queue a request; the follow state and label are left to the
        // response listeners.
        com.android.volley.toolbox.StringRequest request = ApiRequests.attentionTopic(topicId, callback, errorCallback);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    private void unfollowTopic(String topicId) {
        TopicUnfollowResponseListener callback = new TopicUnfollowResponseListener(this);
        TopicUnfollowErrorListener errorCallback = new TopicUnfollowErrorListener(this);
        com.android.volley.toolbox.StringRequest request = ApiRequests.unfollowTopic(topicId, callback, errorCallback);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        VideoPlayer.stopCurrent();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super mirrors the registration in onCreateView so no events reach a
        // fragment without views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
