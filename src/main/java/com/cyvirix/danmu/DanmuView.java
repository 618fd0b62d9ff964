/*
 * Overlay that hosts the danmu pipeline: a DanmuHandler bound to the constructing thread's looper,
 * a Timer running DanmuPollTask, fetch threads refilling the static pendingItems queue, and a
 * DefaultDanmuAnimator that floats each DanmuItemView upward inside this layout. Work moves
 * through handler messages: 65296 fetches, 65298 schedules polling and 65297 shows one item.
 * running starts false and is only ever set to false here, so starting the pipeline needs outside
 * code to set running and send a message. Detaching stops the pipeline and cancels the timer.
 */
package com.cyvirix.danmu;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cyvirix.kubang.R;

import java.util.LinkedList;
import java.util.Timer;

public class DanmuView extends FrameLayout {
	/**
	 * Static, so every DanmuView shares one queue. DanmuFetchThread fills it, and DanmuPollTask
	 * drains it from the Timer thread, so every use holds its lock.
	 */
	public static final LinkedList<DanmuItem> pendingItems = new LinkedList<DanmuItem>();
	private static int instanceCount = 0;
	private int screenWidth;
	private int screenHeight;
	private android.view.WindowManager windowManager;
	Context context;
	private View contentView;
	private final int defaultRefreshDuration = 6000;
	/**
	 * The fetch thread sends this as the since-value on each request and replaces it with the
	 * server's timestamp.
	 */
	String timestamp = "0";// 第一次的timestamp，之后由接口返回

	/**
	 * A cancelled Timer rejects new tasks, so onAttachedToWindow replaces it after a detach has
	 * cancelled it.
	 */
	Timer timer = new Timer();

	/**
	 * Created unscheduled. The first 65298 sees it non-null, cancels it and schedules a fresh
	 * task.
	 */
	DanmuPollTask pollTask = new DanmuPollTask(this);

	Handler handler = new DanmuHandler(this);

	DanmuItemView itemView;

	DanmuFetchThread fetchThread;

	DanmuAnimator animator;

	/**
	 * Volatile because the Timer thread and fetch threads read it while the main thread clears it.
	 */
	volatile boolean running = false;

	private boolean timerCancelled = false;

	public DanmuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DanmuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		windowManager = (android.view.WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		animator = new DefaultDanmuAnimator();

		View view = createContentView(context);
		this.addView(view);
	}

	private View createContentView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater
				.inflate(context.getResources().getLayout(R.layout.danmu_view),
						null);
		// Measured with UNSPECIFIED specs so the inflated layout has its natural size before it is
		// added.
		contentView.measure(
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
						.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return contentView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timerCancelled) {
			timer = new Timer();
			timerCancelled = false;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			running = false;
			clearAnimation();
			timer.cancel();
			timerCancelled = true;
			this.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clearAnimation() {
		try {
			running = false;
			if (pollTask != null) {
				pollTask.cancel();
			}
			synchronized (pendingItems) {
				pendingItems.clear();
			}
			// This only drops the reference. The thread runs to its end, where it checks running
			// before posting another fetch.
			if (fetchThread != null && fetchThread.isAlive()) {
				fetchThread = null;
			}

			// Queued 65297 display messages are not removed here. The handler ignores them once
			// running is false.
			handler.removeMessages(65296);
			handler.removeMessages(65298);

			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).clearAnimation();
			}

			// Removes every child, including the content view inflated in initView, as well as any
			// bubbles still animating.
			removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false so touches that reach this overlay and are not handled by a child are not
		// consumed here.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

}
