/*
 * Shows three leaderboards, CAIFU, TUHAO and RENQI, through one XListView and one RankAdapter,
 * with a tab per board and a title hint above. Each board has its own cached list, hint and saved
 * scroll position. switchRankType stores the scroll state of the board being left, then either
 * restores the cached list and position or falls back to loadRank, which empties the list and
 * starts a RankLoadTask for the board. setToday drops every cache and reloads the current board.
 * Arguments read in onCreateView set the first board and period before onActivityCreated builds
 * the views.
 */
package com.cyvirix.choufan.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvirix.choufan.model.RankUser;
import com.cyvirix.choufan.view.RankType;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.model.ApiResult;
import com.cyvirix.kubang.utils.PageStatUtils;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;

import java.util.List;

public class RankFragment extends BaseFrament implements AdapterView.OnItemClickListener,XListViewListener,View.OnClickListener{
	XListView listView;
	RankAdapter adapter;
	List<RankUser> caifuList;
	List<RankUser> tuhaoList;
	List<RankUser> renqiList;
	String caifuHint;
	String tuhaoHint;
	String renqiHint;
	private TextView tabCaifu;
	private TextView tabTuhao;
	private TextView tabRenqi;
	private TextView titleText;
	/**
	 * Scroll state per board: the first visible adapter position and that row's top relative to
	 * the list padding, written by saveScrollPosition and read back when the tab returns.
	 */
	private int caifuPosition;
	private int caifuOffset;
	private int renqiPosition;
	private int renqiOffset;
	private int tuhaoPosition;
	private int tuhaoOffset;
	private AsyncTask<String, Integer, ApiResult<List<RankUser>>> loadTask;
	private RankType rankType = RankType.CAIFU;//当前
	private boolean hidden;
	boolean isToday = true;;
	//切换到排行榜
	private void switchRankType(RankType type){
		boolean atPosition = true;
		// This runs while rankType still names the board being left, because rankType is only
		// updated further down, so the scroll state is filed under the old board.
		saveScrollPosition();
		updateTitle(type);
		updateTabs(type);
		switch (type) {
		case CAIFU:
			// A null or empty cache leaves atPosition false, which triggers a fresh load at the
			// end instead of a restore.
			if(caifuList == null || caifuList.size() <= 0){
				atPosition = false;
			}else {
				adapter.setData(caifuList);
				adapter.setRankType(type);
				adapter.notifyDataSetChanged();
				// Example: a saved position 12 and offset -30 bring item 12 back with its top 30
				// pixels above the list's top padding.
				listView.setSelectionFromTop(caifuPosition, caifuOffset);
			}
			break;
		case TUHAO:
			if(tuhaoList == null || tuhaoList.size() <= 0){
				atPosition = false;
			}else {
				adapter.setData(tuhaoList);
				adapter.setRankType(type);
				adapter.notifyDataSetChanged();
				listView.setSelectionFromTop(tuhaoPosition, tuhaoOffset);
			}
			break;
		case RENQI:
			if(renqiList == null || renqiList.size() <= 0){
				atPosition = false;
			}else {
				adapter.setData(renqiList);
				adapter.setRankType(type);
				adapter.notifyDataSetChanged();
				listView.setSelectionFromTop(renqiPosition, renqiOffset);
			}
			break;
		default:
			atPosition = false;
			break;
		}
		rankType = type;
		if(!atPosition){
			loadRank(type);
		}
	}
	/**
	 * Jumps to the top and empties the list before loading, so the previous board's rows are not
	 * left under the new tab; the running load is cancelled before a new RankLoadTask for the type
	 * is created and executed.
	 */
	private void loadRank(RankType type){
		//默认滚动到第一页
		listView.setSelectionFromTop(0, 0);
		adapter.setData((List<RankUser>)null);
		adapter.notifyDataSetChanged();
		TaskUtils.cancelTask(true, loadTask);
		loadTask = new RankLoadTask(this,type);
		loadTask.execute("");	
	}
	/**
	 * Shows the board's stored hint when it is non-empty, otherwise a fixed default sentence;
	 * after setToday clears the hints, the defaults show.
	 */
	final void updateTitle(RankType type){
		switch (type) {
		case CAIFU:
			if(!TextUtils.isEmpty(caifuHint)){
				titleText.setText(caifuHint);
			}else {
				titleText.setText("抢的饭补越多，排名越靠前");
			}
			break;
		case TUHAO:
			if(!TextUtils.isEmpty(tuhaoHint)){
				titleText.setText(tuhaoHint);
			}else {
				titleText.setText("打赏的人越多，排名越靠前");
			}
			break;
		case RENQI:
			if(!TextUtils.isEmpty(renqiHint)){
				titleText.setText(renqiHint);
			}else {
				titleText.setText("被赏次数越多，排名越靠前");
			}
			break;
		default:
			break;
		}
	}
	private void updateTabs(RankType type){
		switch (type) {
		case CAIFU:
			tabCaifu.setSelected(true);
			tabTuhao.setSelected(false);
			tabRenqi.setSelected(false);
			break;
		case TUHAO:
			tabCaifu.setSelected(false);
			tabTuhao.setSelected(true);
			tabRenqi.setSelected(false);
			break;
		case RENQI:
			tabCaifu.setSelected(false);
			tabTuhao.setSelected(false);
			tabRenqi.setSelected(true);
			break;
		default:
			break;
		}
	}
	private void initViews(){
		listView = (XListView)findView(R.id.lv_ranks);
		listView.setPullRefreshEnable(true);
		// Pull-to-refresh is on and load-more is off, matching the empty onXLoadMore.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setDivider(null);
		adapter = new RankAdapter(this,null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);	
		tabCaifu = (TextView)findView(R.id.tab_caifu);
		tabCaifu.setOnClickListener(this);
		tabTuhao = (TextView)findView(R.id.tab_tuhao);
		tabTuhao.setOnClickListener(this);
		tabRenqi = (TextView)findView(R.id.tab_renqi);
		tabRenqi.setOnClickListener(this);
		titleText = (TextView)findView(R.id.user_location);
	}
	private void saveScrollPosition(){
		int p = 0;
		int o = 0;
		View v = listView.getChildAt(0);
		switch (rankType) {
		case CAIFU:
			p = listView.getFirstVisiblePosition();
			// Offset is the first child's top minus the list's top padding, e.g. a child at 10
			// with padding 40 gives -30; with no child laid out it is 0.
			o = v == null ? 0 : v.getTop() - listView.getPaddingTop();
			caifuPosition = p;
			caifuOffset = o;
			break;
		case TUHAO:
			p = listView.getFirstVisiblePosition();
			o = v == null ? 0 : v.getTop() - listView.getPaddingTop();
			tuhaoPosition = p;
			tuhaoOffset = o;
			break;
		case RENQI:
			p = listView.getFirstVisiblePosition();
			o = v == null ? 0 : v.getTop() - listView.getPaddingTop();
			renqiPosition = p;
			renqiOffset = o;
			break;
		default:
			break;
		}
	}
	/**
	 * Used by RankContainerFragment when the period changes: every board's list and hint are
	 * dropped, so each other tab reloads on its next visit, and the current board reloads now.
	 */
	public void setToday(boolean isToday){
		this.isToday = isToday;
		//重置排行榜
		caifuList = null;
		tuhaoList = null;
		renqiList = null;
		caifuHint = null;
		renqiHint = null;
		tuhaoHint = null;
		loadRank(rankType);
	}
	
	@Override
	public void onFragmentResume() {
		PageStatUtils.onPageStart("page_rankList");
		super.onFragmentResume();
	}
	@Override
	public void onFragmentPause() {
		PageStatUtils.onPageEnd("page_rankList");
		super.onFragmentPause();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initViews();
		switchRankType(rankType);
		loadRank(rankType);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.tab_caifu:
				switchRankType(RankType.CAIFU);
				break;
			case R.id.tab_tuhao:
				switchRankType(RankType.TUHAO);
				break;
			case R.id.tab_renqi:
				switchRankType(RankType.RENQI);
				break;
			default:
				break;
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Bundle arg = getArguments();
		if (arg != null) {
			// Without arguments the field defaults stay, CAIFU and today.
			rankType = (RankType) arg.getSerializable("rankType");
			isToday = arg.getBoolean("isToday", true);;
		}
		return inflater.inflate(R.layout.rank_fragment, container, false);
	}
	
	@Override
	public void onDestroy() {
		TaskUtils.cancelTask(true,loadTask);
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position 0 is skipped and the rest shift down by one, so list position 1 opens the user
		// of adapter item 0; a failure here is only logged.
		if(position > 0){
			try {
			    RankUser entry = adapter.getItem(position-1);
				startActivity(PersonalHomePageActivity.getLaunchIntent(activity, entry.userId));
				} catch (Exception e) { 
					e.printStackTrace();
				} 
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(null != outState){
    		outState.putBoolean("hidden", hidden);
    	}
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onXLoadMore() {

	}
	@Override
	public void onXRefresh() {
		// The refresh indicator is stopped at once, and the current board is reloaded from
		// scratch.
		listView.stopRefresh();
		loadRank(rankType);
	}
}
