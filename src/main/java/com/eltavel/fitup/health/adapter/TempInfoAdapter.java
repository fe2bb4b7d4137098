/*
 * Feeds a RecyclerView with one row per temperature statistic, followed by a single footer row
 * that names the display unit. getItemCount reports the list size plus one when the list has
 * entries, and getItemViewType marks the position past the last entry as the footer.
 * onCreateViewHolder and onBindViewHolder use that type to pick the layout and the binding path.
 * Each row shows a span from the entry's start time to 29 minutes later, and the average
 * temperature in Celsius, or in Fahrenheit when the mertric flag is false. It also shows an alert
 * icon, and a tap reports the row's current position and start time to the ItemClickListener.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class TempInfoAdapter extends RecyclerView.Adapter {

    /**
     * View type for data rows, used for positions 0 to size-1.
     */
    private final int ITEM_TYPE = 0;
    /**
     * View type for the trailing unit row, which sits at position size.
     */
    private final int FOTTER_TYPE = 1;

    private final Context context;
    /**
     * Read on each count and bind; a null or an empty list both give zero rows.
     */
    private final List<TempStatisticsBean> temps;
    /**
     * True shows the raw Celsius values and the Celsius footer label; false converts values to
     * Fahrenheit and labels the footer Fahrenheit.
     */
    private final boolean mertric;

    public TempInfoAdapter(Context context,List<TempStatisticsBean> temps,boolean mertric){
        this.context=context;
        this.temps=temps;
        this.mertric=mertric;
    }



    /**
     * Optional; while it is null, taps on a row do nothing.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener clickListener){
        this.itemClickListener=clickListener;
    }

    public interface ItemClickListener{
        /**
         * position is the holder's adapter position at tap time; time is the entry's start time,
         * the same value the row's span begins at.
         */
        void onItemClick(int position,long time);
    }
    @Override
    public int getItemViewType(int position) {
        // The empty branch only matters for a direct call, because getItemCount gives no rows
        // then. Example: with 3 entries, positions 0-2 are rows and position 3 is the footer.
        if (temps != null && temps.size() > 0) {
            if (position < temps.size()) {
                return ITEM_TYPE;
            } else {
                return FOTTER_TYPE;
            }
        } else {
            return ITEM_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ITEM_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_temp_info_item, null);
            holder = new InfoViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null);
            holder = new FotterViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound when the list is null or empty; getItemCount reports zero in that case,
        // so no holder arrives here.
        if (temps != null && temps.size() > 0) {
            if (holder instanceof InfoViewHolder) {
                // Keeps a data holder from reading past the end of the list.
                if (position < temps.size()) {
                    final TempStatisticsBean hrv = temps.get(position);
                    // The span ends 29*60*1000 ms after the start, so a start of 10:00 shows
                    // "10:00-10:29".
                    InfoViewHolder viewHolder = (InfoViewHolder) holder;

                    //时间段为29分钟
                    viewHolder.tv_time_scope.setText(DateUtil.formatHm(hrv.getTime())+"-"+DateUtil.formatHm(hrv.getTime()+29*60*1000));
                    float value = hrv.getAvgTemp();
                    // An average of zero or below means no reading; the row shows "--" and hides
                    // the icon.
                    if (value > 0) {
                        // The threshold is checked on the Celsius value before any conversion, so
                        // 37.2 shows the icon in both unit modes.
                        if (value > 37.1f) {
                            viewHolder.iv_status.setVisibility(View.VISIBLE);
                        } else {
                            // Set explicitly because holders are reused, and a row that showed the
                            // icon must hide it again.
                            viewHolder.iv_status.setVisibility(View.INVISIBLE);
                        }
                        if(mertric) {
                            // Prints the float as is, so 36.5 becomes "36.5".
                            viewHolder.tv_value.setText(value + "");
                        }else {
                            viewHolder.tv_value.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(value)+"");
                        }
                    } else {
                        viewHolder.tv_value.setText("--");
                        viewHolder.iv_status.setVisibility(View.INVISIBLE);
                    }

                    // Each bind replaces the listener, so a recycled holder reports the entry it
                    // now shows. hrv is captured at bind time, while the position is read at click
                    // time.
                    viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(holder.getAdapterPosition(),hrv.getTime());
                            }
                        }
                    });
                }
            } else if (holder instanceof FotterViewHolder) {
                // The footer carries no data and only reflects the unit flag.
                if(mertric){
                    ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_celsius));
                }else {
                    ((FotterViewHolder) holder).tv_unit_des.setText(context.getString(R.string.app_fahrenheit));
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // The footer appears only next to at least one entry: 5 entries give 6 rows, and null or
        // empty gives 0.
        if (temps == null) {
            return 0;
        } else {
            int size = temps.size();
            if (size >= 1) {
                return size + 1;
            } else {
                return 0;
            }
        }
    }


    /**
     * An inner class, not static, so it can reach context for the value typeface.
     */
    private class InfoViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rl_item;

        private final TextView tv_time_scope;

        private final TextView tv_value;

        private final ImageView iv_status;

        public InfoViewHolder(View itemView) {
            super(itemView);
            rl_item= itemView.findViewById(R.id.rl_item);
            tv_time_scope = itemView.findViewById(R.id.tv_time_scope);
            tv_value = itemView.findViewById(R.id.tv_value);
            iv_status = itemView.findViewById(R.id.iv_status);
            // The value font is set once, when the holder is created, not on each bind.
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
        }
    }

    /**
     * Holder for the footer row, which only has the unit label.
     */
    private class FotterViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_unit_des;
        public FotterViewHolder(View itemView){
            super(itemView);
            tv_unit_des=itemView.findViewById(R.id.tv_unit_des);
        }
    }
}
