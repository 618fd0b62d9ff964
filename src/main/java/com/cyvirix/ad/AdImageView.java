/*
 * Shows an ad as a single image. setAdData loads the first icon URL into this view, with a default
 * logo as fallback. A click hands the AdData to PushActionHandler and then reports the click with
 * whatever scene setAdScene last stored, which is null if it was never called.
 */
package com.cyvirix.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.PushActionHandler;

public class AdImageView extends ImageView implements View.OnClickListener, AdView {

	private AdData adData;
	private AdScene adScene;
	/**
	 * Pending icon load, kept so that a later setAdData can cancel it before starting the next
	 * one.
	 */
	private ImageLoadTask iconRequest;

	public AdImageView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	/**
	 * @see com.cyvirix.ad.AdView#setAdData(AdData)
	 */
	@Override
	public void setAdData(AdData adData) {
		this.adData = adData;

		String icons[] = adData.getIcons();
		// The old task is cancelled even when the new ad has no icons, in which case no new load
		// starts.
		AppUtils.cancelTasks(true, iconRequest);

		if (icons != null && icons.length > 0) {
			iconRequest = ImageLoader.displayWithFallback(icons[0], this,
					R.drawable.default_game_logo);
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

	/**
	 * @see com.cyvirix.ad.AdView#setProperty(java.lang.String, java.lang.Object)
	 */
	@Override
	public <T> int setProperty(String id, T value) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		// A click before setAdData leaves adData null, so getAdId throws; the try only prints the
		// exception.
		try {
			PushActionHandler.handleAction(getContext(), adData);
			ApiRequests.reportAdClick(true, adData.getAdId(), adScene);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @see com.cyvirix.ad.AdView#setAdScene(AdScene)
	 */
	@Override
	public void setAdScene(AdScene scene) {
		adScene = scene;
	}
}
