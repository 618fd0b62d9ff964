/*
 * Shows the nearby-shops list. A loading placeholder stays up while NearShopLoadTask fetches the
 * first page; onDataLoaded then swaps a NearShopListView child fragment into the fl_near_shop
 * container with a fade-in. When the network is unavailable, perform or onChanged replaces that
 * container's content with a NoInternetFragment whose retry button is wired back to this fragment.
 * The list mode travels from the newInstance arguments to the child list.
 */
package com.cyvirix.kubang.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.api.TableModelReturn;
import com.cyvirix.kubang.callback.BooleanCallback;
import com.cyvirix.kubang.callback.Performer;
import com.cyvirix.kubang.location.LocationService;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.FragmentUtils;

import java.util.ArrayList;

// 附近商铺
public class NearShopFragment extends AbstractFragment implements BooleanCallback, Performer {

    /**
     * Created in onCreate and stopped in onDestroy, so it spans the fragment's whole lifetime.
     */
    LocationService locationService;

    ImageView placeholderView;

    String locationX, locationY;
    private NearShopLoadTask loadTask;
    View rootView;
    private NoInternetFragment noInternetFragment;

    private NearShopListView listView;
    private ShopListMode mode;

    /**
     * The mode must come through this factory: onCreate reads it back from the arguments and fails
     * on a fragment created without them.
     */
    public static NearShopFragment newInstance(ShopListMode mode) {
        NearShopFragment fragment = new NearShopFragment();
        Bundle args = new Bundle();
        args.putSerializable("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mode = (ShopListMode) args.getSerializable("mode");

        locationService = new LocationService(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_near_shop, null);
            placeholderView = (ImageView) rootView.findViewById(R.id.iv_shop_near_loading_placeholder);
            // The pre-draw listener on the placeholder is handed this fragment; if inflation fails
            // the error is only printed, and rootView is returned as null.
            placeholderView.getViewTreeObserver().addOnPreDrawListener(new AnimationStartListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only after the view exists, because onDataLoaded and showNoInternet read
        // rootView.
        loadShops();
    }


    /**
     * pageStart fires when the fragment is shown and pageEnd when it is hidden; the isHidden
     * checks in onResume and onPause stop a hidden fragment from reporting a start or end there.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            AnalyticsHelper.pageStart("page_nearshopfragment");
        } else {
            AnalyticsHelper.pageEnd("page_nearshopfragment");
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            AnalyticsHelper.pageStart("page_nearshopfragment");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            AnalyticsHelper.pageEnd("page_nearshopfragment");
        }
    }

    /**
     * Each call builds a fresh NearShopListView for the current mode and replaces whatever sits in
     * fl_near_shop, including a NoInternetFragment. This fragment is both its callback and its
     * selection listener, so either callback the list fires ends in showNoInternet.
     */
    private void showResults(ArrayList<TableInfo> shops) {
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        listView = NearShopListView.newInstance(mode);
        listView.setShops(shops);
        listView.setCallbackListener(this);
        listView.setSelectionListener(this);

        transaction.replace(R.id.fl_near_shop, listView);
        transaction.commit();
    }

    final void loadShops() {
        try {
            // A still-running load is cancelled first, so a cancelled AsyncTask does not deliver a
            // normal result after a newer one starts. The new task is started with "1" and "20",
            // the same pair NearShopListView sends on refresh.
            if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }

            loadTask = new NearShopLoadTask(this);
            loadTask.execute("1", "20");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDataLoaded(TableModelReturn result) {
        // Plain child views are cleared before the fragment transaction runs; if showResults fails
        // the error is printed, but the fade-in still runs.
        FrameLayout container = (FrameLayout) rootView.findViewById(R.id.fl_near_shop);
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        try {
            showResults(result.getTables());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_fade_in);
        container.startAnimation(animation);
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        // Any load task is cancelled regardless of its status, then location is stopped; a failure
        // while stopping is only printed, so super.onDestroy still runs.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        try {
            locationService.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void perform() {// 提示无网络
        showNoInternet();
    }

    /**
     * Hides the placeholder and shows the container, then puts a new NoInternetFragment into it on
     * every call; that fragment's retry listener is given this fragment.
     */
    final void showNoInternet() {
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.fl_near_shop).setVisibility(View.VISIBLE);

        noInternetFragment = new NoInternetFragment();
        noInternetFragment.setRetryListener(new RetryClickListener(this));
        FragmentUtils.showFragment(getActivity(),
                R.id.fl_near_shop, noInternetFragment, false);
    }

    /**
     * The no-internet view is shown whatever the enabled value is.
     */
    @Override
    public void onChanged(boolean enabled) {
        showNoInternet();
    }
}
