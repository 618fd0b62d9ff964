/*
 * A row in the floating menu of online group members that expands into a grid of actions when
 * tapped. bindMember stores the viewer's role and the member, sets the role label and avatar, and
 * collapses the grid. A tap on the avatar or the container toggles the grid, except on the
 * viewer's own row. The action list is rebuilt from the two roles on each expand, and grid item
 * clicks go to an OnlineItemClickListener built with this view.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 群内在线成员浮动Menu
 */
public class GroupOnlineItemView extends LinearLayout implements View.OnClickListener{
	
	private ImageView avatar;
	private TextView nameView;
	private ImageView expandIcon;
	/**
	 * Role of the viewing user, compared with member.role to decide which actions appear.
	 */
	private GroupRole role;
	GroupMember member;
	private GridView actionGrid;
	private TextView roleView;
	private ImageLoadTask imageTask;
	private List<Integer> actionIds;
	private ActionMenuAdapter actionAdapter;
	MemberClickListener onlineClickListener;

	public void setOnlineClickL(MemberClickListener onlineClickListener) {
		this.onlineClickListener = onlineClickListener;
	}

	public static GroupOnlineItemView inflate(Context context) {
		
		return (GroupOnlineItemView) View.inflate(context, R.layout.view_grouponlineitem, null);
	}
	
	public GroupOnlineItemView(Context context) {
		super(context);
	}

	public GroupOnlineItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if(!isInEditMode())
			bindViews();
		super.onFinishInflate();
	}

	private void bindViews() {
		avatar = (ImageView) findViewById(R.id.onlineitem_avatar);
		nameView = (TextView) findViewById(R.id.onlineitem_name);
		roleView = (TextView) findViewById(R.id.onlineitem_role);
		expandIcon = (ImageView) findViewById(R.id.onlineitem_arraw);
		actionGrid = (GridView) findViewById(R.id.onlineitem_gridview);
		findViewById(R.id.onlineitem_container).setOnClickListener(this);
		avatar.setOnClickListener(this);
		actionGrid.setOnItemClickListener(new OnlineItemClickListener(this));
	}
	
	
	public void bindMember(GroupRole role, GroupMember member){
		this.member = member;
		this.role =role;
		if (member != null) {
			nameView.setText(member.name);
			// member.role must not be null here, because switching on a null enum throws a
			// NullPointerException.
			switch (member.role) {
			case VISITOR:
				roleView.setText("游客");
				break;
			case MEMBER:
				roleView.setText("成员");
				break;
			case MANAGER:
				roleView.setText("管理员");
				break;
			case OWNER:
				roleView.setText("群主");
				break;
			default:
				break;
			}
			// Collapses on every bind so a reused row never shows the previous member's open grid.
			expandIcon.setSelected(false);
			actionGrid.setVisibility(View.GONE);
			AppUtils.cancelTasks(true, imageTask);

			imageTask = ImageLoader.displayWithFallback(member.icon, avatar, R.drawable.default_avatar);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.onlineitem_avatar:
		case R.id.onlineitem_container:
			// The viewer's own row never expands; the member's userid is compared with the stored
			// user id.
			if (!member.userid.equals(AppPrefs.getUserId())) {
				if (expandIcon.isSelected()) {
					actionGrid.setVisibility(View.GONE);
					expandIcon.setSelected(false);
				} else {
					expandIcon.setSelected(true);
					showActions();
				}
			}
			break;


		default:
			break;
		}

	}
	
	private void showActions(){
		actionGrid.setVisibility(View.VISIBLE);
		if (actionIds == null){
			actionIds = new ArrayList<Integer>();
		}
		actionIds.clear();
		// Invite appears only when the member is a visitor and the viewer is not.
		if (member.role == GroupRole.VISITOR && role != GroupRole.VISITOR){
			actionIds.add(R.id.onlineitem_invite);
		}
		actionIds.add(R.id.onlineitem_attention);
		actionIds.add(R.id.onlineitem_chat);
		actionIds.add(R.id.onlineitem_dashang);
		// The black-list action appears only for a manager or owner whose role.toInt() is strictly
		// greater than the member's, so equal roles never get it.
		if ((role == GroupRole.MANAGER || role == GroupRole.OWNER)
				&& role.toInt() > member.role.toInt()){
			actionIds.add(R.id.onlineitem_black);
		}
		
		// The adapter is created once and afterwards given the refreshed list. actionIds is the
		// same list object each time, cleared and refilled above.
		if (actionAdapter == null){
			actionAdapter = new ActionMenuAdapter(this, actionIds);
			actionGrid.setAdapter(actionAdapter);
		} else {
			actionAdapter.setItems(actionIds);
			actionAdapter.notifyDataSetChanged();
		}
		invalidate();
	}
	
}
