/*
 * Shows one nearby user as a LinearLayout row. onFinishInflate looks up the child views, and
 * setContactData then fills them: name (note name first), age, gender state, constellation,
 * signature, distance with scan time, and the avatar, cancelling any earlier avatar load for this
 * row.
 */
package com.cyvirix.contact.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.contact.model.NearbyUser;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;

public class NearFriView extends LinearLayout {
    public CircleImageView avatar;
    public TextView nameText;
    public TextView ageText;
    public TextView constellationText;
    public TextView signatureText;
    public TextView distanceText;

    public ImageLoadTask avatarLoader;

    private NearbyUser contact;

    public NearFriView(Context context) {
        super(context);
    }

    public NearFriView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // In a layout editor's preview the lookup is skipped, so the fields stay null there.
        if (!isInEditMode()) {
            bindViews();
        }
        super.onFinishInflate();
    }

    private void bindViews() {
        avatar = (CircleImageView) findViewById(R.id.nea_av);
        constellationText = (TextView)findViewById(R.id.nea_con);
        nameText = (TextView)findViewById(R.id.nea_name);
        ageText = (TextView)findViewById(R.id.nea_age);
        signatureText = (TextView)findViewById(R.id.nea_signature);
        distanceText = (TextView)findViewById(R.id.nea_distance);
    }

    /**
     * Needs a non-null contact and a completed inflation; otherwise the first field access throws,
     * with no catch here.
     */
    public void setContactData(NearbyUser contact){
        this.contact = contact;
        String noteName = ContactCache.getNoteName(null, contact.userId);
        if (!TextUtils.isEmpty(noteName)){
            nameText.setText(noteName);
        }else{
            nameText.setText(contact.name);
        }
        // The age is written as its decimal text, e.g. 23 becomes "23".
        ageText.setText(""+contact.age);
        if ("男".equals(contact.gender)) {
            ageText.setEnabled(true);
        } else {
            ageText.setEnabled(false);
        }
        constellationText.setText(contact.constellation);

        if (!TextUtils.isEmpty(contact.signature)) {
            signatureText.setText(contact.signature);
            signatureText.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so rows with and without a
            // signature keep the same layout.
            signatureText.setVisibility(INVISIBLE);
        }

        if (!TextUtils.isEmpty(contact.distance)) {
            // Distance and scan time are joined by "|", e.g. "d" and "t" give "d|t".
            distanceText.setText(contact.distance + "|" + contact.scanTime);
            distanceText.setVisibility(VISIBLE);
        } else {
            distanceText.setVisibility(INVISIBLE);
        }

        // 加载头像
        AppUtils.cancelTasks(true, avatarLoader);
        avatarLoader = ImageLoader.displayWithFallback(contact.icon, this.avatar, R.drawable.icon_placeholder);
    }


}
