/*
 * Fetches the campaign modules in the background. On code "000" it caches them as JSON in
 * preferences under "Dynamicmean" and posts CampaignModulesLoadedEvent. TakeAllowanceFragment
 * starts this task only while that cache is empty, and it refreshes its header when the event
 * arrives.
 */
package com.cyvirix.takeallowance;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.cyvirix.kubang.api.DynamicModules;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.bean.extra.CampaignModulesLoadedEvent;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class CampaignLoadTask extends AsyncTask<String, Integer, ResponseHolder<ArrayList<DynamicModules>>> {
    final TakeAllowanceFragment fragment;

    CampaignLoadTask(TakeAllowanceFragment fragment) {
        this.fragment = fragment;
    }

    Type typeToken = new CampaignCacheTypeToken(this).getType();

   protected ResponseHolder<ArrayList<DynamicModules>> doInBackground(String... params) {
        ResponseHolder<ArrayList<DynamicModules>> model = null;
        try {
            model = ApiRequests.getDynamicModules();
        } catch (Exception e) {
        	// Returning a holder rather than null gives onPostExecute a result whose code it can
        	// read.
        	model = new ResponseHolder<ArrayList<DynamicModules>>();
            e.printStackTrace();
        }
        return model;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    List<DynamicModules> items;
    @Override
    protected void onPostExecute(ResponseHolder<ArrayList<DynamicModules>> result) {
        try {
            if ("000".equals(result.code)) {
                items = result.data;
                // A null list is stored as an empty string, which TakeAllowanceFragment treats as
                // no cache, so it fetches again on the next refresh.
                String cachedString = items == null ? "" : new Gson().toJson(items, typeToken);
                AppPrefs.putString(fragment.getActivity(), "Dynamicmean", cachedString);
                EventBus.getDefault().post(new CampaignModulesLoadedEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }
}
