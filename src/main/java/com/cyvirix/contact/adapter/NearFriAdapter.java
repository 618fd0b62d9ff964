/*
 * Shows NearbyUser rows mixed with ad entries. Users marked isForAd are drawn by a view from
 * AdViewFactory for the NEARFRI scene, and the rest by an inflated nearfri_item. Non-ad rows have
 * view type 0, ad rows use their ad's type, and the type count is the factory's count plus one.
 * getView binds the user or the ad data to whichever view it ends up with.
 */
package com.cyvirix.contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.ad.AdScene;
import com.cyvirix.ad.AdView;
import com.cyvirix.ad.AdViewFactory;
import com.cyvirix.contact.model.NearbyUser;
import com.cyvirix.contact.views.NearFriView;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.GenericListAdapter;

import java.util.List;

/**
 * 附近的人列表
 */
public class NearFriAdapter extends GenericListAdapter<NearbyUser> {

	private Context context;

	public NearFriAdapter(Context context, List<NearbyUser> list) {

		super(list);
		this.context = context;
	}

	@Override
	public int getViewTypeCount() {
		// The extra slot is for type 0, the plain user row.
		return AdViewFactory.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		NearbyUser user = getItem(position);
		if (user.isForAd()) {
			// ListView requires every type returned here to be below getViewTypeCount().
			return user.getAdData().getAdType();
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NearbyUser user = getItem(position);

		Object holder;
		if (convertView == null) {
			if (!user.isForAd()) {
				holder = View.inflate(context, R.layout.nearfri_item, null);
			} else {
				holder = AdViewFactory.create(context, user.getAdData(), AdScene.NEARFRI);
			}
		} else {
			// A recycled view is reused as it is, and the per-type recycle pools supply one of the
			// same kind.
			holder = convertView;
		}
		if (holder instanceof NearFriView) {
			NearFriView nearFriView = (NearFriView) holder;
			nearFriView.setContactData(user);
			return nearFriView;

		} else if (holder instanceof AdView) {
			AdView adView = (AdView) holder;
			adView.setAdData(user.getAdData());
			// An ad is returned through adView.getView(), not as the holder itself.
			return adView.getView();
		}
		// Reached only when the holder is neither a NearFriView nor an AdView. In that case
		// convertView is returned unchanged.
		return convertView;
	}
}
