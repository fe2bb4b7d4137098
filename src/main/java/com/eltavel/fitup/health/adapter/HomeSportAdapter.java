/*
 * Turns a list of SportInfoBean records into home-screen rows, each showing a sport label and one
 * headline figure with its unit. onBindViewHolder picks the label and the figure from the record's
 * sportType string. For the "DEVICE" and "UK" types it also uses the numeric sportModel. The
 * figure is one of three things: a distance whose unit and conversion follow the stored metric
 * setting, the energy value as a whole number, or the duration minus paused time. Row taps go to
 * the ClickListener given to setListener, which receives the row's current adapter position. The
 * constructor stores the list reference as is, and every bind and count reads that same list.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class HomeSportAdapter extends RecyclerView.Adapter {
    /**
     * Backing records, indexed by adapter position. getItemCount reports 0 when this is null, so
     * no bind ever reads a null list.
     */
    private final List<SportInfoBean> sports;
    private final Context context;

    /**
     * The context is kept for three things: resource strings, the metric preference read on each
     * bind, and the typeface applied in each view holder.
     */
    public HomeSportAdapter(Context context, List<SportInfoBean> sports) {
        this.context = context;
        this.sports = sports;
    }
    /**
     * Optional tap callback. It may stay null, and it can be set or replaced after rows are bound
     * because the click handler reads this field only when a tap happens.
     */
    private  ClickListener listener;
    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every row uses the same item layout; the adapter has a single view type, so the viewType
     * argument is not consulted.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SportViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_home_sport_item, null));
    }



    /**
     * The conditions are tested top to bottom and the first match wins, so each
     * sportType/sportModel pair must appear in one condition to be routed predictably. "DEVICE"
     * and "UK" rows are split by sportModel, while named types such as "OUTDOOR", "RIDE", "PLANK"
     * or "HIKING" ignore it. Each branch sets the label, unit and value texts together.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        SportInfoBean sportInfoBean = sports.get(i);
        String sportType = sportInfoBean.getSportType();
        int sportModel = sportInfoBean.getSportModel();
        // This is read on every bind rather than cached, so a changed unit preference shows once
        // the rows are rebound, for example after notifyDataSetChanged.
        boolean mertricSystem = SpUtil.getMertricSystem(context);

        // A row whose sportType is null gets no label, unit, value or click handler.
        if (sportType != null) {
            // All distance branches share one shape. In metric mode the stored length goes
            // straight to parseDistance with app_sport_distance_unit. Otherwise the length first
            // passes through parseKm2Mile, and app_sport_distance_unit2 is shown.
            if (sportType.equals("OUTDOOR")||(sportType.equals("DEVICE")&&(sportModel==0||sportModel==1))||(sportType.equals("UK")&&(sportModel==0||sportModel==5))) {
                    ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_outdoor));
                    // The metric flag decides both the unit string and whether the length is
                    // converted, so the two setText calls in each arm must change together.
                    if (mertricSystem) {
                        ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                        ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(sportInfoBean.getLength()));
                    } else {
                        ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                        ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sportInfoBean.getLength())));
                    }

            } else if (sportType.equals("INDOOR")||(sportType.equals("DEVICE")&&sportModel==3)|| (sportType.equals("UK")&&sportModel==8)) {
                    ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_indoor));
                    // Formatting is identical to the outdoor branch; only the label string differs
                    // for "INDOOR", "DEVICE" model 3 and "UK" model 8.
                    if (mertricSystem) {
                        ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                        ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(sportInfoBean.getLength()));
                    } else {
                        ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                        ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sportInfoBean.getLength())));
                    }

            } else if (sportType.equals("RIDE")) {
                    ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_ride));
                    // The branches after this one, up to walking, show no distance. Some print the
                    // energy cast to int beside app_min_calorie_unit2; the cast truncates, so
                    // 152.8 becomes "152". The others print getDuration() minus getDurPause() with
                    // an empty unit, so pauses are left out: a duration of 1800 with a pause of
                    // 300 passes 1500 to the formatter. Plank and "UK" model 9 format that time
                    // with parseTimer, and the rest use getTime.
                    if (mertricSystem) {
                        ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                        ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(sportInfoBean.getLength()));
                    } else {
                        ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                        ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sportInfoBean.getLength())));
                    }

            } else if (sportType.equals("DEVICE")&&sportModel==7){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_ride));
                ((SportViewHolder) viewHolder).tv_unit.setText(context.getString(R.string.app_min_calorie_unit2));
                ((SportViewHolder) viewHolder).tv_distance.setText(((int)sportInfoBean.getEnergy())+"");

            }else if(sportType.equals("UK")&&(sportModel==3||sportModel==6)){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_ride));
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.getTime(sportInfoBean.getDuration() - sportInfoBean.getDurPause()));
            }
            else if(sportType.equals("DEVICE")&&sportModel==8){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_ride_indoor));
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.getTime(sportInfoBean.getDuration() - sportInfoBean.getDurPause()));
            }
            else if (sportType.equals("PLANK")||(sportType.equals("UK")&&sportModel==10)) {
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_plank));
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseTimer(sportInfoBean.getDuration() - sportInfoBean.getDurPause()));
            } else if(sportType.equals("FREETRAIN")){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_free_train));
                ((SportViewHolder) viewHolder).tv_unit.setText(context.getString(R.string.app_min_calorie_unit2));
                ((SportViewHolder) viewHolder).tv_distance.setText(((int)sportInfoBean.getEnergy())+"");
            }
            else if(sportType.equals("UK")&&sportModel==9){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_free_train));
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseTimer(sportInfoBean.getDuration() - sportInfoBean.getDurPause()));
            } else if (sportType.equals("WALKING")||(sportType.equals("DEVICE")&&sportModel==2)||(sportType.equals("UK")&&sportModel==7)||(sportType.equals("UK")&&sportModel==11)) {
                    ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_out_walking));
                    // The metric arm here formats with FloatUtil.parserNoUp instead of
                    // parseDistance, unlike the other distance branches. The imperial arm matches
                    // the others.
                    if (mertricSystem) {
                        ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                        ((SportViewHolder) viewHolder).tv_distance.setText(FloatUtil.parserNoUp(sportInfoBean.getLength()));
                    } else {
                        ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                        ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sportInfoBean.getLength())));
                    }

            }else if (sportType.equals("DEVICE")&&sportModel==4){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_walk_indoor));
                // The walking branch above does not claim "DEVICE" model 4, so those rows reach
                // this one. They get the indoor-walk label with the usual parseDistance
                // formatting.
                if (mertricSystem) {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(sportInfoBean.getLength()));
                } else {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sportInfoBean.getLength())));
                }

            }else if(sportType.equals("HIKING")||(sportType.equals("DEVICE")&&sportModel==5)||(sportType.equals("UK")&&sportModel==14)){
                    ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_hiking));
                    // This is the last distance branch. After it, only "CLIMB", "UK" models 1 and
                    // 2 show energy. "DEVICE" models 6, 9 and 10 and "UK" models 4, 12, 13 and 15
                    // to 23 show the pause-free duration under fixed labels.
                    if (mertricSystem) {
                        ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                        ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(sportInfoBean.getLength()));
                    } else {
                        ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                        ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sportInfoBean.getLength())));
                    }

            }else if( (sportType.equals("DEVICE")&&sportModel==6)||(sportType.equals("UK")&&sportModel==17)){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_stepper));
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.getTime(sportInfoBean.getDuration() - sportInfoBean.getDurPause()));
            }else if( (sportType.equals("DEVICE")&&sportModel==10)||(sportType.equals("UK")&&sportModel==16)){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_boating));
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.getTime(sportInfoBean.getDuration() - sportInfoBean.getDurPause()));

            }
            else if( (sportType.equals("DEVICE")&&sportModel==9)||(sportType.equals("UK")&&sportModel==18)){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_elliptical_machine));
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.getTime(sportInfoBean.getDuration() - sportInfoBean.getDurPause()));

            }else if(sportType.equals("UK")&&sportModel==2){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_football));
                ((SportViewHolder) viewHolder).tv_unit.setText(context.getString(R.string.app_min_calorie_unit2));
                ((SportViewHolder) viewHolder).tv_distance.setText(((int)sportInfoBean.getEnergy())+"");
            }else if(sportType.equals("CLIMB")||(sportType.equals("UK")&&sportModel==1)){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_climb));
                ((SportViewHolder) viewHolder).tv_unit.setText(context.getString(R.string.app_min_calorie_unit2));
                ((SportViewHolder) viewHolder).tv_distance.setText(((int)sportInfoBean.getEnergy())+"");
            }else if(sportType.equals("UK")&&sportModel==4){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_rope));
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.getTime(sportInfoBean.getDuration() - sportInfoBean.getDurPause()));
            }else if(sportType.equals("UK")&&sportModel==12){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_breath_training));
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.getTime(sportInfoBean.getDuration() - sportInfoBean.getDurPause()));

            } else if(sportType.equals("UK")&&sportModel==13){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_yoga));
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.getTime(sportInfoBean.getDuration() - sportInfoBean.getDurPause()));
            }  else if(sportType.equals("UK")&&sportModel==15){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_spinning));
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.getTime(sportInfoBean.getDuration() - sportInfoBean.getDurPause()));
            }
            else if(sportType.equals("UK")&&sportModel==19){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_basketball));
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.getTime(sportInfoBean.getDuration() - sportInfoBean.getDurPause()));
            }else if(sportType.equals("UK")&&sportModel==20){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_tennis));
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.getTime(sportInfoBean.getDuration() - sportInfoBean.getDurPause()));
            }
            else if(sportType.equals("UK")&&sportModel==21){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_badminton));
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.getTime(sportInfoBean.getDuration() - sportInfoBean.getDurPause()));
            }
            else if(sportType.equals("UK")&&sportModel==22){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_baseball));
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.getTime(sportInfoBean.getDuration() - sportInfoBean.getDurPause()));
            }else if(sportType.equals("UK")&&sportModel==23){
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_rugby));
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.getTime(sportInfoBean.getDuration() - sportInfoBean.getDurPause()));
            }


            ((SportViewHolder) viewHolder).rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read when the tap happens, so a listener attached after this
                    // row was bound still receives its clicks.
                    if (listener != null) {
                        // The position is taken at click time rather than from the bound index i,
                        // so a row shifted by later inserts or removals reports where it is now.
                        // RecyclerView returns NO_POSITION (-1) for a holder that is no longer
                        // placed in the adapter.
                        listener.onItemClick(viewHolder.getAdapterPosition());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which keeps onBindViewHolder from indexing it.
        if (sports == null) {
            return 0;
        }
        return sports.size();
    }


    /**
     * This is an inner, non-static class so its constructor can reach the adapter's context for
     * the typeface.
     */
    private class SportViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rl_item;
        private final TextView tv_sport_type;
        private final TextView tv_distance;
        private final TextView tv_unit;

        public SportViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            tv_sport_type = itemView.findViewById(R.id.tv_sport_type);

            // Only the value text gets the medium typeface, applied once when the holder is
            // created rather than on every bind.
            tv_distance.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
        }
    }

    /**
     * Only the tapped row's position is passed, not its SportInfoBean.
     */
    public interface ClickListener {
        void onItemClick(int position);
    }
}
