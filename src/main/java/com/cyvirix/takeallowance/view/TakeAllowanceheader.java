/*
 * Header view that wires its fixed buttons once inflated. After attachActivity, it builds a grid
 * of dynamic modules from JSON cached in preferences under "Dynamicmean", and starts
 * LoadActivitiesTask to fill the banner carousel. Click handling calls startActivity on the
 * activity field, so attachActivity must run before any of these clicks. Fixed buttons and grid
 * items both arrive in onClick, and grid items are then dispatched by module id in onModuleClick.
 * startBanner and stopBanner let the host start and stop the carousel's cycling.
 */
package com.cyvirix.takeallowance.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.drarinor.ImageCycleView;
import com.drarinor.DrariNorActivity;
import com.cyvirix.choufan.activity.TigerRiceActivity;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.activity.PushCampaignCenterActivity;
import com.cyvirix.kubang.adapter.SizedModuleAdapter;
import com.cyvirix.kubang.api.ActivityBanner;
import com.cyvirix.kubang.api.DynamicModules;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.fragment.ShopListMode;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.ChargeDialog;
import com.cyvirix.kubang.widget.MyGridView;
import com.cyvirix.search.ShopListActivity;
import com.cyvirix.task.TaskActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeAllowanceheader extends LinearLayout implements
		View.OnClickListener {
	/**
	 * Package-private because LoadActivitiesTask and BannerListener read it through their owner
	 * reference. It is null until attachActivity.
	 */
	Activity activity;
	List<DynamicModules> modules;
	private MyGridView gridView;
	private LinearLayout emptyLayout;
	private SizedModuleAdapter adapter;
	/**
	 * Kept so getActivities can cancel a previous load before starting another.
	 */
	private AsyncTask<String, Integer, ResponseHolder<List<ActivityBanner>>> activitiesTask;
	/**
	 * Package-private so LoadActivitiesTask can set its image list. It is assigned only in
	 * initViews.
	 */
	ImageCycleView bannerView;
	/**
	 * Resolved once per instance and reused by each Gson parse in showModules.
	 */
	private Type moduleListType = new ModuleListType(this).getType();

	public TakeAllowanceheader(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public TakeAllowanceheader(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only after inflation completes, so the lookups in initViews cannot run
		// in the constructors.
		initViews();
	}

	private void initViews() {
		gridView = (MyGridView) findViewById(R.id.moduleGrid);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		bannerView = (ImageCycleView) findViewById(R.id.bannerView);
		bannerView.setOffset(R.drawable.dot1, R.drawable.dot1);
		findViewById(R.id.shopBtn).setOnClickListener(this);
		findViewById(R.id.robBtn).setOnClickListener(this);
		findViewById(R.id.ToAllowanceBtn).setOnClickListener(this);
	}

	public void attachActivity(Activity activity) {
		this.activity = activity;
		// activity is assigned first because showModules uses it to read the screen width.
		showModules();
		getActivities();
	}

	private void showModules() {
		try {
			String moduleData = AppPrefs.getStringDefault(
					KzhuoApplication.getInstance(), "Dynamicmean");
			// A missing or empty cached string shows emptyLayout in place of the grid.
			if (!TextUtils.isEmpty(moduleData)) {
				gridView.setVisibility(VISIBLE);
				emptyLayout.setVisibility(GONE);
				modules = new Gson().fromJson(moduleData, moduleListType);
				// width stays 0 when the parsed list is null or empty. The adapter below is still
				// built, with that list and width 0.
				int width = 0;
				if (modules != null && modules.size() != 0) {
					// Worked example: with a 1080px screen and 3 modules, there are 3 columns of
					// 360. With 4 or more modules, there are 4 columns of 270, and extra modules
					// wrap onto further rows.
					if (modules.size() < 4) {
						width = AppUtils.getScreenWidth(activity)
								/ modules.size();
						gridView.setNumColumns(modules.size());
					} else {
						width = AppUtils.getScreenWidth(activity) / 4;
						gridView.setNumColumns(4);
					}
				} else {
					// emptyLayout was already hidden above, so in this case neither the grid nor
					// the empty view shows.
					gridView.setVisibility(GONE);

				}
				// The cast holds because moduleListType makes Gson return an ArrayList.
				adapter = new SizedModuleAdapter(AndroidUtils.getContext(),
						(ArrayList<DynamicModules>) modules, width);
				// Grid items route to onClick with id module_view and carry their DynamicModules as
				// the view tag.
				adapter.setClickListener(this);
				gridView.setAdapter(adapter);

			} else {
				gridView.setVisibility(GONE);
				emptyLayout.setVisibility(VISIBLE);

			}

		} catch (Exception e) {

			// Malformed JSON lands here after the grid has already been made visible and
			// emptyLayout hidden.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.menuImage:
				// The menu toggles only when the host is KzhuoMainActivity. Any other host ignores
				// the tap.
				if (activity instanceof KzhuoMainActivity) {
					KzhuoMainActivity act = (KzhuoMainActivity) activity;
					act.menu.toggle();
				}
				break;
			case R.id.getNewTask:
				Intent iTask = new Intent(activity, TaskActivity.class);
				activity.startActivity(iTask);

				break;
			case R.id.module_view:
				onModuleClick((DynamicModules) v.getTag());
				break;
			// Both buttons fall through to the same DrariNorActivity launch.
			case R.id.robBtn:
			case R.id.ToAllowanceBtn:
				Intent iRob=new Intent(activity,DrariNorActivity.class);
				activity.startActivity(iRob);
				break;
			case R.id.shopBtn:
				Intent intent = ShopListActivity
						.getlauncIntent(activity, ShopListMode.MODE_SHOW);
				activity.startActivity(intent);
				break;
				
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void onModuleClick(DynamicModules module) {
		// A String switch: a module id that matches no case does nothing. A null id throws, and
		// onClick's catch absorbs it.
		switch (module.getModuleId()) {
		case "wap":
			// The login check runs only for modules flagged isNeedLogin. A false result from
			// requireLogin abandons the click.
			if (module.isNeedLogin()
					&& !AppUtils.requireLogin(activity, null)) {
				break;
			}
			if (!TextUtils.isEmpty(module.getWapUrl())) {
				try {
					// The signed-query URL and the launch share a local catch, so a failure in
					// either is only printed.
					String url=AppUtils.appendSignedQuery(module.getWapUrl());
					Intent iAc = new Intent(activity,
							PushCampaignCenterActivity.class);
					iAc.putExtra("page_url", url);
					activity.startActivity(iAc);
				} catch (Exception e) {
					e.printStackTrace();
			 }
			}
			break;
		case "qiangfanbu":
			if(module.isNeedLogin()&& !AppUtils.requireLogin(activity, null)){
				break;
			}
			Intent iQiang=new Intent(activity,DrariNorActivity.class);
			activity.startActivity(iQiang);
			break;
		// Unlike qiangfanbu, this launches the same screen without any login check.
		case "rebang":
			Intent iRe=new Intent(activity,DrariNorActivity.class);
			activity.startActivity(iRe);
			break;
		case "maidan":
			Intent intent = ShopListActivity
					.getlauncIntent(activity, ShopListMode.MODE_SHOW);
			activity.startActivity(intent);
			break;
		case "chongzhi":
			// Recharge always requires login, whatever the module's isNeedLogin flag says.
			if (AppUtils.requireLogin(activity, null)) {
				Intent iCharge = new Intent(activity, ChargeDialog.class);
				activity.startActivity(iCharge);
			}
			break;
		case "yingyouhui":
			if(module.isNeedLogin()&& !AppUtils.requireLogin(activity, null)){
				break;
			}
			Intent iRice = new Intent(activity, TigerRiceActivity.class);
			activity.startActivity(iRice);
			// The analytics event is recorded only after the launch, and only when the login gate
			// passed.
			Map<String, String> map = new HashMap<String, String>();
			map.put("frompage", "takeAllowance");
			AnalyticsHelper.recordEventWithParams(activity, "createRice", map);
			break;
		}
	}
	private void getActivities() {
		// Cancels any load still running, so two tasks never race to set the banner images.
		AppUtils.cancelTasks(true, activitiesTask);
		activitiesTask = new LoadActivitiesTask(this);
		activitiesTask.execute("");
	}
	public void startBanner(){
		// bannerView is set only in onFinishInflate, so the host may call this before the view is
		// inflated.
		if(bannerView!=null){
			bannerView.startCycle();
		}
	
	}
	public void stopBanner(){
		if (bannerView!=null) {
			bannerView.stopCycle();
		}
		
	}
	
}
