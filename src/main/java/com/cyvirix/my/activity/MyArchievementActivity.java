/*
 * Shows three groups of five achievement entries; each entry has a text view and an image view
 * found through parallel id arrays. initView loads each entry's drawable resource, passes its
 * bitmap through ScreenShotUtils.process and shows the result. loadData shows a progress dialog
 * and queues a Volley request whose response and error listeners receive this activity. onDestroy
 * dismisses the dialog and cancels requests tagged TAG, and onResume/onPause report page start and
 * end.
 */
package com.cyvirix.my.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.AccountUtils;
import com.cyvirix.kubang.utils.PageStatUtils;
import com.cyvirix.kubang.utils.RequestManager;
import com.cyvirix.kubang.utils.ScreenShotUtils;
import com.cyvirix.kubang.views.TopbarView;

/**
 * 成就界面
 */
public class MyArchievementActivity extends BaseActivity {

	private static String TAG = "MyArchievementActivity";
	private TopbarView topbarView;
	/**
	 * Index i of each view array pairs with index i of the matching id and drawable arrays; the
	 * loop in initView assumes each has exactly 5 entries.
	 */
	TextView[] tv_caifu = new TextView[5];
	TextView[] tv_renqi = new TextView[5];
	TextView[] tv_tuhao = new TextView[5];
	ImageView[] iv_caifu = new ImageView[5];
	ImageView[] iv_renqi = new ImageView[5];
	ImageView[] iv_tuhao = new ImageView[5];

	private int[] caifu_tv_ids = { R.id.tv_caifu_case1, R.id.tv_caifu_case2,
			R.id.tv_caifu_case3, R.id.tv_caifu_case4, R.id.tv_caifu_case5 };

	private int[] renqi_tv_ids = { R.id.tv_renqi_case1, R.id.tv_renqi_case2,
			R.id.tv_renqi_case3, R.id.tv_renqi_case4, R.id.tv_renqi_case5 };

	private int[] tuhao_tv_ids = { R.id.tv_tuhao_case1, R.id.tv_tuhao_case2,
			R.id.tv_tuhao_case3, R.id.tv_tuhao_case4, R.id.tv_tuhao_case5 };

	private int[] caifu_iv_ids = { R.id.iv_caifu_case1, R.id.iv_caifu_case2,
			R.id.iv_caifu_case3, R.id.iv_caifu_case4, R.id.iv_caifu_case5 };

	private int[] renqi_iv_ids = { R.id.iv_renqi_case1, R.id.iv_renqi_case2,
			R.id.iv_renqi_case3, R.id.iv_renqi_case4, R.id.iv_renqi_case5 };

	private int[] tuhao_iv_ids = { R.id.iv_tuhao_case1, R.id.iv_tuhao_case2,
			R.id.iv_tuhao_case3, R.id.iv_tuhao_case4, R.id.iv_tuhao_case5 };

	/**
	 * Raw resource ids, one per entry in index order, passed directly to getDrawable.
	 */
	int[] caifu_drawable_ids = { 2130837998, 2130837999, 2130838012,
			2130837997, 2130838076 };

	int[] renqi_drawable_ids = { 2130838077, 2130838000, 2130838044,
			2130838007, 2130838030 };

	int[] tuhao_drawable_ids = { 2130838073, 2130838011, 2130838074,
			2130838075, 2130838015 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userarchievement);
		initView();
		loadData();
	}
	
	private void initView() {
		topbarView = (TopbarView)findViewById(R.id.topbar_view);
		topbarView.setTitle("我的成就", null);

		Resources res = getResources();
		for (int i = 0; i < 5; i++) {
			this.tv_caifu[i] = (TextView) findViewById(this.caifu_tv_ids[i]);
			this.tv_renqi[i] = (TextView) findViewById(this.renqi_tv_ids[i]);
			this.tv_tuhao[i] = (TextView) findViewById(this.tuhao_tv_ids[i]);
			this.iv_caifu[i] = (ImageView) findViewById(this.caifu_iv_ids[i]);
			this.iv_renqi[i] = (ImageView) findViewById(this.renqi_iv_ids[i]);
			this.iv_tuhao[i] = (ImageView) findViewById(this.tuhao_iv_ids[i]);

			// One try block covers all three images of an entry. A failure, such as a drawable
			// that is not a BitmapDrawable, skips that entry's remaining images, and the loop
			// continues with the next index.
			try {
				BitmapDrawable bd = (BitmapDrawable) res
						.getDrawable(this.caifu_drawable_ids[i]);
				Bitmap b1 = bd.getBitmap();// 获取bitmap
				iv_caifu[i].setImageBitmap(ScreenShotUtils.process(b1));

				bd = (BitmapDrawable) res.getDrawable(this.renqi_drawable_ids[i]);
				b1 = bd.getBitmap();// 获取bitmap
				iv_renqi[i].setImageBitmap(ScreenShotUtils.process(b1));

				bd = (BitmapDrawable) res.getDrawable(this.tuhao_drawable_ids[i]);
				b1 = bd.getBitmap();// 获取bitmap
				iv_tuhao[i].setImageBitmap(ScreenShotUtils.process(b1));

			} catch (Exception ex) {
				ex.printStackTrace();

			}

		}
	}

	private void loadData() {
		// The progress dialog stays up while the request runs; onDestroy dismisses it in any case.
		this.showProgressDialog("", null);
		StringRequest fetchAchViReq = AccountUtils.createRequest(
				new ArchievementResponseListener(this),
				new ArchievementErrorListener(this));
		// The tag lets onDestroy cancel this request with cancelAll(TAG).
		fetchAchViReq.setTag((Object) TAG);
		RequestManager.getInstance().add(fetchAchViReq);
	}

	@Override
	protected void onDestroy() {
		this.dismissProgressDialog();
		// Cancelling by tag stops queued or running requests from reaching their listeners after
		// the activity is gone.
		RequestManager.getInstance().cancelAll(TAG);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The same page name must be passed to onPageStart here and to onPageEnd in onPause.
		PageStatUtils.onPageStart("page_MyArchievementActivity");
	}
	@Override
	protected void onPause() {
		super.onPause();
		PageStatUtils.onPageEnd("page_MyArchievementActivity");
	}

}
