/*
 * Drives the take-allowance screen: a pull-to-refresh list of shops under a header banner, a
 * campaign WebView, and entry buttons for rice games, tasks and campaign modules. Shop pages are
 * loaded by AllowancePageTask, which writes items and hasMore back into this fragment and fills
 * the shared adapter. Campaign modules are fetched by CampaignLoadTask only while their cached
 * JSON is empty, and its event brings the header up to date. The EventBus registration made in
 * onCreateView is undone in onDestroyView, which also cancels the page task.
 */
package com.cyvirix.takeallowance;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarinor.ImageCycleView;
import com.drarinor.DrariNorActivity;
import com.cyvirix.choufan.rice.RiceBegRecord;
import com.cyvirix.contact.activity.FriendPageType;
import com.cyvirix.contact.activity.NearFriendActivity;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.activity.PushCampaignCenterActivity;
import com.cyvirix.kubang.adapter.ShopListAdapter;
import com.cyvirix.kubang.api.DynamicModules;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.bean.extra.CampaignModulesLoadedEvent;
import com.cyvirix.kubang.bean.extra.UserSwitchedEvent;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.fragment.ShopListMode;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.CommonParams;
import com.cyvirix.kubang.utils.RedTipType;
import com.cyvirix.kubang.utils.UserInfoHelper;
import com.cyvirix.kubang.views.BaseJSWebView;
import com.cyvirix.kubang.views.ChargeDialog;
import com.cyvirix.kubang.views.UserCenterView;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.kubang.widget.MyGridView;
import com.cyvirix.search.ShopListActivity;
import com.cyvirix.takeallowance.view.TakeAllowanceheader;
import com.cyvirix.task.TaskActivity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TakeAllowanceFragment extends BaseFrament implements View.OnClickListener ,XListViewListener{

    public UserCenterView userCenter;

    private XListView listView;
	private TakeAllowanceheader header;
	/**
	 * Holds only the most recently loaded page, written by AllowancePageTask before it sets or
	 * appends that page on the adapter.
	 */
	ArrayList<TableInfo> items;
	ShopListAdapter adapter;
	/**
	 * Set by AllowancePageTask when a page came back full; onXLoadMore only loads while it is
	 * true.
	 */
	boolean hasMore;
	int page = 1;
	/**
	 * Sent as the page size and compared with each returned page's size to decide hasMore.
	 */
	int pageSize = 10;
	private Type typeToken = new CampaignListTypeToken(this).getType();
	private AsyncTask<String, Integer, ResponseHolder<ArrayList<DynamicModules>>> campaignTask;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events reach only a fragment with
        // a live view.
        EventBus.getDefault().register(this);
        return View.inflate(getActivity(), R.layout.fragment_take_allowance, null);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	// initViews must run first, as it creates the header used on the next line; onXRefresh
    	// then loads page 1.
    	initViews();
    	header.attachActivity(getActivity());
    	onXRefresh();
    	super.onViewCreated(view, savedInstanceState);
    }
    
	private void refreshHeader() {
		try {
			header.attachActivity(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    @Override
    public void onDestroyView() {
    	// Cancelling the page task keeps its onPostExecute from running and touching the adapter
    	// after the view is gone.
    	if (pageTask != null) {
			pageTask.cancel(true);
		}
    	EventBus.getDefault().unregister(this);
    	userCenter.unregisterUserInfoReceiver();
    	super.onDestroyView();
    }
    
	private AsyncTask<String, Integer, ResponseHolder<RiceBegRecord>> riceTask;
	private AllowancePageTask pageTask;
	private BaseJSWebView webView;
	private MyGridView gridView;
	private LinearLayout menuLayout;
	private ImageCycleView banner;
	private ImageView taskRedDot;

	private void initViews() {
		webView = (BaseJSWebView) findView(R.id.take_allowance_webview);
		gridView = (MyGridView) findView(R.id.take_allowance_gridview);
		menuLayout = (LinearLayout) findView(R.id.layout_take_allowance_menu);
		taskRedDot = (ImageView) findView(R.id.tip_dot_task_main_view);
		webView.setWebViewClient(new AllowanceWebViewClient(this));
		userCenter = (UserCenterView) findView(R.id.ucv_user_center);
        userCenter.setOnClickListener(this);
        setClickListeners(this, R.id.layout_take_allowance_start_rice, R.id.layout_take_allowance_start_campaign,
                R.id.layout_take_allowance_my_rice, R.id.layout_take_allowance_task);
		banner = (ImageCycleView) findView(R.id.take_allowance_banner);
		banner.setOffset(R.drawable.active, R.drawable.active);
		listView = (XListView) findView(R.id.take_allowance_list_view);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// The header is added before setAdapter, an order that older ListView versions require for
		// header views.
		header = (TakeAllowanceheader) View.inflate(hostActivity, R.layout.layout_take_allowance_header, null);
		listView.addHeaderView(header);
		adapter = new ShopListAdapter(getActivity(), ShopListMode.MODE_SHOW);
		adapter.setShops(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
	}

	/**
	 * Posted by CampaignLoadTask once the modules are cached; EventBus calls onEventMainThread
	 * methods on the main thread.
	 */
	public void onEventMainThread(CampaignModulesLoadedEvent event) {
		refreshHeader();
	}
	
	/**
	 * Reloads the campaign page when the user changes; loadWebContent does nothing while logged
	 * out.
	 */
	public void onEventMainThread(UserSwitchedEvent event) {
		loadWebContent();
	}

	private void loadWebContent() {
		if (AppPrefs.isLoggedIn()) {
			try {
				webView.loadUrl(buildCampaignUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String buildCampaignUrl() {
		// The sign is computed over v, xpos, ypos and city and then added, so the query carries
		// all five parameters.
		CommonParams params = new CommonParams();
		params.put("v", "3.0");
		params.put("xpos", AppPrefs.getLocationX());
		params.put("ypos", AppPrefs.getLocationY());
		params.put("city", AppPrefs.getString(KzhuoApplication.getInstance(), "baidu_location_cityaddr", ""));
		params.put("sign", AppUtils.createSign(params, "YOUR_SIGN_KEY"));
		String url = AppConfig.getBaseUrl();
		url += "campaign/list.php?";
		url += AppUtils.buildQueryString(params);
		return url;
	}

    @Override
    public void onVisible() {
    	AnalyticsHelper.pageStart("takeAllowanceFragment");
        int redTipNum = RedTipType.SIDEMENUBTN.getRedTipNum();
        userCenter.setShowMsgTip(redTipNum > 0);
        // The task dot follows the task-center red-tip count; clicking the task entry hides it and
        // calls setOwnTipNum(0).
        if (RedTipType.taskCenter.getRedTipNum()>0) {
			taskRedDot.setVisibility(View.VISIBLE);
		} else {
			taskRedDot.setVisibility(View.GONE);
		}
		// The banner runs only while the fragment is visible; onInvisible stops it.
		if (header!=null) {
			header.startBanner();
		}
        super.onVisible();
    }
    
    @Override
    public void onInvisible() {
    	AnalyticsHelper.pageEnd("takeAllowanceFragment");
    	if (header!=null) {
			header.stopBanner();
		}
    	super.onInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Broadcasts the user icon, or an empty string when logged out, so the user center view
        // shows the current state.
        if (AppPrefs.isLoggedIn()) {
    		String userIcon = UserInfoHelper.getUserIcon();
    		UserCenterView.sendUserInfoChange(hostActivity, userIcon);
    	} else {
    		UserCenterView.sendUserInfoChange(hostActivity, "");
    	}
    }
   
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.layout_take_allowance_my_rice:
				startActivity(NearFriendActivity.getLaunchIntent(getActivity(), FriendPageType.INFO, "\u642d\u8baa\u6253\u8d4f"));
				break;
			case R.id.layout_take_allowance_start_rice:
				// When requireLogin returns true the task starts at once; otherwise, starting it
				// is left to the ChoufanLoginCallback passed in.
				if (AppUtils.requireLogin(getActivity(), new ChoufanLoginCallback(this))) {
					startRiceTask();
				}
				break;
			case R.id.layout_take_allowance_start_campaign:
				startActivity(ShopListActivity.getlauncIntent(getActivity(), ShopListMode.MODE_SHOW));
				break;
			case R.id.ucv_user_center:
				// The side menu toggles only when the fragment is hosted by KzhuoMainActivity;
				// elsewhere the click does nothing.
				if(hostActivity instanceof KzhuoMainActivity) {
					KzhuoMainActivity activity = (KzhuoMainActivity) hostActivity;
					activity.menu.toggle();
				}
				break;
			case R.id.layout_take_allowance_task:
				Intent intent = new Intent(getActivity(), TaskActivity.class);
				startActivity(intent);
				taskRedDot.setVisibility(View.GONE);
				RedTipType.taskCenter.setOwnTipNum(0);
				break;
			case R.id.btn_dynamics_item_main_view:
				// Module buttons carry their DynamicModules in the view tag.
				onModuleClicked((DynamicModules) v.getTag());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void startRiceTask() {
		// Any earlier rice task is cancelled and a new instance is created, because an AsyncTask
		// can execute only once.
		AppUtils.cancelTasks(true, riceTask);
		riceTask = new RiceInfoTask(this);
		riceTask.execute("");
	}
	
	public void onModuleClicked(DynamicModules item) {
		switch(item.getModuleId()) {
		case "maidan":
			Intent intent = ShopListActivity.getlauncIntent(
					getActivity(), ShopListMode.MODE_SHOW);
			startActivity(intent);
			break;
		case "yingyouhui":
			if (AppUtils.requireLogin(getActivity(), new YingyouhuiLoginCallback(this))) {
				startRiceTask();
			}
			break;
		case "wap":
			// && binds tighter than ||, so this breaks when login is needed and requireLogin
			// returns false, or when the URL is empty. For example, needLogin false with an empty
			// URL still breaks.
			if (item.isNeedLogin() && !AppUtils.requireLogin(getActivity(), null) || TextUtils.isEmpty(item.getWapUrl())) {
				break;
			}
			try {
				String url = AppUtils.appendSignedQuery(item.getWapUrl());
				// intent was declared in the maidan case; the cases of a switch share one scope.
				intent = new Intent(getActivity(), PushCampaignCenterActivity.class);
				intent.putExtra("page_url", url);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case "rebang":
			startActivity(new Intent(getActivity(), DrariNorActivity.class));
			break;
		case "chongzhi":
			if (AppUtils.requireLogin(hostActivity, null)) {
				startActivity(new Intent(getActivity(), ChargeDialog.class));
			}
			break;
		case "qiangfanbu":
			if (AppUtils.requireLogin(hostActivity, null)) {
				startActivity(new Intent(getActivity(), DrariNorActivity.class));
			}
			break;
		}
	}

	@Override
	public void onXRefresh() {
		// Only a running task is cancelled; the new task then replaces the list with page 1.
		if (pageTask != null
				&& pageTask.getStatus() == AsyncTask.Status.RUNNING) {
			pageTask.cancel(true);
		}
		page = 1;
		pageTask = new AllowancePageTask(this, false);
		pageTask.execute("1", pageSize + "");
		// stopRefresh runs straight after starting the task, so the pull indicator closes before
		// the data arrives.
		listView.stopRefresh();
		String dynamicmean =AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "Dynamicmean");
		// Campaign modules are fetched only when no cached JSON exists under Dynamicmean.
		if (TextUtils.isEmpty(dynamicmean)) {
			startCampaignTask();
		}
	}
	
	@Override
	public void onXLoadMore() {
		if (hasMore) {
			if (pageTask != null
					&& pageTask.getStatus() == AsyncTask.Status.RUNNING) {
				pageTask.cancel(true);
			}
			// For example, after page 1 returned a full 10 items, page becomes 2 and that page is
			// appended.
			page++;
			pageTask = new AllowancePageTask(this, true);
			pageTask.execute(page + "", pageSize + "");
			listView.stopLoadMore();
		} else {
			listView.stopLoadMore();
		}
	}
	
	private void startCampaignTask() {
		AppUtils.cancelTasks(true, campaignTask);
		campaignTask = new CampaignLoadTask(this);
		campaignTask.execute("");
	}
}
