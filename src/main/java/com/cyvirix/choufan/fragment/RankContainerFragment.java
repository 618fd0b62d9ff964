/*
 * Hosts the ranking screen: a user-center button, a today/all radio group and a child
 * RankFragment. onViewCreated binds the views, then builds the child with arguments for the CAIFU
 * board and the today period and adds it into rank_container. Changing the radio selection passes
 * the period to the child, which clears its cached boards and reloads. Clicking the user-center
 * view toggles the main activity's side menu, and each resume refreshes the avatar and the message
 * dot.
 */
package com.cyvirix.choufan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.cyvirix.choufan.view.RankType;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.prefs.PreferenceUtils;
import com.cyvirix.kubang.utils.RedTipType;
import com.cyvirix.kubang.utils.UserInfoUtils;
import com.cyvirix.kubang.views.UserCenterView;

public class RankContainerFragment extends BaseFrament implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	private UserCenterView userCenterView;
	private RadioGroup rankTypeGroup;
	private RankFragment rankFragment;
	private void initViews() {
		userCenterView = (UserCenterView)findView(R.id.user_center);
		userCenterView.setOnClickListener(this);
		rankTypeGroup = (RadioGroup)findView(R.id.rank_type_group);
		rankTypeGroup.setOnCheckedChangeListener(this);
	}
	@Override
	public void onFragmentResume() {
		if(PreferenceUtils.isLoggedIn()){
			String avatarUrl = UserInfoUtils.getAvatarUrl();
			UserCenterView.setAvatar(activity,avatarUrl);
		}else{
			UserCenterView.setAvatar(activity,"");
		}
		//显示红点
		int redPoint = RedTipType.SIDEMENUBTN.getRedTipNum();
		// The dot shows for any positive count from RedTipType.SIDEMENUBTN; zero or a negative
		// count hides it.
		userCenterView.setShowMsgTip(redPoint > 0 ? true : false);
		super.onFragmentResume();
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rank_today:
			rankFragment.setToday(true);
			break;
		case R.id.rank_all:
			rankFragment.setToday(false);
			break;
		default:
			break;
		}
	}
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.user_center:
			// Hosted by any other activity, the click is ignored.
			if (activity instanceof com.cyvirix.kubang.activity.KzhuoMainActivity) {
				com.cyvirix.kubang.activity.KzhuoMainActivity main = (com.cyvirix.kubang.activity.KzhuoMainActivity) activity; 
				main.menu.toggle();
			}
			break;

		default:
			break;
		}
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rank_container_fragment, container, false);
	}
	@Override
	public void onDestroy() {
		// Releases the user-center view before the fragment is torn down.
		userCenterView.release();
		super.onDestroy();
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
		// The child is created in the same call that registers the radio listener, before any user
		// input, so onCheckedChanged can call it directly.
		rankFragment = new RankFragment();
		Bundle b = new Bundle();
		b.putSerializable("rankType", RankType.CAIFU);
		b.putBoolean("isToday", true);
		rankFragment.setArguments(b);
		getChildFragmentManager().beginTransaction().add(R.id.rank_container, rankFragment).commit();
	}
}
