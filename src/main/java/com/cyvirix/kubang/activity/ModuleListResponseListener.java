/*
 * Handles the module list response for MyMoneyPackage. On code "000" it picks out the "开桌卡" entry
 * as kaiZhuoItem, removes it from the list and shows the rest in a grid whose clicks go to the
 * activity. On any other code it shows the default views.
 */
package com.cyvirix.kubang.activity;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.CampaignGridAdapter;
import com.cyvirix.kubang.bean.consume.CampaignItem;
import com.cyvirix.kubang.bean.consume.PagedListBean;
import com.cyvirix.kubang.utils.AppUtils;

class ModuleListResponseListener implements Response.Listener<String> {
    final MyMoneyPackage activity;

    ModuleListResponseListener(MyMoneyPackage activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String json) {
        try {
            String newStr = AppUtils.ensureJson(json);
            Gson gson = new Gson();
            PagedListBean response = gson.fromJson(newStr, PagedListBean.class);
            String code = response.getCode();
            if("000".equals(code)){
                activity.moduleItemList = response.list;
                if(activity.moduleItemList != null){
                    // Picking starts from the last entry, and only if that entry has another name
                    // does the loop take the first entry with the name. For example, [A, B, 开桌卡]
                    // and [开桌卡, A, B] both leave [A, B] in the grid. With no such entry,
                    // kaiZhuoItem stays the last entry, so [A, B] leaves [A]. A null last entry
                    // means nothing is removed.
                    activity.kaiZhuoItem = activity.moduleItemList.isEmpty() ? null : activity.moduleItemList.get(activity.moduleItemList.size() - 1);
                    if (activity.kaiZhuoItem!=null && !"开桌卡".equals(activity.kaiZhuoItem.getModuleName())) {
                        for (CampaignItem cam : activity.moduleItemList) {
                            if (cam != null && "开桌卡".equals(cam.getModuleName())) {
                                activity.kaiZhuoItem = cam;
                                break;
                            }
                        }
                    }
                    // This removes the item from the response's own list, which moduleItemList
                    // refers to.
                    if(activity.kaiZhuoItem != null) activity.moduleItemList.remove(activity.kaiZhuoItem);

                    activity.ll_def_dynamic_container.setVisibility(View.GONE);
                    activity.walletDynamicGridviewAdapter = new com.cyvirix.kubang.adapter.CampaignGridAdapter(activity, activity.moduleItemList);
                    activity.walletDynamicGridviewAdapter.setClickListener(activity);
                    activity.wallet_dynamicitem.setAdapter(activity.walletDynamicGridviewAdapter);
                }
            }else{
                activity.findViewById(R.id.wallet_default_dityitem).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.wallet_default_gridview).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A failed parse, such as a null response from Gson, lands here and leaves the views
            // unchanged.
            e.printStackTrace();
        }
    }
}
