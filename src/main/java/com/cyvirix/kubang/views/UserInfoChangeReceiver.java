/*
 * Updates the user center's avatar when a user-info-change broadcast arrives.
 */
package com.cyvirix.kubang.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvirix.kubang.R;

class UserInfoChangeReceiver extends BroadcastReceiver{

    final UserCenterView userCenterView;

    UserInfoChangeReceiver(UserCenterView userCenterView) {
        this.userCenterView = userCenterView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; putting the constant first also handles a null action without
        // throwing.
        if("com.cyvirix.kubang.userInfoChange".equals(intent.getAction())){
            String icon=intent.getStringExtra("user_icon");
            // Without a user_icon extra the avatar stays as it is; otherwise the new icon is set,
            // with a drawable fallback.
            if(icon!=null){
                userCenterView.setAvatar(icon,R.drawable.head_icon_one);
            }
        }
    }

}
