/*
 * Builds an alphabetised contact list with a search row on top. dearData turns the FindUserInfo
 * list into a flat resultList of letter headings and contact entries, ordered by the pinyin of
 * each display name. Adapter position 0 is always the search row and position p shows
 * resultList[p-1], so the item count and every lookup are offset by one. The listener receives
 * search taps and add-care requests carrying a resultList index, which changeStatus takes back to
 * mark that contact and refresh its row.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.ContactComparator;
import com.eltavel.fitup.setup.model.ContractBean;
import com.eltavel.fitup.setup.model.FindUserInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.PinyingUtils;
import com.eltavel.fitup.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactAdapter extends RecyclerView.Adapter{

    /**
     * View type codes: the search row uses 0, headings 2 and contacts 3, the last two stored in
     * each ContractBean.
     */
    private final int SEARCHTYPE=0;
    private final int LABELTYPE=2;
    private final int CONTRACTTYPE=3;

    private final Context context;
    /**
     * Flat display rows built by dearData in the constructor: a heading followed by the contacts
     * under it, then the next heading, and so on.
     */
    private List<ContractBean> resultList;
    private final List<FindUserInfo> datas;
    /**
     * Heading letters already emitted, used to add each heading once and checked by
     * getScrollPosition.
     */
    private List<String> characterList;
    private ContractListener listener;
    private final String selfPhoto;

    /**
     * resultList is derived from datas only here, so the rows reflect the list as it was at
     * construction.
     */
    public ContactAdapter(Context context,List<FindUserInfo> datas,String selfPhoto){
        this.context=context;
        this.datas=datas;
        this.selfPhoto=selfPhoto;
        dearData();
    }

    public void setListener(ContractListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a resultList index, as passed to onAddCare, sets that contact's status to 2 and
     * refreshes adapter position index+1 to account for the search row. Index 0 and out-of-range
     * values are ignored.
     */
    public void changeStatus(int position){
        if (resultList!=null&&position>0&&position<resultList.size()){
            ContractBean cb= resultList.get(position);
            cb.setCareStatus(2);
            notifyItemChanged(position+1);
        }
    }

    private void dearData() {
        List<String> pingList=new ArrayList<>();
        Map<String, List<FindUserInfo>> contractMap = new HashMap<>();
        // Each contact's display name is its sub-user name when non-empty, otherwise its name.
        // Contacts with no name are left out entirely.
        for (int i=0;i<datas.size();i++){
            FindUserInfo findUserInfo=datas.get(i);
            String name=findUserInfo.getName();
            String subName=findUserInfo.getSubUserName();
            if (subName!=null&&!subName.isEmpty()){
                name=subName;
            }
            if(name!=null){
                // The map is keyed by pinyin. Contacts that share the same pinyin are kept in
                // order in one list, and each pingList entry takes the next one from it.
                String pingName= PinyingUtils.getPingYin(name);
                List<FindUserInfo> sameList=contractMap.get(pingName);
                if (sameList==null){
                    sameList=new ArrayList<>();
                    contractMap.put(pingName,sameList);
                }
                sameList.add(findUserInfo);
                pingList.add(pingName);
            }
        }
        if (pingList.size()>0){
            // The order of the whole list is decided by ContactComparator on the pinyin strings.
            Collections.sort(pingList,new ContactComparator());
        }

        resultList = new ArrayList<>();
        characterList = new ArrayList<>();
        // Walks the sorted pinyin strings, emitting a heading the first time a letter appears and
        // then the contact. Example: sorted li, wang, wang gives resultList [L, li, W, wang,
        // wang], shown at adapter positions 1 to 5 below the search row.
        for(int i=0;i<pingList.size();i++){
            String ping=pingList.get(i);
            // An empty pinyin string has no first character, so it is grouped under "#".
            String character = ping.isEmpty() ? "#" : "" + ping.charAt(0);
            character = character.toUpperCase(Locale.ENGLISH);
            if(!characterList.contains(character)){
                // letters A-Z get their own label, everything else goes under "#"
                if(character.hashCode() >= 65 && character.hashCode() <= 90){
                    characterList.add(character);
                    resultList.add(new ContractBean(character,"","",LABELTYPE,-1,0));
                }else {
                    // All non-letter first characters share one # heading, added at the first such
                    // entry. Later non-letter characters such as a digit are not in characterList
                    // themselves, so they reach this check again and are skipped because # is
                    // already present.
                    if (!characterList.contains("#")) {
                        characterList.add("#");
                        resultList.add(new ContractBean("#","","",LABELTYPE,-1,0));
                    }
                }
            }
            List<FindUserInfo> sameList=contractMap.get(ping);
            // Removing from the front hands out same-pinyin contacts in their input order, one for
            // each pingList entry; a blank contact row is added if none remains.
            FindUserInfo contract=(sameList==null||sameList.isEmpty())?null:sameList.remove(0);
            if (contract==null){
                resultList.add(new ContractBean("","","",CONTRACTTYPE,-1,0));
            }else {
                boolean friend=contract.isFriend();
                String name=contract.getName();
                String subName=contract.getSubUserName();
                if (subName!=null&&!subName.isEmpty()){
                    name=subName;
                }
                String id=contract.getUserID();
                String subId=contract.getSubUserID();
                // A non-null sub-user ID replaces the user ID, so onAddCare reports the sub-user.
                if (subId!=null){
                    id=subId;
                }
                int status;
                // Friends get status 1, shown as already cared, and others get 0. Both store i,
                // the index in the sorted pinyin list.
                if (friend){
                    status=1;
                    resultList.add(new ContractBean(name,contract.getProfilePhoto(),id,CONTRACTTYPE,i,status));
                }else {
                    status=0;
                    resultList.add(new ContractBean(name,contract.getProfilePhoto(),id,CONTRACTTYPE,i,status));
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // position 0 is the search header, the rest is shifted by one
        if (position==0){
            return SEARCHTYPE;
        }else{
            ContractBean contractBean=resultList.get(position-1);
            return contractBean.getmType();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i==SEARCHTYPE){
            return new SearchViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_search_item,null));
        }else if (i==LABELTYPE){
            return new LabelViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_label_item,null));
        }else if (i==CONTRACTTYPE){
            return new ContractViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_contract_item,null));
        }else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof SearchViewHolder){
            ((SearchViewHolder) holder).rl_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onSearch();
                    }
                }
            });
        }else if (holder instanceof MeViewHolder){
            MeViewHolder meViewHolder= (MeViewHolder) holder;
            meViewHolder.tv_name.setText(R.string.app_me);
            ImageUtil.showImage(context,selfPhoto,meViewHolder.riv_avatar);
            meViewHolder.rl_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else if(holder instanceof LabelViewHolder){
            ContractBean contractBean=resultList.get(i-1);
            LabelViewHolder labelViewHolder= (LabelViewHolder) holder;
            labelViewHolder.tv_label.setText(contractBean.getName());
        }else if(holder instanceof ContractViewHolder){
            final ContractBean cb=resultList.get(i-1);
            ContractViewHolder cp= (ContractViewHolder) holder;
            cp.tv_name.setText(cb.getName());
            ImageUtil.showImage(context,cb.getAvatar(),cp.riv_avatar);
            // Status 1 shows the cared mark. Any other status, including 2 set by changeStatus,
            // shows the add button with a click handler bound to this contact.
            int caredStatus=cb.getCareStatus();
            if (caredStatus==1){
                cp.btn_add_care.setVisibility(View.INVISIBLE);
                cp.tv_review.setVisibility(View.INVISIBLE);
                cp.tv_cared.setVisibility(View.VISIBLE);
            }else if(caredStatus==2){
                cp.btn_add_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null){
                            // The position sent is the holder position minus one, which is the
                            // resultList index read at tap time; passing that same index to
                            // changeStatus updates this row.
                            listener.onAddCare(holder.getAdapterPosition()-1,cb.getUserID(),cb.getName());
                        }
                    }
                });
                cp.btn_add_care.setVisibility(View.VISIBLE);
                cp.tv_review.setVisibility(View.INVISIBLE);
                cp.tv_cared.setVisibility(View.INVISIBLE);
            }else {
                cp.btn_add_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null){
                            listener.onAddCare(holder.getAdapterPosition()-1,cb.getUserID(),cb.getName());
                        }
                    }
                });
                cp.btn_add_care.setVisibility(View.VISIBLE);
                cp.tv_review.setVisibility(View.INVISIBLE);
                cp.tv_cared.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the search header; with no resultList only the header is shown.
        return resultList==null?1:resultList.size()+1;
    }


    private class SearchViewHolder extends RecyclerView.ViewHolder{
        final RelativeLayout rl_search;

        public SearchViewHolder(View itemView) {
            super(itemView);
            rl_search=itemView.findViewById(R.id.rl_search);
        }
    }

    private class MeViewHolder extends RecyclerView.ViewHolder{
        final RelativeLayout rl_info;
        final RoundedImageView riv_avatar;
        final RadioButton tv_cared;
        final TextView tv_name;
        public MeViewHolder(View itemView) {
            super(itemView);
            rl_info=itemView.findViewById(R.id.rl_info);
            riv_avatar=itemView.findViewById(R.id.riv_care_avatar);
            tv_cared=itemView.findViewById(R.id.tv_cared);
            tv_name=itemView.findViewById(R.id.tv_name);
        }
    }
    private class LabelViewHolder extends RecyclerView.ViewHolder{
        final TextView tv_label;
        public LabelViewHolder(View itemView) {
            super(itemView);
            tv_label=itemView.findViewById(R.id.tv_label);
        }
    }
    private class ContractViewHolder extends RecyclerView.ViewHolder{
        final RelativeLayout rl_info;
        final RoundedImageView riv_avatar;
        final RadioButton tv_cared;
        final Button btn_add_care;
        final TextView tv_review;
        final TextView tv_name;
        public ContractViewHolder(View itemView) {
            super(itemView);
            rl_info=itemView.findViewById(R.id.rl_info);
            riv_avatar=itemView.findViewById(R.id.riv_care_avatar);
            tv_cared=itemView.findViewById(R.id.tv_cared);
            btn_add_care=itemView.findViewById(R.id.btn_add_care);
            tv_review=itemView.findViewById(R.id.tv_review);
            tv_name=itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Returns the resultList index of the first row whose name equals target, or -1 when target is
     * not a heading letter. The adapter position of that row is one higher because of the search
     * row.
     */
    public int getScrollPosition(String target){
        int position=-1;
        if(characterList.contains(target)){
            for(int i=0;i<resultList.size();i++){
                ContractBean contractBean=resultList.get(i);
                if(contractBean.getName().equals(target)){
                    position=i;
                    break;
                }
            }
        }
        return position;
    }

    public interface ContractListener{
        void onSearch();
        /**
         * position is the resultList index; FriendID is the sub-user ID when present, otherwise
         * the user ID.
         */
        void onAddCare(int position,String FriendID,String FriendName);
    }
}
