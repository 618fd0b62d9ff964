/*
 * Share callback that supplies the current game id. On a successful response it shows the server
 * message and raises the displayed max amount by the returned addAmt.
 */
package com.cyvirix.choufan.activity;

import android.text.TextUtils;

import com.cyvirix.kubang.share2.ShareData;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RiceAddAmtCallback extends ShareData{

	final RiceInfoActivity activity;
	
	RiceAddAmtCallback(RiceInfoActivity activity) {
		this.activity=activity;
	}

	@Override
	public boolean fromMap(Map<String, String> map) {
		if(activity.mRiceInfoBean!=null){
			map.put("gameId", activity.mRiceInfoBean.game_id);
		}
		return true;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map=new HashMap<String, String>();
		if(activity.mRiceInfoBean!=null){
			map.put("gameId",activity.mRiceInfoBean.game_id);
		}
		return map;
	}
	
	@Override
	public boolean parseJson(JSONObject retJson) {
		try {
			String code=retJson.optString("code");
			String msg=retJson.optString("msg");
			if("000".equals(code)){
				if(!TextUtils.isEmpty(msg)){
					ToastUtils.show(msg);
				}
				// optInt yields 0 when addAmt is absent, and then nothing is redrawn. For example,
				// max_amt 50 with addAmt 10 becomes 60 and the head view is updated. Non-"000"
				// codes are ignored here, and the return value comes from the superclass.
				int addAmt=retJson.optInt("addAmt");
				if(addAmt>0){
					activity.mRiceInfoBean.max_amt+=addAmt;
					activity.riceHeadView.setRiceInfo(activity.mRiceInfoBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.parseJson(retJson);
	}
	
}
