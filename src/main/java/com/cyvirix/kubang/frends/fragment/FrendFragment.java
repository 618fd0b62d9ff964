/*
 * Hosts a SortListView that lists friends and adds it to the layout's container when the view is
 * created. The list reloads once the fragment is both loaded and visible, and its state is reset
 * when the fragment becomes invisible. Analytics page start and end follow visibility.
 */
package com.cyvirix.kubang.frends.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.fragment.FrendsFragment;
import com.cyvirix.kubang.frends.widget.sortlistview.SortListView;
import com.cyvirix.kubang.utils.AnalyticsHelper;

public class FrendFragment extends BaseFrament {

    private LinearLayout container;
    private SortListView sortListView;
    /**
     * Static, so it is shared by all instances; it is set to true when any instance creates its
     * view.
     */
    public static boolean isShowing = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sort_listview, container, false);
        initViews(view);
        loaded = true;
        isShowing = true;
        onFirstVisible();
        return view;
    }

    private void initViews(View view) {
        this.container = (LinearLayout) view.findViewById(R.id.container);
        sortListView = new SortListView(hostActivity);
        // The third argument is twice the search-bar height dimension; for example, a 48 px bar
        // gives 96 px.
        sortListView.showSearchView(FrendsFragment.animLayout, 0, 2 * hostActivity.getResources()
                .getDimension(R.dimen.sortlistview_searchbar_height));
        sortListView.setType(3);
        sortListView.setShowDuration(300);
        sortListView.setHideDuration(100);
        // 这次设置为0
        sortListView.setAddHeaderVisible(0);
        sortListView.setScrollHide(true);
        this.container.addView(sortListView);
    }

    @Override
    protected void onFirstVisible() {
        // Reload needs both flags, so a view created while hidden waits until it becomes visible.
        if (loaded && userVisible) {
            sortListView.reload();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        AnalyticsHelper.pageStart("page_FriendFragment");
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        AnalyticsHelper.pageEnd("page_FriendFragment");
        if (sortListView != null)

        {
            // The null check covers an invisibility callback that arrives before onCreateView has
            // built the list.
            sortListView.resetState();
        }
    }


}
