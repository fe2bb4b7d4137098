/*
 * Lets the parent set up the transfer in super.onCreate, then writes the custom layout from the
 * "defUI" extra into SpUtil under the connected watch's MAC. If the extra, the watch or its MAC is
 * missing, nothing is stored and the transfer goes on like a plain one.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.StyleUICustomItems;
import com.eltavel.fitup.utils.SpUtil;

/**
 * Transfers a custom face (style type 2) to the watch. The file goes over exactly as in
 * StyleUpgradeToAllActivity, which it extends; what a custom face adds is its layout, passed as
 * "defUI": where the watch draws the time and date, their colour and the user's picture. They are
 * kept for the connected watch as its last face settings (display type 2), which the upgrade
 * preview and the face screens read back.
 */
public class StyleUpgradeToCustomActivity extends StyleUpgradeToAllActivity {

    /** Display type of a custom face in the stored face settings. */
    private static final int CUSTOM_DISPLAY_TYPE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first, so the parent's transfer setup happens even when the checks below return
        // early.
        super.onCreate(savedInstanceState);
        StyleUICustomItems defUI = (StyleUICustomItems) getIntent().getSerializableExtra("defUI");
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (defUI == null || devices == null || TextUtils.isEmpty(devices.getMac())) {
            return;
        }
        String mac = devices.getMac();
        // Type 2 is stored whenever the layout and the MAC exist, even if the position and colour
        // branches below store nothing.
        SpUtil.setLastStyleType(this, mac, CUSTOM_DISPLAY_TYPE);
        // An empty layout (position 0) keeps the watch's previous time position and colour.
        if (defUI.getTimePosition() > 0) {
            SpUtil.setLastStylePosition(this, mac, defUI.getTimePosition());
            SpUtil.setLastStyleColor(this, mac, defUI.getColor());
        } else if (SpUtil.getLastStyleColor(this, mac) == -1) {
            SpUtil.setLastStyleColor(this, mac, defUI.getColor());
        }
        // An empty path keeps whatever picture was stored for this watch before.
        if (!TextUtils.isEmpty(defUI.getImgPath())) {
            SpUtil.setLastStyleCustomImg(this, mac, defUI.getImgPath());
        }
    }
}
