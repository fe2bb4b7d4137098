/*
 * Lists common problems by showing the title of each entry's question in a row, and reports row
 * taps by adapter position to an ItemClickListener. Rows are inflated against the parent, so the
 * item layout's size parameters take effect.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.CommonProblemBean;
import com.eltavel.fitup.setup.model.CommonProblemListBean;

import java.util.List;

public class ProblemAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<CommonProblemListBean> results;
    private ItemClickListener listener;

    public ProblemAdapter(Context context, List<CommonProblemListBean> results) {
        this.context = context;
        this.results = results;
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int adapterPosition);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false applies the XML layout params without attaching the view;
        // RecyclerView attaches it later.
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_problem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder problemHolder = (DeviceViewHolder) holder;
        // A new listener is set on every bind, replacing the one left from the holder's previous
        // row.
        problemHolder.rl_problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Read at click time, so the position is current; during a pending removal it
                    // is NO_POSITION (-1).
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        // The shown text is the title of the entry's nested question, so each list entry must
        // carry a question.
        CommonProblemBean commonProblemBean = results.get(position).getQuestion();
        problemHolder.tv_problem.setText(commonProblemBean.getTitle());
    }


    @Override
    public int getItemCount() {
        // Logs the count on every call, and RecyclerView calls this often during layout and
        // scrolling.
        Log.i("ScanDeviceAdapter", "size=" + (results == null ? 0 : results.size()));
        return results == null ? 0 : results.size();
    }

    private class DeviceViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_problem;
        private final TextView tv_problem;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_problem = (RelativeLayout) itemView.findViewById(R.id.rl_problem);
            tv_problem = (TextView) itemView.findViewById(R.id.tv_problem);
        }
    }
}
