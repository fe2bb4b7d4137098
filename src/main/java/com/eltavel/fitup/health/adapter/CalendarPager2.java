/*
 * Pages a month calendar across 241 ViewPager positions. Position 120 shows the reference (year,
 * month, day), and positions below or above it step one month back or forward. setData can change
 * the reference date and setHasDataList the shared data list, but both are read only when a page
 * is instantiated, so pages already built keep their old values. A per-page listener writes each
 * pick into the selected fields and forwards it to the outer listener.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.CustomCalendarView;

import java.util.List;

public class CalendarPager2 extends PagerAdapter {
    /**
     * The constructor always overwrites these initial month and day values.
     */
    private int year,month=7,day=30;
    private int selectedYear, selectedMonth, selectedDay;
    private List<String> hasDataList;
    private CustomCalendarTouchListener listener;

    /**
     * The selection starts equal to the reference date.
     */
    public CalendarPager2(Context con,int Tyear, int TMonth,int Tday) {
        this.year=Tyear;
        this.month=TMonth;
        this.day=Tday;
        this.selectedYear=Tyear;
        this.selectedMonth=TMonth;
        this.selectedDay=Tday;
    }

    /**
     * Changes only the reference date; the selection and any existing pages stay as they are, and
     * nothing notifies the pager.
     */
    public void setData(int Tyear, int TMonth,int Tday){
        this.year=Tyear;
        this.month=TMonth;
        this.day=Tday;
    }

    /**
     * Until this is called the list is null, so pages instantiated earlier pass null to
     * setHasData.
     */
    public void setHasDataList(List<String> hasDataList){
        this.hasDataList=hasDataList;
    }

    public int getYear() {
        return selectedYear;
    }

    public int getMonth() {
        return selectedMonth;
    }

    public int getDay() {
        return selectedDay;
    }

    @Override
    public int getCount() {
        // 120 months before the reference, the reference at 120, and 120 months after it.
        return 241;
    }

    public void setListener(CustomCalendarTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0==arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_item, null);
        CustomCalendarView ccv_date = convertView.findViewById(R.id.ccv_date);
        if(position<120) {
            //显示的年月早于当前
            int nop = 120 - position;//当前页号和注入页号的差
            int yearNop = nop / 12;
            int monthNop = nop % 12;
            int Tyear = year;
            int TMonth = month;
            int yearToShow = Tyear - yearNop;
            int monthToShow = TMonth - monthNop;
            if (monthToShow < 0) {
                yearToShow = yearToShow - 1;
                monthToShow = 12 + monthToShow;
            }
            // Pages other than 120 get -1 as the day, even when they show the selected month.
            ccv_date.set(yearToShow,monthToShow,-1);
        }else if(position==120){
            // The centre page shows the reference day, not the selected one.
            ccv_date.set(year,month,day);
        }else{
            //显示的年月晚于当前
            int nop = position - 120;//当前页号和注入页号的差
            int yearNop = nop / 12;
            int monthNop = nop % 12;
            int Tyear = year;
            int TMonth = month;
            // Forward wrap example: with month 10 and position 123, nop is 3 and monthToShow is
            // 13, which becomes month 1 of year + 1.
            int yearToShow = Tyear + yearNop;
            int monthToShow = TMonth + monthNop;
            if (monthToShow > 11) {
                yearToShow = yearToShow + 1;
                monthToShow = monthToShow - 12;
            }
            ccv_date.set(yearToShow,monthToShow,-1);
        }
        ccv_date.setHasData(hasDataList);
        ccv_date.setListener(new CustomCalendarTouchListener() {

            @Override
            public void onRightMove() {

            }

            @Override
            public void onLeftMove() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onDateSelected(int year, int month, int day) {
                // The pick is stored first so getYear, getMonth and getDay match what the outer
                // listener receives.
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                if (listener != null) {
                    listener.onDateSelected(selectedYear, selectedMonth, selectedDay);
                }
            }
        });
        // The page must be added to the container here; destroyItem removes it by the returned
        // view.
        parent.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        parent.removeView((View)object);
    }
}
