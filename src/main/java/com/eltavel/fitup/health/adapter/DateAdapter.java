/*
 * Supplies month calendars to a RecyclerView: 121 items, where item 120 is the reference month and
 * each lower position is one month earlier. Each item is drawn by a CustomCalendarView2 that
 * receives the shared map, step flag and data tag. Binding works out the month for the position
 * and gives the real day only to the item holding the selected month. It also installs a listener
 * that stores any picked date in the adapter's selected fields before passing it on to the outer
 * listener.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.CustomCalendarView2;

import java.util.Map;

public class DateAdapter extends RecyclerView.Adapter {
    /**
     * The map is handed straight to every bound calendar together with stepFlag and dataTag.
     */
    private Map<String, HomePagerBean> hasDataList;
    private Context context;
    private int year,month,day;
    /**
     * Shared across all items, so a pick in any month replaces the selection seen by the getters.
     */
    private int selectedYear, selectedMonth, selectedDay;
    private CustomCalendarTouchListener listener;
    private boolean stepFlag=true;
    private String dataTag="";

    public DateAdapter(Context con, int Tyear, int TMonth, int Tday, int Tyear2, int TMonth2, int Tday2, Map<String, HomePagerBean> hasDataList,boolean stepFlag,String dataTag) {
        this.context=con;
        this.year=Tyear;
        this.month=TMonth;
        this.day=Tday;
        this.selectedYear=Tyear2;
        this.selectedMonth=TMonth2;
        this.selectedDay=Tday2;
        this.hasDataList = hasDataList;
        this.stepFlag=stepFlag;
        this.dataTag=dataTag;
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

    public void setListener(CustomCalendarTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the calendar view so rebinding a reused holder skips the lookup.
     */
    private class CalendarViewHolder extends RecyclerView.ViewHolder {
        private CustomCalendarView2 ccv_date;
        public CalendarViewHolder(View convertView) {
            super(convertView);
            ccv_date = convertView.findViewById(R.id.ccv_date);
        }
    }

    @Override
    public int getItemCount() {
        // Items 0 to 120; onBindViewHolder treats every position other than 120 as earlier than
        // the reference month.
        return 121;
    }

    /**
     * 创建 View ，被 LayoutManager 所用
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the adapter's stored context rather than the parent's.
        return new DateAdapter.CalendarViewHolder(LayoutInflater.from(context).inflate(R.layout.view_calendar_item2, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final DateAdapter.CalendarViewHolder myHolder = (CalendarViewHolder) viewHolder;
        // Set on every bind because holders are reused across positions.
        myHolder.ccv_date.setHasData(hasDataList,stepFlag,dataTag);
        if(position==120){
            if (year == selectedYear && month == selectedMonth) {
                myHolder.ccv_date.set(selectedYear, selectedMonth, selectedDay);
            }else{
                // When the selection lies in another month, this item gets -1 as the day.
                myHolder.ccv_date.set(year,month,-1);
            }
        }else{
            //显示的年月早于当前
            int nop = 120 - position;//当前页号和注入页号的差
            // Example: with month 0 and position 119, nop is 1, so monthToShow is -1, which wraps
            // to month 11 of the previous year.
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
            if (yearToShow == selectedYear && monthToShow == selectedMonth) {
                myHolder.ccv_date.set(selectedYear, selectedMonth, selectedDay);
            }else{
                myHolder.ccv_date.set(yearToShow,monthToShow,-1);
            }
        }
        // A fresh listener replaces the one left from the holder's previous binding.
        myHolder.ccv_date.setListener(new CustomCalendarTouchListener() {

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
                // Stores the pick before forwarding it, so the getters match the callback.
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                if (listener != null) {
                    listener.onDateSelected(selectedYear, selectedMonth, selectedDay);
                }
            }
        });
    }
}
