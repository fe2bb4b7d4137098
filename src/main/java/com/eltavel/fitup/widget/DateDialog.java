/*
 * Full-screen date picker that shows one month per ViewPager page from a CalendarPager, with a
 * header reading "yyyy-MM", left and right arrows, swipe support through DateMoveView and a "back
 * to today" button. Page 120 is the month of today; each lower position is one month earlier, and
 * the arrows and swipes keep the page between 0 and 120. The button is hidden when the chosen
 * day's "yyyy-MM-dd" text equals today. The confirm button reads the day chosen in the current
 * CalendarPager and passes it to DateListener as "yyyy-MM-dd" plus a 0-based month.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.adapter.CalendarPager;
import com.eltavel.fitup.utils.DateUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.Calendar;
import java.util.List;

public class DateDialog extends FullDialog {


    private Context context;
    /**
     * Replaced whenever setCurDate runs; the confirm button reads from whichever instance is
     * current.
     */
    private CalendarPager calendarPager;
    private List<String> hasDataList;

    //今天的日期
    private int year; //年
    private int month; //月 从0开始
    private int day; //日

    private int curYear; //你选择的年
    private int curMonth; //你选择的月 从0开始
    private int curDay; //你选择的日

    private String curDate;
    private String today;

    private TextView tv_turn_left,tv_turn_right,tv_to_date;
    private ImageButton ib_to_today;
    private ViewPager vp_calendar;

    private DateListener listener;

    /**
     * Rebuilds the pager around the given date and then moves the ViewPager to its month. The date
     * text must parse with DateUtil.getDate and match today's string format for the equality
     * checks to hide the button.
     */
    public void setCurDate(String date){
        this.curDate = date;
        Long l = DateUtil.getDate(date);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(l);
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH);
        curDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Receives hasDataList as it is now, so setHasDataList has to come before this call for
        // the list to reach the calendar.
        calendarPager = new CalendarPager(context,year,month,day,
                curYear,curMonth,curDay,hasDataList);
        calendarPager.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {

            }

            @Override
            public void onRightMove() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onDateSelected(int y, int m, int d) {
                // m is 0-based, so m > 8 means a month number of 10 or more with no zero padding:
                // m = 8, d = 5 becomes "-09-05". A d of zero or less leaves the button visible.
                if (d>0){
                    String dateString = "";
                    String dString = y+"";

                    if (m>8){
                        dString = dString+"-"+(m+1);
                    }else {
                        dString = dString+"-0"+(m+1);
                    }
                    if (d>9){
                        dString = dString+"-"+d;
                    }else {
                        dString = dString+"-0"+d;
                    }
                    dateString = dString;

                    if (dateString.equals(today)){
                        ib_to_today.setVisibility(View.INVISIBLE);
                    }else {
                        ib_to_today.setVisibility(View.VISIBLE);
                    }

                }else {
                    ib_to_today.setVisibility(View.VISIBLE);

                }


            }
        });
        vp_calendar.setAdapter(calendarPager);

        //设置按钮是否隐藏
        if (curDate.equals(today)){
            ib_to_today.setVisibility(View.INVISIBLE);
        }else {
            ib_to_today.setVisibility(View.VISIBLE);
        }

        String dString = curYear+"";

        if (curMonth>8){
            dString = dString+"-"+(curMonth+1);
        }else {
            dString = dString+"-0"+(curMonth+1);
        }
        tv_to_date.setText(dString);
        //计算月份差值，再设置currentItem。位置120是当前月，上个月就是119。

        int moveCount = (year - curYear)*12 + (month - curMonth);

        // Same month as today: this is the newest page, so the right arrow is disabled and the
        // left one enabled.
        if (moveCount ==0){
            SkinManager.get().setTextViewColor(tv_turn_left,R.color.nor_cl_calendar_turn_normal);
            SkinManager.get().setTextViewColor(tv_turn_right,R.color.nor_cl_calendar_turn_enable);
            tv_turn_left.setEnabled(true);
            tv_turn_right.setEnabled(false);
            vp_calendar.setCurrentItem(120);

        }else if (moveCount >= 120){
            SkinManager.get().setTextViewColor(tv_turn_left,R.color.nor_cl_calendar_turn_enable);
            SkinManager.get().setTextViewColor(tv_turn_right,R.color.nor_cl_calendar_turn_normal);
            tv_turn_left.setEnabled(false);
            tv_turn_right.setEnabled(true);
            vp_calendar.setCurrentItem(0);

        }else {
            SkinManager.get().setTextViewColor(tv_turn_left,R.color.nor_cl_calendar_turn_normal);
            SkinManager.get().setTextViewColor(tv_turn_right,R.color.nor_cl_calendar_turn_normal);
            tv_turn_left.setEnabled(true);
            tv_turn_right.setEnabled(true);
            vp_calendar.setCurrentItem(120 - moveCount);

        }
    }


    /**
     * Takes effect only through a pager built later, that is by setCurDate.
     */
    public void setHasDataList(List<String> list){
        hasDataList = list;
    }

    public void setListener(DateListener listener) {
        this.listener = listener;
    }

    /**
     * today is parsed once into year, month and day, and these stay fixed as the anchor for every
     * page position.
     */
    public DateDialog(final Context mContext, final String today){
        super(mContext);
        this.context = mContext;
        this.today = today;
        Long l = DateUtil.getDate(today);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(l);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        //index为120的时候是当前月，最多往前推120个月
        curDate = today;
        curYear = year;
        curMonth = month;
        curDay = day;

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_date_dialog,null);
        View childView = contentView.findViewById(R.id.view);
        DateMoveView rlay = contentView.findViewById(R.id.dmv_date);
        ib_to_today = contentView.findViewById(R.id.ib_to_today);
        tv_to_date = contentView.findViewById(R.id.tv_date);
        tv_turn_left = contentView.findViewById(R.id.tv_turn_left);
        tv_turn_right = contentView.findViewById(R.id.tv_turn_right);
        vp_calendar = contentView.findViewById(R.id.vp_calendar);
        Button cancel = contentView.findViewById(R.id.btn_cancel);
        Button sure = contentView.findViewById(R.id.btn_sure);

        // A finger moving left (onLeftMove) goes one page later and moving right goes one page
        // earlier, bounded by 120 and 0.
        rlay.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {
                int a = vp_calendar.getCurrentItem();
                if (a<120){
                    vp_calendar.setCurrentItem(a+1);
                }
            }

            @Override
            public void onRightMove() {
                int a = vp_calendar.getCurrentItem();
                if (a>0){
                    vp_calendar.setCurrentItem(a-1);
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onDateSelected(int year, int month, int day) {

            }
        });

        // Page changes from arrows, swipes, setCurDate or dragging the ViewPager all come through
        // here, so arrow states and the header are kept in sync in one place.
        vp_calendar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Edge pages disable the arrow that would leave the 0..120 range and give it the
                // nor_cl_calendar_turn_enable colour.
                if (position==0){
                    SkinManager.get().setTextViewColor(tv_turn_left,R.color.nor_cl_calendar_turn_enable);
                    SkinManager.get().setTextViewColor(tv_turn_right,R.color.nor_cl_calendar_turn_normal);
                    tv_turn_left.setEnabled(false);
                    tv_turn_right.setEnabled(true);
                }else if (position==120){
                    SkinManager.get().setTextViewColor(tv_turn_left,R.color.nor_cl_calendar_turn_normal);
                    SkinManager.get().setTextViewColor(tv_turn_right,R.color.nor_cl_calendar_turn_enable);
                    tv_turn_left.setEnabled(true);
                    tv_turn_right.setEnabled(false);
                }else {
                    SkinManager.get().setTextViewColor(tv_turn_left,R.color.nor_cl_calendar_turn_normal);
                    SkinManager.get().setTextViewColor(tv_turn_right,R.color.nor_cl_calendar_turn_normal);
                    tv_turn_left.setEnabled(true);
                    tv_turn_right.setEnabled(true);
                }
                //设置当前年月
                if (position<120){
                    // Converts months back into years and months with a borrow. Example: month =
                    // 2, position 115 gives a = 5, m = 5, y = 0, then sM = -3 becomes 9 with sY =
                    // year - 1, shown as "(year-1)-10".
                    int a = 120 - position;
                    int m = a%12;
                    int y = a/12;

                    int sY = year - y;
                    int sM = month - m;
                    if (sM<0){
                        sM = sM+12;
                        sY = sY - 1;
                    }

                    String dString = sY+"";
                    if (sM>8){
                        dString = dString+"-"+(sM+1);
                    }else {
                        dString = dString+"-0"+(sM+1);
                    }
                    tv_to_date.setText(dString);

                }else if (position>120){
                    // Mirror of the case above with a carry past month 11.
                    int a = position - 120;
                    int m = a%12;
                    int y = a/12;

                    int sY = year + y;
                    int sM = month + m;
                    if (sM>11){
                        sM = sM - 12;
                        sY = sY + 1;
                    }

                    String dString = sY+"";
                    if (sM>8){
                        dString = dString+"-"+(sM+1);
                    }else {
                        dString = dString+"-0"+(sM+1);
                    }
                    tv_to_date.setText(dString);

                }else {
                    String dString = "";
                    if (month>8){
                        dString = year+"-"+(month+1);
                    }else {
                        dString = year+"-0"+(month+1);
                    }
                    tv_to_date.setText(dString);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //点击空白处关闭
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        //回到今天，需要将选择日期改成今天
        ib_to_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the pager with today selected; moveCount is then 0, so page 120 is
                // shown and the button is hidden.
                setCurDate(today);

            }
        });


        // Goes one month earlier. Arrow enabled states are updated only by onPageSelected.
        tv_turn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int a = vp_calendar.getCurrentItem();
                if (a>0){
                    vp_calendar.setCurrentItem(a-1);
                }
            }
        });


        tv_turn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int a = vp_calendar.getCurrentItem();
                if (a<120){
                    vp_calendar.setCurrentItem(a+1);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when no day is selected; the listener is called only when
                // the pager reports a day above zero.
                dismiss();
                int y = calendarPager.getYear();
                int m = calendarPager.getMonth();
                int d = calendarPager.getDay();

                if (d>0){
                    String dateString = "";
                    String dString = y+"";

                    if (m>8){
                        dString = dString+"-"+(m+1);
                    }else {
                        dString = dString+"-0"+(m+1);
                    }
                    if (d>9){
                        dString = dString+"-"+d;
                    }else {
                        dString = dString+"-0"+d;
                    }
                    dateString = dString;
                    if (listener != null)
                        listener.onDateSelect(dateString,y,m,d);

                }
            }
        });


        //设置按钮是否隐藏
        if (curDate.equals(today)){
            ib_to_today.setVisibility(View.INVISIBLE);
        }else {
            ib_to_today.setVisibility(View.VISIBLE);
        }

        String dString = curYear+"";

        if (curMonth>8){
            dString = dString+"-"+(curMonth+1);
        }else {
            dString = dString+"-0"+(curMonth+1);
        }
        tv_to_date.setText(dString);

        // Initial state for page 120: the right arrow is disabled because no later month is
        // reachable.
        SkinManager.get().setTextViewColor(tv_turn_left,R.color.nor_cl_calendar_turn_normal);
        SkinManager.get().setTextViewColor(tv_turn_right,R.color.nor_cl_calendar_turn_enable);
        tv_turn_left.setEnabled(true);
        tv_turn_right.setEnabled(false);

        // hasDataList is still null at this point, so any data reaches the calendar only through a
        // pager rebuilt by setCurDate.
        calendarPager = new CalendarPager(mContext,year,month,day,
                curYear,curMonth,curDay,hasDataList);
        calendarPager.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {

            }

            @Override
            public void onRightMove() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onDateSelected(int y, int m, int d) {
                if (d>0){
                    String dateString = "";
                    String dString = y+"";

                    if (m>8){
                        dString = dString+"-"+(m+1);
                    }else {
                        dString = dString+"-0"+(m+1);
                    }
                    if (d>9){
                        dString = dString+"-"+d;
                    }else {
                        dString = dString+"-0"+d;
                    }
                    dateString = dString;

                    if (dateString.equals(today)){
                        ib_to_today.setVisibility(View.INVISIBLE);
                    }else {
                        ib_to_today.setVisibility(View.VISIBLE);
                    }

                }else {
                    ib_to_today.setVisibility(View.VISIBLE);

                }


            }
        });
        vp_calendar.setAdapter(calendarPager);
        // Opens on today's month, the highest page the arrows and swipes allow.
        vp_calendar.setCurrentItem(120);
        setContentView(contentView);

    }

    /**
     * month is 0-based, the same as in Calendar.
     */
    public interface DateListener{
        void onDateSelect(String date,int year,int month,int day);
    }

}
