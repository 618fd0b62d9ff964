/*
 * Parses the group-info reply and fills the group settings screen with it. On code "000" the
 * parsed data becomes the activity's groupInfo, and the permission label, role-dependent views,
 * manager count and refuse option are set up before the layout is made visible. Other codes flip
 * the switch button and toast the server message; a reply without a "code" key changes nothing.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.google.gson.Gson;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.GroupInfoResponse;
import com.cyvirix.kubang.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class GroupInfoCallback extends ResultCallback {
    final GroupSettingActivity activity;

    GroupInfoCallback(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object msg) {
        parseGroupInfo((String) msg);
    }

    @Override
    public void onError(String msg) {

    }

    public void parseGroupInfo(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            if (json != null) {
                if (json.has("code")) {
                    String code = json.optString("code");
                    if (code != null && code.equals("000")) {
                        GroupInfoResponse response = new Gson().fromJson(msg, GroupInfoResponse.class);
                        if (response != null && response.getData() != null) {
                            activity.groupInfo = response.getData();
                            // role is read as an integer from the raw "data" object and mapped
                            // through GroupRole.valueOf, replacing whatever Gson set.
                            activity.groupInfo.role = GroupRole.valueOf(json.getJSONObject("data").optInt("role"));
                            // isPublic is 1-based: isPublic 1 shows permissions[0] and 3 shows
                            // permissions[2]; 0 or below leaves the label unchanged.
                            int idx = activity.groupInfo.isPublic - 1;
                            if (idx >= 0) {
                                activity.permission.setText(activity.permissions[idx]);
                            }
                            activity.initRole();
                            activity.manager_num.setText(activity.groupInfo.getManagerCount() + "/" + activity.groupInfo.getMaxManager());
                            activity.initGroupRefuseAble();
                            activity.layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        activity.switchButton.setOpened(!activity.switchButton.isOpened());
                        ToastUtils.showToast(json.optString("msg"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
