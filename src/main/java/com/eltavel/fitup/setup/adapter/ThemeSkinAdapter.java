/*
 * Shows a list of Contract entries, each row with the contact's name and phone number.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.Contract;

import java.util.List;

/**
 * 通讯录的适配器
 **/
public class ThemeSkinAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Entries shown in list order; when null, the list has no rows.
     */
    private List<Contract> contractList;
    private OnItemOptLister listener;

    public ThemeSkinAdapter(Context context, List<Contract> contractList) {
        this.context = context;
        this.contractList = contractList;
    }

    public void setListener(OnItemOptLister listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_address_book_item1,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Row n shows entry n, with the name and phone placed straight into the two text views.
        Contract contract = contractList.get(position);
        ((ItemViewHolder) holder).tv_abName.setText(contract.getName());
        ((ItemViewHolder) holder).tv_abNumber.setText(contract.getPhone());
    }

    @Override
    public int getItemCount() {
        if(contractList == null){
            return 0;
        }
        return contractList.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated; only the name and number views are
     * filled in by onBindViewHolder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout sil_device;
        public final LinearLayout ll_item;
        public final TextView tv_abName;
        public final TextView tv_abNumber;
        public final CardView cv_item;
        public final View view_item;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            sil_device = itemView.findViewById(R.id.sil_device);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_abName = itemView.findViewById(R.id.tv_abName);
            tv_abNumber = itemView.findViewById(R.id.tv_abNumber);
            cv_item = itemView.findViewById(R.id.cv_item);
            view_item = itemView.findViewById(R.id.view_item);
        }
    }
    /**
     * Callbacks for a row's click and for its delete, each taking an int position.
     */
    public interface OnItemOptLister{
        public void onItemClick(int po);
        public void onItemDelete(int po);
    }
}
