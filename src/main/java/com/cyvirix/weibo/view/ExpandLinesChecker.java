/*
 * Runs after a feed item's text is laid out and decides whether its expand toggle shows.
 */
package com.cyvirix.weibo.view;

import android.view.View;

import com.cyvirix.weibo.model2.Moment;

class ExpandLinesChecker implements Runnable{
	final WeiboItemView holder;
	final Moment item;
	ExpandLinesChecker(WeiboItemView holder,Moment item){
		this.holder=holder;
		this.item=item;
	}

	@Override
	public void run() {
		// Over six lines, the toggle shows and the item's saved showAll flag picks the expanded or
		// collapsed state.
		if (holder.contentView.getLineCount()>6) {
			holder.expandView.setVisibility(View.VISIBLE);
			if (item.getShowAll()) {
				holder.expandContent();
			}else {
				holder.collapseContent();
			}
		}else {
			holder.expandView.setVisibility(View.GONE);
		}
		
	}
}
