/*
 * Base fragment that asks for Bluetooth scan, connect and advertise permission through a confirm
 * dialog and reports the answer to hooks that subclasses override. A prompt opened with a request
 * code returns it through onBlePermissionGranted(int), and a prompt without one calls the
 * no-argument hook. Failure messages go to the hosting MainActivityNew's toast.
 */
package com.eltavel.fitup.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.widget.ConfirmDialog2;

public class BaseFragment extends Fragment {
    public static final int REQUEST_CODE_REQ_BLE_PERMISSION = 0x33;
    public static final int REQUEST_CODE_REQ_BLE_PERMISSION_2 = 0x34;

    private ConfirmDialog2 mRequestBlePermissionDialog;

    /**
     * Request code of the pending prompt; 0 means no code was given. It is reset on every prompt
     * and set again by the int overload afterwards.
     */
    private int reqBlePermissionReqCode = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Fragment.requestPermissions sends the answer here rather than to the activity. Only the
        // first grant result is checked, and an empty array is reported as a failure.
        if(requestCode == REQUEST_CODE_REQ_BLE_PERMISSION){
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (reqBlePermissionReqCode != 0){
                        onBlePermissionGranted(reqBlePermissionReqCode);
                    }else {
                        onBlePermissionGranted();
                    }
                } else {
                    showInfoToast(getResources().getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getResources().getString(R.string.app_get_permission_fail));
            }
        }
    }

    public void onBlePermissionGranted(){

    }

    public void onBlePermissionGranted(int requestCode){

    }

    /**
     * Shows nothing when the host is any activity other than MainActivityNew, or when the fragment
     * is detached and getActivity returns null.
     */
    public void showInfoToast(String text){
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivityNew){
            MainActivityNew mainActivityNew = (MainActivityNew) activity;
            mainActivityNew.showInfoToast(text);
        }

    }

    /**
     * Returns early when the fragment is not attached. The dialog is built once with the host
     * activity as context and is shown only while the host is not finishing.
     */
    public void showReqBlePermissionDialog() {
        reqBlePermissionReqCode = 0;
        if (getActivity() == null){
            return;
        }
        if (mRequestBlePermissionDialog == null) {
            mRequestBlePermissionDialog = new ConfirmDialog2(getActivity());
            mRequestBlePermissionDialog.setContent(getResources().getString(R.string.app_blue_permission));
            mRequestBlePermissionDialog.setActiveOpt(getString(R.string.app_argee), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissBlueToothDialog();
                    requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_ADVERTISE}, REQUEST_CODE_REQ_BLE_PERMISSION);
                }
            });
            mRequestBlePermissionDialog.setNegativeOpt(getString(R.string.app_rank_disagree), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissBlueToothDialog();
                }
            });
        }
        if (!getActivity().isFinishing()){
            if (!mRequestBlePermissionDialog.isShowing()) {
                mRequestBlePermissionDialog.show();
            }
        }

    }

    /**
     * The code must be stored after the call, because showReqBlePermissionDialog resets it to 0.
     * For example, with 5, the field goes from 0 to 5, and a later grant calls
     * onBlePermissionGranted(5).
     */
    public void showReqBlePermissionDialog(int requestCode){
        showReqBlePermissionDialog();
        reqBlePermissionReqCode = requestCode;
    }

    private void dismissBlueToothDialog() {
        if (mRequestBlePermissionDialog != null && mRequestBlePermissionDialog.isShowing()) {
            mRequestBlePermissionDialog.dismiss();
        }
    }
}
