/*
 * Holds the views of one RobbedUser row. inflate builds the row and finds its views; bind fills
 * them from a user and loads the avatar. inflate must run before bind, because bind uses the
 * fields inflate sets. The holder is reused across users, so bind cancels the previous avatar load
 * first. This stops an earlier, slower image from landing in the recycled row.
 */
package com.cyvirix.contact.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.contact.model.RobbedUser;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;

class RobedByMeViewHolder {
	/**
	 * These fields are also looked up by id in inflate, so they are set even without annotation
	 * processing.
	 */
	@ViewInject(R.id.avatar_item_robed_byme)
	private ImageView avatarView;
	@ViewInject(R.id.name_item_robed_byme)
	private TextView nameView;
	@ViewInject(R.id.male_item_robed_byme)
	private TextView ageView;
	@ViewInject(R.id.constell_item_robed_byme)
	private TextView constellationView;
	public TextView grabMsgView;
	private ImageLoadTask imageRequest;
	final RobedByMeFragment fragment;
	
	RobedByMeViewHolder(RobedByMeFragment frag) {
		fragment = frag;
	}

	public View inflate(Context context) {
		View view = View.inflate(context, R.layout.item_robed_byme, null);

		avatarView = (ImageView) view.findViewById(R.id.avatar_item_robed_byme);
		nameView = (TextView) view.findViewById(R.id.name_item_robed_byme);
		ageView = (TextView) view.findViewById(R.id.male_item_robed_byme);
		constellationView = (TextView) view.findViewById(R.id.constell_item_robed_byme);
		// The grab message comes from the view with id money.
		grabMsgView = (TextView) view.findViewById(R.id.money);
		return view;
	}

	public void bind(final RobbedUser user) {
		nameView.setText(user.name);
		// The enabled state marks gender: enabled only for "男", disabled for any other value
		// including null. The row layout decides how each state looks.
		if ("男".equals(user.gender)) {
			ageView.setEnabled(true);
		} else {
			ageView.setEnabled(false);
		}
		ageView.setText(user.age);
		constellationView.setText(user.constellation);
		grabMsgView.setText(user.grabMsg);
		// Cancels the image request left over from the previous user bound to this row.
		AppUtils.cancelTasks(true, imageRequest);
		imageRequest = ImageLoader.displayWithFallback(user.icon, avatarView, R.drawable.ic_launcher);

	}

}
