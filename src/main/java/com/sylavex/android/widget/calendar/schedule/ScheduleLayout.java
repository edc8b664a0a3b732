package com.sylavex.android.widget.calendar.schedule;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.android.heyshare.R;
import com.sylavex.android.tool.Common;
import com.sylavex.android.widget.calendar.OnCalendarClickListener;

import java.util.Calendar;

/**
 * 月历：点击日期选中，左右滑动翻月
 */
public class ScheduleLayout extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final TextView[] mDays = new TextView[42];
    private int mYear, mMonth, mDay;
    private float mDownX, mDownY;
    private OnCalendarClickListener mListener;

    private OnClickListener mDayClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String text = ((TextView) v).getText().toString();
            if (text.isEmpty()) {
                return;
            }
            initData(mYear, mMonth, Integer.parseInt(text));
            if (mListener != null) {
                mListener.onClickDate(mYear, mMonth, mDay);
            }
        }
    };

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = addRow();
        for (String week : WEEK) {
            addCell(row, week);
        }
        for (int i = 0; i < mDays.length; i++) {
            if (i % 7 == 0) {
                row = addRow();
            }
            mDays[i] = addCell(row, "");
            mDays[i].setOnClickListener(mDayClickListener);
        }
        Time today = new Time();
        today.setToNow();
        initData(today.year, today.month, today.monthDay);
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row);
        return row;
    }

    private TextView addCell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 45);
        cell.setPadding(0, Common.mScreenSize / 90, 0, Common.mScreenSize / 90);
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    /**
     * 显示year年month月(从0开始)，选中day日
     */
    public void initData(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        int first = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mDays.length; i++) {
            int d = i - first + 1;
            boolean selected = d == day;
            mDays[i].setText(d >= 1 && d <= count ? String.valueOf(d) : "");
            mDays[i].setTextColor(selected ? Color.WHITE : Color.BLACK);
            mDays[i].setBackgroundColor(selected ? getResources().getColor(R.color.title_green) : Color.TRANSPARENT);
        }
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mListener = listener;
    }

    private void changePage(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth + offset, 1);
        int day = Math.min(mDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        initData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), day);
        if (mListener != null) {
            mListener.onPageChange(mYear, mMonth, mDay);
            mListener.onClickDate(mYear, mMonth, mDay);
        }
    }

    // 水平滑动超过1/5宽度时翻月
    private boolean isSwipe(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            if (Math.abs(dx) > getWidth() / 5 && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                changePage(dx < 0 ? 1 : -1);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSwipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        isSwipe(ev);
        return true;
    }
}
