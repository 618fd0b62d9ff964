/*
 * Lists the groups the user has joined so that content can be shared into them. It reads a game id
 * and a share type from the launching intent and builds ShardGroupListFragment from them. It then
 * places that fragment in R.id.ricelistcontainer under a top bar whose left view closes the
 * screen. When the intent also carries a video message or an image string, the fragment's
 * arguments are set to a bundle holding that payload and the share type.
 */
package com.cyvirix.choufan.activity;

import android.os.Bundle;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.cyvirix.choufan.fragment.ShardGroupListFragment;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.FragmentUtils;
import com.cyvirix.kubang.views.TopbarView;

public class ShareRiceToGroupActivity extends BaseActivity  implements View.OnClickListener{
	private ShardGroupListFragment shardGroupListFragment;
	private String gameid;
	private String shardtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shardricelist);
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			gameid = getIntent().getStringExtra("gameId");
			shardtype = getIntent().getStringExtra("ShareType");
		}
		TopbarView topbar = (TopbarView) findViewById(R.id.ricelisttogroup_topbar); 
		topbar.setTitle("我加入的群", null);
		topbar.setRightVisibility(View.GONE,null);
		topbar.setLeftVisibility(View.VISIBLE, this);
		showJoinedGrouplistFragment();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}

	public void showJoinedGrouplistFragment() {
		try {
			if (shardGroupListFragment == null) {
				shardGroupListFragment = ShardGroupListFragment.newInstance(gameid,shardtype);
			}
			// The video and image extras are checked one after the other, and each present one
			// sets a fresh bundle with setArguments. Each bundle holds only its own payload key
			// plus "shareType", and when both are present the image bundle is set last.
			EMMessage  video = getIntent().getParcelableExtra("videoMsg");
			if (video!=null) {
				Bundle videoArguments = new Bundle();
				videoArguments.putParcelable("videoMsg", video);
				videoArguments.putString("shareType",this.shardtype);
				shardGroupListFragment.setArguments(videoArguments);	
			}
			String img = getIntent().getStringExtra("ImgMsg");
			if (img!=null) {
				Bundle imageArguments = new Bundle();
				imageArguments.putString("ImgMsg", img);
				imageArguments.putString("shareType",this.shardtype);
				shardGroupListFragment.setArguments(imageArguments);	
			}
			FragmentUtils.switchFragment(this, R.id.ricelistcontainer, shardGroupListFragment, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// The top bar's left view is the only view this screen registers with this listener,
			// and it finishes the activity.
			case R.id.topbar_left_view:
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
					
	}
	
}
