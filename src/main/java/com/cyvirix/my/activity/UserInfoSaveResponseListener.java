/*
 * Handles the server reply to saving the user's profile from XiuGaiMyInfoActivity. On code "000"
 * it copies the submitted name, job, signature, favorite food, birthday and homeland into the
 * activity's userInfo. It takes the icon and image wall list from the reply's bean object, saves
 * the icon through UserInfoHelper and writes all values to AppPrefs. Finally it marks the data as
 * changed and finishes the activity. Any other code is reported through AppUtils and the screen
 * stays open.
 */
package com.cyvirix.my.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.utils.UserInfoHelper;
import com.cyvirix.my.model.ImageWallItem;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保存用户个人信息的请求结果监听回调类
 */
class UserInfoSaveResponseListener implements Response.Listener<String> {

    final XiuGaiMyInfoActivity activity;
    /**
     * The submitted values are kept here because only the icon and the image wall are read from
     * the reply; every other field comes from what was sent.
     */
    final String name;
    final String job;
    final String signature;
    final String favoriteFood;
    final String birthday;
    final String homeland;

    UserInfoSaveResponseListener(XiuGaiMyInfoActivity activity, String name, String job,
                                 String signature, String favoriteFood, String birthday, String homeland) {
        this.activity = activity;
        this.name = name;
        this.job = job;
        this.signature = signature;
        this.favoriteFood = favoriteFood;
        this.birthday = birthday;
        this.homeland = homeland;
    }

    @Override
    public void onResponse(String newJson) {
        try {
            activity.dismissProgressDialog();
            newJson = AppUtils.ensureJson(newJson);
            JSONObject jsonObject = new JSONObject(newJson);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            if ("000".equals(code)) {
                ToastUtils.showText("保存成功");
                //设置返回的结果
                activity.userInfo.setName(name);
                activity.userInfo.setJob(job);
                activity.userInfo.setSignature(signature);
                activity.userInfo.setFavoritefood(favoriteFood);
                activity.userInfo.setBirthday(birthday);
                activity.userInfo.setHomeland(homeland);

                // A success reply must contain a bean object. Without one, getJSONObject throws
                // and the remaining updates and finish are skipped, although the success toast has
                // already been shown.
                JSONArray jsonArray = jsonObject.getJSONObject("bean").optJSONArray("imageWallList");
                String user_icon = jsonObject.getJSONObject("bean").optString("icon");
                activity.userInfo.setIcon(user_icon);
                //保存用户头像
                UserInfoHelper.saveUserIcon(activity.userInfo.getIcon());
                // The TypeToken subclass keeps the ArrayList<ImageWallItem> element type available
                // to Gson at runtime.
                Type type = new ImageWallListTypeToken().getType();
                if (jsonArray != null) {
                    List<ImageWallItem> newImageWallList = new Gson().fromJson(jsonArray.toString(), type);
                    // The existing image wall list is kept when the reply has none or when it
                    // parses to null.
                    if (newImageWallList != null) {
                        activity.userInfo.setImageWallList(newImageWallList);
                    }

                }
                UserInfoHelper.saveUserIcon(user_icon);
                AppPrefs.putString(KzhuoApplication.getInstance(), "user_icon", user_icon);
                // user_icon and user_big_icon are both set to the same returned icon.
                AppPrefs.putString(KzhuoApplication.getInstance(), "user_big_icon", user_icon);
                AppPrefs.putString(KzhuoApplication.getInstance(), "user_birthday", birthday);
                AppPrefs.putString(KzhuoApplication.getInstance(), "user_jia_xiang", homeland);
                AppPrefs.putString(KzhuoApplication.getInstance(), "user_zhi_ye", job);
                AppPrefs.putString(KzhuoApplication.getInstance(), "user_signature", signature);
                AppPrefs.putString(KzhuoApplication.getInstance(), "user_name", name);
                AppPrefs.putString(KzhuoApplication.getInstance(), "user_like_to_eat", favoriteFood);

                // setDataChangedResult comes before finish, so the result is set before the
                // activity closes.
                activity.setDataChangedResult();
                activity.finish();
            } else {
                /**
                 * 处理错误操作。
                 */
                AppUtils.handleApiErrorNoCallback(activity, code, msg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }
}
