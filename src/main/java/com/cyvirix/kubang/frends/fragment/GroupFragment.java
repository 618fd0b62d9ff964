/*
 * Shows the user's groups and recommended groups in a pull-to-refresh list built in code.
 * loadGroups starts a ContactManager fetch and installs a GroupListCallback as the shared
 * listener. That callback fills the adapter and starts the recommendation request, whose result
 * handler manages footers, progress and the refresh indicator. A nonzero group event or a pending
 * refresh flag forces a reload with progress.
 */
package com.cyvirix.kubang.frends.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.contact.activity.ContactManager;
import com.cyvirix.group.adapter.GroupHeaderAdapter;
import com.cyvirix.group.model.IntHolder;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;

import de.greenrobot.event.EventBus;

public class GroupFragment extends BaseFrament implements XListViewListener {

    /**
     * Static and public, so it is shared across instances. While it is true, the next gated load
     * shows progress, and it is cleared once that load starts.
     */
    public static boolean isRefreshing = false;
    XListView listView;
    GroupHeaderAdapter adapter;
    View footerView;
    View emptyFooterView;

    private AsyncTask<String, String, Object> loadTask;
    private GroupListCallback groupListCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initListView();
        loaded = true;
        // Set before onFirstVisible so the first load shows progress.
        isRefreshing = true;
        onFirstVisible();
        return listView;
    }

    @Override
    public void onDestroy() {
        AppUtils.cancelTasks(true, loadTask);
        // The shared listener is cleared only if it is still this fragment's callback, so one
        // installed by another instance is left alone.
        if (ContactManager.listener == groupListCallback) {
            ContactManager.listener = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onFirstVisible() {
        if (AppPrefs.isLoggedIn() && loaded && userVisible) {
            // A load with progress runs when nothing is shown yet or a refresh is pending;
            // otherwise the list reloads quietly. Nothing loads while logged out.
            if (adapter == null || adapter.getCount() == 0 || isRefreshing) {
                loadGroups(true);
                isRefreshing = false;
            } else {
                loadGroups(false);
            }
        }
    }

    private void initListView() {
        listView = new XListView(getActivity());
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setFooterHint("", "");
        listView.setXListViewListener(this);
        listView.setDividerHeight(0);
        listView.setBackgroundColor(getResources().getColor(R.color.c3));

        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Inflated here but attached only by the recommendation result handler, when no groups are
        // shown.
        emptyFooterView = View.inflate(getActivity(), R.layout.layout_empty_group_list, null);
        adapter = new GroupHeaderAdapter(getActivity(), listView, null, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        footerView = LayoutInflater.from(hostActivity).inflate(R.layout.group_list_footer_item, null);
        footerView.setOnClickListener(new GroupFooterClickListener(this));
        listView.addFooterView(footerView);
    }

    private void loadGroups(boolean showProgress) {
        if (showProgress) {
            showProgress();
        }

        ContactManager.fetchGroupList(hostActivity);
        // A new callback is made on every load, so this field always holds the latest one, which
        // onDestroy compares against ContactManager.listener.
        groupListCallback = new GroupListCallback(this);
        ContactManager.listener = groupListCallback;
    }

    @Override
    public void onXRefresh() {
        loadGroups(true);
    }

    @Override
    public void onXLoadMore() {

    }

    public void onEventMainThread(IntHolder number) {
        // A null event or a zero value is ignored. Any other value marks a refresh and retries the
        // gated load; the flag stays set if that load does not run yet.
        if (number != null && number.value != 0) {
            isRefreshing = true;
            onFirstVisible();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        AnalyticsHelper.pageStart("page_grouplist");
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        AnalyticsHelper.pageEnd("page_grouplist");
    }
}
