package com.sylavex.android.widget.calendar;

/**
 * 日历点击与翻页回调，month从0开始
 */
public interface OnCalendarClickListener {

    void onClickDate(int year, int month, int day);

    void onPageChange(int year, int month, int day);
}
