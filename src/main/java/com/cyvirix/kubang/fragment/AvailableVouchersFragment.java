/*
 * Loads one page of vouchers usable with a given provider and marks which of them the caller
 * passed in. The two-argument constructor stores the provider id and the voucher ids from
 * BonusInfo. buildUrl signs a request that includes that provider id. loadVouchers parses the
 * reply with Gson, sets each item's use flag, and returns the list for resolveState to turn into
 * error, empty or success. createListView then wraps the stored list in an adapter.
 */
package com.cyvirix.kubang.fragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.BonusInfo;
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
 * 可用的代金券
 */
public class AvailableVouchersFragment extends BFragment {
    private List<KimsVolumesData> volumes;
    public KimsVolumesBean volumesBean;
    public Gson gson;
    public JSONObject responseJson;
    public String requestUrl;
    private BaseListView listView;
    private AvailableVouchersAdapter adapter;
    public int pageNo = 1;//分页查询参数，页码从1开始
    private BonusInfo purchaseInfo;
    private String providerId;
    private String purchaseId[];
    /**
     * The framework recreates fragments through this no-arg constructor, in which case providerId
     * and purchaseId stay null and every voucher gets use 1.
     */
    public AvailableVouchersFragment(){
    }
    @SuppressLint("ValidFragment")
    public AvailableVouchersFragment(BonusInfo purchaseInfo_, String provider_id){
        purchaseInfo = purchaseInfo_;
        providerId = provider_id;
        // A null purchaseList leaves purchaseId null, which selects the branch that marks all
        // vouchers with 1.
        if (purchaseInfo.purchaseList != null) {
            purchaseId =  purchaseInfo.purchaseList;
        }
    }
    @Override
    protected LoadResult loadData() {
        volumes = loadVouchers(pageNo + "");
        return resolveState(volumes);
    }


    public List<KimsVolumesData> loadVouchers(String pageNo) {
        try {
            requestUrl = buildUrl(pageNo);
            responseJson = HttpUtil.getJson(requestUrl, false, "voucherList");
            // A missing code falls back to "1000", so only "000" is treated as success.
            String code = responseJson.optString("code", "1000");
            gson = new Gson();
            if (code != null && code.equals("000")) {
                String responText = responseJson.toString();
                volumesBean = gson.fromJson(responText, KimsVolumesBean.class);
                /*
                purchaseId ： 传递过来的代金券ID
                   volumesBean ： 接口返回的代金券列表
				(与purchaseId中的ID相等的设置 use == 0，
				其余设置 use == 1)
				*/
                if(purchaseId!=null) {

                    // For each voucher, the inner loop sets use 1 on each mismatch, and sets 0 and
                    // breaks on the first match. The final value is therefore 0 if any passed id
                    // equals the voucher's id and 1 otherwise: for ids {"7","9"}, a voucher with
                    // id "9" ends as 0 and one with "8" as 1. An empty purchaseId array leaves use
                    // untouched.
                    for (int i=0; i< volumesBean.list.size(); i++){
                        for (int j = 0; j < purchaseId.length; j++){
                            String ph = purchaseId[j].toString();
                            String phi = volumesBean.list.get(i).purchaseId.toString();
                            //如果purchaseId中的ID 和 列表中的Id相等，
                            //设置use == 0
                            if (phi.equals(ph)) {
                                volumesBean.list.get(i).use = 0;
                                break;
                            } else if (!phi.equals(ph)) {
                                //设置use == 1
                                volumesBean.list.get(i).use = 1;
                            }
                        }
                    }
                } else {
                    //没有传递purchaseId时，所有代金券设置use == 1
                    for (int i=0; i< volumesBean.list.size(); i++){
                        volumesBean.list.get(i).use = 1;
                    }
                }
                return volumesBean.list;
            }
        } catch (Exception e) {
            // Exceptions from the request or the parsing are logged and yield null, which
            // resolveState reports as ERROR.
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
        // providerId is part of the signed parameters, so it must be put before signMd5 runs.
        params.put("providerId", providerId);
        String sign = AppUtils.signMd5(params, AppPrefs.loadUser().getSignKey());
        params.put("sign", sign);
        StringBuffer buffer = new StringBuffer();
        buffer.append(AppConfig.getApiHttpUrl()).append("availableVouchers?").append(AppUtils.buildQueryString(params));
        Log.d("redeemedVouchers_url", buffer.toString());
        return buffer.toString();
    }

    @Override
    protected View createListView() {
        listView = new BaseListView(AndroidUtils.getContext());
        // Receives the list as it stands now, which holds data only if loadData ran first.
        adapter = new AvailableVouchersAdapter(this, listView, volumes);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public View getLayoutView() {
        return AndroidUtils.inflateView(R.layout.gv_layout);
    }
}
