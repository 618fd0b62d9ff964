/*
 * Turns the tag screen's button on only while at least one tag is selected; a count of zero turns
 * it off.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kubang.frends.widget.SelectedCountListener;

class TagCountListener implements SelectedCountListener {
	final SelectGTagActivity activity;
	
	TagCountListener(SelectGTagActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSelectedCountChanged(int count) {
		if(count>0){
			activity.btn.setEnabled(true);
		}else{
			activity.btn.setEnabled(false);
		}
	}

}
