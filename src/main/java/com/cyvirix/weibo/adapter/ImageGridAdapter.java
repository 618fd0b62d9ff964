/*
 * Fills a grid with up to maxCount local image paths, plus a trailing add tile while there are
 * fewer than maxCount images. Each cell is a square, sized so that three fit across the screen.
 * The context must be an Activity that also implements View.OnClickListener. That listener
 * receives delete-button clicks, and each delete button's tag holds the path it refers to.
 */
package com.cyvirix.weibo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格列表适配器
 */
public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public and mutable; both getCount and getView read it on every call.
     */
    public int maxCount = 9;
    private List<String> images = new ArrayList<String>();
    private int itemSize;

    public ImageGridAdapter(Context mContext, List<String> urlList) {
        super();
        this.context = mContext;
        this.images = urlList;
        // The constructor casts the context to Activity, so another Context type throws
        // ClassCastException.
        int screenWidth = AppUtils.getScreenWidth((Activity) this.context);
        int horizontalSpcing = AndroidUtils.dpToPx(11);
        int leftPadding = AndroidUtils.dpToPx(2);
        // Example: if the screen width is 1080 and dpToPx returns 33 for 11 and 6 for 2, the side
        // is (1080 - 66 - 12) / 3 = 334.
        itemSize = (screenWidth - horizontalSpcing * 2 - leftPadding * 2) / 3;
    }

    @Override
    public int getCount() {
        // Example: 3 images give 4 cells, the last being the add tile, while 9 or more give
        // exactly 9 cells and no add tile, so images past the ninth are not shown.
        return images.size() >= maxCount ? maxCount : images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (images == null) {
            return null;
        }
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageGridHolder holder;
        if (convertView == null) {
            convertView = AndroidUtils.inflateView(R.layout.image_grid_item);
            holder = new ImageGridHolder(this);

            holder.image = (ImageView) convertView
                    .findViewById(R.id.iv_abc_grid_item_image);
            holder.deleteButton = (ImageView) convertView
                    .findViewById(R.id.iv_abc_grid_item_delete);
            // Every delete button reports to the hosting activity, which can read the path from
            // the button's tag.
            holder.deleteButton.setOnClickListener((View.OnClickListener) context);

            convertView.setTag(holder);

            // Width and height are both itemSize, so each cell is square.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize,
                    itemSize));
        } else {
            holder = (ImageGridHolder) convertView.getTag();
        }
        // The view id is set to its position, as returned by getItemId.
        convertView.setId((int) getItemId(position));

        // 仅在 position 等于当前子视图数量时绑定数据
        if (position == parent.getChildCount()) {

            if (images.size() < maxCount) {
                // While below maxCount the last cell is the add tile: a fixed drawable with no
                // delete button.
                if (position == getCount() - 1) {
                    holder.image.setImageResource(R.drawable.single_grid_item_default);
                    holder.deleteButton.setVisibility(View.GONE);
                } else {
                    String mImageUri = images.get(position);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setTag(mImageUri);
                    // Glide loads the image from the local file path, with the camera drawable as
                    // both placeholder and error image.
                    Glide.with(context).load(new File(mImageUri)).placeholder(R.drawable.photo_button_camera)
                            .error(R.drawable.photo_button_camera).into(holder.image);
                }
            }else{
                // At maxCount every cell is an image, so every cell shows a delete button.
                String mImageUri = images.get(position);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setTag(mImageUri);
                Glide.with(context).load(new File(mImageUri)).placeholder(R.drawable.photo_button_camera)
                        .error(R.drawable.photo_button_camera).into(holder.image);
            }
        }
         return convertView;
    }

}
