/*
 * Shows group assistant messages in a paged pull-to-refresh list. A row opens a user's profile or
 * a group screen, and a row button opens a bottom dialog for acting on that request. Data comes
 * from Volley StringRequests added to the shared request queue, and each request shows a progress
 * dialog first. Results go to separate callback classes that hold this activity. pageNo and
 * pageSize drive paging, lastId goes to the clear request, and requestCallBackUrl reports a
 * decision on one request.
 */
package com.cyvirix.group.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.GroupJoinRequest;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.CommonParams;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupRequestListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {

    XListView listView;
    GroupRequestAdapter adapter;
    /**
     * The adapter is built over this same list instance, so changes to the list show up through
     * the adapter.
     */
    List<GroupJoinRequest> groupAssistItemBeanList;
    /**
     * Sent as the marker argument when clearing the assistant list.
     */
    String lastId;
    private int pageNo = 1;
    /**
     * Number of messages asked for per page in both refresh and load-more.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the other screens here, super.onCreate runs before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custome_list);
        initView();
        // Calls the pull-to-refresh handler directly to fetch page 1 on open.
        onXRefresh();
    }

    private void initView() {
        TopbarView topbarV = (TopbarView) findViewById(R.id.request_list_topbar_v);
        topbarV.setLeftButton(0, this);
        topbarV.setLeftButton(R.drawable.icon_cloud_server, new ClearMessageClickListener(this));
        listView = (XListView) findViewById(R.id.lv_list_elsolist);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        groupAssistItemBeanList = new ArrayList<GroupJoinRequest>();
        adapter = new GroupRequestAdapter(this, groupAssistItemBeanList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_groupRequestList");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_groupRequestList");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_view:
                finish();
                break;
            case R.id.tv_group_assist_btn:
                // The button's tag holds the GroupJoinRequest for its row.
                GroupJoinRequest assistItem = (GroupJoinRequest) v.getTag();
                showAssistOtpDialog(assistItem);
                break;

            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The adapter index excludes header views. For example, with one header, position 1
            // maps to item 0, and taps on the header itself are ignored.
            int headerViewCount = listView.getHeaderViewsCount();
            if (position >= headerViewCount) {
                GroupJoinRequest assistItem = adapter.getItem(position - headerViewCount);
                // A functionType of "1" opens a profile and "2" opens a group screen. Any other
                // value, or null, does nothing.
                if ("1".equals(assistItem.getFunctionType())) {
                    startActivity(PersonalHomePageActivity.getLaunchIntent(this, assistItem.getUserId()));
                } else if ("2".equals(assistItem.getFunctionType())) {
                    // Only grouphxid is set on this GroupSummary, so the group screen gets nothing
                    // else about the group.
                    GroupSummary group = new GroupSummary();
                    group.grouphxid = assistItem.getGrouphxid();
                    startActivity(GroupInfoActivity.getLaunchIntent(this, group));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示弹出框 功能同意/拒绝
     */
    private void showAssistOtpDialog(GroupJoinRequest assistItem) {
        // All five views, including the dialog root, share one RequestDialogClickListener bound to
        // this item and this dialog.
        View dialogView = View.inflate(this, R.layout.alertdialog_assist, null);
        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置窗口的显示样式, 放在底部
        window.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0;
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        dialog.show();
        dialog.setContentView(dialogView);
        RequestDialogClickListener listener = new RequestDialogClickListener(this, assistItem, dialog);
        dialogView.findViewById(R.id.dialog_root).setOnClickListener(listener);
        dialogView.findViewById(R.id.dialog_assist_tv_notagree).setOnClickListener(listener);
        dialogView.findViewById(R.id.dialog_assist_tv_delete).setOnClickListener(listener);
        dialogView.findViewById(R.id.dialog_assist_tv_backgroundmsg).setOnClickListener(listener);
        dialogView.findViewById(R.id.dialog_tv_cancel).setOnClickListener(listener);
        // The background-message option appears only when the item's getIsBackShow is true.
        if (assistItem.getIsBackShow()) {
            dialogView.findViewById(R.id.dialog_assist_tv_backgroundmsg).setVisibility(View.VISIBLE);
        } else {
            dialogView.findViewById(R.id.dialog_assist_tv_backgroundmsg).setVisibility(View.GONE);
        }
    }

    /**
     * 清空消息提示框
     */
    final void showClearMsgDialog() {
        // Same bottom full-width layout as the request dialog. The container, clear and cancel
        // views all share one ClearAssistantDialogListener.
        View v = View.inflate(this, R.layout.alertdialog_assist_clear, null);
        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置窗口的显示样式, 放在底部
        window.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0;
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        dialog.show();
        dialog.setContentView(v);
        ClearAssistantDialogListener listener = new ClearAssistantDialogListener(this, dialog);
        v.findViewById(R.id.ll_weibo_dialog_container).setOnClickListener(listener);
        v.findViewById(R.id.btn_clear).setOnClickListener(listener);
        v.findViewById(R.id.btn_cancel).setOnClickListener(listener);

    }

    @Override
    public void onXRefresh() {
        // Resetting to 1 makes a refresh request the first page and use the refresh callbacks.
        pageNo = 1;
        showProgressDialog("", null);
        StringRequest request = ApiRequests.getAssistantMessagesRequest(pageNo, pageSize, new AssistantListRefreshCallback(this), new AssistantListRefreshErrorListener(this));

        RequestQueueHolder.getRequestQueue().add(request);

    }

    @Override
    public void onXLoadMore() {
        // pageNo is advanced before the request. For example, after a refresh, the first load-more
        // asks for page 2, then page 3.
        pageNo++;
        showProgressDialog("", null);
        StringRequest request = ApiRequests.getAssistantMessagesRequest(pageNo, pageSize, new AssistantListLoadMoreCallback(this), new AssistantListLoadMoreErrorListener(this));
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * 清楚消息 请求接口
     */
    final void clearGroupAssistantList() {
        showProgressDialog("", null);
        // The clear request is built with whatever lastId currently holds.
        StringRequest request = ApiRequests.clearAssistantMessagesRequest(lastId, new AssistantListClearCallback(this), new AssistantListClearErrorListener(this));
        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * 通知服务器对申请的处理结果
     */
    final void requestCallBackUrl(GroupJoinRequest assistItem, int status) {
        showProgressDialog("", null);
        // 拼接接口URL
        String url = assistItem.getCallBack();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("eventId", assistItem.getEventId());
        // The status is sent as a decimal string under the key "reponsed". For example, status 2
        // becomes "2".
        paramMap.put("reponsed", status + "");
        Map<String, String> commonMap = new CommonParams();
        // The common parameters are added last, so on a key clash their values replace eventId or
        // reponsed.
        paramMap.putAll(commonMap);
        url = AppUtils.buildSignedUrl(url, paramMap);
        // This is sent as a GET request. The success handler receives the item and the status so
        // it knows which request was answered and how.
        StringRequest request = new StringRequest(Request.Method.GET, url, new RequestActionCallback(this, assistItem, status), new RequestErrorListener(this));
        RequestQueueHolder.getRequestQueue().add(request);
    }

}
