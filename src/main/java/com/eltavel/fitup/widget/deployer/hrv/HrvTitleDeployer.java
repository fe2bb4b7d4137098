/*
 * Sets the title colour of an HrvIndexWeekView from a skin attribute whose value type name is
 * "color", resolving attrValueRefId through the resource manager; any other view or value type is
 * left unchanged.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvTitleDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView hrvIndexWeekView = (HrvIndexWeekView) view;
            // The literal-first equals keeps a null type name from throwing.
            if ("color".equals(attr.attrValueTypeName)) {
                hrvIndexWeekView.setTitleColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView hrvIndexMonthView = (HrvIndexWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvIndexMonthView.setTitleColor(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
