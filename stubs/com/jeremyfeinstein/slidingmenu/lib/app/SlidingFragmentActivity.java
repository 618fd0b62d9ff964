// Stand-in for the SlidingMenu library: a FragmentActivity whose content sits in a SlidingMenu with a menu view behind it.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
			slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		}
		return slidingMenu;
	}

	public void setBehindContentView(int layoutRes) { getSlidingMenu().setMenu(layoutRes); }

	public void toggle() { getSlidingMenu().toggle(); }
	public void showContent() { getSlidingMenu().showContent(); }
	public void showMenu() { getSlidingMenu().showMenu(); }
}
