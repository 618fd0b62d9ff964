/*
 * Floating bubble for one danmu: an optional icon on top, above a horizontal bubble holding a
 * circular avatar and up to three lines of white HTML text with smileys. bindItem runs
 * loadItemBitmap, which looks the item up in BitmapCache by describe(). On a miss it resets the
 * view, chooses normal, highlighted or ad styling, fills the text and starts the avatar through
 * IconLoadThread and ImageLoader. The size setters write the layout params and mirror the values
 * in myWidth and myHeight, so they need layout params to be set already.
 */
package com.cyvirix.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.SmileUtils;
import com.cyvirix.kubang.views.CircleImageoldView;

public class DanmuItemView extends LinearLayout {
	private TextView textView;
	private WindowManager windowManager;
	public ImageView iconView;
	private LinearLayout bubble;

	private CircleImageoldView avatar;
	Bitmap pendingBitmap;
	private int screenWidth;
	private int screenHeight;
	private IconLoadThread iconLoader; // 图标下载线程

	/**
	 * Both stay at 2 until setMyWidth or setMyHeight is called. Only those setters update them.
	 */
	private int myWidth = 2;
	private int myHeight = 2;
	public Context context;

	public DanmuItemView(Context context) {
		super(context);
		windowManager = (android.view.WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		// The screen size is read once here. The fixed text width set below is derived from it.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		this.setFocusable(true);
		this.setClickable(false);
		this.context = context;

		setOrientation(VERTICAL);
		setGravity(Gravity.RIGHT);
		int padding = (int) getResources().getDimension(R.dimen.tiny);
		int px = (int) getResources().getDimension(R.dimen.avatar);
		iconView = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconView.setLayoutParams(params);
		addView(iconView);

		bubble = new LinearLayout(getContext());
		bubble.setOrientation(HORIZONTAL);
		bubble.setGravity(Gravity.RIGHT);
		// This call replaces the RIGHT gravity set on the line above, so the bubble's children end
		// up only vertically centred.
		bubble.setGravity(Gravity.CENTER_VERTICAL);
		addView(bubble);

		avatar = new CircleImageoldView(context);
		LinearLayout.LayoutParams pars = new LinearLayout.LayoutParams(px, px);
		pars.gravity = Gravity.TOP;
		pars.setMargins(AndroidUtils.dpToPx(15), 0, 0, 0);
		avatar.setLayoutParams(pars);
		bubble.addView(avatar);

		textView = new TextView(context);
		// Min and max width are equal, so the text column has a fixed width: a third of the screen
		// plus dpToPx(30). On a 1080 px wide screen that is 360 px plus that margin.
		textView.setMaxWidth(screenWidth / 3 + AndroidUtils.dpToPx(30));
		textView.setMinWidth(screenWidth / 3 + AndroidUtils.dpToPx(30));
		textView.setMaxLines(3);
		textView.setTextSize(12);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(padding, 0, padding, 0);
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		bubble.addView(textView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			// Releases a bitmap still held when the bubble leaves its window, for example after
			// RemoveViewTask removes it from the pool.
			if (pendingBitmap != null) {
				pendingBitmap.recycle();
				pendingBitmap = null;
			}
			this.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setImage(Bitmap bitmap) {
		avatar.setImageBitmap(bitmap);
		avatar.setVisibility(VISIBLE);
	}

	@Override
	public int getVerticalScrollbarWidth() {
		return super.getVerticalScrollbarWidth();
	}

	public void setMyWidth(int width) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this
				.getLayoutParams();
		params.width = width;
		this.setLayoutParams(params);
		this.requestLayout();
		myWidth = width;
	}

	public int getMyWidth() {
		return myWidth;
	}

	public void setWidth(int width) {
		this.getLayoutParams().width = width;
		this.requestLayout();
	}

	public void setHeight(int height) {
		this.getLayoutParams().height = height;
		this.requestLayout();
	}

	public void setMyHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this
				.getLayoutParams();
		params.height = height;
		this.setLayoutParams(params);
		this.requestLayout();
		myHeight = height;
	}

	public int getMyHeight() {
		return myHeight;
	}

	/**
	 * 0 is normal styling with the icon hidden. 1 is highlighted with the animated icon shown. 2
	 * is an ad with the icon hidden and its image left as it was. Any other value changes nothing.
	 */
	public void setShowMode(int mode) {
		switch (mode) {
		case 0:// normal
			iconView.setImageResource(R.drawable.default_avatar);
			iconView.setVisibility(View.GONE);
			bubble.setBackgroundResource(R.drawable.default_danmu_bg);
			break;
		case 1:// highLighted
			iconView.setImageResource(R.drawable.danmu_icon_anime);
			iconView.setVisibility(View.VISIBLE);
			bubble.setBackgroundResource(R.drawable.nf_danmu_item);
			break;
		case 2: // ad
			iconView.setVisibility(View.GONE);
			bubble.setBackgroundResource(R.drawable.ad_danmu_item);
			break;
		default:
			break;
		}
	}

	/**
	 * Binding happens through the side effects of loadItemBitmap. A bitmap returned from the cache
	 * is not kept in pendingBitmap.
	 */
	public void bindItem(Context context, DanmuItem item, DanmuView danmuView) {
		pendingBitmap = loadItemBitmap(item);
		if (pendingBitmap != null) {
			pendingBitmap.recycle();
			pendingBitmap = null;
		}
	}

	@Override
	public void requestLayout() {
		super.requestLayout();
	}

	/**
	 * On a cache hit the view is left untouched. On a miss, or when the cached bitmap is recycled,
	 * the view is restyled and filled. Either way the lookup result is returned as is.
	 */
	public Bitmap loadItemBitmap(DanmuItem item) {
		// 从缓存中加载
		Bitmap bitmap = BitmapCache.getInstance().get2(item.describe());
		if (bitmap == null || bitmap.isRecycled()) {
			resetView();
			// Ad styling takes precedence over highlighting: an ad item that is also highlighted
			// gets mode 2.
			int mode = 0;
			if (item.hasAdItem()) {
				mode = 2;
			} else if (item.highlighted) {
				mode = 1;
			}
			setShowMode(mode);

			String content = item.hasAdItem() ? item.getAdItem().getContent()
					: item.content;
			String nickname = item.nickname;
			// Nickname "A" and content "hi" give "A说:<br>hi", two lines after Html.fromHtml. A
			// null nickname shows as "null". With empty content the text stays blank from
			// resetView.
			String text = nickname + "说:<br>" + content;
			if (content != null && content.length() > 0)
				setHtmlText(text);

			String icon = item.iconUrl;
			if (icon != null && icon.length() > 0) {
				// loadIconBitmap returns null on every call, so this branch always reaches
				// ImageLoader while IconLoadThread fetches the icon in the background.
				Bitmap iconBitmap = loadIconBitmap(item);
				if (iconBitmap != null && !iconBitmap.isRecycled()) {
					setImage(iconBitmap);
					BitmapCache.getInstance().put(item.describe(), iconBitmap);
					iconBitmap.recycle();
				} else {
					ImageLoader.displayWithFallback(item.iconUrl, avatar,
							R.drawable.default_avatar);
				}
			} else {
				// With no icon URL, ImageLoader still receives the null or empty URL along with
				// the default avatar resource.
				ImageLoader.displayWithFallback(item.iconUrl, avatar,
						R.drawable.default_avatar);
			}
		}
		return bitmap;
	}

	@SuppressWarnings("deprecation")
	public void setHtmlText(String text) {
		Spannable span = SmileUtils.getSmiledText(getContext(),
				Html.fromHtml(text));
		textView.setText(span);
	}

	/**
	 * Clears the text, shows the avatar and sets the normal bubble background. setShowMode then
	 * replaces that background for modes 0 to 2.
	 */
	public void resetView() {
		textView.setText("");
		avatar.setVisibility(VISIBLE);
		bubble.setBackgroundResource(R.drawable.normal_danmu_item);
	}

	private Bitmap loadIconBitmap(DanmuItem item) {
		String iconUrl = item.iconUrl;
		// Ad items use their first ad icon when one exists. The URL chosen here is not passed on,
		// because IconLoadThread repeats the same choice itself.
		if (item.hasAdItem()) {
			String[] icons = item.getAdItem().getIcons();
			if (icons != null && icons.length > 0)
				iconUrl = icons[0];
		} else
			iconUrl = item.iconUrl;

		Bitmap itemPictureBitmap = null;
		// The variable was just set to null, so this condition holds on every call and the loader
		// is always engaged.
		if (itemPictureBitmap == null || itemPictureBitmap.isRecycled()) {
			// A live loader gets the item appended. Otherwise a new loader gets the item at its
			// head before start(), so the thread begins with a non-empty queue.
			if (iconLoader != null && iconLoader.isAlive()) {
				iconLoader.enqueue(item, false); // 线程仍在运行，加入队尾
			} else {
				iconLoader = new IconLoadThread(this);
				iconLoader.enqueue(item, true);
				iconLoader.start();
			}
		}
		return null;
	}

}
