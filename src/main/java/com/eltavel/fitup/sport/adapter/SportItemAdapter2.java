/*
 * Binds a list of SportInfoBean workout records to swipeable RecyclerView rows, all built from one
 * item layout held by OutdoorHolder. onBindViewHolder picks a branch from the bean's sport type
 * string and, for "DEVICE" and "UK", from its numeric sport model too. Each branch fills the row's
 * icon, title, headline value, metric labels, optional map image and background color. Distances
 * and speeds follow the metric or imperial setting, which is read from SpUtil on every bind.
 * Branches that set isShowDetail give the row an expandable detail panel driven by the bean's
 * isShow and isShowSign flags; the other rows stay collapsed and open the item on tap. Every user
 * action goes back through the optional SportItemClickListener, carrying the holder's adapter
 * position at click time.
 */
package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type with a single view type, so every holder it creates is an
 * OutdoorHolder and onBindViewHolder casts without checking.
 */
public class SportItemAdapter2  extends RecyclerView.Adapter {

    /**
     * Used for resources, strings, the unit preference and the application context passed to the
     * image loaders; OutdoorHolder also reads it for typefaces.
     */
    private final Context context;
    /**
     * Held by reference, not copied, so the caller changes rows by editing this same list and then
     * notifying the adapter. Positions passed to the listener index into it.
     */
    private final List<SportInfoBean> sports;
    /**
     * Optional; every click handler checks it for null, so taps made before a listener is set are
     * dropped.
     */
    private SportItemClickListener listener;
    private final String tag= "SportItemAdapter";

    /**
     * The list may be null, and getItemCount then reports zero rows.
     */
    public SportItemAdapter2(Context context, List<SportInfoBean> sports) {
        this.context = context;
        this.sports = sports;
    }

    public SportItemClickListener getListener() {
        return listener;
    }

    /**
     * Can be swapped at any time. Click handlers read the field when a tap happens rather than
     * capturing it at bind time, so rows already on screen use the new listener.
     */
    public void setListener(SportItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * viewType is ignored because the adapter declares only one row type. Each row is inflated
     * from view_sport_outdoor_item with no parent root, and the holder looks up all its child
     * views once.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OutdoorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sport_outdoor_item, null, false));
    }

    /**
     * Recycled holders keep whatever the previous binding set, so each branch must set every view
     * it relies on. The if/else chain stops at the first matching condition, so a type/model pair
     * that matches two conditions gets only the earlier branch. After the branch, the time label,
     * the click handlers and the collapsed or expanded state are set up for every row.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Throws if position is outside the list; RecyclerView only asks for positions below
        // getItemCount.
        SportInfoBean bean = sports.get(position);
        // Only branches that show distance, time and energy set this to true; it decides below
        // whether the row gets the expandable detail panel or stays a tap-to-open short row.
        boolean isShowDetail =  false ;
        // Read on every bind, so a change to the unit setting shows up as soon as rows are
        // rebound, for example after notifyDataSetChanged.
        boolean mertricSystem =SpUtil.getMertricSystem(context);
        // The type string chooses the branch; for "DEVICE" and "UK" rows the numeric model also
        // takes part, so the same model number can mean different sports under the two types
        // (DEVICE 8 is indoor ride, UK 8 is indoor run).
        String sportType = bean.getSportType();
        int sportModel = bean.getSportModel();

        // Testing for null first keeps the equals calls in every later condition from throwing.
        // Such a row leaves isShowDetail false and takes the collapsed path at the end.
        if(sportType==null){
            // without a sport type only the common row fields are bound
        }
        else if (sportType.equals("OUTDOOR")||
                (sportType.equals("DEVICE") &&(sportModel==0||sportModel==1))||
                (sportType.equals("UK") &&(sportModel==0||sportModel==5))) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_run_outdoor_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_run_outdoor_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_outdoor));
            ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_sport_avg_speed));
            // Metric path: the distance is shown as stored and the speed label uses the metric
            // unit string.
            if(mertricSystem) {
                ((OutdoorHolder) holder).tv_distance.setText(FloatUtil.parserNoUp(bean.getLength()));
                ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit);
                ((OutdoorHolder) holder).tv_speed_unit.setText(R.string.app_avg_speed_unit);
                // A distance of 0.001 or less shows "--" instead of a speed, so a near-zero length
                // is never used as a divisor.
                if(bean.getLength() > 0.001)
                {
                    // A stored speed is shown as is; only a zero speed is replaced by one computed
                    // from active time and distance.
                    int speed = bean.getSpeed();
                    if(speed == 0 && bean.getLength() > 0){
                        // Active time divided by distance, truncated by the int cast: 1800
                        // duration minus 120 paused over a length of 5.0 gives 1680 / 5.0 = 336.
                        speed = (int) ((bean.getDuration() - bean.getDurPause())/ bean.getLength());
                    }
                    ((OutdoorHolder) holder).tv_speed.setText(SportMathConvetUtil.parseSpeed(speed));
                }else{
                    ((OutdoorHolder) holder).tv_speed.setText("--");
                }
            } else {
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit2);
                ((OutdoorHolder) holder).tv_speed_unit.setText(R.string.app_avg_speed_unit2);
                // Imperial path: the distance is converted with parseKm2Mile before formatting,
                // and the speed label uses the second unit string.
                if(bean.getLength() > 0.001)
                {
                    // Falls back to a speed computed from active time and distance when none is
                    // stored, just as the metric path does.
                    int speed = bean.getSpeed();
                    if(speed == 0 && bean.getLength() > 0){
                        speed = (int) ((bean.getDuration() - bean.getDurPause())/ bean.getLength());
                    }
                    // The metric value computed above is converted with parseEnglishSpeed before
                    // it is formatted, so the same fallback formula serves both unit systems.
                    int avgSpeed = SportMathConvetUtil.parseEnglishSpeed(speed);
                    ((OutdoorHolder) holder).tv_speed.setText(SportMathConvetUtil.parseSpeed(avgSpeed));
                }else{
                    ((OutdoorHolder) holder).tv_speed.setText("--");
                }
            }
            ((OutdoorHolder) holder).tv_minute.setText(FloatUtil.parser1Round((bean.getDuration() - bean.getDurPause()) / 60.0f) + "");
            ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_energy));
            ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_energy_unit));
            ((OutdoorHolder) holder).tv_energy.setText((int)bean.getEnergy() + "");
            // A non-empty picture path shows both the map image and the GPS marker; a null or
            // empty path hides both, so a recycled row never keeps another record's map.
            String path =bean.getPicture();
            if(path!=null&&!path.isEmpty()){
                ((OutdoorHolder) holder).iv_gps.setVisibility(View.VISIBLE);
                ((OutdoorHolder) holder).iv_pic.setVisibility(View.VISIBLE);
                if(bean.getUploadFlag() == 0){
                    ImageUtil.loadLocalMap(context.getApplicationContext(), "file://"+bean.getPicture(),((OutdoorHolder) holder).iv_pic);
                }else {
                    ImageUtil.showMap(context.getApplicationContext(), FitupHttpUtil.BaseUrl + bean.getPicture(), ((OutdoorHolder) holder).iv_pic);
                }
            }else {
                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
                ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
            }
            // The detail panel's background color is set through SkinManager with a color resource
            // per sport, not with a direct setBackgroundColor call.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_outdoor_running);
            // Marks this as a full row: the end of the method applies the isShow and isShowSign
            // flags instead of the collapsed short-row setup.
            isShowDetail = true;
        }
        else if(sportType.equals("INDOOR")||(sportType.equals("DEVICE") &&sportModel==3)||(sportType.equals("UK") && sportModel==8)){
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_run_indoor_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_run_indoor_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_indoor));
            ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_sport_avg_speed));

            // Same distance and speed rules as the outdoor run branch; only the icons, title and
            // background color differ.
            if(mertricSystem) {
                ((OutdoorHolder) holder).tv_distance.setText(FloatUtil.parserNoUp(bean.getLength()));
                ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit);
                ((OutdoorHolder) holder).tv_speed_unit.setText(R.string.app_avg_speed_unit);
                // Distances of 0.001 or less show "--", which keeps the computed speed from
                // dividing by near zero.
                if(bean.getLength() > 0.001)
                {
                    // The stored speed wins; a zero is replaced by active time over distance
                    // below.
                    int speed = bean.getSpeed();
                    if(speed == 0 && bean.getLength() > 0){
                        // Example: 2400 duration with 0 paused over a length of 6.0 gives 400
                        // after truncation.
                        speed = (int) ((bean.getDuration() - bean.getDurPause())/ bean.getLength());
                    }
                    ((OutdoorHolder) holder).tv_speed.setText(SportMathConvetUtil.parseSpeed(speed));
                }else{
                    ((OutdoorHolder) holder).tv_speed.setText("--");
                }
            } else {
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit2);
                ((OutdoorHolder) holder).tv_speed_unit.setText(R.string.app_avg_speed_unit2);
                // Imperial path: miles for the distance, then the computed value converted with
                // parseEnglishSpeed.
                if(bean.getLength() > 0.001)
                {
                    int speed = bean.getSpeed();
                    if(speed == 0 && bean.getLength() > 0){
                        speed = (int) ((bean.getDuration() - bean.getDurPause())/ bean.getLength());
                    }
                    // Converted after the zero-speed fallback, so a computed value also gets the
                    // imperial conversion.
                    int avgSpeed = SportMathConvetUtil.parseEnglishSpeed(speed);
                    ((OutdoorHolder) holder).tv_speed.setText(SportMathConvetUtil.parseSpeed(avgSpeed));
                }else{
                    ((OutdoorHolder) holder).tv_speed.setText("--");
                }
            }
            ((OutdoorHolder) holder).tv_minute.setText(FloatUtil.parser1Round((bean.getDuration() - bean.getDurPause()) / 60.0f) + "");
            ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_energy));
            ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_energy_unit));
            ((OutdoorHolder) holder).tv_energy.setText((int)bean.getEnergy() + "");
            // Map image and GPS marker appear together, only when a picture path is present.
            String path =bean.getPicture();
            if(path!=null&&!path.isEmpty()){
                ((OutdoorHolder) holder).iv_gps.setVisibility(View.VISIBLE);
                ((OutdoorHolder) holder).iv_pic.setVisibility(View.VISIBLE);
                // Local file when upload flag is 0, otherwise a path under the server base URL.
                if(bean.getUploadFlag() == 0){
                    ImageUtil.loadLocalMap(context.getApplicationContext(), "file://"+bean.getPicture(),((OutdoorHolder) holder).iv_pic);
                }else{
                    ImageUtil.showMap(context.getApplicationContext(),FitupHttpUtil.BaseUrl + bean.getPicture(),((OutdoorHolder) holder).iv_pic);
                }
            }else {
                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
                ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
            }
            // Indoor running gets its own background color resource on the detail panel.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_indoor_running);
            // Indoor runs use the full expandable row as outdoor runs do.
            isShowDetail = true;
        }
        else if(sportType.equals("RIDE")){
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_outdoor_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_outdoor_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_ride));
            ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_avg_ride_speed));
            // Rides ignore the stored speed and always compute average speed as distance over
            // active hours, with the ride-specific unit strings.
            if(mertricSystem) {
                ((OutdoorHolder) holder).tv_distance.setText(FloatUtil.parserNoUp(bean.getLength()));
                ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit);
                ((OutdoorHolder) holder).tv_speed_unit.setText(R.string.app_avg_ride_speed_unit3);
                // The 0.001 guard only checks distance; the speed divides by active time converted
                // to hours. Casting to float keeps that division fractional, so 1800 seconds
                // becomes 0.5 hours rather than integer 0, and 15 over 0.5 shows 30.
                if(bean.getLength() > 0.001)
                {
                   ((OutdoorHolder) holder).tv_speed.setText(SportMathConvetUtil.parseDistance(bean.getLength()/(((float) bean.getDuration() - bean.getDurPause())/3600)));
                }else{
                    ((OutdoorHolder) holder).tv_speed.setText("--");
                }
            } else {
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit2);
                ((OutdoorHolder) holder).tv_speed_unit.setText(R.string.app_avg_ride_speed_unit4);
                // Imperial rides compute the same distance-per-hour value and then convert the
                // result with parseKm2Mile, so 30 per hour is shown in miles per hour.
                if(bean.getLength() > 0.001)
                {
                   ((OutdoorHolder) holder).tv_speed.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength()/(((float) bean.getDuration() - bean.getDurPause())/3600))));
                }else{
                    ((OutdoorHolder) holder).tv_speed.setText("--");
                }
            }
            ((OutdoorHolder) holder).tv_minute.setText(FloatUtil.parser1Round((bean.getDuration() - bean.getDurPause()) / 60.0f) + "");
            ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_energy));
            ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_energy_unit));
            ((OutdoorHolder) holder).tv_energy.setText((int)bean.getEnergy() + "");
            // Map handling matches the running branches: shown only for a non-empty path, local or
            // remote according to the upload flag.
            String path =bean.getPicture();
            if(path!=null&&!path.isEmpty()){
                ((OutdoorHolder) holder).iv_gps.setVisibility(View.VISIBLE);
                ((OutdoorHolder) holder).iv_pic.setVisibility(View.VISIBLE);
                if(bean.getUploadFlag() == 0){
                    ImageUtil.loadLocalMap(context.getApplicationContext(), "file://"+bean.getPicture(),((OutdoorHolder) holder).iv_pic);
                }else{
                    ImageUtil.showMap(context.getApplicationContext(), FitupHttpUtil.BaseUrl + bean.getPicture(), ((OutdoorHolder) holder).iv_pic);
                }
            }else {
                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
                ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
            }
            // Rides share one background color resource with the DEVICE model 7 and UK model 3/6
            // ride rows.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_outdoor_ride);
            // Outdoor rides get the expandable detail panel.
            isShowDetail = true;
        } else if(sportType.equals("DEVICE") &&sportModel ==7){
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_outdoor_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_outdoor_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_ride));
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // Timer-only rows show just the active time in the headline field with an empty unit
            // label, and they never set isShowDetail, so the detail panel stays hidden and a tap
            // on the short row calls onItemInfoClick.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_outdoor_ride);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        }else if(sportType.equals("UK") &&(sportModel ==3||sportModel==6)){
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_outdoor_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_outdoor_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_ride));
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // UK models 3 and 6 share the ride look of DEVICE model 7 and show only active time
            // formatted by getTime.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_outdoor_ride);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        } else if(sportType.equals("DEVICE") &&sportModel ==8) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_indoor_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_indoor_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_ride_indoor));
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // DEVICE model 8 is laid out as an indoor ride, with the indoor ride icons and color
            // and no detail panel.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_indoor_ride);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        }else if(sportType.equals("PLANK") ||(sportType.equals("UK") &&sportModel ==10)) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_plank_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_plank_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_plank));
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseTimer(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // Plank rows format active time with parseTimer instead of getTime; UK model 10
            // reaches this branch too.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_plank);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        }else if(sportType.equals("FREETRAIN")) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_free_train_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_free_train_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_free_train));
            ((OutdoorHolder) holder).tv_distance.setText(((int)bean.getEnergy()) +  "");
            ((OutdoorHolder) holder).tv_distance_des.setText(context.getString(R.string.app_min_calorie_unit2));
            // Free training puts the energy, truncated to an int, in the headline field with a
            // calorie unit instead of a distance.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_free_train);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        }else if(sportType.equals("UK") &&sportModel ==9) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_free_train_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_free_train_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_free_train));
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseTimer(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // UK model 9 reuses the free-training icons and title but shows active time, and its
            // background uses the rope color resource.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_rope);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        }else if(sportType.equals ("WALKING")||
                (sportType.equals("DEVICE") &&sportModel==2)||
                (sportType.equals("UK") && sportModel==7)||
                (sportType.equals("UK") && sportModel==11)){


            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_walking_outdoor_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_walking_outdoor_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_out_walking));
            ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_step_num));
            ((OutdoorHolder) holder).tv_speed_unit.setText(context.getString(R.string.app_setup_step_unit2));
            // Walking rows put the step count where speed appears elsewhere: tv_speed_des and
            // tv_speed_unit are set to the step strings above, and only the distance follows the
            // unit system.
            if(mertricSystem) {
                ((OutdoorHolder) holder).tv_distance.setText(FloatUtil.parserNoUp(bean.getLength()));
                ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit);
            } else {
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit2);
            }
            ((OutdoorHolder) holder).tv_speed.setText(bean.getSteps() + "");
            ((OutdoorHolder) holder).tv_minute.setText(FloatUtil.parser1Round((bean.getDuration() - bean.getDurPause()) / 60.0f) + "");
            ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_energy));
            ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_energy_unit));
            ((OutdoorHolder) holder).tv_energy.setText((int)bean.getEnergy() + "");
            // Outdoor walking shows a map when a picture path exists, like the running and ride
            // branches.
            String path =bean.getPicture();
            if(path != null && !path.isEmpty()){
                ((OutdoorHolder) holder).iv_gps.setVisibility(View.VISIBLE);
                ((OutdoorHolder) holder).iv_pic.setVisibility(View.VISIBLE);
                // A local file while the upload flag is 0, a server path otherwise.
                if(bean.getUploadFlag() == 0){
                    ImageUtil.loadLocalMap(context.getApplicationContext(), "file://"+bean.getPicture(),((OutdoorHolder) holder).iv_pic);
                }else {
                    ImageUtil.showMap(context.getApplicationContext(), FitupHttpUtil.BaseUrl + bean.getPicture(), ((OutdoorHolder) holder).iv_pic);
                }
            }else {
                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
                ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
            }
            // Walking color on the detail panel; UK model 23 reuses this color.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_walking);
            // Walking rows are full expandable rows.
            isShowDetail = true;
        }  else if(sportType.equals("DEVICE") &&sportModel==4) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_walking_indoor_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_walking_indoor_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_walk_indoor));
            ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_step_num));
            ((OutdoorHolder) holder).tv_speed_unit.setText(context.getString(R.string.app_setup_step_unit2));
            // Indoor walking follows the walking layout but always hides the map and GPS marker,
            // since this branch never reads a picture path.
            if(mertricSystem) {
                ((OutdoorHolder) holder).tv_distance.setText(FloatUtil.parserNoUp(bean.getLength()));
                ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit);
            } else {
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit2);
            }
            ((OutdoorHolder) holder).tv_speed.setText(bean.getSteps() + "");
            ((OutdoorHolder) holder).tv_minute.setText(FloatUtil.parser1Round((bean.getDuration() - bean.getDurPause()) / 60.0f) + "");
            ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_energy));
            ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_energy_unit));
            ((OutdoorHolder) holder).tv_energy.setText((int)bean.getEnergy() + "");
            ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            // Indoor walking has its own color resource.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_indoor_walking);
            // Indoor walking still gets the expandable detail panel, just without a map.
            isShowDetail = true;
        }else if(sportType.equals("DEVICE") &&sportModel==5 || (sportType.equals("UK")&&sportModel==14)){
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_hiking_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_hiking_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_hiking));
            ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_step_num));
            ((OutdoorHolder) holder).tv_speed_unit.setText(context.getString(R.string.app_setup_step_unit2));
            // The condition for this branch reads as (DEVICE and model 5) or (UK and model 14),
            // because && binds tighter than ||. Because it comes before the HIKING branch, device
            // hikes land here and never show a map.
            if(mertricSystem) {
                ((OutdoorHolder) holder).tv_distance.setText(FloatUtil.parserNoUp(bean.getLength()));
                ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit);
            } else {
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit2);
            }
            ((OutdoorHolder) holder).tv_speed.setText(bean.getSteps() + "");
            ((OutdoorHolder) holder).tv_minute.setText(FloatUtil.parser1Round((bean.getDuration() - bean.getDurPause()) / 60.0f) + "");
            ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_energy));
            ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_energy_unit));
            ((OutdoorHolder) holder).tv_energy.setText((int)bean.getEnergy() + "");
            ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
            // Shares the hiking color with the HIKING branch and UK model 12.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_hiking);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            // Device hikes are full expandable rows.
            isShowDetail = true;
        }
        else if(sportType.equals("HIKING")) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_hiking_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_hiking_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_hiking));
            ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_step_num));
            ((OutdoorHolder) holder).tv_speed_unit.setText(context.getString(R.string.app_setup_step_unit2));
            // Plain HIKING rows bind the same fields as device hikes but may show a map image.
            if (mertricSystem) {
                ((OutdoorHolder) holder).tv_distance.setText(FloatUtil.parserNoUp(bean.getLength()));
                ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit);
            } else {
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit2);
            }
            ((OutdoorHolder) holder).tv_speed.setText(bean.getSteps() + "");
            ((OutdoorHolder) holder).tv_minute.setText(FloatUtil.parser1Round((bean.getDuration() - bean.getDurPause()) / 60.0f) + "");
            ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_energy));
            ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_energy_unit));
            ((OutdoorHolder) holder).tv_energy.setText((int)bean.getEnergy() + "");
            // The map image and GPS marker show only when a picture path is present.
            String path =bean.getPicture();
            if(path != null && !path.isEmpty()){
                ((OutdoorHolder) holder).iv_gps.setVisibility(View.VISIBLE);
                ((OutdoorHolder) holder).iv_pic.setVisibility(View.VISIBLE);
                // Local file when upload flag is 0, otherwise a path under BaseUrl.
                if(bean.getUploadFlag() == 0){
                    ImageUtil.loadLocalMap(context.getApplicationContext(), "file://"+bean.getPicture(),((OutdoorHolder) holder).iv_pic);
                }else {
                    ImageUtil.showMap(context.getApplicationContext(), FitupHttpUtil.BaseUrl + bean.getPicture(), ((OutdoorHolder) holder).iv_pic);
                }
            }else {
                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
                ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
            }
            // Same hiking background color as the device hiking branch.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_hiking);
            // HIKING rows are full expandable rows.
            isShowDetail = true;
        }else if((sportType.equals("DEVICE")&&sportModel == 6)||
                (sportType.equals("UK") && sportModel ==17)
        ){
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_stepper_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_stepper_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_stepper));
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // Stepper rows (DEVICE 6, UK 17) show only active time, with no detail panel.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_stepper);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        }else if((sportType.equals("DEVICE") && sportModel==10)||
                (sportType.equals("UK") && sportModel ==16)
        ){
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_boating_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_boating_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_boating));
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // Boating rows (DEVICE 10, UK 16) show only active time and use the boating color.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_boating);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        }else if((sportType.equals("DEVICE") &&sportModel==9)||
                (sportType.equals("UK") && sportModel ==18)
        ) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_elliptical_machine_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_elliptical_machine_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_elliptical_machine));
            bean.getEnergy();
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // Elliptical rows (DEVICE 9, UK 18) show active time from getTime in the headline
            // field and hide the GPS marker.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_elliptical_machine);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        }
        else if(sportType.equals("UK") && sportModel==2) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_football_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_football_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_football));
            ((OutdoorHolder) holder).tv_distance.setText(((int)bean.getEnergy()) +  "");
            ((OutdoorHolder) holder).tv_distance_des.setText(context.getString(R.string.app_min_calorie_unit2));
            ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_step_num));
            ((OutdoorHolder) holder).tv_speed_unit.setText(context.getString(R.string.app_setup_step_unit2));
            ((OutdoorHolder) holder).tv_speed.setText(bean.getSteps() + "");
            ((OutdoorHolder) holder).tv_minute.setText(FloatUtil.parser1Round((bean.getDuration() - bean.getDurPause()) / 60.0f) + "");
            ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_step_distance));
            // Football swaps the roles of the fields: the headline holds energy in calories,
            // tv_speed holds steps, and the energy slot is relabelled as distance and filled in km
            // or converted miles.
            if(mertricSystem){
                ((OutdoorHolder) holder).tv_energy.setText(SportMathConvetUtil.parseDistance(bean.getLength()) + "");
                ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_distance_unit));
            }else {
                ((OutdoorHolder) holder).tv_energy.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())) + "");
                ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_distance_unit2));
            }
            ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
            // The football color is also reused by the tennis rows below.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_football);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            // Football is a full expandable row even though it never shows a map.
            isShowDetail = true;
        }else if(sportType.equals("CLIMB")) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_climb_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_climb_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_climb));
            ((OutdoorHolder) holder).tv_distance.setText(((int)bean.getEnergy()) +  "");
            ((OutdoorHolder) holder).tv_distance_des.setText(context.getString(R.string.app_min_calorie_unit2));
            ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_step_num));
            ((OutdoorHolder) holder).tv_speed_unit.setText(context.getString(R.string.app_setup_step_unit2));
            ((OutdoorHolder) holder).tv_speed.setText(bean.getSteps() + "");

            ((OutdoorHolder) holder).tv_minute.setText(FloatUtil.parser1Round((bean.getDuration() - bean.getDurPause()) / 60.0f) + "");
            ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_step_distance));
            // CLIMB uses the football field layout: energy in the headline, steps in the speed
            // slot, and distance in the energy slot in the selected unit.
            if(mertricSystem){
                ((OutdoorHolder) holder).tv_energy.setText(SportMathConvetUtil.parseDistance(bean.getLength()) + "");
                ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_distance_unit));
            }else {
                ((OutdoorHolder) holder).tv_energy.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())) + "");
                ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_distance_unit2));
            }
            // Unlike football and UK model 1, CLIMB rows can show a map when a picture path is
            // stored.
            String path =bean.getPicture();
            if(path != null && !path.isEmpty()){
                ((OutdoorHolder) holder).iv_gps.setVisibility(View.VISIBLE);
                ((OutdoorHolder) holder).iv_pic.setVisibility(View.VISIBLE);
                if(bean.getUploadFlag() == 0){
                    ImageUtil.loadLocalMap(context.getApplicationContext(), "file://"+bean.getPicture(),((OutdoorHolder) holder).iv_pic);
                }else{
                    ImageUtil.showMap(context.getApplicationContext(), FitupHttpUtil.BaseUrl + bean.getPicture(), ((OutdoorHolder) holder).iv_pic);
                }
            }else {
                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
                ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
            }
            // The climb color is shared with UK models 1 and 19.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_climb);
            // CLIMB rows get the expandable detail panel.
            isShowDetail = true;
        } else if(sportType.equals("UK") && sportModel==1) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_climb_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_climb_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_climb));
            ((OutdoorHolder) holder).tv_distance.setText(((int)bean.getEnergy()) +  "");
            ((OutdoorHolder) holder).tv_distance_des.setText(context.getString(R.string.app_min_calorie_unit2));
            ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_step_num));
            ((OutdoorHolder) holder).tv_speed_unit.setText(context.getString(R.string.app_setup_step_unit2));
            ((OutdoorHolder) holder).tv_speed.setText(bean.getSteps() + "");
            ((OutdoorHolder) holder).tv_minute.setText(FloatUtil.parser1Round((bean.getDuration() - bean.getDurPause()) / 60.0f) + "");
            ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_step_distance));
            // UK model 1 repeats the CLIMB layout without the map: distance goes in the energy
            // slot, in km or converted miles.
            if(mertricSystem){
                ((OutdoorHolder) holder).tv_energy.setText(SportMathConvetUtil.parseDistance(bean.getLength()) + "");
                ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_distance_unit));
            }else {
                ((OutdoorHolder) holder).tv_energy.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())) + "");
                ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_distance_unit2));
            }
            ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
            // Same climb background color as the CLIMB branch.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_climb);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            // A full expandable row; the map stays hidden for this model.
            isShowDetail = true;
        }else if(sportType.equals("UK") && sportModel==4) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_rope_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_rope_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_rope));
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // Rope rows (UK 4) show only active time; the rope color is also used by UK models 9
            // and 22.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_rope);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        }else if(sportType.equals("UK") &&sportModel ==12) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_breathe_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_hiking_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_breath_training));
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // Breath training pairs its own icon with the hiking triangle image and hiking color.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_hiking);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        }else if(sportType.equals("UK") && sportModel==13) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_yoga_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_plank_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_yoga));
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // Yoga reuses the plank triangle image and plank color with its own icon and title.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_plank);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        } else if(sportType.equals("UK") && sportModel==15) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_indoor_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_indoor_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_spinning));
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // Spinning (UK 15) reuses the indoor ride icons and color and shows only active time.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_indoor_ride);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        }else if(sportType.equals("UK") && sportModel==19) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_basketball_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_climb_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_basketball));
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // Basketball uses its own icon with the climb triangle image and color.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_climb);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        }else if(sportType.equals("UK") && sportModel==20) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.movement_icon_tennis_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_football_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_tennis));
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // Tennis pairs its own icon with the football triangle image and color.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_football);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        }
        else if(sportType.equals("UK") && sportModel==21) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_badminton_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_outdoor_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_badminton));
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // Badminton uses the ride triangle image and ride color.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_outdoor_ride);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        }
        else if(sportType.equals("UK") && sportModel==22) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.movement_icon_baseball_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_rope_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_baseball));
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // Baseball uses the rope triangle image and rope color.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_rope);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        }
        else if(sportType.equals("UK") && sportModel==23) {
            ((OutdoorHolder) holder).iv_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_rugby_2));
            ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_walking_outdoor_3));
            ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_rugby));
            ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(bean.getDuration() - bean.getDurPause()));
            ((OutdoorHolder) holder).tv_distance_des.setText("");
            // Rugby uses the walking triangle image and walking color; like the other timer-only
            // rows it never sets isShowDetail, and a sport type or model that no branch matches
            // binds only the common fields below.
            SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info, R.color.nor_cl_sport_type_walking);
            ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
        }

        ((OutdoorHolder) holder).tv_time.setText(DateUtil.formatHm(bean.getT()*1000L));

        ( (OutdoorHolder) holder).rl_info.setOnClickListener(new View.OnClickListener() {
            // The position is read when the tap happens rather than captured at bind time, so it
            // stays correct after items above are inserted or removed; once the holder no longer
            // has a position it is RecyclerView.NO_POSITION (-1).
            @Override
            public void onClick(View view) {
                // A tap on the detail panel is ignored until a listener is set.
                if (listener != null) {
                    // Reports an info tap for the row's current position.
                    listener.onItemInfoClick(holder.getAdapterPosition());
                }
            }
        });

        ( (OutdoorHolder) holder).btn_delete.setOnClickListener(new View.OnClickListener() {
            // The delete button sits in the part of the swipe layout revealed by opening it; the
            // swipe or the ib_delete tap below exposes it.
            @Override
            public void onClick(View v) {
                // The adapter does not remove the item itself; the listener must update the list
                // and notify the adapter.
                if (listener != null) {
                    // Reports a delete request for the row's current position.
                    listener.onItemDelete(holder.getAdapterPosition());
                }
            }
        });

        ((OutdoorHolder) holder).ib_delete.setOnClickListener(new View.OnClickListener() {
            // The delete icon does not delete; it opens the swipe layout so the user has to
            // confirm with btn_delete.
            @Override
            public void onClick(View v) {
                ((OutdoorHolder) holder).sl_sport.open();
            }
        });

        // Full rows honor the bean's flags for the delete icon and expansion; other rows are
        // always collapsed and open on tap.
        if(isShowDetail) {
            // While the delete icon is shown, tapping the short row on a full row does nothing,
            // because its click listener is cleared.
            if(bean.isShowSign()){
                ((OutdoorHolder) holder).ib_delete.setVisibility(View.VISIBLE);
                ((OutdoorHolder) holder).rl_short.setOnClickListener(null);
            } else {
                ((OutdoorHolder) holder).ib_delete.setVisibility(View.GONE);
                ((OutdoorHolder) holder).rl_short.setOnClickListener(new View.OnClickListener() {
                    // Installed only when the delete icon is hidden; a fresh listener replaces the
                    // one from any earlier binding of this holder.
                    @Override
                    public void onClick(View view) {
                        // With no listener set the tap is dropped.
                        if (listener != null) {
                            // A short-row tap on a full row is reported as onItemShortClick, which
                            // is separate from onItemInfoClick.
                            listener.onItemShortClick(holder.getAdapterPosition());
                        }
                    }
                });
            }
            // Expanded state: swiping is turned off so the open panel cannot be swiped, the
            // triangle pointer and detail panel are shown, and the placeholder view is made
            // invisible while keeping its space. Collapsed reverses all four.
            if (bean.isShow()) {
                ((OutdoorHolder) holder).sl_sport.setEnableSwipe(false);
                ((OutdoorHolder) holder).iv_triangle_outdoor.setVisibility(View.VISIBLE);
                ((OutdoorHolder) holder).view.setVisibility(View.INVISIBLE);
                ((OutdoorHolder) holder).rl_info.setVisibility(View.VISIBLE);
            } else {
                ((OutdoorHolder) holder).sl_sport.setEnableSwipe(true);
                ((OutdoorHolder) holder).iv_triangle_outdoor.setVisibility(View.INVISIBLE);
                ((OutdoorHolder) holder).view.setVisibility(View.VISIBLE);
                ((OutdoorHolder) holder).rl_info.setVisibility(View.GONE);
            }
        } else {
            // Short rows show or hide the delete icon from the same flag, but unlike full rows
            // they keep the tap handler either way.
            if(bean.isShowSign()){
                ((OutdoorHolder) holder).ib_delete.setVisibility(View.VISIBLE);
            } else {
                ((OutdoorHolder) holder).ib_delete.setVisibility(View.GONE);
            }
            ((OutdoorHolder) holder).rl_short.setOnClickListener(new View.OnClickListener() {
                // On short rows a tap on the short area goes to onItemInfoClick, the same callback
                // as a tap on the detail panel of a full row.
                @Override
                public void onClick(View view) {
                    // Dropped when no listener is set.
                    if (listener != null) {
                        // Reports the current adapter position, not the one bound here.
                        listener.onItemInfoClick(holder.getAdapterPosition());
                    }
                }
            });
            ((OutdoorHolder) holder).sl_sport.setEnableSwipe(true);
            ((OutdoorHolder) holder).iv_triangle_outdoor.setVisibility(View.INVISIBLE);
            ((OutdoorHolder) holder).view.setVisibility(View.VISIBLE);
            ((OutdoorHolder) holder).rl_info.setVisibility(View.GONE);
        }
    }

    /**
     * Returns zero when the list is null, so an adapter built without data shows an empty list.
     */
    @Override
    public int getItemCount() {
        // RecyclerView asks onBindViewHolder only for positions below this count.
        return sports == null ? 0 : sports.size();
    }

    /**
     * A non-static inner class, so the constructor can read the adapter's context to fetch the
     * typeface.
     */
    private class OutdoorHolder extends RecyclerView.ViewHolder {
        /**
         * Swipe container for the row; its open() reveals btn_delete, and setEnableSwipe follows
         * the expanded state.
         */
        private final SwipeItemLayout sl_sport;
        /**
         * Collapsed summary area whose click handler depends on the row kind and the isShowSign
         * flag.
         */
        private final RelativeLayout rl_short;
        /**
         * Icon that opens the swipe layout; it is visible only when the bean's isShowSign flag is
         * set.
         */
        private final ImageButton ib_delete;
        /**
         * Sport icon, decoded from a drawable on every bind.
         */
        private final ImageView iv_outdoor;
        /**
         * Pointer image decoded per sport; it is visible only while the row is expanded.
         */
        private final ImageView iv_triangle_outdoor;
        /**
         * Sport title.
         */
        private final TextView tv_outdoor;
        /**
         * GPS marker, shown together with iv_pic when a map is present and hidden for sports
         * without maps.
         */
        private final ImageView iv_gps;
        /**
         * Headline value: distance for moving sports, active time for timer-only sports, energy
         * for free training, football and climb.
         */
        private final TextView tv_distance;
        /**
         * Unit label for the headline value; cleared to an empty string when the headline is a
         * time.
         */
        private final TextView tv_distance_des;
        /**
         * Start time of the record, set on every row.
         */
        private final TextView tv_time;
        /**
         * Placeholder shown when collapsed and made invisible when expanded.
         */
        private final View view;
        /**
         * Detail panel; its background color is set per sport and it is visible only for expanded
         * full rows.
         */
        private final RelativeLayout rl_info;
        /**
         * Second value: speed for runs and rides, step count for walking, hiking, football and
         * climb.
         */
        private final TextView tv_speed;
        /**
         * Label for the second value.
         */
        private final TextView tv_speed_des;
        /**
         * Unit for the second value, chosen by sport and unit system.
         */
        private final TextView tv_speed_unit;
        /**
         * Active time in minutes, computed as (duration minus pause) / 60.0f, so 1680 becomes 28.0
         * before formatting.
         */
        private final TextView tv_minute;
        private final TextView tv_minute_des;
        private final TextView tv_minute_unit;
        /**
         * Energy truncated to an int for most full rows; football and climb rows put distance here
         * instead.
         */
        private final TextView tv_energy;
        /**
         * Label for tv_energy; football and climb rows change it to a distance label.
         */
        private final TextView tv_energy_des;
        /**
         * Unit for tv_energy: energy or distance, in km or miles.
         */
        private final TextView tv_energy_unit;
        /**
         * Map image loaded from a local file or from the server when the bean has a picture path.
         */
        private final ImageView  iv_pic;
        /**
         * Hidden delete button revealed by swiping; its tap goes to onItemDelete.
         */
        private final Button btn_delete;


        /**
         * Runs once per created row, so the view lookups and typeface setup are not repeated on
         * each bind.
         */
        public OutdoorHolder(View itemView) {
            super(itemView);
            // Every lookup uses ids from view_sport_outdoor_item and is cast to the type that
            // layout is expected to have.
            sl_sport = (SwipeItemLayout) itemView.findViewById(R.id.sl_sport);
            rl_short = (RelativeLayout) itemView.findViewById(R.id.rl_short);
            ib_delete = (ImageButton) itemView.findViewById(R.id.ib_delete);
            iv_outdoor = (ImageView) itemView.findViewById(R.id.iv_outdoor);
            iv_triangle_outdoor = (ImageView) itemView.findViewById(R.id.iv_triangle_outdoor);
            tv_outdoor = (TextView) itemView.findViewById(R.id.tv_outdoor);
            iv_gps = (ImageView) itemView.findViewById(R.id.iv_gps);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            // The numeric fields get the same typeface once at creation; bind calls only change
            // their text.
            tv_distance.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
            tv_distance_des = (TextView) itemView.findViewById(R.id.tv_distance_des);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            view = itemView.findViewById(R.id.view);
            rl_info = (RelativeLayout) itemView.findViewById(R.id.rl_info);
            tv_speed = (TextView) itemView.findViewById(R.id.tv_speed);
            // The speed field gets the same numeric typeface as the distance.
            tv_speed.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
            tv_speed_des = (TextView) itemView.findViewById(R.id.tv_speed_des);
            tv_speed_unit = (TextView) itemView.findViewById(R.id.tv_speed_unit);
            tv_minute = (TextView) itemView.findViewById(R.id.tv_minute);
            // The minutes field shares the numeric typeface.
            tv_minute.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
            tv_minute_des = (TextView) itemView.findViewById(R.id.tv_minute_des);
            tv_minute_unit = (TextView) itemView.findViewById(R.id.tv_minute_unit);
            tv_energy = (TextView) itemView.findViewById(R.id.tv_energy);
            // The energy field is the last of the four numeric fields set to this typeface.
            tv_energy.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
            tv_energy_des = (TextView) itemView.findViewById(R.id.tv_energy_des);
            tv_energy_unit = (TextView) itemView.findViewById(R.id.tv_energy_unit);
            iv_pic =(ImageView)itemView.findViewById(R.id.iv_pic);
            // The delete button is looked up from the same item layout, and onBindViewHolder gives
            // it a click handler on every bind.
            btn_delete = (Button) itemView.findViewById(R.id.btn_delete);
        }
    }
}
