/*
 * Hosts a two-page pager: page 0 is the full post list (tab mode 1) and page 1 is the
 * followed-post list (tab mode 2). Tabs can be chosen from the "tabMode" argument, header clicks,
 * swipes or EventBus events. tabMode records the current tab: updateTabStyle sets it and recolors
 * the headers, and onVisible and onInvisible forward visibility only to the child of the current
 * tab. The fragment is registered with EventBus in onCreateView and unregistered in onDestroy. It
 * also refreshes the user icon, the new-comment badge and the side-menu tip, and shows a menu
 * popup.
 */
package com.cyvirix.kubang.fragment;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.bean.extra.CommunityTabRefreshEvent;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.RedTipType;
import com.cyvirix.kubang.utils.TabEvent;
import com.cyvirix.kubang.utils.UserInfoHelper;
import com.cyvirix.kubang.views.UserCenterView;
import com.cyvirix.my.model.NewCommentEvent;
import com.cyvirix.weibo.fragment.WeiboFollowFragment;
import com.cyvirix.weibo.fragment.WeiboListFragment;
import com.cyvirix.weibo.model.event.ShowAllWeiboEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class CommunityFragment extends BaseFrament implements View.OnClickListener {

    private FragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private ViewPager viewPager;
    public UserCenterView userCenterView;
    WeiboListFragment weiboListFragment;
    WeiboFollowFragment weiboFollowFragment;
    PopupWindow morePopup;
    private ImageView moreButton;
    /**
     * Tab mode 1 or 2; it defaults to 1 when the argument is absent.
     */
    private int tabMode = 1;

    public static CommunityFragment newInstance(int tabMode) {
        CommunityFragment communityFragment = new CommunityFragment();
        Bundle args = new Bundle();
        args.putInt("tabMode", tabMode);
        communityFragment.setArguments(args);
        return communityFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            tabMode = args.getInt("tabMode", 1);
        }
        return inflater.inflate(R.layout.frag_community, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up only after the activity exists, and the initial tab is applied only
        // after the pager and its children are built.
        initViews();
        selectTab(tabMode);
    }

    private void initViews() {
        viewPager = (ViewPager) findView(R.id.vp_main_pager);
        userCenterView = (UserCenterView) findView(R.id.iv_user_info);
        userCenterView.setOnClickListener(this);
        moreButton = (ImageView) findView(R.id.ibtn_more);
        setClickListeners(this, R.id.ibtn_show_sidebar, R.id.rl_followed_weibo, R.id.ibtn_more);

        // The list order is the page order: position 0 is the full list and position 1 the
        // followed list, which onPageSelected relies on.
        fragments = new ArrayList<Fragment>();
        weiboListFragment = new WeiboListFragment();
        fragments.add(weiboListFragment);
        weiboFollowFragment = new WeiboFollowFragment();
        fragments.add(weiboFollowFragment);
        pagerAdapter = new CommunityFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the header and moves visibility from the page being left to the
                // page now selected.
                if (position == 0) {
                    updateTabStyle(1);
                    weiboFollowFragment.onInvisible();
                    weiboListFragment.onVisible();
                } else if (position == 1) {
                    updateTabStyle(2);
                    weiboListFragment.onInvisible();
                    weiboFollowFragment.onVisible();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * EventBus delivers these on the main thread; a TabEvent value of 1 or 2 selects that tab, and
     * any other value does nothing.
     */
    public void onEventMainThread(TabEvent event) {
        selectTab(event.value);
    }

    public void onEventMainThread(ShowAllWeiboEvent event) {
        selectFirstTab();
    }

    public void onEventMainThread(NewCommentEvent event) {
        updateCommentBadge();
    }

    private void updateCommentBadge() {
        try {
            // The badge follows a stored flag; exceptions such as a missing view are caught so
            // event delivery is not interrupted.
            boolean isHasNewComments = AppPrefs.getBoolean(KzhuoApplication.getInstance(), "is_has_new_comments", false);
            findView(R.id.iv_new_comments).setVisibility(isHasNewComments ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Logged-out users get an empty icon URL so the header shows no user image.
        if (AppPrefs.isLoggedIn()) {
            String iconUrl = UserInfoHelper.getUserIcon();
            UserCenterView.sendUserInfoChange(hostActivity, iconUrl);
        } else {
            UserCenterView.sendUserInfoChange(hostActivity, "");
        }

        updateCommentBadge();

        RedTipType redTipType = RedTipType.SIDEMENUBTN;
        int num = redTipType.getRedTipNum();
        // The tip dot is shown only when the side-menu tip count is greater than zero.
        this.userCenterView.setShowMsgTip(num > 0);

        // Only the child of the current tab is told it is visible; the other page stays invisible.
        if (tabMode == 1) {
            weiboListFragment.onVisible();
        } else if (tabMode == 2) {
            weiboFollowFragment.onVisible();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (tabMode == 1) {
            weiboListFragment.onInvisible();
        } else if (tabMode == 2) {
            weiboFollowFragment.onInvisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_info:
                // The menu is toggled only when the host is the main activity; other hosts ignore
                // the click.
                if (hostActivity instanceof KzhuoMainActivity) {
                    ((KzhuoMainActivity) hostActivity).menu.toggle();
                }
                break;
            case R.id.ibtn_show_sidebar:
                selectFirstTab();
                break;
            case R.id.rl_followed_weibo:
                selectSecondTab();
                break;
            case R.id.ibtn_more:
                showMorePopup(v);
                break;
        }
    }

    private void selectTab(int index) {
        switch (index) {
            case 1:
                selectFirstTab();
                break;
            case 2:
                selectSecondTab();
                break;
        }
    }

    final void updateTabStyle(int index) {
        // tabMode is set before recoloring. Both headers are reset to the unselected color, then
        // only index 1 or 2 is highlighted; any other index leaves both unselected.
        this.tabMode = index;
        ((TextView) findView(R.id.tv_all_weibo)).setTextColor(0x99252525);
        ((TextView) findView(R.id.tv_followed_weibo)).setTextColor(0x99252525);
        findView(R.id.hl_all_weibo).setBackgroundColor(Color.TRANSPARENT);
        findView(R.id.hr_followed_weibo).setBackgroundColor(Color.TRANSPARENT);
        switch (index) {
            case 1:
                ((TextView) findView(R.id.tv_all_weibo)).setTextColor(0xFFFFAE35);
                findView(R.id.hl_all_weibo).setBackgroundColor(0xFFFFAE35);
                break;
            case 2:
                ((TextView) findView(R.id.tv_followed_weibo)).setTextColor(0xFFFFAE35);
                findView(R.id.hr_followed_weibo).setBackgroundColor(0xFFFFAE35);
                break;
        }
    }

    private void selectFirstTab() {
        updateTabStyle(1);
        viewPager.setCurrentItem(0);
        if (tabMode == 2) {
            weiboFollowFragment.onInvisible();
            weiboListFragment.onVisible();
        } else {
            weiboListFragment.onEventMainThread(new CommunityTabRefreshEvent());
        }
    }

    private void selectSecondTab() {
        updateTabStyle(2);
        viewPager.setCurrentItem(1);
        if (tabMode == 1) {
            weiboListFragment.onInvisible();
            weiboFollowFragment.onVisible();
        } else {
            weiboFollowFragment.onEventMainThread(new CommunityTabRefreshEvent());
        }
    }

    private void showMorePopup(View triggerView) {
        // The popup is built once and reused. Its BitmapDrawable background is what lets outside
        // touches dismiss it.
        if (morePopup == null) {
            View popupContentView = View.inflate(getActivity(), R.layout.popup_weibo_menu, null);
            View.OnClickListener popupClickListener = new CommunityMenuClickListener(this);
            popupContentView.findViewById(R.id.shopButton).setOnClickListener(popupClickListener);
            popupContentView.findViewById(R.id.payButton).setOnClickListener(popupClickListener);
            popupContentView.findViewById(R.id.hbButton).setOnClickListener(popupClickListener);
            morePopup = new PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopup.setContentView(popupContentView);
            morePopup.setOutsideTouchable(true);
            morePopup.setBackgroundDrawable(new BitmapDrawable());
        }
        // The popup opens to the left of the button and halfway down it; with 30dp at 60px and a
        // 48px-wide button, xOff is -108.
        int xOff = -(AndroidUtils.dpToPx(30) + moreButton.getWidth());
        int yOff = moreButton.getHeight() / 2;
        morePopup.showAsDropDown(moreButton, xOff, yOff);
    }

    class CommunityFragmentAdapter extends FragmentPagerAdapter {

        /**
         * The constructor replaces this list with the caller's list, so the pager and initViews
         * share the same list of pages.
         */
        List<Fragment> pages = new ArrayList<Fragment>();

        public CommunityFragmentAdapter(FragmentManager fm, List pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
