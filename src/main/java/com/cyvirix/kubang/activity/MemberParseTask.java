/*
 * Parses the member list JSON on a background executor and posts the outcome to the main thread. A
 * code of "000" turns each entry of the data array into a GroupMember through Gson, with its role
 * read from the "role" string. Any other code goes to the API error handler with the "msg" text,
 * and a missing code shows a fixed unknown-error toast. The first parsed member's role is stored
 * in the activity's aimRole and aim is set, and MemberListUiUpdate then applies it. Any exception
 * posts ParseErrorUiUpdate instead.
 */
package com.cyvirix.kubang.activity;

import com.google.gson.Gson;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MemberParseTask implements Runnable {
    final MemberListCallback callback;
    final String json;

    MemberParseTask(MemberListCallback callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            JSONObject result = new JSONObject(json);
            List<GroupMember> memberList = null;
            if (result.has("code")) {
                String errorCode = result.optString("code");
                if ("000".equals(errorCode)) {
                    GroupMember member = null;
                    memberList = new ArrayList<GroupMember>();
                    // getJSONArray throws when "data" is missing or is not an array, and the catch
                    // below then posts ParseErrorUiUpdate.
                    JSONArray dataArray = result.getJSONArray("data");
                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject singleResult = dataArray.getJSONObject(i);
                            member = new Gson().fromJson(singleResult.toString(), GroupMember.class);
                            if (member != null) {
                                member.role = GroupRole.valueOfStr(singleResult.optString("role"));
                            }
                            memberList.add(member);
                        }
                    }
                } else {
                    String errorDesc = result.optString("msg");
                    AppUtils.handleApiErrorNoCallback(callback.activity.context, errorCode, errorDesc);
                }
            } else {
                ToastUtils.showToast("未知错误");
            }
            // Only the first member counts: for a data array of three members, aimRole takes the
            // role at index 0. An empty array or an error code leaves aim and aimRole unchanged.
            if (memberList != null && memberList.size() > 0) {
                GroupMember member = memberList.get(0);
                if (member != null) {
                    callback.activity.aimRole = member.role;
                    callback.activity.aim = true;
                }
            }
            KzhuoApplication.getMainHandler().post(new MemberListUiUpdate(this));
        } catch (Exception e) {
            e.printStackTrace();
            KzhuoApplication.getMainHandler().post(new ParseErrorUiUpdate(this));
        }
    }
}
