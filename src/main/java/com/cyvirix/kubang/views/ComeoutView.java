/*
 * Plays an entrance animation for a card that holds an icon, a title and a subtitle. When the view
 * first gets a width, a random coloured icon is chosen and slid down into place, and then the
 * container widens from nothing to full size. animateFrom builds both animations and attaches them
 * to the icon and the container.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;

import java.util.Random;

public class ComeoutView extends RelativeLayout {
	private ImageView icon;
	private TextView titleText, subtitleText;
	private LinearLayout container;
	private int[] iconIds;

	public ComeoutView(Context context) {
		super(context);
	}

	public ComeoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		initViews();
		super.onFinishInflate();
	}

	private void initViews() {
		icon = (ImageView) findViewById(R.id.w_comeout_icon);
		titleText = (TextView) findViewById(R.id.w_comeout_title);
		subtitleText = (TextView) findViewById(R.id.w_comeout_subtitle);
		container = (LinearLayout) findViewById(R.id.w_comeout_container);
		iconIds = new int[] { R.drawable.w_comeout_yellow, R.drawable.w_comeout_pink,
				R.drawable.w_comeout_purple, R.drawable.w_comeout_red, R.drawable.w_comeout_blue };
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs only on the first layout that gives a width, not on later resizes.
		if (oldw == 0 && w != 0) {
			showRandomIcon(w * 3 / 4);
		}
	}

	private void showRandomIcon(int maxWidthRange) {
		int randomX = (int) (Math.random() * maxWidthRange);
		Random random = new Random();
		// nextInt(length) yields an index from 0 to 4, so each of the five icons can be chosen
		// with equal chance.
		int iconIndex = random.nextInt(iconIds.length);
		int iconId = iconIds[iconIndex];
		icon.setImageResource(iconId);
		// The icon slides in from 800 px above over 500 ms with no horizontal offset.
		animateFrom(0, 800, 500);
	}

	private TranslateAnimation translateAnim;
	private ScaleAnimation scaleAnim;
	private int translateX, translateY;
	private long duration;

	public void animateFrom(int toLeft, int toTop, long duration) {
		// A zero offset on both axes skips the animation entirely.
		if (toLeft == 0 && toTop == 0) {
			// don't do anything

		} else {
			this.translateX = toLeft;
			this.translateY = toTop;
			// Animations are built only on the first call, so later calls reattach them with the
			// offsets and duration of that first call.
			if (translateAnim == null) {
				// With ABSOLUTE the offsets are in pixels. toTop
				// 800 starts the icon 800 pixels above its place.
				translateAnim = new TranslateAnimation(
						Animation.ABSOLUTE, -translateX,
						Animation.ABSOLUTE, 0f,
						Animation.ABSOLUTE, -translateY,
						Animation.ABSOLUTE, 0f);
				translateAnim.setFillAfter(true);
				translateAnim.setZAdjustment(Animation.ZORDER_TOP);
				translateAnim.setStartTime(Animation.START_ON_FIRST_FRAME);
				// A non-positive duration falls back to 500 ms.
				if (duration > 0) {
					this.duration = duration;
				} else {
					this.duration = 500;
				}
				translateAnim.setDuration(this.duration);

				// The scale grows the width from 0 to full while the height stays fixed. It starts
				// when the slide ends and runs half as long: a 500 ms slide is followed by a 250
				// ms widening that ends at 750 ms.
				scaleAnim = new ScaleAnimation(0f, 1f, 1f, 1f);
				scaleAnim.setFillAfter(true);
				scaleAnim.setStartTime(Animation.START_ON_FIRST_FRAME);
				scaleAnim.setStartOffset(this.duration);
				scaleAnim.setDuration(this.duration / 2);
			}
			// setAnimation only attaches the animations; with START_ON_FIRST_FRAME they begin on
			// the next drawn frame.
			icon.setAnimation(translateAnim);
			container.setAnimation(scaleAnim);
		}
	}

}
