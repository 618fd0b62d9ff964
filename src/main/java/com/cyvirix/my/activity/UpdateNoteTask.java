/*
 * Saves a new note name for a friend and passes the change on. doInBackground calls
 * ApiRequests.updateNote; on code "000" it also writes the name into the cached ContactInfo for
 * friendId, if one exists. onPostExecute dismisses the progress dialog. On success it returns the
 * name as the activity result, broadcasts it with action "chat_refreshname", posts a
 * MemberNoteEvent, shows a toast and finishes. Otherwise it reports the error and the activity
 * stays open.
 */
package com.cyvirix.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.api.MemberNoteEvent;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.utils.AppUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新备注名称task
 */
class UpdateNoteTask extends AsyncTask<String, Integer, JSONObject> {

    final ModifyNoteActivity activity;
    final String noteName;

    UpdateNoteTask(ModifyNoteActivity activity, String noteName) {
        this.activity = activity;
        this.noteName = noteName;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return requestUpdateNote(params);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        handleUpdateNoteResult(jsonObject);
    }

    protected JSONObject requestUpdateNote(String... params) {
        JSONObject responseObject;
        try {
            responseObject = ApiRequests.updateNote(activity.friendId, noteName);
            if ("000".equals(responseObject.optString("code"))) {
                // The cache update runs on the worker thread, only after a confirmed "000", and is
                // skipped when no contact is cached for this friend.
                ContactInfo contactInfo = ContactCache.getContact(null, activity.friendId);
                if (contactInfo != null) {
                    contactInfo.noteName = noteName;
                    ContactCache.saveContact(contactInfo, null, -1);
                }
            }
        } catch (Exception e) {
            // A request that throws yields a code of "9999", so the UI step takes the error
            // branch.
            responseObject = new JSONObject();
            try {
                responseObject.put("code", "9999");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

        return responseObject;
    }

    @Override
    protected void onPreExecute() {

        activity.showProgressDialog("", null);
        super.onPreExecute();
    }

    protected void handleUpdateNoteResult(JSONObject jsonObject) {
        try {
            activity.dismissProgressDialog();
            if ("000".equals(jsonObject.optString("code"))) {
                Intent data = new Intent();
                data.putExtra("noteName", noteName);
                activity.setResult(Activity.RESULT_OK, data);
                data.setAction("chat_refreshname");
                // After setAction, the same Intent is sent as the broadcast, so the broadcast also
                // carries the noteName extra.
                activity.sendBroadcast(data);
                // A MemberNoteEvent whose noteName is the new note name is posted on the default
                // EventBus for other subscribers.
                MemberNoteEvent msg = new MemberNoteEvent();
                msg.noteName = noteName;
                EventBus.getDefault().post(msg);
                ToastUtils.showMessage("设置成功");
                // finish comes after setResult, so the caller receives RESULT_OK with the new
                // name.
                activity.finish();
            } else {
                AppUtils.handleApiErrorNoCallback(activity,
                        jsonObject.optString("code"),
                        jsonObject.optString("msg")
                );
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
        super.onPostExecute(jsonObject);
    }

    @Override
    protected void onCancelled() {
        // Cancellation bypasses onPostExecute, so the dialog is dismissed here.
        activity.dismissProgressDialog();
        super.onCancelled();
    }
}
