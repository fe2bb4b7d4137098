package com.eltavel.fitup.health.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.NetStatusManager;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.MainActivityNew;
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
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.view.jameson.library.CardScaleHelper;
import com.view.jameson.library.SpeedRecyclerView;
import java.util.ArrayList;
import java.util.List;

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {

    private SpeedRecyclerView srv_home;


    private HomeNotifyAdapter homeNotifyAdapter;
    private CardScaleHelper mCardScaleHelper;
    private List<HomeSubUserNotify> homeSubUserNotifies;
    private List<HomePermissionNotify> homePermissionNotifies;

    private ConfirmDialog2 confirmDialog2;

    private boolean isChangeLanguage;

    /**
     * Only runs on API level 23 and above, where runtime permissions apply; the dialog asks for
     * both storage permissions together when either is missing.
     */
    private void checkStoragePermission() {
        // Ask for storage access when either read or write permission is missing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getMyActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                showInfoDialog(getMyActivity().getResources().getString(R.string.app_permission5_des),
                        getMyActivity().getResources().getString(R.string.app_permission_pro),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        3);

            }
        }
    }

    /**
     * Both lists must exist before initNotify because the adapter is built with them and keeps
     * those same instances.
     */
    private void initHomeNotify() {
        homeSubUserNotifies = new ArrayList<>();
        homePermissionNotifies = new ArrayList<>();
        initNotify();
    }


    private void initNotify() {
        homeNotifyAdapter = new HomeNotifyAdapter(getMyActivity(), homeSubUserNotifies, homePermissionNotifies);

        final LinearLayoutManager lm = new LinearLayoutManager(getMyActivity(), LinearLayoutManager.VERTICAL, false);
        srv_home.setLayoutManager(lm);
        srv_home.setAdapter(homeNotifyAdapter);

        // The card helper is attached after the adapter is set, so it works on the loaded list.
        mCardScaleHelper = new CardScaleHelper();
        mCardScaleHelper.attachToRecyclerView(srv_home);

        homeNotifyAdapter.setListener(new HomeNotifyAdapter.ItemListener() {
            @Override
            public void onItemClick(int pos) {
                // The position is used directly as an index into the sub-user list, so it must
                // refer to a sub-user card.
                showConfirmDialog2(homeSubUserNotifies.get(pos));
            }

            @Override
            public void onItemDelete(int pos) {

                // The position is checked against the permission list only; a position outside it
                // is ignored and nothing is removed.
                if (homePermissionNotifies != null && pos < homePermissionNotifies.size()) {
                    int index = homePermissionNotifies.get(pos).getIndex();
                    // Each index maps to the stored flag that queryHomePermission checks, so
                    // dismissing a card stops it being rebuilt next time; index 8 is never
                    // produced there and has no case here.
                    switch (index){
                        case 0:
                            SpUtil.setNotify(getMyActivity(),false);
                            break;
                        case 1:
                            SpUtil.setContractNotify(getMyActivity(),false);
                            break;
                        case 2:
                            SpUtil.setCallNotify(getMyActivity(),false);
                            break;
                        case 3:
                            SpUtil.setSmsNotify(getMyActivity(),false);
                            break;
                        case 4:
                            SpUtil.setFileNotify(getMyActivity(),false);
                            break;
                        case 5:
                            SpUtil.setLocationNotify(getMyActivity(),false);
                            break;
                        case 6:
                            SpUtil.setStepNotify(getMyActivity(),false);
                            break;
                        case 7:
                            SpUtil.setBatteryNotify(getMyActivity(),false);
                            break;
                        case 9:
                            SpUtil.setCameraNotify(getMyActivity(),false);
                            break;
                    }
                    // Deleting one of the last two cards also resets the card helper to the first
                    // position and re-measures widths, so the scaled carousel does not point past
                    // the shrunken list; deletions earlier in the list only refresh the adapter.
                    if(pos >= homePermissionNotifies.size() - 2){
                        // The list is rebuilt in place rather than replaced because the adapter
                        // was built with this same list instance and keeps reading from it.
                        List<HomePermissionNotify> homePermissionNotifiesTmp = new ArrayList<>(homePermissionNotifies);
                        homePermissionNotifiesTmp.remove(pos);
                        homePermissionNotifies.clear();
                        homePermissionNotifies.addAll(homePermissionNotifiesTmp);
                        homeNotifyAdapter.notifyDataSetChanged();
                        mCardScaleHelper.setCurrentItemPos(0);
                        mCardScaleHelper.initWidth();
                        if(homeSubUserNotifies.size() > 0 || homePermissionNotifies.size() > 0){
                            srv_home.setVisibility(View.VISIBLE);
                        }else{
                            srv_home.setVisibility(View.GONE);
                        }
                    }else{
                        List<HomePermissionNotify> homePermissionNotifiesTmp = new ArrayList<>(homePermissionNotifies);
                        homePermissionNotifiesTmp.remove(pos);
                        homePermissionNotifies.clear();
                        homePermissionNotifies.addAll(homePermissionNotifiesTmp);
                        homeNotifyAdapter.notifyDataSetChanged();
                        if(homeSubUserNotifies.size() > 0 || homePermissionNotifies.size() > 0){
                            srv_home.setVisibility(View.VISIBLE);
                        }else{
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

    /**
     * The dialog and its cancel button are created once and reused; the confirm action is replaced
     * on every call so it always acts on the sub-user passed in this time.
     */
    private void showConfirmDialog2(final HomeSubUserNotify homeSubUserNotify) {

        if (confirmDialog2 == null) {
            confirmDialog2 = new ConfirmDialog2(getMyActivity());
            confirmDialog2.setNegativeOpt(getMyActivity().getResources().getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "no save");
                    dismissConfirmDialog2();
                }
            });
        }

        final SubUserInfo subUserInfo = homeSubUserNotify.getSubUserInfo();
        confirmDialog2.setActiveOpt(getMyActivity().getResources().getString(R.string.app_sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissConfirmDialog2();
                // With a logged-in account, switching needs the network, so a status of 0 shows an
                // error toast and leaves the current user in place; without an account the switch
                // goes ahead offline.
                if (UserManager.getInstance(getMyActivity()).getUirb() != null) {
                    if (NetStatusManager.getInstance().getNetWorkStatus() == 0) {
                        ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_net_work_error));
                    } else {
                        changeUser(subUserInfo);
                    }
                } else {
                    changeUser(subUserInfo);
                }
            }
        });

        String content = "";
        content = getMyActivity().getResources().getString(R.string.app_change_sub_user_des1);
        String nameTmp = subUserInfo.getName();
        // A null name becomes a single space so the span below still has a non-empty range to
        // colour and the length arithmetic stays valid.
        if (nameTmp == null) {
            nameTmp = " ";
        }
        content = content +nameTmp+ getMyActivity().getResources().getString(R.string.app_change_sub_user_des2);
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
        // The red span covers exactly the inserted name: it starts where the name starts (total
        // length minus name minus des2 length) and ends before des2, so it must stay in step with
        // how content is concatenated above.
        spannableString.setSpan(colorSpan,content.length()-nameTmp.length()-getMyActivity().getResources().getString(R.string.app_change_sub_user_des2).length(),content.length()-getMyActivity().getResources().getString(R.string.app_change_sub_user_des2).length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        confirmDialog2.setContent(spannableString);

        confirmDialog2.show();
    }

    /**
     * Marks only the given sub-user as selected, stores its ID, updates whichever user bean is
     * present, then disconnects the device and reloads the screen. The disconnect and reload come
     * last so they run against the new user.
     */
    private void changeUser(SubUserInfo subUserInfo) {
        List<SubUserInfo> subUserInfos = UserManager.getInstance(getMyActivity()).getSubUserInfos();
        if(subUserInfos != null && !subUserInfos.isEmpty()){
            for (SubUserInfo subUserInfo1 : subUserInfos) {
                subUserInfo1.setSelectFlag(false);
            }
        }
        subUserInfo.setSelectFlag(true);
        SpUtil.setCurUserID(getMyActivity().getApplicationContext(), subUserInfo.getSubUserID());

        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            // When the current user is already a sub-user, the bean's sub-user is cleared rather
            // than set.
            if (UserManager.getInstance(getMyActivity()).isSubUser()) {
                uirb.setSubUserInfo(null);
            } else {
                uirb.setSubUserInfo(subUserInfo);
            }

            ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
        }else{
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if(virb != null){
                if (UserManager.getInstance(getMyActivity()).isSubUser()) {
                    virb.setSubUserInfo(null);
                } else {
                    virb.setSubUserInfo(subUserInfo);
                }
                UserManager.getInstance(getMyActivity()).setVirb(virb);
            }
        }
        ((MyApplication) getMyActivity().getApplication()).querySubUser();
        // Records that the user changed before the device is disconnected.
        UserManager.getInstance(getMyActivity()).setChangedUser(true);
        Logger.i(MyApplication.getInstance(), "HomeFragmentNew", "disconnect changeUser");
        disconnect3();
        toMainActivity();
    }

    /**
     * After a language change the activity is restarted as a fresh task opened on the first tab;
     * otherwise the fragment just resumes in place.
     */
    private void toMainActivity() {
        if (isChangeLanguage) {
            Intent intent = new Intent();
            intent.setClass(getMyActivity(), MainActivityNew.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("index", 0);
            intent.putExtra("position", 0);
            startActivity(intent);
            getMyActivity().finish();
        } else {
            resume();
        }
    }

    /**
     * Asks the connection service to disconnect, then marks the current device as not connected
     * and clears cached device data.
     */
    private void disconnect3() {
        Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        getMyActivity().startService(intent);

        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices != null) {
            devices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();

        // The device record is rebuilt from the stored name, MAC and RSSI and kept disconnected,
        // so the saved device can still be reconnected later; a new record is made if none exists.
        Devices newDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (newDevices == null) {
            newDevices = new Devices();
        }
        String deviceName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        String deviceMac = SpUtil.getDeviceMac(getMyActivity().getApplicationContext());
        String deviceRssi = SpUtil.getDeviceRssi(getMyActivity().getApplicationContext());

        newDevices.setName(deviceName);
        newDevices.setMac(deviceMac);
        newDevices.setRssi(deviceRssi);
        newDevices.setConnect(false);
        ((MyApplication) getMyActivity().getApplication()).setMyDevices(newDevices);
    }

    private void dismissConfirmDialog2() {
        if (confirmDialog2 != null) {
            confirmDialog2.dismiss();
        }
    }



    /**
     * Rebuilds the permission cards from scratch: a card appears only when the permission is still
     * missing and its stored flag has not been turned off by a dismissal. The order of the checks
     * is the order of the cards.
     */
    private void queryHomePermission() {
        homePermissionNotifies.clear();
        if (!PermissionUtils.isNotifyEnabled(getMyActivity())) {
            if(SpUtil.getNotify(getMyActivity())) {
                HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                homePermissionNotify.setIndex(0);
                homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission1));
                homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission1_des));
                homePermissionNotifies.add(homePermissionNotify);
            }
        }
        if (!PermissionUtils.isContractEnabled(getMyActivity())) {
            if(SpUtil.getContractNotify(getMyActivity())) {
                HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                homePermissionNotify.setIndex(1);
                homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission2));
                homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission2_des));
                homePermissionNotifies.add(homePermissionNotify);
            }
        }
        if (!PermissionUtils.isPhoneEnabled(getMyActivity())) {
            if(SpUtil.getCallNotify(getMyActivity())) {
                HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                homePermissionNotify.setIndex(2);
                homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission3));
                homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission3_des));
                homePermissionNotifies.add(homePermissionNotify);
            }
        }
        if (!PermissionUtils.isSmsEnabled(getMyActivity())) {
            if(SpUtil.getSmsNotify(getMyActivity())) {
                HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                homePermissionNotify.setIndex(3);
                homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission4));
                homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission4_des));
                homePermissionNotifies.add(homePermissionNotify);
            }
        }
        // Storage cards are only offered below API level 30.
        if (Build.VERSION.SDK_INT <30) {
            if(!PermissionUtils.isStorageEnabled2(getMyActivity())) {
                if(SpUtil.getFileNotify(getMyActivity())) {
                    HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                    homePermissionNotify.setIndex(4);
                    homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission5));
                    homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission5_des));
                    homePermissionNotifies.add(homePermissionNotify);
                }
            }
        }
        if (!PermissionUtils.isLocationEnabled(getMyActivity())) {
            if(SpUtil.getLocationNotify(getMyActivity())) {
                HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                homePermissionNotify.setIndex(5);
                homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission6));
                homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission6_des));
                homePermissionNotifies.add(homePermissionNotify);
            }
        }
        if (!PermissionUtils.isSensorEnabled(getMyActivity())) {
            if(SpUtil.getStepNotify(getMyActivity())) {
                HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                homePermissionNotify.setIndex(6);
                homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission7));
                homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission7_des));
                homePermissionNotifies.add(homePermissionNotify);
            }
        }

        if (!PermissionUtils.isBatteryEnabled(getMyActivity())) {
            if(SpUtil.getBatteryNotify(getMyActivity())) {
                HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                homePermissionNotify.setIndex(7);
                homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission8));
                homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission8_des));
                homePermissionNotifies.add(homePermissionNotify);
            }
        }

        if (!PermissionUtils.isCamerEnabled(getMyActivity())) {
            if(SpUtil.getCameraNotify(getMyActivity())) {
                HomePermissionNotify homePermissionNotify = new HomePermissionNotify();
                // This card uses index 9, which must match the camera case in onItemDelete.
                homePermissionNotify.setIndex(9);
                homePermissionNotify.setTitle(getMyActivity().getResources().getString(R.string.app_permission10));
                homePermissionNotify.setDes(getMyActivity().getResources().getString(R.string.app_permission10_des));
                homePermissionNotifies.add(homePermissionNotify);
            }
        }

        // Refreshes the notify list after the permission cards are rebuilt.
        queryHomeNotify();

    }
}
