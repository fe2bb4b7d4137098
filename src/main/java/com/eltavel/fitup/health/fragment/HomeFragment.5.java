package com.eltavel.fitup.health.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.NetStatusManager;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.adapter.HomeNotifyAdapter;
import com.eltavel.fitup.health.model.HomePermissionNotify;
import com.eltavel.fitup.health.model.HomeSubUserNotify;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.setup.activity.PermissionActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SpUtil2;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.view.jameson.library.CardScaleHelper;
import com.view.jameson.library.SpeedRecyclerView;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private CardScaleHelper mCardScaleHelper;
    private SpeedRecyclerView srv_home;
    private ConfirmDialog2 confirmDialog2;
    private List<HomeSubUserNotify> homeSubUserNotifies;
    private List<HomePermissionNotify> homePermissionNotifies;
    private HomeNotifyAdapter homeNotifyAdapter;

    private boolean isChangeLanguage;

    private void initHomeNotify() {
        homeSubUserNotifies = new ArrayList<>();
        homePermissionNotifies = new ArrayList<>();
        initNotify();
    }

    private void initNotify() {
        homeNotifyAdapter = new HomeNotifyAdapter(getMyActivity(), homeSubUserNotifies, homePermissionNotifies);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity(), LinearLayoutManager.VERTICAL, false);
        srv_home.setLayoutManager(layoutManager);
        srv_home.setAdapter(homeNotifyAdapter);
        mCardScaleHelper = new CardScaleHelper();
        mCardScaleHelper.attachToRecyclerView(srv_home);
        homeNotifyAdapter.setListener(new HomeNotifyAdapter.ItemListener() {
            @Override
            public void onItemClick(int pos) {
                //切换子用户
                showConfirmDialog2(homeSubUserNotifies.get(pos));
            }

            @Override
            public void onItemDelete(int pos) {
                // The position is checked against the permission list only, so a stale or
                // out-of-range position does nothing instead of throwing.
                if (homePermissionNotifies != null && pos < homePermissionNotifies.size()) {
                    final HomePermissionNotify notify = homePermissionNotifies.get(pos);
                    // Each index clears the stored flag that queryHomePermission checks for the
                    // same index. That keeps a dismissed card from coming back on the next query.
                    // Index 8 is never produced there, so it has no case here.
                    switch (notify.getIndex()) {
                        case 0:
                            SpUtil.setNotify(getMyActivity(), false);
                            break;
                        case 1:
                            SpUtil.setContractNotify(getMyActivity(), false);
                            break;
                        case 2:
                            SpUtil.setCallNotify(getMyActivity(), false);
                            break;
                        case 3:
                            SpUtil.setSmsNotify(getMyActivity(), false);
                            break;
                        case 4:
                            SpUtil.setFileNotify(getMyActivity(), false);
                            break;
                        case 5:
                            SpUtil.setLocationNotify(getMyActivity(), false);
                            break;
                        case 6:
                            SpUtil.setStepNotify(getMyActivity(), false);
                            break;
                        case 7:
                            SpUtil.setBatteryNotify(getMyActivity(), false);
                            break;
                        case 9:
                            SpUtil.setCameraNotify(getMyActivity(), false);
                            break;
                    }
                    // Removing a card at or after the second-to-last position also resets the
                    // scale helper to item 0 and re-measures its widths. With 5 cards, deleting
                    // position 3 or 4 takes this path and position 2 does not. Without the reset,
                    // the helper's current position could point past the shortened list.
                    if (pos >= homePermissionNotifies.size() - 2) {
                        // The list is rebuilt in place from a copy instead of being swapped for a
                        // new list. The adapter was built around this same list object, so
                        // replacing the field would leave the adapter showing the old contents.
                        List<HomePermissionNotify> notifies = new ArrayList<>(homePermissionNotifies);
                        notifies.remove(pos);
                        homePermissionNotifies.clear();
                        homePermissionNotifies.addAll(notifies);
                        homeNotifyAdapter.notifyDataSetChanged();
                        mCardScaleHelper.setCurrentItemPos(0);
                        mCardScaleHelper.initWidth();
                        if (homeSubUserNotifies.size() > 0 || homePermissionNotifies.size() > 0) {
                            srv_home.setVisibility(View.VISIBLE);
                        } else {
                            srv_home.setVisibility(View.GONE);
                        }
                    } else {
                        List<HomePermissionNotify> notifies = new ArrayList<>(homePermissionNotifies);
                        notifies.remove(pos);
                        homePermissionNotifies.clear();
                        homePermissionNotifies.addAll(notifies);
                        homeNotifyAdapter.notifyDataSetChanged();
                        if (homeSubUserNotifies.size() > 0 || homePermissionNotifies.size() > 0) {
                            srv_home.setVisibility(View.VISIBLE);
                        } else {
                            srv_home.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onItemClick2() {
                Intent intent = new Intent(getMyActivity(), PermissionActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showConfirmDialog2(final HomeSubUserNotify homeSubUserNotify) {
        // The dialog and its cancel action are created once and reused. The confirm action is
        // reset on every call so that it switches to the sub-user passed in this time.
        if (confirmDialog2 == null) {
            confirmDialog2 = new ConfirmDialog2(getMyActivity());
            confirmDialog2.setNegativeOpt(getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i(getMyActivity(), "HomeFragment", "no save");
                    dismissConfirmDialog2();
                }
            });

        }

        final SubUserInfo info = homeSubUserNotify.getSubUserInfo();
        confirmDialog2.setActiveOpt(getString(R.string.app_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissConfirmDialog2();
                // A network check is made only when a logged-in user bean exists. A visitor
                // session switches users without it.
                if (UserManager.getInstance(getMyActivity()).getUirb() != null) {
                    // Status 0 is treated as no network; the switch is refused and a toast is
                    // shown instead.
                    if (NetStatusManager.getInstance().getNetWorkStatus() == 0) {
                        ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_net_work_error));
                    } else {
                        changeUser(info);
                    }
                } else {
                    changeUser(info);
                }

            }
        });

        String des = getString(R.string.app_change_sub_user_des1);
        String subUserName = info.getName();
        // This guards against a null name, which would otherwise be appended as the text "null".
        if (subUserName == null) {
            subUserName = " ";
        }
        String des2 = getString(R.string.app_change_sub_user_des2);
        String total = des + subUserName + des2;
        SpannableString spannableString = new SpannableString(total);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
        // The span covers only the sub-user name inside the combined text. For example, des of
        // length 10 and name "Amy" colours characters 10 to 12 red. A null name is replaced by one
        // space beforehand so the span range stays valid.
        spannableString.setSpan(foregroundColorSpan, des.length(), des.length() + subUserName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        confirmDialog2.setContent(spannableString);
        confirmDialog2.show();
    }

    /**
     * Only the chosen sub-user is marked selected and saved as the current user id. Then the
     * active bean is updated, the device is disconnected and the screens are refreshed or
     * restarted. The disconnect must come before toMainActivity so the next user does not see the
     * previous user's device data.
     */
    private void changeUser(SubUserInfo info) {
        //重新设置选中数据
        List<SubUserInfo> subUserInfoList = UserManager.getInstance(getActivity()).getSubUserInfos();
        for (SubUserInfo subUserInfo : subUserInfoList) {
            subUserInfo.setSelectFlag(false);
        }
        info.setSelectFlag(true);
        SpUtil.setCurUserID(getMyActivity().getApplicationContext(), info.getSubUserID());

        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            // When the current session is already a sub-user, the bean's sub-user is cleared
            // instead of being set to the chosen one.
            if (UserManager.getInstance(getMyActivity()).isSubUser()) {
                uirb.setSubUserInfo(null);
            } else {
                uirb.setSubUserInfo(info);
            }
            ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if (virb != null) {
                if (UserManager.getInstance(getMyActivity()).isSubUser()) {
                    virb.setSubUserInfo(null);
                } else {
                    virb.setSubUserInfo(info);
                }
                UserManager.getInstance(getMyActivity()).setVirb(virb);
            }
        }
        // This flag is raised before the disconnect and the refresh, so code that runs during them
        // can see that a user switch is in progress.
        UserManager.getInstance(getMyActivity()).setChangedUser(true);
        disconnect3();
        toMainActivity();
    }

    /**
     * This sets isChangeLanguage by comparing the current user's language with the target
     * sub-user's. SpUtil2 reads per user through a user id that is set globally, so the id must be
     * set right before each read. It is left on the target sub-user afterwards.
     */
    private void checkLanguage3(SubUserInfo info, VisitInfoResultBean visitInfo) {
        int defaultLanguage;
        if (UserManager.getInstance(getActivity()).isSubUser()) {
            SpUtil2.setUserID(visitInfo.getUserID());
            defaultLanguage = SpUtil2.getSelectLanguage(getActivity());
        } else {
            defaultLanguage = SpUtil.getSelectLanguage2(getActivity());
        }
        SpUtil2.setUserID(info.getSubUserID());
        int language2 = SpUtil2.getSelectLanguage(getActivity());
        if (defaultLanguage == language2) {
            //不切换语言
            isChangeLanguage = false;
        } else {
            isChangeLanguage = true;
        }
    }

    /**
     * This is the same comparison as checkLanguage3, using the logged-in user's id instead of the
     * visitor's.
     */
    private void checkLanguage2(SubUserInfo info, UserInfoResultBean userInfo) {
        int defaultLanguage;
        if (UserManager.getInstance(getActivity()).isSubUser()) {
            SpUtil2.setUserID(userInfo.getUserID());
            defaultLanguage = SpUtil2.getSelectLanguage(getActivity());
        } else {
            defaultLanguage = SpUtil.getSelectLanguage2(getActivity());
        }
        SpUtil2.setUserID(info.getSubUserID());
        int language2 = SpUtil2.getSelectLanguage(getActivity());
        if (defaultLanguage == language2) {
            //不切换语言
            isChangeLanguage = false;
        } else {
            isChangeLanguage = true;
        }
    }

    /**
     * This compares the main user's stored language with the sub-user's. It also leaves the
     * SpUtil2 user id set to the sub-user.
     */
    private void checkLanguage(SubUserInfo info) {
        int defaultLanguage = SpUtil.getSelectLanguage2(getActivity());
        SpUtil2.setUserID(info.getSubUserID());
        int language2 = SpUtil2.getSelectLanguage(getActivity());
        if (defaultLanguage == language2) {
            //不切换语言
            isChangeLanguage = false;
        } else {
            isChangeLanguage = true;
        }
    }

    private void toMainActivity() {
        // A language change needs a full restart of MainActivity in a cleared task so the new
        // resources load. Otherwise the existing screens are only refreshed in place.
        // isChangeLanguage keeps whatever the last language check set, and changeUser itself does
        // not run one.
        if (isChangeLanguage) {
            Intent intent = new Intent();
            intent.setClass(getMyActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("index", 0);
            intent.putExtra("position", 0);
            startActivity(intent);
            getMyActivity().finish();
        } else {
            resume();
            ((MainActivity) getMyActivity()).resume();
            ((MainFragment) getParentFragment()).resume();
        }
    }

    /**
     * The service is asked to disconnect, the cached connection state and health data are cleared,
     * and then the app's device is rebuilt from stored preferences with connect set to false. If
     * no device object exists yet, a new one is created, so later code always finds a non-null
     * device.
     */
    private void disconnect3() {
        Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        getMyActivity().startService(intent);
        Devices curDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (curDevices != null) {
            curDevices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        //清空普通健康数据
        DeviceDataManager.getInstance().clearDeviceData();
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices == null) {
            devices = new Devices();
        }
        String deviceName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        String deviceMac = SpUtil.getDeviceMac(getMyActivity().getApplicationContext());
        String deviceRssi = SpUtil.getDeviceRssi(getMyActivity().getApplicationContext());
        devices.setName(deviceName);
        devices.setMac(deviceMac);
        devices.setRssi(deviceRssi);
        devices.setConnect(false);
        ((MyApplication) getMyActivity().getApplication()).setMyDevices(devices);
    }

    private void dismissConfirmDialog2() {
        if (confirmDialog2 != null) {
            confirmDialog2.dismiss();
        }
    }

    /**
     * The list is cleared and refilled in place because the adapter holds this same list. A card
     * is added only when its permission is missing and the user has not dismissed that card. The
     * index set on each card is the key that onItemDelete uses to store the dismissal.
     */
    private void queryHomePermission() {
        homePermissionNotifies.clear();
        if (!PermissionUtils.isNotifyEnabled(getMyActivity())) {
            if (SpUtil.getNotify(getMyActivity())) {
                HomePermissionNotify notify = new HomePermissionNotify();
                notify.setIndex(0);
                notify.setTitle(getString(R.string.app_permission1));
                notify.setDes(getString(R.string.app_permission1_des));
                homePermissionNotifies.add(notify);
            }
        }
        if (!PermissionUtils.isContractEnabled(getMyActivity())) {
            if (SpUtil.getContractNotify(getMyActivity())) {
                HomePermissionNotify notify = new HomePermissionNotify();
                notify.setIndex(1);
                notify.setTitle(getString(R.string.app_permission2));
                notify.setDes(getString(R.string.app_permission2_des));
                homePermissionNotifies.add(notify);
            }
        }
        if (!PermissionUtils.isPhoneEnabled(getMyActivity())) {
            if (SpUtil.getCallNotify(getMyActivity())) {
                HomePermissionNotify notify = new HomePermissionNotify();
                notify.setIndex(2);
                notify.setTitle(getString(R.string.app_permission3));
                notify.setDes(getString(R.string.app_permission3_des));
                homePermissionNotifies.add(notify);
            }
        }
        if (!PermissionUtils.isSmsEnabled(getMyActivity())) {
            if (SpUtil.getSmsNotify(getMyActivity())) {
                HomePermissionNotify notify = new HomePermissionNotify();
                notify.setIndex(3);
                notify.setTitle(getString(R.string.app_permission4));
                notify.setDes(getString(R.string.app_permission4_des));
                homePermissionNotifies.add(notify);
            }
        }
        // The storage card is offered only below API level 30.
        if (Build.VERSION.SDK_INT < 30) {
            if (!PermissionUtils.isStorageEnabled2(getMyActivity())) {
                if (SpUtil.getFileNotify(getMyActivity())) {
                    HomePermissionNotify notify = new HomePermissionNotify();
                    notify.setIndex(4);
                    notify.setTitle(getString(R.string.app_permission5));
                    notify.setDes(getString(R.string.app_permission5_des));
                    homePermissionNotifies.add(notify);
                }
            }
        }
        if (!PermissionUtils.isLocationEnabled(getMyActivity())) {
            if (SpUtil.getLocationNotify(getMyActivity())) {
                HomePermissionNotify notify = new HomePermissionNotify();
                notify.setIndex(5);
                notify.setTitle(getString(R.string.app_permission6));
                notify.setDes(getString(R.string.app_permission6_des));
                homePermissionNotifies.add(notify);
            }
        }
        if (!PermissionUtils.isSensorEnabled(getMyActivity())) {
            if (SpUtil.getStepNotify(getMyActivity())) {
                HomePermissionNotify notify = new HomePermissionNotify();
                notify.setIndex(6);
                notify.setTitle(getString(R.string.app_permission7));
                notify.setDes(getString(R.string.app_permission7_des));
                homePermissionNotifies.add(notify);
            }
        }
        if (!PermissionUtils.isBatteryEnabled(getMyActivity())) {
            if (SpUtil.getBatteryNotify(getMyActivity())) {
                HomePermissionNotify notify = new HomePermissionNotify();
                notify.setIndex(7);
                notify.setTitle(getString(R.string.app_permission8));
                notify.setDes(getString(R.string.app_permission8_des));
                homePermissionNotifies.add(notify);
            }
        }
        if (!PermissionUtils.isCamerEnabled(getMyActivity())) {
            if (SpUtil.getCameraNotify(getMyActivity())) {
                HomePermissionNotify notify = new HomePermissionNotify();
                notify.setIndex(9);
                notify.setTitle(getString(R.string.app_permission10));
                notify.setDes(getString(R.string.app_permission10_des));
                homePermissionNotifies.add(notify);
            }
        }
        // The sub-user notices are loaded after the permission list has been rebuilt.
        queryHomeNotify();
    }

}
