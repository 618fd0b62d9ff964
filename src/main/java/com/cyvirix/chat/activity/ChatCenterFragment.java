/*
 * Hosts a two-tab screen that switches between the chat history list and a friends list, both
 * placed as child fragments in the fl_content container. Each child is created the first time its
 * tab is picked and added once. After that it is only hidden or shown, so its state survives tab
 * switches, and the tab labels and indicators are restyled on every switch. The header view opens
 * the main activity's side menu and shows the user's avatar and an unread dot, which onVisible
 * refreshes. initView must run before the tab methods and onDestroy, because they use the views
 * and the header it looks up.
 */
package com.cyvirix.chat.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvirix.contact.activity.FriendPageType;
import com.cyvirix.contact.activity.KzhuoFriendsFragment;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.RedTipType;
import com.cyvirix.kubang.utils.UserInfoHelper;
import com.cyvirix.kubang.views.UserCenterView;

/**
 * 聊天中心
 */
public class ChatCenterFragment extends BaseFrament implements View.OnClickListener {

	private TextView chatTabText;

	private TextView friendsTabText;

	private View chatTabIndicator;

	private View friendsTabIndicator;

	/**
	 * Public, so code outside this fragment can reach the header; onDestroy unregisters its user
	 * info receiver, so it must be non-null by then, which initView ensures.
	 */
	public UserCenterView userCenterView;
			
	// 聊天记录
	private ChatAllHistoryFragment chatHistoryFragment;

	private KzhuoFriendsFragment friendsFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.fragment_shop, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Looks up the views in the inflated layout and selects the chat tab, so the chat list is
		// the default page.
		initView();
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		userCenterView.unregisterUserInfoReceiver();
		super.onDestroy();
	}
	private void initView(){
		chatTabText = (TextView) findView(R.id.msg_center_msg);
		friendsTabText = (TextView) findView(R.id.msg_center_friends);
		chatTabIndicator = findView(R.id.indicator_left_view);
		friendsTabIndicator = findView(R.id.indicator_center_view);
		
		setClickListeners(this, R.id.mine_tab_toggle_group_rb_left,
                R.id.mine_tab_toggle_group_rb_center
                );
		userCenterView = (UserCenterView)findView(R.id.userCenterView);
		userCenterView.setOnClickListener(ChatCenterFragment.this);
		// This first call creates and adds the chat history fragment, making chat the starting
		// tab.
		showChatTab();
	}
	
	@Override
	public void onVisible() {
	    super.onVisible();
	    
	    String userAvatar =  null;
        if(AppPrefs.isLoggedIn()){
       	    userAvatar = UserInfoHelper.getUserIcon();
            // Broadcasts the current avatar to the header; when logged out an empty string is sent
            // instead.
            UserCenterView.sendUserInfoChange(hostActivity, userAvatar);
        } else {
            UserCenterView.sendUserInfoChange(hostActivity, "");
        }
        int numMsg = RedTipType.SIDEMENUBTN.getRedTipNum();
        // Any positive side-menu tip count, for example 3, turns the header's dot on; 0 turns it
        // off.
        userCenterView.setShowMsgTip(numMsg > 0);
	}

    @Override
    public boolean isRefreshEnabled() {
        // Pull-to-refresh follows the chat list whenever it exists, even while the friends tab is
        // showing; before it is created the base class decides.
        if (chatHistoryFragment != null) {
            return chatHistoryFragment.isRefreshEnabled();
        }
        return super.isRefreshEnabled();
    }
	
	@Override
	public void onClick(View v) {
		
		// Errors from click handling are printed and swallowed, so a failing click does not crash
		// the screen.
		try {
		    switch (v.getId()) {
            case R.id.userCenterView:
                // The side menu only exists on the main activity, so in any other host a header
                // click does nothing.
                if (hostActivity instanceof KzhuoMainActivity) {
                    ((KzhuoMainActivity) hostActivity).menu.toggle();
                }
                break;
            case R.id.mine_tab_toggle_group_rb_left:
                showChatTab();
                break;
            case R.id.mine_tab_toggle_group_rb_center:
                showFriendsTab();
                break;
            default:
                break;
            }
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
	    try {
	        // The parent's visibility change is forwarded only to the child currently shown, so
	        // the tab hidden by a tab switch is not told it became visible.
	        if (chatHistoryFragment != null && !chatHistoryFragment.isHidden()) {
	            chatHistoryFragment.onHiddenChanged(hidden);
	        }
	        
	        if (friendsFragment != null && !friendsFragment.isHidden()) {
	            friendsFragment.onHiddenChanged(hidden);
	        }
        } catch (Exception e) {
            e.printStackTrace();
        }
	        
	    super.onHiddenChanged(hidden);
	}
	/**
	 * The selected label is full 0xff and the other label uses alpha 0x99 (153/255, about 60%).
	 * Only the selected tab's indicator is solid.
	 */
	public void showChatTab() {

	    friendsTabText.setTextColor(0x99252525);
		chatTabText.setTextColor(0xff252525);
		
		friendsTabIndicator.setBackgroundColor(Color.TRANSPARENT);
		chatTabIndicator.setBackgroundColor(0xff252525);

		
		if (chatHistoryFragment == null) {
		    chatHistoryFragment = new ChatAllHistoryFragment();
		}
        
		// Once added, the fragment is only shown; when the friends fragment was never created or
		// never added there is nothing to hide, so only a show is committed.
		if (chatHistoryFragment.isAdded()) {
		    if (friendsFragment == null) {
		        getChildFragmentManager().beginTransaction().show(chatHistoryFragment).commit();
		    } else if (friendsFragment.isAdded()) {
		        getChildFragmentManager().beginTransaction().hide(friendsFragment).show(chatHistoryFragment).commit();
		    } else {
		        getChildFragmentManager().beginTransaction().show(chatHistoryFragment).commit();
		    }
		} else {
		    
		    // First show: the friends fragment is hidden if it is attached, then chat is added in
		    // a separate transaction, which happens once per fragment instance.
		    if (friendsFragment != null) {
		        if (friendsFragment.isAdded()) {
		            getChildFragmentManager().beginTransaction().hide(friendsFragment).commit();
		        }
		    }
		    getChildFragmentManager()
		    	.beginTransaction()
		    	.add(R.id.fl_content, chatHistoryFragment).commit();
		    	
		}
	}

	private void showFriendsTab() {
	    friendsTabText.setTextColor(0xff252525);
        chatTabText.setTextColor(0x99252525);
        
        friendsTabIndicator.setBackgroundColor(0xff252525);
        chatTabIndicator.setBackgroundColor(Color.TRANSPARENT);
      
        if (friendsFragment == null) {
            // The friends list is opened in the INFO page mode.
            friendsFragment = KzhuoFriendsFragment.newInstance(FriendPageType.INFO);
        }

        if (friendsFragment.isAdded()) {
            if (chatHistoryFragment == null) {
                getChildFragmentManager().beginTransaction().show(friendsFragment).commit();
            } else if (chatHistoryFragment.isAdded()) {
                getChildFragmentManager()
                        .beginTransaction()
                        .hide(chatHistoryFragment)
                        .show(friendsFragment)
                        .commit();
            } else {
                getChildFragmentManager().beginTransaction().show(friendsFragment).commit();
            }
        } else {
            // Mirrors showChatTab: hide the chat list if it is attached, then add the friends list
            // for the first time.
            if (chatHistoryFragment != null && chatHistoryFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().hide(chatHistoryFragment).commit();
            }
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, friendsFragment).commit();
        }
	}
}
