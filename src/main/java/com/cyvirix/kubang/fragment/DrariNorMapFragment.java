/*
 * Shows a map of bonus and shop markers around the device's location and lets the user act on a
 * selected marker. onCreateView builds the MapView and top bar, loads the marker icons, sets up
 * the map and location client, and starts the shop-list loader. Location fixes arrive in
 * onReceiveLocation. addMarkers adds one overlay per id, using overlayCache to skip ids already
 * drawn. A marker tap selects it, swaps its icon and opens a popup whose buttons onClick turns
 * into background tasks. Static accessors that take a fragment instance read and write its private
 * fields and call its private methods from outside the class.
 */
package com.cyvirix.kubang.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.MainActivity;
import com.cyvirix.kubang.activity.MySubsidyActivity;
import com.cyvirix.kubang.graphics.RectD;
import com.cyvirix.kubang.views.PowerProgressBar;
import com.cyvirix.kubang.views.DrariNorPopupView;
import com.cyvirix.kubang.views.RobSuccessScreenAniView;
import com.cyvirix.kubang.views.ShopMapPopupView;
import com.cyvirix.kubang.views.TopbarView;

import java.io.Serializable;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

import unnamed.BonusItem;
import com.cyvirix.kubang.api.TableInfo;
import unnamed.RobAllowanceState;
import unnamed.EventTracker;
import unnamed.NoAllowanceDialog;
import unnamed.AllowanceAmountDialog;
import unnamed.RobAllowanceHelper;
import unnamed.MapClickListener;
import unnamed.MapStatusChangeListener;
import unnamed.LocationListener;
import unnamed.ShopListLoader;
import unnamed.MapBoundsLoader;
import unnamed.BonusRobTask;
import unnamed.RobAllowanceTask;
import unnamed.PopupInfoLoader;
import unnamed.DialogCallback;
import unnamed.AppConfig;
import unnamed.ImagePathUtil;
import unnamed.NetworkUtil;
import unnamed.ImageCache;
import unnamed.OverlayCache;
import unnamed.RobDataManager;
import unnamed.ActivityHelper;
import unnamed.PageStatisticsUtil;
import unnamed.LoadingDialog;
import unnamed.TextCallback;

public class DrariNorMapFragment extends AbstractFragment implements
		DialogInterface.OnDismissListener, View.OnClickListener,
		BaiduMap.OnMapDrawFrameCallback, BaiduMap.OnMarkerClickListener,
		TextCallback {

	/**
	 * Built in code in initViews rather than taken from the layout, and inserted at child index 0
	 * so the buttons declared in the layout draw above it.
	 */
	private MapView mapView;
	private TopbarView topbar;
	private TextView rightText, leftText;
	private PowerProgressBar progressBar;

	/**
	 * A value of 0 means no position yet. The string constructor stores -1 when parsing fails.
	 * initMap and onReceiveLocation treat only values above 0 as a known position.
	 */
	private double latitude = 0, longitude = 0;
	private LocationClient locationClient;

	private ImageView locateButton, refreshButton;
	private TextView amountText;

	private DrariNorPopupView bonusPopup;
	private ShopMapPopupView shopPopup;

	private BaiduMap baiduMap;
	private float zoom = 18;

	/**
	 * Set by the locate button so the next fix moves the camera even when a position is already
	 * known. It also keeps the "locating" toast from repeating while a request is pending.
	 */
	private boolean locating = false;

	/**
	 * Passed to AllowanceAmountDialog when it is shown. It starts at 10 and can be replaced
	 * through setAmountLimit.
	 */
	private int amountLimit = 10;
	/**
	 * remainingCount starts at 0, so until setRemainingCount raises it, the shop button opens
	 * NoAllowanceDialog instead of starting a rob.
	 */
	private int remainingCount, robCount = 0;

	private RobSuccessScreenAniView successAnim;

	/**
	 * When dataManager.a(id, value) returns less than 1, a marker is drawn with the selected icon
	 * even if it is not the selected marker.
	 */
	private BitmapDescriptor bonusDefaultIcon, bonusSelectedIcon,
			providerDefaultIcon, providerSelectedIcon;

	/**
	 * Each starter cancels or checks its own handle here before starting a new task, so at most
	 * one task of each kind is meant to be in flight.
	 */
	private AsyncTask<String, Integer, Object[]> shopLoadTask;
	private AsyncTask<String, Integer, JSONObject> robTask, bonusRobTask,
			popupInfoTask;
	private AsyncTask<RectD, Object, Object> boundsTask;

	/**
	 * Keyed by bonus id or shop id. It stops addMarkers from adding a second overlay for an id,
	 * and it is cleared on refresh so every marker can be redrawn after baiduMap.clear().
	 */
	private OverlayCache overlayCache;

	private Marker selectedMarker;
	private RobAllowanceHelper helper;

	private RobAllowanceState state;

	/**
	 * Captured from the MapView's edges on the first currentBounds call and reused afterwards,
	 * unless setTopLeft or setBottomRight replace them.
	 */
	private Point topLeft, bottomRight;

	private RobDataManager dataManager;
	private LatLng selectedLatLng;
	/**
	 * Bundle key under which each marker stores its BonusItem or TableInfo. onMarkerClick,
	 * resetSelectedIcon and onClick read it back under this key.
	 */
	private final String extraDataKey = "overlay_extradata";

	public DrariNorMapFragment() {
	}

	/**
	 * A null or non-numeric argument throws inside the try. Both coordinates are then -1, even if
	 * the latitude had parsed, so initMap falls back to zoom 17 with no position.
	 */
	public DrariNorMapFragment(String lat, String lng) {
		try {
			this.latitude = Double.valueOf(lat);
			this.longitude = Double.valueOf(lng);
		} catch (Exception e) {
			this.latitude = -1;
			this.longitude = -1;
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Must be set before any marker is drawn or restored, because addMarkers and
		// resetSelectedIcon query it for every item.
		dataManager = RobDataManager.a();

		View v = View.inflate(getActivity(), R.layout.robmapfragment, null);
		initViews(v);
		loadShopList();
		EventTracker.a(getActivity(), 244);
		return v;
	}

	/**
	 * Only a task in RUNNING state is cancelled. A task still PENDING is left alone and a second
	 * one is started beside it.
	 */
	private void loadInfo(String imgUrl, String text) {
		if (this.popupInfoTask != null
				&& this.popupInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
			this.popupInfoTask.cancel(true);
		}
		this.popupInfoTask = new PopupInfoLoader(this, imgUrl, text);
		this.popupInfoTask.execute("");
	}

	/**
	 * Changes only the map centre. The current zoom is kept, within the 16.3 to 18 range set in
	 * initMap.
	 */
	private void moveCamera(double latitude2, double longitude2) {

		MapStatusUpdate update = MapStatusUpdateFactory
				.newLatLng(new LatLng(latitude2, longitude2));
		baiduMap.animateMapStatus(update);
	}

	/**
	 * The null check covers the case where initViews threw before the progress bar was looked up.
	 */
	private void setProgress(int d, int e) {
		if (this.progressBar != null) {
			this.progressBar.b(d);
			this.progressBar.a(e);
		}
	}

	/**
	 * Any exception is reported and swallowed, and every later step is skipped. For example, if
	 * the host is not a MainActivity, the cast throws, so initMap and startLocation never run and
	 * baiduMap stays null.
	 */
	private void initViews(View view) {
		try {
			BaiduMapOptions mapOptions = new BaiduMapOptions();

			mapOptions.overlookingGesturesEnabled(false);
			mapOptions.rotateGesturesEnabled(false);
			mapOptions.zoomControlsEnabled(false);

			mapView = new MapView(getActivity(), mapOptions);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Placing the map below the top bar keeps the bar from covering the top of the map.
			params.addRule(RelativeLayout.BELOW, R.id.top_bar);
			((ViewGroup) view).addView(mapView, 0, params);

			locateButton = (ImageView) view.findViewById(R.id.imageView1);
			locateButton.setOnClickListener(this);

			refreshButton = (ImageView) view.findViewById(R.id.imageView2);
			refreshButton.setOnClickListener(this);

			ImageView playSound = (ImageView) view.findViewById(R.id.imageView3);
			playSound.setOnClickListener(this);
			// The button's selected state mirrors the stored audio preference, which defaults to
			// true. The imageView3 case in onClick toggles both together.
			playSound.setSelected(isAudioEnabled());

			this.topbar = (TopbarView) view.findViewById(R.id.top_bar);
			this.rightText = (TextView) view.findViewById(R.id.btn_right1);
			this.leftText = (TextView) view.findViewById(R.id.btn_left1);
			rightText.setOnClickListener(this);
			leftText.setOnClickListener(this);
			this.topbar.a("抢饭补", null);
			this.topbar.b().setTextColor(Color.WHITE);
			this.topbar.b().setTextSize(16);
			this.topbar.setBackgroundColor(getResources().getColor(
					R.color.topbar));

			this.topbar.a(getResources().getDrawable(
					R.drawable.navigation_back_icon), this);
			this.topbar.a().setBackgroundResource(R.drawable.funny_btn_back);

			this.topbar.a(0, this);

			this.progressBar = (PowerProgressBar) view
					.findViewById(R.id.prb_progress);
			amountText = (TextView) view.findViewById(R.id.amount);
			this.successAnim = (RobSuccessScreenAniView) view
					.findViewById(R.id.surface_screen);

			loadBonusIcons();
			((MainActivity) getActivity()).setNavigationEnable(false);
			initMap();
			startLocation();

		} catch (Exception e) {
			ActivityHelper.a(getActivity(), e);
			e.printStackTrace();
		}
	}

	/**
	 * Zoom is clamped to 16.3 to 18. With a known position the map centres on it at zoom 18 and
	 * shows the location dot. Otherwise only the zoom is set to 17 and the SDK's default centre is
	 * used.
	 */
	private void initMap() {
		this.overlayCache = new OverlayCache();
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		baiduMap.setMaxAndMinZoomLevel(18, 16.3f);

		if (latitude > 0) {
			MyLocationData locData = new MyLocationData.Builder()
					.direction(100).latitude(latitude).longitude(longitude)
					.build();
			baiduMap.setMyLocationData(locData);
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(
					new LatLng(latitude, longitude), 18);
			baiduMap.setMapStatus(update);
		} else {
			MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(17);
			baiduMap.setMapStatus(update);
		}

		baiduMap.setMyLocationEnabled(true);
		baiduMap.setOnMapDrawFrameCallback(this);
		baiduMap.setOnMapClickListener(new MapClickListener(this));
		baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
		baiduMap.setOnMarkerClickListener(this);
	}

	/**
	 * Any previous client is stopped first, so repeated calls never leave two clients delivering
	 * fixes. The new client uses GPS, bd09ll coordinates and a 30000 ms (30 s) scan interval, so
	 * onReceiveLocation keeps firing while the client runs.
	 */
	private void startLocation() {
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(getActivity());
		locationClient.registerLocationListener(new LocationListener(this));
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setIsNeedAddress(false);
		option.setCoorType("bd09ll");
		option.setScanSpan(30000);
		locationClient.setLocOption(option);
		locationClient.start();
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.requestLocation();
		}
	}

	/**
	 * Tries the icon files first. An exception on one path leaves it and every later path null.
	 * Each icon still null afterwards, whether the lookup threw or the factory returned null,
	 * falls back to a bundled drawable, so all four are non-null when the method returns.
	 */
	private void loadBonusIcons() {

		try {

			bonusDefaultIcon = BitmapDescriptorFactory
					.fromPath(ImagePathUtil.b(ImagePathUtil
							.d("bonusDefault.png")));

			bonusSelectedIcon = BitmapDescriptorFactory
					.fromPath(ImagePathUtil.b(ImagePathUtil
							.d("bonusSelected.png")));

			providerDefaultIcon = BitmapDescriptorFactory
					.fromPath(ImagePathUtil.b(ImagePathUtil
							.d("providerDefault.png")));

			providerSelectedIcon = BitmapDescriptorFactory
					.fromPath(ImagePathUtil.b(ImagePathUtil
							.d("providerSelected.png")));

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bonusDefaultIcon == null) {
			bonusDefaultIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.t0);
		}
		if (bonusSelectedIcon == null) {
			bonusSelectedIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.t01);
		}
		if (providerDefaultIcon == null) {
			providerDefaultIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.t1);
		}
		if (providerSelectedIcon == null) {
			providerSelectedIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.t11);
		}

	}

	/**
	 * Cancels a running loader before starting a fresh ShopListLoader. It is called at view
	 * creation and again by the refresh button.
	 */
	private void loadShopList() {
		if (shopLoadTask != null
				&& shopLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
			shopLoadTask.cancel(true);
		}
		shopLoadTask = new ShopListLoader(this);
		shopLoadTask.execute("");
	}

	/**
	 * Fixes that are null or whose latitude equals Double.MIN_VALUE are ignored. The new position
	 * is stored as strings under baidu_location_x (longitude) and baidu_location_y (latitude) and
	 * shown as the location dot.
	 */
	public void onReceiveLocation(BDLocation location) {

		if (location != null && location.getLatitude() != Double.MIN_VALUE) {
			try {

				// This is true when a positive latitude was already known, so the camera moves
				// only on the first fix or on a user request. Example: built with invalid strings,
				// latitude is -1, so the first fix recentres the map; later 30 s fixes only move
				// the dot unless the locate button set locating.
				boolean firstLocating = latitude > 0;
				latitude = location.getLatitude();
				longitude = location.getLongitude();

				AppConfig.a(getActivity(), "baidu_location_x",
						longitude + "");
				AppConfig.a(getActivity(), "baidu_location_y", latitude
						+ "");

				MyLocationData locData = new MyLocationData.Builder()
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				baiduMap.setMyLocationData(locData);

				if (firstLocating == false || locating) {
					moveCamera(latitude, longitude);
					locating = false;
				}

				if (locateButton != null) {
					locateButton.setEnabled(true);
				}
			} catch (Exception e) {
				ActivityHelper.a(getActivity(), e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restores the icon of the previously selected marker from its stored data. A bonus keeps the
	 * selected icon when its j flag is set or dataManager.a returns less than 1. A shop keeps it
	 * only in the latter case.
	 */
	private void resetSelectedIcon() {
		if (selectedMarker != null) {
			Serializable data = selectedMarker.getExtraInfo().getSerializable(
					extraDataKey);

			if (data instanceof BonusItem) {
				BonusItem item = (BonusItem) data;
				if (item != null
						&& (item.j || dataManager.a(item.a, item.k) < 1)) {
					selectedMarker.setIcon(bonusSelectedIcon);
				} else {
					selectedMarker.setIcon(bonusDefaultIcon);
				}

			} else if (data instanceof TableInfo) {
				TableInfo tableInfo = (TableInfo) data;
				if (dataManager.a(tableInfo.o, tableInfo.B) < 1) {
					selectedMarker.setIcon(providerSelectedIcon);
				} else {
					selectedMarker.setIcon(providerDefaultIcon);
				}
			}
		}
	}

	/**
	 * Converts the cached screen corners to map coordinates. The RectD is built as (left
	 * longitude, top latitude, right longitude, bottom latitude).
	 */
	private RectD currentBounds() {

		if (topLeft == null) {
			topLeft = new Point(mapView.getLeft(), mapView.getTop());
		}

		if (bottomRight == null) {
			bottomRight = new Point(mapView.getRight(), mapView.getBottom());
		}
		LatLng b = baiduMap.getProjection().fromScreenLocation(bottomRight);
		LatLng a = baiduMap.getProjection().fromScreenLocation(topLeft);

		return new RectD(a.longitude, a.latitude, b.longitude, b.latitude);
	}

	/**
	 * Cancels a running bounds load, then passes the bounds to MapBoundsLoader together with the
	 * centre given by the caller.
	 */
	private void loadShops(RectD bounds, final LatLng center) {
		if (boundsTask != null
				&& boundsTask.getStatus() == AsyncTask.Status.RUNNING) {
			boundsTask.cancel(true);
		}
		boundsTask = new MapBoundsLoader(this, center);
		boundsTask.execute(bounds);
	}

	/**
	 * The amount is in hundredths. For example, 1250 becomes 12.5 and 1200 becomes 12.0 after the
	 * prefix, because Java prints a double with at least one decimal digit.
	 */
	private String formatBonus(int bonus) {
		return "饭补￥" + bonus / 100.0;
	}

	/**
	 * If both lists are null, nothing happens and the bounds are not passed to the cache either.
	 * Each item has its own try, so a single bad entry, such as a shop coordinate that is not a
	 * number, skips only that marker.
	 */
	private void addMarkers(ArrayList<BonusItem> items,
			ArrayList<TableInfo> shops, RectD bounds) {
		if (items != null || shops != null) {
			if (items != null) {
				for (BonusItem item : items) {
					try {
						if (!overlayCache.a(item.a)) {
							LatLng latLng = new LatLng(item.b, item.c);
							MarkerOptions option;
							// A count above 0 gets the default icon, and anything else gets the
							// selected one; resetSelectedIcon applies the same rule.
							if (this.dataManager.a(item.a, item.k) > 0) {
								option = new MarkerOptions().position(latLng)
										.icon(bonusDefaultIcon).zIndex(-20);

							} else {
								option = new MarkerOptions().position(latLng)
										.icon(bonusSelectedIcon).zIndex(-20);
							}

							Bundle bundle = new Bundle(1);
							bundle.putSerializable(extraDataKey, item);
							option.extraInfo(bundle);

							Overlay overlay = baiduMap.addOverlay(option);
							overlayCache.a(item.a, overlay);
						}
					} catch (Exception e) {
						ActivityHelper.a(getActivity(), e);
						e.printStackTrace();
					}
				}
			}

			if (shops != null) {
				for (TableInfo shop : shops) {
					try {

						if (!overlayCache.a(shop.o)) {
							// Shop positions come from the strings returned by h() and g(), so a
							// non-numeric value throws NumberFormatException and that shop gets no
							// marker.
							LatLng latLng = new LatLng(Double.valueOf(shop
									.h()), Double.valueOf(shop.g()));
							MarkerOptions option;
							if (this.dataManager.a(shop.o, shop.B) > 0) {
								option = new MarkerOptions().position(latLng)
										.icon(providerDefaultIcon).zIndex(-20);
							} else {
								option = new MarkerOptions().position(latLng)
										.icon(providerSelectedIcon).zIndex(-20);
							}

							Bundle bundle = new Bundle(1);
							bundle.putSerializable(extraDataKey, shop);
							option.extraInfo(bundle);

							Overlay overlay = baiduMap.addOverlay(option);
							overlayCache.a(shop.o, overlay);

						}
					} catch (Exception e) {
						ActivityHelper.a(getActivity(), e);
						e.printStackTrace();
					}
				}
			}

			if (bounds != null) {
				this.overlayCache.a(bounds);
			}
		}

	}

	/**
	 * The whole dispatch sits in one try. A popup button tapped while selectedMarker is null, for
	 * example after onStop cleared it, throws a NullPointerException that is reported and
	 * swallowed.
	 */
	@Override
	public void onClick(View v) {

		try {

			switch (v.getId()) {
			case R.id.btn_right:
				AllowanceAmountDialog dialog = new AllowanceAmountDialog(
						getActivity(), R.style.loadingStyle);
				dialog.a(amountLimit);
				dialog.show();
				break;

			case R.id.btn_right1:
				((MainActivity) getActivity()).setNearShopListMode();
				break;
			case R.id.btn_left1:
				if (ensureLoggedIn(false)) {
					Intent intent = new Intent(getActivity(),
							MySubsidyActivity.class);
					getActivity().startActivity(intent);
				}
				break;
			// Only the first tap while a request is pending shows the toast. Every tap still sets
			// locating, so the next fix recentres the camera.
			case R.id.imageView1:

				if (this.locationClient != null) {
					if (!locating) {
						Toast.makeText(getActivity(), "重新定位中。。。", 300)
								.show();
					}
					locating = true;
					locationClient.requestLocation();
				}
				break;
			// The button is disabled here and nothing in this method enables it again. Clearing
			// the map removes every overlay, and the cache is emptied so that reloaded items are
			// redrawn instead of skipped as already present.
			case R.id.imageView2:

				v.setEnabled(false);

				if (this.baiduMap != null) {
					baiduMap.clear();
					removePopups();
				}

				if (overlayCache != null) {
					overlayCache.a();
				}

				moveCamera(latitude, longitude);
				loadShopList();
				break;
			case R.id.imageView3:
				boolean oldState = v.isSelected();
				AppConfig.a(getActivity(), "drarinor_audio", !oldState);
				v.setSelected(!oldState);
				break;

			// The four bonus cases differ only in the toast text and in the praise flag passed to
			// robBonus. Each one requires dataManager.a(id, 1) to be below 1 before starting a
			// task.
			case R.id.btn_robbonus:
				BonusItem bonusItem = (BonusItem) selectedMarker.getExtraInfo()
						.getSerializable(extraDataKey);
				if (RobDataManager.a().a(bonusItem.a, 1) < 1) {
					robBonus(bonusItem, false);
				} else {
					Toast.makeText(getActivity(), "先抢饭补才能砸鸡蛋哟~", 0).show();
				}
				break;
			case R.id.poplayout1:
				bonusItem = (BonusItem) selectedMarker.getExtraInfo()
						.getSerializable(extraDataKey);
				if (RobDataManager.a().a(bonusItem.a, 1) < 1) {
					robBonus(bonusItem, false);
				} else {
					Toast.makeText(getActivity(), "先抢饭补才能砸鸡蛋哟~", 0).show();
				}
				break;

			case R.id.btn_praisebonus:
				bonusItem = (BonusItem) selectedMarker.getExtraInfo()
						.getSerializable(extraDataKey);
				if (RobDataManager.a().a(bonusItem.a, 1) < 1) {
					robBonus(bonusItem, true);
				} else {
					Toast.makeText(getActivity(), "先抢饭补才能赞哟~", 0).show();
				}

				break;
			case R.id.btn_praisebonus1:
				bonusItem = (BonusItem) selectedMarker.getExtraInfo()
						.getSerializable(extraDataKey);
				if (RobDataManager.a().a(bonusItem.a, 1) < 1) {
					robBonus(bonusItem, true);
				} else {
					Toast.makeText(getActivity(), "先抢饭补才能赞哟~", 0).show();
				}
				break;

			// Checks run in order: network first, then remainingCount, then the selected marker's
			// TableInfo. Only a shop passing all three reaches drariNor.
			case R.id.btn_robshop:

				if (NetworkUtil.a(getActivity())) {
					if (this.remainingCount < 1) {
						new NoAllowanceDialog(getActivity(),
								R.style.loadingStyle).show();
					} else {
						TableInfo shopInfo = (TableInfo) selectedMarker.getExtraInfo()
								.getSerializable(extraDataKey);
						if (shopInfo != null) {
							drariNor(shopInfo.o, shopInfo.B);
						}
					}
				} else {
					Toast.makeText(getActivity(),
							getString(R.string.no_network),
							500).show();
				}
				break;

			case R.id.btn_back:
				getActivity().onBackPressed();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			ActivityHelper.a(getActivity(), e);

			e.printStackTrace();
		}
	}

	/**
	 * Returns true at once if AppConfig.g() reports a login. Otherwise it shows a LoadingDialog
	 * and returns false. With wait set, a DialogCallback bound to this fragment is attached to the
	 * dialog, which is what marker taps use.
	 */
	private boolean ensureLoggedIn(boolean wait) {
		if (AppConfig.g()) {
			return true;
		} else {
			LoadingDialog loadingDialog = new LoadingDialog(getActivity(),
					R.style.promptDialogStyle);
			if (wait) {
				loadingDialog.a(new DialogCallback(this));
			}
			try {
				loadingDialog.show();
			} catch (Exception e) {
				ActivityHelper.a(getActivity(), e);
				e.printStackTrace();
			}
			return false;
		}

	}

	/**
	 * The location client is stopped before the map is destroyed, so no further fix reaches
	 * onReceiveLocation, which writes to baiduMap. The four icons are recycled and nulled, so
	 * markers cannot be drawn after this point.
	 */
	@Override
	public void onDestroy() {

		try {
			if (this.locationClient != null) {
				this.locationClient.stop();
				this.locationClient = null;
			}

			if (this.mapView != null) {
				mapView.onDestroy();
			}
			this.selectedMarker = null;
			this.bonusPopup = null;
			this.shopPopup = null;

			if (this.bonusDefaultIcon != null) {
				this.bonusDefaultIcon.recycle();
				this.bonusDefaultIcon = null;
			}

			if (this.bonusSelectedIcon != null) {
				this.bonusSelectedIcon.recycle();
				this.bonusSelectedIcon = null;
			}

			if (this.providerDefaultIcon != null) {
				this.providerDefaultIcon.recycle();
				this.providerDefaultIcon = null;
			}

			if (this.providerSelectedIcon != null) {
				this.providerSelectedIcon.recycle();
				this.providerSelectedIcon = null;
			}
			if (this.successAnim != null) {
				this.successAnim.a();
			}

			dataManager.b();
			ImageCache.a().b();

		} catch (Exception e) {
			ActivityHelper.a(getActivity(), e);
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * When a dialog this fragment listens to is dismissed, a running shop load or shop rob is
	 * cancelled. Bounds, bonus and popup tasks keep running.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {

		if (shopLoadTask != null
				&& shopLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
			shopLoadTask.cancel(true);
		}

		if (robTask != null && robTask.getStatus() == AsyncTask.Status.RUNNING) {
			robTask.cancel(true);
		}

	}

	/**
	 * Show and hide transactions do not drive the normal lifecycle, so this forwards them. Hiding
	 * runs onPause and then onStop, which cancels tasks and drops the selection. Showing again
	 * runs only onResume.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			onPause();
			onStop();
		} else {
			onResume();
		}
	}

	/**
	 * Left empty. It is only the callback that initMap registers with setOnMapDrawFrameCallback.
	 */
	@Override
	public void onMapDrawFrame(GL10 gl, MapStatus status) {
	}

	private void removePopups() {
		mapView.removeView(bonusPopup);
		this.mapView.removeView(shopPopup);
	}

	/**
	 * Without a login no marker is selected, yet true is still returned, so the SDK's default
	 * marker handling never runs. The previous marker's icon is restored before selectedMarker is
	 * replaced.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		if (ensureLoggedIn(true)) {
			try {

				Serializable data = marker.getExtraInfo().getSerializable(
						extraDataKey);
				resetSelectedIcon();

				if (data instanceof BonusItem) {
					marker.setIcon(bonusSelectedIcon);
					selectedMarker = marker;
					BonusItem item = (BonusItem) data;
					moveCamera(item.b, item.c);
					removePopups();

					bonusPopup = (DrariNorPopupView) View.inflate(
							getActivity(), R.layout.robbonusview, null);
					bonusPopup.a(this);
					bonusPopup.a(item);
					LatLng ll = new LatLng(item.b, item.c);
					// The popup is anchored above the marker: the marker is projected to screen
					// space, moved up by robpopdrawheight pixels, then projected back. For
					// example, a marker at screen y 600 with an 80 px dimension anchors at y 520.
					// In mapMode the popup then moves with the map.
					Point p = baiduMap.getProjection().toScreenLocation(ll);
					p.y -= (int) getResources().getDimension(
							R.dimen.robpopdrawheight);

					ll = baiduMap.getProjection().fromScreenLocation(p);

					MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
					builder.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);
					builder.width(ViewGroup.LayoutParams.WRAP_CONTENT);
					builder.height(ViewGroup.LayoutParams.WRAP_CONTENT);
					builder.position(ll);
					mapView.addView(bonusPopup, builder.build());

				} else if (data instanceof TableInfo) {
					// Unlike a bonus marker, a shop marker does not recentre the camera. Its popup
					// position comes from fields w and v instead of h() and g().
					marker.setIcon(providerSelectedIcon);
					selectedMarker = marker;
					TableInfo item = (TableInfo) data;
					removePopups();

					shopPopup = (ShopMapPopupView) View.inflate(getActivity(),
							R.layout.robshoppopupview, null);
					shopPopup.a(this);
					shopPopup.a(item, true);

					LatLng ll = new LatLng(Double.valueOf(item.w),
							Double.valueOf(item.v));
					Point p = baiduMap.getProjection().toScreenLocation(ll);
					p.y -= (int) getResources().getDimension(
							R.dimen.robpopdrawheight);

					ll = baiduMap.getProjection().fromScreenLocation(p);

					MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
					builder.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);
					builder.width(ViewGroup.LayoutParams.WRAP_CONTENT);
					builder.height(ViewGroup.LayoutParams.WRAP_CONTENT);
					builder.position(ll);
					mapView.addView(shopPopup, builder.build());
				}

			} catch (Exception e) {
				ActivityHelper.a(getActivity(), e);
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * MapView needs the host's pause and resume forwarded to it. onResume records the page under
	 * the same key that onStop closes.
	 */
	@Override
	public void onPause() {
		try {
			if (this.mapView != null) {
				this.mapView.onPause();
			}
		} catch (Exception e) {
			ActivityHelper.a(getActivity(), e);
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		PageStatisticsUtil.a("page_roballowancemap");
		try {
			if (mapView != null) {
				this.mapView.onResume();
			}
		} catch (Exception e) {
			ActivityHelper.a(getActivity(), e);
			e.printStackTrace();
		}
		super.onResume();
	}

	/**
	 * The shop and rob tasks are cancelled whatever their status; cancelling a finished AsyncTask
	 * has no effect. The selected icon is restored before the popups are removed and the
	 * references cleared.
	 */
	@Override
	public void onStop() {
		if (this.shopLoadTask != null) {
			this.shopLoadTask.cancel(true);
		}
		if (this.robTask != null) {
			this.robTask.cancel(true);
		}
		if (this.popupInfoTask != null
				&& this.popupInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
			this.popupInfoTask.cancel(true);
		}
		PageStatisticsUtil.b("page_roballowancemap");

		try {
			resetSelectedIcon();
			if (this.mapView != null) {
				removePopups();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		this.selectedMarker = null;
		this.bonusPopup = null;
		this.shopPopup = null;

		super.onStop();
	}

	/**
	 * Unlike the other starters, this one ignores a new request while one is running instead of
	 * cancelling it, so a second tap while a shop rob is in flight sends nothing. The amount goes
	 * to the task as a decimal string.
	 */
	private void drariNor(String shopID, int money) {
		if (this.robTask != null
				&& this.robTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}

		PageStatisticsUtil.a(getActivity(), "rob_allowance");
		this.robTask = new RobAllowanceTask(this);
		robTask.execute(shopID, money + "");
	}

	private boolean isAudioEnabled() {
		return AppConfig.b(getActivity(), "drarinor_audio", true);
	}

	/**
	 * Implements TextCallback by starting a popup info load with the given image URL and text.
	 */
	@Override
	public void onInfoReady(String imgUrl, String desc) {
		loadInfo(imgUrl, desc);
	}

	/**
	 * Any running bonus task is cancelled first, so the latest tap wins. isPraise travels with the
	 * item to BonusRobTask.
	 */
	private void robBonus(BonusItem item, boolean isPraise) {
		if (this.bonusRobTask != null
				&& this.bonusRobTask.getStatus() == AsyncTask.Status.RUNNING) {
			this.bonusRobTask.cancel(true);
		}
		this.bonusRobTask = new BonusRobTask(this, item, isPraise);
		this.bonusRobTask.execute("");
	}

	/**
	 * From here to the end of the class, static methods take the fragment instance and reach its
	 * private fields and methods from outside the class.
	 */
	public static void refreshSelectedMarker(DrariNorMapFragment me) {
		me.resetSelectedIcon();
	}

	public static void updateProgress(DrariNorMapFragment me, int i, int j) {
		me.setProgress(i, j);
	}

	public static void loadShopsFor(DrariNorMapFragment me, RectD bounds,
			LatLng center) {
		me.loadShops(bounds, center);
	}

	public static void drawMarkersFor(DrariNorMapFragment me,
			ArrayList<BonusItem> items, ArrayList<TableInfo> shops, RectD bounds) {
		me.addMarkers(items, shops, bounds);
	}

	public static MapView getMapView(DrariNorMapFragment me) {
		return me.mapView;
	}

	public static Point getTopLeft(DrariNorMapFragment me) {
		return me.topLeft;
	}

	public static Point getBottomRight(DrariNorMapFragment me) {
		return me.bottomRight;
	}

	public static BaiduMap getBaiduMap(DrariNorMapFragment me) {
		return me.baiduMap;
	}

	public static float getZoom(DrariNorMapFragment me) {
		return me.zoom;
	}

	public static Marker getSelectedMarker(DrariNorMapFragment me) {
		return me.selectedMarker;
	}

	public static ShopMapPopupView getShopPopup(DrariNorMapFragment me) {
		return me.shopPopup;
	}

	public static double getLatitude(DrariNorMapFragment me) {
		return me.latitude;
	}

	public static double getLongitude(DrariNorMapFragment me) {
		return me.longitude;
	}

	public static AsyncTask getShopLoadTask(DrariNorMapFragment me) {
		return me.shopLoadTask;
	}

	public static RectD getCurrentBounds(DrariNorMapFragment me) {
		return me.currentBounds();
	}

	public static LatLng getSelectedLatLng(DrariNorMapFragment me) {
		return me.selectedLatLng;
	}

	public static String formatBonusFor(DrariNorMapFragment me, int bonus) {
		return me.formatBonus(bonus);
	}

	/**
	 * Each setter assigns the field and returns the stored value, so a caller can use the call as
	 * an expression.
	 */
	public static double setLatitude(DrariNorMapFragment me, double latitude) {
		me.latitude = latitude;
		return me.latitude;
	}

	public static double setLongitude(DrariNorMapFragment me,
			double longitude) {
		me.longitude = longitude;
		return me.longitude;
	}

	public static float setZoom(DrariNorMapFragment me, float zoom) {
		me.zoom = zoom;
		return me.zoom;
	}

	public static LocationClient getLocationClient(DrariNorMapFragment me) {
		return me.locationClient;
	}

	public static ImageView getRefreshButton(DrariNorMapFragment me) {
		return me.refreshButton;
	}

	public static int getAmountLimit(DrariNorMapFragment me) {
		return me.amountLimit;
	}

	public static int getRemainingCount(DrariNorMapFragment me) {
		return me.remainingCount;
	}

	public static int getRobCount(DrariNorMapFragment me) {
		return me.robCount;
	}

	public static TextView getAmountText(DrariNorMapFragment me) {
		return me.amountText;
	}

	public static DrariNorPopupView getBonusPopup(DrariNorMapFragment me) {
		return me.bonusPopup;
	}

	public static RobDataManager getDataManager(DrariNorMapFragment me) {
		return me.dataManager;
	}

	public static RobAllowanceHelper getHelper(DrariNorMapFragment me) {
		return me.helper;
	}

	public static RobAllowanceState getState(DrariNorMapFragment me) {
		return me.state;
	}

	public static RobSuccessScreenAniView getSuccessAnim(
			DrariNorMapFragment me) {
		return me.successAnim;
	}

	public static int setRemainingCount(DrariNorMapFragment me,
			int remainingCount) {
		me.remainingCount = remainingCount;
		return me.remainingCount;
	}

	public static int setRobCount(DrariNorMapFragment me, int robCount) {
		me.robCount = robCount;
		return me.robCount;
	}

	public static int setAmountLimit(DrariNorMapFragment me, int amountLimit) {
		me.amountLimit = amountLimit;
		return me.amountLimit;
	}

	/**
	 * Replacing either corner changes the screen points that currentBounds projects on its next
	 * call.
	 */
	public static Point setTopLeft(DrariNorMapFragment me, Point topLeft) {
		me.topLeft = topLeft;
		return me.topLeft;
	}

	public static Point setBottomRight(DrariNorMapFragment me,
			Point bottomRight) {
		me.bottomRight = bottomRight;
		return me.bottomRight;
	}

	public static LatLng setSelectedLatLng(DrariNorMapFragment me,
			LatLng selectedLatLng) {
		me.selectedLatLng = selectedLatLng;
		return me.selectedLatLng;
	}

	public static RobAllowanceState setState(DrariNorMapFragment me,
			RobAllowanceState state) {
		me.state = state;
		return me.state;
	}

	public static RobAllowanceHelper setHelper(DrariNorMapFragment me,
			RobAllowanceHelper helper) {
		me.helper = helper;
		return me.helper;
	}

	/**
	 * Removes only the two popup views. Markers and overlayCache are left as they are.
	 */
	public static void clearOverlays(DrariNorMapFragment me) {
		me.removePopups();
	}
}
