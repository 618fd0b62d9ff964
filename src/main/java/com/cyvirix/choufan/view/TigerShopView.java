/*
 * A checkable shop row. setShopData shows the name, a distance bound and the avatar. setChecked
 * switches between a checked look, at full opacity with a visible mark, and an unchecked look at
 * 0.45 opacity with the mark hidden; toggle flips the state through setChecked.
 */
package com.cyvirix.choufan.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.choufan.model.ShopItem;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AvatarRequest;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.views.CircleImageView;

public class TigerShopView extends RelativeLayout implements Checkable {
	private CircleImageView avatar;
	private TextView nameText;
	private TextView distanceText;
	private ImageView checkMark;
	private ShopItem shop;
	private AvatarRequest imageTask;
	private boolean checked = false;

	public TigerShopView(Context context) {
		super(context);
	}

	public TigerShopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void bindViews() {
		avatar = (CircleImageView) findViewById(R.id.riv_tiger);
		nameText = (TextView) findViewById(R.id.tv_shop);
		distanceText = (TextView) findViewById(R.id.tv_distance);
		checkMark = (ImageView)findViewById(R.id.iv_is_choosed);
	}
	private void setViewAlpha(float a){
		// View alpha setters need API 11; older devices skip the fade and keep full opacity.
		if(Build.VERSION.SDK_INT >= 11){
			avatar.setAlpha(a);
			nameText.setAlpha(a);
			distanceText.setAlpha(a);
		}
	}
	@Override
	public boolean isChecked() {
		return checked;
	}
	@Override
	protected void onFinishInflate() {
		// In the layout editor the child views are not looked up.
		if (!isInEditMode()) {
			bindViews();
			super.onFinishInflate();
		}
	}
	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (checked) {
			setBackgroundResource(2131230746);
			setViewAlpha(1);
			checkMark.setVisibility(View.VISIBLE);
		}else {
			setBackgroundResource(2131230923);
			setViewAlpha(0.45f);
			checkMark.setVisibility(View.GONE);
		}
	}

	public void setShopData(ShopItem s) {
		shop = s;
		nameText.setText(shop.name);
		String distance = shop.distance;
		if(distance != null && distance.length() > 0){
			long meters = 0;
			try {
				// An unparsable value leaves meters at 0, so the raw string is shown with the
				// metre suffix.
				meters = Long.valueOf(distance);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			String text = null;
			// Above 5000 metres the distance is cut to whole kilometres, e.g. 12345 gives <12千米;
			// 5000 or less shows the raw string, e.g. "800" gives <800米.
			if(meters > 5000){
				long kilo = meters / 1000;
				text = String.valueOf(kilo)+"千米";
			}else {
				text = distance + "米";
			}
			distanceText.setText("<" + text);
		}else {
			// A null or empty distance clears the text.
			distanceText.setText("");
		}
		TaskUtils.cancelTask(true, imageTask);
		imageTask = ImageLoader.loadImage(s.icon, avatar, R.drawable.my);
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

}
