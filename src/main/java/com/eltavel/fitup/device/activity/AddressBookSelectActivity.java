/*
 * Lets the user pick contacts from a list handed over in the launching intent, shown in letter
 * groups with a side index, and sends the picks back to the caller. onCreate reads the extras,
 * builds the views, then gives the contact list and the current picks to ContactSelectAdapter,
 * whose callbacks change selectedList. A check adds to selectedList at once, while an uncheck is
 * posted to MyHandler and removed on a later pass of the message loop. After each change,
 * changeTitleText puts the count in the title and passes it to the adapter. The confirm button
 * returns the picks with result code 2, and the search screen can replace them through result code
 * 5.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.acmenxd.recyclerview.adapter.MultiItemTypeAdapter;
import com.acmenxd.recyclerview.delegate.ItemDelegate;
import com.acmenxd.recyclerview.delegate.ViewHolder;
import com.acmenxd.recyclerview.group.GroupDecoration;
import com.acmenxd.recyclerview.group.GroupHeadLayout;
import com.acmenxd.recyclerview.group.GroupListener;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.activity.SendCareActivity;
import com.eltavel.fitup.setup.adapter.ContactSelectAdapter;
import com.eltavel.fitup.setup.model.ContactComparator;
import com.eltavel.fitup.setup.model.Contract;
import com.eltavel.fitup.setup.model.FindUserInfo;
import com.eltavel.fitup.utils.InputMethodUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PinyingUtils;
import com.eltavel.fitup.widget.ContactSideView;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * selectedList is the state shared by the adapter callbacks, the search result and the confirm
 * button, so any change to it should be followed by changeTitleText to keep the title and the
 * adapter's count in step.
 */
public class AddressBookSelectActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Log tag passed to Logger from the adapter callbacks, the group listener and
     * onActivityResult.
     */
    private final String tag = "AddressBookActivity";

    private ImageButton ib_back;
    private TextView tv_title;
    private ImageButton ib_confirm;
    private RecyclerView rcy_contract;
    private LinearLayoutManager layoutManager;
    private ContactSideView csv;

    /**
     * Upper bound on picks, passed to the adapter; it is 5 when there is no intent, and getInt
     * gives 0 when the extra is missing.
     */
    private int selectMax;
    /**
     * Source contacts from the intent; initView checks whether it is empty to decide whether the
     * list and side index are shown.
     */
    private List<Contract> contracts;
    /**
     * Current picks: filled in onCheckBook, pruned in changeSelectData, replaced as a new object
     * in onActivityResult and returned on confirm.
     */
    private List<Contract> selectedList;
    private List<Contract> formatList; // 数据处理后的list
    /**
     * Distinct index letters from formatData, each one either an uppercase A–Z letter or "#";
     * getScrollPosition checks it before scanning formatList.
     */
    private List<String> characterList;

    private ContactSelectAdapter adapter;
    /**
     * Built by initAdapter over formatList, with header rows of type 1 and contact rows of type 2.
     */
    private MultiItemTypeAdapter mAdapter;

    private RelativeLayout rl_toolbar;
    private LinearLayout ll_search;
    /**
     * Carries the uncheck messages and also the delayed posts that show or hide the soft keyboard.
     */
    private MyHandler handler;

    /**
     * Created on the first showSearchDialog and reused after that, so its views and listeners are
     * set up only once.
     */
    private Dialog searchDialog;
    private EditText et_search;
    private ImageButton ib_clear;

    private String selfPhoto = "";
    /**
     * Row position reported by the last onAddCare that passed the getUirb check; -1 until then.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView reads contracts, so getData comes first. addListener sets
        // the adapter's listener, so initData must run before it. changeTitleText needs both
        // tv_title and the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address_book);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
        changeTitleText();
    }

    private void getData() {
        // With an intent, the three values come from its extras under "contracts", "selectList"
        // and "selectMax"; without one, empty lists and a limit of 5 are used.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            contracts = b.getParcelableArrayList("contracts");
            selectedList = b.getParcelableArrayList("selectList");
            selectMax = b.getInt("selectMax");
        } else {
            contracts = new ArrayList<Contract>();
            selectedList = new ArrayList<Contract>();
            selectMax = 5;
        }
    }

    private void initView() {
        rl_toolbar = findViewById(R.id.rl_toolbar);
        ib_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);
        ib_confirm = findViewById(R.id.ib_confirm);
        rcy_contract = findViewById(R.id.rcy_contract);
        csv = findViewById(R.id.csv);
        ll_search = findViewById(R.id.ll_search);
        // The list and the side index are hidden together when there are no contacts, and the side
        // index text size is 14 when it is shown.
        if (contracts.size() > 0) {
            rcy_contract.setVisibility(View.VISIBLE);
            csv.setTextSize(14);
            csv.setVisibility(View.VISIBLE);
        } else {
            rcy_contract.setVisibility(View.GONE);
            csv.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // groupListener is a field initializer, so it is already set here, before onCreate ran
        // this method.
        handler = new MyHandler(this);

        adapter = new ContactSelectAdapter(this, contracts, selectedList, selectMax);
        layoutManager = new LinearLayoutManager(this);
        rcy_contract.setLayoutManager(layoutManager);
        rcy_contract.addItemDecoration(new GroupDecoration(findViewById(R.id.groupLayout),
                groupListener,
                true));
        rcy_contract.setAdapter(adapter);
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity alive;
     * if the activity has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AddressBookSelectActivity> reference;

        MyHandler(AddressBookSelectActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AddressBookSelectActivity activity = reference.get();

            if (activity == null)
                return;

            // Code 2 is the one posted by onCheckBook when a contact is unchecked.
            if (msg.what == 2) {
                activity.changeSelectData((Contract)msg.obj);
            }
        }
    }

    private void formatData() {
        // Builds the grouped list. Each contact with a non-null name gets a pinyin key from
        // PinyingUtils, is put into a bucket for that key, and the key is added to characterTemp
        // once per contact, duplicates included. The keys are then sorted with ContactComparator.
        // For example, keys "li", "wang" and "li" become L header, contact, contact, W header,
        // contact.
        List<String> characterTemp = new ArrayList<>();
        Map<String, List<Contract>> characterMap = new HashMap<>();

        for (int i = 0; i < contracts.size(); i++) {
            Contract data = contracts.get(i);
            String name = data.getName();
            if (name != null) {
                String character = PinyingUtils.getPingYin(name);
                List<Contract> sameKey = characterMap.get(character);
                if (sameKey == null) {
                    sameKey = new ArrayList<>();
                    characterMap.put(character, sameKey);
                }
                sameKey.add(data);
                characterTemp.add(character);
            }
        }

        if (characterTemp.size() > 0) {
            Collections.sort(characterTemp, new ContactComparator());
        }

        formatList = new ArrayList<>();
        characterList = new ArrayList<>();

        for (int i = 0; i < characterTemp.size(); i++) {
            String character = characterTemp.get(i);
            // An empty key goes under "#", and uppercasing with Locale.ENGLISH keeps the letter
            // test below independent of the device locale.
            String targetChar = (character.isEmpty() ? "#" : "" + character.charAt(0)).toUpperCase(Locale.ENGLISH);

            if (!characterList.contains(targetChar)) {
                // For a one-character string, hashCode equals the character's code, so 65 to 90 is
                // exactly 'A' to 'Z'. Any other first character shares one "#" header, which is
                // added only the first time.
                if(targetChar.hashCode() >= 65 && targetChar.hashCode() <= 90) {
                    characterList.add(targetChar);
                    formatList.add(new Contract(targetChar, "", false, targetChar, 1));
                } else if (!characterList.contains("#")) {
                    characterList.add("#");
                    formatList.add(new Contract("#", "", false, "#", 1));
                }
            }

            List<Contract> sameKey = characterMap.get(character);
            // remove(0) takes each bucket's contacts in their original order, so a key that
            // repeats yields a different contact each time. A bucket holds as many entries as its
            // key appears in characterTemp.
            Contract bean = (sameKey == null || sameKey.isEmpty()) ? null : sameKey.remove(0);
            if (bean == null) {
                formatList.add(new Contract("", "", false, targetChar, 2));
            } else {
                formatList.add(new Contract(bean.getName(), bean.getPhone(), false, targetChar, 2));
            }
        }

        // Picks are matched to rows by equal name and phone, not by object identity.
        for (int i = 0; i < selectedList.size(); i++) {
            Contract bean = selectedList.get(i);
            for (int j = 0; j < formatList.size(); j++) {
                Contract data = formatList.get(j);
                if (bean.getName().equals(data.getName()) && bean.getPhone().equals(data.getPhone())) {
                    formatList.get(j).setSelected(true);
                }
            }
        }
    }

    private void initAdapter() {
        // Rows are split by getmType: 1 gives a header layout and 2 gives a contact row with a
        // checkbox.
        mAdapter = new MultiItemTypeAdapter<Contract>(formatList);
        mAdapter.addItemViewDelegate(new ItemDelegate<Contract>() {
            @Override
            public boolean isItemViewType(Contract contract, int position) {
                return contract.getmType() == 1;
            }

            @Override
            public void convert(ViewHolder holder, Contract contract, int position) {
                // setIsRecyclable(false) keeps the holder out of RecyclerView recycling, so one
                // row's checkbox view is not rebound to another row.
                holder.setIsRecyclable(false);
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_addressbook_lable_item1;
            }
        });

        mAdapter.addItemViewDelegate(new ItemDelegate<Contract>() {
            @Override
            public boolean isItemViewType(Contract contract, int position) {
                return contract.getmType() == 2;
            }

            @Override
            public void convert(ViewHolder holder, Contract contract, int position) {
                holder.setIsRecyclable(false);

                RelativeLayout rl_info = holder.getView(R.id.rl_info);
                CheckBox cb_select = holder.getView(R.id.cb_select);
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_phone = holder.getView(R.id.tv_phone);

                // The checkbox starts from the contract's selected flag.
                if (contract.isSelected()) {
                    cb_select.setChecked(true);
                } else {
                    cb_select.setChecked(false);
                }
                tv_name.setText(contract.getName() + "");
                tv_phone.setText(contract.getPhone() + "");
                // Tapping the row area only flips the checkbox; it does not change the contract's
                // selected flag.
                rl_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cb_select.isChecked()) {
                            cb_select.setChecked(false);
                        } else {
                            cb_select.setChecked(true);
                        }
                    }
                });
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_address_book_select_item;
            }
        });
    }

    private void addListener() {
        // Connects the toolbar buttons, the adapter callbacks and the side index touch.
        ib_back.setOnClickListener(this);
        ib_confirm.setOnClickListener(this);
        ll_search.setOnClickListener(this);

        adapter.setListener(new ContactSelectAdapter.ContractListener() {
            @Override
            public void onSearch() {
                showSearchDialog();
            }

            @Override
            public void onAddCare(int pos, String userId, String name) {
                // Nothing happens unless MyApplication.getUirb() is non-null. Otherwise the
                // position is kept and SendCareActivity is opened with a FindUserInfo under
                // "cared".
                if (((MyApplication) getApplication()).getUirb() != null) {
                    position = pos;
                    Logger.i(AddressBookSelectActivity.this, "AddressBookActivity", "pos=" + pos);
                    FindUserInfo findUserInfo = new FindUserInfo();
                    findUserInfo.setUserID(userId);
                    findUserInfo.setName(name);
                    Intent intent = new Intent();
                    intent.setClass(AddressBookSelectActivity.this, SendCareActivity.class);
                    intent.putExtra("cared", findUserInfo);
                    startActivity(intent);
                }
            }

            @Override
            public void onCheckBook(Contract contract, boolean isChecked) {
                Logger.d(AddressBookSelectActivity.this, tag, contract.toString() + "\nisChecked=" + isChecked);
                // A check is added and the title refreshed at once. An uncheck becomes a message
                // with code 2, so its removal and title refresh run after this callback returns.
                if (isChecked) {
                    selectedList.add(contract);
                    changeTitleText();
                } else {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = contract;
                    handler.sendMessage(message);
                }

            }

            @Override
            public void onSelectDataIsNot() {

                // Shows the warning text app_address_book_select3 when the adapter reports this
                // case.
                showWarningToast(getResources().getString(R.string.app_address_book_select3));
            }
        });

        csv.setListener(new ContactSideView.SideListener() {
            @Override
            public void onSideTouch(String target) {
                // Offset 0 puts the row the adapter gives for the touched letter at the top of the
                // list.
                layoutManager.scrollToPositionWithOffset(adapter.getScrollPosition(target),0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes without setting a result. Confirm returns selectList with result code 2.
        // Search opens AddressBookSearchActivity with request code 3, passing the adapter's list
        // and the current picks.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_confirm:
                Intent intent = new Intent(this, AddressBookActivity.class);
                Bundle bundle = new Bundle();
                // The cast works because getParcelableArrayList gives an ArrayList and
                // onActivityResult stores the same type.
                bundle.putParcelableArrayList("selectList", (ArrayList<? extends Parcelable>) selectedList);
                intent.putExtras(bundle);
                setResult(2, intent);
                finish();
                break;
            case R.id.ll_search:
                Intent intent1 = new Intent(this, AddressBookSearchActivity.class);
                Bundle b1 = new Bundle();
                b1.putParcelableArrayList("contracts", (ArrayList<? extends Parcelable>) adapter.getContractList());
                b1.putParcelableArrayList("selectList", (ArrayList<? extends Parcelable>) selectedList);
                intent1.putExtras(b1);
                startActivityForResult(intent1, 3);
                break;
            default:
                break;
        }
    }

    // 索引字母在列表中的位置，未找到返回-1
    private int getScrollPosition(String target) {
            // A letter missing from characterList returns -1 without scanning. Otherwise the first
            // row whose name equals the letter is returned, which is its header row, because
            // formatData adds each header before its contacts.
            if (characterList.contains(target)) {
                for (int i = 0; i < formatList.size(); i++) {
                    Contract contract = formatList.get(i);
                    if (contract.getName().equals(target)) {
                        return i;
                    }
                }
            }


        return -1;
    }

    private void changeTitleText() {
        // With 3 picks the argument is "（3）" in full-width brackets for app_address_book_select2;
        // with none, app_address_book_select1 is shown. Either way the adapter gets the new count.
        if (selectedList.size() > 0) {
            tv_title.setText(getResources().getString(R.string.app_address_book_select2,
                            "（" + selectedList.size() + "）"));
        } else {
            tv_title.setText(getResources().getString(R.string.app_address_book_select1));
        }
        adapter.setSelectCount(selectedList.size());
    }

    private void changeSelectData(Contract contract) {
        // Removes picks equal to the unchecked contact by name and phone, then refreshes the title
        // and the adapter's count.
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).getName().equals(contract.getName())
                    && selectedList.get(i).getPhone().equals(contract.getPhone())
            ) {
                selectedList.remove(i);
            }
        }
        changeTitleText();
    }

    private void showSearchDialog() {
        // The views and listeners are built only the first time. Each later show clears the text,
        // gives the field focus, hides the toolbar and opens the keyboard 200 ms later.
        if (searchDialog == null) {
            searchDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_search, null);
            et_search = view.findViewById(R.id.et_search);
            Button bnt_cancel = view.findViewById(R.id.bnt_cancel);
            ib_clear = view.findViewById(R.id.ib_search_clear);
            View v = view.findViewById(R.id.view);

            ib_clear.setVisibility(View.INVISIBLE);
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The clear button is shown only while the field has text.
                    if (!charSequence.toString().isEmpty()) {
                        ib_clear.setVisibility(View.VISIBLE);
                    } else {
                        ib_clear.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // The search action closes the dialog only when text was typed. Returning
                    // false leaves the rest of the editor action handling in place.
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                        if (!textView.getText().toString().isEmpty()) {
                            dismissSearchDialog();
                        }
                    }
                    return false;
                }
            });

            ib_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_search.setText("");
                    ib_clear.setVisibility(View.INVISIBLE);
                }
            });
            bnt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSearchDialog();
                }
            });
            // Tapping the view with id "view" closes the dialog, like Cancel does.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSearchDialog();
                }
            });

            // A system cancel also goes through dismissSearchDialog, so the toolbar comes back and
            // the keyboard is hidden.
            searchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissSearchDialog();
                }
            });
            searchDialog.setContentView(view);
        }

        et_search.setText("");
        et_search.requestFocus();
        searchDialog.show();
        rl_toolbar.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(AddressBookSelectActivity.this);
            }
        }, 200);
    }

    private void dismissSearchDialog() {
        // It still restores the toolbar when the dialog was never built. The keyboard is hidden
        // 200 ms later, after the dialog has gone.
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
        rl_toolbar.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.hideInputMethod(AddressBookSelectActivity.this);
            }
        }, 200);

    }

    /**
     * Sets GroupDecoration to one level with one group view type. Rows of type 2 in
     * adapter.getContractList() get a group view, which is labelled with the name of the row at
     * index i1. The sticky head view reuses the same item view code.
     */
    private GroupListener groupListener = new GroupListener() {
        @Override
        public int getGroupItemLevelNum() {
            Logger.d(AddressBookSelectActivity.this, tag, "getGroupItemLevelNum");
            return 1;
        }

        @Override
        public boolean isGroupItemTypeMoreOne() {
            Logger.d(AddressBookSelectActivity.this, tag, "isGroupItemTypeMoreOne");
            return false;
        }

        @Override
        public boolean isAutoSetGroupHeadViewWidthHeightByGroupItemView() {
            Logger.d(AddressBookSelectActivity.this, tag, "isAutoSetGroupHeadViewWidthHeightByGroupItemView");
            return false;
        }

        @Override
        public boolean isCreateGroupItemView(int i) {
            Logger.d(AddressBookSelectActivity.this, tag, "isCreateGroupItemView i=" + i);
            // Index i is into adapter.getContractList(), not formatList.
            return adapter.getContractList().get(i).getmType() == 2;
        }

        @Override
        public View getGroupItemView(ViewGroup viewGroup, int i, int i1) {
            Logger.d(AddressBookSelectActivity.this, tag, "getGroupItemView i=" + i + "\ti1=" + i1);

            // Rows that are not type 2 get no group view (null).
            return adapter.getContractList().get(i1).getmType() == 2 ? LayoutInflater.from(AddressBookSelectActivity.this).inflate(R.layout.view_addressbook_lable_item, viewGroup, false) : null;
        }

        @Override
        public void changeGroupItemView(View view, int i, int i1) {
            Logger.d(AddressBookSelectActivity.this, tag, "changeGroupItemView i=" + i + "\ti1=" + i1);

            ((TextView) view.findViewById(R.id.tv_label)).setText(adapter.getContractList().get(i1).getName());
        }

        @Override
        public View getGroupHeadView(ViewGroup viewGroup, int i, int i1) {
            Logger.d(AddressBookSelectActivity.this, tag, "getGroupHeadView i=" + i + "\ti1=" + i1);

            return getGroupItemView(viewGroup, i, i1);
        }

        @Override
        public void changeGroupHeadView(View view, int i, int i1) {
            Logger.d(AddressBookSelectActivity.this, tag, "changeGroupHeadView i=" + i + "\ti1=" + i1);

            changeGroupItemView(view, i, i1);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5 with data replaces the picks; requestCode is not checked. The old
        // list is cleared and then the field points to the returned list, so later checks add to
        // the new list.
        if (data != null) {
            if (resultCode == 5) {
                Bundle bundle = data.getExtras();
                selectedList.clear();
                selectedList = bundle.getParcelableArrayList("selectList");

                changeTitleText();
                // The adapter's formatData gets the new picks, and then the whole list is redrawn.
                adapter.formatData(selectedList);
                adapter.notifyDataSetChanged();
            }
        } else {
            Logger.d(this, tag, "data = null");
        }
    }
}
