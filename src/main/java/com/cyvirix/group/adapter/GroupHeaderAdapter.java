/*
 * Backs a list of the user's own groups followed by recommended groups. The own groups are sorted
 * by the latest conversation message and then split into owner, manager and member sections, in
 * that order. Positions below getGroupCount() index into groups, and the positions after them
 * index into recommendedGroups. getView shows a section title only on the first row of each role,
 * found by findFirstRolePosition, and uses the counts that regroupByRole records. A click
 * subtracts the list's header views, posts the group id on EventBus as a TextHolder, and then
 * opens GroupInfoActivity.
 */
package com.cyvirix.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cyvirix.group.activity.GroupInfoActivity;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.model.TextHolder;
import com.cyvirix.group.views.GroupItemView;
import com.cyvirix.kubang.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupHeaderAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	private final String tag = "GroupAdapterWithHeader";
	private Context context;
	private List<GroupSummary> groups;
	private List<GroupSummary> recommendedGroups;

	private boolean redtipEnabled = true;

	private ListView listView;

	/**
	 * The section sizes written by regroupByRole, shown next to each section title.
	 */
	private int ownerCount;

	private int managerCount;

	private int memberCount;
	
	

	@Override
	public Object getItem(int position) {
		return getGroupInfo(position);
	}

	public GroupHeaderAdapter(Context context, ListView listView,
			List<GroupSummary> groups, List<GroupSummary> recommendedGroups) {
		super();
		this.context = context;
		// Null inputs become empty lists, so the counts and lookups work before any data arrives.
		if (groups == null) {
			groups = new ArrayList<GroupSummary>();
		}
		this.groups = groups;
		if (recommendedGroups == null) {
			recommendedGroups = new ArrayList<GroupSummary>();
		}
		this.recommendedGroups = recommendedGroups;
		this.listView = listView;
	}

	/**
	 * Sorting happens first and the split into sections keeps that order inside each one. For
	 * example, the sorted list [member A, owner B, manager C] becomes [B, C, A], with each count
	 * set to 1. Null items, and items whose role is not owner, manager or member, are not added
	 * back after the clear.
	 */
	private void regroupByRole() {
		sortByLastMessageTime(); // 按会话最新消息排序
		if (groups != null && groups.size() > 0) { // 排序后再分组，每个分组内的群组保持排序后的顺序
			List<GroupSummary> ownerGroups = null;
			List<GroupSummary> mangerGroups = null;
			List<GroupSummary> memberGroups = null;
			for (GroupSummary item : groups) {
				if (item != null) {
					
					if (GroupRole.OWNER == item.role) {
						if (ownerGroups == null) {
							ownerGroups = new ArrayList<GroupSummary>();
						}
						ownerGroups.add(item);
					} else if (GroupRole.MANAGER == item.role) {// 分组只有三种身份
						if (mangerGroups == null) {
							mangerGroups = new ArrayList<GroupSummary>();
						}
						mangerGroups.add(item);
					} else if (GroupRole.MEMBER == item.role) {// 分组只有三种身份
						if (memberGroups == null) {
							memberGroups = new ArrayList<GroupSummary>();
						}
						memberGroups.add(item);
					}
				} else {
					LogUtils.log("GroupAdapterWithHeaderitem 为 null");
				}

			}

			// This clears the list in place, and that list is the one passed to setGroups, so the
			// caller's list is rebuilt too.
			groups.clear();
			if (ownerGroups != null) {
				ownerCount = ownerGroups.size();
				groups.addAll(ownerGroups);
			}
			if (mangerGroups != null) {
				managerCount = mangerGroups.size();
				groups.addAll(mangerGroups);
			}
			if (memberGroups != null) {
				memberCount = memberGroups.size();
				groups.addAll(memberGroups);
			}
		}
	}

	private Comparator<GroupSummary> comparator;

	/**
	 * 按会话最新消息时间对群组排序，在{@link #regroupByRole()}分组前调用
	 */
	public void sortByLastMessageTime() {
		if (groups == null) {
			return;
		}

		if (groups.size() == 0) {
			return;
		}

		// The comparator is created once, on first use, and reused after that.
		if (comparator == null) {
			comparator = new ConversationTimeComparator(this);
		}
		Collections.sort(groups, comparator);
	}

	public void setGroups(List<GroupSummary> groups) {
		if (groups == null) {
			groups = new ArrayList<GroupSummary>();
		}
		this.groups = groups;

		regroupByRole();
	}

	public void setRecommendedGroups(List<GroupSummary> recommended) {
		// The old list is emptied in place before the new one is stored. A null argument is
		// allowed, because getRecommendedCount treats null as 0.
		if (this.recommendedGroups != null) {
			this.recommendedGroups.clear();
		}
		this.recommendedGroups = recommended;
	}

	@Override
	public int getCount() {

		return getGroupCount() + getRecommendedCount();
	}

	public int getRecommendedCount() {
		return recommendedGroups == null ? 0 : recommendedGroups.size();
	}

	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	public GroupSummary getGroupInfo(int position) {
		if (position >= 0 && position < getGroupCount()) {
			return groups.get(position);
		} else {
			// Positions past the own groups are shifted into the recommended list. For example,
			// with 3 groups, position 4 reads recommended index 1.
			return recommendedGroups.get(position - getGroupCount());
		}
	}

	/**
	 * 每种身份的第一项显示分组标题和群数量，其余项隐藏标题
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GroupItemView view = null;
		if (convertView == null) {
			view = (GroupItemView) View.inflate(context,
					R.layout.item_group_all, null);
			view.setShowRedtipEnable(redtipEnabled);
		} else {
			view = (GroupItemView) convertView;
		}
		// Any exception while binding is printed, and the view is returned as it is.
		try {

			GroupSummary group = getGroupInfo(position);
			int firstPosition = findFirstRolePosition(group.role);

			// For example, with 2 owner groups and 3 member groups, only positions 0 and 2 get
			// titles.
			if (position == firstPosition) {
				switch (group.role) {
				case MANAGER:
					view.setTitleInfo("我管理的群", managerCount +"");
					break;
				case OWNER:
					view.setTitleInfo("我创建的群", ownerCount +"");
					break;
				case MEMBER:
					view.setTitleInfo("我加入的群", memberCount+"");
					break;
				case VISITOR:// 推荐群组
					view.setTitleInfo("推荐群组" , "");
					break;
				default:
					break;
				}

			} else {// 如果不是第一个位置取消 类型
				// A recycled view may still hold a title from another row, so the title is hidden
				// here explicitly.
				view.setGroupTypeLayoutVisible(View.GONE);
			}

			view.setGroupInfoBean(group);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;

	}

	/**
	 * 找到某一角色第一个位置，不存在时返回-1
	 * 
	 * @param role
	 */
	private int findFirstRolePosition(GroupRole role) {
		// The own groups are searched first. Recommended indices are then offset by their size, so
		// the result lines up with adapter positions.
		int recommendedOffset = 0;
		if (groups != null) {
			for (int i = 0; i < groups.size(); i++) {
				if (groups.get(i).role == role) {
					return i;
				}
			}
			recommendedOffset = groups.size();
		}

		if (recommendedGroups != null) {
			for (int i = 0; i < recommendedGroups.size(); i++) {
				if (recommendedGroups.get(i).role == role) {
					return recommendedOffset + i;
				}
			}
		}

		return -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {

			// ListView positions count its header views, so those are removed to get the adapter
			// index.
			GroupSummary group = getGroupInfo(position
					- listView.getHeaderViewsCount());

			if (group != null) {
				TextHolder textholder = new TextHolder();
				textholder.setText(group.grouphxid);
				EventBus.getDefault().post(textholder);
				Intent intent = GroupInfoActivity.getLaunchIntent(context,
						group);
				context.startActivity(intent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
