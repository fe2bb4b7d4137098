/*
 * Keeps a list of phone contacts for the connected watch, stored as JSON in shared preferences
 * under the watch's MAC, and pushes it to the watch one packet at a time. Adding goes through the
 * contacts permission, queryContacts and AddressBookSelectActivity, whose result replaces the
 * list; deleting edits it in place. A transfer is a small state machine on sendIndex: startSend
 * sends the header, and each answer of 2, routed through the main-thread handler, makes onAnswer
 * send the next contact. sendSuccess or sendFail ends the transfer. While sendIndex is not -1,
 * back, delete and send are blocked, so the list can't change under the transfer.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.SendAddressBook;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.AddressBookToDeviceListener;
import com.eltavel.fitup.setup.adapter.AddressBookAdapter;
import com.eltavel.fitup.setup.model.Contract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's address book: the contacts picked from the phone (AddressBookSelectActivity), kept
 * per watch, and sent to the watch as SOSNumberActivity sends the SOS numbers: a header with the
 * count (send state 0), then one record per contact (send state 2), each after the watch answered
 * the previous one. A transfer that is not answered within 30 seconds fails.
 */
public class AddressBookActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_SELECT = 1;
    private static final int REQUEST_CONTACTS_PERMISSION = 2;
    /**
     * The result code the select screen must return for its selection to be taken.
     */
    private static final int RESULT_SELECTED = 2;
    /** How many contacts the watch's address book takes. */
    private static final int MAX_CONTACTS = 100;
    /**
     * Posted once when a transfer starts and never reset by an answer, so the 30 seconds bound the
     * whole transfer, not each packet.
     */
    private static final long TIMEOUT = 30000;

    private ImageButton ib_back, ib_add;
    private RecyclerView rcy_address_book;
    private TextView tv_empty;
    private Button btn_to_device;
    private AddressBookAdapter adapter;
    private final ArrayList<Contract> selectedList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Key of the stored list. It stays empty when no watch is known, so all such lists share the
     * empty key.
     */
    private String mac = "";
    /** Index of the next contact to send; -1 when no transfer runs. */
    private int sendIndex = -1;
    /**
     * Runs on the main handler, like the answers, so it never races onAnswer over sendIndex.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            sendFail();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null && devices.getMac() != null) {
            mac = devices.getMac();
        }
        ib_back = findViewById(R.id.ib_back);
        ib_add = findViewById(R.id.ib_add);
        rcy_address_book = findViewById(R.id.rcy_address_book);
        tv_empty = findViewById(R.id.tv_empty);
        btn_to_device = findViewById(R.id.btn_to_device);
        ib_back.setOnClickListener(this);
        ib_add.setOnClickListener(this);
        btn_to_device.setOnClickListener(this);
        selectedList.addAll(loadList());
        adapter = new AddressBookAdapter(this, selectedList);
        adapter.setListener(new AddressBookAdapter.OnItemOptLister() {
            @Override
            public void onItemDelete(int position) {
                // Deleting is refused while a transfer runs, and a stale position is ignored.
                if (sendIndex != -1 || position < 0 || position >= selectedList.size()) {
                    return;
                }
                selectedList.remove(position);
                // Saved before refresh, so the stored list and the screen stay the same.
                saveList();
                refresh();
            }

            @Override
            public void onItemClick(int position) {
            }
        });
        rcy_address_book.setLayoutManager(new LinearLayoutManager(this));
        rcy_address_book.setAdapter(adapter);
        refresh();
    }

    private SharedPreferences prefs() {
        // One private preferences file holds every watch's list, one entry per MAC.
        return getSharedPreferences("address_book", MODE_PRIVATE);
    }

    private List<Contract> loadList() {
        String json = prefs().getString(mac, "");
        // Nothing stored yet for this MAC gives an empty list, and so does a JSON null.
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        List<Contract> list = new Gson().fromJson(json, new TypeToken<List<Contract>>() {
        }.getType());
        return list == null ? new ArrayList<Contract>() : list;
    }

    private void saveList() {
        prefs().edit().putString(mac, new Gson().toJson(selectedList)).apply();
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        tv_empty.setVisibility(selectedList.isEmpty() ? View.VISIBLE : View.GONE);
        // Sending needs an idle transfer and at least one contact.
        btn_to_device.setEnabled(sendIndex == -1 && !selectedList.isEmpty());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Leaving during a transfer is refused, so the answers still find this screen.
                if (sendIndex == -1) {
                    finish();
                } else {
                    showInfoToast(getString(R.string.app_is_sync));
                }
                break;
            case R.id.ib_add:
                // Contacts are read only after READ_CONTACTS is granted; otherwise the request is
                // made and onRequestPermissionsResult continues from there.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS_PERMISSION);
                } else {
                    toSelect();
                }
                break;
            case R.id.btn_to_device:
                startSend();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CONTACTS_PERMISSION) {
            // An empty result array, as after a cancelled request, counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toSelect();
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    /** The phone's contacts, one per number (spaces and dashes removed), first name kept. */
    private ArrayList<Contract> queryContacts() {
        ArrayList<Contract> contracts = new ArrayList<>();
        List<String> phones = new ArrayList<>();
        // Reads every phone row, so a contact with several numbers gives several rows.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (number == null || number.isEmpty()) {
                    continue;
                }
                // "12 34-56" and "123456" end up as the same phone, so they count once, and the
                // first row's name wins.
                String phone = number.replaceAll(" ", "").replaceAll("-", "");
                if (!phones.contains(phone)) {
                    phones.add(phone);
                    Contract contract = new Contract();
                    // A row without a name shows its number as the name.
                    contract.setName(name == null ? phone : name);
                    contract.setPhone(phone);
                    contracts.add(contract);
                }
            }
            cursor.close();
        }
        return contracts;
    }

    private void toSelect() {
        Intent intent = new Intent(this, AddressBookSelectActivity.class);
        Bundle bundle = new Bundle();
        // The select screen gets all phone contacts, the current selection to pre-tick and the cap
        // of 100.
        bundle.putParcelableArrayList("contracts", queryContacts());
        bundle.putParcelableArrayList("selectList", new ArrayList<Parcelable>(selectedList));
        bundle.putInt("selectMax", MAX_CONTACTS);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT && resultCode == RESULT_SELECTED && data != null && data.getExtras() != null) {
            // The returned selection replaces the old one entirely, and a missing list clears it;
            // either way the result is saved.
            ArrayList<Contract> list = data.getExtras().getParcelableArrayList("selectList");
            selectedList.clear();
            if (list != null) {
                selectedList.addAll(list);
            }
            saveList();
            refresh();
        }
    }

    private void startSend() {
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        // Checked before the idle test, so a tap with no connection always shows the toast.
        if (devices == null || !devices.isConnect()) {
            showInfoToast(getString(R.string.app_device_unconnect));
            return;
        }
        if (selectedList.isEmpty() || sendIndex != -1) {
            return;
        }
        // sendIndex 0 marks the transfer as running before anything is sent, so refresh disables
        // the button.
        sendIndex = 0;
        refresh();
        updateProgress(0);
        SendAddressBook header = new SendAddressBook();
        header.setSendState(0);
        header.setAddressLen(selectedList.size());
        // The timeout is posted before sending, so a send refused at once still goes through
        // sendFail, which removes it.
        handler.postDelayed(timeout, TIMEOUT);
        if (!send(header)) {
            sendFail();
        }
    }

    private boolean send(SendAddressBook book) {
        // Returns whether the packet could be handed to the device; false ends the transfer at
        // once.
        return DeviceOptManager.getInstance(this).setAddressBookToDevice(book, new AddressBookToDeviceListener() {
            @Override
            public void onDeviceRsp(final int what) {
                // Answers are moved to the main thread, where all transfer state lives.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAnswer(what);
                    }
                });
            }
        });
    }

    /**
     * The watch answered the last packet: 2 takes it and asks for the next one (as SOSNumberActivity
     * reads the same answer), 1 refuses it; other answers are left to the timeout.
     */
    private void onAnswer(int what) {
        // Answers that arrive after success, failure or the timeout are dropped.
        if (sendIndex == -1) {
            return;
        }
        if (what == 1) {
            sendFail();
            return;
        }
        if (what != 2) {
            return;
        }
        // sendIndex counts the contacts already sent, so reaching the size means the last contact
        // was just accepted.
        if (sendIndex >= selectedList.size()) {
            sendSuccess();
            return;
        }
        Contract contract = selectedList.get(sendIndex);
        sendIndex++;
        // Progress is the share already accepted: with 4 contacts, the header answer shows 0, then
        // 25, 50 and 75, and the answer to the fourth contact ends in sendSuccess.
        updateProgress(100 * (sendIndex - 1) / selectedList.size());
        SendAddressBook record = new SendAddressBook();
        record.setSendState(2);
        record.setAddressName(contract.getName());
        record.setAddressPhone(contract.getPhone());
        if (!send(record)) {
            sendFail();
        }
    }

    private void updateProgress(int percent) {
        // The percent is wrapped in the prefix and suffix strings and put into the button's text.
        btn_to_device.setText(getString(R.string.app_address_book_to_device2,
                getString(R.string.app_percent_pre) + percent + getString(R.string.app_percent_suf)));
    }

    private void sendSuccess() {
        // Both endings remove the timeout and reset sendIndex before refresh, so the button comes
        // back enabled.
        handler.removeCallbacks(timeout);
        sendIndex = -1;
        btn_to_device.setText(getString(R.string.app_address_book_to_device1));
        refresh();
        showSuccessToast(getString(R.string.app_address_book_to_device5));
    }

    private void sendFail() {
        handler.removeCallbacks(timeout);
        sendIndex = -1;
        btn_to_device.setText(getString(R.string.app_address_book_to_device1));
        refresh();
        showInfoToast(getString(R.string.app_address_book_to_device4));
    }

    @Override
    protected void onDestroy() {
        // Drops the pending timeout and any posted answer, so none of them runs after the screen
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
