/*
 * Lets the user pick an area from a string-array resource, then sets the app's network base URL
 * from that choice and moves on to the login screen. onCreate calls initView, then initData, then
 * addListener, and that order matters: initData resolves the language code before the side index
 * and the adapter are built, and addListener needs the adapter that initData creates. Taps on the
 * letter side bar scroll the list, and a full-screen search dialog filters it through the
 * adapter's filter. The activity's handler, toolbar and dialog fields are shared between showing
 * and dismissing the search dialog.
 */
package com.eltavel.fitup.login.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.adapter.AreaAdapter;
import com.eltavel.fitup.login.model.AreaBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.utils.InputMethodUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.ContactSideView;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 选择地区
 */

public class ChooseAreaActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "ChooseAreaActivity";
    /**
     * Created in initData and used only to post delayed keyboard show and hide calls, so it must
     * exist before the search dialog is opened.
     */
    private MyHandler handler;

    private RelativeLayout rl_toolbar;
    private ImageButton ib_back;
    private RecyclerView rcy_contract;
    private ContactSideView csv;

    /**
     * Area names in resource order; the selection handler compares against its first and
     * second-to-last entries.
     */
    private List<String> datas;
    /**
     * Resolved once by dearlanageCode and handed to both the side bar and the adapter, so both use
     * the same language.
     */
    private int languageCode;

    private AreaAdapter adapter;

    //搜索
    private RelativeLayout rl_search;
    /**
     * Built on the first search tap and then reused, so its views and listeners are set up only
     * once.
     */
    private Dialog searchDialog;
    private EditText et_search;
    private ImageButton ib_clear;

    /**
     * Kept as a field so side bar touches can scroll through it with an offset.
     */
    private LinearLayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(this, tag, "onCreate");
        setContentView(R.layout.activity_choose_area);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        rl_toolbar = findViewById(R.id.rl_toolbar);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rcy_contract = (RecyclerView) findViewById(R.id.rcy_contract);
        csv = (ContactSideView) findViewById(R.id.csv);
    }


    /**
     * The handler is created first so the delayed keyboard calls have a handler to post to.
     */
    private void initData() {
        handler = new MyHandler(this);
        dearlanageCode();
        csv.setType(languageCode);
        datas = new ArrayList<>();
        // A null or empty array leaves datas empty, and the adapter then starts with no rows.
        String[] arrs = getResources().getStringArray(R.array.area);
        if (arrs != null) {
            if (arrs.length > 0) {
                Collections.addAll(datas, arrs);
            }
        }
        // languageCode must already be set here, because the adapter and the side bar both receive
        // it.
        adapter = new AreaAdapter(this, datas, languageCode);
        layoutManager = new LinearLayoutManager(this);
        rcy_contract.setLayoutManager(layoutManager);
        rcy_contract.setAdapter(adapter);
    }

    /**
     * Uses the saved language unless it is 0 or -1, in which case it derives a code from the
     * device locale. For example, zh with country CN gives 1, zh with TW gives 2, en_US gives 3,
     * and an unlisted language such as nl also falls back to 3.
     */
    private void dearlanageCode() {
        languageCode = SpUtil.getSelectLanguage(getApplicationContext());
        if (languageCode == 0 || languageCode == -1) {

            Locale mLocale;
            // From API 24 the first entry of the locale list is the primary locale; older versions
            // only offer the single deprecated locale field.
            if (Build.VERSION.SDK_INT >= 24) {
                mLocale = getResources().getConfiguration().getLocales().get(0);
            } else {
                mLocale = getResources().getConfiguration().locale;
            }
            String currentLanguage = mLocale.getLanguage();
            String country = mLocale.getCountry();
            Logger.i(this, tag, "language = " + currentLanguage + "country = " + country);
            if (currentLanguage != null) {
                // Only the language prefix is matched, and only Chinese also checks the country,
                // so any non-CN Chinese region maps to 2.
                if (currentLanguage.startsWith("zh")) {
                    //中国
                    if (country.equalsIgnoreCase("cn")) {
                        languageCode = 1;
                    } else {
                        languageCode = 2;
                    }
                } else if (currentLanguage.startsWith("en")) {
                    //英语
                    languageCode = 3;

                } else if (currentLanguage.startsWith("fr")) {
                    //法语
                    languageCode = 6;

                } else if (currentLanguage.startsWith("de")) {
                    //德语
                    languageCode = 5;
                } else if (currentLanguage.startsWith("es")) {
                    //西班牙
                    languageCode = 8;
                } else if (currentLanguage.startsWith("it")) {
                    //意大利
                    languageCode = 7;
                } else if (currentLanguage.startsWith("ru")) {
                    //俄罗斯
                    languageCode = 9;
                } else if (currentLanguage.startsWith("pt")) {
                    //葡萄牙
                    languageCode = 11;
                } else if (currentLanguage.startsWith("ja")) {
                    //日文
                    languageCode = 4;
                } else if (currentLanguage.startsWith("ko")) {
                    //韩文
                    languageCode = 10;
                } else if (currentLanguage.startsWith("sv")) {
                    //瑞典
                    languageCode = 12;
                } else if (currentLanguage.startsWith("tr")) {
                    //土耳其
                    languageCode = 13;
                } else if (currentLanguage.startsWith("ug")) {
                    //维吾尔语
                    languageCode = 14;
                } else {
                    languageCode = 3;
                }
            } else {
                languageCode = 3;
            }
        }
    }

    /**
     * Must run after initData, because the adapter and layoutManager it uses are created there.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        adapter.setListener(new AreaAdapter.ContractListener() {
            // Picks one of two base URLs depending on whether the chosen name equals the first or
            // the second-to-last area entry, so datas needs at least two entries here. It then
            // saves the URL, tells the shared HTTP helper to rebuild with it, opens the login
            // screen and finishes this one.
            @Override
            public void onItemSelect(int position, AreaBean item) {
                //则选中的是中国
                if (datas.get(0).equals(item.getName()) || datas.get(datas.size() - 2).equals(item.getName())) {
                    FitupHttpUtil.BaseUrl = "https://api-cn.service.example:7443/";
                } else {
                    FitupHttpUtil.BaseUrl = "https://api-us.service.example:7443/";
                }
                // The URL is saved before the HTTP helper updates, so the saved value and the live
                // one stay the same.
                SpUtil.setServiceURL(ChooseAreaActivity.this, FitupHttpUtil.BaseUrl);
                FitupHttpUtil.getInstance((MyApplication) getApplication()).updateURL();
                Intent intent = new Intent(ChooseAreaActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        csv.setListener(new ContactSideView.SideListener() {
            @Override
            public void onSideTouch(String word) {
                // The adapter maps the touched index letter to a list position.
                int scrPosition = adapter.getScrollPosition(word);
                // An offset of 0 puts that row at the top of the visible list instead of just
                // scrolling until it is visible.
                layoutManager.scrollToPositionWithOffset(scrPosition, 0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back: {
                Intent intent = new Intent();
                // The app_only_pro string resource must hold an integer, or parseInt throws. A
                // value of 1 returns to LoginTypeActivity2, and any other value returns to
                // LoginTypeActivity.
                if (Integer.parseInt(getString(R.string.app_only_pro)) == 1) {
                    intent.setClass(getApplication(), LoginTypeActivity2.class);
                } else {
                    intent.setClass(getApplication(), LoginTypeActivity.class);
                }
                startActivity(intent);
                finish();
                break;
            }

            case R.id.rl_search: {
                showSearchDialog();
                break;
            }
        }
    }

    /**
     * The first call inflates the search layout and wires its listeners. Every call then clears
     * the text, focuses the field, shows the dialog, hides the toolbar and opens the keyboard
     * after 200 ms.
     */
    private void showSearchDialog() {
        if (searchDialog == null) {
            searchDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_search, null);
            et_search = view.findViewById(R.id.et_search);
            Button bnt_cancel = view.findViewById(R.id.bnt_cancel);
            ib_clear = view.findViewById(R.id.ib_search_clear);
            View parentView = view.findViewById(R.id.view);

            // Starts hidden because the field starts empty; the text watcher below keeps it in
            // step with the text.
            ib_clear.setVisibility(View.INVISIBLE);
            //实现搜索框的监听
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().isEmpty()) {
                        ib_clear.setVisibility(View.VISIBLE);
                    } else {
                        ib_clear.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Filtering happens only on the keyboard's search action, not while typing,
                    // and an empty query is ignored. Clearing the list back therefore goes through
                    // the clear button or the cancel button.
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                        //回车键
                        String searchContent = textView.getText().toString();
                        if (!searchContent.isEmpty()) {
                            //按关键字过滤列表
                            adapter.getFilter().filter(searchContent);
                        }
                    }
                    // Returning false lets the editor's default handling of the action run as
                    // well.
                    return false;
                }
            });

            ib_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the text also fires the text watcher, which hides this button too.
                    et_search.setText("");
                    ib_clear.setVisibility(View.INVISIBLE);
                    // Reruns the adapter filter with an empty keyword after the field is cleared.
                    adapter.getFilter().filter("");
                }
            });

            bnt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSearchDialog();
                    // Only the cancel button resets the filter; tapping the outer view or
                    // cancelling the dialog just dismisses it and leaves the current filter in
                    // place.
                    adapter.getFilter().filter("");
                }
            });

            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSearchDialog();
                }
            });
            // Catches dialog cancellation, such as the back key, so the toolbar and keyboard are
            // restored the same way as with the buttons.
            searchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissSearchDialog();
                }
            });
            searchDialog.setContentView(view);
        }
        // These resets run on every show, so a reused dialog never opens with the previous query.
        et_search.setHint(getString(R.string.app_search));
        et_search.setText("");
        et_search.requestFocus();
        searchDialog.show();
        // The toolbar is hidden while the dialog is open; dismissSearchDialog shows it again.
        rl_toolbar.setVisibility(View.GONE);
        // The 200 ms delay makes the keyboard request run after the dialog has been shown and the
        // field has focus.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(ChooseAreaActivity.this);
            }
        }, 200);
    }

    /**
     * Safe to call before the dialog exists, because the dismiss is null-guarded; the toolbar and
     * keyboard are still restored.
     */
    private void dismissSearchDialog() {
        if (searchDialog != null) searchDialog.dismiss();
        rl_toolbar.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.hideInputMethod(ChooseAreaActivity.this);
            }
        }, 200);
    }

    /**
     * Holds the activity only through a weak reference and overrides no message handling, so it
     * serves only for posting Runnables.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ChooseAreaActivity> reference;

        MyHandler(ChooseAreaActivity activity) {
            reference = new WeakReference<>(activity);
        }
    }
}
