/*
 * Detects a shake from accelerometer readings. On a shake it vibrates the device for 500 ms
 * through VibratorUtils and posts an empty ShakeEvent on the default EventBus for subscribers.
 */
package com.cyvirix.kubang.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.cyvirix.kubang.bean.extra.ShakeEvent;
import com.cyvirix.kubang.utils.VibratorUtils;

import de.greenrobot.event.EventBus;

/**
 * 摇一摇
 * 
 */
class ShakeListener implements SensorEventListener {
	final BaseJSWebView webView;
	ShakeListener(BaseJSWebView baseJSWebView) {
		this.webView = baseJSWebView;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();  
		float[] values = event.values;  
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {  
			  
		    // A shake is any single axis beyond 15 m/s² in either direction. Gravity alone is
		    // about 9.8, so a resting device never fires, while each qualifying reading fires
		    // again.
		    if ((Math.abs(values[0]) > 15 || Math.abs(values[1]) > 15 || Math  
		            .abs(values[2]) > 15)) {  
		      
		        VibratorUtils.vibrate2(webView.getContext(), 500);
			
				ShakeEvent emptyBean = new ShakeEvent();
				EventBus.getDefault().post(emptyBean);
		         
		  
		    }  
		      
		}  
		
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
