/*
 * Applies a skin's colour to the thumb of a set of chart views. deploy tests the view's runtime
 * type down an if/else-if chain. For the first type that matches, it resolves the attribute's
 * referenced id through the resource manager and passes the colour to that view's setThumbColor.
 * Only attributes whose value type name is "color" have an effect; other value types, and views of
 * unlisted classes, are left unchanged. The class keeps no state, so one instance can serve any
 * number of views.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.CareAvgHrvMonthView;
import com.eltavel.fitup.widget.CareAvgHrvWeekView;
import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.eltavel.fitup.widget.CareHrvMonthView;
import com.eltavel.fitup.widget.CareHrvWeekView;
import com.eltavel.fitup.widget.GluMonthView2;
import com.eltavel.fitup.widget.GluWeekView2;
import com.eltavel.fitup.widget.TempMonthView;
import com.eltavel.fitup.widget.HrvMonthView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.LorenzView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.Spo2WeekView;
import com.eltavel.fitup.widget.TempWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Implements the skin library's ISkinResDeployer callback. Of attr it reads only attrValueTypeName
 * and attrValueRefId, never the attribute's name, so the caller decides which attribute reaches
 * this deployer.
 */
public class HrvThumbDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView hrvIndexWeekView = (HrvIndexWeekView) view;
            // Comparing with the literal first makes a null attrValueTypeName give false instead
            // of throwing, so such an attribute is simply ignored.
            if ("color".equals(attr.attrValueTypeName)) {
                // getColor resolves attrValueRefId into a colour int through the skin resource
                // manager. It runs only after both checks pass, so nothing is looked up for
                // ignored attributes.
                hrvIndexWeekView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView hrvIndexMonthView = (HrvIndexWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvIndexMonthView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof HrvWeekView) {
            HrvWeekView hrvWeekView = (HrvWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvWeekView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof HrvMonthView) {
            HrvMonthView hrvMonthView = (HrvMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvMonthView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof TempWeekView) {
            TempWeekView tempWeekView = (TempWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tempWeekView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof TempMonthView) {
            TempMonthView tempMonthView = (TempMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tempMonthView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView hrvIndexWeekView = (HrvIndexWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvIndexWeekView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView hrvIndexMonthView = (HrvIndexWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvIndexMonthView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareAvgHrvWeekView) {
            CareAvgHrvWeekView hrvIndexWeekView = (CareAvgHrvWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvIndexWeekView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareAvgHrvMonthView) {
            CareAvgHrvMonthView hrvIndexMonthView = (CareAvgHrvMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvIndexMonthView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareHrvWeekView) {
            CareHrvWeekView hrvWeekView = (CareHrvWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvWeekView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareHrvMonthView) {
            CareHrvMonthView hrvMonthView = (CareHrvMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvMonthView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof RateWeekView2) {
            RateWeekView2 tempWeekView = (RateWeekView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tempWeekView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof GluWeekView2) {
            GluWeekView2 tempWeekView = (GluWeekView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tempWeekView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2WeekView) {
            Spo2WeekView tempWeekView = (Spo2WeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tempWeekView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof RateMonthView2) {
            RateMonthView2 tempMonthView = (RateMonthView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tempMonthView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof GluMonthView2) {
            GluMonthView2 tempMonthView = (GluMonthView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tempMonthView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2MonthView) {
            Spo2MonthView tempMonthView = (Spo2MonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                tempMonthView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof TempMonthView) {
            TempMonthView hrvView = (TempMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof LorenzView) {
            LorenzView hrvView = (LorenzView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setThumbColor(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
