/*
 * Shows weight records as swipeable rows with date, time, value and unit. When isMetric is false,
 * the stored weight is converted with SportMathConvetUtil.parseKg2lb. Deleting takes two steps:
 * when canDelete is set, a swipe or a tap on ib_delete opens the row's SwipeItemLayout, and
 * tapping btn_delete passes the row's adapter position to the DeleteListener. The adapter never
 * removes an item itself; whoever owns the listener must change the list and notify.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.SwipeItemLayout;

import java.util.List;

public class WeightAdapter extends RecyclerView.Adapter {
    private final List<WeightInfoBean> weightInfos;
    private final Context context;
    private final boolean isMetric;
    /**
     * Defaults to false. The setter does not trigger a rebind, so rows already on screen keep
     * their old swipe and button state until the caller refreshes the list.
     */
    private boolean canDelete;
    /**
     * May be null, in which case btn_delete taps do nothing.
     */
    private DeleteListener listener;

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    public WeightAdapter(Context context, List<WeightInfoBean> weightInfos, boolean isMetric) {
        this.context = context;
        this.weightInfos = weightInfos;
        this.isMetric = isMetric;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeightViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_weight_item,null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final WeightInfoBean weightInfo = weightInfos.get(position);
        WeightViewHolder holder1 = (WeightViewHolder) holder;
        // t is scaled by 1000 before formatting, e.g. 1,600,000,000 becomes 1,600,000,000,000. The
        // long literal 1000l keeps the product in long arithmetic.
        holder1.tv_date.setText(DateUtil.toDate(weightInfo.getT()*1000l));
        holder1.tv_time.setText(DateUtil.formatHm(weightInfo.getT()*1000l));
        // Both branches round to one place via FloatUtil.parser1Round. Only the imperial branch
        // converts the stored value first, and the unit string is chosen to match.
        if (isMetric){
            holder1.tv_unit.setText(context.getString(R.string.app_weight_unit));
            holder1.tv_value.setText(FloatUtil.parser1Round(weightInfo.getWeight())+"");
        }else {
            holder1.tv_unit.setText(context.getString(R.string.app_weight_unit2));
            holder1.tv_value.setText(FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weightInfo.getWeight()))+"");
        }
        // The holder is cast again inside the listener because only the final
        // RecyclerView.ViewHolder parameter is visible to it. The cast opens the same swipe state
        // a drag would reach.
        holder1.ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WeightViewHolder)holder).sil_weight.open();
            }
        });
        // ib_delete is visible only when both canDelete and weightInfo.isShow() are true. If
        // canDelete is false, swiping is disabled and the button is gone whatever isShow() says.
        if (canDelete){
            holder1.sil_weight.setEnableSwipe(true);
            if (weightInfo.isShow()){
                holder1.ib_delete.setVisibility(View.VISIBLE);
            }else {
                holder1.ib_delete.setVisibility(View.GONE);
            }
        }else {
            holder1.sil_weight.setEnableSwipe(false);
            holder1.ib_delete.setVisibility(View.GONE);
        }
        // Reports the position at tap time, not the bound one. RecyclerView returns NO_POSITION
        // (-1) for a holder whose item was just removed, so the listener should guard against it.
        holder1.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onDelete(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return weightInfos == null ? 0 : weightInfos.size();
    }

    private class WeightViewHolder extends RecyclerView.ViewHolder{
        private final SwipeItemLayout sil_weight;
        private final ImageButton ib_delete;
        private final TextView tv_date;
        private final TextView tv_time;
        private final TextView tv_recorder;
        private final TextView tv_unit;
        private final TextView tv_value;
        private final Button btn_delete;

        public WeightViewHolder(View itemView) {
            super(itemView);
            sil_weight = (SwipeItemLayout) itemView.findViewById(R.id.sil_weight);
            ib_delete = (ImageButton) itemView.findViewById(R.id.ib_delete);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_recorder = (TextView) itemView.findViewById(R.id.tv_recorder);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            btn_delete = (Button) itemView.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Receives the adapter position of the row whose btn_delete was tapped.
     */
    public interface DeleteListener{
        void onDelete(int position);
    }
}
