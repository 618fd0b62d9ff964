/*
 * Shows the square feed in a pull-to-refresh list with a banner header, backed by a FeedAdapter
 * over the items list. After the views are built it loads a cached list, using a per-user file
 * name when logged in. It then loads banners if the cache filled the list, or refreshes from the
 * server otherwise. Refresh and load-more send Volley requests tagged with this fragment, keyed by
 * the message ids of pinned and ordinary items plus a hot flag; separate listener classes handle
 * the results. EventBus events add mentions, update counts, insert newly posted moments and
 * trigger refreshes.
 */
package com.cyvirix.weibo.fragment;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.extra.TabRefreshEvent;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.StorageUtils;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.weibo.activity.SendBroadcastActivity;
import com.cyvirix.weibo.activity.WeiboDetailActivity;
import com.cyvirix.weibo.adapter.EmptyListAdapter;
import com.cyvirix.weibo.adapter.FeedAdapter;
import com.cyvirix.weibo.common.UserTypeUtils;
import com.cyvirix.weibo.common.VideoPlayer;
import com.cyvirix.weibo.event.TabPage;
import com.cyvirix.weibo.event.TabType;
import com.cyvirix.weibo.event.WeiboInfoHolder;
import com.cyvirix.weibo.event.WeiboPayloadHolder;
import com.cyvirix.weibo.model2.MomentListResult;
import com.cyvirix.weibo.model2.Moment;
import com.cyvirix.weibo.model2.ReplyItem;
import com.cyvirix.weibo.view.ExpressionPanelView;
import com.cyvirix.weibo.view.FeedSourceType;
import com.cyvirix.weibo.view.WeiboBannerView;
import com.cyvirix.weibo.view.WeiboEditMode;
import com.cyvirix.weibo.view.WeiboEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class WeiboListFragment extends BaseWeiboListFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {
    /**
     * Header above the empty view; its auto-play runs only between onVisible and onInvisible.
     */
    private WeiboBannerView banner;
    /**
     * Set by onVisible and onInvisible; a TabRefreshEvent only refreshes while this is true.
     */
    private boolean pageVisible;
    private String pageSize = "20";
    XListView listView;
    FeedAdapter adapter;
    List<Moment> items;
    View emptyView;
    ObjectAnimator hideAnimator;
    ObjectAnimator showAnimator;
    View sendButton;
    TextView tipView;
    /**
     * Built at field initialisation, before any view exists; the fling listener receives this
     * fragment.
     */
    GestureDetector gestureDetector = new GestureDetector(
            new ListFlingListener(this));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weibo_list, container,
                false);
        // Registered here and unregistered in onDestroyView, so events are delivered only while
        // the view exists.
        EventBus.getDefault().register(this);
        setListMode(FeedSourceType.SQUARE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Runs whether or not the user is logged in, unlike the follow feed, which skips it for
        // guests.
        loadLocalData();
    }

    private void loadLocalData() {
        JSONObject jsonObject;
        try {
            if (AppPrefs.isLoggedIn()) {
                // Logged-in users read a cache file prefixed with their user id, and guests read
                // the unprefixed file, so accounts do not share a cached list.
                jsonObject = StorageUtils.readJsonFromDownloadFile( AppPrefs.getUserId() + "getSquareList.json");
            } else {
                jsonObject = StorageUtils.readJsonFromDownloadFile( "getSquareList.json");
            }
            if (jsonObject != null) {
                MomentListResult result = new Gson().fromJson(
                        jsonObject.toString(), MomentListResult.class);
                items.clear();
                items.addAll(result.getData());
                adapter.notifyDataSetChanged();
                // The FeedAdapter is set again because showEmptyView may have replaced it with an
                // EmptyListAdapter.
                listView.setAdapter(adapter);
                if (adapter != null && adapter.getCount() > 0) {
                    hideEmptyView();
                } else {
                    showEmptyView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A cache hit only loads banners. On a miss or a parse error, onXRefresh runs instead; it
        // loads the banners itself and then requests the list.
        if (adapter != null && adapter.getCount() > 0) {
            banner.loadBanners();
        } else {
            onXRefresh();
        }
    }

    private void initViews() {
        tipView = (TextView) findView(R.id.top_tip);
        tipView.setVisibility(View.GONE);
        listView = (XListView) findView(R.id.home_msg_listview);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // The banner is added as the first header and the empty view as the second, so the header
        // count is 2 in onItemClick.
        banner = (WeiboBannerView) View.inflate(hostActivity, R.layout.view_banner, null);
        listView.addHeaderView(banner);
        View view = View.inflate(hostActivity, R.layout.view_empty_list, null);
        emptyView = view.findViewById(R.id.empty_view);
        listView.addHeaderView(view);
        View titleLayout = findView(R.id.near_title_layout);
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ListSizeSyncLayoutListener(this, titleLayout));
        emptyView.setOnClickListener(new ListRetryClickListener(this));
        sendButton = findView(R.id.iv_chat);
        sendButton.setOnClickListener(this);
        // Slides the send button from 100 dp below back into place over 500 ms; hideAnimator runs
        // the same path in reverse.
        showAnimator = ObjectAnimator
                .ofFloat(sendButton, View.TRANSLATION_Y,
                        new float[]{AndroidUtils.dpToPx(100), 0}).setDuration(
                500);
        hideAnimator = ObjectAnimator.ofFloat(sendButton,
                View.TRANSLATION_Y, new float[]{0, AndroidUtils.dpToPx(100)})
                .setDuration(500);

        // The adapter wraps this same list, so later changes to items must be followed by
        // notifyDataSetChanged.
        items = new ArrayList<Moment>();
        adapter = new FeedAdapter(items, hostActivity, FeedSourceType.SQUARE,
                this);
        listView.setAdapter(adapter);
        initEditor();
    }

    /**
     * Sets up the reply input fields inherited from the base class: the mention-mode edit text,
     * its canvas text view and an expression panel in faceLayout. It must run after listView is
     * assigned, because it also sets the list's touch listener.
     */
    private void initEditor() {
        inputLayout = (LinearLayout) findView(R.id.ll_input);
        findView(R.id.voice).setOnClickListener(this);
        findView(R.id.emotion).setOnClickListener(this);
        replyEditText = (WeiboEditText) findView(R.id.draft_reply);
        replyEditText.setMode(WeiboEditMode.MODE_AT);
        TextView canvasTextView = (TextView) findView(R.id.canvas_text_view);
        replyEditText.setCanvasTextView(canvasTextView);
        faceLayout = (LinearLayout) findView(R.id.faceLayout);
        inputPanel = new ExpressionPanelView();
        inputPanel.setEditText(replyEditText);
        faceLayout.addView(inputPanel.createView(hostActivity));
        replyEditText.setOnTouchListener(new ListHideListTouchListener(this));
        listView.setOnTouchListener(new ListReplyTouchListener(this));

    }

    public void onEventMainThread(TabPage tabPage) {
        try {
            // Only SQUARE-tab events are handled; the chosen contacts are added as mentions in the
            // reply box.
            if (tabPage != null && TabType.SQUARE == tabPage.tabType) {
                ArrayList<ContactInfo> selectedItems = tabPage.items;
                replyEditText.addAtUsersByUserId(selectedItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReplyAdded(Moment item, ReplyItem reply) {
        // Clears both the edit box and the moment's stored draft, so the draft is not restored
        // later.
        replyEditText.setText("");
        item.setDraftReply("");
    }

    @Override
    public void onVisible() {
        try {
            pageVisible = true;
            AnalyticsHelper.pageStart("page_weiboListFragment");

            // The banner is checked for null because visibility callbacks may arrive before
            // initViews has created it.
            if (banner != null) {
                banner.startAutoPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInvisible() {
        try {
            pageVisible = false;
            AnalyticsHelper.pageEnd("page_weiboListFragment");

            if (banner != null) {
                banner.stopAutoPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scrollToTopAndRefresh() {
        listView.setSelection(0);
        // Goes through listView.startRefresh, which differs from the follow feed's version, which
        // calls onXRefresh directly.
        listView.startRefresh();
    }

    @Override
    public void onXRefresh() {
        // Banners are reloaded on every refresh, before the list request is built.
        banner.loadBanners();
        showProgressDialog("", this);
        ListRefreshSuccessListener successListener = new ListRefreshSuccessListener(this);
        ListRefreshErrorListener errorListener = new ListRefreshErrorListener(this);
        String userType = UserTypeUtils.getUserType(hostActivity);
        String topFlagId = null;
        String generalFlagId = null;
        boolean isHotFlag = false;

        // generalFlagId and isHotFlag come from the first non-pinned item, and topFlagId from the
        // first pinned item. Example: items [pinned A, pinned B, C hot, D] give topFlagId A,
        // generalFlagId C and isHotFlag true. An empty list sends null, null and false.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).getIsTop()) {
                    generalFlagId = items.get(i).getMsgId();
                    isHotFlag = items.get(i).getIsHot();
                    break;
                }
            }

            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getIsTop()) {
                    topFlagId = items.get(i).getMsgId();
                    break;
                }
            }
        }

        // Direction n asks for the refresh page; the tag set below lets onCancel drop the request.
        StringRequest request = ApiRequests.getSquareList(userType, generalFlagId, isHotFlag, topFlagId, "n", pageSize, successListener,
                errorListener);
        request.setTag(this);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    void showTip(String text, boolean hide, long delay) {
        tipView.setText(text);
        tipView.setVisibility(View.VISIBLE);
        if (hide) {
            tipView.postDelayed(new ListHideTipRunnable(this), delay);
        }

    }

    final void showEmptyView() {
        EmptyListAdapter emptyAdapter = new EmptyListAdapter(hostActivity);
        listView.setAdapter(emptyAdapter);
        emptyView.setVisibility(View.VISIBLE);
    }

    final void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onXLoadMore() {
        // Unlike the follow feed, there is no login check before loading more.
        showProgressDialog("", this);
        ListMoreSuccessListener successListener = new ListMoreSuccessListener(this);
        ListErrorListener errorListener = new ListErrorListener(this);
        String generalFlagId = null;
        String topFlagId = null;
        boolean isHotFlag = false;
        // generalFlagId and isHotFlag come from the last item whether or not it is pinned, while
        // topFlagId comes from the last pinned item found by scanning backward. Example: [pinned
        // A, pinned B, C, D hot] gives generalFlagId D, isHotFlag true and topFlagId B.
        if (items != null && items.size() > 0) {
            generalFlagId = items.get(items.size() - 1).getMsgId();
            isHotFlag = items.get(items.size() - 1).getIsHot();
        }

        if (items != null && items.size() > 0) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getIsTop()) {
                    topFlagId = items.get(i).getMsgId();
                    break;
                }
            }
        }

        StringRequest request = ApiRequests.getSquareList(
                UserTypeUtils.getUserType(hostActivity), generalFlagId, isHotFlag, topFlagId, "p", pageSize,
                successListener, errorListener);
        request.setTag(this);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    @Override
    public void onClick(View view) {
        try {
            onViewClick(view);
            int viewId = view.getId();
            switch (viewId) {
                case R.id.iv_chat :
                    if (AppUtils.requireLogin(hostActivity, null)) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SendBroadcastActivity.class);
                        // Started for a result with RESULT_FIRST_USER as the request code, and the
                        // activity switch fades in and out.
                        startActivityForResult(intent, getActivity().RESULT_FIRST_USER);
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    break;

                case R.id.share :
                    if (AppUtils.requireLogin(hostActivity, null)) {
                        // The moment comes from the clicked view's tag.
                        startTask((Moment) view.getTag());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMessageDeleted(Moment item) {
        // Removes the moment by equality, then swaps in the empty view if nothing is left.
        items.remove(item);
        adapter.notifyDataSetChanged();
        if (adapter != null && adapter.getCount() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            final int position, long id) {
        try {
            // With the banner and empty-view headers, position 2 maps to adapter item 0, and
            // clicks on either header are ignored.
            int headerCount = listView.getHeaderViewsCount();
            if (position >= headerCount) {
                Moment item = (Moment) adapter.getItem(position - headerCount);
                Intent intent = WeiboDetailActivity.getLaunchIntent(hostActivity, item, null, false);
                hostActivity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Called when the progress dialog is cancelled: it cancels every request tagged with this
        // fragment and stops both list spinners.
        RequestQueueHolder.getRequestQueue().cancelAll(this);
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public void onListChanged() {
        adapter.notifyDataSetChanged();
    }

    public void onEvent(WeiboInfoHolder holder) {
        // EventBus delivers onEvent on the posting thread. This handler copies the reply count,
        // reward flag and begged reward count into the first item with the same message id; items
        // with an empty message id never match.
        Moment newItem = holder.getInfo();
        // 其他地方点击该微博时，针对评论数等产生的变化，做出反应
        if (newItem != null && items != null) {
            for (Moment item : items) {
                if (!TextUtils.isEmpty(item.getMsgId()) && item.getMsgId().equals(newItem.getMsgId())) {
                    item.setReplyCount(newItem.getReplyCount());
                    item.setIsReward(newItem.getIsReward());
                    item.setBeggedRewardCount(newItem.getBeggedRewardCount());
                    break;
                }
            }
            // Runs even when no item matched, as long as the event carried a moment.
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(WeiboPayloadHolder holder) {
        try {
            Moment info = holder.getItem();
            if (info != null) {
                // A newly posted moment goes to the top. The FeedAdapter is set again in case
                // showEmptyView had replaced it, and the list scrolls to the first row.
                items.add(0, info);
                hideEmptyView();
                listView.setAdapter(adapter);
                listView.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onEventMainThread(TabRefreshEvent event) {
        if (pageVisible) {
            // Ignored while the page is hidden; unlike the follow feed, there is no login check
            // here.
            scrollToTopAndRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // VideoPlayer.currentPlayer is static, so pausing this fragment stops whatever video is
        // playing through it.
        if(VideoPlayer.currentPlayer!=null){
            VideoPlayer.currentPlayer.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
