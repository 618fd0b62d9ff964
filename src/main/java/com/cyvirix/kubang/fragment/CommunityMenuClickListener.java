/*
 * Handles taps on the items of CommunityFragment's more popup. Each recognised button id starts
 * its own activity and then dismisses morePopup. Unknown ids do nothing. Any exception is printed
 * and swallowed.
 */
package com.cyvirix.kubang.fragment;

import android.content.Intent;
import android.view.View;

import com.drarinor.DrariNorActivity;
import com.cyvirix.kubang.R;
import com.cyvirix.my.activity.ActivityType;
import com.cyvirix.my.activity.CaptureActivity;
import com.cyvirix.search.ShopListActivity;

class CommunityMenuClickListener implements View.OnClickListener {
    final CommunityFragment fragment;

    CommunityMenuClickListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.shopButton:
                    Intent shopIntent = ShopListActivity.getlauncIntent(fragment.getActivity(), ShopListMode.MODE_SHOW);
                    fragment.startActivity(shopIntent);
                    // The popup is dismissed only after startActivity returns. If the launch
                    // throws, the catch skips this step and the popup stays open.
                    fragment.morePopup.dismiss();
                    break;
                case R.id.payButton:
                    Intent payIntent = CaptureActivity.getLaunchIntent(fragment.getActivity(), ActivityType.COMMON);
                    fragment.startActivity(payIntent);
                    fragment.morePopup.dismiss();
                    break;
                case R.id.hbButton:
                    Intent allowenceIntent = new Intent(fragment.getActivity(), DrariNorActivity.class);
                    fragment.startActivity(allowenceIntent);
                    fragment.morePopup.dismiss();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
