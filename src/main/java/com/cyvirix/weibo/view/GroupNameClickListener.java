package com.cyvirix.weibo.view;

import android.view.View;

import com.cyvirix.group.activity.GroupInfoActivity;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.weibo.common.LinkSpan;
import com.cyvirix.weibo.model2.Moment;

/**
 * Clickable span on the group name. Only the hx id and the name are filled into GroupSummary before
 * the group page opens.
 */
class GroupNameClickListener extends LinkSpan{
	final WeiboItemView holder;
	final Moment item;
	GroupNameClickListener(WeiboItemView holder,Moment item){
		this.holder=holder;
		this.item=item;
	}
	
	@Override
	public void onClick(View v) {
		GroupSummary group=new GroupSummary();
		group.grouphxid=item.getGroupHxId();
		group.name=item.getGroupName();
		holder.context.startActivity(GroupInfoActivity.getLaunchIntent(holder.context, group));
	}
}
