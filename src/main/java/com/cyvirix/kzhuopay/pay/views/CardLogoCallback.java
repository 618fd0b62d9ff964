/*
 * Receives the result of a bank card logo load for one CardItemView and, when a bitmap arrived,
 * wraps it in a drawable and shows it on the row's left, with the arrow on the right.
 */
package com.cyvirix.kzhuopay.pay.views;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cyvirix.kubang.utils.ImageLoadCallback;

/**
 *  加载银行卡logo回调
 */
class CardLogoCallback implements ImageLoadCallback {
    final CardItemView cardView;

    CardLogoCallback(CardItemView cardView) {
        this.cardView = cardView;
    }

    @Override
    public Bitmap buildPlaceholder(Bitmap bitmap, String url) {
        // No placeholder is built, so the row has no left icon until loading ends.
        return null;
    }

    @Override
    public void onImageLoaded(Bitmap originalBmp, String imageUrl, Bitmap transformBmp) {
        if (originalBmp != null) {
            Drawable logo = new BitmapDrawable(cardView.getResources(), originalBmp);
            if (logo != null) {
                logo.setBounds(0, 0, logo.getIntrinsicWidth(), logo.getIntrinsicHeight());
                cardView.setCompoundDrawables(logo, null, cardView.arrowIcon, null);
            }
        }
    }
}
