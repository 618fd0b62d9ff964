/*
 * Presents a pageable shop list with a topbar, a search header and a loading footer. The mode from
 * newInstance sets the title and is passed to the adapter and the search screen. Data arrives
 * through setShops; stopping at the bottom while idle loads the next page, and pull-to-refresh
 * reloads page one. While searching, both paths switch to keyword search tasks. searchTask and
 * searchMoreTask each cancel the previous running request before starting another, and onDestroy
 * cancels both.
 */
package com.cyvirix.kubang.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.SearchResultMapActivity;
import com.cyvirix.kubang.adapter.ShopListAdapter;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.callback.BooleanCallback;
import com.cyvirix.kubang.callback.Performer;
import com.cyvirix.kubang.frends.widget.AnimationLinearLayout;
import com.cyvirix.kubang.frends.widget.SearchView;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.DialogFactory;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.my.activity.ActivityType;
import com.cyvirix.my.activity.CaptureActivity;
import com.cyvirix.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class NearShopListView extends BaseFrament implements DialogInterface.OnCancelListener,
        View.OnClickListener, AbsListView.OnScrollListener, XListViewListener {


    /**
     * setShops replaces null with an empty list; the field is still null if initViews runs before
     * setShops is called.
     */
    private ArrayList<TableInfo> shops;

    XListView listView;

    ShopListAdapter adapter;
    ShopListAdapter secondaryAdapter;

    private View footerView;
    private ProgressBar footerProgress;
    TextView footerText;

    Performer selectionListener;
    BooleanCallback callbackListener;

    /**
     * onScroll sets this when the last item, counting the header and footer, is visible; it is
     * read when scrolling stops.
     */
    private boolean atBottom;
    /**
     * When true, neither bottom paging nor searchMore starts; onXRefresh clears it.
     */
    boolean stopLoad;

    Handler handler;

    ProgressDialog loadingDialog;


    private AnimationLinearLayout searchContainer;

    private SearchView searchView;


    private NearShopRefreshTask searchMoreTask;

    private AsyncTask<String, Void, ResponseHolder<List<TableInfo>>> searchTask;

    /**
     * Chooses keyword search over location paging in both onScrollStateChanged and onXRefresh.
     */
    boolean searching;

    /**
     * Next page for location paging. It starts at 2, after the first page NearShopFragment loads
     * with "1"; each bottom load sends the current value and then increments it, e.g. 2, then 3.
     */
    int pageNumber = 2, pageSize = 2;
    ShopListMode mode;

    /**
     * Request code passed to NearShopRefreshTask for bottom paging; refresh passes requestCode +
     * 1, i.e. 242.
     */
    final private int requestCode = 241;

    public static NearShopListView newInstance(ShopListMode mode) {
        NearShopListView fragment = new NearShopListView();
        Bundle args = new Bundle();
        args.putSerializable("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate; a fragment not built by newInstance has no
        // arguments and fails here.
        Bundle args = getArguments();
        mode = (ShopListMode) args.getSerializable("mode");

        initHandler();
        super.onCreate(savedInstanceState);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_near_shop_listview, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getView() is already set at this point, and initViews relies on it for every lookup.
        initViews();
        super.onViewCreated(view, savedInstanceState);
    }


    private void initViews() {
        TopbarView topbar = (TopbarView) getView().findViewById(R.id.topbar_shop);
        topbar.getTopbarTitleView().setTextColor(getResources().getColor(R.color.topbar_text_color));
        searchContainer = (AnimationLinearLayout) getView().findViewById(R.id.ll_search_container);
        // Only the title differs between modes; both show the back button and the scan-to-pay
        // right action.
        if (mode == ShopListMode.MODE_SELECT) {
            topbar.setTitle("选择商户", null);
            topbar.setLeftVisibility(View.VISIBLE, this);
        } else {
            topbar.setTitle("买单", null);
            topbar.setLeftVisibility(View.VISIBLE, this);
        }
        topbar.setRightText("扫码买单", this);

        listView = (XListView) getView().findViewById(R.id.lv_main);
        listView.setOnScrollListener(this);
        // Built-in pull-to-load is off and onXLoadMore is empty; further pages come from
        // onScrollStateChanged instead.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        adapter = new ShopListAdapter(getActivity(), mode);
        adapter.setShops(shops);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);

        // footerview
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shoplist_footerview, listView, false);
        // The footer is disabled and not clickable, so it does not react like a row; its progress
        // bar starts hidden.
        footerView.setEnabled(false);
        footerView.setClickable(false);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footer);
        footerProgress.setVisibility(View.GONE);
        footerText = (TextView) footerView.findViewById(R.id.tv_footer_text);
        listView.addFooterView(footerView);

        loadingDialog = DialogFactory.createProgressDialog(getActivity(), "加载中");
        // Back can cancel the dialog, which calls onCancel and stops a running page task; touching
        // outside does nothing.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(this);

        getView().findViewById(R.id.tv_location_search_to_map).setOnClickListener(this);
        getView().findViewById(R.id.action_search).setOnClickListener(this);

        searchView = new SearchView(hostActivity);
        // The search view is anchored to searchContainer, offset vertically by the top bar height,
        // and is then added as a list header.
        searchView.setAnchorView(searchContainer, 0.0F, hostActivity.getResources().getDimension(R.dimen.top_bar_height));
        searchView.setOnMyEditorActionListener(new SearchSubmitListenerImpl(this));
        searchView.setOnCancelClickListener(new ClearSearchListener(this));
        searchView.setOnShowAnimationEndListener(new ScrollEndListener(this));

        listView.addHeaderView(searchView);
    }

    private void initHandler() {
        handler = new ShowDialogHandler(this);
    }

    /**
     * Can be called before the view exists: with no adapter yet the list is only stored, and
     * initViews hands it over later.
     */
    public void setShops(ArrayList<TableInfo> shops) {
        this.shops = shops;
        if (this.shops == null) {
            this.shops = new ArrayList<TableInfo>();
        }
        if (adapter != null) {
            adapter.setShops(this.shops);
        }
    }

    public void setCallbackListener(BooleanCallback listener) {
        callbackListener = listener;
    }

    public void setSelectionListener(Performer listener) {
        this.selectionListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            if (searching) {
                // While searching, an idle stop at the bottom loads the next search page.
                // Otherwise any running page task is cancelled and the next location page is
                // requested with "20" and the stored coordinates.
                if (atBottom && scrollState == SCROLL_STATE_IDLE && !stopLoad) {
                    searchMore();
                }
            } else if (atBottom && scrollState == SCROLL_STATE_IDLE && !stopLoad) {
                if (searchMoreTask != null && searchMoreTask.getStatus() == AsyncTask.Status.RUNNING) {
                    searchMoreTask.cancel(true);
                }
                searchMoreTask = new NearShopRefreshTask(this, requestCode);
                searchMoreTask.execute("" + (pageNumber++), "20", AppPrefs.getLocationX(), AppPrefs.getLocationY());
            }
        } catch (Exception e) {
            // Errors are reported through AppUtils.reportError as well as printed, so a failed
            // page start does not crash scrolling.
            AppUtils.reportError(getActivity(), e);
            e.printStackTrace();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first 10, visible 5, total 15 gives 10 + 5 = 15, so atBottom is true; the total
        // includes the header and footer views.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (searchMoreTask != null && searchMoreTask.getStatus() == AsyncTask.Status.RUNNING) {
            searchMoreTask.cancel(true);
        }
    }


    @Override
    public void onXRefresh() {
        // A refresh while searching reruns the keyword search. Otherwise it cancels any running
        // page task and asks for page 1 with request code 242. Either way stopLoad is reset so
        // bottom paging can resume.
        if (searching) {
            search();
            stopLoad = false;
        } else {
            if (searchMoreTask != null && searchMoreTask.getStatus() == AsyncTask.Status.RUNNING) {
                searchMoreTask.cancel(true);
            }
            searchMoreTask = new NearShopRefreshTask(this, requestCode + 1);
            searchMoreTask.execute("" + 1, "" + 20, AppPrefs.getLocationX(), AppPrefs.getLocationY());
            stopLoad = false;
        }
    }

    @Override
    public void onXLoadMore() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_topbar_left_btn:
                getActivity().onBackPressed();
                break;
            case R.id.tv_top_bar_right:
                startActivity(CaptureActivity.getLaunchIntent(getActivity(), ActivityType.MAIDAN));
                break;
            case R.id.tv_location_search_to_map: {// 切换到地图显示
                Intent intent = new Intent(getActivity(),
                        SearchResultMapActivity.class);
                Bundle bundle = new Bundle();
                // The map screen receives the adapter's current list under "tableInfolist" plus
                // the stored coordinates.
                bundle.putSerializable("tableInfolist", adapter.getShops());
                intent.putExtras(bundle);
                intent.putExtra("xPos", AppPrefs.getLocationX());
                intent.putExtra("yPos", AppPrefs.getLocationY());
                intent.putExtra("NearShopListView", "NearShopListView");
                startActivity(intent);
                break;
            }
            case R.id.action_search: {// 搜索界面
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                // The search screen receives the list mode under "MODE".
                intent.putExtra("MODE", mode);
                getActivity().startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Search term used by search and searchMore; if it is null or empty, both show a toast and
     * stop.
     */
    String keyword;


    final void search() {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入搜索内容");
            return;
        }
        AppUtils.hideSoftInput(getActivity());
        // Any running search task is cancelled first, so a new search replaces the previous one
        // instead of overlapping it; only a fresh search hides the soft keyboard.
        AppUtils.cancelTasks(true, searchTask);
        searchTask = new NearShopListLoadTask(this);
        searchTask.execute("");
    }

    private void searchMore() {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入搜索内容");
            return;
        }
        // Uses the same searchTask slot as search, so loading more cancels a pending fresh search
        // and the reverse.
        AppUtils.cancelTasks(true, searchTask);
        searchTask = new NearShopLoadMoreTask(this);
        searchTask.execute("");
    }


    @Override
    public void onDestroy() {
        // Cancels the search task and the paging task together when the fragment is destroyed.
        AppUtils.cancelTasks(true, searchTask, searchMoreTask);
        super.onDestroy();
    }

}
