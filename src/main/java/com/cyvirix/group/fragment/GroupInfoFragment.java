/*
 * Shows one group's detail page: a zooming header with the group icon and summary, a members
 * header view, and a paged feed of the group's moments. onXRefresh and onXLoadMore send the group
 * detail request, and the listener classes in this package parse the reply and write back into
 * this fragment's package-visible fields such as groupInfo, moments, listMode, role, momentAdapter
 * and loading. The loading flag is set when a detail request is sent and cleared by those
 * listeners, and the refresh and footer callbacks skip new requests while it is set. Event bus
 * handlers add newly posted moments, insert @-mentions and apply role changes.
 */
package com.cyvirix.group.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.group.activity.GroupRequestJoinActivity;
import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.views.GroupInfoView;
import com.cyvirix.group.views.GroupMembersView;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.weibo.activity.SendBroadcastActivity;
import com.cyvirix.weibo.activity.WeiboDetailActivity;
import com.cyvirix.weibo.adapter.EmptyListAdapter;
import com.cyvirix.weibo.adapter.FeedAdapter;
import com.cyvirix.weibo.common.UserTypeUtils;
import com.cyvirix.weibo.common.VideoPlayer;
import com.cyvirix.weibo.event.TabPage;
import com.cyvirix.weibo.event.TabType;
import com.cyvirix.weibo.event.WeiboItemHolder;
import com.cyvirix.weibo.fragment.BaseWeiboListFragment;
import com.cyvirix.weibo.model2.Moment;
import com.cyvirix.weibo.view.ExpressionPanelView;
import com.cyvirix.weibo.view.PullZoomListView;
import com.cyvirix.weibo.view.WeiboEditMode;
import com.cyvirix.weibo.view.WeiboEditText;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class GroupInfoFragment extends BaseWeiboListFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {

    PullZoomListView listView;
    ImageView headerImage;
    View joinButton;
    GroupInfoView groupHeaderView;
    GroupMembersView groupDetailView;

    /**
     * Shared by the refresh and load-more requests.
     */
    private final String pageSize = "20";

    /**
     * Icon URL last passed to the image loader; the refresh listener reloads the header image only
     * when the reply's icon differs from it.
     */
    String groupIcon;

    /**
     * Null until the first detail reply is parsed; the chat button only becomes visible after
     * that, through updateRoleViews.
     */
    GroupInfo groupInfo;
    /**
     * Built by a response listener or by the first posted moment; null while the placeholder
     * adapter has been showing since setup.
     */
    FeedAdapter momentAdapter;
    EmptyListAdapter placeholderAdapter;
    /**
     * Footer item that calls onXLoadMore; it stays hidden until a refresh returns at least one
     * moment.
     */
    View loadMoreView;

    /**
     * The one list this fragment owns, shared by reference with every FeedAdapter built on it, so
     * changes here appear after notifyDataSetChanged.
     */
    List<Moment> moments = new ArrayList<Moment>();

    TopbarView topBar;
    /**
     * Its enabled state also serves FlingGestureListener as the shown or hidden flag for both
     * floating buttons.
     */
    View sendButton;
    View chatButton;
    /**
     * Taken from the GroupSummary argument; an empty or missing id makes onActivityCreated finish
     * the host activity.
     */
    String groupHxId;

    /**
     * True from sending a detail request until a listener handles its reply or error.
     */
    boolean loading;

    /**
     * Show animators slide a button up from 100 dp below to its place and hide animators do the
     * reverse, each over 500 ms.
     */
    ObjectAnimator chatShowAnimator;
    ObjectAnimator chatHideAnimator;
    ObjectAnimator sendShowAnimator;
    ObjectAnimator sendHideAnimator;
    /**
     * Created with the fragment so ListTouchListener can pass every list touch to the fling
     * listener.
     */
    GestureDetector gestureDetector = new GestureDetector(new FlingGestureListener(this));

    /**
     * Stores the summary under "groupInfoBean"; onCreateView reads only its grouphxid from it.
     */
    public static GroupInfoFragment newInstance(GroupSummary bean){
        GroupInfoFragment fragment = new GroupInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("groupInfoBean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_stream_page, container, false);
        Bundle args = getArguments();
        GroupSummary bean = (GroupSummary)args.getSerializable("groupInfoBean");
        // A missing summary leaves groupHxId null, which onActivityCreated treats like an empty
        // id.
        if(bean != null){
            groupHxId = bean.grouphxid;
        }
        // Registered here and unregistered in onDestroyView, so the event handlers can run before
        // onActivityCreated has built the views.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // finish() only asks the activity to close, so setup and the first refresh still run after
        // it.
        if(TextUtils.isEmpty(groupHxId)){
            hostActivity.finish();
        }
        // Views must exist before onXRefresh, because its listeners write straight into them.
        setupViews();
        onXRefresh();
    }

    private void setupViews() {
        topBar = (TopbarView) findView(R.id.topbar);
        topBar.setTitle("群详情", null);
        topBar.setBackButton("消息", new TopbarBackListener(this));

        listView = (PullZoomListView) findView(R.id.weibo_list);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new RefreshListener(this));
        // Inflated without a parent, so the footer takes its layout params from the list when it
        // is added.
        View footerView = LayoutInflater.from(hostActivity).inflate(R.layout.load_more_loading, null);
        loadMoreView = footerView.findViewById(R.id.load_more_loading_view);
        loadMoreView.setVisibility(View.GONE);
        loadMoreView.setOnClickListener(new LoadMoreClickListener(this));
        listView.addFooterView(footerView);

        headerImage = listView.getHeaderImageView();
        headerImage.setImageResource(R.drawable.vplus_blank);
        FrameLayout headerContainer = listView.getHeaderContainer();
        // The summary view is pinned to the bottom of the zooming header container, over the icon
        // image.
        groupHeaderView = new GroupInfoView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        headerContainer.addView(groupHeaderView.createView(hostActivity), lp);

        groupDetailView = new GroupMembersView();
        groupDetailView.createView(hostActivity);
        // Added as a list header, which shifts every item position; onItemClick subtracts the
        // header count.
        listView.addHeaderView(groupDetailView.getView());

        placeholderAdapter = new EmptyListAdapter(hostActivity);
        // The placeholder adapter stays in place until a page returns moments.
        listView.setAdapter(placeholderAdapter);

        // Must run after listView is assigned, because setupInputBar attaches the list touch
        // listener.
        setupInputBar();

        chatButton = findView(R.id.launch_chat_button);
        sendButton = findView(R.id.launch_say_button);

        chatButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Both buttons stay hidden until updateRoleViews sees a manager, member or owner role.
        chatButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);

        chatShowAnimator = ObjectAnimator.ofFloat(chatButton,
                View.TRANSLATION_Y, AndroidUtils.dpToPx(100), 0).setDuration(500);
        chatHideAnimator = ObjectAnimator.ofFloat(chatButton,
                View.TRANSLATION_Y, 0, AndroidUtils.dpToPx(100)).setDuration(500);
        sendShowAnimator = ObjectAnimator.ofFloat(sendButton,
                View.TRANSLATION_Y, AndroidUtils.dpToPx(100), 0).setDuration(500);
        sendHideAnimator = ObjectAnimator.ofFloat(sendButton,
                View.TRANSLATION_Y, 0, AndroidUtils.dpToPx(100)).setDuration(500);
        joinButton = findView(R.id.join_group_button);
        // Shown later by the refresh or load-more listener or by a GroupRole event when the user
        // is a visitor.
        joinButton.setVisibility(View.GONE);
        joinButton.setOnClickListener(this);
    }

    /**
     * Wires the reply input fields inherited from the base fragment: the @-mention edit text with
     * its counter, the expression panel inside faceLayout, and touch listeners that hide the panel
     * or close an open reply.
     */
    private void setupInputBar() {
        inputLayout = (LinearLayout) findView(R.id.layout_input_layout);
        findView(R.id.startFace).setOnClickListener(this);
        findView(R.id.submitSendBtn).setOnClickListener(this);
        replyEditText = (WeiboEditText) findView(R.id.replyEdit);
        replyEditText.setMode(WeiboEditMode.MODE_AT);
        TextView textCount = (TextView) findView(R.id.count);
        replyEditText.setCanvasTextView(textCount);
        faceLayout = (LinearLayout) findView(R.id.faceLayout);

        inputPanel = new ExpressionPanelView();
        inputPanel.setEditText(replyEditText);
        faceLayout.addView(inputPanel.createView(hostActivity));

        replyEditText.setOnTouchListener(new ReplyEditTouchListener(this));

        listView.setOnTouchListener(new ListTouchListener(this));
    }

    /**
     * Inserts contacts picked on the group tab as @-mentions in the reply box; events for other
     * tabs are ignored.
     */
    public void onEventMainThread(TabPage page) {
        try {
            if (null != page) {
                if (TabType.GROUP == page.tabType) {
                    ArrayList<ContactInfo> selectedContacts = page.items;
                    replyEditText.addAtUsersByUserId(selectedContacts);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a newly posted moment at the top. The adapter is set again even when it already exists,
     * which replaces the placeholder if the list was empty, and selection 0 scrolls to the new
     * item.
     */
    public void onEventMainThread(WeiboItemHolder holder) {
        try {
            Moment bean = holder.getItem();
            if (bean != null) {
                moments.add(0, bean);
                if (momentAdapter == null) {
                    // Built with the current listMode, which is still null if no detail reply has
                    // arrived.
                    momentAdapter = new FeedAdapter(moments, hostActivity, listMode, this);
                }
                listView.setAdapter(momentAdapter);
                listView.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Manager, member and owner get both floating buttons and a settings icon; a visitor gets them
     * hidden and an empty right text; any other value, including null, changes nothing.
     */
    void updateRoleViews(GroupRole role){
        if(role == GroupRole.MANAGER || role == GroupRole.MEMBER || role == GroupRole.OWNER){
            chatButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            topBar.setRightImage(R.drawable.group_setting_icon, new OpenSettingsListener(this));
        }else if(role == GroupRole.VISITOR){
            topBar.setRightText("", null);
            chatButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }
    }

    /**
     * Positions count the list's header views first; if the list reports 2 headers, position 5
     * opens moment 3 and positions 0 and 1 do nothing. A position that maps to no moment throws
     * inside the try and is only logged.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            int headerCount = listView.getHeaderViewsCount();
            if (position >= headerCount) {
                Moment bean = (Moment) momentAdapter.getItem(position - headerCount);
                Intent intent = WeiboDetailActivity.getLaunchIntent(hostActivity, bean, listMode, false);
                hostActivity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base class's onViewClick runs first for every click, then the view id picks the action,
     * and every action here first passes requireLogin.
     */
    @Override
    public void onClick(View view) {
        try {
            onViewClick(view);
            switch (view.getId()) {
                case R.id.launch_say_button:
                    if (AppUtils.requireLogin(hostActivity, null)) {
                        Intent intent = SendBroadcastActivity.getLaunchIntent(hostActivity, groupHxId);
                        hostActivity.startActivity(intent);
                    }
                    break;
                case R.id.launch_chat_button:
                    if (AppUtils.requireLogin(hostActivity, null)) {
                        //chat with group
                        String groupHxId = groupInfo.getGroupHxId();
                        GroupRole role = groupInfo.getRole();
                        Intent intent = ChatActivity.getGroupLaunchIntent(hostActivity, groupHxId, role);
                        hostActivity.startActivity(intent);
                    }
                    break;
                case R.id.say_text:
                    if (AppUtils.requireLogin(hostActivity, null)) {
                        // The clicked view carries its Moment as the tag; startTask comes from the
                        // base class.
                        startTask((Moment) view.getTag());
                    }
                    break;
                case R.id.join_group_button:
                    if (AppUtils.requireLogin(hostActivity, null)) {
                        Intent intent = GroupRequestJoinActivity.getLanuchIntent(hostActivity, groupHxId);
                        hostActivity.startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the first page with an empty start id; its listener replaces the whole moment list.
     * Tagging with the fragment lets the queue cancel its requests by this tag.
     */
    @Override
    public void onXRefresh() {
        VideoPlayer.stopCurrent();
        StringRequest request = ApiRequests.getGroupDetail(UserTypeUtils.getUserType(hostActivity), groupHxId, "", pageSize, new GroupInfoRefreshResponseListener(this), new GroupInfoRefreshErrorListener(this));
        loading = true;
        request.setTag(this);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * Pages by message id: the last loaded moment's id is the start id, so after 20 moments the
     * request asks for what follows moment 20. With no moments it sends an empty id like a
     * refresh, but its listener appends instead of replacing.
     */
    @Override
    public void onXLoadMore() {
        VideoPlayer.stopCurrent();
        String startId = "";
        if (moments != null && moments.size() >= 1) {
            int lastIndex = moments.size() - 1;
            Moment moment = moments.get(lastIndex);
            startId = moment.getMsgId();
        }
        StringRequest request = ApiRequests.getGroupDetail(UserTypeUtils.getUserType(hostActivity), groupHxId, startId, pageSize, new GroupInfoResponseListener(this), new GroupInfoErrorListener(this));
        loading = true;
        request.setTag(this);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    @Override
    public void pinMessage(Moment moment) {
        String msgId = moment.getMsgId();
        StringRequest request = ApiRequests.topGroupMoment(groupHxId, msgId, new BaseMsgResponseListener(this), new BaseMsgErrorListener(this));
        RequestQueueHolder.getRequestQueue().add(request);
    }

    @Override
    public void deleteMessage(Moment moment) {
        showProgressDialog("", null);
        StringRequest request = ApiRequests.deleteMessage(moment.getMsgId(), groupHxId, new DeleteMomentResponseListener(this, moment), new DeleteMomentErrorListener(this));
        RequestQueueHolder.getRequestQueue().add(request);
    }

    @Override
    public void onListChanged() {
        momentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageDeleted(Moment moment) {
        moments.remove(moment);
        if (moments.size() <= 0) {
            listView.setAdapter(placeholderAdapter);
        } else {
            momentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Playback is stopped and the bus unregistered before the superclass tears the view down.
        VideoPlayer.stopCurrent();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Latest role, written by both response listeners and by the GroupRole event.
     */
    GroupRole role ;
    /**
     * A visitor sees the join button and no settings icon, any other role the reverse. The null
     * checks cover events that arrive before setupViews, and an existing adapter gets the new role
     * and redraws.
     */
    public void onEventMainThread(GroupRole role){
        if(role == GroupRole.VISITOR){
            if (joinButton != null) {
                joinButton.setVisibility(View.VISIBLE);
            }
            if(topBar != null){
                topBar.setRightImgVisible(View.GONE);
            }
        }else{
            if (joinButton != null) {
                joinButton.setVisibility(View.GONE);
            }
            if(topBar != null){
                topBar.setRightImgVisible(View.VISIBLE);
            }
        }
        this.role = role;
        if(momentAdapter != null){
            momentAdapter.setGroupHxId(groupHxId);
            momentAdapter.setGroupRole(this.role);
            momentAdapter.notifyDataSetChanged();
        }
    }
}
