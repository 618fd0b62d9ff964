package com.cyvirix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (mvn -q test -Dtest=StartApp): starts the stand-in server, launches the app as
 * Android would (the Application from the manifest, then its MAIN/LAUNCHER activity), follows the
 * activities it starts past the splash delays and prints what the last screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestServer.start();
		// what a user sees at the start: a few shops, modules, a banner, the wallet grid and a chat menu
		TestServer.store().load(new java.io.File("stubs/server/start-data.json"));
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("Server: " + TestServer.url());
		System.out.println("Application: " + app.getClass().getName());

		Intent intent = launcherIntent(app);
		ActivityController<? extends Activity> screen = null;
		for (int step = 0; intent != null && step < 10; step++) {
			Class<? extends Activity> cls = activityClass(app, intent);
			if (cls == null) {
				System.out.println("Started outside the app: " + intent);
				break;
			}
			System.out.println("Activity: " + cls.getName());
			if (screen != null && screen.get().isFinishing()) {
				screen.pause().stop().destroy();
			}
			screen = Robolectric.buildActivity(cls, intent).setup();
			settle();
			intent = shadowOf(app).getNextStartedActivity();
			if (intent == null) {
				intent = throughGuide(screen.get(), app);
			}
		}
		if (screen == null) {
			System.out.println("No launcher activity in the manifest");
			return;
		}
		Activity shown = screen.get();
		System.out.println("Screen: " + shown.getClass().getName());
		print(shown.getWindow().getDecorView(), 0);
	}

	/** On the first-run guide: swipes page by page to the last one and presses its button. */
	private static Intent throughGuide(Activity shown, Application app) throws InterruptedException {
		View pager = shown.findViewById(com.cyvirix.kubang.R.id.vpager);
		if (!(pager instanceof ViewPager) || ((ViewPager) pager).getAdapter() == null) {
			return null;
		}
		ViewPager guide = (ViewPager) pager;
		int last = guide.getAdapter().getCount() - 1;
		while (guide.getCurrentItem() < last) {
			System.out.println("Swipe to guide page " + (guide.getCurrentItem() + 2));
			guide.setCurrentItem(guide.getCurrentItem() + 1, true);
			settle();
		}
		for (int i = 0; i < guide.getChildCount(); i++) {
			View enter = guide.getChildAt(i).findViewById(com.cyvirix.kubang.R.id.btn_guide_enter);
			if (enter != null && enter.getVisibility() == View.VISIBLE) {
				System.out.println("Press \"" + ((TextView) enter).getText() + "\"");
				enter.performClick();
				settle();
				return shadowOf(app).getNextStartedActivity();
			}
		}
		return null;
	}

	private static Intent launcherIntent(Application app) {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		if (info == null || info.activityInfo == null) {
			return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		}
		return main.setClassName(info.activityInfo.packageName, info.activityInfo.name)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Application app, Intent intent) throws Exception {
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		if (name == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (info == null || info.activityInfo == null) {
				return null;
			}
			name = info.activityInfo.name;
		}
		Class<?> cls = Class.forName(name);
		return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
	}

	/** Runs the main looper about six seconds ahead while background tasks and replies come in. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(30);
		}
	}

	private static void print(View v, int depth) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < depth; i++) {
			line.append("  ");
		}
		line.append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			line.append(" #").append(idName(v));
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			line.append(" \"").append(((TextView) v).getText()).append('"');
		}
		System.out.println(line);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i), depth + 1);
			}
		}
	}

	private static String idName(View v) {
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return String.valueOf(v.getId());
		}
	}
}
