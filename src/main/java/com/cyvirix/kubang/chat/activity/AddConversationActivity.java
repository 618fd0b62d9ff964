/*
 * Screen titled 桌友 that places a KzhuoFriendsFragment built with cm.CHAT into
 * fl_add_conversation_container through oj.a. The top bar's left button closes the screen.
 * onCreate sets the layout, calls super.onCreate and then initView, so the container exists before
 * the fragment is placed.
 */
package com.cyvirix.kubang.chat.activity;

import android.os.Bundle;
import android.view.View;

import com.cyvirix.contact.activity.KzhuoFriendsFragment;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.views.TopbarView;

import unnamed.cm;
import unnamed.oj;

public class AddConversationActivity extends BaseActivity implements View.OnClickListener{
	private KzhuoFriendsFragment friendFragment;
private void initView(){
	TopbarView topbarView = (TopbarView) findViewById(R.id.topbar_add_conversation);
	topbarView.a(0, this);
	topbarView.a("桌友", null);
	topbarView.b(8, null);
	topbarView.setBackgroundResource(R.drawable.hdbt_6_);

	 // cm.CHAT is passed to the fragment's constructor rather than in a Bundle of arguments, and a
	 // new fragment is built on every initView call.
	 friendFragment = new KzhuoFriendsFragment(cm.CHAT);
	oj.a(this, R.id.fl_add_conversation_container, friendFragment, false);
}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		// Only the title bar's left button is handled, and it closes the screen; every other id
		// falls through to default.
		case R.id.tv_title_bar_left_btn: 
			finish();
			break;
		default:
			break;
			
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_conversation);
		super.onCreate(savedInstanceState);
		initView();
	}

}
