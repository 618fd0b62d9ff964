/*
 * Shows the user's balance and its transaction flow. loadData fetches page 1 and records the
 * response code. createListView inflates the layout, injects the annotated views, shows the
 * balance from the bean kept by the last load, and passes the flows to KZhuoBalanceAdapter, which
 * pages through loadFlows using the public page field.
 */
package com.cyvirix.my.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kubang.bean.KZhuoBalanceBean;
import com.cyvirix.kubang.fragment.BFragment;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.HttpUtil;
import com.cyvirix.kubang.widget.LoadResult;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description:开卓余额
 */
public class KZhuoBalanceFragmet extends BFragment {
    @ViewInject(R.id.tv_balance)
    private TextView balanceView;
    @ViewInject(R.id.lv_info_listview)
    private ListView listView;

    private KZhuoBalanceAdapter adapter;
    /**
     * Holds the response code of the latest loadFlows call; loadData reads it to decide success.
     */
    private String code;
    private List<KZhuoBalanceBean.KZhuoBalanceData> flows = null;
    public int page = 1;
    public String url;
    public JSONObject response;
    public Gson gson;
    public KZhuoBalanceBean bean;
    private String title = "开桌余额";

    @Override
    protected LoadResult loadData() {
        flows = loadFlows(page + "");
        // A "000" code counts as success even when the list is empty or null; any other code falls
        // back to resolveState on the list.
        return "000".equals(code) ? LoadResult.SUCCEED : resolveState(flows);
    }

    /**
     * Yields the page list only for code "000", with a missing code defaulting to "1000"; any
     * other code or an exception gives null. Each call replaces url, response, code and, on
     * success, bean.
     */
    List<KZhuoBalanceBean.KZhuoBalanceData> loadFlows(String pageNo) {
        try {
            url = buildUrl(pageNo);
            response = HttpUtil.getJson(url, false, "transactionFlowing");
            code = response.optString("code", "1000");
            if (code != null && code.equals("000")) {
                String resultJson = response.toString();
                gson = new Gson();
                bean = gson.fromJson(resultJson, KZhuoBalanceBean.class);
                return bean.list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Page size is 20. The sign covers all other parameters and is added last.
     */
    private String buildUrl(String pageNo) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", AppPrefs.getUserId());
        params.put("pageNo", pageNo);
        params.put("pageSize", "20");
        params.put("callType", "android");
        params.put("uuid", AppPrefs.getImei());
        params.put("v", "3.1");
        String sign = AppUtils.signMd5(params, AppPrefs.loadUser().getSignKey());
        params.put("sign", sign);
        return AppConfig.getApiHttpUrl() + "transactionFlowing?"
                + AppUtils.buildQueryString(params);
    }

    @Override
    protected View createListView() {
        View view = AndroidUtils.inflateView(R.layout.fragmen_kzhuo_balance);
        ViewUtils.inject(this, view);
        // Reads balance from bean, which is only assigned by a loadFlows call that got code "000".
        balanceView.setText("￥" + AmountFormatter.format(bean.balance));
        adapter = new KZhuoBalanceAdapter(this, listView, flows);
        listView.setAdapter(adapter);
        return view;
    }
}
