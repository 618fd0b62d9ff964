/*
 * Inflates and fills a list row for a GiftRecord, using the same layout as BegItemView. createView
 * must run first: it stores the child views and the status text's default colors. bind then fills
 * the name, age, avatar, status and date. The status wording, colours and which date is shown
 * depend on the pair bg_status and status.
 */
package com.cyvirix.contact.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.contact.model.GiftRecord;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.DateUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GiveItemView {

    public CircleImageView avatar;
    public TextView zodiacText;
    public TextView nameText;
    public TextView ageText;
    public TextView dateText;
    public TextView statusText;

    public ImageLoadTask avatarLoader;

    /**
     * Captured in createView and restored at the start of every bind. One branch sets a yellow
     * base colour, and without this reset a reused row would keep it.
     */
    private ColorStateList defaultStatusColors;

    public GiveItemView() {
    }

    /**
     * A null record throws at the note-name lookup, and the outer catch leaves every view
     * unchanged.
     */
    public void bind(GiftRecord giftRecord) {
        try {
            String noteName = ContactCache.getNoteName(null, giftRecord.give_user_id);
            if (!TextUtils.isEmpty(noteName)) {
                this.nameText.setText(noteName);
            } else {
                this.nameText.setText(giftRecord.name);
            }
            // Only the gender value "男" enables ageText; the enabled state carries the gender
            // here.
            if ("男".equals(giftRecord.gender)) {
                this.ageText.setEnabled(true);
            } else {
                this.ageText.setEnabled(false);
            }

            // 加载图像
            AppUtils.cancelTasks(true, avatarLoader);
            avatarLoader = ImageLoader.displayWithFallback(giftRecord.icon, this.avatar, R.drawable.icon_placeholder);

            // This one format serves the birthday and both the give and beg dates.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                if (!TextUtils.isEmpty(giftRecord.birthday)) {
                    Date date = format.parse(giftRecord.birthday);
                    String age = DateUtils.formatDate(date);
                    this.ageText.setText(age);

                    String constellation = DateUtils.formatDay(date);
                    this.zodiacText.setText(constellation);
                } else {
                    this.ageText.setText("0");
                    this.zodiacText.setText("");
                }

            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            this.statusText.setTextColor(defaultStatusColors);
            // For bg_status 1 or 5, a record counts as given only when status is 1 and give_amt is
            // above 0. It then shows the amount and give_time; otherwise it shows the pending text
            // and beg_time.
            if (giftRecord.bg_status == 1 || giftRecord.bg_status == 5) {
                if (giftRecord.status == 1 && giftRecord.give_amt > 0) { // 已打赏
                    String giveAmount = AmountFormatter.format(giftRecord.give_amt);
                    this.statusText.setText("赏我￥" + giveAmount + "饭补");

                    if (!TextUtils.isEmpty(giftRecord.give_time)) {
                        // A parse failure on this date, or on the dates below, jumps to the outer
                        // catch, so the rest of bind is skipped.
                        Date date = format.parse(giftRecord.give_time);
                        this.dateText.setText(format.format(date));
                        this.dateText.setVisibility(View.VISIBLE);
                    } else {
                        this.dateText.setVisibility(View.GONE);
                    }

                } else {
                    this.statusText.setText("待打赏");
                    if (!TextUtils.isEmpty(giftRecord.beg_time)) {
                        Date date = format.parse(giftRecord.beg_time);
                        this.dateText.setText(format.format(date));
                        this.dateText.setVisibility(View.VISIBLE);
                    } else {
                        this.dateText.setVisibility(View.GONE);
                    }

                }

            } else {
                // Values 2, 3 and 4 each pick a prefix; any other value leaves the prefix empty.
                String statusPrefix = "";
                switch (giftRecord.bg_status) { // 活动状态
                    case 2:
                        statusPrefix = "活动已完成,";
                        break;
                    case 3:
                        statusPrefix = "活动已取消,";
                        break;
                    case 4:
                        statusPrefix = "活动已过期,";
                        break;
                }
                if (giftRecord.status == 1 && giftRecord.give_amt > 0) {
                    String giveAmount = AmountFormatter.format(giftRecord.give_amt);
                    // The grey span covers the prefix plus the three characters before the amount,
                    // and the red span covers the amount itself. Example: for bg_status 3 the
                    // prefix is 6 characters, so grey covers 0 to 9 and red runs from 9 to the
                    // end.
                    int positionStart = statusPrefix.length();
                    String msg = statusPrefix + "打赏￥" + giveAmount;
                    SpannableString contentText = new SpannableString(msg);
                    contentText.setSpan(new ForegroundColorSpan(0xff666666), 0, positionStart + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentText.setSpan(new ForegroundColorSpan(0xffff5151), positionStart + 3, contentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.statusText.setText(contentText);
                    // The base colour is also changed; the next bind restores it from
                    // defaultStatusColors.
                    this.statusText.setTextColor(this.statusText.getContext().getResources().getColor(R.color.tip_yellow));

                    if (!TextUtils.isEmpty(giftRecord.give_time)) {
                        Date date = format.parse(giftRecord.give_time);
                        this.dateText.setText(format.format(date));
                        this.dateText.setVisibility(View.VISIBLE);
                    } else {
                        this.dateText.setVisibility(View.GONE);
                    }

                } else {
                    SpannableString contentText = new SpannableString(statusPrefix + "未打赏");
                    int positionStart = statusPrefix.length();
                    // Only the prefix is grey; the rest keeps the base colour restored at the
                    // start of bind. With an empty prefix the span covers nothing.
                    contentText.setSpan(new ForegroundColorSpan(0xff666666), 0, positionStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.statusText.setText(contentText);

                    if (!TextUtils.isEmpty(giftRecord.beg_time)) {
                        Date date = format.parse(giftRecord.beg_time);
                        this.dateText.setText(format.format(date));
                        this.dateText.setVisibility(View.VISIBLE);
                    } else {
                        this.dateText.setVisibility(View.GONE);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Has the same layout and ids as BegItemView's row, but registers no click listener.
     */
    public View createView(Context context) {
        View result = View.inflate(context, R.layout.list_item_begforbunch, null);

        avatar = (CircleImageView) result.findViewById(R.id.beg_av);
        zodiacText = (TextView) result.findViewById(R.id.b_con);
        nameText = (TextView) result.findViewById(R.id.b_name);
        ageText = (TextView) result.findViewById(R.id.b_age);
        dateText = (TextView) result.findViewById(R.id.b_date);
        statusText = (TextView) result.findViewById(R.id.b_status);
        defaultStatusColors = statusText.getTextColors();


        return result;
    }
}
