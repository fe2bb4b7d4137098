/*
 * Fills a RecyclerView with one row per AutoDetection entry, showing its icon, its name and a
 * selected or unselected marker. onCreateViewHolder inflates view_guide_detection_item and caches
 * its children, and onBindViewHolder fills them and attaches a click handler to the row. The
 * adapter never changes an entry itself. A tap is only passed to the ReminderSelectListener given
 * to setListener, so the caller has to update the entry and notify the adapter before the marker
 * changes.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.login.model.AutoDetection;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class GuideDetectionAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference as passed in. A null list makes getItemCount return 0, so nothing is
     * bound.
     */
    private final List<AutoDetection> reminders;
    private final Context context;
    /**
     * May stay null. Row taps are then ignored.
     */
    private ReminderSelectListener listener;

    public GuideDetectionAdapter(Context context, List<AutoDetection> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    public ReminderSelectListener getListener() {
        return listener;
    }

    public void setListener(ReminderSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_guide_detection_item,null,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AutoDetection reminder = reminders.get(position);
        final ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.iv_reminder.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),reminder.getIconID()));
        // Only the value 1 counts as on. Any other value, 0 included, shows the unselected marker.
        if(reminder.getIsRemind() == 1){
            SkinManager.get().setImageDrawable(viewHolder.iv_reminder_signal, R.drawable.ic_function_guide_selected);
        }else{
            SkinManager.get().setImageDrawable(viewHolder.iv_reminder_signal, R.drawable.ic_function_guide_unselect);
        }
        viewHolder.tv_reminder_des.setText(reminder.getName());
        viewHolder.rl_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // getIsRemind is read when the row is tapped, not when it was bound, so the
                    // flag reports the entry's state at that moment. For example, an entry with
                    // isRemind 1 produces onSelect(id, true).
                    listener.onSelect(reminder.getID(),reminder.getIsRemind() == 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (reminders == null) ? 0 : reminders.size();
    }

    public interface ReminderSelectListener {
        /**
         * type receives the entry's ID, and isOpen is true when its isRemind equals 1.
         */
        void onSelect(int type, boolean isOpen);
    }

    /**
     * Looks up the four row views once per inflated layout, so binding does not search the view
     * tree again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_reminder;
        private final ImageView iv_reminder;
        private final ImageView iv_reminder_signal;
        private final TextView tv_reminder_des;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_reminder = itemView.findViewById(R.id.rl_reminder);
            iv_reminder = itemView.findViewById(R.id.iv_reminder);
            iv_reminder_signal = itemView.findViewById(R.id.iv_reminder_signal);
            tv_reminder_des = itemView.findViewById(R.id.tv_reminder_des);
        }
    }

}
