/*
 * Shows chat groups in a pull-to-refresh list and, on a tap, shares content into the chosen group,
 * with the kind of content set by the shareType argument. The list is first filled from GroupDao's
 * stored groups and then replaced by GroupListLoadTask. Both are sorted by
 * GroupLastMessageComparator, so groups with recent messages come first. For SHREDGROUPRICE,
 * ShareToGroupTask also fetches a ShareInfo into shareInfo, which onItemClick needs before it
 * sends. Both tasks are held in fields so a new load, or onDestroy, hands the previous task to
 * AppUtils.cancelTasks.
 */
package com.cyvirix.choufan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.chat.utils.ChatMessageUtils;
import com.cyvirix.choufan.activity.ShredGroupType;
import com.cyvirix.group.adapter.GroupListAdapter;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.ShareInfo;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.share2.ActionTag;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShardGroupListFragment extends BaseFrament implements
		AdapterView.OnItemClickListener, XListViewListener {

	@ViewInject(R.id.trade_empty_layout)
	RelativeLayout emptyLayout;
	@ViewInject(R.id.listView)
	XListView listView;

	private String shareType;

	private Comparator<GroupSummary> conversationComparator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		gameId = getArguments().getString("gameId");
		shareType = getArguments().getString("shareType");
		View rootView = inflater.inflate(R.layout.fr_grouplist, container,
				false);
		ViewUtils.inject(this, rootView);
		setupListView();
		return rootView;
	}

	@Override
	public void onDestroy() {
		AppUtils.cancelTasks(true, loadTask);
		AppUtils.cancelTasks(true, shareTask);
		super.onDestroy();
	}

	/**
	 * Static flag read in onVisible: if it is set, groups reload without a progress dialog and the
	 * flag is cleared, so each time it is set triggers one reload.
	 */
	public static boolean refreshPending = false;
	/**
	 * Arguments go in a Bundle so onCreateView can read gameId and shareType back. A null
	 * shareType takes the default path in setupListView.
	 */
	public static ShardGroupListFragment newInstance(String gameId, String shareType) {
		ShardGroupListFragment fragment = new ShardGroupListFragment();
		Bundle args = new Bundle();
		args.putString("gameId", gameId);
		args.putString("shareType", shareType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onVisible() {
		try {
			if (refreshPending) {
				loadGroups(false);
				refreshPending = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onVisible();
		AnalyticsHelper.pageStart("page_shardgrouplist");
	}

	@Override
	public void onInvisible() {
		super.onInvisible();
		AnalyticsHelper.pageEnd("page_shardgrouplist");
	}

	private View setupListView() {

		// Load-more is off, matching the empty onXLoadMore, so only pull-to-refresh reloads.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setFooterHint("", "");
		listView.setXListViewListener(this);
		listView.setDividerHeight(0);
		listView.setBackgroundColor(Color.parseColor("#fafafa"));

		// Stored groups are shown at once, sorted, while the server load runs.
		List<GroupSummary> tempList = GroupDao.getInstance().getAllGroups();
		groupAdapter = new GroupListAdapter(getActivity(), tempList);
		groupAdapter.setRedtipEnabled(false);
		listView.setOnItemClickListener(this);
		// All three paths sort, attach the adapter and load with a progress dialog. Only
		// SHREDGROUPRICE also starts ShareToGroupTask.
		if (shareType!=null&&shareType.equals(ShredGroupType.SHREDGROUPRICE.value())) {
			sortGroups();
			listView.setAdapter(groupAdapter);
			loadGroups(true);
			startShareTask(ActionTag.assist, 6);
			return listView;
		} else if (shareType!=null&&shareType.equals(ShredGroupType.SHREDGROUPVIED.value())) {
			sortGroups();
			listView.setAdapter(groupAdapter);
			loadGroups(true);
			return listView;
		}
		sortGroups();
		listView.setAdapter(groupAdapter);
		loadGroups(true);
		return listView;
	}

	/**
	 * Sorts the list returned by getItems in place and then notifies the adapter. It does nothing
	 * until the adapter and its items exist, and the comparator is created on first use and
	 * reused.
	 */
	public void sortGroups() {
		if (groupAdapter != null && groupAdapter.getItems() != null) {
			if (conversationComparator == null) {
				conversationComparator = new GroupLastMessageComparator(this);
			}
			Collections.sort(groupAdapter.getItems(), conversationComparator);
			groupAdapter.notifyDataSetChanged();
		}
	}

	String gameId;

	GroupListAdapter groupAdapter;

	/**
	 * Any running load is handed to AppUtils.cancelTasks before a new one is started, so loadTask
	 * holds only the latest task.
	 */
	private void loadGroups(boolean showProgress) {
		AppUtils.cancelTasks(true, loadTask);
		loadTask = new GroupListLoadTask(this, showProgress);
		loadTask.execute("");
	}

	@Override
	public void onXRefresh() {
		loadGroups(true);
	}

	@Override
	public void onXLoadMore() {

	}

	private AsyncTask<String, ResponseHolder<List<GroupSummary>>, ResponseHolder<List<GroupSummary>>> loadTask;

	ShareInfo shareInfo;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GroupSummary group = (GroupSummary) parent.getAdapter().getItem(position);

		// Sending here needs shareInfo from ShareToGroupTask. A tap before it arrives, or after it
		// failed, sends nothing.
		if (shareType.equals(ShredGroupType.SHREDGROUPRICE.value()) && shareInfo != null) {
			// 分享美食
			Map<String, String> ext = new HashMap<>();
			ext.put("shardgameid", gameId);
			ext.put("shardtype", shareType);	
			ext.put("imageUrl", shareInfo.imageUrl);
			ext.put("title", shareInfo.shareTitle);
			ext.put("wap_url", shareInfo.targetUrl);
			
			ext.put("shareContent", shareInfo.shareContent);
			ext.put("shareTitle", shareInfo.shareTitle);
			ChatMessageUtils.sendImageTextMessage(shareInfo.shareContent,shareInfo.imageUrl, shareInfo.shareTitle, group.grouphxid, 1, ext);
			
			// After sending, the group's chat screen opens with group.role.
			Intent intent = ChatActivity.getGroupLaunchIntent(getActivity(),
					group.grouphxid, group.role);
			getActivity().startActivity(intent);
			
		} else if (shareType.equals(ShredGroupType.SHREDGROUPVIED.value())) {
			// 分享视频
			EMMessage message = null;
			// The video message arrives as a Parcelable argument under "videoMsg". It is sent
			// without opening the chat; only a toast is shown.
			Bundle bundle = getArguments();
			if(bundle != null){
				message = bundle.getParcelable("videoMsg");
			}
			if(message!=null){
				
				ChatMessageUtils.sendVideoMessage(message,group.grouphxid, ChatType.GroupChat);
				ToastUtils.show("分享成功");
			}
			
		
		}else if (shareType.equals(ShredGroupType.SHREDGROUPIMG.value())) {
			// 分享图片
			String imgMsg = null;
			// The image arrives as a string argument under "ImgMsg". After sending, the group chat
			// opens as in the first branch.
			Bundle bundle = getArguments();
			if(bundle != null){
				imgMsg = bundle.getString("ImgMsg");
			}
			if(imgMsg!=null){
				ChatMessageUtils.sendImageMessage(imgMsg,group.grouphxid,ChatType.GroupChat);
				Intent intent = ChatActivity.getGroupLaunchIntent(getActivity(),
						group.grouphxid, group.role);
				getActivity().startActivity(intent);
				ToastUtils.show("分享成功");
			}
		}
	}

	/**
	 * Any earlier share task is handed to cancelTasks first. A null actionTag leaves no new share
	 * task.
	 */
	private void startShareTask(ActionTag actionTag, int type) {
		AppUtils.cancelTasks(true, shareTask);
		if (actionTag != null) {
			shareTask = new ShareToGroupTask(this, actionTag, type);
			shareTask.execute("");
		}
	}

	private AsyncTask<String, Integer, Object> shareTask;

}
