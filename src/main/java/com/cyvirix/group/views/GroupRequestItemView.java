/*
 * Shows one group join request with an avatar, title, description, extra text and an action
 * button. setOnClickListener is overridden to keep the listener for the button alone instead of
 * the whole row. A button tap tags the view with the current request and forwards it; an avatar
 * tap opens the requester's personal home page.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.group.model.GroupJoinRequest;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;

public class GroupRequestItemView extends LinearLayout implements View.OnClickListener{
	private CircleImageView avatar;
	private TextView titleView;
	private TextView extView;
	private TextView actionButton;
	private GroupJoinRequest request;
	private View.OnClickListener clickListener;
	private TextView descView;
	
	public static GroupRequestItemView inflate(Context context) {
		return (GroupRequestItemView) View.inflate(context, R.layout.view_grequest, null);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l){
		this.clickListener = l;
	}
	
	public GroupRequestItemView(Context context) {
		super(context);
	}

	public GroupRequestItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if(!isInEditMode())
			bindViews();
		super.onFinishInflate();
	}

	private void bindViews() {
		avatar = (CircleImageView) findViewById(R.id.iv_group_asist_avatar);
		titleView = (TextView) findViewById(R.id.tv_group_assist_name);
		descView = (TextView) findViewById(R.id.tv_group_assist_desc);
		extView = (TextView) findViewById(R.id.tv_group_assist_ext);
		actionButton = (TextView) findViewById(R.id.tv_group_assist_btn);
		avatar.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}

	public void setRequestData(GroupJoinRequest requestData) {
		this.request = requestData;
		if (requestData != null) {
			titleView.setText(requestData.getTitle());
			descView.setText(requestData.getDesc());
			extView.setText(requestData.getExt());
			// When getShowBtn is true, the button is styled and enabled. Otherwise the same text
			// shows in grey 0xFF999999 on a transparent background, and the disabled button
			// receives no clicks.
			if (requestData.getShowBtn()){
				actionButton.setBackgroundResource(R.drawable.group_assist_btn_bg);
				actionButton.setText(requestData.getBtnText());
				actionButton.setTextColor(Color.WHITE);
				actionButton.setEnabled(true);
			} else {
				actionButton.setBackgroundColor(Color.TRANSPARENT);
				actionButton.setText(requestData.getBtnText());
				actionButton.setTextColor(0xFF999999);
				actionButton.setEnabled(false);
			}
			ImageLoader.displayWithFallback(requestData.getIcon(), avatar,
					R.drawable.default_avatar);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//跳转到个人首页
		case R.id.iv_group_asist_avatar:
			// setRequestData must have supplied a request before a tap, since its user id opens
			// the home page.
			Intent intent = PersonalHomePageActivity.getLaunchIntent(getContext(), request.getUserId());
			getContext().startActivity(intent);
			break;
		case R.id.tv_group_assist_btn:
			// The request is attached as the tag so the forwarded listener can tell which row's
			// button was pressed.
			view.setTag(request);
			if (clickListener != null){
				clickListener.onClick(view);
			}
			break;
		default:
			break;
		}
	}
	
	
}
