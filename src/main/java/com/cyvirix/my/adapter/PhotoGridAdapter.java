/*
 * Shows a photo wall of at most 8 cells, where the first photo carries a badge and a spare cell
 * acts as an add button. getCount caps the grid at 8 cells. getView inflates each cell once, sizes
 * it square to itemSize, picks the first, last or middle case by position, and tags the view with
 * "add", "first" or "normal" plus the ImageWallItem for photo cells. Local files are decoded
 * directly; otherwise the thumbnail URL is loaded with the default avatar as fallback.
 */
package com.cyvirix.my.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvirix.R;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;
import com.cyvirix.my.model.ImageWallItem;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

	private List<ImageWallItem> items;
	/**
	 * Cell side in pixels, applied to the container of each newly inflated cell.
	 */
	private int itemSize;
	private Context context;

	/**
	 * @param items 它是整个集合的数据
	 */
	public PhotoGridAdapter(List<ImageWallItem> items, Context context, int itemSize) {
		super();
		this.items = items;
		this.context = context;
		this.itemSize = itemSize;
	}

	@Override
	public int getCount() {
		// Up to 7 photos add one add cell, so 3 photos give 4 cells; 8 or more photos give exactly
		// 8 cells with no add cell, and no photos give a single add cell.
		if (items != null && items.size() > 0) {
			if (items.size() <= 7) {
				return items.size() + 1;
			} else {
				return 8;
			}
		}
		return 1;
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
		PhotoGridHolder holder = null;
		if (convertView == null) {
			holder = new PhotoGridHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.my_photo_gridview_item, parent, false);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.my_photo_container);
			
			ViewGroup.LayoutParams param = holder.container.getLayoutParams();
			param.width = itemSize;
			param.height = itemSize;
			holder.container.setLayoutParams(param);
			
			holder.badge = (ImageView) convertView.findViewById(R.id.my_photo_badge);
			holder.addIcon = (CircleImageView) convertView.findViewById(R.id.my_photo_add_icon);
			holder.photo = (CircleImageView) convertView.findViewById(R.id.my_photo_img);
			convertView.setTag(holder);
		} else {
			holder = (PhotoGridHolder) convertView.getTag();
		}
		try {
			
			// With no photos the count is 1, so this branch alone handles the lone add cell.
			if (position == 0) {
				if (items == null || items.size() == 0) { // 没有照片
					holder.photo.setVisibility(View.GONE);
					holder.badge.setVisibility(View.GONE);
					holder.addIcon.setVisibility(View.VISIBLE);
					convertView.setTag(R.id.my_view_tag_type, "add");
				} else { // 有照片，不管有多少，都只有第一个是有标记位的
					holder.photo.setVisibility(View.VISIBLE);
					holder.badge.setVisibility(View.VISIBLE);
					holder.addIcon.setVisibility(View.GONE);
					ImageWallItem item = (ImageWallItem) this.getItem(position);
					// decodeFile returns null when the file cannot be decoded, in which case the
					// default avatar is shown.
					if (!TextUtils.isEmpty(item.getLocalFile())) { // 本地文件
						Bitmap bitmap = BitmapFactory
								.decodeFile(item.getLocalFile());
						if (bitmap != null) {
							holder.photo.setImageBitmap(bitmap);
						} else {
							holder.photo
									.setImageResource(R.drawable.default_avatar);
						}
					} else { // 远程图片
						ImageLoader.displayWithFallback(
								item.getImageThbUrl(), holder.photo,
								R.drawable.default_avatar);
					}
					convertView.setTag(R.id.my_view_tag_type, "first");
					convertView.setTag(R.id.my_view_tag_data, item);
				}
			} else if (position == (this.getCount() - 1)) { // 最后一个
				if (items == null || items.size() == 0) { // 没有照片的
					holder.photo.setVisibility(View.GONE);
					holder.badge.setVisibility(View.GONE);
					holder.addIcon.setVisibility(View.VISIBLE);
					convertView.setTag(R.id.my_view_tag_type, "add");
				} else if (items.size() < 8) { // 最后一个，但是数量还没有到8个的
					holder.photo.setVisibility(View.GONE);
					holder.badge.setVisibility(View.GONE);
					holder.addIcon.setVisibility(View.VISIBLE);
					convertView.setTag(R.id.my_view_tag_type, "add");
				} else { // 最后一个，并且数量已经最够的
					holder.photo.setVisibility(View.VISIBLE);
					holder.badge.setVisibility(View.GONE);
					holder.addIcon.setVisibility(View.GONE);
					ImageWallItem item = (ImageWallItem) this.getItem(position);
					if (!TextUtils.isEmpty(item.getLocalFile())) { // 本地图片
						Bitmap bitmap = BitmapFactory
								.decodeFile(item.getLocalFile());
						if (bitmap != null) {
							holder.photo.setImageBitmap(bitmap);
						} else {
							holder.photo
									.setImageResource(R.drawable.default_avatar);
						}
					} else { // 远程图片
						ImageLoader.displayWithFallback(
								item.getImageThbUrl(), holder.photo,
								R.drawable.default_avatar);
					}
					convertView.setTag(R.id.my_view_tag_type, "normal");
					convertView.setTag(R.id.my_view_tag_data, item);
				}
			} else { // 中间的
				// Middle cells always show a photo with no badge and no add icon.
				holder.photo.setVisibility(View.VISIBLE);
				holder.badge.setVisibility(View.GONE);
				holder.addIcon.setVisibility(View.GONE);
				ImageWallItem item = (ImageWallItem) this.getItem(position);
				if (!TextUtils.isEmpty(item.getLocalFile())) {
					Bitmap bitmap = BitmapFactory
							.decodeFile(item.getLocalFile());
					if (bitmap != null) {
						holder.photo.setImageBitmap(bitmap);
					} else {
						holder.photo
								.setImageResource(R.drawable.default_avatar);
					}
				} else {
					// 远程图片
					ImageLoader.displayWithFallback(
							item.getImageThbUrl(), holder.photo,
							R.drawable.default_avatar);
				}

				convertView.setTag(R.id.my_view_tag_type, "normal");
				convertView.setTag(R.id.my_view_tag_data, item);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView; // 已经放入到Holder中了，这里给回去就好了
	}

}
