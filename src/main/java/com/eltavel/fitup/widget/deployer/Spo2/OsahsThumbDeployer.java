/*
 * Applies a skin colour to the thumb of the OSAHS week or month view. It runs once per skin
 * attribute, and a view of any other type is left unchanged.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.CareOSAHSMonthView;
import com.eltavel.fitup.widget.CareOSAHSWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class OsahsThumbDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager manager) {
        if(view instanceof CareOSAHSWeekView){
            CareOSAHSWeekView oSAHSWeekView = (CareOSAHSWeekView) view;
            // Only a "color" value type is resolved, through the manager, from the attribute's
            // resource id. Any other value type is ignored, and the month branch below follows the
            // same rule.
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                oSAHSWeekView.setThumbColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof CareOSAHSMonthView){
            CareOSAHSMonthView oSAHSMonthView = (CareOSAHSMonthView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                oSAHSMonthView.setThumbColor(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
