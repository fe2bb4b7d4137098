/*
 * Full-screen date picker that lists months in a vertical RecyclerView fed by a DateAdapter. A day
 * tap is passed straight to DateListener as "yyyy-MM-dd" plus a 0-based month, without closing the
 * dialog. The constructor only parses today, inflates the layout and wires the close button; the
 * RecyclerView gets its layout manager and adapter only in setCurDate. So setHasDataList, which
 * supplies the data map, stepFlag and tag, must be called before setCurDate.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.adapter.DateAdapter;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.utils.DateUtil;

import java.util.Calendar;
import java.util.Map;

public class DateDialog2 extends FullDialog2 {

    private Context context;

    //今天的日期
    private int year; //年
    private int month; //月 从0开始
    private int day; //日

    private int curYear; //你选择的年
    private int curMonth; //你选择的月 从0开始
    private int curDay; //你选择的日

    private String curDate;
    private String today;

    private DateListener listener;

    private RecyclerView rcy_date;
    private DateAdapter adapter;
    /**
     * Passed through to DateAdapter unchanged; it defaults to true and dataTag to "" when no
     * setHasDataList call sets them.
     */
    private boolean stepFlag = true;
    private String dataTag = "";

    public void setCurDate(String date){
        this.curDate = date;
        Long l = DateUtil.getDate(date);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(l);
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH);
        curDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Each call builds a new adapter from the current map, stepFlag and tag, anchored on
        // today's year, month and day with the given date as the selection.
        adapter = new DateAdapter(context,year,month,day,
                curYear,curMonth,curDay,hasDataList,stepFlag,dataTag);
        adapter.setListener(new CustomCalendarTouchListener() {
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
                // m is 0-based, so m = 8 and d = 5 format as "-09-05". A d of zero or less
                // produces no callback.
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

        CalendarLayoutManager manager = new CalendarLayoutManager(context,StaggeredGridLayoutManager.VERTICAL);
        rcy_date.setLayoutManager(manager);
        rcy_date.setAdapter(adapter);

        // The scroll target simplifies to 120 - moveCount, so 120 is today's month. Example: a
        // selection four months before today scrolls to position 116.
        int moveCount = (year - curYear)*12 + (month - curMonth);
        rcy_date.scrollToPosition(240 - (moveCount+120));

    }


    public void setHasDataList(Map<String, HomePagerBean> list,boolean stepFlag){
        hasDataList = list;
        this.stepFlag = stepFlag;
    }


    /**
     * Same as the two-argument overload, but it also sets the tag forwarded to DateAdapter.
     */
    public void setHasDataList(Map<String, HomePagerBean> list,boolean stepFlag,String tag){
        hasDataList = list;
        this.stepFlag = stepFlag;
        this.dataTag = tag;
    }

    private Map<String, HomePagerBean> hasDataList;

    public void setListener(DateListener listener) {
        this.listener = listener;
    }

    public DateDialog2(final Context mContext, final String today){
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

        //默认选择今天
        curDate = today;
        curYear = year;
        curMonth = month;
        curDay = day;

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_date_dialog2,null);
        ImageButton ib_close = contentView.findViewById(R.id.ib_close);
        rcy_date = contentView.findViewById(R.id.rcy_date);

        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);

    }

    public interface DateListener{
        void onDateSelect(String date,int year,int month,int day);
    }

}
