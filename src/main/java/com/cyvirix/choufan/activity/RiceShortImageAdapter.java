/*
 * Supplies wheel image views for TigerRiceActivity from a five-entry resource array. Each view is
 * as tall as tiger_wheel_item_height and fills the wheel's width.
 */
package com.cyvirix.choufan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cs.tiger.AbstractWheelAdapter;

class RiceShortImageAdapter extends AbstractWheelAdapter {

	final LinearLayout.LayoutParams itemParams;
	final TigerRiceActivity activity;
	
	// Image resources
    private final int items[] = new int[] {
            2130838427,2130838429,
    		2130838422,2130838428,
    		2130838423
        };
    public RiceShortImageAdapter(TigerRiceActivity activity){
    	this.activity=activity;
    	// The height is computed once, and the LayoutParams is shared by every new view.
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
		
		// A cached view is reused as an ImageView; index must lie in 0..4 for this array.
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
