/*
 * Shows and edits the signed-in user's settings for another user, taking every input from the
 * extras that getLaunchIntent puts on the intent. initData copies those extras into fields and
 * binds the views, then runs the note, blacklist, target-info and role steps in that order.
 * initAimInfo sets the aim flag only when the target's ids and role are all known; otherwise,
 * inside a group, it starts a member lookup. manager() checks that flag before sending a role
 * change. A RENAME result updates noteNameStr, and finish posts that value with the target's hx id
 * and role.
 */
package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.chat.utils.ChatMessageUtils;
import com.cyvirix.database.DatabaseHelper;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.MemberNoteEvent;
import com.cyvirix.kubang.frends.widget.SwitchButton;
import com.cyvirix.kubang.net.HttpClient;
import com.cyvirix.kubang.net.RequestParams;
import com.cyvirix.kubang.net.response.BaseResponse;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiEndpoints;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Settings for another user: note name, chat blacklist and, inside a group, manager role and
 * removal. Closing always posts a MemberNoteEvent back to the profile page.
 */
public class PersonInfoMoreActivity extends BaseActivity {

	/**
	 * Request code that onActivityResult matches; an OK result carrying data replaces noteNameStr
	 * and the note text shown.
	 */
	final int RENAME = 1;

	/**
	 * Hx id of the target, used for blacklist membership and in the role and removal requests.
	 */
	private String aimHxUserId;
	String aimUserId;
	String groupHxId;
	String nickName;
	/**
	 * Target's role in the group, either from the intent or null; finish posts it back as read
	 * here.
	 */
	GroupRole aimRole;
	/**
	 * Current user's role in groupHxId; OWNER shows the manager row, and the removal row is shown
	 * for MANAGER or OWNER.
	 */
	private GroupRole role;

	String noteNameStr;
	boolean noteVisible;

	/**
	 * True only after initAimInfo finds user id, hx id and target role all present; manager()
	 * sends no request while it is false.
	 */
	boolean aim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info_more);
		initData();
	}

	/**
	 * Key names must match those read in initData; the note name travels under the key
	 * noteNameStr.
	 */
	public static Intent getLaunchIntent(Context context, String aimUserId, String aimHxUserId, GroupRole aimRole,
			String groupHxId, String nickName, String noteName, GroupRole role) {
		Intent intent = new Intent(context, PersonInfoMoreActivity.class);
		intent.putExtra("aimUserId", aimUserId);
		intent.putExtra("groupHxId", groupHxId);
		intent.putExtra("role", role);
		intent.putExtra("nickName", nickName);
		intent.putExtra("aimHxUserId", aimHxUserId);
		intent.putExtra("aimRole", aimRole);
		intent.putExtra("noteNameStr", noteName);
		return intent;
	}

	/**
	 * Extras and views must be set before the init steps run, because each step reads these
	 * fields.
	 */
	private void initData() {
		aimHxUserId = getIntent().getStringExtra("aimHxUserId");
		aimUserId = getIntent().getStringExtra("aimUserId");
		aimRole = (GroupRole) getIntent().getSerializableExtra("aimRole");
		role = (GroupRole) getIntent().getSerializableExtra("role");
		groupHxId = getIntent().getStringExtra("groupHxId");
		nickName = getIntent().getStringExtra("nickName");
		noteNameStr = getIntent().getStringExtra("noteNameStr");
		noteName = (TextView) findViewById(R.id.tv_note_name);
		blackList = (SwitchButton) findViewById(R.id.btn_blackList);
		managerLinear = (LinearLayout) findViewById(R.id.linear_manager);
		manager = (SwitchButton) findViewById(R.id.btn_manager);
		initNoteName();
		initBlackList();
		initAimInfo();
		initRole();
	}

	/**
	 * 初始化黑名单开关
	 */
	private void initBlackList() {
		// Switch mirrors current membership in the chat blacklist; a null or empty hx id always
		// reads as not blocked.
		if (isInBlackList()) {
			blackList.setOpened(true);
		} else {
			blackList.setOpened(false);
		}
		blackList.setOnStateChangedListener(new BlackListSwitchListener(this));
	}

	/**
	 * 初始化群组相关信息
	 */
	private void initRole() {
		// With no group id both group rows are hidden; with one, what shows depends on the current
		// user's role.
		if (!TextUtils.isEmpty(groupHxId)) {
			// 如果现在是群主可以设置管理员
			if (null != role && GroupRole.OWNER == role) {
				managerLinear.setVisibility(View.VISIBLE);
				manager.setOnStateChangedListener(new ManagerSwitchListener(this));
			}
			// 如果是群管理员或者群主可以踢人
			if (null != role && role == GroupRole.MANAGER || role == GroupRole.OWNER) {
				findViewById(R.id.tv_remove).setVisibility(View.VISIBLE);
			}
			// The removal click listener is attached whenever a group id exists, even if the row
			// stayed hidden.
			findViewById(R.id.tv_remove).setOnClickListener(new RemoveGroupClickListener(this));
		} else {
			managerLinear.setVisibility(View.GONE);
			findViewById(R.id.tv_remove).setVisibility(View.GONE);
		}
	}

	private TextView noteName;
	private SwitchButton blackList;

	private void initNoteName() {
		// Note row is always shown; with no note, a hint replaces the text.
		context.findViewById(R.id.linear_note_name).setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(noteNameStr)) {
			noteName.setText(noteNameStr);
		} else {
			noteName.setHint("未设置");
		}
		noteName.setOnClickListener(new NoteEditClickListener(this));
	}

	private LinearLayout managerLinear;
	SwitchButton manager;

	private void initAimInfo() {
		// Intent-supplied hx id and role set the manager switch directly; otherwise, in a group,
		// the role is fetched by user id and aim stays false here.
		if (!TextUtils.isEmpty(aimUserId)) {
			if (!TextUtils.isEmpty(aimHxUserId) && null != aimRole) {
				aim = true;
				if (aimRole == GroupRole.MANAGER) {
					manager.setOpened(true);
				} else {
					manager.setOpened(false);
				}
			} else {
				// 需要查询用户户在这个群中的角色
				if (!TextUtils.isEmpty(groupHxId)) {
					getGroupAimRole();
				}
			}
		}
	}

	/**
	 * 加载角色
	 */
	private void getGroupAimRole() {
		// Looks up one member of this group; only the user id list carries a value, and the result
		// goes to MemberListCallback.
		RequestParams params = new RequestParams();
		params.put("groupHxId", groupHxId);
		params.put("userIdList", aimUserId);
		params.put("userHxIdList", "");
		HttpClient.getInstance().requestByType(context, 6, null, ApiEndpoints.searchMemberUrl,
				params, new MemberListCallback(this));
	}

	/**
	 * 将用户移出群组
	 */
	final void removeOfGroup() {
		// Sends the target's user and hx ids together with the current user's hx id from AppPrefs;
		// RemoveMemberCallback handles the response.
		RequestParams params = new RequestParams();
		params.put("groupHxId", groupHxId);
		params.put("aimId", aimUserId);
		params.put("userHxId", AppPrefs.getHxUserId());
		params.put("aimHxId", aimHxUserId);
		HttpClient.getInstance().submitForObject(this, BaseResponse.class, ApiEndpoints.exitGroupUrl, params,
				new RemoveMemberCallback(this));
	}

	/**
	 * Linear scan of the local blacklist; a null list counts as not blocked.
	 */
	private boolean isInBlackList() {
		List<String> blackList = ChatMessageUtils.getBlacklist();
		if (null != blackList) {
			for (String s : blackList) {
				if (!TextUtils.isEmpty(aimHxUserId) && aimHxUserId.equals(s)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 得到对用户的备注
	 * 
	 * @return 备注，没有时为空字符串
	 */
	private String getNoteName() {
		// Returns the stored contact's note, which may itself be null, or an empty string when
		// there is no user id or no stored contact.
		String noteConent = "";
		if (!TextUtils.isEmpty(aimUserId)) {
			ContactInfo user = DatabaseHelper.getInstance().getUser(aimHxUserId, aimUserId);
			if (null != user) {
				noteConent = user.noteName;
			}
		}
		return noteConent;
	}

	/**
	 * 设置添加或者移除为管理员接口
	 * 
	 * @param openManager
	 *            是否开通
	 */
	final void manager(final boolean openManager) {
		// Without confirmed target ids no request is sent, and the switch is flipped back: turning
		// on reverts to off, and turning off reverts to on.
		if (!aim) {
			ToastUtils.show("userid跑路了~~~");
			if (openManager) {
				manager.setOpened(false);
			} else {
				manager.setOpened(true);
			}
		} else {
			// Turning on requests MANAGER and turning off requests MEMBER; both the role and the
			// flag are handed to SetRoleCallback.
			final GroupRole openRoel = openManager ? GroupRole.MANAGER : GroupRole.MEMBER;
			RequestParams params = new RequestParams();
			params.put("groupHxId", groupHxId);
			params.put("userHxId", AppPrefs.getHxUserId());
			params.put("aimId", aimUserId);
			params.put("aimHxId", aimHxUserId);
			params.put("role", openManager ? GroupRole.MANAGER.toString() : GroupRole.MEMBER.toString());
			HttpClient.getInstance().requestForObject(this, BaseResponse.class, ApiEndpoints.updateRoleUrl, params,
					new SetRoleCallback(this, openRoel, openManager));
		}
	}

	/**
	 * 添加到黑名单方式
	 * 
	 * @param openBlackList
	 *            是否开通黑名单
	 */
	final void managerBlackList(final boolean openBlackList) {
		// Blacklist changes are local calls; no server request or result check happens in this
		// method.
		if (openBlackList) {
			ChatMessageUtils.addToBlacklist(aimHxUserId);
		} else {
			ChatMessageUtils.removeFromBlacklist(aimHxUserId);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with data is handled; any other result leaves noteNameStr as it was.
		switch (resultCode) {
			case Activity.RESULT_OK:
				if (null != data) {
					switch (requestCode) {
						case RENAME:
							noteNameStr = data.getStringExtra("noteName");
							noteName.setText(noteNameStr);
							break;
					}
				}
				break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posted on every close, including back. PersonalHomePageActivity reads role as the target
	 * role, hxId as the hx id and noteName as the note name.
	 */
	@Override
	public void finish(){
		// noteNameStr is posted even without a rename, so the receiver gets the note that was
		// first passed in.
		super.finish();
		MemberNoteEvent noteEvent = new MemberNoteEvent();
		noteEvent.role = aimRole;
		noteEvent.hxId = aimHxUserId;
		noteEvent.noteName = noteNameStr;
		EventBus.getDefault().post(noteEvent);
	}
}
