package com.cyvirix.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.LoginReturn;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.CrashHandler;
import com.cyvirix.login.LoginDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.User;

/** What the job tests do on the screen: run the looper, find views by text, type, click, log in. */
public final class Ui {

	private Ui() {
	}

	/** Runs the looper; fails the test once the app's crash handler has kept a crash report, except after allowCrash. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		String crash = AppPrefs.getStringDefault(RuntimeEnvironment.getApplication(), CrashHandler.REPORT_KEY);
		assertTrue("the app crashed:\n" + crash, crash.isEmpty() || crashAllowedIn == RuntimeEnvironment.getApplication());
	}

	private static Object crashAllowedIn;

	/** The crash page's own test: a crash in this test is the one it makes. */
	public static void allowCrash() {
		crashAllowedIn = RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper while background tasks and server replies come in. */
	public static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			idle(50);
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue("condition not reached", done.getAsBoolean());
	}

	/** Waits until the background tasks the app has started so far (AsyncTask.execute, one at a time) have run, and shows their results. */
	public static void waitForTasks() {
		AtomicBoolean reached = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> reached.set(true));
		waitFor(reached::get);
		idle(0);
	}

	/** Logs the user in through the login dialog, shown over a plain activity. */
	public static void logIn(User user, String password) {
		logIn(Robolectric.buildActivity(Activity.class).setup().get(), user, password);
	}

	/** Logs the user in through the login dialog shown over the host, as a user types it. */
	public static void logIn(Activity host, User user, String password) {
		LoginDialog login = new LoginDialog(host);
		login.show();
		((TextView) login.findViewById(R.id.login_numinput)).setText(user.mobileNumber);
		((TextView) login.findViewById(R.id.login_pwdinput)).setText(password);
		login.findViewById(R.id.login_certain).performClick();
		// and the friend list that login downloads is saved: its end rebuilds the contacts table, which would drop a
		// contact the test has the app keep meanwhile
		waitFor(() -> user.userId.equals(AppPrefs.getUserId()) && !login.isShowing()
				&& AppPrefs.getBoolean(host, "init_contact_success", false));
	}

	/** Logs the user in by the login call alone, keeping the reply as the login task does. */
	public static void logInByApi(User user, String password) {
		LoginReturn login = ApiRequests.loginWithMode(user.mobileNumber, null, false, AppUtils.md5Hex(password), null);
		assertEquals("000", login.getCode());
		AppPrefs.setLoginStatus(true, login.getUserInfo());
	}

	public static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	public static void type(Dialog d, int id, String s) {
		((TextView) d.findViewById(id)).setText(s);
	}

	/** The text of the text view of this id, or null when there is none. */
	public static String text(View root, int id) {
		View v = root.findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The shown text view holding exactly the text (or, with part, a text containing it), or null. */
	public static View withText(View v, String text, boolean part) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && (part ? ((TextView) v).getText().toString().contains(text)
				: text.contentEquals(((TextView) v).getText()))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = withText(((ViewGroup) v).getChildAt(i), text, part);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The shown text view holding exactly the text, or null. */
	public static View withText(View v, String text) {
		return withText(v, text, false);
	}

	public static View withText(Dialog d, String text) {
		return withText(d.getWindow().getDecorView(), text);
	}

	public static boolean holdsText(View v, String text, boolean part) {
		return withText(v, text, part) != null;
	}

	public static boolean holdsText(View v, String text) {
		return holdsText(v, text, false);
	}

	/** Lays the window out at its real size, as the screen shows it. */
	private static View layOutWindow(View v) {
		View root = v.getRootView();
		int w = root.getWidth() > 0 ? root.getWidth() : v.getResources().getDisplayMetrics().widthPixels;
		int h = root.getHeight() > 0 ? root.getHeight() : v.getResources().getDisplayMetrics().heightPixels;
		v.requestLayout();
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		return root;
	}

	/**
	 * Presses the control as a finger would: lays its window out at its real size (scrolling a scroll view that
	 * holds it), and fails when the control is not shown, has no size or lies outside the window.
	 */
	public static boolean press(View v) {
		View root = layOutWindow(v);
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		// the part of the control that its parents and the window leave on the screen
		Rect seen = new Rect(0, 0, v.getWidth(), v.getHeight());
		for (View c = v; c != root && seen.width() > 0; c = (View) c.getParent()) {
			View p = (View) c.getParent();
			seen.offset(c.getLeft() - p.getScrollX(), c.getTop() - p.getScrollY());
			if (!seen.intersect(0, 0, p.getWidth(), p.getHeight())) {
				seen.setEmpty();
			}
		}
		String what = ((v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName())
				+ (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
		assertTrue(what + " is not shown", v.isShown());
		assertTrue(what + " has no room on the screen: " + v.getWidth() + "x" + v.getHeight(),
				!seen.isEmpty() && seen.intersect(0, 0, root.getWidth(), root.getHeight()));
		return v.performClick();
	}

	/** Moves a finger over the activity's laid-out window from (x0, y0) to (x1, y1) in dp: down, moves, up; one point twice is a tap. */
	public static void drag(Activity a, float x0, float y0, float x1, float y1) {
		float dp = layOutWindow(a.getWindow().getDecorView()).getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			MotionEvent e = MotionEvent.obtain(t, t + 20 * i, action, (x0 + (x1 - x0) * i / 10) * dp, (y0 + (y1 - y0) * i / 10) * dp, 0);
			a.dispatchTouchEvent(e);
			e.recycle();
		}
		idle(0);
	}

	/** Presses the control of this id on the activity's window. */
	public static boolean press(Activity a, int id) {
		return press(a.findViewById(id));
	}

	/** Presses the first view reading exactly the text that takes clicks; false when there is none. */
	public static boolean clickText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
			return press(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The view itself or the first view under it of the type, or null. */
	public static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = first(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The fragment of the type on the activity, or in one of its fragments, or null. */
	public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
			if (f.getChildFragmentManager().getFragments() != null) {
				for (Fragment c : f.getChildFragmentManager().getFragments()) {
					if (type.isInstance(c)) {
						return type.cast(c);
					}
				}
			}
		}
		return null;
	}

	/** Lays the list out on a tall screen so it makes its rows. */
	public static <T extends AbsListView> T layOut(T list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 20000);
		return list;
	}

	/** The row (or cell) of the laid-out list that shows the text (or, with part, a text containing it), or null. */
	public static View rowWith(AbsListView list, String text, boolean part) {
		View root = list.getRootView();
		if (list.isShown() && root.getWidth() > 0 && list.getCount() > 0) {
			// first as the window lays it out: a shown list with rows has room for them on the screen (or shows them all)
			layOutWindow(list);
			int[] at = new int[2];
			list.getLocationInWindow(at);
			boolean allShown = list.getChildCount() == list.getCount() && at[1] + list.getHeight() <= root.getHeight();
			assertTrue("the list has no room on the screen: " + list.getWidth() + "x" + list.getHeight(),
					list.getWidth() >= root.getWidth() / 2 && (list.getHeight() >= root.getHeight() / 4 || allShown));
		}
		layOut(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (holdsText(list.getChildAt(i), text, part)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	public static View rowWith(AbsListView list, String text) {
		return rowWith(list, text, false);
	}

	/** Waits until the list shows a row holding the text (or, with part, a text containing it), and returns that row. */
	public static View waitForRow(AbsListView list, String text, boolean part) {
		View[] found = new View[1];
		waitFor(() -> (found[0] = rowWith(list, text, part)) != null);
		return found[0];
	}

	public static View waitForRow(AbsListView list, String text) {
		return waitForRow(list, text, false);
	}

	/** Waits until a shown dialog holds the text (or, with part, a text containing it), and returns it. */
	public static Dialog waitForDialogShowing(String text, boolean part) {
		Dialog[] found = new Dialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && holdsText(d.getWindow().getDecorView(), text, part)) {
					found[0] = d;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	public static Dialog waitForDialogShowing(String text) {
		return waitForDialogShowing(text, false);
	}

	/** Waits for the next activity the activity starts, and returns its intent. */
	public static Intent nextStarted(Activity a) {
		Intent[] next = new Intent[1];
		waitFor(() -> next[0] != null || (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** A content provider the tests serve queries from; it takes no writes. */
	public abstract static class QueryProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
