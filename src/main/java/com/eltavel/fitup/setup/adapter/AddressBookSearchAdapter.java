/*
 * Shows Contract entries as checkable rows and enforces a maximum number of selections read from a
 * string resource. On construction, formatData marks every list entry whose name and phone both
 * match an entry of selectList, and binding then sets each checkbox from the entry's selected
 * flag. Tapping a row toggles the flag and the checkbox and reports the change through
 * onCheckBook. Once selectCount has reached the maximum, only unchecking is allowed, and a check
 * attempt calls onSelectDataIsNot instead. The adapter never changes selectCount itself; the
 * caller keeps it current with setSelectCount.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.Contract;

import java.util.List;

public class AddressBookSearchAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Contacts chosen before; only read by formatData, and must be non-null since its size is read
     * in the constructor.
     */
    private final List<Contract> selectList;
    private List<Contract> contractList;
    private OnItemOptLister listener;
    /**
     * Number of selected contacts as kept by the caller; compared against selectMax on every tap.
     */
    private int selectCount = 0;
    private int selectMax = 0;

    public AddressBookSearchAdapter(Context context, List<Contract> list, List<Contract> selectList) {
        this.context = context;
        this.contractList = list;
        this.selectList = selectList;

        // The limit is parsed from a string resource, so a non-numeric value throws
        // NumberFormatException here.
        selectMax = Integer.parseInt((context.getResources().getString(R.string.app_select_contact_num)));

        // Needs both lists assigned first. It sets flags on the shared Contract objects, so the
        // caller's own entries become selected too.
        formatData();
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public interface OnItemOptLister {
        void onCheckBook(Contract tmpData, boolean selected);

        void onSelectDataIsNot();
    }

    public void setListener(OnItemOptLister listener) {
        this.listener = listener;
    }

    /**
     * Compares every selected contact with every list entry. A match needs both an equal name and
     * an equal phone, and every matching entry is marked, so duplicates are all checked. Flags are
     * only set to true, never cleared. contractList may be null only when selectList is empty.
     */
    private void formatData() {
        for (int i = 0; i < selectList.size(); i++) {
            Contract tmpContract = selectList.get(i);
            for (int j = 0; j < contractList.size(); j++) {
                Contract tmpList = contractList.get(j);
                if (tmpContract.getName().equals(tmpList.getName()) && tmpContract.getPhone().equals(tmpList.getPhone())) {
                    contractList.get(j).setSelected(true);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_address_book_select_item, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Contract tmpData = contractList.get(position);
        ItemViewHolder myHolder = (ItemViewHolder) holder;
        myHolder.rl_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below the limit a tap toggles. For example, with selectMax 5 and selectCount 3,
                // tapping an unchecked row checks it and reports true, and it is up to the caller
                // to raise selectCount to 4.
                if (getSelectCount() < selectMax) {
                    // The checkbox's current state decides the direction, and the model, checkbox
                    // and listener are updated together so they stay in step.
                    if (((ItemViewHolder) holder).cb_select.isChecked()) {
                        tmpData.setSelected(false);
                        contractList.get(position).setSelected(false);
                        ((ItemViewHolder) holder).cb_select.setChecked(false);
                        if (listener != null) {
                            listener.onCheckBook(tmpData, false);
                        }
                    } else {
                        tmpData.setSelected(true);
                        contractList.get(position).setSelected(true);
                        ((ItemViewHolder) holder).cb_select.setChecked(true);
                        if (listener != null) {
                            listener.onCheckBook(tmpData, true);
                        }
                    }
                } else {
                    //数量超出
                    if (((ItemViewHolder) holder).cb_select.isChecked()) {
                        // At or above the limit, unchecking is still allowed so a slot can be
                        // freed. For example, with selectMax 5 and selectCount 5, a checked row is
                        // cleared and reported false.
                        tmpData.setSelected(false);
                        contractList.get(position).setSelected(false);
                        ((ItemViewHolder) holder).cb_select.setChecked(false);
                        if (listener != null) {
                            listener.onCheckBook(tmpData, false);
                        }
                    } else {
                        // Checking another row would pass the limit, so nothing changes and the
                        // listener is told instead.
                        if (listener != null) {
                            listener.onSelectDataIsNot();
                        }
                    }
                }
            }
        });

        myHolder.tv_abName.setText(tmpData.getName());
        myHolder.tv_abNumber.setText(tmpData.getPhone());
        // Restored from the model on every bind, since a recycled checkbox may still show another
        // row's state.
        myHolder.cb_select.setChecked(tmpData.isSelected());

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return contractList == null ? 0 : contractList.size();
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_info;
        private final CheckBox cb_select;
        private final TextView tv_abName;
        private final TextView tv_abNumber;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rl_info = (RelativeLayout) itemView.findViewById(R.id.rl_info);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
            tv_abName = (TextView) itemView.findViewById(R.id.tv_name);
            tv_abNumber = (TextView) itemView.findViewById(R.id.tv_phone);
        }
    }
}
