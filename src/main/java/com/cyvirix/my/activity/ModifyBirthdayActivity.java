/*
 * Lets the user pick a birthday and shows the resulting age and zodiac sign. The date dialog opens
 * immediately in initView, preset by setcurrentdate from the stored "user_birthday" preference or
 * today's date. onSaveSelectedDate updates the labels and the birthday field. onBackPressed
 * returns the chosen value to the caller as "callback_birthday".
 */
package com.cyvirix.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.dateselector.DateSelectorDialogBuilder;
import com.cyvirix.kubang.activity.dateselector.DateSelectedListener;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.BirthdayUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.TopbarView;

import java.util.Calendar;
import java.util.Date;

public class ModifyBirthdayActivity extends BaseActivity implements View.OnClickListener, DateSelectedListener {

    /**
     * Holds the birthday as "yyyy-MM-dd". After setcurrentdate it is always a normalised,
     * parseable date.
     */
    private String birthday;
    private DateSelectorDialogBuilder dialogBuilder;
    private TextView tv_user_age;
    private TextView tv_user_xingzuo;
    private TopbarView top_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_birthday);
        initView();
    }

    private void initView() {
        tv_user_age = (TextView) findViewById(R.id.tv_user_age);
        findViewById(R.id.ll_userinfo_birthday_layout).setOnClickListener(this);
        tv_user_xingzuo = (TextView) findViewById(R.id.tv_user_xingzuo);

        top_bar = (TopbarView) findViewById(R.id.acti_me_modifyuserinfo_top_bar_view);
        top_bar.setBackButton("返回", new ModifyBirthdayCloseListener(this));

        // The dialog builder is created lazily, with this activity as its date listener, so
        // initView and onClick share one builder.
        if (dialogBuilder == null) {
            dialogBuilder = DateSelectorDialogBuilder.create(context);
            dialogBuilder.setOnDateSelectedListener(this);
        }
        setcurrentdate();
        dialogBuilder.show();
    }

    /**
     * Sets RESULT_OK with the current birthday in "callback_birthday". This must happen before
     * super.onBackPressed finishes the activity, because a result set after finishing does not
     * reach the caller.
     */
    final void onBack() {
        Intent intent = new Intent();
        intent.putExtra("callback_birthday", birthday);
        setResult(RESULT_OK, intent);
    }

    private void setcurrentdate() {
        // Falls back to the stored preference only when no birthday is held yet. If that value
        // does not parse either, today's date is used instead.
        if (TextUtils.isEmpty(birthday)) {
            birthday = AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "user_birthday");
        }
        Date tempDate = BirthdayUtils.parseDate(birthday, "yyyy-MM-dd");
        if (tempDate == null) {
            tempDate = new Date();
        }
        birthday = BirthdayUtils.formatDate(tempDate, "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(tempDate);

        String year = calendar.get(Calendar.YEAR) + "";
        // Calendar.MONTH is zero-based, so March gives 2 and is passed as "3". The year, month and
        // day reach the dialog as unpadded strings.
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        String day = calendar.get(Calendar.DATE) + "";
        dialogBuilder.setCurrentDate(year, month, day);
    }

    @Override
    public void onSaveSelectedDate(String birthday) {
        // A date that fails to parse is ignored. A future date only shows a toast and leaves the
        // birthday and its age and zodiac labels unchanged.
        Date birthDate = BirthdayUtils.parseDate(birthday, "yyyy-MM-dd");
        if (birthDate != null) {
            if (birthDate.getTime() > System.currentTimeMillis()) {
                ToastUtils.showToast("选择的生日大于当前日期,更正后才能设置。");
                return;
            }
            this.birthday = birthday;
            // Age is computed against the current time, and the zodiac label from the birth date
            // alone.
            tv_user_age.setText(BirthdayUtils.getAge(birthDate, new Date()) + "");
            tv_user_xingzuo.setText(BirthdayUtils.getZodiac(birthDate));
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ll_userinfo_birthday_layout:
                    if (dialogBuilder == null) {
                        dialogBuilder = DateSelectorDialogBuilder.create(context);
                        dialogBuilder.setOnDateSelectedListener(this);
                    }
                    // Re-presets the dialog from the held birthday on each tap. A date chosen
                    // earlier therefore reappears as the dialog's starting value.
                    setcurrentdate();
                    dialogBuilder.show();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onBackPressed() {
        onBack();
        super.onBackPressed();
    }

}
