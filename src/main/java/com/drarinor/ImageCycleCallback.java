/*
 * Lets the host of an image carousel load each image, react to a tapped page and hear about page
 * changes.
 */
package com.drarinor;

import android.view.View;
import android.widget.ImageView;

public interface ImageCycleCallback {
   
   /**
    * 加载图片资源
    */
   public void loadImage(String imageURL, ImageView imageView);
   
   /**
    * 单击图片事件
    */
   public void onItemClick(int position, View view);
   
   public void onPageChanged(int position);
}
