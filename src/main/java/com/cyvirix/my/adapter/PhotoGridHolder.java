/*
 * Holds one photo-wall cell's views (the square container, photo, add icon and badge), found once
 * and reused through the view tag.
 */
package com.cyvirix.my.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvirix.kubang.views.CircleImageView;

class PhotoGridHolder {

	final PhotoGridAdapter adapter;

	PhotoGridHolder(PhotoGridAdapter owner) {
		adapter = owner;
	}

	RelativeLayout container;
	CircleImageView photo;
	CircleImageView addIcon;
	ImageView badge;
}
