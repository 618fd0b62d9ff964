/*
 * Holds the views of one RobListAdapter grid item. It is stored as the item's tag, so a recycled
 * view is rebound without looking up its children again.
 */
package com.drarinor;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RobItemViewHolder {
    ImageView avatar;
    TextView sexIcon;
    TextView constellation;
    TextView distance;
    TextView noteName;
    LinearLayout normalLayout;
    RelativeLayout robLayout;
    TextView actionButton;
    TextView onlineCount;
    TextView textLine1;
    TextView textLine2;
    TextView textLine3;
    ImageView image1;
    ImageView image2;
    ImageView image3;
    ImageView image4;
    ImageView image5;
}
