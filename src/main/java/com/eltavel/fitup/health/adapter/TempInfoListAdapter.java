/*
 * Feeds a RecyclerView with one row per raw temperature reading, followed by one footer row that
 * names the display unit. getItemCount adds the footer only when the list has entries.
 * getItemViewType gives the footer type to the position just past the last entry, which decides
 * both the layout inflated in onCreateViewHolder and the branch taken in onBindViewHolder. Each
 * row shows the reading's time as hours and minutes, and its value in Celsius or converted to
 * Fahrenheit by the mertric flag. It also shows an icon when the reading is above 37.1 Celsius.
 * Rows have no click handling.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class TempInfoListAdapter extends RecyclerView.Adapter {

    private final int ITEM_TYPE = 0;
    private final int FOTTER_TYPE = 1;

    private final Context context;
    /**
     * Readings shown as rows; a null or an empty list gives no rows and no footer.
     */
    private final List<TemperatureBean> hrvs;
    /**
     * True shows raw Celsius values and the Celsius footer label; false converts values to
     * Fahrenheit.
     */
    private final boolean mertric;

    public TempInfoListAdapter(Context context,List<TemperatureBean> hrvs,boolean mertric){
        this.context=context;
        this.hrvs=hrvs;
        this.mertric=mertric;
    }


    @Override
    public int getItemViewType(int position) {
        // With 2 readings, positions 0 and 1 are rows and position 2 is the footer. The empty
        // branch is never reached through the adapter, because the count is zero then.
        if (hrvs != null && hrvs.size() > 0) {
            if (position < hrvs.size()) {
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
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_temp_info_list_item, null);
            holder = new InfoViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_info_data_fotter, null);
            holder = new FotterViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound for a null or an empty list, which matches getItemCount returning zero.
        if (hrvs != null && hrvs.size() > 0) {
            if (holder instanceof InfoViewHolder) {
                // Keeps a data holder from indexing past the last reading.
                if (position < hrvs.size()) {
                    TemperatureBean hrv = hrvs.get(position);
                    InfoViewHolder viewHolder = (InfoViewHolder) holder;

                    // Shows only the reading's own time, with no end of span.
                    viewHolder.tv_time_scope.setText(DateUtil.formatHm(hrv.getTime())+"");

                    float value = hrv.getTemperature();
                    // A reading of zero or below counts as missing and shows "--" with the icon
                    // hidden.
                    if (value > 0) {
                        // Compared in Celsius before any conversion, so whether the icon shows
                        // does not depend on the unit flag.
                        if (value > 37.1f) {
                            viewHolder.iv_status.setVisibility(View.VISIBLE);
                        } else {
                            // Reset on each bind because a recycled holder may still show the icon
                            // from an earlier reading.
                            viewHolder.iv_status.setVisibility(View.INVISIBLE);
                        }
                        if(mertric) {
                            viewHolder.tv_value.setText(value + "");
                        }else {
                            // Converted only for display; the threshold check above has already
                            // used the Celsius value.
                            viewHolder.tv_value.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(value)+"");
                        }
                    } else {
                        viewHolder.tv_value.setText("--");
                        viewHolder.iv_status.setVisibility(View.INVISIBLE);
                    }

                }
            } else if (holder instanceof FotterViewHolder) {
                // The footer label follows the same unit flag as the row values.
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
        // Example: 4 readings give 5 rows, the last one being the footer.
        if (hrvs == null) {
            return 0;
        } else {
            int size = hrvs.size();
            if (size >= 1) {
                return size + 1;
            } else {
                return 0;
            }
        }
    }


    private class InfoViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_time_scope;
        private final TextView tv_unit;
        private final TextView tv_value;
        private final ImageView iv_status;
        public InfoViewHolder(View itemView) {
            super(itemView);
            tv_time_scope = itemView.findViewById(R.id.tv_time_scope);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            tv_value = itemView.findViewById(R.id.tv_value);
            iv_status = itemView.findViewById(R.id.iv_status);
            // The value font is applied once per holder at creation.
            tv_value.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
        }
    }

    private class FotterViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_unit_des;
        public FotterViewHolder(View itemView){
            super(itemView);
            tv_unit_des=itemView.findViewById(R.id.tv_unit_des);
        }
    }
}
