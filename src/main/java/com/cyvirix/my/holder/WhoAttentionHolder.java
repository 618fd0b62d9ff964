/*
 * Renders one follower entry: display name, age badge coloured by gender, constellation, follow
 * time and avatar. bindView resolves the note name through ContactCache and keeps it on the item.
 * It uses placeholder text for an empty age or constellation and restarts the avatar load for the
 * reused row.
 */
package com.cyvirix.my.holder;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.WhoAttentionMeBean;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.AndroidUtils;

public class WhoAttentionHolder extends BaseHolder<WhoAttentionMeBean.WhoAttentionData> {
	@ViewInject(R.id.head_Icon)
	private ImageView avatar;
	@ViewInject(R.id.ace_friends_hand_zone_layout)
	private TextView nameView;
	@ViewInject(R.id.grady)
	private TextView ageView;
	@ViewInject(R.id.ace_friends_hand_five_layout)
	private TextView constellationView;
	@ViewInject(R.id.zone_content_address)
	private TextView timeView;
	private ImageLoadTask iconTask;

	@Override
	public View createView() {
		View v = AndroidUtils.inflateView(R.layout.common_contanct_view);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void bindView() {
		WhoAttentionMeBean.WhoAttentionData atteItem = this.getData();
		// The looked-up note name is stored on the item, so a non-null result stops later lookups
		// for it.
		if (atteItem.noteName == null) {
			atteItem.noteName = ContactCache.getNoteName(null, atteItem.userId);
		}

		// An empty note name falls back to the plain name.
		if (TextUtils.isEmpty(atteItem.noteName)) {// 昵称
			nameView.setText(atteItem.name);
		} else {
			nameView.setText(atteItem.noteName);
		}

		// Only the empty string maps to "0"; a null age is passed to setText as it is.
		if (!"".equals(atteItem.age)){// 年龄
			ageView.setText(atteItem.age);
		}else{
			ageView.setText("0");
		}

		// Only 男 and 女 give the badge a background. Other values leave it without one.
		ageView.setBackgroundResource(0);
		if (!TextUtils.isEmpty(atteItem.gender)){
			if (atteItem.gender.equals("男")) {
				ageView.setBackgroundResource(R.drawable.ic_male_bg);
			} else if (atteItem.gender.equals("女")) {
				ageView.setBackgroundResource(R.drawable.ic_female_bg);
			}
		}

		if (!"".equals(atteItem.constellation)) {
			constellationView.setText(atteItem.constellation);
		}else{
			// 神马座 is the placeholder shown for an empty constellation.
			constellationView.setText("神马座");
		}

		timeView.setText(atteItem.attentionTime);

		// A load still running for the item previously bound to this reused holder is cancelled
		// before the new one starts.
		if (iconTask != null && iconTask.getStatus() == AsyncTask.Status.RUNNING) {
			iconTask.cancel(true);
		}

		// Only an empty icon string uses the default drawable directly; a non-empty one gets it as
		// the loader's fallback.
		if (!"".equals(atteItem.icon)) {
			iconTask = ImageLoader.displayWithFallback(atteItem.icon, avatar,	R.drawable.icon_header_b);
		} else {
			avatar.setImageResource(R.drawable.icon_header_b);
		}
	}
}
