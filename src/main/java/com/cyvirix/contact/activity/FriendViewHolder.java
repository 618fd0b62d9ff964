/*
 * Holds the views of one friend row and fills them from a ContactInfo in bind. KzhuoFriendsAdapter
 * creates it and assigns its view fields before the first bind, then calls bind again for every
 * getView. A recycled holder therefore carries state, the last user and the pending avatar
 * request, from one row to the next.
 */
package com.cyvirix.contact.activity;

import android.widget.TextView;

import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;

class FriendViewHolder {
    public ContactInfo user;
    CircleImageView avatarView;
    TextView nicknameView;
    TextView ageView;
    TextView attentionButton;
    TextView constellationView;
    private ImageLoadTask avatarRequest;
    final KzhuoFriendsAdapter adapter;

    FriendViewHolder(KzhuoFriendsAdapter kzhuoFriendsAdapter) {
        this.adapter = kzhuoFriendsAdapter;
    }

    public void bind(ContactInfo item) {
        if (item != null) {
            user = item;
            nicknameView.setText(user.userNickName);
            ageView.setText(user.age + "");
            // ageView is enabled only when gender equals the literal "男"; any other value,
            // including null, disables it.
            if ("男".equals(user.gender)) {
                ageView.setEnabled(true);
            } else {
                ageView.setEnabled(false);
            }
            constellationView.setText(user.constellation);
            // The button's tag carries the user id to the fragment's click listener, which every
            // row shares.
            attentionButton.setTag(user.cyvirixUserId);
            // attentionType 1 or 2 shows the disabled followed state, and any other value, such as
            // 0, shows an enabled follow button. Both branches set the background, enabled state
            // and text, so a recycled row keeps nothing from its previous user.
            if (user.attentionType == 1 || user.attentionType == 2) {
                attentionButton.setBackgroundResource(R.drawable.attentioned_btn_bg);
                attentionButton.setEnabled(false);
                attentionButton.setText("已关注");
            } else {
                attentionButton.setEnabled(true);
                attentionButton.setBackgroundResource(R.drawable.attention_btn_bg);
                attentionButton.setText("关注");
            }

            // The earlier request is cancelled first because the holder is reused. Without this, a
            // slow image for a previous user could land in this avatar view after the new one.
            AppUtils.cancelTasks(true, avatarRequest);
            avatarRequest = ImageLoader.displayWithFallback(
                    user.avatarUrl, avatarView, R.drawable.default_user_avatar);

        }
    }

}
