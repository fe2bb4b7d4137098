/*
 * Applies a skin color resource to the thumb color of a BpWeekView, leaving any other view or
 * attribute type unchanged.
 */
package com.eltavel.fitup.widget.deployer.BpWeek;

import android.view.View;

import com.eltavel.fitup.widget.BpWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class BPWeekThumbDeployer implements ISkinResDeployer {


    @Override
    public void deploy(View view, SkinAttr mAttr, ISkinResourceManager mResourceManger) {

        // The early return keeps the cast below from throwing for views that are not BpWeekView.
        if (!(view instanceof BpWeekView)){
            return;
        }
        BpWeekView bpWeekView = (BpWeekView) view;
        if("color".equals(mAttr.attrValueTypeName)){
            bpWeekView.setThumbColor(mResourceManger.getColor(mAttr.attrValueRefId));
        }
    }
}
