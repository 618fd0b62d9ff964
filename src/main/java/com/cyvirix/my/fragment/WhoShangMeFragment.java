/*
 * Lists users for a given method and related id, with a header showing the people and total extras
 * of the response. newInstance stores both values in the arguments, and onCreateView reads them
 * before building the base view so that loadData and loadItems can use them. Later pages go
 * through WhoShangMeAdapter and the shared page field.
 */
package com.cyvirix.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.contact.model.RobbedUser;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.fragment.BFragment;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.widget.BaseListView;
import com.cyvirix.kubang.widget.LoadResult;

import java.util.List;

/**
 * @Description:赏了我谁
 */
public class WhoShangMeFragment extends BFragment {

    /**
     * Puts method and relateId into the fragment's arguments, which Android keeps when it
     * recreates the fragment.
     */
    public static WhoShangMeFragment newInstance(String method, String relateId) {
        WhoShangMeFragment fragment = new WhoShangMeFragment();

        Bundle args = new Bundle();
        args.putString("method", method);
        args.putString("relateId", relateId);
        fragment.setArguments(args);

        return fragment;
    }

    public int page = 1;
    public ResponseHolder<List<RobbedUser>> response;
    private List<RobbedUser> items;
    private BaseListView listView;
    private WhoShangMeAdapter adapter;

    /**
     * Package-private field that WhoShangMeAdapter reads.
     */
    String method;
    private String relateId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Defaults apply per key: a missing method becomes "grab" and a missing relateId
            // becomes an empty string. With no arguments at all, both stay null.
            method = args.getString("method", "grab");
            relateId = args.getString("relateId", "");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected LoadResult loadData() {
        items = loadItems(page + "");
        return resolveState(items);
    }

    List<RobbedUser> loadItems(String pageNo) {
        try {
            // Uses the page field, already advanced by the adapter for later pages, with page size
            // 10. Returns the data only when the code is "000", and null for other codes or on an
            // exception.
            response = ApiRequests.getRiceRollDetails(method, relateId, page, 10);
            if (response.code.equals("000")) {
                return response.data;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected View createListView() {
        listView = new BaseListView(AndroidUtils.getContext());
        listView.setDivider(null);
        // 头部信息
        View header = View.inflate(hostActivity, R.layout.view_dashang_header, null);
        TextView text = (TextView) header.findViewById(R.id.tv_shang_desc);

        // The header text comes from the people and total extras of the response kept from the
        // last loadItems call.
        text.setText(String.format(getString(R.string.me_who_shang_me_summary),response.getExtra("people"),
                response.getExtra("total")));

        listView.addHeaderView(header);

        adapter = new WhoShangMeAdapter(this, listView, items);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public View getLayoutView() {
        return null;
    }
}
