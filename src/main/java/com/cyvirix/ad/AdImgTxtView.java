/*
 * Shows an ad as an image with a title and text, from a layout whose child views are found in
 * onFinishInflate. setAdData renders the HTML-formatted title and text and loads the first icon.
 * Clicks run the ad's action and report it with the stored scene. setProperty("divider", Boolean)
 * switches the divider between full width and starting at the image's right edge. The child views
 * are only found after inflation, so an instance made with a constructor and never inflated keeps
 * them null, and setAdData then fails inside its try.
 */
package com.cyvirix.ad;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.PushActionHandler;

public class AdImgTxtView extends RelativeLayout implements View.OnClickListener,
		AdView {

	public AdData adData;
	public AdScene adScene;
	private ImageView imageView;
	private TextView titleView;
	private TextView contentView;
	private View dividerView;

	private ImageLoadTask iconRequest;

	public AdImgTxtView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdImgTxtView(Context context) {
		super(context);
	}

	/**
	 * Child lookup is skipped in the layout editor preview. The click listener is also wired in
	 * initViews, so an instance that is never inflated from XML gets no click handling.
	 */
	@Override
	protected void onFinishInflate() {
		if (!isInEditMode()) {
			initViews();
		}
		super.onFinishInflate();
	}

	private void initViews() {
		imageView = (ImageView) findViewById(R.id.ad_iv_image);
		titleView = (TextView) findViewById(R.id.ad_tv_title);
		contentView = (TextView) findViewById(R.id.ad_tv_content);
		dividerView = findViewById(R.id.divider);

		setOnClickListener(this);
	}

	/**
	 * @see com.cyvirix.ad.AdView#setAdData(AdData)
	 */
	@Override
	public void setAdData(AdData adData) {
		// The whole bind sits in a try, so a missing child view or a null adData is printed and
		// leaves the view only partly updated.
		try {
			this.adData = adData;

			titleView.setText(Html.fromHtml(adData.getTitle()));
			contentView.setText(Html.fromHtml(adData.getContent()));

			String icons[] = adData.getIcons();
			AppUtils.cancelTasks(true, iconRequest);

			if (icons != null && icons.length > 0) {
				iconRequest = ImageLoader.displayWithFallback(icons[0],
						imageView, R.drawable.default_card_single);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AdData getAdData() {
		return adData;
	}

	/**
	 * @see com.cyvirix.ad.AdView#getView()
	 */
	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onClick(View v) {
		try {
			PushActionHandler.handleAction(getContext(), adData);
			ApiRequests.reportAdClick(true, adData.getAdId(), adScene);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public <T> int setProperty(String id, T value) {
		// Other ids are ignored. For "divider" the value must be a non-null Boolean; otherwise the
		// cast or the unboxing throws, and nothing here catches it.
		if ("divider".equals(id)) {
			boolean showDivider = (Boolean) value;
			if (showDivider) {
				// Both branches build full-width params 2 pixels high, placed below the image.
				// True leaves the divider spanning the whole width. False also anchors it right of
				// the image, so it starts at the image's right edge.
				LayoutParams dividerParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, 2);
				dividerParams.addRule(RelativeLayout.BELOW, R.id.ad_iv_image);
				dividerView.setLayoutParams(dividerParams);
			} else {
				LayoutParams dividerParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, 2);
				dividerParams.addRule(RelativeLayout.BELOW, R.id.ad_iv_image);
				dividerParams.addRule(RelativeLayout.RIGHT_OF, R.id.ad_iv_image);
				dividerView.setLayoutParams(dividerParams);
			}
		}

		// Returns 0 for every id.
		return 0;
	}
	
	/**
	 * @see com.cyvirix.ad.AdView#setAdScene(AdScene)
	 */
	@Override
	public void setAdScene(AdScene scene) {
		adScene = scene;
	}
}
