/*
 * Hosts three child pages in a ViewPager linked to a TabLayout, plus a top bar whose right image
 * gets a FrendsClickCallback. The page shown first comes from the "tabtype" argument, which
 * newInstance writes and onCreateView reads, and is applied in onActivityCreated once the adapter
 * is set. The fragments list is shared with MyPagerAdapter, which puts each page the pager hands
 * back into it, so onVisible reaches the page on screen. showAddMenu opens a popup whose three
 * items start an activity each, and onVisible and onInvisible bracket the page for analytics. The
 * static fields link the most recent instance's layout and a tab-reset request across instances.
 */
package com.cyvirix.kubang.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyvirix.group.activity.CreateGroupActivity;
import com.cyvirix.group.activity.SearchGroupActivity;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.frends.activity.AddFrendActivity;
import com.cyvirix.kubang.frends.fragment.AttentionFragment;
import com.cyvirix.kubang.frends.fragment.FrendFragment;
import com.cyvirix.kubang.frends.fragment.GroupFragment;
import com.cyvirix.kubang.frends.widget.AnimationLinearLayout;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.EmptyHolder;
import com.cyvirix.kubang.views.TopbarView;

import java.util.ArrayList;
import java.util.List;

public class FrendsFragment extends BaseFrament implements
        View.OnClickListener {
    ViewPager viewPager;
    /**
     * Entries follow the tab order: friends, groups, then follows and fans.
     */
    List<BaseFrament> fragments;
    private MyPagerAdapter pagerAdapter;
    private FragmentManager childFragmentManager;
    private TopbarView topbar;
    private TabLayout tabLayout;
    private PopupWindow popupWindow;
    /**
     * These static fields are shared by all instances. animLayout holds the most recently inflated
     * layout until that view is destroyed. needsTabReset sends the next logged-in visible pass back to the first tab and then
     * clears itself.
     */
    public static AnimationLinearLayout animLayout;
    public static boolean needsTabReset = false;
    /**
     * The page shown first; it stays 0 when no arguments are given.
     */
    int tabType = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frends_layout, container, false);
        Bundle args = getArguments();
        if (args != null) {
            tabType = args.getInt("tabtype", 0);
        }
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after initViews has set the adapter, so the pager already has its three pages.
        viewPager.setCurrentItem(tabType);

    }

    @Override
    public void onDestroyView() {
        View rootView = getView();
        // The static field is cleared only while it still points at this fragment's own layout, so
        // a newer instance's layout is kept.
        if (rootView != null && animLayout == rootView.findViewById(R.id.frend_anim_layout)) {
            animLayout = null;
        }
        super.onDestroyView();
    }

    public FrendsFragment() {

    }

    /**
     * The "tabtype" key written here is the one onCreateView reads.
     */
    public static FrendsFragment newInstance(int tabType) {
        FrendsFragment fragment = new FrendsFragment();
        Bundle args = new Bundle();
        args.putInt("tabtype", tabType);
        fragment.setArguments(args);
        return fragment;
    }


	public void onEventMainThread(EmptyHolder ev) {

	}

    @Override
    public void onVisible() {
        super.onVisible();


		// Paired with pageEnd in onInvisible, so each visible spell is counted as one page view.
		AnalyticsHelper.pageStart("page_FriendsFragment");

        if (AppPrefs.isLoggedIn()) {


            // The reset flag is used once: the first logged-in visible pass moves to the first
            // page and clears it.
            if (needsTabReset) {
                viewPager.setCurrentItem(0);
                needsTabReset = false;
            }

            // The list entry for the current page is the page the pager shows, because
            // instantiateItem stores it there.
            fragments.get(viewPager.getCurrentItem()).setUserVisibleHint(true);

        }

    }

    @Override
    public void onInvisible() {
        super.onInvisible();

		AnalyticsHelper.pageEnd("page_FriendsFragment");
    }

    // 加载界面
    private void initViews(View view) {
        topbar = (TopbarView) view.findViewById(R.id.topbar_top);
        tabLayout = (TabLayout) view.findViewById(R.id.frends_tablayout);
        viewPager = (ViewPager) view.findViewById(R.id.frends_viewpager);
        // The static field is overwritten on each inflate, so it points at the layout of the most
        // recently created view.
        animLayout = (AnimationLinearLayout) view.findViewById(R.id.frend_anim_layout);
        initTopbar();
        // The list must be filled before the adapter is made, because getCount and getItem read
        // it.
        initFragments();
        initTabs();

        childFragmentManager = getChildFragmentManager();
        pagerAdapter = new MyPagerAdapter(this, childFragmentManager);
        // One page on each side of the current one is kept alive when off screen.
        viewPager.setOffscreenPageLimit(1);
        // Page swipes are passed on to the tab strip so the selected tab follows the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setOnTabSelectedListener(new FrendsTabSelectListener(this));


    }

    private void initTopbar() {
        topbar.setBgColor(R.color.main_tab_text);
        topbar.setTitle("好友", null);
        topbar.setRightImage(R.drawable.topbar_add_icon,
                new FrendsClickCallback(this));


    }


    private void initTabs() {
        // The three tabs match the three entries in fragments in the same order, and the first
        // starts out selected.
        tabLayout.addTab(tabLayout.newTab().setText("好友"), true);
        tabLayout.addTab(tabLayout.newTab().setText("群组"), false);
        tabLayout.addTab(tabLayout.newTab().setText("关注和粉丝"), false);
    }

    private void initFragments() {

        fragments = new ArrayList<>();
        fragments.add(new FrendFragment());
        fragments.add(new GroupFragment());
        fragments.add(new AttentionFragment());

    }


    //显示添加菜单弹出层
    final void showAddMenu() {
        // A new popup is built on each call, and popupWindow holds only the latest one.
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.popwindow_frend_add, null);
        view.findViewById(R.id.popframe_frend_item).setOnClickListener(this);
        view.findViewById(R.id.popgroup_item).setOnClickListener(this);
        view.findViewById(R.id.createUser_item).setOnClickListener(this);

        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        // The transparent background goes with the outside-touch setting, so a touch outside the
        // popup closes it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup sits at the top right of the window, 11dp in from the right edge and the
        // status bar height plus 50dp down from the top; tabLayout is used only to reach the
        // window.
        popupWindow.showAtLocation(tabLayout, Gravity.TOP | Gravity.RIGHT, AndroidUtils.dpToPx(11), AppUtils.getStatusBarHeight(hostActivity) + AndroidUtils.dpToPx(50));

    }

    @Override
    public void onClick(View v) {
        // Each menu item starts its activity and then closes the popup from the last showAddMenu
        // call.
        switch (v.getId()) {
            case R.id.popframe_frend_item:
                Intent addfrend = new Intent(hostActivity, AddFrendActivity.class);
                startActivity(addfrend);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.popgroup_item:
                Intent searchgroup = new Intent(hostActivity, SearchGroupActivity.class);
                startActivity(searchgroup);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.createUser_item:
                Intent appIntent = new Intent(hostActivity, CreateGroupActivity.class);
                startActivity(appIntent);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }

    }

    /**
     * A static nested class that reaches the outer fragment only through this explicit reference.
     */
    static class MyPagerAdapter extends FragmentPagerAdapter {

        final FrendsFragment fragment;

        public MyPagerAdapter(FrendsFragment fragment, FragmentManager fm) {
            super(fm);
            this.fragment = fragment;
        }

        @Override
        public Fragment getItem(int position) {
            return fragment.fragments.get(position);
        }

        /**
         * After a recreation the child manager hands back its restored page instead of calling
         * getItem; the list takes that page, so it holds the fragments the pager shows.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseFrament page = (BaseFrament) super.instantiateItem(container, position);
            fragment.fragments.set(position, page);
            return page;
        }

        @Override
        public int getCount() {
            return fragment.fragments.size();
        }
    }
}
