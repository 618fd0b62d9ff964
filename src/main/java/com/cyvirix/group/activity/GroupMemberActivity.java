/*
 * Shows a group's members in a grid and lets people with editing rights remove members. initView
 * reads the GroupSummary from the launch intent, hides the edit button for visitors and ordinary
 * members, creates the removal list and starts the first member load. Toolbar taps, delete taps
 * and grid taps all come back into this activity. Loading and removing each run as an AsyncTask
 * kept in its own field, and starting one cancels the earlier task of the same kind. When the
 * screen closes, finish hands removedDatalist back to the caller.
 */
package com.cyvirix.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyvirix.group.adapter.GroupMemberAdapter;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.TopbarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 成员信息
 */
public class GroupMemberActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /** 群信息 */
    GroupSummary groupInfo;
    /** 页号 默认：1 */
    int pageNo = 1;
    /** 页容量  默认：40 */
    int pageSize = 40;

    /** 加载成员 */
    private AsyncTask<String, String, ResponseHolder<List<GroupMember>>> memberTask;
    /** 踢人 */
    private AsyncTask<String, ?, ?> fireOutTask;

    private TopbarView topbarV;
    /**
     * Wired in initView to a LoadMoreScrollListener and to this activity's onItemClick.
     */
    GridView gridView;
    /** 列表适配器 */
    GroupMemberAdapter adapter;

    /**
     * Created empty in initView before the first load, then returned by finish under the key
     * "removed".
     */
    ArrayList<GroupMember> removedDatalist;

    /**
     * The extra key "groupInfo" must match the key initView reads back with getSerializableExtra,
     * so the GroupSummary passed here has to arrive as a Serializable.
     */
    public static Intent getLaunchIntent(Context context, GroupSummary groupInfo) {
        Intent intent = new Intent(context,
                GroupMemberActivity.class);
        intent.putExtra("groupInfo", groupInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and initView runs before super.onCreate, so the first member load has
        // already started when BaseActivity's onCreate runs.
        setContentView(R.layout.activity_group_member);
        initView();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        try {
            // Hands the caller, under "removed", the members removed while this screen was open.
            // The list is created in initView, so it is empty rather than null when nobody was
            // removed. Exceptions are caught so super.finish still runs.
            Intent intent = new Intent();
            intent.putExtra("removed", removedDatalist);
            setResult(Activity.RESULT_OK, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_groupMember");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_groupMember");
    }

    private void initView() {
        topbarV = (TopbarView) findViewById(R.id.topbar_v);
        topbarV.setTitle("群成员", null);
        topbarV.setLeftButton(0, this);
        topbarV.setRightText("编辑", this);

        gridView = (GridView) findViewById(R.id.grid_v);
        gridView.setOnScrollListener(new LoadMoreScrollListener(this));
        gridView.setOnItemClickListener(this);

        // The extra must be present: if it is missing, groupInfo is null and the role check below
        // throws, and onCreate does not catch that.
        groupInfo = (GroupSummary) getIntent().getSerializableExtra("groupInfo");
        // 如果是访客和成员则不能编辑
        if (groupInfo.role == GroupRole.VISITOR
                || groupInfo.role == GroupRole.MEMBER) {
            topbarV.setRightVisibility(View.GONE, null);
        }
        removedDatalist = new ArrayList<GroupMember>();

        loadMember();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.member_delete:
                    // The delete view carries its GroupMember as its tag. The dialog gives cancel
                    // no listener and gives confirm a FireOutMemberListener bound to that member.
                    GroupMember member = (GroupMember) v.getTag();
                    showDialog("取消", null, "确认", new FireOutMemberListener(
                            this, member), "确认将" + member.name + "踢出群吗", "");
                    break;
                case R.id.topbar_right_view:
                    // The edit toggle does nothing while adapter is null. Each tap flips edit mode
                    // and then relabels the button from the new state: 完成 while editing, 编辑
                    // otherwise.
                    if (adapter != null) {
                        adapter.setEditMode(!adapter.isEditMode());

                        topbarV.setRightText(
                                adapter.isEditMode() ? "完成" : "编辑",
                                this);
                    }
                    break;
                case R.id.topbar_left_view:
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载群成员
     */
    final void loadMember() {
        // Cancelling the previous memberTask first means only one member load is active. Calling
        // this again restarts loading instead of queuing a second task.
        AppUtils.cancelTasks(true, memberTask);
        memberTask = new LoadMemberGridTask(this);
        memberTask.execute("");
    }

    /**
     * 踢出群成员
     */
    public void fireOutMember(GroupMember member) {
        // Shares this pattern with loadMember: a second removal started before the first finishes
        // cancels the first.
        AppUtils.cancelTasks(true, fireOutTask);
        fireOutTask = new RemoveMemberTask(this, member);
        fireOutTask.execute("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // If adapter is null this throws, and the outer catch swallows it, so the tap is
            // ignored.
            if (position == adapter.addButtonPosition) {
                // 选人
                ArrayList<GroupMember> exists = null;

                try {
                    // The adapter's list is cloned so that adding the current user below leaves
                    // the adapter's own list unchanged. If the cast fails, exists stays null and
                    // the selector is still launched with null.
                    exists = (ArrayList<GroupMember>) adapter.getItems();
                    if (exists != null)
                        exists = (ArrayList<GroupMember>) exists.clone();
                    else
                        exists = new ArrayList<GroupMember>();
                    // The current user is looked up by stored hx user id and this group's hx id.
                    // When found, the user is added so the selector also counts them as already in
                    // the group.
                    GroupMember me = GroupDao.getInstance().getGroupMember(
                            AppPrefs.getHxUserId(),
                            groupInfo.grouphxid);
                    if (me != null) {
                        exists.add(me);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(SelectPersonActivity.getLaunchIntent(this,
                        SelectPersonMode.INVITATION, -1, exists, groupInfo.grouphxid, -1));
            } else {
                // Any position other than addButtonPosition goes straight to getMemberAt. The
                // profile screen receives that member's userid plus this group's id and the
                // viewer's role.
                startActivity(PersonalHomePageActivity.getLaunchIntent(this,
                        adapter.getMemberAt(position).userid, groupInfo.grouphxid, groupInfo.role));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
