/*
 * Item click handler for the photo wall on PersonalHomePageActivity. It opens
 * OpenPhotoWallActivity with the original URL of every wall image, starting at the tapped image.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.my.activity.OpenPhotoWallActivity;
import com.cyvirix.my.model.ImageWallItem;

import java.util.ArrayList;

class PhotoWallItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalHomePageActivity activity;

    PhotoWallItemClickListener(PersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The list is rebuilt from userInfo on every click, in wall order, so position indexes
            // straight into it. For example, tapping the third tile passes position 2.
            ArrayList<String> orgPicUrlsList = new ArrayList<String>();
            for (ImageWallItem iti : activity.userInfo.getImageWallList()) {
                orgPicUrlsList.add(iti.getImageOrgUrl());
            }
            Intent imageIntent = OpenPhotoWallActivity.getLaunchIntent(activity, orgPicUrlsList, position);
            activity.startActivity(imageIntent);
        } catch (Exception e) {
            // Exceptions, such as userInfo still being null, are printed and the click is ignored.
            e.printStackTrace();
        }
    }

}
