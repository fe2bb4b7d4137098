/*
 * Pushes a skinned second low colour into any of four blood-pressure chart views. Each branch
 * tests one view class and casts to it. When the attribute holds a colour reference, the branch
 * resolves it through the resource manager and passes it to that class's setLowColor2.
 */
package com.eltavel.fitup.widget.deployer.bloodPressure;

import android.view.View;

import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.BpMonthView;
import com.eltavel.fitup.widget.BpTouchView2;
import com.eltavel.fitup.widget.BpWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BPViewLow2Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        // Branches are tried in order and only the first matching class is styled. A view of none
        // of these types is left unchanged.
        if (view instanceof BloodPressureView){
            BloodPressureView v = (BloodPressureView) view;
            // Attributes whose value type is not "color" are ignored in every branch.
            if ("color".equals(attr.attrValueTypeName)) {
                v.setLowColor2(manager.getColor(attr.attrValueRefId));
            }
        }else  if (view instanceof BpTouchView2){
            BpTouchView2 v = (BpTouchView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                v.setLowColor2(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof BpWeekView){
            BpWeekView v = (BpWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                v.setLowColor2(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof BpMonthView){
            BpMonthView v = (BpMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                v.setLowColor2(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
