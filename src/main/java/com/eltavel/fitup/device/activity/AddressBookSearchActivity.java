/*
 * Lets the user search a list of contacts handed in by the launching intent, tick or untick
 * matches, and send the updated selection back. getData must run before initData, because the
 * adapter is built around the same searchContracts and selectedList instances that the listeners
 * later change in place. Ticking a row adds to selectedList at once. Unticking goes through
 * MyHandler to changeSelectData, which removes matching entries on a later pass of the main loop.
 * Confirm returns selectedList with result code 5.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.adapter.AddressBookSearchAdapter;
import com.eltavel.fitup.setup.model.Contract;
import com.eltavel.fitup.utils.Logger;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddressBookSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to Logger when a row's checked state changes.
     */
    private final String tag = "AddressBookActivity";
    private LinearLayoutManager layoutManager;
    private RelativeLayout rl_toolbar;
    private RecyclerView rcy_contract;
    private ImageButton ib_back, ib_confirm;
    private TextView tv_title;
    private EditText et_search;
    private ImageView ib_clear;

    private AddressBookSearchAdapter adapter;
    private List<Contract> contracts;
    private List<Contract> searchContracts;
    private List<Contract> selectedList;
    private MyHandler handler;
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address_book);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
        changeTitleText();
    }

    /**
     * Reads the full contact list under "contracts" and the current selection under "selectList"
     * from the intent extras.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            contracts = bundle.getParcelableArrayList("contracts");
            selectedList = bundle.getParcelableArrayList("selectList");
        } else {
            contracts = new ArrayList<>();
            selectedList = new ArrayList<>();
        }
        // Starts empty, so the list shows nothing until the first search action.
        searchContracts = new ArrayList<>();
    }

    private void initView() {
        rl_toolbar = findViewById(R.id.rl_toolbar);
        ib_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);
        ib_confirm = findViewById(R.id.ib_confirm);
        rcy_contract = findViewById(R.id.rcy_contract);
        et_search = findViewById(R.id.et_search);
        ib_clear = findViewById(R.id.ib_clear);
    }

    private void initData() {
        handler = new MyHandler(AddressBookSearchActivity.this);

        // The adapter holds these list instances rather than copies of them, so clearing or
        // filling searchContracts and then calling notifyDataSetChanged redraws the rows.
        adapter = new AddressBookSearchAdapter(this, searchContracts, selectedList);
        // Gives the adapter the size of the selection passed in, before any row has been toggled.
        adapter.setSelectCount(selectedList.size());
        layoutManager = new LinearLayoutManager(this);
        rcy_contract.setLayoutManager(layoutManager);
        rcy_contract.setAdapter(adapter);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_confirm.setOnClickListener(this);

        adapter.setListener(new AddressBookSearchAdapter.OnItemOptLister() {
            @Override
            public void onCheckBook(Contract contract, boolean isChecked){
                Logger.d(AddressBookSearchActivity.this,tag, contract.toString() + "\nisChecked=" + isChecked);
                // Ticking appends the contact directly and refreshes the adapter's count.
                if(isChecked){
                    selectedList.add(contract);
                    changeTitleText();
                }else{
                    // Unticking posts a what=2 message instead; the handler then removes the entry
                    // by value.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = contract;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onSelectDataIsNot() {
                showWarningToast(getResources().getString(R.string.app_address_book_select3));
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The clear button shows only while the box has text.
                if(!charSequence.toString().isEmpty()){
                    ib_clear.setVisibility(View.VISIBLE);
                }else{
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
                // Searching runs only on the keyboard's search action, not on each keystroke.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Results are cleared before the empty check, so searching with an empty box
                    // empties the list.
                    searchContracts.clear();
                    String s = textView.getText().toString();
                    if (!s.isEmpty()){
                        for (int k = 0; k < contracts.size(); k++) {
                            Contract contract = contracts.get(k);
                            // Name matching ignores case, so "an" matches "Anna". Phone matching
                            // is a plain substring test, so "138" matches "13800001111".
                            if (contract.getName().toLowerCase().contains(s.toLowerCase())||
                                    contract.getPhone().contains(s)) {
                                // A contact whose name matches but whose phone is empty is still
                                // left out of the results.
                                if (!TextUtils.isEmpty(contract.getPhone())) {
                                    searchContracts.add(contract);
                                }
                            }
                        }
                    }
                    // Refreshes the selected count along with the rows, so the adapter's count
                    // matches selectedList after each search.
                    adapter.setSelectCount(selectedList.size());
                    adapter.notifyDataSetChanged();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        ib_clear.setOnClickListener(this);
    }

    /**
     * Despite its name, it only pushes the current selection size into the adapter.
     */
    private void changeTitleText() {
        adapter.setSelectCount(selectedList.size());
    }

    /**
     * Declared static and holding only a weak reference, so a queued message does not keep the
     * activity alive. If the activity has already been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<AddressBookSearchActivity> reference;

        MyHandler(AddressBookSearchActivity activity) {
            reference = new WeakReference<AddressBookSearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddressBookSearchActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Only what=2, the untick message, is handled.
                case 2:
                    Contract contract = (Contract) msg.obj;
                    activity.changeSelectData(contract);
                    break;
            }
        }
    }

    private void changeSelectData(Contract contract) {
        for (int i = 0; i < selectedList.size(); i++) {
            Contract book = selectedList.get(i);
            // Entries are compared by name and phone rather than identity, because selectedList
            // and contracts are unparcelled separately from the extras and so hold different
            // objects.
            if(book.getName().equals(contract.getName())
                    && book.getPhone().equals(contract.getPhone())){
                selectedList.remove(i);
            }
        }
        // Updates the adapter's count after the removal.
        changeTitleText();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_confirm:
                // The caller reads the updated selection from the "selectList" extra under result
                // code 5.
                Intent intent = new Intent(AddressBookSearchActivity.this, AddressBookSelectActivity.class);
                Bundle bundle = new Bundle();
                // The cast holds because getData fills selectedList with either the list
                // unparcelled from the extras or a new ArrayList.
                bundle.putParcelableArrayList("selectList", (ArrayList<? extends Parcelable>) selectedList);
                intent.putExtras(bundle);
                setResult(5, intent);
                finish();
                break;
            case R.id.ib_clear:
                // Clears only the text. The current results stay on screen until the next search
                // action.
                et_search.setText("");
                ib_clear.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
