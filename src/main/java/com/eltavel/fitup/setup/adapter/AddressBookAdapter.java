/*
 * Shows a list of Contract entries as rows of name and phone, each with a delete button. The
 * constructor keeps the caller's list by reference. onBindViewHolder fills a row from the list
 * entry at its position and wires the delete button to the listener set through setListener. The
 * list itself is never changed here: a delete tap is only reported, and the caller removes the
 * entry and notifies the adapter.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.Contract;
import com.eltavel.fitup.widget.SwipeItemLayout;

import java.util.List;

public class AddressBookAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so the caller owns the list and must call the adapter's
     * notify methods after changing it; a null list shows as empty.
     */
    private List<Contract> contractList;
    private final Context context;
    private OnItemOptLister listener;

    /**
     * Receives row actions as positions into the list passed to the constructor.
     */
    public interface OnItemOptLister {
        void onItemDelete(int position);

        void onItemClick(int position);
    }

    public AddressBookAdapter(Context context, List<Contract> list) {
        this.context = context;
        this.contractList = list;
    }

    public void setListener(OnItemOptLister listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_address_book_item, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Contract tmpData = contractList.get(position);
        ItemViewHolder myHolder = (ItemViewHolder) holder;
        // Set again on every bind because a recycled holder moves between positions; the listener
        // field is read at click time, so setListener may be called after rows are already shown.
        myHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition gives the row's position at click time rather than the
                    // one captured at bind, so it stays right after earlier rows are inserted or
                    // removed; it is RecyclerView.NO_POSITION (-1) while the row is being removed
                    // or a data change is still pending layout.
                    listener.onItemDelete(holder.getAdapterPosition());
                }
            }
        });


        myHolder.tv_abName.setText(tmpData.getName());
        myHolder.tv_abNumber.setText(tmpData.getPhone());

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return contractList == null ? 0 : contractList.size();
    }

    /**
     * Looks up the row's views once at creation, so binding only sets text and listeners.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final SwipeItemLayout sil_device;
        private final RelativeLayout ll_item;
        private final TextView tv_abName;
        private final TextView tv_abNumber;
        private final Button btn_delete;

        public ItemViewHolder(View itemView) {
            super(itemView);
            sil_device = (SwipeItemLayout) itemView.findViewById(R.id.sil_device);
            ll_item = (RelativeLayout) itemView.findViewById(R.id.ll_item);
            tv_abName = (TextView) itemView.findViewById(R.id.tv_abName);
            tv_abNumber = (TextView) itemView.findViewById(R.id.tv_abNumber);
            btn_delete = (Button) itemView.findViewById(R.id.btn_delete);
        }
    }
}
