/*
 * Shows one group member as an avatar and a name, with an optional delete icon. setMemberData
 * starts an asynchronous avatar load and keeps its task, so a later bind or setImage can cancel it
 * first. The delete icon carries the member as its tag for whatever listener setDeleteClickL
 * installs.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.widget.StrokeColorImageView;

/**
 * 群成员头像控件
 */
public class GroupMemberView extends LinearLayout {
	private StrokeColorImageView avatar;
	private TextView nameView;
	private ImageView deleteIcon;
	private ImageLoadTask imageTask;
	
	public static GroupMemberView inflate(Context context) {
		return (GroupMemberView) View.inflate(context, R.layout.view_gmember, null);
	}
	
	public GroupMemberView(Context context) {
		super(context);
	}

	public GroupMemberView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if(!isInEditMode())
			bindViews();
		super.onFinishInflate();
	}

	private void bindViews() {
		avatar = (StrokeColorImageView) findViewById(R.id.member_avatar);
		nameView = (TextView) findViewById(R.id.member_name);
		deleteIcon = (ImageView) findViewById(R.id.member_delete);
	}

	public void setMemberData(GroupMember memberData) {
		// The tag is set before the null check, so binding null replaces any previous member on
		// the icon.
		deleteIcon.setTag(memberData);
		if (memberData != null) {
			// Every non-null bind hides the delete icon. Callers that want it visible must call
			// setShowEditMode(true) after binding.
			setShowEditMode(false);
			nameView.setText(memberData.name);
			AppUtils.cancelTasks(true, imageTask);
			imageTask = ImageLoader.displayWithFallback(memberData.icon, avatar,
									R.drawable.default_avatar);
		}
	}
	
	public void setImage(int resourceId){
		// Cancels the pending avatar load first so it cannot overwrite this fixed image when it
		// finishes.
		AppUtils.cancelTasks(true, imageTask);
		avatar.setImageResource(resourceId);
	}
	
	public void setName(String name){
		nameView.setText(name);
	}

	public void setShowEditMode(boolean showEdit){
		if (showEdit){
			deleteIcon.setVisibility(View.VISIBLE);
		} else {
			deleteIcon.setVisibility(View.GONE);
		}
	}
	
	public void setDeleteClickL(OnClickListener listener){
		deleteIcon.setOnClickListener(listener);
	}
	
}
