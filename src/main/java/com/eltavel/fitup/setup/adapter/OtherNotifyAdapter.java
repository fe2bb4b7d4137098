/*
 * Lists OtherNotify apps with an icon, a name and an on/off switch, and reports each switch change
 * to onItemChangeListener as a position plus the new state. The adapter only displays the
 * isChecked value it is given. It never writes the new state back into the OtherNotify, so the
 * listener must do that for the state to survive a rebind.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.OtherNotify;

import java.util.List;

public class OtherNotifyAdapter extends RecyclerView.Adapter {
    private List<OtherNotify> apps;
    /**
     * Read when the switch changes, so it can be set after rows are bound.
     */
    private onItemChangeListener listener;

    public void setListener(onItemChangeListener listener) {
        this.listener = listener;
    }

    public OtherNotifyAdapter(Context context, List<OtherNotify> apps) {
        this.apps = apps;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotifyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_other_notify_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        OtherNotify otherNotify = apps.get(position);
        if (otherNotify != null) {
            final NotifyViewHolder notifyViewHolder = (NotifyViewHolder) viewHolder;
            notifyViewHolder.tv_app_name.setText(otherNotify.getAppName());
            notifyViewHolder.iv_app_icon.setImageDrawable(otherNotify.getIcon());

            // A reused holder may still carry the listener from an earlier row; removing it first
            // stops the setChecked below from being reported as a user change for that row's
            // position.
            notifyViewHolder.sb_app_remind.setOnCheckedChangeListener(null);
            if (otherNotify.isChecked()) {
                notifyViewHolder.sb_app_remind.setChecked(true);
            } else {
                notifyViewHolder.sb_app_remind.setChecked(false);
            }
            // Attached only after the switch shows the stored state, so only later user toggles
            // reach the listener, with the position read at that moment.
            notifyViewHolder.sb_app_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //监听
                    if (listener != null)
                        listener.onCheckChange(viewHolder.getAdapterPosition(), isChecked);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    private class NotifyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_app_icon;
        private Switch sb_app_remind;
        private TextView tv_app_name;

        public NotifyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_app_icon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            sb_app_remind = (Switch) itemView.findViewById(R.id.sb_app_remind);
            tv_app_name = (TextView) itemView.findViewById(R.id.tv_app_name);
        }
    }

    /**
     * Receives the adapter position at the time of the change and the switch's new checked value.
     */
    public interface onItemChangeListener {
        void onCheckChange(int position, boolean check);
    }
}
