/*
 * Pages a month calendar in a ViewPager, one CustomCalendarView per page, where page 120 shows the
 * (year, month) given to the constructor and each lower position shows one month earlier.
 * instantiateItem turns a position into a year and a zero-based month. It splits the month offset
 * into whole years and leftover months, then borrows a year when the month drops below zero. The
 * selected date is shared state: every page's calendar writes into it through an inner listener,
 * and both the outer listener and the getters read it.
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

public class CalendarPager extends PagerAdapter {
    /**
     * Reference month that page 120 shows; month runs 0 to 11, as the wrap logic in
     * instantiateItem assumes.
     */
    private int year,month,day;
    /**
     * Current selection, starting from the constructor's second date triple and overwritten
     * whenever any page reports a pick.
     */
    private int selectedYear, selectedMonth, selectedDay;
    private List<String> hasDataList;
    private CustomCalendarTouchListener listener;

    public CalendarPager(Context con,int Tyear, int TMonth,int Tday,int Tyear2, int TMonth2,int Tday2, List<String> hasDataList) {
        this.year=Tyear;
        this.month=TMonth;
        this.day=Tday;
        this.selectedYear=Tyear2;
        this.selectedMonth=TMonth2;
        this.selectedDay=Tday2;
        this.hasDataList = hasDataList;
    }

    /**
     * Returns the selected year, not the year of the page in view; getMonth and getDay work the
     * same way.
     */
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
        // Positions 0 to 120: 120 earlier months, with the reference month at the last position.
        return 121;
    }

    public void setListener(CustomCalendarTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the inflated page itself as its key, so an identity check
        // matches a page to its key.
        return arg0==arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_item, null);
        CustomCalendarView ccv_date = convertView.findViewById(R.id.ccv_date);
        if(position<120) {
            //显示的年月早于当前
            int nop = 120 - position;//当前页号和注入页号的差
            // Example: with month 2 and position 105, nop is 15, so yearNop is 1 and monthNop is
            // 3; monthToShow is -1, which wraps to month 11 of year - 2.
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
            // Only the page holding the selected month gets the real day; every other page gets -1
            // as the day.
            if (yearToShow == selectedYear && monthToShow == selectedMonth) {
                ccv_date.set(selectedYear, selectedMonth, selectedDay);
            }else{
                ccv_date.set(yearToShow,monthToShow,-1);
            }
        }else if(position==120){
            if (year == selectedYear && month == selectedMonth) {
                ccv_date.set(selectedYear, selectedMonth, selectedDay);
            }else{
                ccv_date.set(year,month,-1);
            }

        }else{
            //显示的年月晚于当前
            int nop = position - 120;//当前页号和注入页号的差
            int yearNop = nop / 12;
            int monthNop = nop % 12;
            int Tyear = year;
            int TMonth = month;
            int yearToShow = Tyear + yearNop;
            int monthToShow = TMonth + monthNop;
            if (monthToShow > 11) {
                yearToShow = yearToShow + 1;
                monthToShow = monthToShow - 12;
            }
            if (yearToShow == selectedYear && monthToShow == selectedMonth) {
                ccv_date.set(selectedYear, selectedMonth, selectedDay);
            }else{
                ccv_date.set(yearToShow,monthToShow,-1);
            }
        }
        // Every page receives the same list reference that was passed to the constructor.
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
                // The selection is stored in the adapter before the outer listener is told, so the
                // getters already agree with the callback.
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                if (listener != null) {
                    listener.onDateSelected(selectedYear, selectedMonth, selectedDay);
                }
            }
        });
        // ViewPager requires instantiateItem to add the page to the container itself; destroyItem
        // removes the same view object.
        parent.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        parent.removeView((View)object);
    }
}
