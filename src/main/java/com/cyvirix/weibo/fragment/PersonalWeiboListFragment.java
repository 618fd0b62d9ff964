/*
 * Shows one user's moments, where the user id comes from the "viewUserId" argument, and reuses the
 * base class's click, reply and follow handling. onCreateView inflates the layout and registers
 * with EventBus. onActivityCreated wires the list and input views, then setupList picks the mine
 * or other mode, builds the adapter over messages and starts the first refresh. Refresh and
 * load-more both send getUserMessageList under one string tag, cancelling any earlier list request
 * first. Load-more pages from the last loaded moment's id.
 */
package com.cyvirix.weibo.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.weibo.activity.WeiboDetailActivity;
import com.cyvirix.weibo.adapter.FeedAdapter;
import com.cyvirix.weibo.event.TabPage;
import com.cyvirix.weibo.event.TabType;
import com.cyvirix.weibo.model2.Moment;
import com.cyvirix.weibo.view.ExpressionPanelView;
import com.cyvirix.weibo.view.FeedSourceType;
import com.cyvirix.weibo.view.WeiboEditMode;
import com.cyvirix.weibo.view.WeiboEditText;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PersonalWeiboListFragment extends BaseWeiboListFragment implements DialogInterface.OnCancelListener,
        View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {
    private String viewUserId;// 该空间的主人
    XListView listView;
    FeedAdapter adapter;
    List<Moment> messages;
    /**
     * The tag is a string rather than this fragment, so the base onCancel's cancelAll(this)
     * doesn't match list loads; this class's onCancel cancels them by requestTag instead.
     */
    private StringRequest request;
    private String requestTag = "PersonalWeiboListFragment";
    /**
     * Passed to FeedAdapter and recomputed in setupList; it is separate from the inherited
     * listMode that onViewClick reads.
     */
    private FeedSourceType mode = FeedSourceType.PERSONAL_OTHER;
    /**
     * Page size sent to the server as a string, 15 moments per request.
     */
    private int pageSize = 15;

    /**
     * The user id goes into the fragment arguments, which setupList reads back.
     */
    public static PersonalWeiboListFragment newInstance(String viewUserId) {
        PersonalWeiboListFragment fragment = new PersonalWeiboListFragment();
        Bundle args = new Bundle();
        args.putString("viewUserId", viewUserId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_with_input, container, false);
        // This call is paired with EventBus.getDefault().unregister(this) in onDestroyView. Both are
        // needed so each created view is matched once.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initListView must run first, because setupList sets the adapter on listView and
        // refreshes it.
        initListView();
        setupList();
    }

    private void setupList() {

        Bundle args = getArguments();
        if (args != null)
            viewUserId = args.getString("viewUserId");
        String userId = AppPrefs.getUserId();

        // Mine mode only when a logged-in user id exists and equals viewUserId. An empty user id
        // gives other mode even when viewUserId is also empty.
        if (!TextUtils.isEmpty(userId) && userId.equals(viewUserId))
            this.mode = FeedSourceType.PERSONAL_MINE;
        else
            this.mode = FeedSourceType.PERSONAL_OTHER;

        // The same list is handed to FeedAdapter, and the response listeners and onMessageDeleted
        // change it before calling notifyDataSetChanged.
        messages = new ArrayList<Moment>();
        adapter = new FeedAdapter(messages, hostActivity, mode, this);
        listView.setAdapter(adapter);
        onXRefresh();
    }

    private void initListView() {
        listView = (XListView) findView(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        initInputViews();
    }

    private void initInputViews() {

        // Assigns the input fields the base onViewClick relies on, and wires the emoji and send
        // buttons to this fragment's onClick, which forwards them to onViewClick.
        inputLayout = (LinearLayout) findView(R.id.layout2);
        findView(R.id.btncomment_face).setOnClickListener(this);
        findView(R.id.comment_post).setOnClickListener(this);
        replyEditText = (WeiboEditText) findView(R.id.comment);
        replyEditText.setMode(WeiboEditMode.MODE_AT);
        TextView tvcomment = (TextView) findView(R.id.tv_remain);
        replyEditText.setCanvasTextView(tvcomment);
        faceLayout = (LinearLayout) findView(R.id.layout_face_list_layout);
        inputPanel = new ExpressionPanelView();
        inputPanel.setEditText(replyEditText);
        faceLayout.addView(inputPanel.createView(hostActivity));
        replyEditText.setOnTouchListener(new PersonalListTouchHideListener(this));
        listView.setOnTouchListener(new PersonalDraftTouchListener(this));
    }

    public void onEventMainThread(TabPage event) {
        try {
            // Only PERSONAL tab events apply: the chosen contacts are added to the reply box as @
            // users, and any exception is printed.
            if (event != null && TabType.PERSONAL == event.tabType) {
                ArrayList<ContactInfo> contactInfos = event.items;
                replyEditText.addAtUsersByUserId(contactInfos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            int headerCount = listView.getHeaderViewsCount();
            // The position counts XListView header rows, so they are subtracted before indexing
            // the adapter; with one header, position 1 maps to item 0.
            Moment msg = (Moment) adapter.getItem(position - headerCount);
            Intent intent = WeiboDetailActivity.getLaunchIntent(hostActivity, msg, null, false);
            hostActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The base handler runs first for every shared id, and then the share id, which the
            // base ignores, starts the reward-list task. Exceptions from either are printed and
            // swallowed.
            onViewClick(view);
            switch (view.getId()) {
                case R.id.share:
                    if (AppUtils.requireLogin(hostActivity, null))
                        startTask((Moment) view.getTag());
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onXRefresh() {

        showProgressDialog("", this);
        // Any list request still in flight is dropped first, so only the latest refresh or
        // load-more response reaches the list. A refresh passes a null last id and "n".
        RequestQueueHolder.getRequestQueue().cancelAll(requestTag);
        request = ApiRequests.getUserMessageList(new PersonalListLoadResponseListener(this),
                new PersonalListLoadErrorListener(this), viewUserId, String.valueOf(pageSize), null, "n");
        request.setTag(requestTag);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    @Override
    public void onXLoadMore() {
        showProgressDialog("", this);
        RequestQueueHolder.getRequestQueue().cancelAll(requestTag);
        PersonalListMoreResponseListener listener = new PersonalListMoreResponseListener(this);
        PersonalListMoreErrorListener err = new PersonalListMoreErrorListener(this);
        String lastMsgId = null;
        // On an empty list the last id stays null; otherwise the last loaded moment's id is sent
        // with "p" to fetch the page after it.
        if (messages.size() > 0) {
            Moment message = messages.get(messages.size() - 1);
            lastMsgId = message.getMsgId();
        }
        request = ApiRequests.getUserMessageList(listener, err, viewUserId, String.valueOf(pageSize), lastMsgId, "p");
        request.setTag(requestTag);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RequestQueueHolder.getRequestQueue().cancelAll(requestTag);
    }

    @Override
    public void onListChanged() {

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageDeleted(Moment message) {

        // Removal uses Moment.equals against the list backing the adapter, then redraws.
        messages.remove(message);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


}
