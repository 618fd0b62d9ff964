package com.cyvirix.kubang.fragment;

import android.view.View;
import android.widget.AbsListView;

class MerchantCommentScrollListener implements AbsListView.OnScrollListener{
	final MerchantcommentFragment fragment;
	MerchantCommentScrollListener(MerchantcommentFragment fragment) {
		this.fragment = fragment;
	}
	private boolean atListEnd;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only after scrolling stops at the list end while no page is
		// loading (fragment.isLoading); startPage is incremented first.
		if(atListEnd && scrollState==SCROLL_STATE_IDLE && !fragment.isLoading){
			fragment.startPage++;
			fragment.emptyLayout.setVisibility(View.VISIBLE);
			fragment.loadNextPage(1);
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// The end means the last item is visible and the list has more than 5 items. For example,
		// first 20 + visible 10 = total 30.
		if(firstVisibleItem+visibleItemCount==totalItemCount && totalItemCount>5){
			atListEnd = true;
		}else{
			atListEnd = false;
		}
	}
}
