/*
 * Shows Contract entries as rows of name and phone, and can mark the first row as the SOS number.
 * Whether the marker is used is fixed at construction by needShowSOS. onBindViewHolder fills each
 * row from the list entry at its position and sets the marker's visibility for that row. The list
 * is kept by reference, so changes to it need the adapter's notify methods before they show.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.Contract;

import java.util.List;

public class AddressBookAdapter1 extends RecyclerView.Adapter {
    private List<Contract> contractList;
    private final Context context;
    private OnItemOptLister listener;

    /**
     * Fixed for the adapter's life, since no setter exists in this class; turning the marker on or
     * off needs a new adapter.
     */
    private boolean needShowSOSImg = false;

    public interface OnItemOptLister {
        void onItemDelete(int position);

        void onItemClick(int position);
    }

    public AddressBookAdapter1(Context context, List<Contract> list, boolean needShowSOS) {
        this.context = context;
        this.contractList = list;
        this.needShowSOSImg = needShowSOS;
    }

    public void setListener(OnItemOptLister listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_address_book_item1, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Contract tmpData = contractList.get(position);
        ItemViewHolder myHolder = (ItemViewHolder) holder;

        myHolder.tv_abName.setText(tmpData.getName());
        myHolder.tv_abNumber.setText(tmpData.getPhone());

        // Set in both directions on every bind because holders are recycled, and a holder that
        // showed the marker at position 0 may be rebound to another row. With the flag true and
        // three contacts, only row 0 shows the image; with it false, none do.
        myHolder.img_sos.setVisibility(needShowSOSImg && position == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return contractList == null ? 0 : contractList.size();
    }

    /**
     * Public, with public fields, so the row views can be reached through a holder from outside
     * the adapter.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout sil_device;
        public final LinearLayout ll_item;
        public final TextView tv_abName;
        public final TextView tv_abNumber;
        public final CardView cv_item;
        public final View view_item;

        // SOS number marker
        public final ImageView img_sos;

        /**
         * Finds each row view once; img_sos is read from the view with id img_sos_number.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            sil_device = (RelativeLayout) itemView.findViewById(R.id.sil_device);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_abName = (TextView) itemView.findViewById(R.id.tv_abName);
            tv_abNumber = (TextView) itemView.findViewById(R.id.tv_abNumber);
            cv_item = (CardView) itemView.findViewById(R.id.cv_item);
            img_sos = (ImageView) itemView.findViewById(R.id.img_sos_number);
			view_item = itemView.findViewById(R.id.view_item);
        }
    }
}
