/*
 * One row in the group managers list. It binds a ContactDetail to the avatar, name, constellation
 * and age views, and exposes the delete button's click hook. Create it through inflate so that
 * onFinishInflate finds the child views.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.bumptech.glide.Glide;
import com.cyvirix.kubang.api.ContactDetail;
import com.cyvirix.kubang.widget.StrokeColorImageView;

/**
 * 管理员列表
 */
public class GroupManagerView extends LinearLayout{

	private StrokeColorImageView icon;
	private TextView nameView;
	private TextView deleteView;
	private TextView constellationView;
	private ContactDetail memberData;
	private TextView ageView;
	
	/**
	 * Inflates view_manageritem with no parent. The cast holds only if that layout's root element
	 * is this class.
	 */
	public static GroupManagerView inflate(Context context) {
		return (GroupManagerView) View.inflate(context, R.layout.view_manageritem, null);
	}
	
	public GroupManagerView(Context context) {
		super(context);
	}

	public GroupManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if(!isInEditMode())
			bindViews();
		super.onFinishInflate();
	}
	
	private void bindViews() {
		icon = (StrokeColorImageView) findViewById(R.id.manager_avatar);
		nameView = (TextView) findViewById(R.id.manager_name);
		constellationView = (TextView) findViewById(R.id.manager_constellation);
		deleteView = (TextView) findViewById(R.id.manager_btn);
		ageView = (TextView) findViewById(R.id.manager_sexage);
	}
	
	public void setMemberData(ContactDetail memberData) {
		this.memberData = memberData;
		// The tag is set even when memberData is null, so a delete listener can read the row's
		// contact, or null, from the clicked view.
		deleteView.setTag(memberData);
		if (memberData != null){
			nameView.setText(memberData.getName());
			constellationView.setText(memberData.getConstellation());
			ageView.setText(""+ memberData.getAge());
			// The age view's enabled state encodes gender. It is enabled only for "男" and disabled
			// for any other value, including null.
			if ("男".equals(memberData.getGender())){
				ageView.setEnabled(true);
			} else {
				ageView.setEnabled(false);
			}
			Glide.with(getContext()).load(memberData.getIcon()).into(icon);
		}
	}
	
	/**
	 * Looks the button up by id again. It is the same view bound as deleteView.
	 */
	public void setDeleteClickL(View.OnClickListener listener){
		findViewById(R.id.manager_btn).setOnClickListener(listener);
	}
	
	public ContactDetail getMemeberData(){
		return memberData;
	}
}
