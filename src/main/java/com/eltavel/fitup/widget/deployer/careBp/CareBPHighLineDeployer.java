/*
 * Applies a skinned colour through setHighLineColor to whichever of the three care views is passed
 * in. deploy narrows the view by instanceof, then fetches the colour for attrValueRefId from the
 * resource manager.
 */
package com.eltavel.fitup.widget.deployer.careBp;

import android.view.View;

import com.eltavel.fitup.widget.CareDayBpView;
import com.eltavel.fitup.widget.CareMonthBpView;
import com.eltavel.fitup.widget.CareWeekBpView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class CareBPHighLineDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Checked in the order day, week, month; a view matching none of these returns without
        // change.
        if (view instanceof CareDayBpView){
            CareDayBpView bpView=(CareDayBpView)view;
            if ("color".equals(attr.attrValueTypeName)) {
                bpView.setHighLineColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareWeekBpView){
            CareWeekBpView bpView=(CareWeekBpView)view;
            if ("color".equals(attr.attrValueTypeName)) {
                bpView.setHighLineColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareMonthBpView){
            CareMonthBpView bpView=(CareMonthBpView)view;
            // Month views follow the same colour-only rule, so a value of any other type never
            // reaches the setter.
            if ("color".equals(attr.attrValueTypeName)) {
                bpView.setHighLineColor(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
