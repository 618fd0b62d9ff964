/*
 * Keyword search screen for shops. A search button tap requires non-empty text and a network
 * connection. It then either reuses an attached KeySearchShopListView with the new keyword or
 * builds a new one in shoplist_container. bindViews shows the loading layout with a random tip
 * from the search_tip array. The TextWatcher shows the clear button only while there is text. The
 * fragment is registered as the list's load Performer, and perform swaps the list for
 * NoShopFragme.
 */
package com.cyvirix.kubang.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.callback.BooleanCallback;
import com.cyvirix.kubang.callback.Performer;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.FragmentUtils;
import com.cyvirix.kubang.utils.HttpUtil;
import com.cyvirix.kubang.views.DialogFactory;
import com.cyvirix.search.fragment.NoShopFragme;

import java.util.ArrayList;
import java.util.Random;

/**
 * 搜索Fragment
 */
public class SearchShopinfoFagment extends BaseFrament implements
TextWatcher ,View.OnClickListener,Performer{
	
	private ProgressDialog progressDialog;
	private KeySearchShopListView shopListView;
	private RelativeLayout tipLayout;
	private EditText searchInput;
	private ImageView clearButton;
	private BooleanCallback searchListener;
	private TextView searchButton;
	private ShopListMode mode;
	private ImageView backButton;
	
	public static SearchShopinfoFagment newInstance(ShopListMode mode){
		SearchShopinfoFagment fragment = new SearchShopinfoFagment();
		Bundle args = new Bundle();
		args.putSerializable("mode", mode);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Mode is read before super.onCreate. The fragment needs the arguments from newInstance;
		// without them this read throws.
		mode = (ShopListMode) args.getSerializable("mode");
		setRetainInstance(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.shoplist_search_layout, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try{
			// A failure while binding is reported but does not stop the view from being created.
			bindViews(view);
		}catch(Exception e){
			AppUtils.reportError(getActivity(), e);
			e.printStackTrace();
		}
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	private void bindViews(View view){
		backButton = (ImageView)view.findViewById(R.id.btn_search_back);
		backButton.setOnClickListener(this);
		searchInput = (EditText) view.findViewById(R.id.edtitView);
		searchInput.addTextChangedListener(this);
		clearButton = (ImageView) view.findViewById(R.id.clear_imageview);
		clearButton.setOnClickListener(this);
		searchButton = (TextView) view.findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		
		
		// Shows the loading layout and a tip right away. The progress dialog is only built here:
		// back cancels it, but an outside touch does not.
		setLoadingVisible(true);
		showRandomTip();
		progressDialog = DialogFactory.createProgressDialog(getActivity(), "加载中");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		tipLayout = (RelativeLayout) view.findViewById(R.id.search_tip);
		tipLayout.setOnClickListener(this);
	}
	/**
	 * 将数据列表展示在界面上
	 * @param tableList 搜索结果店铺列表
	 * @param waiting 搜索店铺列表时，是否显示加载动画
	 * @param keyword 搜索关键字
	 */
	private void showResults(ArrayList<TableInfo> tableList, boolean waiting, String keyword){
		setLoadingVisible(true);
		// A fresh list fragment is built each time with the current mode, callbacks, keyword and
		// shops. The container is emptied before the new fragment is shown.
		shopListView = KeySearchShopListView.newInstance(mode);
		shopListView.setShopCallback(searchListener);
		shopListView.setShopLoadListener(this);
			shopListView.setKeyword(keyword, waiting);
			shopListView.setShops(tableList);
		ViewGroup listContainer = (ViewGroup)getView().findViewById(R.id.shoplist_container);
		listContainer.removeAllViews();
		FragmentUtils.showFragment(getActivity(), R.id.shoplist_container, shopListView, false);
	}
	
	private void showRandomTip(){
		setLoadingVisible(true);
		try{
			View tip = getView().findViewById(R.id.search_history_view);
			tip.setVisibility(View.VISIBLE);
			TextView tipTextView = (TextView) tip.findViewById(R.id.id_search_tip);
			String tips[] = getResources().getStringArray(R.array.search_tip);
			Random random = new Random();
			// nextInt returns 0 to length-1. An empty tip array makes it throw; this is caught,
			// and the tip text stays unchanged.
			int targetTip = random.nextInt(tips.length);
			tipTextView.setText(tips[targetTip]);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void showNoShopView(){
		ViewGroup listContainer = (ViewGroup)getView().findViewById(R.id.shoplist_container);
		listContainer.removeAllViews();
		FragmentUtils.showFragment(getActivity(), R.id.shoplist_container, new NoShopFragme(), false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	private void setLoadingVisible(boolean isLoading) {
		LinearLayout loadLayout = (LinearLayout) getView().findViewById(R.id.loading_layout);
		// Asking to show an already visible layout returns early, so its animation is not
		// restarted. Hiding always plays the out animation.
		if(loadLayout.getVisibility() == View.VISIBLE && isLoading)
			return;
		int visibility = isLoading ? View.VISIBLE : View.GONE;
		int anim = isLoading ? R.anim.contentview_1_anim : R.anim.contentview_1_anim_out;
		AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), anim);
		// START_ON_FIRST_FRAME starts the animation when the layout is next drawn.
		animation.setStartTime(Animation.START_ON_FIRST_FRAME);
		loadLayout.setAnimation(animation);
		loadLayout.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		try{
		switch (v.getId()) {
		case R.id.btn_search_back:
			getActivity().finish();
			break;
		case R.id.clear_imageview:
			Editable editable = searchInput.getText();
			// Clears only non-empty text and also resets the list's keyword to null without
			// waiting.
			if(editable.toString()!=null && editable.toString().length()>0){
				searchInput.getText().clear();
				if(shopListView != null)
					shopListView.setKeyword(null, false);
			}
			break;
		case R.id.search_button:
			// The button is disabled while the tap is handled. Each normal exit below re-enables
			// it.
			v.setEnabled(false);
			String key = searchInput.getText().toString();
			if(key==null || key.length()<1){
				Toast.makeText(getActivity(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
				v.setEnabled(true);
				return;
			}
			boolean networkConnected = HttpUtil.isNetworkConnected(getActivity());
			if(!networkConnected){
				Toast.makeText(getActivity(), getString(R.string.hint_no_network), Toast.LENGTH_SHORT).show();
				v.setEnabled(true);
				return;
			}
			// An existing list is emptied and searches again in place; otherwise a new list starts
			// with no shops and waiting on.
			if(shopListView!=null && shopListView.isAdded()){
				shopListView.setShops(null);
				shopListView.searchShops(key, false);
			}else{
				showResults(null, true, key);
			}
			// The keyboard is hidden only after a search has actually started.
			AppUtils.hideSoftInput(getActivity());
			v.setEnabled(true);
			break;

		default:
			break;
		}
		}catch(Exception e){
			AppUtils.reportError(getActivity(), e);
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		try{
			// Keeps the clear button visible exactly while the input holds text.
			if(s.length()>0){
			clearButton.setVisibility(View.VISIBLE);
			}else{
				clearButton.setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	

	

	@Override
	public void perform() {
		// Runs through the Performer registered in showResults and replaces the list with the
		// no-shop fragment.
		showNoShopView();
	}


	
}
