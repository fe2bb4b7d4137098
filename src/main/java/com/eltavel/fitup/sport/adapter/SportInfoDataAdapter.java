/*
 * Binds the title, value and unit of each SportInfoDataItem into a row, and hides the row's extra
 * view element for the items in the last pair of the list. onBindViewHolder treats the items as
 * pairs by splitting the size into size / 2 and size % 2. The inner view holder reads the
 * adapter's context so it can give the value text a typeface from TypeFaceUtil.
 */
package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.sport.model.SportInfoDataItem;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class SportInfoDataAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SportInfoDataItem> items;

    public SportInfoDataAdapter(Context context, List<SportInfoDataItem> items) {
        this.context = context;
        this.items = items;
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SportInfoDataViewHolder holder = new SportInfoDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sport_data_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // size is read without a null check because getItemCount returns 0 for a null list, so no
        // row is ever bound in that case.
        int size = items.size();
        int count = size / 2;
        int count2 = size % 2;
        if(count2 > 0) {
            // With an odd size only the unpaired last item hides the view. Size 5 gives count 2,
            // so positions 4 and above (only 4) are INVISIBLE. Both branches set visibility, so a
            // recycled holder does not keep the state from another position.
            if(position >= count * 2) {
                ((SportInfoDataViewHolder)viewHolder).view.setVisibility(View.INVISIBLE);
            } else {
                ((SportInfoDataViewHolder)viewHolder).view.setVisibility(View.VISIBLE);
            }
        } else {
            // With an even size the whole last pair hides the view. Size 4 gives count 1 after the
            // decrement, so positions 2 and 3 hide it. Size 2 gives count 0, so both items hide
            // it.
            count --;
            if(position >= count * 2) {
                ((SportInfoDataViewHolder)viewHolder).view.setVisibility(View.INVISIBLE);
            } else {
                ((SportInfoDataViewHolder)viewHolder).view.setVisibility(View.VISIBLE);
            }
        }
        SportInfoDataItem item = items.get(position);
        ((SportInfoDataViewHolder)viewHolder).tv_sport_title.setText(item.getTitle());
        ((SportInfoDataViewHolder)viewHolder).tv_sport_value.setText(item.getValue());
        ((SportInfoDataViewHolder)viewHolder).tv_sport_unit.setText(item.getUnit());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    //绑定ViewHolder
    private class SportInfoDataViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_sport_title;
        private TextView tv_sport_value;
        private TextView tv_sport_unit;
        private View view;
        public SportInfoDataViewHolder(View itemView) {
            super(itemView);
            tv_sport_title = (TextView)itemView.findViewById(R.id.tv_sport_title);
            tv_sport_value = (TextView)itemView.findViewById(R.id.tv_sport_value);
            // The holder is an inner class so it can reach the adapter's context for the typeface.
            // The typeface is applied once per created holder, not on every bind.
            tv_sport_value.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
            tv_sport_unit = (TextView)itemView.findViewById(R.id.tv_sport_unit);
            view = itemView.findViewById(R.id.view);
        }
    }
}
