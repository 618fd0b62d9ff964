/*
 * Lists group members plus an optional add-button cell, placed either before all members or after
 * them. headerCount shifts member positions when the button comes first, and extraCount adds the
 * button's cell to getCount. In edit mode, a member row shows its edit state only when the current
 * user's role has a larger GroupRole.toInt value than that member's.
 */
package com.cyvirix.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.views.GroupMemberView;
import com.cyvirix.kubang.adapter.GenericListAdapter;

import java.util.List;

/**
 * 群成员列表adapter
 */

public class GroupMemberAdapter extends GenericListAdapter {
	/**
	 * A value of -1 means no add button. Otherwise it is the adapter position of the button cell.
	 */
	public int addButtonPosition = -1; // 如果是-1表示构建列表时不用添加此按钮
	private int headerCount = 0;
	private int extraCount = 0;
	private View.OnClickListener deleteClickListener;

	private Context context;
	private GroupRole currentRole;// 当前操作人角色
	private boolean editMode;

	@Override
	public Object getItem(int position) {
		return getMemberAt(position);
	}

	public GroupMemberAdapter(Context context, List<GroupMember> list,
			GroupRole role) {
		super(list);
		this.context = context;
		this.currentRole = role;
	}

	/**
	 * Each call raises extraCount by one. For example, with 5 members and showAdd set to false,
	 * getCount becomes 6 and the button sits at position 5. With showAdd set to true, the button
	 * is at 0 and positions 1 to 5 map to members 0 to 4.
	 */
	public void showAddButton(boolean showAdd) {
		extraCount++;
		if (showAdd) {
			addButtonPosition = 0;
			headerCount = 1;
		} else {
			headerCount = 0;
			// This runs after extraCount has been incremented, so getCount() already includes the
			// button cell and the result is the last index.
			addButtonPosition = getCount() - 1;
		}

	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	@Override
	public int getCount() {
		return super.getCount() + extraCount;
	}

	public GroupMember getMemberAt(int position) {
		if (position != addButtonPosition) {
			// Positions after a leading button are shifted back by one to index the member list.
			return (GroupMember) super.getItem(position - headerCount);
		} else {
			return null;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupMemberView view = null;
		if (convertView == null) {
			view = GroupMemberView.inflate(context);
			// The listener is only attached when a view is inflated, so setDeleteClickListener has
			// to be called before rows are first created.
			view.setDeleteClickL(deleteClickListener);
		} else {
			view = (GroupMemberView) convertView;
		}

		if (position == addButtonPosition) {// 添加图片按钮
			view.setImage(R.drawable.ic_add); // 添加按钮
			view.setName("");
			view.setShowEditMode(false);
		} else {
			GroupMember item = getMemberAt(position);
			view.setMemberData(item);

			if (editMode) {
				GroupRole role = getMemberAt(position).role;
				// For example, a current role whose toInt is higher than the member's enables edit
				// mode for that row. Equal roles, or a null role on either side, leave it off.
				if (currentRole != null && role != null
						&& currentRole.toInt() > role.toInt()) {
					view.setShowEditMode(true);
				} else {
					view.setShowEditMode(false);
				}
			} else {
				view.setShowEditMode(false);
			}

		}
		return view;
	}

	public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
		this.deleteClickListener = deleteClickListener;
	}
}
