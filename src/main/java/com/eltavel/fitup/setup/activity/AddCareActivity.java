/*
 * Lets the user find someone to add for care in three ways: a typed search, a match of the phone's
 * contacts against the server, or a QR code scan. Clicks go to onClick, which either opens the
 * reusable search dialog or runs a permission check that, once granted, starts the scanner or the
 * contacts lookup. The lookup reads contacts on a worker thread into contracts, then posts message
 * 1 to MyHandler so queryContractByWeb runs on the main thread, sends the numbers to the server
 * and opens PhoneContractActivity. Permission request codes 1 and 2 and scan request code 1 tie
 * each prompt to onRequestPermissionsResult and onActivityResult.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.model.CheckContacts;
import com.eltavel.fitup.setup.model.Contract;
import com.eltavel.fitup.setup.model.FindUserInfo;
import com.eltavel.fitup.setup.model.FindUserResult;
import com.eltavel.fitup.utils.InputMethodUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加关怀
 */
public class AddCareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hidden while the search dialog is open and shown again by dismissSearchDialog.
     */
    private RelativeLayout rl_toolbar;
    private ImageButton ib_back;
    private RelativeLayout rl_search;
    private RelativeLayout rl_contract;
    private RelativeLayout rl_qr_code_scan;

    /**
     * Tag passed to Logger for this screen's log lines.
     */
    private final String tag = "AddCareActivity";

    /**
     * Built once by showSearchDialog and reused on later opens; it is only dismissed, never reset
     * to null.
     */
    private Dialog searchDialog;

    private EditText et_search;

    private ImageButton ib_clear;

    /**
     * Created in initData, so every path that posts to it depends on onCreate having run. It also
     * carries the delayed runnables that show and hide the keyboard.
     */
    private MyHandler handler;

    /**
     * Written by QuerContract on the worker thread and read by queryContractByWeb on the main
     * thread. The handler message sent after filling it orders the write before the read. It is
     * cleared and refilled on each lookup.
     */
    private List<Contract> contracts;

    /**
     * Permission rationale dialog. dismissInfoDialog sets it to null so the next showInfoDialog
     * builds it again with new text, permissions and request code, because those values are
     * captured only when it is built.
     */
    private ConfirmDialog2 tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_care);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Order matters: addListener uses the views found by initView, and handler must exist
        // before any click can post to it.
        initView();
        initData();
        addListener();
    }


    private void initView() {
        rl_toolbar = findViewById(R.id.rl_toolbar);
        ib_back = findViewById(R.id.ib_back);
        rl_search = findViewById(R.id.rl_search);
        rl_contract = findViewById(R.id.rl_contract);
        rl_qr_code_scan = findViewById(R.id.rl_qr_code_scan);
    }

    private void initData() {
        handler = new MyHandler(this);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        rl_contract.setOnClickListener(this);
        rl_qr_code_scan.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_search:
                rl_toolbar.setVisibility(View.GONE);
                showSearchDialog();
                break;
            case R.id.rl_contract:
                checkContractPromission();
                break;
            case R.id.rl_qr_code_scan:
                checkCameraPromission();
                break;
            default:
                break;
        }
    }

    /**
     * Before API 23 permissions are granted at install, so the scanner starts directly. From API
     * 23 on, a missing CAMERA grant shows the rationale dialog with permission request code 2, and
     * a later grant is handled in onRequestPermissionsResult.
     */
    private void checkCameraPromission() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= 23) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                showInfoDialog(getString(R.string.app_permission10_des), new String[]{Manifest.permission.CAMERA}, 2);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, CaptureActivity.class);
                // The scanner is started with type 0 and request code 1; onActivityResult reads
                // the scanned id back under that code.
                intent.putExtra("type", 0);
                startActivityForResult(intent, 1);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(this, CaptureActivity.class);
            intent.putExtra("type", 0);
            startActivityForResult(intent, 1);
        }
    }


    /**
     * Only the agree button asks the system for the permissions. Disagree just closes the dialog,
     * so the feature stays unavailable until the next click.
     */
    private void showInfoDialog(String des, final String[] permissions, final int requestCode) {
        // When a dialog already exists it is shown as is, keeping the content and request code it
        // was built with.
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog2(this);
            tipDialog.setContent(des);
            tipDialog.setNegativeOpt(getString(R.string.app_rank_disagree), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissInfoDialog();
                }
            });
            tipDialog.setActiveOpt(getString(R.string.app_argee), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissInfoDialog();
                    ActivityCompat.requestPermissions(AddCareActivity.this, permissions, requestCode);
                }
            });
        }
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    /**
     * Same gate as checkCameraPromission, but for READ_CONTACTS with request code 1. If the grant
     * is already present, the lookup starts immediately.
     */
    private void checkContractPromission() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= 23) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                showInfoDialog(getString(R.string.app_rank_contract_des), new String[]{Manifest.permission.READ_CONTACTS}, 1);
            } else {
                queryContract();
            }
        } else {
            queryContract();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is contacts and 2 is camera, matching the codes passed to showInfoDialog.
        // An empty grantResults array, which the system returns when the request is interrupted,
        // is treated as a denial.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    queryContract();
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setClass(this, CaptureActivity.class);
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, 1);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // 161 is the result code the scanner returns on success; any other code, including a
            // back press, opens nothing. The scanned value under "uid" goes to
            // CareSearchResultActivity as type 1, whereas typed searches use type 0.
            if (resultCode == 161) {
                String content = data.getStringExtra("uid");
                Intent intent = new Intent();
                intent.setClass(this, CareSearchResultActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("content", content);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending message 1 and any queued keyboard runnables so none of them run against
        // a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows the progress indicator here, and queryContractByWeb dismisses it on each of its exit
     * paths. Each call starts a new thread.
     */
    private synchronized void queryContract() {
        showProgress("");
        QueryContractThread queryContractThread = new QueryContractThread(this);
        queryContractThread.start();
    }

    /**
     * Holds the activity weakly so queued messages do not keep it reachable; a message arriving
     * after it is collected is dropped. Message 1 is the only one acted on.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AddCareActivity> reference;

        MyHandler(AddCareActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddCareActivity activity = reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.queryContractByWeb();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Runs the contacts read off the main thread. If the activity has been collected by the time
     * the thread runs, it does nothing.
     */
    private static class QueryContractThread extends Thread {
        private final WeakReference<AddCareActivity> reference;

        QueryContractThread(AddCareActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            super.run();
            AddCareActivity activity = reference.get();
            if (activity != null) {
                activity.QuerContract();
            }
        }
    }

    /**
     * Runs on QueryContractThread. Spaces and hyphens are removed from each number before the
     * duplicate check, so "12 34-56" and "123456" count as one contact and only the first name
     * read is kept. Rows with no number, an empty number or the text "null" are skipped.
     */
    private void QuerContract() {
        ContentResolver resolver = getContentResolver();
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, null, null, null, null);
        if (contracts == null) {
            contracts = new ArrayList<>();
        }
        contracts.clear();
        List<String> tempList = new ArrayList<>();
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                String name = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.DISPLAY_NAME));
                String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
                if (phoneNumber != null && !phoneNumber.isEmpty() && !phoneNumber.equalsIgnoreCase("null")) {
                    phoneNumber = phoneNumber.replaceAll(" ", "");
                    phoneNumber = phoneNumber.replaceAll("-", "");
                    // tempList holds the normalized numbers seen so far. contains is a linear
                    // scan, so this loop is quadratic in the number of phone rows.
                    if (!tempList.contains(phoneNumber)) {
                        tempList.add(phoneNumber);
                        Contract contract = new Contract();
                        contract.setName(name);
                        contract.setPhone(phoneNumber);
                        contracts.add(contract);
                    }
                }
            }
            // The cursor is closed only when the query returned one. Even when it returned null,
            // contracts is an empty list and the message below is still sent, so the web step runs
            // with an empty array and hides the progress.
            phoneCursor.close();
        }
        // Hands control back to the main thread through MyHandler, which calls queryContractByWeb.
        handler.sendEmptyMessage(1);
    }

    /**
     * Runs on the main thread after QuerContract. Without a logged-in user from the application,
     * or without a contact list, it only hides the progress and shows no message.
     */
    private void queryContractByWeb() {
        UserInfoResultBean userInfoResultBean = ((MyApplication) getApplication()).getUirb();
        if (userInfoResultBean != null) {
            if (contracts != null) {
                // Array index i matches contracts index i; a slot whose contact or phone is null
                // or empty stays null.
                String[] usernames = new String[contracts.size()];
                for (int i = 0; i < contracts.size(); i++) {
                    Contract contract = contracts.get(i);
                    if (contract != null) {
                        String phone = contract.getPhone();
                        if (phone != null && !phone.isEmpty()) {
                            usernames[i] = phone;
                        }
                    }
                }
                CheckContacts checkContacts = new CheckContacts();
                checkContacts.setUserID(userInfoResultBean.getUserID());
                checkContacts.setSessionID(userInfoResultBean.getSessionID());
                checkContacts.setUsernames(usernames);
                // The lookup is by phone number only, so the user id list is sent empty.
                checkContacts.setUserIDs(new String[0]);
                FitupHttpUtil.getInstance((MyApplication) getApplication()).checkContacts(checkContacts, new HttpCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        dismissProgress();
                        Logger.i(AddCareActivity.this, tag, "response=" + response);
                        Intent intent = new Intent();
                        intent.setClass(AddCareActivity.this, PhoneContractActivity.class);
                        Gson gson = new Gson();
                        FindUserResult result = gson.fromJson(response, FindUserResult.class);
                        // A result_code of 0 opens the screen with the parsed result. Anything
                        // else, including a null parse, opens it with a null "data" extra, so
                        // PhoneContractActivity is shown either way.
                        if (result != null && result.getResult_code() == 0) {
                            FindUserInfo[] userInfoList = result.getUsers();
                            // Each returned user gets the name of the first contact whose
                            // normalized phone equals its username. Users with no matching contact
                            // are left unchanged.
                            for (FindUserInfo userInfo : userInfoList) {
                                String u = userInfo.getUsername();
                                for (int i = 0; i < contracts.size(); i++) {
                                    Contract contract = contracts.get(i);
                                    if (u.equals(contract.getPhone())) {
                                        userInfo.setName(contract.getName());
                                        break;
                                    }
                                }
                            }
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("data", result);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("data", null);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFail(String err) {
                        Logger.i(AddCareActivity.this, tag, "query contract fail");
                        dismissProgress();
                        showInfoToast(getString(R.string.app_query_contract_fail));
                    }

                    @Override
                    public void onNetWorkError() {
                        Logger.i(AddCareActivity.this, tag, "net work error");
                        dismissProgress();
                        showInfoToast(getString(R.string.app_net_work_error));
                    }
                });
            } else {
                dismissProgress();
            }
        } else {
            dismissProgress();
        }
    }

    /**
     * The dialog and its listeners are built only on the first open. Later opens reuse them and
     * clear the previous text first.
     */
    private void showSearchDialog() {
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
                    // The clear button is visible only while the field has text.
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
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    // Only the keyboard's search action triggers a search, and empty text is
                    // ignored, leaving the dialog open. Returning false lets the editor keep its
                    // default handling of the action.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String content = textView.getText().toString();
                        if (!content.isEmpty()) {
                            dismissSearchDialog();
                            Intent intent = new Intent();
                            intent.setClass(AddCareActivity.this, CareSearchResultActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("content", content);
                            startActivity(intent);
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
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSearchDialog();
                }
            });
            // A cancel by back press or outside touch also goes through dismissSearchDialog, so
            // the toolbar is restored and the keyboard hidden.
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
        // The keyboard is requested 200 ms after show, after the dialog has appeared and the field
        // has taken focus.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(AddCareActivity.this);
            }
        }, 200);
    }

    /**
     * Called from every close path. It restores the toolbar that onClick hid and hides the
     * keyboard after the same 200 ms delay, and it does both even when the dialog is already
     * dismissed.
     */
    private void dismissSearchDialog() {
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
        rl_toolbar.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.hideInputMethod(AddCareActivity.this);
            }
        }, 200);
    }
}
