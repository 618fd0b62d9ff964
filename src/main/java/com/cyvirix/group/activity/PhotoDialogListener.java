/*
 * Handles the photo dialog's buttons. Camera runs takePhoto, gallery launches an image picker with
 * the activity's SELECT_PIC_BY_PICK_PHOTO request code, and cancel only closes the dialog. Each of
 * these three closes photoDialog; any other id does nothing.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.kubang.utils.MediaIntentUtils;

class PhotoDialogListener implements View.OnClickListener {
    final CreateGroupActivity activity;

    PhotoDialogListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_popupwindows_camera:
                activity.takePhoto();
                activity.photoDialog.dismiss();
                break;
            case R.id.item_popupwindows_Photo:
                MediaIntentUtils.pickImage(activity, activity.SELECT_PIC_BY_PICK_PHOTO);
                activity.photoDialog.dismiss();
                break;
            case R.id.item_popupwindows_cancel:
                activity.photoDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
