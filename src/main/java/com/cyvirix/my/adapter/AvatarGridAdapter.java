/*
 * Feeds a grid of round avatar images from a list of image-wall items. Each cell is inflated once,
 * with its image view forced to an itemSize square and its holder stored in the view tag for
 * reuse. Every bind requests the item's original image URL resized to itemSize by itemSize, with
 * the default avatar as fallback.
 */
package com.cyvirix.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvirix.R;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;
import com.cyvirix.my.model.ImageWallItem;

import java.util.List;

/**
 * 用户头像列表
 *
 */
public class AvatarGridAdapter extends BaseAdapter {

	private List<ImageWallItem> items;
	/**
	 * Cell side in pixels, used both for the layout params and for the requested image size.
	 */
	private int itemSize;
	private Context context;

	public AvatarGridAdapter(List<ImageWallItem> items, int size, Context context) {
		super();
		this.items = items;
		this.itemSize = size;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AvatarHolder holder = null;
		if (convertView == null) {
			holder = new AvatarHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.my_avatar_gridview_item, parent, false);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.my_photo_img);
			// The size is set only when a cell is first inflated; recycled cells keep it through
			// the holder.
			ViewGroup.LayoutParams param = holder.avatar.getLayoutParams();
			param.width = itemSize;
			param.height = itemSize;
			holder.avatar.setLayoutParams(param);
			
			convertView.setTag(holder);
		} else {
			holder = (AvatarHolder) convertView.getTag();
		}
		// Any exception while binding is only logged, and the cell view is returned anyway.
		try {

			ImageWallItem item = (ImageWallItem) getItem(position);
			ImageLoader.displayWithFallback(
					ImageLoader.resizeUrlWithSize(
							item.getImageOrgUrl(), itemSize,
							itemSize, 80), holder.avatar,
					R.drawable.default_avatar);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

}
