// Stand-in for the SlidingMenu library: a frame holding a menu view and a content view; a drag from the left edge shows the menu, leaving a strip of the content at the right.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0, RIGHT = 1, LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0, SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private View menu, content;
	private boolean menuShowing;
	private int mode = LEFT, touchModeAbove = TOUCHMODE_MARGIN, behindOffset;
	private float fadeDegree, downX, downY;
	private boolean fadeEnabled;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) { super(context); }

	public SlidingMenu(Context context, AttributeSet attrs) { super(context, attrs); }

	public SlidingMenu(Activity activity, int slideStyle) {
		this(activity);
		attachToActivity(activity, slideStyle);
	}

	/** Puts this menu in place of the activity's content (SLIDING_CONTENT) or of the whole window view (SLIDING_WINDOW). */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = slideStyle == SLIDING_WINDOW
				? (ViewGroup) activity.getWindow().getDecorView()
				: (ViewGroup) activity.findViewById(android.R.id.content);
		View old = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
		if (old != null) parent.removeView(old);
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (old != null) setContent(old);
		// as the library does: content with no background of its own gets the theme's window background
		if (old != null && old.getBackground() == null) {
			TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
			old.setBackgroundResource(a.getResourceId(0, 0));
			a.recycle();
		}
	}

	public void setContent(View v) {
		if (content != null) removeView(content);
		content = v;
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		update();
	}

	public void setContent(int layoutRes) { setContent(LayoutInflater.from(getContext()).inflate(layoutRes, this, false)); }

	public View getContent() { return content; }

	public void setMenu(View v) {
		if (menu != null) removeView(menu);
		menu = v;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = behindOffset; // the content's strip lies there
		addView(v, lp);
		update();
	}

	public void setMenu(int layoutRes) { setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, this, false)); }

	public View getMenu() { return menu; }

	private void update() {
		if (menu != null) menu.setVisibility(menuShowing ? VISIBLE : GONE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// while the menu shows, only a strip behindOffset wide of the content stays, at the right
		if (menuShowing && menu != null && content != null) content.offsetLeftAndRight(r - l - behindOffset);
	}

	/** A sideways drag past the touch slop that shows the menu (to the right, from where the touch mode allows) or hides it (to the left). */
	private boolean isDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (Math.abs(dx) <= ViewConfiguration.get(getContext()).getScaledTouchSlop() || Math.abs(dx) <= Math.abs(ev.getY() - downY)) return false;
		if (menuShowing) return dx < 0;
		return dx > 0 && (touchModeAbove == TOUCHMODE_FULLSCREEN
				|| touchModeAbove == TOUCHMODE_MARGIN && downX < 24 * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			return menuShowing && downX >= getWidth() - behindOffset; // a touch on the content's strip is the menu's
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && isDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isDrag(ev)) toggle();
		else if (ev.getActionMasked() == MotionEvent.ACTION_UP && menuShowing && downX >= getWidth() - behindOffset) showContent();
		return true;
	}

	public boolean isMenuShowing() { return menuShowing; }

	public void showMenu() { showMenu(true); }

	public void showMenu(boolean animate) {
		if (menuShowing) return;
		menuShowing = true;
		update();
		if (openedListener != null) openedListener.onOpened();
	}

	public void showContent() { showContent(true); }

	public void showContent(boolean animate) {
		if (!menuShowing) return;
		menuShowing = false;
		update();
		if (closedListener != null) closedListener.onClosed();
	}

	public void toggle() { toggle(true); }

	public void toggle(boolean animate) {
		if (menuShowing) showContent(animate);
		else showMenu(animate);
	}

	public void setOnOpenedListener(OnOpenedListener l) { openedListener = l; }
	public void setOnClosedListener(OnClosedListener l) { closedListener = l; }

	public void setMode(int mode) { this.mode = mode; }
	public int getMode() { return mode; }
	public void setTouchModeAbove(int m) { touchModeAbove = m; }
	public int getTouchModeAbove() { return touchModeAbove; }
	public void setBehindOffset(int px) { behindOffset = px; }
	public int getBehindOffset() { return behindOffset; }
	public void setFadeDegree(float f) { fadeDegree = f; }
	public void setFadeEnabled(boolean b) { fadeEnabled = b; }
	public void setAboveFadeEnabled(boolean b) { fadeEnabled = b; }
	public void setAboveFadeDegree(float f) { fadeDegree = f; }
}
