/*
 * Hosts TopicDetailFragment for the topic id given in the launch intent. The fragment restored
 * after recreation is reused, and a new one is added only on first start.
 */
package com.cyvirix.weibo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.weibo.fragment.TopicDetailFragment;

/**
 * 话题详情页面
 * 
 */
public class WeiboTopicActivity extends BaseActivity  {
	
	private String topicId;
	private TopicDetailFragment topicDetailFragment;
	public static Intent getLaunchIntent(Context context, String id) {
		Intent launchIntent = new Intent(context, WeiboTopicActivity.class);
		launchIntent.putExtra("topicId", id);
		return launchIntent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo_topic);
		// The id comes from the "topicId" extra set by getLaunchIntent.
		topicId = getIntent().getStringExtra("topicId");
		FragmentManager mFragmentManager = getSupportFragmentManager();
		// The existing fragment is looked up first, so recreation does not add a duplicate.
		topicDetailFragment = (TopicDetailFragment) mFragmentManager.findFragmentById(R.id.fl_weibo_detail_container);
		if (topicDetailFragment == null) {
			// A new fragment is built only here, from the topic id read above.
			topicDetailFragment=TopicDetailFragment.newInstance(topicId);
			FragmentTransaction fTransaction = mFragmentManager.beginTransaction();
			fTransaction.add(R.id.fl_weibo_detail_container, topicDetailFragment);
			fTransaction.commit();
		}
	}
}
