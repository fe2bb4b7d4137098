/*
 * Shows one row per SmsRemind entry in a RecyclerView, with its icon, its name and a marker for
 * whether the reminder is on. Rows come from view_guide_reminder_item, and onBindViewHolder fills
 * the cached views and attaches a row click handler. Taps are only forwarded to the
 * ReminderSelectListener set through setListener. The entry and its marker stay as they are until
 * the caller changes the list and notifies the adapter.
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
import com.eltavel.fitup.device.model.SmsRemind;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class GuideReminderAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference. When it is null, getItemCount reports 0 rows.
     */
    private final List<SmsRemind> reminders;
    private final Context context;
    /**
     * Optional. With no listener set, a tap does nothing.
     */
    private ReminderSelectListener listener;

    public GuideReminderAdapter(Context context, List<SmsRemind> reminders) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_guide_reminder_item,null,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SmsRemind reminder = reminders.get(position);
        final ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.iv_reminder.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),reminder.getIconID()));
        // A value of 1 selects the selected icon. Every other value shows the unselected one.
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
                    // The on state is evaluated inside the click, so it reflects the entry at tap
                    // time. If the entry changed without a rebind, this value can differ from the
                    // icon on screen.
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
         * type is the reminder's ID. isOpen is whether its isRemind equals 1 when tapped.
         */
        void onSelect(int type, boolean isOpen);
    }

    /**
     * Caches the row's layout, icons and label so each bind reuses them without new lookups.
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
