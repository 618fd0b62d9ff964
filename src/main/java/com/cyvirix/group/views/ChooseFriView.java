/*
 * A selectable row in the invite-friends list, showing an avatar, a name and a checkbox found in
 * the inflated layout.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.group.model.SelectableContact;

/**
 * 邀请朋友列表
 */
public class ChooseFriView extends LinearLayout{

	private ImageView icon;
	private TextView nameView;
	private SelectableContact contentData;
	private CheckBox checkBox;
	public ChooseFriView(Context context) {
		super(context);
	}

	public ChooseFriView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Child lookups are skipped in the layout editor. Elsewhere the layout must contain these
		// ids, because setChecked uses checkBox directly.
		if(!isInEditMode())
			bindViews();
		super.onFinishInflate();
	}
	private void bindViews() {
		icon = (ImageView) findViewById(R.id.choosef_avatar);
		nameView = (TextView) findViewById(R.id.choosef_name);
		checkBox = (CheckBox) findViewById(R.id.choosef_selecte);
	}
	
	/**
	 * 设置是否选择
	 */
	public void setChecked(boolean checked){
		// Keeps the checkbox and contentData in step. contentData is only updated when it is
		// set.
		checkBox.setChecked(checked);
		if(contentData != null)
			contentData.setSeleted(checked);
	}
	
	public SelectableContact getContentData() {
		return contentData;
	}
}
