/*
 * Renders an AdItem as a chat-style bubble and returns the bubble as a bitmap snapshot. bindItem
 * first looks in BitmapCache under the item's describe() key. On a miss it resets the view, picks
 * a background style, fills in the text and avatar, and captures the view. A snapshot is cached
 * only when the avatar was drawn or there is no icon URL, so a bubble whose avatar failed to load
 * is rebuilt on the next bind. The view is reused across items, which is why reset runs before
 * each build.
 */
package com.cyvirix.kubang.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.BitmapUtils;
import com.cyvirix.kubang.utils.SmileUtils;
import com.cyvirix.kubang.views.CircleImageView;

class BubbleItemView extends LinearLayout {

    private LinearLayout bubbleLayout;
    public ImageView iconView;
    private CircleImageView avatarView;
    private TextView contentText;
    final BeanRenderer owner;

    /**
     * Children are added in this order: the optional ad icon, then a bubble that holds the avatar
     * followed by the text.
     */
    public BubbleItemView(final BeanRenderer renderer, Context context) {
        super(context);
        owner = renderer;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int textPadding = (int) getResources().getDimension(R.dimen.chat_text_padding);
        int avatarSize = (int) getResources().getDimension(R.dimen.chat_avatar_size);
        iconView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconView.setLayoutParams(params);
        addView(iconView);

        bubbleLayout = new LinearLayout(getContext());
        bubbleLayout.setOrientation(HORIZONTAL);
        bubbleLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(bubbleLayout);

        avatarView = new CircleImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        // Keeps the avatar at the top of the bubble when the text wraps onto several lines.
        layoutParams.gravity = Gravity.TOP;
        avatarView.setLayoutParams(layoutParams);
        bubbleLayout.addView(avatarView);
        contentText = new TextView(context);
        contentText.setTextSize(12);
        contentText.setTextColor(Color.WHITE);
        contentText.setPadding(textPadding, 0, textPadding, 0);
        bubbleLayout.addView(contentText);
    }

    public void setAvatar(Bitmap icon) {
        avatarView.setImageBitmap(icon);
        avatarView.setVisibility(View.VISIBLE);
    }

    /**
     * Style 0 is a plain bubble, 1 is an ad bubble with the ad badge icon, and 2 is a native ad
     * bubble. Any other value leaves the previous look in place.
     */
    public void setStyle(int style) {
        switch (style) {
            case 0://普通图标
                iconView.setVisibility(View.GONE);
                bubbleLayout.setBackgroundResource(R.drawable.bubble_bg);
                break;
            case 1: //广告
                iconView.setImageResource(R.drawable.pck_ad);
                iconView.setVisibility(View.VISIBLE);
                bubbleLayout.setBackgroundResource(R.drawable.bubble_bg_ad);
                break;
            case 2://原生广告
                iconView.setVisibility(View.GONE);
                bubbleLayout.setBackgroundResource(R.drawable.bubble_bg_onemob);
                break;
        }
    }

    public Bitmap bindItem(AdItem item) {
        // A recycled cached bitmap counts as a miss, and the bubble is drawn again.
        Bitmap cached = BitmapCache.getInstance().get2(item.describe());
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        // Clears the text and avatar left over from the previous item bound to this reused view.
        reset();

        // A native ad wins over showAsAd. For example, an item with both gets style 2.
        int style = item.hasNativeAd() ? 2
                : (item.showAsAd ? 1 : 0);
        setStyle(style);

        String content = null;
        if (item.hasNativeAd()) {
            content = item.getNativeAd().getContent();
        } else {
            content = item.content;
        }

        // Null or empty text leaves the text view blank, as reset left it.
        if (content != null && content.length() > 0) {
            setContent(content);
        }
        String url = null;
        if (item.hasNativeAd()) {
            url = item.getNativeAd().getIcon(0);
        } else {
            url = item.iconUrl;
        }
        // The URL only decides whether to load an avatar. The bitmap itself comes from the owner
        // renderer, which is given the whole item.
        if (url != null && url.length() > 0) {
            Bitmap avatar = owner.loadBitmap(item);
            if (avatar != null && !avatar.isRecycled()) {
                setAvatar(avatar);
                Bitmap snapshot = captureView();
                BitmapCache.getInstance().put(item.describe(), snapshot);
                // The avatar bitmap is recycled once it has been captured into snapshot.
                avatar.recycle();
                return snapshot;
            } else {
                // Without an avatar the snapshot is not cached, so a later bind tries the load
                // again.
                return captureView();
            }
        } else {
            Bitmap snapshot = captureView();
            BitmapCache.getInstance().put(item.describe(), snapshot);
            return snapshot;
        }
    }

    public void setContent(String content) {
        // Parses the content as HTML, then passes it through SmileUtils before it is displayed.
        Spannable sp = SmileUtils.getSmiledText(getContext(),
                Html.fromHtml(content));
        contentText.setText(sp);
    }

    /**
     * Leaves iconView alone, because setStyle sets its visibility for every known style.
     */
    public void reset() {
        contentText.setText("");
        avatarView.setVisibility(View.GONE);
        bubbleLayout.setBackgroundResource(R.drawable.bubble_bg);
    }

    public Bitmap captureView() {
        return BitmapUtils.captureView(this);
    }
}
