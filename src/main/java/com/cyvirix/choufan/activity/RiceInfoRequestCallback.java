/*
 * Share callback for the info screen. It supplies the game id, and on a response it closes the
 * share popup. It then either adds the returned addAmt to max_amt and redraws the head view, or
 * passes the code and message to the API error handler.
 */
package com.cyvirix.choufan.activity;

import android.text.TextUtils;

import com.cyvirix.kubang.share2.ShareData;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

class RiceInfoRequestCallback  extends ShareData{

	final RiceInfoActivity activity;
	
	RiceInfoRequestCallback(RiceInfoActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public boolean fromMap(Map<String, String> map) {
		// mRiceInfoBean must already be set here, because it is read without a null check.
		map.put("gameId", activity.mRiceInfoBean.game_id);
		return true;
	}

	@Override
	public Map<String, String> toMap() {
		return null;
	}
	
	@Override
	public boolean parseJson(JSONObject retJson) {
		try {
			activity.sharePopDialog.dismiss();
			String code=retJson.optString("code");
			String msg=retJson.optString("msg");
			if("000".equals(code)){
				if(!TextUtils.isEmpty(msg)){
					ToastUtils.show(msg);
				}
				int addAmt=retJson.optInt("addAmt");
				if(addAmt>0){
					activity.mRiceInfoBean.max_amt+=addAmt;
					activity.riceHeadView.setRiceInfo(activity.mRiceInfoBean);
				}
			}else{
				AppUtils.handleApiErrorNoCallback(activity, code, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
