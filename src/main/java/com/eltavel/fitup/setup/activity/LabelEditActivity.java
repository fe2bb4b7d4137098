/*
 * Lets the user edit the text labels attached to one friend record and save them to the server.
 * The friend, its current labels and the full label catalogue arrive as intent extras. Labels live
 * in three parallel structures: the strings in `labels`, the chip views in `labels2` and the
 * highlight flags in `labelStates`. Labels can be typed into a trailing input box or toggled from
 * the catalogue grid, and every change enables the save button, whose enabled state also serves as
 * the unsaved-changes flag checked on back. Saving joins the labels into one string, sends a
 * change request, and on success returns the updated friend with result code 1.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.model.ChangeFriend;
import com.eltavel.fitup.setup.model.ChangeFriends;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.wind.me.xskinloader.SkinManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LabelEditActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton ib_back, ib_comple;
    private FlowLayout fl_label;
    private EditText editText;
    private TagFlowLayout fl_all_label;
    private TagAdapter allAdapter;
    /**
     * Catalogue shown in the grid; a grid position indexes directly into this list.
     */
    private ArrayList<String> allLabels;
    /**
     * The friend's labels as plain strings. This is the list joined and sent on save, and callers
     * of addLabel keep it in step with the chips.
     */
    private ArrayList<String> labels;
    private FriendInfo careBean;
    /**
     * Chip views currently in fl_label, in insertion order; index i here matches index i in
     * labelStates.
     */
    final List<TextView> labels2 = new ArrayList<>();
    final List<Boolean> labelStates = new ArrayList<>();
    private String tag = "LabelEditActivity";
    /**
     * Mirrors the grid's selected positions, replaced on every selection change.
     */
    final Set<Integer> set = new HashSet<>();
    /**
     * Created on first use and reused for every chip; its listeners are rebound each time it is
     * shown.
     */
    private PopupWindow popupWindow;
    private View view;
    private Button btn_delete;
    private ConfirmDialog2 confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_edit);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Order matters: extras must be read before initData uses them, and addListener needs the
        // input box that initData creates.
        setSwipeBackEnable(false);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Any extra may be missing; initData replaces null lists with empty ones.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            careBean = intent.getParcelableExtra("cared");
            labels = intent.getStringArrayListExtra("labels");
            allLabels = intent.getStringArrayListExtra("allLabels");
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_comple = (ImageButton) findViewById(R.id.ib_comple);
        fl_label = (FlowLayout) findViewById(R.id.fl_label);
        fl_all_label = (TagFlowLayout) findViewById(R.id.fl_all_label);
    }

    private void initData() {
        // Save starts disabled and is enabled only by an edit, so its state tells whether anything
        // changed.
        ib_comple.setEnabled(false);
        if (labels == null) {
            labels = new ArrayList<>();
        }
        if (allLabels == null) {
            allLabels = new ArrayList<>();
        }
            // Each existing label is sent through a throwaway EditText so addLabel's
            // dedupe-and-chip path builds its chip. These strings are already in labels, so
            // nothing is added to that list here.
            for (int i = 0; i < labels.size(); i++) {
                editText = (EditText)getLayoutInflater().inflate(R.layout.view_friend_add_label_item, fl_label, false);
                editText.setText(labels.get(i));
                addLabel(editText);
            }
        initEdittext();
        initAllLeblLayout();
    }

    private void initEdittext() {
        // The real input box is added after the existing chips, so it sits at the end of the flow.
        editText = (EditText) getLayoutInflater().inflate(R.layout.view_friend_add_label_item, fl_label, false);
        fl_label.addView(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any typing clears chip highlights, so a highlighted chip is not left pending
                // deletion while the user edits.
                tagNormal();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On an editor action the trimmed text becomes a label; blank input only clears
                // highlights. Returning false lets the default IME handling continue.
                String tag = LabelEditActivity.this.editText.getText().toString().trim();
                if (TextUtils.isEmpty(tag)) {
                    tagNormal();
                }else {
                    addLabel(editText);
                    // addLabel skips a duplicate chip on its own, and this check keeps the string
                    // list free of duplicates too. Typing "run" twice gives one chip and one
                    // entry.
                    if (!labels.contains(tag)) {
                        ib_comple.setEnabled(true);
                        labels.add(tag);
                    }
                }
                return false;
            }
        });
    }

    private void initAllLeblLayout() {
        allAdapter = new TagAdapter<String>(allLabels) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.view_friend_label_item2, null, false);
                tv.setText(s);
                return tv;
            }
        };
        fl_all_label.setAdapter(allAdapter);
        // Marks the grid entries whose text matches a current label as selected before the grid is
        // refreshed.
        for (int i = 0; i < labels.size(); i++) {
            for (int j = 0; j < allLabels.size(); j++) {
                if (labels.get(i).equals(allLabels.get(j))) {
                    allAdapter.setSelectedList(j);
                }
            }
        }
        allAdapter.notifyDataChanged();
        fl_all_label.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // With no labels yet, the tapped catalogue entry is simply added.
                if (labels.size() == 0) {
                    editText.setText(allLabels.get(position));
                    addLabel(editText);
                    if (!labels.contains(allLabels.get(position))) {
                        ib_comple.setEnabled(true);
                        labels.add(allLabels.get(position));
                    }
                    return false;
                }
                // Tapping a catalogue label that is already present removes its chip and its
                // string at the same index. This relies on labels and labels2 sharing one order.
                if (labels.contains(allLabels.get(position))) {
                    for (int i = 0; i < labels.size(); i++) {
                        if (allLabels.get(position).equals(labels.get(i))) {
                            fl_label.removeView(labels2.get(i));
                            labels2.remove(i);
                            labels.remove(i);
                        }
                    }
                    ib_comple.setEnabled(true);
                }else {
                    // The input box carries the text into addLabel, which reads it and then clears
                    // it, so any half-typed text is replaced.
                    editText.setText(allLabels.get(position));
                    addLabel(editText);
                    labels.add(allLabels.get(position));
                    ib_comple.setEnabled(true);
                }
                return false;
            }
        });
        fl_all_label.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                set.clear();
                set.addAll(selectPosSet);
            }
        });
    }

    /**
     * Reads and trims the box text and returns at once if it is blank. If a chip with the same
     * text exists, it only clears the box. Otherwise it creates a chip, appends it to labels2 with
     * a false state, wires its toggle, adds it to the flow and clears the box. It always returns
     * true and never touches labels; callers update that list.
     */
    private boolean addLabel(final EditText editText) {
        String str = editText.getText().toString().trim();
        if (str.equals("")) {
            return true;
        }
        for (TextView tag : labels2) {
            if (tag.getText().toString().equals(str)) {
                editText.setText("");
                editText.requestFocus();
                return true;
            }
        }
        final TextView temp = getTag(editText.getText().toString().trim());
        labels2.add(temp);
        labelStates.add(false);
        temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is looked up at click time because deletions shift the positions of
                // later chips.
                int index = labels2.indexOf(temp);
                // The first tap highlights the chip and opens the delete popup; a second tap
                // restores its normal look.
                if (!labelStates.get(index)) {
                    SkinManager.get().setViewBackground(temp, R.drawable.sp_friend_label2);
                    SkinManager.get().setTextViewColor(temp, R.color.nor_cl_friend_label2);
                    labelStates.set(index, true);
                    showPopUp(index);
                }else {
                    SkinManager.get().setViewBackground(temp, R.drawable.sp_friend_label);
                    SkinManager.get().setTextViewColor(temp, R.color.nor_cl_friend_label);
                    labelStates.set(index, false);
                }
            }
        });
        fl_label.addView(temp);
        // Moves the input box to the end of the flow's children so it stays after the newest chip.
        editText.bringToFront();
        editText.setText("");
        editText.requestFocus();
        return true;
    }

    /**
     * Returns every highlighted chip to its normal colours and clears its flag.
     */
    private void tagNormal() {
        for (int i = 0; i < labelStates.size(); i++) {
            if (labelStates.get(i)) {
                TextView temp = labels2.get(i);
                labelStates.set(i, false);
                SkinManager.get().setViewBackground(temp, R.drawable.sp_friend_label);
                SkinManager.get().setTextViewColor(temp, R.color.nor_cl_friend_label);
            }
        }
    }

    private void delByTest(String str) {
    }

    /**
     * Inflates a chip with the given text, laid out against fl_label but not attached to it.
     */
    private TextView getTag(String str) {
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.view_friend_label_item3,fl_label, false);
        tv.setText(str);
        return tv;
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_comple.setOnClickListener(this);
        // Tapping the label area commits pending text in the same way as the editor action.
        fl_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = LabelEditActivity.this.editText.getText().toString().trim();
                if (TextUtils.isEmpty(tag)) {
                    tagNormal();
                }else {
                    addLabel(editText);
                    if (!labels.contains(tag)) {
                        ib_comple.setEnabled(true);
                        labels.add(tag);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // With unsaved changes the user is asked first. Otherwise the friend goes back
                // unchanged with result code 1.
                if (ib_comple.isEnabled()) {
                    showConfirmDialog();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("cared", careBean);
                    setResult(1, intent);
                    finish();
                }
                break;
            case R.id.ib_comple:
                checkSave(true);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the toolbar back path. Returning true consumes the key so
        // the activity is not closed by default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ib_comple.isEnabled()) {
                showConfirmDialog();
            }else {
                Intent intent = new Intent();
                intent.putExtra("cared", careBean);
                setResult(1, intent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns silently when there is no logged-in user info or no friend. Both callers pass true,
     * so a successful save always closes the screen.
     */
    private void checkSave(boolean canReturn) {
        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
        if (uirb == null || careBean == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        String label = "";
        // Joins the non-empty labels with "#JWAPP#" and cuts off the trailing separator. For
        // example, ["run","swim"] builds "run#JWAPP#swim#JWAPP#" and sends "run#JWAPP#swim". If
        // every entry is empty, the builder stays empty, lastIndexOf returns -1, and label stays
        // "".
        if (labels != null && labels.size() > 0) {
            for (String str : labels) {
                if (!TextUtils.isEmpty(str)) {
                    sb.append(str).append("#JWAPP#");
                }
            }
            if (sb.lastIndexOf("#JWAPP#") > 0) {
                label = sb.substring(0, sb.lastIndexOf("#JWAPP#"));
            }
        }
        // Note and description are copied from the friend so the request repeats their current
        // values, with null sent as "".
        String note = careBean.getNote();
        if (note == null) {
            note = "";
        }
        String description = careBean.getDescription();
        if (description == null) {
            description = "";
        }
        ChangeFriends friends = new ChangeFriends();
        friends.setSessionID(uirb.getSessionID());
        friends.setUserID(uirb.getUserID());
        // The request carries an array holding exactly one friend change.
        ChangeFriend[] friends1 = new ChangeFriend[1];
        ChangeFriend cf = new ChangeFriend();
        String userid = careBean.getUserID();
        String subuserid = careBean.getSubUserID();
        // The sub-user ID takes precedence over the user ID as the friend ID.
        if (subuserid != null) {
            cf.setFriendID(subuserid);
        } else {
            cf.setFriendID(userid);
        }
        cf.setNote(note);
        cf.setLabel(label);
        cf.setDescription(description);
        cf.setDontShow(careBean.isDontShow());
        friends1[0] = cf;
        friends.setFriends(friends1);
        updateFriend(friends, label, canReturn);
    }

    private void showConfirmDialog() {
        // The dialog is built once. "No" discards the edits and returns the original friend; "Yes"
        // saves, and the screen closes only if the save succeeds.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
            confirmDialog.setContent(getString(R.string.app_label_confirm));
            confirmDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissConfirmDialog();
                    Intent intent = new Intent();
                    intent.putExtra("cared", careBean);
                    setResult(1, intent);
                    finish();
                }
            });
            confirmDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissConfirmDialog();
                    checkSave(true);
                }
            });
        }
        confirmDialog.show();
    }

    private void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    private void showPopUp(final int curIndex) {
        // Captured by both listeners below, so each showing acts on the chip that opened it.
        final TextView temp = labels2.get(curIndex);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this,null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view = getLayoutInflater().inflate(R.layout.view_popup, null);
            btn_delete = (Button)view.findViewById(R.id.btn_delete);
            popupWindow.setContentView(view);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The bounds check guards the case where a delete has already shrunk the list, so
                // curIndex may no longer be valid.
                if (labelStates != null && curIndex < labelStates.size()) {
                    SkinManager.get().setViewBackground(temp, R.drawable.sp_friend_label);
                    SkinManager.get().setTextViewColor(temp, R.color.nor_cl_friend_label);
                    labelStates.set(curIndex, false);
                }
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A delete removes the chip from the flow, from labels2 and from labelStates at
                // curIndex, and removes its string from labels by text. It also marks the screen
                // as changed.
                if (labels2 != null && curIndex < labels2.size()) {
                    fl_label.removeView(temp);
                    labels2.remove(curIndex);
                    ib_comple.setEnabled(true);
                    labelStates.remove(curIndex);
                    String str = temp.getText().toString();
                    Logger.i(LabelEditActivity.this, tag, "str = " + str);
                    if (labels != null && str != null) {
                        labels.remove(str);
                    }
                }
                popupWindow.dismiss();
            }
        });
        // The x offset centres the popup horizontally over the chip, and the negative 83dp y
        // offset lifts it above the chip instead of dropping it below.
        popupWindow.showAsDropDown(temp, (temp.getWidth() - view.getWidth()) / 2, -ScreenUtil.dip2px(this,83));
    }

    /**
     * Shows progress when the request starts and hides it on every outcome. A result_code of 0
     * counts as success; any other code, or a null parse, shows the failure toast and leaves the
     * user on the screen to retry.
     */
    private void updateFriend(ChangeFriends changeFriends, final String label, final boolean canReturn) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).changeFriend(changeFriends, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String result) {
                dismissProgress();
                Gson gson = new Gson();
                BaseResultBean baseResult = gson.fromJson(result, BaseResultBean.class);
                if (baseResult != null && baseResult.getResult_code() == 0) {
                    showSuccessToast(getString(R.string.app_setting_success));
                    // Disabling save marks the state as clean, so a later back press no longer
                    // prompts.
                    ib_comple.setEnabled(false);
                    if (careBean != null) {
                        // The joined label string is written into the friend so the caller
                        // receives the saved value.
                        careBean.setLabel(label);
                    }
                    if (canReturn) {
                        Intent intent = new Intent();
                        intent.putExtra("cared", careBean);
                        setResult(1, intent);
                        finish();
                    }
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }

            @Override
            public void onFail(String error) {
                dismissProgress();
                showInfoToast(getString(R.string.app_setting_fail));
            }
        });
    }
}
