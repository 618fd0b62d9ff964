/*
 * Caches one grid cell's image and delete-button views, together with the adapter that created the
 * holder.
 */
package com.cyvirix.weibo.adapter;

import android.widget.ImageView;

class ImageGridHolder {
	public ImageView image;
	public ImageView deleteButton;

	final ImageGridAdapter owner;

	ImageGridHolder(ImageGridAdapter adapter) {
		this.owner = adapter;
	}
}
