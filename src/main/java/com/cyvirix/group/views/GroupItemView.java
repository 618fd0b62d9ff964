/*
 * Renders one row of a group list: the avatar via Glide, the name and description, and a
 * member-count drawable behind a type label. It also shows a label chosen by group type, plus
 * colored tag chips built from a delimited string. setTitleInfo and setGroupTypeLayoutVisible
 * control a section header on the same row. While attached, the row listens on EventBus for a
 * TextHolder whose text equals its group's hx id, and then hides the red tip.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.bumptech.glide.Glide;
import com.cs.drawable.MemberCountDrawable;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.TextHolder;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.widget.StrokeColorImageView;

import de.greenrobot.event.EventBus;

public class GroupItemView extends LinearLayout {
	private StrokeColorImageView icon;
	private View redTipView;
	private TextView descriptionView;
	private TextView nameView;
	private LinearLayout tagsLayout;
	private TextView typeView;
	private MemberCountDrawable memberBar;
	private GroupSummary groupInfo;
	private boolean showRedtip = true;
	private View typeLayout;
	private TextView sectionTitleView;
	private TextView sectionCountView;
	private TextView memberCountView;
	
	public GroupItemView(Context context) {
		super(context);
	}

	public GroupItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if(!isInEditMode())
			bindViews();
		super.onFinishInflate();
	}
	private void bindViews() {
		icon = (StrokeColorImageView) findViewById(R.id.gitem_avatar);
		redTipView = findViewById(R.id.gitem_redtip);
		nameView = (TextView) findViewById(R.id.gitem_gname);
		descriptionView = (TextView) findViewById(R.id.gitem_desc);
		tagsLayout = (LinearLayout) findViewById(R.id.gitem_tag_linear);
		typeView = (TextView) findViewById(R.id.gitem_progressV);
		// The member bar is 40dp square and is installed once as the type label's background, so
		// setGroupInfoBean only updates its counts.
		memberBar = new MemberCountDrawable(getContext(), AndroidUtils.dpToPx(40), AndroidUtils.dpToPx(40));
		typeView.setBackgroundDrawable(memberBar);
		typeLayout = findViewById(R.id.item_group_type);
		sectionCountView = (TextView) findViewById(R.id.item_group_type_num);
		sectionTitleView = (TextView) findViewById(R.id.item_group_type_name);
		memberCountView = (TextView) findViewById(R.id.gitem_count);
	}
	
	public void setShowRedtipEnable(boolean showRedTip){
		this.showRedtip = showRedTip;
	}
	public void setGroupInfoBean(GroupSummary group) {
		groupInfo = group;
		Glide.with(getContext()).load(group.icon).into(icon);
		nameView.setText(group.name);
		descriptionView.setText(group.description);

		memberBar.setMaxCount(group.maxmember);
		memberBar.setCurrentCount(group.currentmember);
		
		// The red tip is hidden on every bind, and no code in this view makes it visible again.
		redTipView.setVisibility(View.GONE);
		
		// Shows the raw member count with the 人 suffix; for example, 12 becomes "12人".
		memberCountView.setText(group.currentmember + "人");
		// Type 2 and type 3 each get a label. Any other type hides the label, which also covers a
		// label left on a reused row.
		if (group.type == 2) {
			typeView.setVisibility(View.VISIBLE);
			typeView.setText("商户");
		} else if (group.type == 3) {
			typeView.setVisibility(View.VISIBLE);
			typeView.setText("官方");
		} else {
			typeView.setVisibility(View.GONE);
		}
		addTags(group.tags);
	}
	//设置标签
	private int[] tagColors = new int[] {R.color.group_tag_color_a, R.color.group_tag_color_b};
	private void addTags(String tags){
		if (tags != null) {
			// Tags are separated by the ideographic comma 、. For example, "a、b、c" gives three
			// chips with the first, second and first colors. An empty string still yields one
			// empty chip, since split returns a one-element array.
			String[] tagsArr = tags.split("、");
			if (tagsArr != null && tagsArr.length > 0) {
				// Old chips are removed first because the row is reused. A null tags value skips
				// this and leaves the previous chips in place.
				tagsLayout.removeAllViews();
				for (int i = 0; i < tagsArr.length; i++) {
					String tag = tagsArr[i];
					TextView textView = new TextView(getContext());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(AndroidUtils.dpToPx(5), 0, 0, 0);
					textView.setLayoutParams(params);
					textView.setPadding(2, 0, 2, 0);
					textView.setText(tag);
					textView.setTextSize(11);
					textView.setSingleLine();
					textView.setTextColor(getResources().getColor(R.color.group_tag_text));
					textView.setBackgroundColor(getResources().getColor(tagBackgroundColor(i)));
					
					tagsLayout.addView(textView);
				}
			}
		}
	}

	/**
	 * Even indices use the first tag color and odd indices the second; for example, index 3 gives
	 * group_tag_color_b.
	 */
	private int tagBackgroundColor(int index){
		return (index % 2 == 0 ? tagColors[0] : tagColors[1]);
	}
	
	public void setTitleInfo(String title, String count) {
		typeLayout.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(count)) {
			sectionCountView.setText("");
		} else {
			// A non-empty count is wrapped in full-width parentheses. An empty one clears the
			// field.
			sectionCountView.setText("（" + count + "）");
		}
		sectionTitleView.setText(title);
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setGroupTypeLayoutVisible(int visible) {
		typeLayout.setVisibility(visible);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(TextHolder textHolder){
		if (textHolder.getText() != null){
			// Compares the event text with the group's hx id, so setGroupInfoBean must have run
			// before such an event arrives.
			if (textHolder.getText().equals(groupInfo.grouphxid)){
				redTipView.setVisibility(View.GONE);
			}
		}
	}
}
