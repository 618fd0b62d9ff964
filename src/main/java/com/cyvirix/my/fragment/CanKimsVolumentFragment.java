/*
 * Shows the vouchers the user can still redeem. loadData fetches page 1 into vouchers and reports
 * the load state. createListView wraps that list in a BaseListView with a CanKimsVolumeAdapter,
 * which calls loadVouchers for later pages. Each request is a signed GET URL built by buildUrl,
 * and getLayoutView supplies the empty-state layout.
 */
package com.cyvirix.my.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.KimsVolumesBean;
import com.cyvirix.kubang.fragment.BFragment;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.HttpUtil;
import com.cyvirix.kubang.widget.BaseListView;
import com.cyvirix.kubang.widget.LoadResult;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 可兑换代金券
 */
public class CanKimsVolumentFragment extends BFragment {

    public int page = 1;
    public String url;
    public JSONObject response;
    public Gson gson;
    public KimsVolumesBean bean;


    private List<KimsVolumesBean.KimsVolumesData> vouchers;
    private BaseListView listView;
    private CanKimsVolumeAdapter adapter;
    private String title = "可以兑换的代金券";


    @Override
    protected LoadResult loadData() {
        vouchers = loadVouchers(page + "");
        return resolveState(vouchers);
    }


    /**
     * Returns the page's list only when the response code is "000". A missing code defaults to
     * "1000", and any other code or an exception from the request or Gson parsing yields null.
     * Each call overwrites the public url, response and bean fields.
     */
    public List<KimsVolumesBean.KimsVolumesData> loadVouchers(String pageNo) {
        try {
            url = buildUrl(pageNo);
            response = HttpUtil.getJson(url, false, "voucherList");
            String code = response.optString("code", "1000");

            gson = new Gson();
            if (code != null && code.equals("000")) {
                String resultJson = response.toString();
                bean = gson.fromJson(resultJson,
                        KimsVolumesBean.class);
                return bean.list;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses a fixed page size of 10. The sign is computed with the user's sign key over all other
     * parameters and only then added, so it is not part of what it signs.
     */
    private String buildUrl(String pageNo) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", AppPrefs.getUserId());
        params.put("pageNo", pageNo);
        params.put("pageSize", "10");
        params.put("callType", "android");
        params.put("v", "1.1");
        params.put("uuid", AppPrefs.getImei());
        String sign = AppUtils.signMd5(params, AppPrefs.loadUser().getSignKey());
        params.put("sign", sign);

        return AppConfig.getApiHttpUrl() + "unredeemedVouchers?"
                + AppUtils.buildQueryString(params);

    }

    @Override
    protected View createListView() {
        listView = new BaseListView(AndroidUtils.getContext());
        adapter = new CanKimsVolumeAdapter(this, listView, vouchers);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public View getLayoutView() {
        return AndroidUtils.inflateView(R.layout.layout_can_kims_empty);
    }
}
