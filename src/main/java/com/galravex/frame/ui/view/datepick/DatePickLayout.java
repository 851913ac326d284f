/*
 * Combines five wheels for year, month, day, hour and minute into one date and time picker. init
 * inflates a layout found by resource name, binds the wheels and their ranges, sets the text size,
 * attaches listeners, loads the current time and then applies the mode; findView must run first
 * because the other steps use the wheel fields. Wheel positions are offsets: the year index is the
 * year minus 1990, the month index is zero-based like Calendar.MONTH, and the day index is the day
 * minus 1. The year and month listeners rebuild the day wheel with 28 to 31 entries, and
 * getCalendar reads the positions back.
 */
package com.galravex.frame.ui.view.datepick;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickLayout extends RelativeLayout {

    /**
     * Inclusive bounds of the year wheel; year index 0 is 1990.
     */
    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    /**
     * 显示模式全（默认）
     */
    public static final int MODE_YEAR_MONTH_DATE = 1;

    /**
     * 显示模式时、分
     */
    public static final int MODE_HOURS_MINS = 2;

    /**
     * 显示模式年月
     */
    public static final int MODE_YEAR_MONTH = 3;
    /**
     * 1-based months with 31 and with 30 days; the only month in neither list is February, which
     * goes through the leap-year test.
     */
    private static final String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
    private static final String[] months_little = {"4", "6", "9", "11"};

    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;
    private int mode = MODE_YEAR_MONTH_DATE;

    private static final List<String> list_big = Arrays.asList(months_big);
    private static final List<String> list_little = Arrays.asList(months_little);


    public DatePickLayout(Context context) {
        super(context);
        init(context);
    }

    public DatePickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private Context mContext;
    private Calendar calendar;

    /**
     * 动态获取资源ID
     */
    private int getId(String name, String defType) {
        // getIdentifier returns 0 when no resource has that name and type.
        Resources res = mContext.getResources();
        return res.getIdentifier(name, defType, mContext.getPackageName());
    }

    private void init(Context context) {
        this.mContext = context;
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the root's XML layout params are dropped and rp supplies
        // match-parent width and wrap-content height.
        RelativeLayout mContainer = (RelativeLayout) LayoutInflater.from(context).inflate(getId("time_layout", "layout"), null);
        addView(mContainer, rp);
        findView(mContainer);
        adjustView();
        setListener();
        // The day wheel gets its first adapter here, because findView sets none for it.
        calendar = Calendar.getInstance();
        setDate(calendar);
        adjustMode(mode);
    }

    /**
     * 获取显示模式
     */
    public int getMode() {
        return mode;
    }

    /**
     * 设置显示模式
     */
    public void setMode(int mode) {
        this.mode = mode;
        // Changes visibility only; wheel positions are kept, so getCalendar still returns all five
        // fields in any mode.
        adjustMode(mode);
    }

    /**
     * Shows all wheels, then hides the ones the given mode does not use.
     */
    private void adjustMode(int mode) {
        wv_year.setVisibility(View.VISIBLE);
        wv_month.setVisibility(View.VISIBLE);
        wv_day.setVisibility(View.VISIBLE);
        wv_hours.setVisibility(View.VISIBLE);
        wv_mins.setVisibility(View.VISIBLE);
        // A value other than the three constants leaves every wheel visible.
        if (mode == MODE_YEAR_MONTH_DATE) {
            wv_hours.setVisibility(View.GONE);
            wv_mins.setVisibility(View.GONE);
        } else if (mode == MODE_HOURS_MINS) {
            wv_year.setVisibility(View.GONE);
            wv_month.setVisibility(View.GONE);
            wv_day.setVisibility(View.GONE);
        } else if (mode == MODE_YEAR_MONTH) {
            wv_day.setVisibility(View.GONE);
            wv_hours.setVisibility(View.GONE);
            wv_mins.setVisibility(View.GONE);
        }
    }

    /**
     * 查找控件
     */
    private void findView(RelativeLayout mContainer) {
        wv_year = (WheelView) mContainer.findViewById(getId("year", "id"));
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        wv_year.setLabel("年");

        wv_month = (WheelView) mContainer.findViewById(getId("month", "id"));
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_month.setLabel("月");

        wv_day = (WheelView) mContainer.findViewById(getId("day", "id"));
        wv_day.setLabel("日");


        wv_hours = (WheelView) mContainer.findViewById(getId("hour", "id"));
        wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
        wv_hours.setLabel("时");

        wv_mins = (WheelView) mContainer.findViewById(getId("mins", "id"));
        // Minutes are zero-padded, so 5 shows as 05.
        wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        wv_mins.setLabel("分");


    }

    private void adjustView() {
        int textSize = spTopx(mContext.getResources(), 18);

        // Written straight into each wheel's field, before any date is loaded.
        wv_day.TEXT_SIZE = textSize;
        wv_hours.TEXT_SIZE = textSize;
        wv_mins.TEXT_SIZE = textSize;
        wv_month.TEXT_SIZE = textSize;
        wv_year.TEXT_SIZE = textSize;
    }

    public static int spTopx(Resources res, int sp) {
        float scale = res.getDisplayMetrics().scaledDensity;
        // Rounds to the nearest pixel: 18 sp at a scaled density of 2.75 gives 49.5 + 0.5 = 50.
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 添加监听器
     */
    private void setListener() {
        // Only year and month changes alter the day count; the day, hour and minute wheels get no
        // listener.
        wv_year.addChangingListener(wheelListener_year);
        wv_month.addChangingListener(wheelListener_month);
    }

    private final OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The month comes from the month wheel's current position, so a year change re-checks
            // February: 2024 gives 29 days and 2023 gives 28.
            int year_num = newValue + START_YEAR;
            if (list_big.contains(String.valueOf((wv_month.getCurrentItem() + 1)))) {
                wv_day.setAdapter(new NumericWheelAdapter(1, 31));
            } else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                wv_day.setAdapter(new NumericWheelAdapter(1, 30));
            } else {
                // 2000 is a leap year by the 400 rule; 2100 is not, because it divides by 100.
                if ((year_num % 4 == 0 && year_num % 100 != 0)
                        || year_num % 400 == 0)
                    wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                else
                    wv_day.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
    };

    private final OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Index 1 is February, which falls to the leap-year test using the year wheel's
            // current year.
            int month_num = newValue + 1;
            if (list_big.contains(String.valueOf(month_num))) {
                wv_day.setAdapter(new NumericWheelAdapter(1, 31));
            } else if (list_little.contains(String.valueOf(month_num))) {
                wv_day.setAdapter(new NumericWheelAdapter(1, 30));
            } else {
                if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR) % 100 != 0)
                        || (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
                    wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                else
                    wv_day.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
    };


    private void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Calendar.MONTH is already zero-based, so it is used as the month index directly.
        wv_year.setCurrentItem(year - START_YEAR);
        wv_month.setCurrentItem(month);

        // The day adapter is replaced before the day position is set, so day 31 gets an index that
        // exists.
        if (list_big.contains(String.valueOf(month + 1))) {
            wv_day.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(month + 1))) {
            wv_day.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                wv_day.setAdapter(new NumericWheelAdapter(1, 29));
            else
                wv_day.setAdapter(new NumericWheelAdapter(1, 28));
        }
        wv_day.setCurrentItem(day - 1);

        // HOUR_OF_DAY runs from 0 to 23, matching the hour wheel's range and index.
        wv_hours.setCurrentItem(hour);
        wv_mins.setCurrentItem(minute);
    }

    /**
     * 设置时间
     */
    public void setDate(Calendar calendar) {
        setCalendar(calendar);
    }

    /**
     * 获取时间
     */
    public Calendar getCalendar() {
        // Starts from the current time, so seconds and milliseconds come from this call; only year
        // through minute come from the wheels.
        Calendar c = Calendar.getInstance();
        // Offsets are added back to the year and day, and the month stays zero-based as Calendar
        // expects.
        c.set(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), wv_day.getCurrentItem() + 1, wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
        return c;
    }
}
