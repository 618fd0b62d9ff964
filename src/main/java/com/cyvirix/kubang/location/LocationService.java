/*
 * Wraps a location client that has GPS and address lookup enabled and a scan span of 1000, and
 * routes its fixes through a LocationReceiver. That receiver shares requestCount, maxRequests,
 * locationDone and uploadEnabled with this class. requestLocation starts or re-triggers the
 * client. getValues does the same, then polls locationDone off the main thread and falls back to
 * stored or fixed coordinates. startUpload runs at most one LocationUploadTask at a time. The
 * constructor registers with EventBus, and stop() unregisters and drops the client.
 */
package com.cyvirix.kubang.location;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyvirix.kubang.callback.StringArrayProvider;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.LogUtils;
import com.yunying.event.RefreshEvent;
import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

//定位服务
public class LocationService implements StringArrayProvider {
	
	Context context;
	
	/**
	 * Set by the receiver once a valid fix is saved. It is atomic because getValues polls it from
	 * a background thread while the callbacks set it.
	 */
	AtomicBoolean locationDone;
	
	/**
	 * Counts the callbacks since the last request. At maxRequests the receiver gives up and the
	 * getValues loop stops early.
	 */
	int requestCount = 0;
	
	int maxRequests = 5;
	
	/**
	 * If initClient throws before the client is assigned, locationClient stays null, and
	 * requestLocation and stopLocating then do nothing.
	 */
	public LocationService(Context context) {
		this.context = context;
		locationDone = new AtomicBoolean(false);
		
		try {
			initClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Field initializers run before the constructor body, so initClient already sees 1000 here
	 * despite the declaration order.
	 */
	private int scanInterval = 1000;
	
	/**
	 * Only startUpload reads this flag; it does not affect locating itself.
	 */
	private boolean autoLocate = true;
	
	public void setAutoLocate(boolean enabled) {
		this.autoLocate = enabled;
	}
	
	/**
	 * EventBus calls this on the main thread for each RefreshEvent it posts, turning uploads back
	 * on.
	 */
	public void onEventMainThread(RefreshEvent event) {
		setUploadEnabled(true);
	}
	
	boolean uploadEnabled = true;
	
	public void setUploadEnabled(boolean enabled) {
		this.uploadEnabled = enabled;
	}
	
	private LocationClient locationClient;
	private LocationReceiver listener;
	
	private void initClient(){
		locationClient = new LocationClient(context);
		
		listener = new LocationReceiver(this, context);
		locationClient.registerLocationListener(listener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 是否打开gps进行定位
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setScanSpan(scanInterval);
		option.setProdName("开桌");// 产品线名称
		option.setIsNeedAddress(true);// 需要地址信息
		locationClient.setLocOption(option);
	}
	
	 /**
	  * After this, locationClient is null, so requestLocation and stopLocating become no-ops.
	  * EventBus registration ends here.
	  */
	 public void stop(){
		 EventBus.getDefault().unregister(this);
		 if (locationClient != null && listener != null) {
			 locationClient.unRegisterLocationListener(listener);
			 locationClient.stop();
			 locationClient = null;
		 }
	 }
	 
	 /**
	  * Stops the client but keeps it, so a later requestLocation can start it again. The receiver
	  * calls this after success or after maxRequests failures.
	  */
	 final void stopLocating() {
		try {
			if (locationClient != null && locationClient.isStarted()) {
				locationClient.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }

	 /**
	  * Resets the attempt counter. A client that is already running is asked for an immediate fix;
	  * otherwise start() begins periodic scanning.
	  */
	 public void requestLocation() {
		requestCount = 0;	
		try {
			if (locationClient != null) {
				if (locationClient.isStarted()) {
					locationClient.requestLocation();
				} else {
					locationClient.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }

	/**
	 * Rejects null, the empty string and the one fixed literal below.
	 */
	static boolean isValidCoordinate(String coordinate) {
		 return (coordinate != null && !"".equals(coordinate) && !"4.9E-324".equals(coordinate));
	}
	
	/**
	 * Blocking lookup that throws on the main thread when timeout is positive. A timeout below 300
	 * gives zero polling rounds, so it returns the stored values at once.
	 */
	public String[] getValues(int timeout) {
		
		if (Looper.myLooper() == Looper.getMainLooper() && timeout > 0) {
			throw new RuntimeException("不能在主线程中使用 requestLocationSync");
		}
		
		String[] values = new String[2];
		
		try {
			locationDone.set(false);
			requestCount = 0;
			requestLocation();
			
			// Polls every 300 ms; for example, a timeout of 3000 gives 10 rounds, about 3 seconds,
			// unless requestCount reaches maxRequests first.
			int times = timeout / 300;
			
			for (int i = 0; i < times && requestCount < maxRequests; i++) {
				// The flag is checked before each sleep. A fix that arrives during the last sleep
				// is not seen here, but the reads below still return its stored coordinates.
				if (locationDone.get()) {
					String baiduLocationX = AppPrefs.getLocationX();
					String baiduLocationY = AppPrefs.getLocationY();
					
					values[0] = baiduLocationX;
					values[1] = baiduLocationY ;
					return values;
				}
				Thread.sleep(300);
				
				LogUtils.log("test.chen", "requestLocationSync times =="+requestCount);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached on timeout, after maxRequests, or after an exception (including an interrupted
		// sleep). These may be coordinates stored by an earlier lookup.
		String baiduLocationX = AppPrefs.getLocationX();
		String baiduLocationY = AppPrefs.getLocationY();
		
		// 无有效定位时使用默认坐标
		if (!isValidCoordinate(baiduLocationX)) {
			// Only the longitude is tested, but both values are replaced together.
			baiduLocationX = "116.424192";
			baiduLocationY = "39.89477";
		}
		
		values[0] = baiduLocationX;
		values[1] = baiduLocationY;

		return values;
		
	}
	
	/**
	 * Action com.cyvirix.kubang.location, carrying a boolean extra named isSuccess.
	 */
	static void sendLocationBroadcast(Context context, boolean isSuccess) {
		Intent intent = new Intent("com.cyvirix.kubang.location");
		intent.putExtra("isSuccess", isSuccess);
		context.sendBroadcast(intent);
	}

	/**
	 * A new task is created unless the last one is still RUNNING, because an AsyncTask instance
	 * can be executed only once.
	 */
	private AsyncTask<String, Integer, String> uploadTask;
	
	/**
	 * Uploads only when auto-locate is on and AppPrefs reports a logged-in user.
	 */
	final void startUpload() {
		if (autoLocate) {
			if (AppPrefs.isLoggedIn()) {
				if (uploadTask == null || uploadTask.getStatus() != AsyncTask.Status.RUNNING) {
					uploadTask = new LocationUploadTask(this);
					uploadTask.execute("");
				}
			}
		}
	}

}
