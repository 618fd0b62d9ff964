/*
 * Lets the user pick tags for a group and returns them joined into one string. Tags passed in the
 * "tags" extra are preselected and enable the OK button. LoadTagsTask loads the choices. tagOk
 * returns the joined names as the "tags" extra with RESULT_OK and closes the screen.
 */
package com.cyvirix.group.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.bean.TagInfo;
import com.cyvirix.kubang.frends.widget.TagGroupView;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.TopbarView;

import java.util.List;

public class SelectGTagActivity extends BaseActivity {

	
	View btn;
	TagGroupView tagGroupView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_grouptaglist);
		initView();
		super.onCreate(savedInstanceState);
	}
	private void initView() {
		TopbarView topbarView = (TopbarView) findViewById(R.id.gtags_titlebar);
		
		topbarView.setBackButton("创建群", new SelectTagFinishListener(this));
		topbarView.setTitle("设置标签", null);
	
		
		tagGroupView = (TagGroupView) findViewById(R.id.tag_group);
		tagGroupView.setGravity(Gravity.CENTER_HORIZONTAL);
		String tags = getIntent().getStringExtra("tags");
		btn = findViewById(R.id.btn_tag_ok);
		// Without incoming tags, the OK button keeps the enabled state set by the layout.
		if(tags!=null){
			tagGroupView.setSelectedTags(tags);
			btn.setEnabled(true);
		}
		
		btn.setOnClickListener(new TagOkListener(this));
		tagGroupView.setSelectedCountListener(new TagCountListener(this));
		startLoadTags();
	}
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("page_groupTag");
	}
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_groupTag");
	}
	
	private AsyncTask<String, ?, ?> tagLoadtask;
	private void startLoadTags() {
		// Cancels an earlier load that is still running before starting a new one.
		AppUtils.cancelTasks(true,tagLoadtask);
		tagLoadtask = new LoadTagsTask(this);
		tagLoadtask.execute("");
	}

	public void tagOk() {
		List<TagInfo> tagInfos = tagGroupView.getSelectedTagInfos();
		String tagStr = "";
		if(tagInfos!=null){
			for (TagInfo tagInfo : tagInfos) {
				// Each name gets a trailing "、": picking A and B builds "A、B、", which is trimmed
				// below to "A、B". With nothing selected, the result is an empty string.
				tagStr = tagStr + tagInfo.getTagName()+"、";
			}
		}
		
		// 去掉末尾的分隔符
		if(tagStr.length() > 0){
			tagStr =tagStr.substring(0, tagStr.length()-1);
		}
		Intent intent = new Intent();
		intent.putExtra("tags", tagStr);
		setResult(RESULT_OK, intent);
		finish();
	}
	
}
