/*
 * A fragment that lists a group's online members in a pull-to-refresh list and runs per-member
 * actions chosen from each row. setGroup and setListener only store their arguments for later use.
 * Loading, following and member actions each run as an AsyncTask kept in its own field, and each
 * start cancels the pending task of that kind. Pull-to-refresh resets pageNo to 1 and reloads.
 * Load-more is switched off, so onXLoadMore is left empty.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.views.MemberClickListener;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;

import java.util.List;

import org.json.JSONObject;

/**
 * 在线成员
 *
 */
public class GroupOnlineFragment extends BaseFrament implements
        MemberClickListener, XListViewListener {
    /** 加载 */
    private AsyncTask<String, ?, ?> loadTask;
    /** 加好友 */
    private AsyncTask<String, ?, ?> addFriendTask;
    /** 对成员的操作 */
    private AsyncTask<String, ?, ?> actionTask;
    /** 页号 默认：1 */
    int pageNo = 1;
    int lastIndex = -1;

    TextView emptyText;
    XListView listView;
    /**
     * Never assigned in this class. Every method here that touches it checks for null first, and
     * hasItems, addItem and removeItem do nothing while it is null.
     */
    GroupOnlineAdapter adapter;
    String groupHxId;
    GroupRole role;
    SelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // View.inflate with a null parent means the container's layout params are not applied to
        // the root view.
        return View.inflate(getActivity(), R.layout.group_online_c, null);
    }

    public void setGroup(String groupHxId, GroupRole role) {
        this.groupHxId = groupHxId;
        this.role = role;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView runs before super.onActivityCreated, so the list listener is attached before
        // the base fragment's own setup.
        initView();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    private void initView() {
        emptyText = (TextView) findView(R.id.empty_v);
        listView = (XListView) findView(R.id.list_v);
        listView.setPullRefreshEnable(true);
        // Load-more is off, so only pull-to-refresh reaches loadData through onXRefresh.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
    }

    /**
     * 是否有Item
     *
     * @return
     */
    public boolean hasItems() {
        // True only when an adapter exists and holds at least one row. For example, it is false
        // for an empty list and for a missing adapter.
        return adapter != null && adapter.getCount() > 0;
    }

    public void addItem(GroupMember item) {
        if (adapter != null) {
            // notifyDataSetChanged follows each change so the list redraws right away.
            adapter.addItem(item);
            adapter.notifyDataSetChanged();
        }
    }

    public void removeItem(GroupMember item) {
        if (adapter != null) {
            adapter.removeItem(item);
            adapter.notifyDataSetChanged();
        }
    }

    public int getItemCount() {
        // With no adapter this reports 1, not 0. For example, before an adapter is set, hasItems
        // is false while getItemCount returns 1.
        return adapter != null ? adapter.getCount() : 1;
    }

    public void loadData() {
        AppUtils.cancelTasks(true, loadTask);
        // Cancelling the old loadTask first means that rapid refreshes leave only the latest load
        // running.
        loadTask = new LoadOnlineMembersTask(this);
        loadTask.execute("");
    }

    @Override
    public void onXRefresh() {
        // Resetting to page 1 makes a refresh reload from the start instead of continuing from the
        // current page.
        pageNo = 1;
        loadData();
    }

    @Override
    public void onXLoadMore() {
    }

    @Override
    public void onClick(View v, GroupMember member) {
        try {
            switch (v.getId()) {
                case R.id.head_v:
                    // 个人主页
                    startActivity(PersonalHomePageActivity.getLaunchIntent(
                            getActivity(), member.userid));
                    break;
                case R.id.onlineitem_attention:// 添加好友
                    // Goes through addFriend, which cancels any follow request still pending.
                    addFriend(member.userid);
                    break;
                case R.id.onlineitem_dashang:
                    // This button always passes dashangEnabled = false.
                    rewardMember(member, false);

                    break;
                case R.id.onlineitem_invite:
                    inviteMember(member);
                    break;
                case R.id.onlineitem_chat:
                    // 发消息
                    startActivity(ChatActivity.getLaunchIntent(getActivity(),
                            member.userhxid));
                    break;
                case R.id.onlineitem_black:
                    // 拉黑前确认
                    showDialog("确定", new OnlineMemberClickListener(this, member),
                            "取消", null, "确认将" + member.name
                                    + "拉黑吗?TA会被踢出群，你也收不到其入群申请", "");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加好友
     */
    private void addFriend(String touserId) {
        AppUtils.cancelTasks(true, addFriendTask);
        addFriendTask = new FollowFriendTask(this, touserId);
        addFriendTask.execute("");
    }

    void rewardMember(GroupMember member, boolean dashangEnabled) {
        // Reward, blacklist and invite all share actionTask, so starting any of them cancels
        // whichever member action is still pending.
        AppUtils.cancelTasks(true, actionTask);
        actionTask = new RewardTask(this, member, dashangEnabled);
        actionTask.execute("");
    }

    void blacklistMember(GroupMember member) {
        // Cancels a pending reward or invite as well, because all three share actionTask.
        AppUtils.cancelTasks(true, actionTask);
        actionTask = new OnlineUserRemoveTask(this, member);
        actionTask.execute("");
    }

    /**
     * 邀请入群
     */
    void inviteMember(GroupMember member) {
        // As with the other member actions, a new invite replaces whatever actionTask was still
        // pending.
        AppUtils.cancelTasks(true, actionTask);
        actionTask = new InviteOnlineMemberTask(this, member);
        actionTask.execute("");
    }
}
