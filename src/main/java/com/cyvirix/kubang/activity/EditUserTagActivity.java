/*
 * Lets the signed-in user change their tags. onCreate loads the user from preferences, sets up the
 * tag group and starts GetTagsTask with the user's id and token. onTagStateChange caps checked
 * tags at five, and the "完成" text button sends the checked tags through UpdateUserTagsTask. Each
 * task field is canceled before it is replaced and again when a dialog this activity listens to is
 * dismissed, so at most one of each runs.
 */
package com.cyvirix.kubang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.TagInfo;
import com.cyvirix.kubang.prefs.PreferenceUtils;
import com.cyvirix.kubang.model.UserInfo;
import com.cyvirix.kubang.utils.PageStatUtils;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.TagGroup;
import com.cyvirix.kubang.views.TagStateChangeListener;

import java.util.List;

public class EditUserTagActivity extends BaseActivity implements
		DialogInterface.OnDismissListener, View.OnClickListener, TagStateChangeListener {
	/**
	 * Set by ViewUtils.inject in onCreate, like the other annotated views, and null before that
	 * call.
	 */
	@ViewInject(R.id.tagGroup_edit_user_info)
	TagGroup tagGroup_edit_user_info;
	@ViewInject(R.id.iv_topbar_leftimage)
	private ImageView iv_topbar_leftimage;

	@ViewInject(R.id.tv_title_bar_title)
	private TextView tv_title_bar_title;

	@ViewInject(R.id.ll_tv_rigth_text)
	private TextView ll_tv_rigth_text;

	List<TagInfo> mTagInfoList;

	private UserInfo userInfo;

	/**
	 * Each field holds the most recent run, so it can be canceled before a new one starts or when
	 * a dialog closes.
	 */
	private GetTagsTask mGetTagsTask;
	private UpdateUserTagsTask mUpdateUserTags;

	/**
	 * Stays false unless the launching intent's extras set it, because Bundle.getBoolean returns
	 * false for a missing key.
	 */
	private boolean isFromModify;

	private void editFinish() {
		List<TagInfo> selectedTags = tagGroup_edit_user_info
				.getSelectedTagInfos();
		// A null or empty selection sends nothing and only shows a toast asking for at least one
		// tag.
		if (selectedTags != null && selectedTags.size() > 0) {
			updateUserTags(userInfo.getUserId(), selectedTags);
		} else {
			ToastUtils.showToast("至少选一个标签呗");
		}
	}

	private void initData() {
		TaskUtils.cancelTask(true, mGetTagsTask);
		mGetTagsTask = new GetTagsTask(this);
		mGetTagsTask.execute(userInfo.getUserId(), userInfo.getToken());
	}

	private void initView() {
		tv_title_bar_title.setText("修改标签");
		ll_tv_rigth_text.setText("完成");
		ll_tv_rigth_text.setVisibility(View.VISIBLE);
		iv_topbar_leftimage.setOnClickListener(this);
		ll_tv_rigth_text.setOnClickListener(this);
		tagGroup_edit_user_info.setGravity(Gravity.CENTER_HORIZONTAL);
		tagGroup_edit_user_info.setTagLayout(R.layout.user_detail_tag_item);
		tagGroup_edit_user_info.setOnTagStateChangeListener(this);
	}

	private void updateUserTags(String userid, List<TagInfo> tagsInfos) {
		TaskUtils.cancelTask(true, mUpdateUserTags);
		// The user id and tags reach the task through its constructor rather than through execute.
		mUpdateUserTags = new UpdateUserTagsTask(this, userid, tagsInfos);
		mUpdateUserTags.execute("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_leftimage:
			finish();
			break;

		case R.id.ll_tv_rigth_text:
			editFinish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coming_edit_user_info);
		setTranslucentStatus();
		// This must follow setContentView so the annotated ids resolve in the loaded layout. It
		// must also come before initView, which uses those fields.
		ViewUtils.inject(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			isFromModify = bundle.getBoolean("isFromModify");
		}
		// Loaded before initData, which reads the id and token from it.
		userInfo = PreferenceUtils.getUserInfo();
		initView();
		initData();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		TaskUtils.cancelTask(true, mGetTagsTask);
		TaskUtils.cancelTask(true, mUpdateUserTags);
	}
	@Override
	protected void onPause() {
		super.onPause();
		PageStatUtils
		.onPageEnd("page_EditUserTagActivity");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PageStatUtils
		.onPageStart("page_EditUserTagActivity");
	}
	 @Override
	    public void finish() {
	        // RESULT_OK is set only when the screen was opened with isFromModify, before
	        // super.finish() hands the result over. Otherwise the caller gets the default result.
	        if (isFromModify) {
	            Intent intent = new Intent();
	            setResult(RESULT_OK, intent);
	        }
	        super.finish();
	    }

	@Override
	public void onTagStateChange(CompoundButton btn, boolean mIsChecked) {
		// Only checking is limited. With five tags selected, checking a sixth gives a count of 6
		// once the list includes it, so the button is unchecked again and a toast is shown, which
		// keeps the selection at five.
		if (mIsChecked) {
			if (tagGroup_edit_user_info.getSelectedTagInfos().size() > 5) {
				btn.setChecked(false);
				ToastUtils.showToast("最多选择5个标签哦");
			}
		}
	}
}
