/*
 * A ListView with pull-down refresh and pull-up load-more. onTouchEvent follows the finger's raw
 * Y: at the top it grows the header, at the bottom the footer's bottom margin; on release it may
 * call XListViewListener to refresh or load, then springs back through a Scroller that
 * computeScroll applies per scrollMode. Callers end work with stopRefresh, stopLoadMore or
 * onLoadComplete. The list is its own scroll listener, recording the item count and forwarding to
 * the caller's listener.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.cyvirix.kubang.utils.LogUtils;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	public XListViewFooter footer;

	// -- header view
	private XListViewHeader header;

	/**
	 * Set by startLoadMore and cleared by stopLoadMore or by enabling load-more; while true,
	 * footer drags no longer change the footer's hint state.
	 */
	private boolean loadingMore;
	private boolean pullLoadEnabled;
	/**
	 * Also the pull distance that makes release start a refresh and the height kept while
	 * refreshing; drags stop growing the header at four times it.
	 */
	private int headerInitHeight;// header的初识高度，该高度表示完全现实时的高度

	private float lastTouchY = -1; // save event y

	private Scroller scroller; // used for scroll back
	/**
	 * Holds the caller's listener: setOnScrollListener stores it here, and onScroll and
	 * onScrollStateChanged forward to it.
	 */
	private OnScrollListener scrollListener; // user's scroll listener

	private XListViewListener refreshListener;
	/**
	 * When set, holding the header past its init height posts readyRunnable after 5000 ms.
	 */
	OnCompleteListener readyListener;
	
	private final Runnable readyRunnable = new LoadMoreRunnable(this);

	private boolean pullRefreshEnabled = true;
	private boolean pullingBottom; // roll by bottom
	private boolean refreshing = false;
	/**
	 * Cleared whenever the ready timer restarts or the header resets; while true, releasing a top
	 * pull does not start a refresh.
	 */
	boolean readyTriggered = false;

	/**
	 * Item count from the last onScroll, used to tell when the last row is visible.
	 */
	private int totalItemCount;

	// -- header view end

	// -- footer view

	private int scrollMode;
	private boolean footerAdded = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// XListViewHeader
		scroller = new Scroller(context, new DecelerateInterpolator());

		// init other objects
		super.setOnScrollListener(this);
		
        this.setFooterDividersEnabled(false);
		// init footer view
		footer = new XListViewFooter(context);
		footer.collapse();
	}

	/**
	 * 设置自定义 header，初始高度取自 header 的 getInitHeight()
	 * @param view header view
	 * @param initHeight 未使用
	 */
	public void setHeaderView(XListViewHeader view, int initHeight) {
		// The header field is set before addHeaderView so the override does not also create a
		// default header; if called after a default exists, that default stays in the list as an
		// extra row.
		this.header = view;
		this.headerInitHeight=view.getInitHeight();
		addHeaderView(view);
		this.header.setVisiableHeight(0);
	}

	/**
	 * 此方法一定要实例化XListViewHeader，如果项目中需要自定义 header 时，应该调用 setHeaderView 来实现 header的定制
	 */
	@Override
	public void addHeaderView(View v) {
		// The first header added is preceded by a default XListHeaderXiaoKai, hidden at height 0,
		// so the pull header sits above the caller's view.
		if (header==null) {
			header=new XListHeaderXiaoKai(getContext());
			super.addHeaderView(header);
			this.headerInitHeight=header.getInitHeight();
			header.setVisiableHeight(0);
		}
		super.addHeaderView(v);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (header==null) {
			header=new XListHeaderXiaoKai(getContext());
			addHeaderView(header);
			this.headerInitHeight=header.getInitHeight();
			header.setVisiableHeight(0);
		}
		if (!pullRefreshEnabled) {
			header.setVisibility(View.INVISIBLE);
		}else {
			header.setVisibility(View.VISIBLE);
		}

		// make sure XListViewFooter is the last footer view, and only add once.
		if (!footerAdded&&pullLoadEnabled) {
			// Load-more must be enabled before setAdapter for the footer to be added; enabling it
			// later does not add it here.
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}
	
	/**
	 * If you used HeaderViewListAdapter instead of your ListAdapter, you may get the content ListAdapter
	 */
	public ListAdapter getWrappedAdapter(){
		final ListAdapter adapter=getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}else {
			return adapter;
		}
	}

	/**
	 * enable or disable pull down refresh feature.
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (header!=null) {
			if (!pullRefreshEnabled) {
				header.setVisibility(View.INVISIBLE);
			}else {
				header.setVisibility(View.VISIBLE);
			}
		}
	}

	// 布局异常只记录，不抛出
	@Override
	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (Exception e) {
			LogUtils.log("test.chen","xlistView  layoutChildren error");
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置加载更多时的默认的高度
	 */
	public void setPullLoadDefalultHeight(int defaultHeight){
		if (footer!=null) {
			footer.setDefaultHeight(defaultHeight);
		}
	}
	
	public void setFooterHint(String readyHint,String normalHint){
		if (footer!=null) {
			footer.setHintTexts(readyHint, normalHint);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 */
	public void setPullLoadEnable(boolean enable) {
		// Disabling collapses the footer and drops its click; enabling resets loadingMore, shows
		// the normal hint and installs a LoadMoreClickListener on the footer. The footer row
		// itself is only added by setAdapter.
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.collapse();
			footer.setOnClickListener(null);
			setFooterDividersEnabled(true);
		} else {
			loadingMore = false;
			footer.setState(XListViewFooter.STATE_NORMAL);
			setFooterDividersEnabled(false);
			footer.setOnClickListener(new LoadMoreClickListener(this));
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		// Does nothing unless refreshing, so extra calls are harmless; otherwise animates the
		// header back to 0.
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}

	/**
	 * 加载结束：收起下拉头，复位加载更多
	 */
	public void onLoadComplete() {
		stopRefresh();
		stopLoadMore();
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footer.setState(XListViewFooter.STATE_NORMAL);
		}
	}
	
	private void notifyScrollCallback(){
		if (scrollListener instanceof OnListScrollListener) {
			((OnListScrollListener) scrollListener).onScrollChanged(this);
		}
	}
	
	/**
	 * 用户主动刷新
	 */
	public void startRefresh() {
		// Starts a refresh from code: sets refreshing, calls onXRefresh, then shows the header at
		// its full init height at once, without animation.
		refreshing = true;
		header.setState(XListViewHeader.STATE_REFRESHING);
		if (refreshListener != null) {
			refreshListener.onXRefresh();
		}
		header.setVisiableHeight(headerInitHeight);
	}

	private void updateHeaderHeight(float delta) {
		// Grows or shrinks the header by delta, dropping any step past four times the init height:
		// e.g. init 100, height 380 and delta 30 give 410 > 400, so the height stays 380.
		int newHeight = (int) delta + header.getVisiableHeight();
		if (newHeight<=headerInitHeight*4) {//高度最大设置为初识高度的4倍
			header.setVisiableHeight(newHeight);
			if (pullRefreshEnabled && !refreshing) {
				// header高度超过初识高度时改变状态
				if (header.getVisiableHeight() > headerInitHeight) {
					// The timer restarts only when setState returns true, not on every move, and
					// is cancelled when a true return moves back to NORMAL.
					if (header.setState(XListViewHeader.STATE_READY)) {
						if (readyListener!=null) {
							header.removeCallbacks(readyRunnable);
							readyTriggered=false;
							header.postDelayed(readyRunnable, 5000);
						}
					}
				} else {
					if (header.setState(XListViewHeader.STATE_NORMAL)) {
						if (readyListener!=null) {
							header.removeCallbacks(readyRunnable);
						}
					}
				}
			}
			setSelection(0); // scroll to top each time
		}
	}

	/**
	 * Clears the ready timer, then animates the header over 400 ms to its init height if
	 * refreshing and pulled past it, else to 0; e.g. refreshing at 250 with init 100 scrolls by
	 * -150.
	 */
	private void resetHeader() {
		readyTriggered=false;
		header.removeCallbacks(readyRunnable);
		int visibleHeight = header.getVisiableHeight();
		if (visibleHeight == 0){ // not visible.
			return;
		}
		
		// refreshing and header isn't shown fully. do nothing.
		if (refreshing && visibleHeight <= headerInitHeight) {
			return;
		}
		
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (refreshing && visibleHeight > headerInitHeight) {
			finalHeight = headerInitHeight;
		}
		scrollMode=0;
		scroller.startScroll(0, visibleHeight, 0, finalHeight - visibleHeight, 400);//用时不要改
		// trigger computeScroll
		invalidate();
	}

	private void updateFooterMargin(float delta) {
		// A margin above 50 px shows the ready hint, otherwise the normal one, unless loading;
		// setBottomMargin ignores negative values, so a step that would go below 0 leaves the
		// margin unchanged.
		int newMargin=footer.getBottomMargin()+(int)delta;
		if (pullLoadEnabled && !loadingMore) {
			if (newMargin>50) {
				footer.setState(XListViewFooter.STATE_READY);
			}else {
				footer.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		footer.setBottomMargin(newMargin);
	}

	public void resetFooter() {
		// Collapses the footer and, if the bottom margin is positive, animates it to 0 over 400 ms
		// in mode 1.
		footer.collapse();
		int bottomMargin=footer.getBottomMargin();
		if (bottomMargin>0) {
			scrollMode=1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	public void startLoadMore() {
		// Shows the loading state and calls onXLoadMore; until stopLoadMore or onLoadComplete
		// runs, footer drags keep the loading state.
		loadingMore = true;
		footer.setState(XListViewFooter.STATE_LOADING);
		if (refreshListener != null) {
			refreshListener.onXLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			if (!isEnabled()) {
				return super.onTouchEvent(ev);
			}

			// Seeds the start point when no DOWN was tracked, e.g. the first MOVE after a release.
			if (lastTouchY == -1) { // save event y
				lastTouchY = ev.getRawY();
			}

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pullingBottom = false;
				lastTouchY = ev.getRawY();
				break;
			case MotionEvent.ACTION_UP:// 松手
				lastTouchY = -1;
				// Top wins over bottom when both ends are visible, unless the last drag was at the
				// bottom, which pullingBottom records.
				if (getFirstVisiblePosition()==0 && !pullingBottom) {//处于最上面
					// A refresh starts only if enabled, pulled past init height, a listener is
					// set, none is running and readyTriggered is false; the header is reset either
					// way.
					if (pullRefreshEnabled && header.getVisiableHeight() > headerInitHeight && refreshListener!=null && !refreshing && !readyTriggered) {//下拉刷新还可做耗时操作
						header.setState(XListViewHeader.STATE_REFRESHING);
						refreshing = true;
						refreshListener.onXRefresh();
					}
					resetHeader();
				}else if (getLastVisiblePosition()==totalItemCount-1) {//处于最下面
					if (pullLoadEnabled) {//如果允许加载更多
						if (footer.getBottomMargin() > 50) {//footer显示下处于ready状态
							startLoadMore();
						}
					}
					resetFooter();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - lastTouchY;// 在屏幕上的滑动距离
				lastTouchY = ev.getRawY();
				// At the top, a downward move or any move while the header shows resizes it;
				// header and footer steps are divided by 1.8 so the view trails the finger.
				if (getFirstVisiblePosition()==0 && (header.getVisiableHeight()>0 || deltaY>0)) {
					updateHeaderHeight(deltaY/1.8f);
					notifyScrollCallback();
					pullingBottom = false;
				}else if (getLastVisiblePosition()==totalItemCount-1 && (footer.getBottomMargin()>0 || deltaY<0)) {
					// Expands a collapsed footer before it takes margin. E.g. margin 0,
					// footer.getBottom() - getBottom() = -40 and deltaY -10 give -(-10 - 40 - 200)
					// / 1.8, a margin step of 138.
					if(footer.getHeight()<1){
						footer.expand();
					}
					
					// footer 未到列表底部时，把与底部的间距计入上拉距离
					updateFooterMargin(-(footer.getBottomMargin()<1 && footer.getBottom()<getBottom()
							? deltaY+(footer.getBottom()-getBottom())-200f : deltaY)/1.8f);
					notifyScrollCallback();
					pullingBottom = true;
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The event always reaches ListView afterwards, so normal scrolling and clicks still work;
		// errors in the pull handling are only printed.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame writes the scroller's current Y to the header height in mode 0 or the footer
		// margin in mode 1 and asks for another frame until the scroll ends.
		if (scroller.computeScrollOffset()) {
			if (scrollMode==0) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScrollCallback();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Under AT_MOST, measures again with a very large AT_MOST bound so the list takes its full
		// content height; otherwise it takes the given height size as is.
		int heightSpecMode=MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize=MeasureSpec.getSize(heightMeasureSpec);
		if (heightSpecMode==MeasureSpec.AT_MOST) {
			int newHeightSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, newHeightSpec);
		}else {
			setMeasuredDimension(getMeasuredWidth(), heightSpecSize);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//register total item count
		this.totalItemCount=totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void setXListViewListener(XListViewListener l) {
		refreshListener = l;
	}

	public void setXlistViewOnLongReadyListener(OnCompleteListener readyListener) {
		this.readyListener = readyListener;
	}

}
