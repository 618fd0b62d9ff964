/*
 * Holds the views of one record row and loads its icon. Both inflate methods load the same list
 * item layout and look up the icon view and the content layout, which fills the @ViewInject field
 * by hand. The image variant hides the content layout, and the layout variant hides the icon and
 * shows the content. bindItem works only for type 1: it cancels this holder's previous image
 * request before starting one for the new item, which matters when a recycled row gets a new
 * record.
 */
package com.drarinor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.contact.model.RobbedUser;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;

class RecordsheetItemHolder {
	final RecordsheetActivity activity;
	RecordsheetItemHolder(RecordsheetActivity activity){
		this.activity = activity;
	}
	@ViewInject(R.id.img_icon)
	private ImageView imageView;
	private LinearLayout contentLayout;

	private ImageLoadTask imageRequest;

	public View inflateImageView(Context context) {
		View convertView = View.inflate(context, R.layout.contact_listview_item, null);
		imageView = (ImageView) convertView.findViewById(R.id.img_icon);
		contentLayout = (LinearLayout) convertView.findViewById(R.id.contactinfolayout);
		contentLayout.setVisibility(View.GONE);
		return convertView;
	}

	public View inflateLayoutView(Context context) {
		View convertView = View.inflate(context, R.layout.contact_listview_item, null);
		imageView = (ImageView) convertView.findViewById(R.id.img_icon);
		imageView.setVisibility(View.GONE);
		contentLayout = (LinearLayout) convertView.findViewById(R.id.contactinfolayout);
		contentLayout.setVisibility(View.VISIBLE);
		return convertView;
	}

	public void bindItem(RobbedUser item, int type) {
		if (type == 1) {
			AppUtils.cancelTasks(true, imageRequest);
			// The returned task is kept so the next bind can cancel it; the fallback drawable is
			// used if loading fails.
			imageRequest = ImageLoader.displayWithFallback(item.icon, imageView, R.drawable.img_pic_fail);
		}

	}

}
