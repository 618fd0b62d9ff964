/*
 * Shows shop search results in a paged list whose whole view is an XListView built in code, with
 * pull-to-refresh off and load-more on. setKeyword stores a keyword and a flag before the view
 * exists, and onViewCreated then runs the first search. searchShops starts a ShopSearchTask with
 * the page, a size of 20, the keyword and the stored location, cancelling any search still
 * running. pageNo is the next page that load-more will request.
 */
package com.cyvirix.kubang.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.kubang.adapter.ShopListAdapter;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.callback.BooleanCallback;
import com.cyvirix.kubang.callback.Performer;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.DialogFactory;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;

import java.util.ArrayList;

/**
 * 搜索商户时显示结果的列表，带分页。
 */
public class KeySearchShopListView extends BaseFrament implements
    DialogInterface.OnCancelListener, XListViewListener {

  private Activity activity;


  private String keyword;
  private boolean loadOnViewCreated;
  ShopListAdapter listAdapter;
  XListView listView;
  private ArrayList<TableInfo> shops;
  ProgressDialog progressDialog;
  private ShopSearchTask searchTask;

  BooleanCallback shopCallback;
  @SuppressWarnings("unused")
  Performer shopLoadListener;

  private ShopListMode searchMode;

  /**
   * The task gets 241 for a load-more search and 242 for a new search.
   */
  private final int searchRequestCode = 241;
  /**
   * Page 1 comes from a new search, so the first load-more asks for page 2.
   */
  private int pageNo = 2;

  public static KeySearchShopListView newInstance(ShopListMode mode) {
    KeySearchShopListView fragment = new KeySearchShopListView();
    Bundle args = new Bundle();
    args.putSerializable("mode", mode);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The mode is read from the arguments that newInstance sets, so the fragment must be created
    // through newInstance.
    searchMode = (ShopListMode) getArguments().getSerializable("mode");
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
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    activity = getActivity();
    initListView();
    // The list itself is the fragment's root view, and the container is not used.
    return listView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    // A first search runs only when setKeyword asked for one and the keyword is not empty; it is a
    // new search, not a load-more.
    if (loadOnViewCreated && keyword != null && keyword.length() > 0) {
      searchShops(keyword, false);
    }

    super.onViewCreated(view, savedInstanceState);
  }

  private void initListView() {

    listView = new XListView(getActivity());
    
    listView.setDivider(null);
    listView.setPullRefreshEnable(false);
    listView.setPullLoadEnable(true);
    listView.setFooterDividersEnabled(false);
    listView.setHeaderDividersEnabled(false);

    listAdapter = new ShopListAdapter(activity, searchMode);
    // shops may still be null here if setShops has not been called yet.
    listAdapter.setShops(shops);
    listView.setAdapter(listAdapter);
    listView.setOnItemClickListener(listAdapter);
    listView.setXListViewListener(this);

    progressDialog = DialogFactory.createProgressDialog(getActivity(), "加载中");

  }

  public void setShops(ArrayList<TableInfo> shops) {
    this.shops = shops;
    // Before the view exists only the field is set; initListView hands it to the adapter later.
    if (listAdapter != null) {

      listAdapter.setShops(this.shops);
    }
  }

  public void setShopLoadListener(Performer shopLoadListener) {
    this.shopLoadListener = shopLoadListener;
  }

  public void setShopCallback(BooleanCallback shopCallback) {
    this.shopCallback = shopCallback;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Cancelling the dialog stops a running search with interruption.
    if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
      searchTask.cancel(true);
    }
  }

  public void setKeyword(String key, boolean loadOnViewCreated) {

    this.keyword = key;
    this.loadOnViewCreated = loadOnViewCreated;
  }

  public void searchShops(String key, boolean loadMore) {
    // A null or empty key is ignored, and the keyword and page stay as they were.
    if (key == null || key.length() < 1)
      return;
    if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
      searchTask.cancel(true);
    }

    this.keyword = key;
    searchTask =
        new ShopSearchTask(KeySearchShopListView.this, loadMore ? searchRequestCode : searchRequestCode + 1);
    String locationX = AppPrefs.getStringDefault(activity, "baidu_location_x");
    String locationY = AppPrefs.getStringDefault(activity, "baidu_location_y");
    
    // On load-more the current pageNo is sent and then raised, so with pageNo 2 page "2" is
    // requested and pageNo becomes 3; a new search sends "1" and sets pageNo back to 2.
    if(loadMore)
    {
    	 searchTask.execute("" + pageNo++, "20", keyword, locationX, locationY);
    }else{
    	 searchTask.execute("1", "20", keyword, locationX, locationY);
    	 pageNo=2;
    }

  }

@Override
public void onXRefresh() {
	
}

@Override
public void onXLoadMore() {
 	// Errors from the search are reported and printed rather than passed on to the list view.
 	try {
 	       searchShops(keyword, true);
 	    } catch (Exception e) {
 	      AppUtils.reportError(getActivity(), e);
 	      e.printStackTrace();
 	    }
	
}

}
