/*
 * Supplies image views for a wheel in TigerRiceActivity, one for each entry of a fixed resource
 * array. Each view is as tall as the tiger_wheel_item_height dimension and fills the wheel's
 * width.
 */
package com.cyvirix.choufan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cs.tiger.AbstractWheelAdapter;

class RiceImageAdapter extends AbstractWheelAdapter {

	final LinearLayout.LayoutParams itemParams;
	final TigerRiceActivity activity;
	
	// Image resources
    private final int items[] = new int[] {
    		2130838427,2130838412,2130838413,
    		2130838414,2130838415,2130838416,2130838417,
    		2130838418,2130838419,2130838420,2130838421
    };
	
    public RiceImageAdapter(TigerRiceActivity activity){
    	this.activity=activity;
    	// The height is read once, and the one LayoutParams instance is shared by every view this
    	// adapter creates.
    	int viewHeight=(int)activity.getResources().getDimension(R.dimen.tiger_wheel_item_height);
    	itemParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, viewHeight);
    }
    
	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		 // A cached view is reused as an ImageView, and only new views get the scale type and
		 // shared params. index must lie in 0..items.length-1, which is 0..10 here.
		 ImageView img=cachedView!=null?(ImageView)cachedView:null;
		 if(img==null){
	        img=new ImageView(activity);
	        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	        img.setLayoutParams(itemParams);
		 }
        img.setImageResource(items[index]);
        return img;
	}

}
