/*
 * Shows the settings screen of one group, identified by the "groupHxId" intent extra. On every
 * resume, onResume hides the container and collapses every row, then getGroupInfo fetches the
 * group again. initRole makes visible only the rows that the current user's role permits. All row
 * taps go to onClick, which opens other screens or shows confirmation dialogs. changePermission,
 * exitGroup and setGroupMessageReceive post HTTP requests to callbacks constructed with this
 * activity, and the package-visible final methods can be reached by those listener and callback
 * objects.
 */
package com.cyvirix.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.frends.widget.AnimatedDialog;
import com.cyvirix.kubang.frends.widget.DialogContentView;
import com.cyvirix.kubang.frends.widget.SwitchButton;
import com.cyvirix.kubang.net.HttpClient;
import com.cyvirix.kubang.net.RequestParams;
import com.cyvirix.kubang.net.response.BaseResponse;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiEndpoints;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.TopbarView;

import java.util.ArrayList;

public class GroupSettingActivity extends BaseActivity implements View.OnClickListener {

	
	private TopbarView topbarView;
	LinearLayout layout;
	GroupSummary groupInfo;
	/**
	 * Labels for the join permission sheet: anyone may join, joining needs approval, or nobody may
	 * join. The tapped index is sent unchanged as the "public" value in changePermission, so
	 * reordering the labels changes the value that is sent.
	 */
	String[] permissions = new String[] {"允许任何人加群","需要申请验证","不允许任何人加群"}; 
	/**
	 * Request code that the transfer row hands to transferGroup; it travels inside the launch
	 * intent of SelectPersonActivity.
	 */
	public static final int transFer =3;
	public static final int exitGroup =4;
	
	
	String groupHxId;
	TextView manager_num;
	TextView permission;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_setting);
		initData();
	}
	SwitchButton switchButton ;
	private void initData() {
		// Read once in onCreate and reused by getGroupInfo and setGroupMessageReceive; if the
		// extra is missing, it stays null.
		groupHxId = getIntent().getStringExtra("groupHxId");
		topbarView = (TopbarView) findViewById(R.id.topview);
		topbarView.setTitle("群设置", null);
		topbarView.setBgColor(R.color.topbar_bg3);
		topbarView.setBackButton("返回", new GroupSettingBackClickListener(this));
		layout = (LinearLayout) findViewById(R.id.group_setting_layout);
		// Must run after layout is found, because it sets this activity as the click listener on
		// each direct child of the container, so every row reaches onClick.
		initOnClickListenr();
		
		manager_num = (TextView) findViewById(R.id.manager_num);
		
		permission = (TextView) findViewById(R.id.permission);
		switchButton = (SwitchButton) findViewById(R.id.sw_state);
		switchButton.setOnStateChangedListener(new MessageReceiveToggleListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rows are reset on every resume so that rows from an old role do not stay shown after the
		// role changes; initRole only ever makes rows visible.
		layout.setVisibility(View.INVISIBLE);
		for(int i =0;i<layout.getChildCount();i++){
			layout.getChildAt(i).setVisibility(View.GONE);
		}
		getGroupInfo();
	
		
		
	}
	
	
	
	/**
	 * Requires groupInfo and its role to be non-null. An owner gets nine entries. A manager gets
	 * six: edit info, blacklist, clear messages, complaint, the message switch and exit. A member
	 * gets four: clear messages, complaint, the message switch and exit. A visitor closes the
	 * screen, and any other role leaves every row hidden.
	 */
	final void initRole() {
		switch (groupInfo.role) {
		case OWNER:
			findViewById(R.id.ll_group_setting_3).setVisibility(View.VISIBLE);//管理员
			findViewById(R.id.ll_group_setting_4).setVisibility(View.VISIBLE);//黑名单
			findViewById(R.id.ll_group_setting_7).setVisibility(View.VISIBLE);//群权限
			findViewById(R.id.ll_group_setting_6).setVisibility(View.VISIBLE);//清空群消息
			findViewById(R.id.ll_group_setting_10).setVisibility(View.VISIBLE);//转让群
			findViewById(R.id.ll_group_setting_11).setVisibility(View.VISIBLE);//投诉
			findViewById(R.id.ll_group_setting_1).setVisibility(View.VISIBLE);//修改群资料
			findViewById(R.id.group_setting_message).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_group_setting_9).setVisibility(View.VISIBLE);//退出群
		
			break;
		case VISITOR:
			finish();
			break;
		
		case MANAGER:
			findViewById(R.id.ll_group_setting_1).setVisibility(View.VISIBLE);//修改群资料
			findViewById(R.id.ll_group_setting_4).setVisibility(View.VISIBLE);//黑名单
			findViewById(R.id.ll_group_setting_6).setVisibility(View.VISIBLE);//清空群消息
			findViewById(R.id.ll_group_setting_11).setVisibility(View.VISIBLE);//投诉
			findViewById(R.id.group_setting_message).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_group_setting_9).setVisibility(View.VISIBLE);//退出群
	
			break;
		case MEMBER:
			findViewById(R.id.ll_group_setting_6).setVisibility(View.VISIBLE);//清空群消息
			findViewById(R.id.ll_group_setting_11).setVisibility(View.VISIBLE);//投诉
			findViewById(R.id.group_setting_message).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_group_setting_9).setVisibility(View.VISIBLE);//退出群
			break;
		default:
			break;
		
		}
		
	}
	private void initOnClickListenr() {
		if(layout!=null){
			for(int i =0;i<layout.getChildCount();i++){
				layout.getChildAt(i).setOnClickListener(this);
			}
		}
	
	}
	

	@Override
	public void onClick(View v) {
		// The clear, exit and transfer rows do nothing while groupInfo is null.
		switch (v.getId()) {
		case R.id.ll_group_setting_1://群资料
			// Started for a result with CODE_EDIT_GROUP_INFO so that onActivityResult can take
			// back the edited GroupSummary.
			startActivityForResult(CreateGroupActivity.getLaunchIntent(this, true, groupInfo),CODE_EDIT_GROUP_INFO);
			break;
		
		case R.id.ll_group_setting_3://管理员
			startActivity(GroupMangerListActivity.getlauncIntent(this, groupInfo.grouphxid, groupInfo.role,groupInfo.getMaxManager(),groupInfo.getManagerCount()));
			
			break;
		case R.id.ll_group_setting_4://黑名单
			startActivity(BlacklistActivity.getlaunchIntent(this, groupInfo.grouphxid, "group"));
			break;
		
		
		case R.id.ll_group_setting_6://清空消息项
			if(groupInfo!=null){
				clearGroupMessage();
			}
			break;
		case R.id.ll_group_setting_7:
			showPermission();//群权限
			break;
		case R.id.ll_group_setting_9:	//退出当前群聊
			try {
				if(groupInfo!=null){
					// An owner must transfer ownership before leaving, unless the owner is the
					// only member. With currentmember 1 the plain exit confirmation appears; with
					// 5 the transfer prompt appears.
					if(GroupRole.OWNER == groupInfo.role && groupInfo.currentmember != 1){
						showDialog("取消", new DismissDialogClickListener(this), "转让", new TransferGroupClickListener(this), "您是群主，退出群前请先转让您的群主身份", "");
					}else{
						showDialog("取消", new CancelDialogClickListener(this), "确定", new ExitGroupClickListener(this), "确定退出该群吗？", "");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_group_setting_10://转让群
			if(groupInfo != null){
				transferGroup(transFer);
			}
			break;
		case R.id.ll_group_setting_11://投诉
			ToastUtils.showToast("举报成功，感谢您的支持");
			break;
		default:
			break;
		}
	}
	private void clearGroupMessage() {
		// The confirm button and its listener come first here and cancel comes second with no
		// listener, which is the reverse of the exit dialogs in onClick.
		showDialog("确定", new ClearConversationClickListener(this), "取消", null, "确定清空群消息吗？", "");
	}

	private void showPermission() {
		DialogContentView contentView = new DismissDialogView(this, this);
		contentView.setButtons(permissions, new PermissionChangeListener(this), new PermissionManagerSelectListener(this), new PermissionMemberSelectListener(this));
		cyviRixDialog =new AnimatedDialog(this, contentView, Gravity.BOTTOM);
		cyviRixDialog.show();
	}
	AnimatedDialog  cyviRixDialog;
	
	/**
	 * The request is sent only when the chosen index differs from groupInfo.isPublic. For example,
	 * with isPublic 1, picking index 2 posts public=2, while picking index 1 posts nothing. The
	 * callback is also given the index.
	 */
	final void  changePermission(int position) {
		if(position != groupInfo.isPublic && groupInfo != null){
			RequestParams params = new RequestParams();
			params.put("public", position+"");
			params.put("groupHxId", groupInfo.grouphxid);
			HttpClient.getInstance().requestWithDialog(this, BaseResponse.class, ApiEndpoints.groupCheckAwayUrl,params,  new PermissionChangeCallback(this, position));
			
		}
	}
	
	/**
	 * Only an owner gets past the check. The current user's own member record from GroupDao, when
	 * found, goes in the list. The request code rides inside the intent because startActivity is
	 * used, so onActivityResult here never receives it.
	 */
	final void transferGroup(int requestCode) {//转让群拥有权
		if(groupInfo.role == GroupRole.OWNER){
			ArrayList<GroupMember> members = new ArrayList<GroupMember>();
			GroupMember member = GroupDao.getInstance().getGroupMember(AppPrefs.getHxUserId(), groupInfo.grouphxid);
			if(member!=null)members.add(member);
			startActivity(SelectPersonActivity.getLaunchIntent(this, SelectPersonMode.CHOOSEOWNER, 1, members, groupInfo.grouphxid, requestCode));
		}
		
	}
	final  void exitGroup() {//退出当前群聊
		
		// The current user is both the one asking and the target: userHxId and aimHxId carry the
		// same hx id, and aimId carries the user id.
		RequestParams params = new RequestParams();
		params.put("groupHxId",groupInfo.grouphxid);
		params.put("aimId", AppPrefs.getUserId());
		params.put("userHxId", AppPrefs.getHxUserId());
		params.put("aimHxId", AppPrefs.getHxUserId());
		HttpClient.getInstance().requestWithDialog(this, BaseResponse.class, ApiEndpoints.exitGroupUrl, params, new GroupLeaveCallback(this));
		
	}
	
	private void getGroupInfo() {
		RequestParams params = new RequestParams();
		params.put("groupHxId", groupHxId);
		// Runs on every resume, so returning from the edit, manager or blacklist screens always
		// fetches the group again.
		HttpClient.getInstance().requestByMode(this, 5, null, ApiEndpoints.groupInfoUrl, params, new GroupInfoCallback(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only CODE_EDIT_GROUP_INFO (group info edit) replaces groupInfo, and only when a non-null
		// "group_info" comes back. onResume runs afterwards and fetches the info again.
		if(resultCode == RESULT_OK && data != null){
			if(requestCode == CODE_EDIT_GROUP_INFO){
				GroupSummary info = (GroupSummary) data.getSerializableExtra("group_info");
				if(info != null){
					groupInfo = info;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * A shield value of 1 turns the switch on and any other value turns it off; while groupInfo is
	 * null the switch is left as it is.
	 */
	final void initGroupRefuseAble() {
		if(groupInfo != null){
			if(1 == groupInfo.shield){
				switchButton.setOpened(true);
			}else{
				switchButton.setOpened(false);
			}
		}
	}
	final void setGroupMessageReceive(int shield) {
		RequestParams params = new RequestParams();
		params.put("shield", shield + "");
		params.put("groupHxId", groupHxId);
		// Takes groupHxId from the intent rather than groupInfo, so it does not depend on the info
		// having loaded; it uses request, not requestWithDialog.
		HttpClient.getInstance().request(this, BaseResponse.class, ApiEndpoints.shieldGroupUrl, params, new ShieldChangeCallback(this, shield));
		
	}
	/**
	 * Request code of the group info edit, started in onClick and checked in onActivityResult.
	 */
	private final int CODE_EDIT_GROUP_INFO =1;
	private final int CODE_EDIT_MANAGER = 2;
	
}
