package com.cyvirix.login;

import android.os.AsyncTask;

import com.cyvirix.kubang.utils.ApiRequests;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资料向导第二步：取异性的示例照片（fillDataImage），女生看帅哥，男生看美女。
 */
class ImageListTask extends AsyncTask<String, Void, String[]> {
    final EditUserInfoActivityTwo activity;
    private String gender;

    ImageListTask(EditUserInfoActivityTwo activity) {
        this.activity = activity;
    }

    @Override
    protected String[] doInBackground(String... params) {
        gender = params[0];
        try {
            JSONObject json = ApiRequests.fillDataImage(gender);
            JSONArray list = json.has("list") ? json.optJSONArray("list") : json.optJSONArray("data");
            if (list == null) {
                return null;
            }
            String[] urls = new String[Math.min(list.length(), 6)];
            for (int i = 0; i < urls.length; i++) {
                JSONObject item = list.optJSONObject(i);
                urls[i] = item == null ? list.optString(i) : item.optString("icon");
            }
            return urls;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String[] urls) {
        if (urls == null) {
            return;
        }
        if ("女".equals(gender)) {
            activity.meiNvUrls = urls;
        } else {
            activity.shuaiGeUrls = urls;
        }
        activity.loadShowImgs(gender);
    }
}
