// Stand-in for the Baidu map SDK: the map model behind a MapView (status, overlays, listeners); draws nothing.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapDrawFrameCallback {
		void onMapDrawFrame(GL10 gl, MapStatus status);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);
		void onMapStatusChange(MapStatus status);
		void onMapStatusChangeFinish(MapStatus status);
	}

	final MapView view;
	LatLng center = new LatLng(39.915, 116.404);
	float zoom = 12, maxZoom = 21, minZoom = 3;
	private int mapType = MAP_TYPE_NORMAL;
	private MyLocationData myLocation;
	private boolean myLocationEnabled;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapDrawFrameCallback drawFrameCallback;
	private OnMapStatusChangeListener statusChangeListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	BaiduMap(MapView view) { this.view = view; }

	public void setMapType(int type) { mapType = type; }
	public int getMapType() { return mapType; }
	public void setMyLocationData(MyLocationData data) { myLocation = data; }
	public MyLocationData getLocationData() { return myLocation; }
	public void setMyLocationEnabled(boolean v) { myLocationEnabled = v; }
	public boolean isMyLocationEnabled() { return myLocationEnabled; }

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
		zoom = Math.max(min, Math.min(max, zoom));
	}

	public MapStatus getMapStatus() { return new MapStatus(center, zoom); }

	public void setMapStatus(MapStatusUpdate u) {
		if (u == null) return;
		if (u.target != null) center = u.target;
		if (!Float.isNaN(u.zoom)) zoom = Math.max(minZoom, Math.min(maxZoom, u.zoom));
		view.requestLayout();
		handler.post(new Runnable() {
			public void run() {
				MapStatus s = getMapStatus();
				OnMapStatusChangeListener l = statusChangeListener;
				if (l != null) {
					l.onMapStatusChangeStart(s);
					l.onMapStatusChange(s);
					l.onMapStatusChangeFinish(s);
				}
			}
		});
	}

	public void animateMapStatus(MapStatusUpdate u) { setMapStatus(u); }

	public Projection getProjection() { return new Projection(this); }

	public Overlay addOverlay(MarkerOptions options) {
		Marker m = options.build();
		m.map = this;
		overlays.add(m);
		return m;
	}

	void removeOverlay(Overlay o) { overlays.remove(o); }

	public void clear() {
		for (Overlay o : overlays) o.map = null;
		overlays.clear();
	}

	public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
	public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
	public void setOnMapDrawFrameCallback(OnMapDrawFrameCallback l) { drawFrameCallback = l; }
	public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { statusChangeListener = l; }

	/** Passes a tap to the listeners as the map would: a marker first, else the map. */
	public void performClick(LatLng at, Marker marker) {
		if (marker != null && markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
		if (mapClickListener != null) mapClickListener.onMapClick(at);
	}

	List<Overlay> getOverlays() { return overlays; }
}
