/*
 * Loads one page of the user's redeemed vouchers from the API and shows it in a list inside the
 * BFragment state layout. loadData builds a signed request URL, fetches JSON, parses it with Gson
 * into KimsVolumesBean, and hands the list to resolveState, where null means error and an empty
 * list means empty. createListView then wraps the stored list in an adapter.
 */
package com.cyvirix.kubang.fragment;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.KimsVolumesBean;
import com.cyvirix.kubang.bean.KimsVolumesBean.KimsVolumesData;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.HttpUtil;
import com.cyvirix.kubang.widget.BaseListView;
import com.cyvirix.kubang.widget.LoadResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 已经兑换的代金券
 */
public class AlreadyKimsVolumenFragment  extends BFragment {
    private List<KimsVolumesData> volumes;
    public KimsVolumesBean volumesBean;
    public Gson gson;
    public JSONObject responseJson;
    public String requestUrl;
    private BaseListView listView;
    private AlreadyKimsVolumenAdapter  adapter;
    public int pageNo = 1;//分页查询参数，页码从1开始

    @Override
    protected LoadResult loadData() {
        volumes = loadVolumes(pageNo +"");
        return resolveState(volumes);
    }

    public List<KimsVolumesData> loadVolumes(String pageNo) {
        try {
            requestUrl = buildUrl(pageNo);
            responseJson = HttpUtil.getJson(requestUrl, false, "voucherList");
            // A missing code defaults to "1000", so only an explicit "000" counts as success.
            String code = responseJson.optString("code", "1000");
            gson = new Gson();
            if (code != null && code.equals("000")) {
                String responText = responseJson.toString();
                volumesBean = gson.fromJson(responText, KimsVolumesBean.class);
                return volumesBean.list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 构建url
     */
    private String buildUrl(String pageNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", AppPrefs.getUserId());
        params.put("pageNo", pageNo);
        params.put("pageSize", "20");
        params.put("callType", "android");
        params.put("v", "1.1");
        params.put("uuid", AppPrefs.getImei());
        // The signature covers every parameter put before it, so "sign" must stay the last entry;
        // a parameter added after this line would be left out of the signature.
        String sign = AppUtils.signMd5(params, AppPrefs.loadUser().getSignKey());
        params.put("sign", sign);

        StringBuffer buffer = new StringBuffer();
        buffer.append(AppConfig.getApiHttpUrl()).append("redeemedVouchers?").append(AppUtils.buildQueryString(params));
        Log.d("redeemedVouchers_url",buffer.toString());
        return buffer.toString();
    }

    @Override
    protected View createListView() {
        listView = new BaseListView(AndroidUtils.getContext());
        // The adapter gets whatever volumes holds at this moment, so it sees data only if loadData
        // has already run.
        adapter = new AlreadyKimsVolumenAdapter(this, listView, volumes);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public View getLayoutView() {
        return AndroidUtils.inflateView(R.layout.gv_layout);
    }
}
