/*
 * Lists the main account (or the local visitor) together with its family sub-accounts, and lets
 * the user add, delete, hide or show, and switch between them. Each onResume rebuilds the shared
 * subUserInfos list from the database and preferences through querySubUser; the adapter renders
 * that same list and reports taps back through its ItemListener. Switching goes through a confirm
 * dialog to changeUser, which stores the new current user ID, disconnects the Bluetooth device
 * and, one second later through MyHandler, opens MainActivityNew. For a logged-in user, adds and
 * deletes go to the server first and change local state only on a zero result code, while visitor
 * deletes are local only.
 */
package com.eltavel.fitup.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.NetStatusManager;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.login.adapter.SubUserAdapter;
import com.eltavel.fitup.login.comparator.SyncTimeComparator;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.CreateSubUserResult;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.SubUserRequestBean;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SpUtil2;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Desction:家庭用户设置
 */
public class FamilyAccountActivity extends BaseActivity implements View.OnClickListener {
    private String tag = "FamilyAccountActivity";
    private UserInfoResultDao uDao;
    private ImageButton ib_back;
    private Button btn_add_account;
    private RecyclerView rcy_account;
    /**
     * The one list instance the adapter is built with in initData; later code clears and refills
     * it in place so the adapter keeps showing current rows.
     */
    private List<SubUserInfo> subUserInfos;
    private SubUserAdapter adapter;
    private SubUserInfoDao subDao;
    /**
     * Main-account result read from UserInfoResultDao in querySubUser; null there means visitor
     * mode, and changeUser compares its user ID to tell the main row from a sub-user.
     */
    private UserInfoResultBean uirb;
    private VisitInfoDao vDao;
    private SyncTimeComparator comparator;
    private UserInfo info;
    private RelativeLayout rl_empty;
    /**
     * Set by querySubUser and changeUser; checkAddCount reads it to decide whether rows can be
     * deleted and whether the add button is shown.
     */
    private boolean flag = false;   //true ---> 主账号登陆
    private ConfirmDialog2 confirmDialog,confirmDialog2;
    /**
     * Chosen in querySubUser and read by the delete dialog and changeUser to pick between the
     * server path and the local visitor path.
     */
    private int type;   //0--登陆 1--游客登陆
    /**
     * Carries the delayed message 1 that changeUser posts; MyHandler turns it into toMainActivity.
     */
    private Handler handler;
    /**
     * Stays false unless one of the checkLanguage methods finds a different language;
     * toMainActivity then clears the task stack before starting the main screen.
     */
    private boolean isChangeLanguage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_account);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // The views must be bound before initData, because initData wires the RecyclerView and
        // adapter onto rcy_account.
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        btn_add_account = (Button) findViewById(R.id.btn_add_account);
        rcy_account = (RecyclerView) findViewById(R.id.rcy_family_account);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
    }

    private void initData() {
        // The DAO may already exist if a later path created it, so it is built only once.
        if (null == subDao) {
            subDao = new SubUserInfoDao(this);
        }
        handler = new MyHandler(this);
        subUserInfos = new ArrayList<>();
        // The adapter holds a reference to subUserInfos, so every later add, remove or clear on
        // that list shows up after notifyDataSetChanged.
        adapter = new SubUserAdapter(this, subUserInfos);
        rcy_account.setLayoutManager(new LinearLayoutManager(this));
        rcy_account.setAdapter(adapter);
        // Lets rows be swiped open to reveal the delete action that reaches onItemDelete.
        rcy_account.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        adapter.setListener(new SubUserAdapter.ItemListener() {
            @Override
            public void onItemClick(int pos) {
                MyApplication appContext = (MyApplication) getApplication();
                Devices myDevices = appContext.getMyDevices();
                // Defaults to 0 when no device object exists; the number is only compared while a
                // device is connected.
                int devNum = myDevices != null ? myDevices.getDevNum() : 0;
                if (myDevices != null && myDevices.isConnect()) {
                    //当前设备不在ukNums列表中，直接切换账号
                    if (!DeviceDataManager.getInstance().getUkNums().contains(devNum)) {
                        if (subUserInfos != null && pos < subUserInfos.size()) {
                            SubUserInfo subUserInfo = subUserInfos.get(pos);
                            if (!subUserInfo.isSelectFlag()) {
                                showConfirmDialog2(subUserInfo);
                            }
                        }
                    } else {    //当前连接设备在ukNums列表中，需要考虑同步问题
                        //如果当前没有同步，则直接切换账号
                        if (!DeviceDataManager.getInstance().isSyncData()) {
                            if (subUserInfos != null && pos < subUserInfos.size()) {
                                SubUserInfo subUserInfo = subUserInfos.get(pos);
                                if (!subUserInfo.isSelectFlag()) {
                                    showConfirmDialog2(subUserInfo);
                                }
                            }
                        } else {
                            //如果正在同步，提示必须同步完成后，才可切换账号
                            showInfoToast(getString(R.string.app_is_sync));
                        }
                    }
                } else {
                    if (subUserInfos != null && pos < subUserInfos.size()) {
                        SubUserInfo subUserInfo = subUserInfos.get(pos);
                        if (!subUserInfo.isSelectFlag()) {
                            showConfirmDialog2(subUserInfo);
                        }
                    }
                }

            }

            @Override
            public void onItemDelete(int pos) {
                if (subUserInfos != null && pos < subUserInfos.size()) {
                    SubUserInfo subUserInfo = subUserInfos.get(pos);
                    if (subUserInfo != null) {
                        showConfirmDialog(subUserInfo);
                    }
                }
            }

            @Override
            public void onHideShowMain(SubUserInfo subUserInfo) {
//                改变显示方式
                Logger.d(FamilyAccountActivity.this, tag, "SubUser=" + subUserInfo.toString());
                if (subUserInfo != null) {
                    if (!TextUtils.isEmpty(subUserInfo.getSubUserID())) {
                        int hideShowType = SpUtil.getHideShowMain(FamilyAccountActivity.this, subUserInfo.getSubUserID());
                        if (hideShowType == 1) {
                            SpUtil.setHideShowMain(FamilyAccountActivity.this, subUserInfo.getSubUserID(), 2);
                        } else if (hideShowType == 2) {
                            SpUtil.setHideShowMain(FamilyAccountActivity.this, subUserInfo.getSubUserID(), 1);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(FamilyAccountActivity.this, "onResume", "FamilyAccountActivity onresume");
        if (subUserInfos == null) {
            subUserInfos = new ArrayList<>();
        } else {
            // Clearing in place, rather than assigning a new list, keeps the list the adapter was
            // built with.
            subUserInfos.clear();
        }
        querySubUser();
    }

    /**
     * Builds the rows: the main account or visitor first, then its sub-users sorted by comparator,
     * each marked selected if it matches the stored current user ID; the result decides flag,
     * type, the add button and the empty view.
     */
    private void querySubUser() {
        // Reset first so it is true only if this query marks the main or visitor row as selected.
        flag = false;
        comparator = new SyncTimeComparator();
        if (null == subDao) {
            subDao = new SubUserInfoDao(this);
        }
        if (null == uDao) {
            uDao = new UserInfoResultDao(this);
        }
        String curUserID = SpUtil.getCurUserID(this.getApplicationContext());
        Logger.i(this, tag, "curUserID=" + curUserID);
        uirb = uDao.query();
        // A stored login result means a logged-in user (type 0); without one the screen works in
        // visitor mode (type 1).
        if (uirb != null) {
            type = 0;
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                // The main account is shown as a SubUserInfo whose subUserID equals its own user
                // ID, which is how changeUser later tells the main row from a sub-user.
                SubUserInfo u = new SubUserInfo();
                u.setSessionID(uirb.getSessionID());
                u.setUserID(uirb.getUserID());
                u.setSubUserID(uirb.getUserID());
                u.setName(userinfo.getName());
                u.setGender(userinfo.getGender());
                u.setProfilePhoto(userinfo.getProfilePhoto());
                u.setBirthday(userinfo.getBirthday());
                u.setMaxRate(userinfo.getMaxRate());
                u.setHeight(userinfo.getHeight());
                u.setWeight(userinfo.getWeight());
                u.setTargetWeight(userinfo.getTargetWeight());
                u.setTargetStep(userinfo.getTargetStep());
                u.setTargetSleepPeriod(userinfo.getTargetSleepPeriod());
                u.setTargetKcal(userinfo.getTargetKcal());
                u.setWakeUpHour(userinfo.getWakeUpHour());
                u.setWakeUpMinute(userinfo.getWakeUpMinute());
                u.setSkinColor(userinfo.getSkinColor());
                if (curUserID != null) {
                    // Because && binds tighter than ||, the main row is selected when curUserID
                    // equals the main user ID or is empty; a null curUserID also selects it in the
                    // else branch below.
                    if (!curUserID.isEmpty() && curUserID.equals(uirb.getUserID()) || curUserID.isEmpty()) {
                        u.setSelectFlag(true);
                        flag = true;
                    }
                } else {
                    u.setSelectFlag(true);
                    flag = true;
                }
                // The main row's device details come from the SpUtil "2" getters, while each
                // sub-user's come from SpUtil2 after setting its user ID.
                String deviceName = SpUtil.getDeviceName2(this.getApplicationContext());
                String deviceMac = SpUtil.getDeviceMac2(this.getApplicationContext());
                u.setDeviceName(deviceName);
                u.setDeviceMac(deviceMac);
                // Pairing and last-sync values are filled in only when a device name is stored and
                // non-empty.
                if (deviceName != null) {
                    if (!deviceName.isEmpty()) {
                        int autoConnect = SpUtil.getAutoConnect2(this.getApplicationContext()) ? 1 : 0;
                        long lastSync = SpUtil.getLastSync2(this.getApplicationContext());
                        u.setDeviceIsPair(autoConnect);
                        u.setLastSyncDeviceTime(lastSync);
                    }
                }
                subUserInfos.add(u);
            }
            // Sub-users are stored under the main user's ID.
            List<SubUserInfo> subs = subDao.query(uirb.getUserID());
            if (subs != null) {
                int size = subs.size();
                for (int i = 0; i < size; i++) {
                    SubUserInfo subUserInfo = subs.get(i);
                    // With no current user ID, sub-users are added without device details or
                    // selection, so only the main row is selected.
                    if (curUserID != null && !curUserID.isEmpty()) {
                        // The SpUtil2 getters below take no user ID, so setUserID is called first
                        // with this sub-user's ID; that call must come before the reads.
                        SpUtil2.setUserID(subUserInfo.getSubUserID());
                        String deviceName = SpUtil2.getDeviceName(this.getApplicationContext());
                        String deviceMac = SpUtil2.getDeviceMac(this.getApplicationContext());
                        subUserInfo.setDeviceName(deviceName);
                        subUserInfo.setDeviceMac(deviceMac);
                        if (deviceName != null) {
                            if (!deviceName.isEmpty()) {
                                int autoConnect = SpUtil2.getAutoConnect(this.getApplicationContext()) ? 1 : 0;
                                long lastSync = SpUtil2.getLastSync(this.getApplicationContext());
                                subUserInfo.setDeviceIsPair(autoConnect);
                                subUserInfo.setLastSyncDeviceTime(lastSync);
                            }
                        }
                        // Marks this sub-user selected when it is the stored current user; the
                        // main row was already left unselected in that case because its ID
                        // differs.
                        if (subUserInfo.getSubUserID().equals(curUserID)) {
                            subUserInfo.setSelectFlag(true);
                        }
                    }
                }
                // Sorting happens after the loop, so device and sync values set above are in place
                // when the comparator runs, and the main row stays first because it was added
                // before.
                Collections.sort(subs, comparator);
                subUserInfos.addAll(subs);
            }

        } else {
            type = 1;
            if (vDao == null) {
                vDao = new VisitInfoDao(this);
            }
            info = vDao.query();
            if (info != null) {
                // The visitor's own profile becomes a row whose user ID and subUserID are both the
                // literal "visitor" with no session, and it is marked local.
                SubUserInfo subUserInfo = new SubUserInfo();
                subUserInfo.setSessionID(null);
                subUserInfo.setUserID("visitor");
                subUserInfo.setSubUserID("visitor");
                subUserInfo.setProfilePhoto(info.getProfilePhoto());
                subUserInfo.setName(info.getName());
                subUserInfo.setGender(info.getGender());
                subUserInfo.setBirthday(info.getBirthday());
                subUserInfo.setMaxRate(info.getMaxRate());
                subUserInfo.setHeight(info.getHeight());
                subUserInfo.setWeight(info.getWeight());
                subUserInfo.setTargetWeight(info.getTargetWeight());
                subUserInfo.setTargetStep(info.getTargetStep());
                subUserInfo.setTargetSleepPeriod(info.getTargetSleepPeriod());
                subUserInfo.setTargetKcal(info.getTargetKcal());
                subUserInfo.setWakeUpHour(info.getWakeUpHour());
                subUserInfo.setWakeUpMinute(info.getWakeUpMinute());
                subUserInfo.setSkinColor(info.getSkinColor());
                if (curUserID != null) {
                    // Same rule as for the main account: selected when curUserID is "visitor" or
                    // empty, and the null case is handled below.
                    if (!curUserID.isEmpty() && curUserID.equals("visitor") || curUserID.isEmpty()) {
                        subUserInfo.setSelectFlag(true);
                        flag = true;
                    }
                } else {
                    subUserInfo.setSelectFlag(true);
                    flag = true;
                }
                String deviceName = SpUtil.getDeviceName2(this.getApplicationContext());
                String deviceMac = SpUtil.getDeviceMac2(this.getApplicationContext());
                subUserInfo.setLocal(true);
                subUserInfo.setDeviceName(deviceName);
                subUserInfo.setDeviceMac(deviceMac);
                if (deviceName != null) {
                    if (!deviceName.isEmpty()) {
                        int autoConnect = SpUtil.getAutoConnect2(this.getApplicationContext()) ? 1 : 0;
                        long lastSync = SpUtil.getLastSync2(this.getApplicationContext());
                        subUserInfo.setDeviceIsPair(autoConnect);
                        subUserInfo.setLastSyncDeviceTime(lastSync);
                    }
                }
                subUserInfos.add(subUserInfo);
            }
            // Visitor sub-users are stored under the "visitor" owner ID.
            List<SubUserInfo> subs = subDao.query("visitor");
            if (subs != null) {
                int size = subs.size();
                for (int i = 0; i < size; i++) {
                    SubUserInfo subUserInfo = subs.get(i);
                    if (curUserID != null && !curUserID.isEmpty()) {
                        // As above, the SpUtil2 reads that follow depend on the user ID set first.
                        SpUtil2.setUserID(subUserInfo.getSubUserID());
                        String deviceName = SpUtil2.getDeviceName(this.getApplicationContext());
                        String deviceMac = SpUtil2.getDeviceMac(this.getApplicationContext());
                        subUserInfo.setLocal(true);
                        subUserInfo.setDeviceName(deviceName);
                        subUserInfo.setDeviceMac(deviceMac);
                        if (deviceName != null) {
                            if (!deviceName.isEmpty()) {
                                int autoConnect = SpUtil2.getAutoConnect(this.getApplicationContext()) ? 1 : 0;
                                long lastSync = SpUtil2.getLastSync(this.getApplicationContext());
                                subUserInfo.setDeviceIsPair(autoConnect);
                                subUserInfo.setLastSyncDeviceTime(lastSync);
                            }
                        }
                        if (subUserInfo.getSubUserID().equals(curUserID)) {
                            subUserInfo.setSelectFlag(true);
                        }
                    }
                }
                Collections.sort(subs, comparator);
                subUserInfos.addAll(subs);
            }

        }
        // Drops a row whose name is empty; item is overwritten on each match, so only the last
        // such row found is removed.
        SubUserInfo item = null;
        int size = subUserInfos.size();
        for (int i = 0; i < size; i++) {
            SubUserInfo subUserInfo = subUserInfos.get(i);
            String name = subUserInfo.getName();
            if (TextUtils.isEmpty(name)) {
                item = subUserInfo;
            }
        }
        if (item != null) {
            subUserInfos.remove(item);
        }
        // Run after the list is final, because both checks read its size and flag.
        checkAddCount();
        checkEmpty();
        adapter.notifyDataSetChanged();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_add_account.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // Logged in: the server creates the sub-user and returns its IDs; otherwise a random
            // UUID is used with an empty session and type 0.
            case R.id.btn_add_account:  //添加子账号
                // 没有登陆时，以本地生成的ID添加
                MyApplication appContext = (MyApplication) getApplication();
                UserInfoResultBean uirb = appContext.getUirb();
                if (uirb != null) {
                    Logger.d(FamilyAccountActivity.this, tag, "添加账号-->" + uirb.toString());
                    SubUserRequestBean rb = new SubUserRequestBean();
                    rb.setSessionID(uirb.getSessionID());
                    rb.setUserID(uirb.getUserID());
                    createSubUser(rb);
                } else {
                    Logger.d(FamilyAccountActivity.this, tag, "添加账号-->uirb = null");
                    String subUserID = UUID.randomUUID().toString();
                    String sessionID = "";
                    toAdd(subUserID, sessionID, 0);
                }
                break;
        }
    }

    /**
     * Opens the form for the new account; type 1 marks IDs returned by the server and 0 a locally
     * generated ID.
     */
    private void toAdd(String subUserID, String sessionID, int type) {
        Intent intent = new Intent(FamilyAccountActivity.this, AddFamilyAccountActivity.class);
        intent.putExtra("subUserID", subUserID);
        intent.putExtra("subSessionID", sessionID);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 确认弹出框
     */
    private void showConfirmDialog(final SubUserInfo subUserInfo) {
        // The dialog and its cancel button are created once and reused.
        if (null == confirmDialog) {
            confirmDialog = new ConfirmDialog2(this);
            confirmDialog.setNegativeOpt(getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog();
                }
            });
        }
        // The delete button is set again on every call so its listener captures the sub-user being
        // deleted now rather than the one from an earlier call.
        confirmDialog.setActiveOpt(getString(R.string.app_delete), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissConfirmDialog();
                // Logged-in deletes go to the server and remove the row only on success; visitor
                // deletes remove the database row and the list row at once.
                if (type == 0) {
//                    登陆
                    Logger.d(FamilyAccountActivity.this, tag, "账号删除 SubUser-->" + subUserInfo.toString());
                    SubUserRequestBean bean = new SubUserRequestBean();
                    bean.setSessionID(subUserInfo.getSessionID());
                    bean.setUserID(subUserInfo.getUserID());
                    bean.setSubUserID(subUserInfo.getSubUserID());
                    deleteSubUser(bean, subUserInfo);
                } else {
//                    游客登陆
                    Logger.d(FamilyAccountActivity.this, tag, "游客账号删除 SubUser-->" + subUserInfo.toString());
                    String subUserID = subUserInfo.getSubUserID();
                    if (subUserID != null) {
                        if (subDao == null) {
                            subDao = new SubUserInfoDao(FamilyAccountActivity.this);
                        }
                        subDao.delete(subUserID);
                    }
                    // Removing by object rather than position avoids depending on the row's index
                    // after other list changes.
                    subUserInfos.remove(subUserInfo);
                    checkAddCount();
                    checkEmpty();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        confirmDialog.setContent(getString(R.string.app_delete_user_des));
        confirmDialog.show();
    }

    /**
     * 检查是否可以添加账号
     */
    private void checkAddCount() {
        //true ---> 主账号登陆
        if (flag) {
            adapter.setCanDelete(true);
            // More than 8 rows hides the add button; e.g. the main row plus 8 sub-users makes 9
            // rows, so no further account can be added.
            if (subUserInfos.size() > 8) {
                btn_add_account.setVisibility(View.INVISIBLE);
            } else {
                btn_add_account.setVisibility(View.VISIBLE);
            }
        } else {
            // When a sub-user is the current account, rows cannot be deleted and no account can be
            // added.
            adapter.setCanDelete(false);
            btn_add_account.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 关闭弹出框
     */
    private void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * 显示弹出框2
     */
    private void showConfirmDialog2(final SubUserInfo subUserInfo) {
        // Like the delete dialog, it is built once and only the confirm listener is replaced on
        // each show.
        if (confirmDialog2 == null) {
            confirmDialog2 = new ConfirmDialog2(this);
            confirmDialog2.setNegativeOpt(getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog2();
                }
            });
        }
        confirmDialog2.setActiveOpt(getString(R.string.app_sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissConfirmDialog2();
                // An account with an empty name is not switched to; the dialog simply closes.
                if (!TextUtils.isEmpty(subUserInfo.getName())) {
                    showProgress("");
                    UserInfoResultBean uirb = UserManager.getInstance(FamilyAccountActivity.this).getUirb();
                    if (uirb != null) {
                        // A logged-in switch is refused with a toast when there is no network, and
                        // the progress shown just before is dismissed; the visitor path switches
                        // without this check.
                        if (NetStatusManager.getInstance().getNetWorkStatus() == NetStatusManager.NETWORK_NONE) {
                            showInfoToast(getString(R.string.app_net_work_error));
                            dismissProgress();
                        } else {
                            changeUser(subUserInfo);
                        }
                    } else {
                        //visitor
                        changeUser(subUserInfo);
                    }
                    // Records a collection event for this screen with the current row count when
                    // AppConstants.loginType is 1.
                    if (AppConstants.loginType == 1) {
                        DataCollectionUtils.setDataCollection(FamilyAccountActivity.this, uirb.getUserinfo(), 6, "family_account", subUserInfos.size());
                    }
                }
            }
        });
        String des1 = getString(R.string.app_change_sub_user_des1);
        String name = subUserInfo.getName();
        // A null name becomes one space, so the red span below still covers one character.
        if (name == null) {
            name = " ";
        }
        String des2 = getString(R.string.app_change_sub_user_des2);
        String des = des1 + name + des2;
        SpannableString ss = new SpannableString(des);
        // Colours only the name red: with des1 of length 5 and name "Ann", the span runs from 5 to
        // 8, excluding the rest of the text.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), des1.length(), des1.length() + name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        confirmDialog2.setContent(ss);
        confirmDialog2.show();
    }


    /**
     * Makes subUserInfo the only selected row, stores its ID as the current user, records it on
     * the session bean, marks the user as changed, disconnects the device and, one second later,
     * opens the main screen.
     */
    private void changeUser(SubUserInfo subUserInfo) {
        for (SubUserInfo info : subUserInfos) {
            info.setSelectFlag(false);
        }
        subUserInfo.setSelectFlag(true);
        // Persisted so the next querySubUser marks the same row as selected.
        SpUtil.setCurUserID(this.getApplicationContext(), subUserInfo.getSubUserID());
        if (type == 0) {
            //            登陆
            MyApplication appContext = (MyApplication) getApplication();
            UserInfoResultBean u = appContext.getUirb();
            // The main row is recognised by its subUserID equalling the stored main user ID; that
            // case clears the sub-user on the application bean and sets flag true, any other row
            // is attached and clears flag.
            if (u != null && uirb != null) {
                if (subUserInfo.getSubUserID().equals(uirb.getUserID())) {
                    u.setSubUserInfo(null);
                    flag = true;
                } else {
                    flag = false;
                    u.setSubUserInfo(subUserInfo);
                }
            }
            // Stored back even when one of the beans was null, in which case u is set as read.
            appContext.setUirb(u);
        } else {
//            游客
            VisitInfoResultBean visitbean = UserManager.getInstance(FamilyAccountActivity.this).getVirb();
            if (visitbean != null) {
                // "visitor" is the ID given to the visitor's own row in querySubUser, so choosing
                // it clears the sub-user on the visitor bean.
                if (subUserInfo.getSubUserID().equals("visitor")) {
                    visitbean.setSubUserInfo(null);
                    flag = true;
                } else {
                    flag = false;
                    visitbean.setSubUserInfo(subUserInfo);
                }
                UserManager.getInstance(FamilyAccountActivity.this).setVirb(visitbean);
            }
        }
        // Recorded on UserManager so other screens can detect the account change.
        UserManager.getInstance(this).setChangedUser(true);
        checkAddCount();
        checkEmpty();
        adapter.notifyDataSetChanged();
        Logger.i(MyApplication.getInstance(),tag,"BlueToothConnectService disconnect changeUser");
        // The device belongs to the previous account, so it is disconnected before the main screen
        // opens.
        disconnect();
        // The one-second delay gives the disconnect time to start before MyHandler calls
        // toMainActivity, which is skipped if the activity is finishing by then.
        handler.sendEmptyMessageDelayed(1,1000);
    }


    /**
     * Compares the language stored for the account in use with the one stored for subUserInfo; if
     * they differ, isChangeLanguage is set and the application is popped and exited.
     */
    private void checkLanguage3(SubUserInfo subUserInfo, VisitInfoResultBean uirb) {
        int preLan; //之前选择的语言
        // For a sub-user the previous language is read through SpUtil2 under the given bean's user
        // ID; otherwise from SpUtil's own language value.
        boolean subUser = UserManager.getInstance(this.getApplicationContext()).isSubUser();
        if (subUser) {
            SpUtil2.setUserID(uirb.getUserID());
            preLan = SpUtil2.getSelectLanguage(this.getApplicationContext());
        } else {
            preLan = SpUtil.getSelectLanguage2(this.getApplicationContext());
        }
        // Switches the SpUtil2 user scope to the target account before reading its language, so
        // this call must precede the read below.
        SpUtil2.setUserID(subUserInfo.getSubUserID());
        int newLan = SpUtil2.getSelectLanguage(this.getApplicationContext());
        if (preLan == newLan) {
            isChangeLanguage = false;
        } else {
            isChangeLanguage = true;
            MyApplication application = (MyApplication) getApplication();
            application.pop(this);
            application.exit();
        }
    }


    /**
     * Same comparison as checkLanguage3, taking the previous account's user ID from a logged-in
     * result bean instead of a visitor bean.
     */
    private void checkLanguage2(SubUserInfo subUserInfo, UserInfoResultBean uirb) {
        int preLan; //之前选择的语言
        boolean subUser = UserManager.getInstance(this.getApplicationContext()).isSubUser();
        if (subUser) {
            SpUtil2.setUserID(uirb.getUserID());
            preLan = SpUtil2.getSelectLanguage(this.getApplicationContext());
        } else {
            preLan = SpUtil.getSelectLanguage2(this.getApplicationContext());
        }
        SpUtil2.setUserID(subUserInfo.getSubUserID());
        int newLan = SpUtil2.getSelectLanguage(this.getApplicationContext());
        if (preLan == newLan) {
            isChangeLanguage = false;
        } else {
            isChangeLanguage = true;
            MyApplication application = (MyApplication) getApplication();
            application.pop(this);
            application.exit();
        }
    }


    /**
     * Simplest variant: always takes the previous language from SpUtil and the new one from the
     * target sub-user's SpUtil2 scope.
     */
    private void checkLanguage(SubUserInfo subUserInfo) {
        int preLan = SpUtil.getSelectLanguage2(this.getApplicationContext());
        SpUtil2.setUserID(subUserInfo.getSubUserID());
        int newLan = SpUtil2.getSelectLanguage(this.getApplicationContext());
        if (preLan == newLan) {
            isChangeLanguage = false;
        } else {
            isChangeLanguage = true;
            MyApplication application = (MyApplication) getApplication();
            application.pop(this);
            application.exit();
        }
    }


    /**
     * Closes the progress shown during the switch, opens the main screen at index and position 0
     * with a custom transition, and finishes this screen.
     */
    private void toMainActivity() {
        dismissProgress();
        Intent intent = new Intent();
        intent.setClass(this, MainActivityNew.class);
        if (isChangeLanguage) {
            // On a language change the old task is cleared so no activity from the previous
            // language remains behind the new main screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra("index", 0);
        intent.putExtra("position", 0);
        startActivity(intent);
        Logger.d(FamilyAccountActivity.this, tag, "动画开始");
        overridePendingTransition(R.animator.setting_exit, R.animator.setting_enter);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    /**
     * Sends the disconnect command to the Bluetooth service, marks the device as not connected,
     * clears device data, and rebuilds the shared Devices object from the stored name, MAC and
     * RSSI so it stays non-null but disconnected.
     */
    private void disconnect() {
        Intent intent2 = new Intent(this, BlueToothConnectService.class);
        intent2.putExtra("cmd", "disconnect");
        startService(intent2);
        Devices myDevices = ((MyApplication) FamilyAccountActivity.this.getApplication()).getMyDevices();
        if (myDevices != null) {
            myDevices.setConnect(false);
        }
        // Also clears the connecting state so a connection attempt in progress does not count as
        // active after the switch.
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
        MyApplication appContext = (MyApplication) getApplication();
        Devices devices = appContext.getMyDevices();
        // A new Devices is created when none exists, so the application always holds a device
        // object after this call.
        if (null == devices) {
            devices = new Devices();
        }
        String name = SpUtil.getDeviceName(getApplicationContext());
        String mac = SpUtil.getDeviceMac(getApplicationContext());
        String rssi = SpUtil.getDeviceRssi(getApplicationContext());
        devices.setName(name);
        devices.setMac(mac);
        devices.setRssi(rssi);
        devices.setConnect(false);
        appContext.setMyDevices(devices);
    }


    /**
     * 关闭弹出框2
     */
    private void dismissConfirmDialog2() {
        if (confirmDialog2 != null) {
            confirmDialog2.dismiss();
        }
    }

    /**
     * 创建子账号
     */
    private void createSubUser(SubUserRequestBean bean) {
        // onStart shows the progress and every other callback dismisses it, so it is not left on
        // screen after any outcome.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).creatSubUser(bean, new HttpCallBack() {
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
            public void onSuccess(String s) {
                Logger.i(FamilyAccountActivity.this, tag, "response=" + s);
                dismissProgress();
                Gson gson = new Gson();
                CreateSubUserResult cus = gson.fromJson(s, CreateSubUserResult.class);
                if (cus != null) {
                    int result_code = cus.getResult_code();
                    // Only result code 0 with both a sub-user ID and a session ID opens the add
                    // form; every other reply, including unparsable JSON giving null, shows the
                    // create-failed toast.
                    if (result_code == 0) {
                        String subUserID = cus.getSubUserID();
                        String subUserSessionID = cus.getSubUserSessionID();
                        if (subUserID != null && subUserSessionID != null) {
                            toAdd(subUserID, subUserSessionID, 1);
                        } else {
                            showInfoToast(getString(R.string.app_create_sub_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_create_sub_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_create_sub_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(FamilyAccountActivity.this, tag, "msg=" + msg);
                dismissProgress();
                showInfoToast(getString(R.string.app_create_sub_fail));
            }
        });
    }

    /**
     * 删除子账号
     */
    private void deleteSubUser(final SubUserRequestBean bean, final SubUserInfo subUserInfo) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).deleteSubUser(bean, new HttpCallBack() {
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
            public void onSuccess(String s) {
                dismissProgress();
                Gson gson = new Gson();
                BaseResultBean baseResultBean = gson.fromJson(s, BaseResultBean.class);
                if (baseResultBean != null) {
                    int resultCode = baseResultBean.getResult_code();
                    // Local database and list rows are removed only after the server reports code
                    // 0, so a failed request leaves the row shown.
                    if (resultCode == 0) {
                        String subUserID = subUserInfo.getSubUserID();
                        if (subUserID != null) {
                            if (subDao == null) {
                                subDao = new SubUserInfoDao(FamilyAccountActivity.this);
                            }
                            subDao.delete(subUserID);
                        }
                        subUserInfos.remove(subUserInfo);
                        checkAddCount();
                        checkEmpty();
                        adapter.notifyDataSetChanged();
                    } else {
                        showInfoToast(getString(R.string.app_delete_user_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_delete_user_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                dismissProgress();
                showInfoToast(getString(R.string.app_delete_user_fail));
            }
        });
    }

    /**
     * More than one row means at least one sub-user besides the main row; with only the main row,
     * or none, the empty view is shown.
     */
    private void checkEmpty() {
        if (subUserInfos.size() > 1) {
            rl_empty.setVisibility(View.INVISIBLE);
        } else {
            rl_empty.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Static with a weak reference so a pending delayed message does not keep a finished activity
     * in memory; a message that arrives after the activity is gone or finishing does nothing.
     */
    private static class MyHandler extends Handler {
        private WeakReference<FamilyAccountActivity> reference;

        public MyHandler(FamilyAccountActivity activity) {
            reference = new WeakReference<FamilyAccountActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FamilyAccountActivity activity = reference.get();
            if (msg.what == 1 && activity != null && !activity.isFinishing()) {
                activity.toMainActivity();
            }
        }
    }


}
