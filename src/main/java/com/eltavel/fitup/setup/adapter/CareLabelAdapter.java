/*
 * Lists care labels. Each row shows the label name with its member count, a line of member display
 * names, and a delete button. Row taps and delete taps both go to one ItemClickListener with the
 * row's current adapter position.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.CareLabel;
import com.eltavel.fitup.setup.model.FriendInfo;

import java.util.List;

public class CareLabelAdapter extends RecyclerView.Adapter{

    private final Context context;
    private final List<CareLabel> datas;
    private ItemClickListener listener;


    public CareLabelAdapter(Context context,List<CareLabel> list){
        this.context=context;
        this.datas=list;
    }

    /**
     * Optional; until it is set, or when it is set to null, taps on rows and delete buttons do
     * nothing.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyCareViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_care_label_item,null));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        CareLabel careLabel=datas.get(i);
        // A null entry is skipped, leaving the recycled row's text and click handlers as they
        // were.
        if(careLabel!=null){
            MyCareViewHolder  myCareViewHolder= (MyCareViewHolder) viewHolder;
            myCareViewHolder.rl_care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onItemClick(viewHolder.getAdapterPosition());
                    }
                }
            });
            ((MyCareViewHolder) viewHolder).btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onItemDelete(viewHolder.getAdapterPosition());
                    }
                }
            });
            List<FriendInfo> friendInfoList=careLabel.getFriendInfoList();
            // Example: label Family with two friends, one with note Mom and one with only the name
            // Tom, shows Family (2) and the names line "Mom Tom " with a trailing space.
            if(friendInfoList!=null&&friendInfoList.size()>0){
                myCareViewHolder.tv_label.setText(careLabel.getLabel()+" ("+friendInfoList.size()+")");
                StringBuilder names=new StringBuilder();
                for(FriendInfo friendInfo:friendInfoList){
                    String note=friendInfo.getNote();
                    String name=friendInfo.getName();
                    String subUserName=friendInfo.getSubUserName();
                    // A non-empty sub-user name replaces the account name as the fallback shown
                    // when there is no note.
                    if(subUserName!=null&&!subUserName.isEmpty()){
                        name=subUserName;
                    }
                    // a note takes precedence over the name
                    if(note!=null&&!note.isEmpty()){
                        names.append(note).append(" ");
                    }else if(name!=null&&!name.isEmpty()){
                        names.append(name).append(" ");
                    }
                }
                // Friends with neither a note nor a name add nothing to this line but still count
                // toward the number in the label.
                myCareViewHolder.tv_group.setText(names.toString());
            }else{
                // With no members the label stands alone and the names line is cleared, so text
                // from a previous binding does not linger.
                myCareViewHolder.tv_label.setText(careLabel.getLabel());
                myCareViewHolder.tv_group.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }

    private class MyCareViewHolder extends RecyclerView.ViewHolder{
        private final RelativeLayout rl_care;
        private final TextView tv_label;
        private final TextView tv_group;
        private final Button btn_delete;
        public MyCareViewHolder(View itemView) {
            super(itemView);
            rl_care=itemView.findViewById(R.id.rl_care);
            tv_label=itemView.findViewById(R.id.tv_label);
            tv_group=itemView.findViewById(R.id.tv_group);
            btn_delete=itemView.findViewById(R.id.btn_delete);
            // The delete button text is set once for each holder, not on every bind.
            btn_delete.setText(R.string.app_delete);
        }
    }

    public interface ItemClickListener{
        void onItemClick(int position);
        /**
         * Both callbacks receive the row's adapter position, which equals the list index because
         * this adapter has no header row.
         */
        void onItemDelete(int position);
    }
}
