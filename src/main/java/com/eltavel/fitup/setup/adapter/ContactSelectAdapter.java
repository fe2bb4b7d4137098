/*
 * Turns an unordered contact list into a RecyclerView list grouped by the first letter of each
 * name's pinyin, with a label row before each letter group, and lets the user tick contacts up to
 * a limit. The constructor runs dearData, which sorts and builds contractList and characterList,
 * and dearData then calls formatData to mark rows that match the already-selected list. Row clicks
 * report through ContractListener. The adapter compares against selectCount but never changes it,
 * so the caller has to keep it current with setSelectCount after each onCheckBook.
 * getScrollPosition maps a letter to its row index for a letter index bar.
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
import com.eltavel.fitup.setup.model.ContactComparator;
import com.eltavel.fitup.setup.model.Contract;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PinyingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactSelectAdapter extends RecyclerView.Adapter {
    private final String tag="AddressBookActivity";
    /**
     * View-type codes stored in each row's mType, returned by getItemViewType and switched on in
     * onCreateViewHolder.
     */
    private final int SEARCHTYPE=0;  // 搜索栏
    private final int LABELTYPE=2; //A B C D 标签
    private final int CONTRACTTYPE=3;  //联系人

    private final Context context;

    private final List<Contract> contracts;
    /**
     * Holds each group letter once, in the same order as the label rows added to contractList.
     */
    private List<String> characterList;  //首字母排序的
    private List<Contract>contractList;  //通讯录里的所有联系人    在onBinderview的position 都是针对这个
    private List<Contract> selectedContracts; //已选联系人
    /**
     * Compared with selectMax on every click. Only setSelectCount changes it; the click handler
     * does not count ticks itself.
     */
    private int selectCount=0;
    private int selectMax=0;

    public void setListener(ContractListener listener) {
        this.listener = listener;
    }

    private ContractListener listener;  //回调


    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public List<Contract> getContractList() {
        return contractList;
    }

    /**
     * contracts is read once, here. contractList holds new row objects, so later changes to
     * contracts do not reach the list. selectedContracts must not be null, because formatData
     * iterates it.
     */
    public ContactSelectAdapter(Context context, List<Contract> contracts, List<Contract>selectedContracts, int selectMax) {  //选中的会被勾选标记  选择的总个数被限制
        this.context=context;
        this.contracts=contracts;
        this.selectedContracts=selectedContracts;
        this.selectMax = selectMax;
        dearData();
    }

    /**
     * Collects one pinyin string per named contact and sorts them with ContactComparator. It then
     * walks the sorted list, adding a label row whenever a new group letter starts, followed by a
     * row copied from the matching contact.
     */
    private void dearData() {
        List<String> strings=new ArrayList<>();
        //获取的联系人是乱序的
        Map<String,List<Contract>> map=new HashMap<>();
        Logger.d(context,tag,"contracts.size="+contracts.size());
        for (int i = 0; i <contracts.size() ; i++) {
            Contract contract=contracts.get(i);
            String name=contract.getName();
            // A contact with a null name is dropped here and gets no row at all.
            if (name==null){
                continue;
            }

            String pinyin= PinyingUtils.getPingYin(name);
            // Keyed by pinyin; contacts sharing a pinyin are kept in order under the same key.
            List<Contract> sameKey=map.get(pinyin);
            if (sameKey==null){
                sameKey=new ArrayList<>();
                map.put(pinyin,sameKey);
            }
            sameKey.add(contract);
            // strings keeps one entry per contact, duplicates included, so two contacts with the
            // same pinyin still yield two rows.
            strings.add(pinyin);
        }

        if (strings.size()>0){
            Collections.sort(strings,new ContactComparator());
        }

        contractList=new ArrayList<>();
        characterList=new ArrayList<>();
        //字母排序后，将字母标签放入
        for (int i = 0; i <strings.size() ; i++) {
            String pinyin=strings.get(i);
            String pinyinChar="";
            // An empty pinyin has no first character, so it is grouped under "#".
            char pc=pinyin.isEmpty()?'#':pinyin.charAt(0);
            pinyinChar+=pc;
            // Locale.ENGLISH keeps upper-casing the same whatever the device locale is.
            pinyinChar= pinyinChar.toUpperCase(Locale.ENGLISH);
            if(!characterList.contains(pinyinChar)){
                // For a one-character string, hashCode equals that character's code, so this tests
                // for A to Z. Example: "zhangsan" gives "Z" (90), which passes; "3abc" gives "3",
                // which falls to the "#" group.
                if (pinyinChar.hashCode()>='A'&&pinyinChar.hashCode()<='Z'){
                    characterList.add(pinyinChar);
                    contractList.add(new Contract(pinyinChar,"",false,pinyinChar,LABELTYPE));
                }else{
                    // Every first character outside A to Z shares one "#" label, which is added
                    // only the first time such a character appears.
                    if (!characterList.contains("#")){
                        characterList.add("#");
                        contractList.add(new Contract("#","",false,"#",LABELTYPE));
                    }
                }
            }

            List<Contract> sameKey=map.get(pinyin);
            // Each occurrence of a pinyin takes the next contact stored under it. Contacts sharing
            // a pinyin therefore come out one per row, in their input order.
            Contract contract=(sameKey==null||sameKey.isEmpty())?null:sameKey.remove(0);
            if (contract==null){
                // Runs only when the list under this key is already used up. A contact row with
                // blank name and phone takes its place.
                contractList.add(new Contract("","",false,pinyinChar,CONTRACTTYPE));
            }else{
                // Rows are new objects with selected set to false, so the caller's Contract
                // instances are never marked by this adapter.
                contractList.add(new Contract(contract.getName(),contract.getPhone(),false,pinyinChar,CONTRACTTYPE));
            }
        }
        formatData(this.selectedContracts);
    }

    /**
     * 将拍好序的联系人数据做标记
     */
    public void formatData(List<Contract> selectedContracts){
        // Rows left out of the given list are cleared first, so a shorter list unmarks them.
        for (int j = 0; j < contractList.size(); j++) {
            contractList.get(j).setSelected(false);
        }
        // A row is marked when both its name and its phone equal those of a selected entry. Every
        // matching row is marked, so duplicate entries are all ticked.
        for (int i = 0; i < selectedContracts.size(); i++) {
            Contract contract = selectedContracts.get(i);
            for (int j = 0; j < contractList.size(); j++) {
                Contract ca = contractList.get(j);
                if (contract.getName().equals(ca.getName()) && contract.getPhone().equals(ca.getPhone())) {
                    contractList.get(j).setSelected(true);
                }
            }
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Label rows and contact rows live in the same list, and each row carries its own view
        // type.
        return contractList.get(position).getmType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the three codes gets a null holder.
        if (viewType == SEARCHTYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_item, null);
            return new SearchViewHolder(view);
        }else if (viewType == LABELTYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_addressbook_lable_item1, null);
            return new LabelViewHolder(view);
        }else if (viewType == CONTRACTTYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_address_book_select_item, null);
            return new ContractViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder){
            ((SearchViewHolder) holder).rl_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        //启动搜索
                        listener.onSearch();
                    }
                }
            });
        }else if (holder instanceof LabelViewHolder){

        }else if (holder instanceof ContractViewHolder){
            holder.setIsRecyclable(false); //禁止缓冲
            final Contract contract=contractList.get(position);
            ((ContractViewHolder) holder).tv_name.setText(contract.getName());
            ((ContractViewHolder) holder).tv_phone.setText(contract.getPhone());
            if (contract.isSelected()){
                ((ContractViewHolder) holder).cb_select.setChecked(true);
            }else{
                ((ContractViewHolder) holder).cb_select.setChecked(false);
            }

            ((ContractViewHolder) holder).rl_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 代表已经选满了  再勾选的话，要处理取消选择逻辑
                    if(getSelectCount()<selectMax){  //没选满，就可以确认选择
                        // The check box's current state, not the row's selected flag, decides
                        // which way the toggle goes.
                        if (((ContractViewHolder) holder).cb_select.isChecked()){
                            contract.setSelected(false);
                            contractList.get(position).setSelected(false);
                            // 直接调用取消
                            ((ContractViewHolder) holder).cb_select.setChecked(false);
                            if (listener != null){
                                listener.onCheckBook(contract,false);
                            }
                        } else {
                            contract.setSelected(true);
                            contractList.get(position).setSelected(true);
                            ((ContractViewHolder) holder).cb_select.setChecked(true);
                            if (listener!=null){
                                listener.onCheckBook(contract,true);
                            }
                        }

                    }else {   //已经选满   不可以在选择  除非取消选中
                        if (((ContractViewHolder) holder).cb_select.isChecked()) {
                            contract.setSelected(false);
                            contractList.get(position).setSelected(false);
                            // 直接调用取消
                            ((ContractViewHolder) holder).cb_select.setChecked(false);
                            if (listener != null) {
                                listener.onCheckBook(contract, false);
                            }
                        } else {  //代表已选满，并且 contact 是没有被选中的
                            if (listener != null) {
                                listener.onSelectDataIsNot();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (contractList==null){
            return 0;
        }else{
            return  contractList.size();
        }
    }

    //获取首字母标注的position
    public int getScrollPosition(String character){
        // Returns the index of the first row whose name equals the letter, or -1 when
        // characterList has no such letter.
        if (characterList.contains(character)){
            for (int i = 0; i <contractList.size() ; i++) {
                Contract contract=contractList.get(i);
                if (contract.getName().equals(character)){
                    return i;
                }
            }
        }
        return -1;
    }


    public void changeStatus(int pos){
    }

    /**
     * Holder for a search bar row whose click asks the listener to start a search.
     */
    private class SearchViewHolder extends RecyclerView.ViewHolder{
        final RelativeLayout rl_search;

        public SearchViewHolder(View itemView) {
            super(itemView);
            rl_search = (RelativeLayout) itemView.findViewById(R.id.rl_search);
        }
    }


    private class LabelViewHolder extends RecyclerView.ViewHolder{

        public LabelViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the click area, check box, name and phone views that are bound for each contact row.
     */
    private class ContractViewHolder extends RecyclerView.ViewHolder{
        final RelativeLayout rl_info;
        final CheckBox cb_select;
        final TextView tv_phone;
        final TextView tv_name;

        public ContractViewHolder(View itemView) {
            super(itemView);
            rl_info = (RelativeLayout) itemView.findViewById(R.id.rl_info);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }


    /**
     * Callbacks raised from row clicks. onCheckBook reports each tick and untick so the caller can
     * update its own selection and selectCount.
     */
    public interface ContractListener{

        void onSearch();//启动搜索
        void onCheckBook(Contract contract, boolean isAdd);

        void onAddCare(int position,String name,String phone);

        void onSelectDataIsNot();  //已选满无法添加



    }


}
