/*
 * Loads one page of nearby entries for PrepareRiceFragment and feeds them into its adapter. A
 * fresh load clears fragment.pendingId in the constructor. requestRice sends the location,
 * pendingId and page, and on success stores the response's timeStamp back into pendingId for the
 * next page. updateList then appends or replaces the data, sets the empty view, and ends the
 * list's refresh and load-more states, as onCancelled also does.
 */
package com.cyvirix.choufan.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvirix.choufan.rice.RiceBegUser;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.HttpUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class RiceListLoadTask extends AsyncTask<String, ResponseHolder<List>,ResponseHolder<List>>{

	final PrepareRiceFragment fragment;
	private int page;
	private boolean showProgress;
	private boolean append;
	
	public RiceListLoadTask(PrepareRiceFragment fragment,boolean append,int page,boolean showProgress){
		this.fragment=fragment;
		this.page=page;
		this.showProgress=showProgress;
		this.append=append;

		// This runs on the creating thread before execute, so a replace load sends no pendingId
		// cursor.
		if(!append){
			fragment.pendingId=null;
		}
	}
	
	@Override
	protected void onPreExecute() {
		if(showProgress){
			fragment.showProgressDialog("",null);
		}
		super.onPreExecute();
	}
	
	@Override
	protected ResponseHolder<List> doInBackground(String... args) {
		return requestRice(args);
	}

	protected ResponseHolder<List> requestRice(String... args){
		ResponseHolder<List> holder=new ResponseHolder<List>();
		// With no network it returns "-1" at once, without calling the API.
		if(!HttpUtil.isNetworkConnected(fragment.getActivity())){
			holder.code="-1";
			return holder;
		}
		holder.reset();
		try {
			String[] latlon=fragment.dataHolder.getValues(0);
			// Elements 0 and 1 of dataHolder's slot 0 become the first two arguments of
			// fetchRiceList.
			JSONObject retJson=ApiRequests.fetchRiceList(latlon[0], latlon[1],fragment.pendingId,page);
			holder.code=retJson.optString("code");
			holder.message=retJson.optString("msg");
			if(retJson!=null&&"000".equals(holder.code)){
				holder.putExtra("count", retJson.optInt("count"));
				JSONArray jsonArr=retJson.optJSONArray("list");
				// An empty or missing list returns "000" with null data and leaves pendingId
				// unchanged.
				if(jsonArr==null||jsonArr.length()<=0){
					return holder;
				}

				List<RiceBegUser> list=null;
				
				fragment.pendingId=retJson.optString("timeStamp");
				// The token gives Gson the element type, so the entries become RiceBegUser objects
				// rather than maps.
				Type type = new ArrayListTypeToken(this).getType();
				list=new Gson().fromJson(jsonArr.toString(), type);
				holder.data=list;
			}
		} catch (Exception e) {
			holder.code="9999";
			e.printStackTrace();
		}
		return holder;
	}
	
	@Override
	protected void onProgressUpdate(ResponseHolder<List>[] values) {
		showStatusToast(values);
	}
	
	/**
	 * Only holders[0] is read. Codes "1", "2" and "3" each show a toast, and "2" and "3" share the
	 * same text.
	 */
	protected void showStatusToast(ResponseHolder<List>...  holders){
		try {
			ResponseHolder<List> holder=holders[0];
			if(holder==null){
				return;
			}
			if("1".equals(holder.code)){
				Toast.makeText(fragment.getActivity(), "正在获取位置", Toast.LENGTH_SHORT).show();
			}else if("2".equals(holder.code)){
				Toast.makeText(fragment.getActivity(), "定位失败，请检查是否开启了定位权限", Toast.LENGTH_SHORT).show();
			}else if("3".equals(holder.code)){
				Toast.makeText(fragment.getActivity(), "定位失败，请检查是否开启了定位权限", Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onProgressUpdate(holders);
	}
	
	@Override
	protected void onPostExecute(ResponseHolder<List> result) {
		updateList(result);
	}
	
	protected void updateList(ResponseHolder<List> result){
		try {
			fragment.dismissProgressDialog();
			String code = result.code;
			if ("000".equals(code)) {
				if(append){
					// On append, data goes straight to addItems, which ignores null; the empty
					// view and filterHolder stay untouched.
					fragment.adapter.addItems(result.data);
				}else{
					if(result!=null&&result.data!=null&&result.data.size()!=0){
						fragment.emptyView.setVisibility(View.GONE);
						fragment.adapter.setItems(result.data);
						fragment.adapter.notifyDataSetChanged();
					}else{
						fragment.emptyView.setVisibility(View.VISIBLE);
					}
					// filterHolder runs after every successful replace, whether or not any rows
					// came back.
					if(fragment.filterHolder!=null){
						fragment.filterHolder.invoke();
					}
					
				}
			}else{
				// Any non-"000" code, such as "-1" for no network or "9999", shows the empty view
				// and reaches the error handler.
				fragment.emptyView.setVisibility(View.VISIBLE);
				AppUtils.handleApiErrorNoCallback(fragment.getActivity(), code, result.message);
			}
			fragment.listView.stopRefresh();
			fragment.listView.stopLoadMore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		try {
			fragment.dismissProgressDialog();
			fragment.listView.stopRefresh();
			fragment.listView.stopLoadMore();
		} catch (Exception e) {
	   e.printStackTrace();
		}
		super.onCancelled();
	}
}
