/*
 * Lists the users who follow the current user. loadData fetches the first page into items and
 * reports the load state. createListView builds a GeneralListView without overscroll and attaches
 * a WhoAttentionMeAdapter that pages through loadItems. onFirstVisible has an empty body and
 * getLayoutView returns null.
 */
package com.cyvirix.my.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.cyvirix.kubang.bean.WhoAttentionMeBean;
import com.cyvirix.kubang.fragment.BFragment;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.widget.GeneralListView;
import com.cyvirix.kubang.widget.LoadResult;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description:关注我
 */
public class WhoAttentionMeFragment extends BFragment {
    public int page = 1;
    public JSONObject response;
    public Gson gson;
    public WhoAttentionMeBean bean;
    private List<WhoAttentionMeBean.WhoAttentionData> items;
    private GeneralListView listView;
    private WhoAttentionMeAdapter adapter;

    @Override
    protected void onFirstVisible() {
    }

    @Override
    protected LoadResult loadData() {
        items = loadItems(page + "");
        return resolveState(items);
    }

    @Override
    protected View createListView() {
        listView = new GeneralListView(AndroidUtils.getContext());
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new WhoAttentionMeAdapter(this, listView, items);
        listView.setAdapter(adapter);
        return listView;
    }

    List<WhoAttentionMeBean.WhoAttentionData> loadItems(String pageNo) {
        try {
            // Requests the page stored in the page field, which the adapter has already advanced
            // for later pages. Returns the parsed list only for code "000"; other codes, or any
            // exception, give null.
            response = ApiRequests.getAttentionMePeople(page);
            String code = response.optString("code");
            gson = new Gson();
            if (code != null && code.equals("000")) {
                bean = gson.fromJson(response.toString(), WhoAttentionMeBean.class);
                return bean.list;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public View getLayoutView() {
        return null;
    }
}
