/*
 * Contact picker whose behaviour depends on a SelectPersonMode taken from the launch intent. The
 * modes cover group members for mentions, a new owner or managers, friends to invite, people to
 * tag in a post, or recipients for a shared video or image. initView reads the extras, titles both
 * top bars and calls loadDatas, which configures the SortListView for the mode and starts a member
 * task or a friend reload. handleSelectResult then returns the selection as the result, sends
 * share messages, or starts an invite, manager or owner-transfer task. loadTask and commonTask
 * hold the running tasks, and each new start cancels the earlier one.
 */
package com.cyvirix.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMMessage;
import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.chat.utils.ChatMessageUtils;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.SelectableContact;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.api.ContactDetail;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.frends.widget.AnimationRelativeLayout;
import com.cyvirix.kubang.frends.widget.sortlistview.OnSelectionCountListener;
import com.cyvirix.kubang.frends.widget.sortlistview.SortListView;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.weibo.event.TabPage;
import com.cyvirix.weibo.event.TabType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectPersonActivity extends BaseActivity {

	/**
	 * Read from the "requestCode" extra; only the second getLaunchIntent overload writes it, so
	 * with the first overload it is null.
	 */
	private TabType tabType;
	/**
	 * Defaults to -1 when absent; a value of 1 turns on single-select and hides the Done buttons.
	 */
	private int maxNum;
	SelectPersonMode mode;
	SortListView sortListView;
	int pageNo = 1, pageSize = 2000;
	private TopbarView topbar, animateTopBar;
	private AnimationRelativeLayout relativeLayout;
	private boolean singleSelect;
	private EditText inputText;
	/**
	 * Passed to sortListView.setExceptedContacts; null when the intent carries no "excepted"
	 * extra.
	 */
	private ArrayList<SelectableContact> exceptedData;
	String groupHxId;// 操作的groupid
	int transferMode;// 处理方式 3:转让该群 4:转让该群并退出
	/**
	 * Starting a new task first hands the old one to AppUtils.cancelTasks, so a fresh load or
	 * action replaces the earlier one.
	 */
	private AsyncTask<String, ?, ?> loadTask;
	private AsyncTask<String, ?, ?> commonTask;

	/**
	 * This overload writes transferMode but neither maxNum nor a tab type, so the activity sees
	 * maxNum -1 and tabType null.
	 */
	public static Intent getLaunchIntent(Context context, SelectPersonMode mode, int requestType, ArrayList<? extends ContactDetail> exceptedData, String groupHxId, int transferMode) {
		Intent intent = new Intent(context, SelectPersonActivity.class);
		intent.putExtra("mode", mode);
		intent.putExtra("transferMode", transferMode);
		if (exceptedData != null) {
			intent.putExtra("excepted", exceptedData);
		}
		intent.putExtra("groupHxId", groupHxId);
		return intent;
	}

	/**
	 * This overload writes the tab type under the "requestCode" key and maxNum, but no
	 * transferMode, which then reads as -1.
	 */
	public static Intent getLaunchIntent(Context context, SelectPersonMode mode, TabType tabType, int maxNum,
			ArrayList<? extends SelectableContact> exceptedData, String groupHxId) {
		Intent intent = new Intent(context, SelectPersonActivity.class);
		intent.putExtra("requestCode", tabType);
		intent.putExtra("mode", mode);
		intent.putExtra("maxNum", maxNum);
		if (exceptedData != null) {
			intent.putExtra("excepted", exceptedData);
		}
		intent.putExtra("groupHxId", groupHxId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_selectperson_list);
		initView();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		tabType = (TabType) getIntent().getSerializableExtra("requestCode");
		maxNum = getIntent().getIntExtra("maxNum", -1);
		// Example: maxNum 1 gives singleSelect true; the default -1 or a larger limit keeps the
		// Done buttons.
		singleSelect = maxNum == 1;
		relativeLayout = (AnimationRelativeLayout) findViewById(R.id.activity_relativeLayout);
		topbar = (TopbarView) this.findViewById(R.id.select_person_list_topbar);
		if (singleSelect) {
			topbar.setRightVisibility(View.GONE, null);
		}
		topbar.setRightText("完成", new HandleSelectListener(this));
		sortListView = (SortListView) this.findViewById(R.id.select_person_listview);
		sortListView.showSearchView(relativeLayout, 0, getResources().getDimension(R.dimen.select_person_sortlistview_height)); // 悬浮搜索框
		sortListView.setShowDuration(300);
		sortListView.setHideDuration(100);
		sortListView.setAddHeaderVisible(View.GONE);// 隐藏添加按钮

		animateTopBar = (TopbarView) this.findViewById(R.id.select_animate_topbar);
		if (singleSelect) {
			animateTopBar.setRightVisibility(View.GONE, null);
		}
		// The animated bar repeats the title and Done action of the main bar and is registered
		// with the list through initSearchViews.
		animateTopBar.setRightText("完成", new HandleSelectClickListener(this));

		relativeLayout.initSearchViews(animateTopBar, sortListView);
		// A failed cast here is only logged. The mode extra must be present, because switching on
		// a null enum below throws NullPointerException.
		try {
			mode = (SelectPersonMode) getIntent().getSerializableExtra("mode");
			exceptedData = (ArrayList) getIntent().getSerializableExtra("excepted");
			sortListView.setExceptedContacts(exceptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		groupHxId = getIntent().getStringExtra("groupHxId");
		transferMode = getIntent().getIntExtra("transferMode", -1);
		String titleString = "";
		// SHAREVIDEO and SHAREIMG share the title of KZHUO_WEIBO_AT; any other mode leaves the
		// title empty.
		switch (mode) {
		case MANAGER:
			titleString = "添加管理员";
			break;
		case GROUPAT:
			titleString = "群成员";
			break;
		case INVITATION:
			titleString = "邀请好友";
			break;
		case CHOOSEOWNER:
			titleString = "转让该群";
			break;
		case KZHUO_WEIBO_AT:
			titleString = "我关注的人";
			break;
		case SHAREVIDEO:
			titleString = "我关注的人";
			break;
		case SHAREIMG:
			titleString = "我关注的人";
			break;
		default:
			break;
		}
		topbar.setTitle(titleString, null);
		animateTopBar.setTitle(titleString, null);
		loadDatas(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String eventId = "page_selecPerson";
		// CHOOSEOWNER and MANAGER share one analytics page name, and SHAREVIDEO and SHAREIMG fall
		// to the default name.
		switch (mode) {
		case GROUPAT:
			eventId = "page_groupAtlist";
			break;
		case INVITATION:
			eventId = "page_groupInvitation";
			break;
		case CHOOSEOWNER:
		case MANAGER:
			eventId = "page_chooseManager";
			break;
		case KZHUO_WEIBO_AT:
			eventId = "page_weiboAt";
			break;
		default:
			break;
		}
		AnalyticsHelper.pageStart(eventId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This has to compute the same name as onResume so that each pageStart has a matching
		// pageEnd.
		String eventId = "page_selecPerson";
		switch (mode) {
		case GROUPAT:
			eventId = "page_groupAtlist";
			break;
		case INVITATION:
			eventId = "page_groupInvitation";
			break;
		case CHOOSEOWNER:
		case MANAGER:
			eventId = "page_chooseManager";
			break;
		case KZHUO_WEIBO_AT:
			eventId = "page_weiboAt";
			break;
		default:
			break;
		}
		AnalyticsHelper.pageEnd(eventId);
	}

	/**
	 * The same listener instance is attached in every multi-select mode by loadDatas.
	 */
	private OnSelectionCountListener onSelectedListener = new SelectCountListener(this);

	/**
	 * Example: count 3 writes "完成(3)" on both bars; the null checks allow a call before initView
	 * has found the bars.
	 */
	final void initTopbarRightCount(int count) {
		if (topbar != null) {
			topbar.setTopbarRightText("完成(" + count + ")");
		}
		if (animateTopBar != null) {
			animateTopBar.setTopbarRightText("完成(" + count + ")");
		}
	}

	/**
	 * INVITATION, SHAREVIDEO and SHAREIMG load friends with list type 3, KZHUO_WEIBO_AT uses type
	 * 2, and the group modes set type 1 and load members. Multi-select modes reset the Done count
	 * to 0. CHOOSEOWNER and MANAGER instead cap the selection at 1 and react to a single click.
	 */
	private void loadDatas(boolean shouldInitHeadView) {
		switch (mode) {
		case INVITATION:
			sortListView.setItemSelectable(true);
			sortListView.setOnSelectedListener(onSelectedListener);
			initTopbarRightCount(0);
			startLoadFriends(3);
			break;
		case GROUPAT:
			sortListView.setItemSelectable(true);
			sortListView.setOnSelectedListener(onSelectedListener);
			initTopbarRightCount(0);
			sortListView.setType(1);
			startLoadMember(shouldInitHeadView);
			break;
		case CHOOSEOWNER:
			sortListView.setOnSingleClickLinstenr(new SelectOkListener(this));
			sortListView.setType(1);
			sortListView.setMaxSelected(1);
			startLoadMember(shouldInitHeadView);
			break;
		case KZHUO_WEIBO_AT:
			sortListView.setItemSelectable(true);
			sortListView.setOnSelectedListener(onSelectedListener);
			initTopbarRightCount(0);
			startLoadFriends(2);
			break;
		case SHAREVIDEO:
			sortListView.setItemSelectable(true);
			sortListView.setOnSelectedListener(onSelectedListener);
			initTopbarRightCount(0);
			startLoadFriends(3);
			break;
		case SHAREIMG:
			sortListView.setItemSelectable(true);
			sortListView.setOnSelectedListener(onSelectedListener);
			initTopbarRightCount(0);
			startLoadFriends(3);
			break;
		case MANAGER:
			sortListView.setOnSingleClickLinstenr(new ConfirmSelectListener(this));
			sortListView.setType(1);
			sortListView.setMaxSelected(1);
			startLoadMember(shouldInitHeadView);
			break;
		default:
			break;
		}
	}

	/**
	 * The refresh listener is set before the task starts, and the previous loadTask is cancelled
	 * first, so a reload does not run beside an older one.
	 */
	final void startLoadMember(boolean shouldInitHeadView) {
		sortListView.setSortListViewListener(new MemberListRefreshListener(this));
		AppUtils.cancelTasks(true, loadTask);
		loadTask = new LoadMembersTask(this, shouldInitHeadView);
		loadTask.execute("");
	}

	/**
	 * Friend modes start no task of their own; the list reloads itself for the given type.
	 */
	private void startLoadFriends(int type) {
		sortListView.setType(type);
		sortListView.reload();
	}

	/**
	 * The caller must put the message in the "videoMsg" extra; it goes as a one-to-one chat to the
	 * contact's Hx id.
	 */
	private void shareVideoMsg(SelectableContact info) {
		EMMessage videoEmMessage = getIntent().getParcelableExtra("videoMsg");
		ChatMessageUtils.sendVideoMessage(videoEmMessage, info.getHxId(), EMMessage.ChatType.Chat);
		ToastUtils.show("分享成功");
	}

	/**
	 * The image path comes from the "ImgMsg" extra. After sending, a chat screen opens for that
	 * contact, so each selected contact opens one.
	 */
	private void shareImgMsg(SelectableContact info) {
		String imgPath = getIntent().getStringExtra("ImgMsg");
		ChatMessageUtils.sendImageMessage(imgPath, info.getHxId(), EMMessage.ChatType.Chat);
		startActivity(ChatActivity.getLaunchIntent(SelectPersonActivity.this, info.getHxId()));
		ToastUtils.show("分享成功");
	}

	/**
	 * Modes that return a result finish with RESULT_OK and the selection under "selectedData" only
	 * when something is selected; an empty selection leaves the screen open.
	 */
	final void handleSelectResult() {
		switch (mode) {
		case INVITATION:
			startInviteFris();
			break;
		case KZHUO_WEIBO_AT: {
			@SuppressWarnings("unchecked")
			List<ContactDetail> conList = (List<ContactDetail>) sortListView.getSelectDatas();
			// atContacts stays null when the list returns no selection, and the screen then stays
			// open.
			ArrayList<ContactInfo> atContacts = null;
			if (conList != null) {
				atContacts = new ArrayList<ContactInfo>();
				for (ContactDetail contact : conList) {
					ContactInfo con = new ContactInfo();
					con.setName(contact.getName());
					con.setUserId(contact.getUserId());
					atContacts.add(con);
				}
			}
			if (atContacts != null && atContacts.size() > 0) {
				// The EventBus post happens only when a tab type was supplied, which only the
				// second launch-intent overload does.
				if (tabType != null) {
					EventBus.getDefault().post(new TabPage(tabType, atContacts));
				}
				Intent intent = new Intent();
				intent.putExtra("selectedData", atContacts);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		}
		case GROUPAT: {
			// The selection is returned as-is, without conversion to ContactInfo.
			ArrayList<ContactDetail> dataList = sortListView.getSelectDatas();
			if (dataList != null && dataList.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra("selectedData", dataList);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		}
		case CHOOSEOWNER:
			String message = "";
			// With no member selected, member stays null and no dialog is shown.
			GroupMember member = sortListView.getSelectDatas() == null || sortListView.getSelectDatas().isEmpty() ? null
					: (GroupMember) sortListView.getSelectDatas().get(0);
			if (member != null) {
				// transferMode chooses the confirm text; with any other value the dialog still
				// appears, but with an empty message.
				if (this.transferMode == GroupSettingActivity.transFer) {
					message = member.getName() + "将成为该群群主，确定后你将立即失去群主身份";
				} else if (this.transferMode == GroupSettingActivity.exitGroup) {
					message = "确定将群主转让给" + member.getName() + "并退出该群?";
				}
				showDialog("取消", new DismissCommonDialogListener(this), "确定", new ChangeOwnerListener(this, member), message, "转让该群");
			}
			break;
		case MANAGER:
			startSetManager();
			break;

		// This case falls through: after the images are sent, the SHAREVIDEO block below does
		// nothing, and default returns the same selection.
		case SHAREIMG:
			@SuppressWarnings("unchecked")
			List<ContactDetail> list = (List<ContactDetail>) sortListView.getSelectDatas();
			if (list != null) {
				ArrayList<ContactInfo> selectList = new ArrayList<ContactInfo>();
				for (ContactDetail contact : list) {
					ContactInfo con = new ContactInfo();
					con.setName(contact.getName());
					con.setUserId(contact.getUserId());
					con.setHxUserId(contact.getHxUserId());
					selectList.add(con);
					shareImgMsg(con);
				}
			}
			// 无 break：继续执行 SHAREVIDEO 与 default
		case SHAREVIDEO:
			@SuppressWarnings("unchecked")
			List<ContactDetail> videoContacts = (List<ContactDetail>) sortListView.getSelectDatas();
			// The mode check stops an image share that fell through from also sending the video.
			if (videoContacts != null && mode == SelectPersonMode.SHAREVIDEO) {
				ArrayList<ContactInfo> selectList = new ArrayList<ContactInfo>();
				for (ContactDetail contact : videoContacts) {
					ContactInfo con = new ContactInfo();
					con.setName(contact.getName());
					con.setUserId(contact.getUserId());
					con.setHxUserId(contact.getHxUserId());
					selectList.add(con);
					shareVideoMsg(con);
				}

			}
			// 无 break：继续执行 default
		default:
			// SHAREIMG and SHAREVIDEO also reach this point after sending, so they too return the
			// selection and finish.
			ArrayList<ContactDetail> selected = sortListView.getSelectDatas();
			if (selected != null && selected.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra("selectedData", selected);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	/**
	 * Each selection becomes a ContactInfo with name, user id and Hx id. With nothing chosen a
	 * prompt is shown and no task starts.
	 */
	private void startInviteFris() {
		ArrayList<ContactInfo> infos = new ArrayList<ContactInfo>();
		@SuppressWarnings("unchecked")
		List<ContactDetail> dataList = (List<ContactDetail>) sortListView.getSelectDatas();
		if (dataList != null) {
			for (ContactDetail contact : dataList) {
				ContactInfo con = new ContactInfo();
				con.setName(contact.getName());
				con.setUserId(contact.getUserId());
				// The user id is written both through the setter and to cyvirixUserId.
				con.cyvirixUserId = contact.getUserId();
				con.hxUserId = contact.getHxUserId();
				infos.add(con);
			}
		}
		if (infos.size() == 0) {
			ToastUtils.show("请先选择桌友");
		} else {
			// commonTask is shared by invites, manager setting and owner transfer, so starting one
			// cancels any of the others still running.
			AppUtils.cancelTasks(true, commonTask);
			commonTask = new InviteMembersTask(this, infos);
			commonTask.execute("");
		}
	}

	/**
	 * The raw selection is sent, and in MANAGER mode loadDatas limits it to one contact. A null or
	 * empty selection shows a prompt and starts nothing.
	 */
	private void startSetManager() {
		ArrayList<ContactDetail> contactList = sortListView.getSelectDatas();
		if (contactList != null && contactList.size() != 0) {
			AppUtils.cancelTasks(true, commonTask);
			commonTask = new SetManagersTask(this, contactList);
			commonTask.execute("");
		} else {
			ToastUtils.show("请先选择管理员");
		}
	}

	/**
	 * The earlier commonTask is cancelled before TransferOwnerTask runs with the chosen member.
	 */
	final void startChangeGroupOwner(GroupMember member) {
		AppUtils.cancelTasks(true, commonTask);
		commonTask = new TransferOwnerTask(this, member);
		commonTask.execute("");
	}

}
