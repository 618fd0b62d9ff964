/*
 * Fills one shop row from a TableInfo: distance text, bonus and coupon lines chosen by the list
 * mode, name, address and logo. The mode is fixed at construction, and ShopListAdapter assigns the
 * views before bindShop runs. A logo load started for a previous shop is cancelled before a new
 * one begins.
 */
package com.cyvirix.kubang.adapter;

import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.fragment.ShopListMode;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.StringUtils;

public class ShopViewHolder {
    public TextView nameView;
    public TextView addressView;
    public TextView bonusView;
    public TextView couponView;
    public TextView distanceView;
    public ImageView logoView;
    // 图片加载task
    public ImageLoadTask loadTask;
    public ShopListMode mode;

    public ShopViewHolder(ShopListMode mode) {
        this.mode = mode;
    }

    public void bindShop(TableInfo table) {
        try {
            if (table != null) {

                // An empty or null distance hides the distance line.
                String distance = table.getNewDistance();
                if (distance != null && distance.length() > 0) {
                    String distanceText;
                    // dist stays -1 when parsing fails, which sends the raw text to the last
                    // branch: "35" gives ">20km", "5" gives "5km", and "1.2" fails parseLong and
                    // shows as "1.2".
                    long dist = -1;
                    try {
                        dist = Long.parseLong(distance);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    if (dist > 20) {
                        distanceText = ">20km";
                    } else if (dist >= 0) {
                        distanceText = distance + "km";
                    } else {
                        distanceText = distance;
                    }

                    distanceView.setText(distanceText);
                    distanceView.setVisibility(View.VISIBLE);
                } else {
                    distanceView.setVisibility(View.GONE);
                }
                // Select mode only rewrites the bonus text from the collect bonus message, leaving
                // bonus and coupon visibility as the recycled row had them.
                if (mode == ShopListMode.MODE_SELECT) {
                    bonusView.setText(Html.fromHtml("" + table.getCollectBonusMsg()));

                } else if (mode == ShopListMode.MODE_SHOPATTENTION) {
                    // In shop attention mode the coupon line appears only when getIsProviderBlack
                    // is true and the coupon text is not empty.
                    if (StringUtils.isEmpty(table.getBonusText())) {
                        bonusView.setVisibility(View.GONE);
                    } else {
                        bonusView.setVisibility(View.VISIBLE);
                        bonusView.setText(Html.fromHtml("" + table.getBonusText()));
                    }
                    if (!table.getIsProviderBlack()) {
                        couponView.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(table.getCouponText())) {
                        couponView.setVisibility(View.VISIBLE);
                        couponView.setText(Html.fromHtml("" + table.getCouponText()));
                    } else {
                        couponView.setVisibility(View.GONE);
                    }

                } else {

                    // The default mode shows the coupon line whenever getIsProviderBlack is true,
                    // even with empty coupon text.
                    if (StringUtils.isEmpty(table.getBonusText())) {
                        bonusView.setVisibility(View.GONE);
                    } else {
                        bonusView.setVisibility(View.VISIBLE);
                        bonusView.setText(Html.fromHtml("" + table.getBonusText()));
                    }
                    if (!table.getIsProviderBlack()) {
                        couponView.setVisibility(View.GONE);
                    } else {
                        couponView.setVisibility(View.VISIBLE);
                        couponView.setText(Html.fromHtml("" + table.getCouponText()));
                    }

                }
                String shopName = table.getProviderName();
                nameView.setText(shopName);
                addressView.setText(table.getAddr());

                // Cancels a running logo load from the previous shop on this reused row so its
                // image cannot replace the new logo; qp_default is the fallback passed to
                // ImageLoader.
                if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    loadTask.cancel(true);
                }
                loadTask = ImageLoader.displayWithFallback(table.icon, logoView, R.drawable.qp_default);

            }
        } catch (Exception e) {
            // Any failure during binding is printed, and the row keeps whatever had been set up to
            // that point.
            e.printStackTrace();
        }
    }
}
