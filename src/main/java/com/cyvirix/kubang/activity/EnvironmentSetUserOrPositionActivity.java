package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.inner.GeoPoint;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.chat.utils.HxChatHelper;
import com.cyvirix.database.DatabaseHelper;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.SuperUserBean;
import com.cyvirix.kubang.bean.extra.UserSwitchedEvent;
import com.cyvirix.kubang.location.LocationService;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.yunying.activity.MapActivity;
import com.yunying.event.RefreshEvent;

import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

public class EnvironmentSetUserOrPositionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	@ViewInject(R.id.xpos)
	private EditText xpos;
	@ViewInject(R.id.ypos)
	private EditText ypos;
	@ViewInject(R.id.gomap)
	private Button gomap;
	@ViewInject(R.id.go)
	private Button go;
	@ViewInject(R.id.remove)
	private Button remove;
	@ViewInject(R.id.go_go)
	private Button go_go;
	
	@ViewInject(R.id.showTipV)
	private TextView showTipV;
	
	private LoadUserListTask loadUserListTask;
	
	private SuperUserBean currentuseruser;
	
	SimpleCursorAdapter arrayAdapter;
	Cursor cursor;
	SQLiteDatabase database;
	@ViewInject(R.id.listview)
	ListView user_listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_environmentsetusermanager);
		ViewUtils.inject(this);
		
		initView();
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();

	}
	
	private void initView()
	{
		findViewById(R.id.payCloseBtn).setOnClickListener(this);
		findViewById(R.id.topbarLeft).setOnClickListener(this);
		user_listview.setOnItemClickListener(this);
		showTipV.setOnClickListener(this);
		go.setOnClickListener(this);
		remove.setOnClickListener(this);
		go_go.setOnClickListener(this);
		gomap.setOnClickListener(this);
	}
	private void initData()
	{
		loadUserListTask = new LoadUserListTask(this);
		loadUserListTask.execute("");
	}
	
	/**
	 * true slides the user detail panel in from the right and hides the list; false slides the
	 * list back in from the left. Fill settings hold the end position after the 600 ms run.
	 */
	public void setIsShowPayLayout(boolean flag) {
		if (flag) {
			final View menuView = findViewById(R.id.listmenuState);
			menuView.clearAnimation();
			menuView.setVisibility(View.GONE);
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
					0.0f);
			animation.setDuration(600);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.setFillAfter(true);
			animation.setFillBefore(true);
			final View paymenu = findViewById(R.id.userMsgState);
			paymenu.setVisibility(View.VISIBLE);
			paymenu.startAnimation(animation);
			findViewById(R.id.payCloseBtn).setVisibility(View.VISIBLE);
		} else {
			final View paymenu = findViewById(R.id.userMsgState);
			paymenu.clearAnimation();
			paymenu.setVisibility(View.GONE);
			TranslateAnimation ta = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
					0.0f);
			ta.setDuration(600);
			ta.setInterpolator(new DecelerateInterpolator());
			ta.setFillAfter(true);
			ta.setFillBefore(true);
			final View tipsV = findViewById(R.id.listmenuState);
			tipsV.clearAnimation();
			tipsV.setVisibility(View.VISIBLE);
			tipsV.startAnimation(ta);
			findViewById(R.id.payCloseBtn).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payCloseBtn:
			setIsShowPayLayout(false);
			break;
		case R.id.topbarLeft:
			finish();
			break;
		case R.id.showTipV:
			initData();
			break;
		case R.id.go_go:
			
			// Runs only when both coordinate fields are empty, switching to the selected user as
			// is; otherwise the user is pointed to the coordinate button.
			if(TextUtils.isEmpty(xpos.getText().toString())&&TextUtils.isEmpty(ypos.getText().toString()))
			{
				HxChatHelper.getInstance().logout(null); 
				// Preferences are written before the login, broadcast and events below, so
				// anything they trigger reads the new user's values.
				setinfo();
				ToastUtils.show("你正在使用超级用户权限");
				HxChatHelper.getInstance().login(currentuseruser.hxid, currentuseruser.hxpw, null);
				Intent intent = new Intent();
				intent.setAction("com.cyvirix.kubang.logined");
				sendBroadcast(intent);
				EventBus.getDefault().post(new UserSwitchedEvent());
				RefreshEvent bean=new RefreshEvent();
				bean.refresh = true;
				EventBus.getDefault().post(bean);
				finish();
			}else{
				ToastUtils.show("修改坐标第一个按钮");
			}
			break;
		case R.id.go:
			// Only the first field is checked for the Double.MIN_VALUE text; both fields must be
			// non-empty.
			if(!isLocationRigtht(xpos.getText().toString())||TextUtils.isEmpty(xpos.getText().toString())||TextUtils.isEmpty(ypos.getText().toString()))
			{
				ToastUtils.show("坐标是否填写正确");
				return;
			}
			String locationAddress = getLocationAddress(xpos.getText().toString(),ypos.getText().toString());
			if(TextUtils.isEmpty(locationAddress))
			{
				ToastUtils.show("根据坐标获取位置失败，请查证后输入");
				return;
			}
			ToastUtils.show(locationAddress);
			// Swapped on purpose: the first field holds latitude from the map, so the bean's xpos
			// becomes longitude and ypos latitude before setinfo stores them.
			currentuseruser.xpos=ypos.getText().toString();
			currentuseruser.ypos=xpos.getText().toString();
			// Location upload is turned off before the manual coordinates are written to
			// preferences.
			new LocationService(this).setUploadEnabled(false);
			setinfo();
			// Success or failure of the database write is only reported; the switch goes ahead
			// either way.
			if(DatabaseHelper.getInstance().insertSuperUserBean(currentuseruser))
			{
				ToastUtils.show("修改坐标更新成功"+"你正在使用超级用户权限");	
			}else{ToastUtils.show("修改坐标更新失败"+"你正在使用超级用户权限");}
			ToastUtils.show("你正在使用超级用户权限");			
			HxChatHelper.getInstance().login(currentuseruser.hxid, currentuseruser.hxpw, null);
			Intent intent = new Intent();
			intent.setAction("com.cyvirix.kubang.logined");
			sendBroadcast(intent);
			EventBus.getDefault().post(new UserSwitchedEvent());
			uplocation();
			RefreshEvent bean=new RefreshEvent();
			bean.refresh = true;
			EventBus.getDefault().post(bean);
			finish();
			
			break;
		case R.id.gomap:
			Intent mIntent = new Intent(this, MapActivity.class);
			mIntent.putExtra("toMap", "fromWeb");
			startActivityForResult(mIntent, 0);
			break;
		case R.id.remove:
			// Needs a user chosen from the list; on success the panel closes and the list reloads.
			if(DatabaseHelper.getInstance().deleteSuperUser(currentuseruser.userid))
			{
				setIsShowPayLayout(false);
				initData();
			}else{
				ToastUtils.show("删除失败");
			}
			
			break;
		}
	}
	/**
	 * Copies the chosen user into preferences; the uuid is stored under the "IMEI" key.
	 */
	private void setinfo()
	{
		AppPrefs.putString(this, "user_userId", currentuseruser.userid);
		AppPrefs.putString(this, "user_sig",currentuseruser.sig);
		AppPrefs.putString(this, "baidu_location_x", currentuseruser.xpos);
			AppPrefs.putString(this, "baidu_location_y", currentuseruser.ypos);
		AppPrefs.putString(this, "IMEI", currentuseruser.uuid);
		
		AppPrefs.putString(this, "hxuserid", currentuseruser.hxid);
		AppPrefs.putString(this, "hxpassword", currentuseruser.hxpw);
		
		AppPrefs.putString(this, "user_icon", currentuseruser.icon);
		AppPrefs.putString(this, "user_name", currentuseruser.username);
		
		AppPrefs.putString(this, "userType", currentuseruser.usertype);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A SimpleCursorAdapter returns its cursor already moved to this row.
		Cursor cursor = (Cursor)arrayAdapter.getItem(position);
		if(cursor!=null)
		{
			String name = cursor.getString(cursor.getColumnIndex("username"));
			String userid = cursor.getString(cursor.getColumnIndex("userid"));
			String xpos = cursor.getString(cursor.getColumnIndex("xpos"));
			String ypos = cursor.getString(cursor.getColumnIndex("ypos"));
			String sig = cursor.getString(cursor.getColumnIndex("sign"));
			String hxuserid = cursor.getString(cursor.getColumnIndex("hxuserid"));
			String hxuserpwd = cursor.getString(cursor.getColumnIndex("hxpwd"));
			String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
			String avatarurl = cursor.getString(cursor.getColumnIndex("avatarurl"));
			String issystemuser = cursor.getString(cursor.getColumnIndex("issystemuser"));
			// The "sign" column feeds sig, and avatarurl comes before uuid in this constructor.
			currentuseruser = new SuperUserBean(userid, name, xpos, ypos, sig, hxuserid, hxuserpwd, avatarurl, uuid, issystemuser);
		}
		// The panel opens even when no row was read, leaving the previous user selected.
		setIsShowPayLayout(true);
		
	}
	
	@Override
	protected void onDestroy() {
		try{
			// Failures while closing are only logged, so super.onDestroy always runs.
			AppUtils.cancelTasks(true, loadUserListTask);
			if(cursor!=null)cursor.close();
			if(database!=null)database.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}	
	
	
	private AsyncTask<String, Integer, String> uploadAddressTask;
	public void uplocation() {
		// A new upload starts only when none is running; a pending or finished task is replaced.
		if ((null != uploadAddressTask)&&(uploadAddressTask.getStatus() == AsyncTask.Status.RUNNING)) {
		} else {
			uploadAddressTask = new UploadAddressTask(this);
			uploadAddressTask.execute("");
		}
	}
	private String getLocationAddress(String x,String y) {
		// Coordinates go to millionths of a degree and back, e.g. 39.9 becomes 39900000, then 39.9
		// again.
		GeoPoint gp = new GeoPoint(Double.valueOf(x) * 1000000, Double.valueOf(y) * 1000000);
		String mAddress = "";
		Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
		try {
			List<Address> addresses = geocoder.getFromLocation(gp.getLatitudeE6() / 1E06, gp.getLongitudeE6() / 1E06, 1);
			// An empty result throws here and is caught, giving "".
			Address address = addresses.get(0);
			if (address.getMaxAddressLineIndex() >= 2)
				mAddress = address.getAddressLine(1)
						+ address.getAddressLine(2);
			else
				mAddress = address.getAddressLine(1);
			if (!TextUtils.isEmpty(mAddress) && address != null) {
				AppPrefs.putString(this, "baidu_location_x", x);
				AppPrefs.putString(this, "baidu_location_y",y);
				if (!TextUtils.isEmpty(address.getAddressLine(0))) {
					AppPrefs.putString(this,"baidu_location_addr",address.getAddressLine(0));
					AppPrefs.putString(this,"baidu_location_Districtaddr",address.getAddressLine(0));
				}
				if (!TextUtils.isEmpty(address.getLocality()))
					AppPrefs.putString(this,"baidu_location_cityaddr",address.getLocality());
				if (!TextUtils.isEmpty(address.getThoroughfare()))
					AppPrefs.putString(this,"baidu_location_streetaddr",address.getThoroughfare());
			}
		} catch (Exception e) {
			mAddress = "";
			e.printStackTrace();
		}
		return mAddress;
	}
	
	private static boolean isLocationRigtht(String string) {
		boolean isRight = true;
		// Rejects null, empty, and the text Double.MIN_VALUE prints as, which is treated as unset.
		if (null == string || "".equals(string)
				|| "4.9E-324".equals(string)) {
			isRight = false;
		}
		return isRight;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matched on resultCode 0, the same value as Activity.RESULT_CANCELED; requestCode is
		// ignored.
		switch (resultCode) {
		case 0:
			if (null != data && !"".equals(data)) {
				// The first field takes latitude and the second longitude.
				String address_x = String.valueOf(data.getExtras().getDouble(
						"currLat"));
				String address_y = String.valueOf(data.getExtras().getDouble(
						"currLon"));
				xpos.setText(address_x);
				ypos.setText(address_y);
				ToastUtils.show(String.valueOf(data.getExtras().getString(
						"currLoc")));
			}
			break;
		}
	}
}
