package com.cyvirix.kubang.activity.dateselector;

/**
 * 日期选择回调，date 为 yyyy-MM-dd
 */
public interface DateSelectedListener {
    void onSaveSelectedDate(String date);
}
