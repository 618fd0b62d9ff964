/*
 * Lists the users who grabbed from the current user, under a header summarizing the count and
 * amount. loadData fetches the first page. createListView builds the list, adds the header from
 * the bean of the last successful load, and attaches a WhoRobMeAdapter that pages through
 * loadItems using the shared page field.
 */
package com.cyvirix.my.fragment;

import android.view.View;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.google.gson.Gson;
import com.cyvirix.kubang.bean.WhoRobMeBean;
import com.cyvirix.kubang.fragment.BFragment;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.widget.BaseListView;
import com.cyvirix.kubang.widget.LoadResult;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description:谁抢了我
 */
public class WhoRobMeFragment extends BFragment {
    public int page = 1;

    public JSONObject response;
    public Gson gson;
    public WhoRobMeBean bean;

    private List<WhoRobMeBean.WhoRobMeData> items;
    private BaseListView listView;
    private WhoRobMeAdapter adapter;

    @Override
    protected LoadResult loadData() {
        items = loadItems(page + "");
        return resolveState(items);
    }

    List<WhoRobMeBean.WhoRobMeData> loadItems(String pageNo) {
        try {
            // Asks ApiRequests for the page in the page field with page size 10. Returns the list
            // only when the code is "000", and null otherwise or on an exception. The parsed bean
            // stays in the public field for the header.
            response = ApiRequests.getWhoRobbedMe(page, 10);
            String code = response.optString("code");
            gson = new Gson();
            if (code != null && code.equals("000")) {
                bean = gson.fromJson(response.toString(), WhoRobMeBean.class);
                return bean.list;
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

        View header = View.inflate(hostActivity, R.layout.view_dashang_header, null);
        TextView text = (TextView) header.findViewById(R.id.tv_shang_desc);
        text.setText(String.format(getString(R.string.me_who_rob_me_summary), bean.count, bean.amount));

        // On Android versions before API 19, addHeaderView must be called before setAdapter.
        listView.addHeaderView(header);
        adapter = new WhoRobMeAdapter(this, listView, items);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public View getLayoutView() {
        return null;
    }
}
