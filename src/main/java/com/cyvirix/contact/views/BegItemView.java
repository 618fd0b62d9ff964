/*
 * Inflates and fills a list row for a BegRecord without being a View itself. Call createView once
 * to inflate the layout and look up the child views; bind then fills them for a record, and
 * markGiven later updates that record's status in place. Tapping the avatar opens the begging
 * user's personal home page.
 */
package com.cyvirix.contact.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.contact.model.BegRecord;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.DateUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BegItemView implements View.OnClickListener {

    private Context context;

    private BegRecord begInfo;
    private CircleImageView avatar;
    private TextView zodiacText;
    private TextView nameText;
    private TextView ageText;
    private TextView dateText;
    private TextView statusText;

    private ImageLoadTask avatarLoader;

    public BegItemView(Context context) {
        this.context = context;
    }

    /**
     * Must run before bind or markGiven, because those methods write into the fields set here.
     * Only the avatar is registered for clicks.
     */
    public View createView() {
        View result = View.inflate(context, R.layout.list_item_begforbunch, null);
        avatar = (CircleImageView) result.findViewById(R.id.beg_av);
        avatar.setOnClickListener(this);
        zodiacText = (TextView) result.findViewById(R.id.b_con);
        nameText = (TextView) result.findViewById(R.id.b_name);
        ageText = (TextView) result.findViewById(R.id.b_age);
        dateText = (TextView) result.findViewById(R.id.b_date);
        statusText = (TextView) result.findViewById(R.id.b_status);
        return result;
    }

    public BegRecord getBegInfo() {
        return begInfo;
    }

    /**
     * A null record clears begInfo but leaves the views showing whatever the previous record put
     * there.
     */
    public void bind(BegRecord begRecord) {
        try {
            this.begInfo = begRecord;
            if (begRecord != null) {
                // A non-empty note name from ContactCache takes precedence over the record's own
                // name.
                String noteName = ContactCache.getNoteName(null, begRecord.beg_user_id);
                if (!TextUtils.isEmpty(noteName)) {
                    nameText.setText(noteName);
                } else {
                    nameText.setText(begRecord.name);
                }
                // Status 1 shows the formatted give_amt; any other status shows the pending text.
                if (begRecord.status == 1) { // 已打赏
                    String giveAmount = AmountFormatter.format(begRecord.give_amt);
                    statusText.setText("赏了￥" + giveAmount + "饭补");
                } else {
                    statusText.setText("待打赏");
                }

                // 加载图像
                AppUtils.cancelTasks(true, avatarLoader);
                avatarLoader = ImageLoader.displayWithFallback(begRecord.icon, this.avatar, R.drawable.icon_placeholder);

                // The value is parsed and re-printed with the same date-only pattern, which keeps
                // only the leading date part. Text that follows it is ignored, and an unparseable
                // value hides the date.
                if (!TextUtils.isEmpty(begRecord.beg_time)) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = dateFormat.parse(begRecord.beg_time);
                        dateText.setText(dateFormat.format(date));
                        dateText.setVisibility(View.VISIBLE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dateText.setVisibility(View.GONE);
                    }
                } else {
                    dateText.setVisibility(View.GONE);
                }

                // Only the gender value "男" enables ageText. That enabled state is not tied to any
                // click handling here.
                if ("男".equals(begRecord.gender)) {
                    ageText.setEnabled(true);
                } else {
                    ageText.setEnabled(false);
                }

                // A birthday gives both the age and the constellation through DateUtils. An empty
                // birthday shows "0" and a blank constellation. A parse failure is caught, leaving
                // both texts as they were.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    if (!TextUtils.isEmpty(begRecord.birthday)) {
                        Date date = format.parse(begRecord.birthday);

                        String age = DateUtils.formatDate(date);
                        ageText.setText(age);

                        String constellation = DateUtils.formatDay(date);
                        zodiacText.setText(constellation);
                    } else {
                        ageText.setText("0");
                        zodiacText.setText("");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the bound record itself, so a later bind of the same record shows it as given.
     * Example: 5 is stored as the string "5" before being formatted for display.
     */
    public void markGiven(int givenAmount) {
        if (begInfo != null) {
            begInfo.status = 1;
            begInfo.give_amt = "" + givenAmount;
            String statusString = "已打赏\n￥" + AmountFormatter.format(begInfo.give_amt);
            statusText.setText(statusString);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the avatar is registered, so only its id is handled. With no bound record, the
            // exception is caught and printed.
            switch (v.getId()) {
                case R.id.beg_av:
                    Intent intent = PersonalHomePageActivity.getLaunchIntent(context, this.begInfo.beg_user_id);
                    context.startActivity(intent);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
