package com.cyvirix.kubang.activity.dateselector;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择对话框：选中的日期以 yyyy-MM-dd 交给 DateSelectedListener.onSaveSelectedDate
 */
public class DateSelectorDialogBuilder implements DatePickerDialog.OnDateSetListener {

    private final Context context;
    private DateSelectedListener listener;
    private int year, month, day;

    private DateSelectorDialogBuilder(Context context) {
        this.context = context;
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public static DateSelectorDialogBuilder create(Context context) {
        return new DateSelectorDialogBuilder(context);
    }

    public void setOnDateSelectedListener(DateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 月份从 1 开始，如 "3" 为三月
     */
    public void setCurrentDate(String year, String month, String day) {
        this.year = Integer.parseInt(year);
        this.month = Integer.parseInt(month);
        this.day = Integer.parseInt(day);
    }

    public void show() {
        new DatePickerDialog(context, this, year, month - 1, day).show();
    }

    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        year = selectedYear;
        month = selectedMonth + 1;
        day = selectedDay;
        if (listener != null) {
            listener.onSaveSelectedDate(String.format("%04d-%02d-%02d", year, month, day));
        }
    }
}
