/*
 * Applies a skin's color to the thumb background of custom chart widgets, using the same dispatch
 * as the text deployer in this package. deploy picks the first listed widget type the view is an
 * instance of. Only for a "color" value does it resolve attrValueRefId through the manager and
 * pass the result to that widget's setThumbBgColor. Views outside the listed types and non-color
 * values leave the view unchanged.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.CareAvgHrvMonthView;
import com.eltavel.fitup.widget.CareAvgHrvWeekView;
import com.eltavel.fitup.widget.CareDayHrvRtkTouchView;
import com.eltavel.fitup.widget.CareHrvMonthView;
import com.eltavel.fitup.widget.CareHrvWeekView;
import com.eltavel.fitup.widget.GluMonthView2;
import com.eltavel.fitup.widget.GluWeekView2;
import com.eltavel.fitup.widget.TempMonthView;
import com.eltavel.fitup.widget.HrvMonthView;
import com.eltavel.fitup.widget.HrvRtkTouchView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.Spo2WeekView;
import com.eltavel.fitup.widget.TempTouchView;
import com.eltavel.fitup.widget.TempWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Stateless like HrvTextDeployer: one instance can serve every view, and each call depends only on
 * its arguments.
 */
public class HrvThumbBgDeployer implements ISkinResDeployer {

    /**
     * The chain covers fewer types than the text deployer. It has no HrvView, HrvRtkView,
     * HrvLeftView, TempLeftView, TempPreviewView or HrvIndexWeekView branch, so a view that is an
     * instance of only those types gets no thumb color here. A null view matches nothing and the
     * method returns.
     */
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager manager) {
        // The first passing instanceof wins. A view that is an instance of several listed types,
        // through subclassing, is handled by the earliest branch only, so order decides which
        // setter runs.
        if (view instanceof HrvRtkTouchView) {
            HrvRtkTouchView hrvTouchView = (HrvRtkTouchView) view;
            // Writing the literal first makes a null attrValueTypeName compare false instead of
            // throwing. Any other type name, such as "drawable", leaves the thumb color as it was.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                // The resolved color is passed straight to the widget; the manager is touched only
                // after the type check passes.
                hrvTouchView.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof HrvRtkTouchView) {
            HrvRtkTouchView hrvRtkTouchView = (HrvRtkTouchView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                hrvRtkTouchView.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof HrvWeekView) {
            HrvWeekView hrvWeekView = (HrvWeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                hrvWeekView.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof HrvMonthView) {
            HrvMonthView hrvMonthView = (HrvMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                hrvMonthView.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof TempTouchView) {
            TempTouchView tempTouchView = (TempTouchView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                tempTouchView.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof TempWeekView) {
            TempWeekView tempWeekView = (TempWeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                tempWeekView.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof TempMonthView) {
            TempMonthView tempMonthView = (TempMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                tempMonthView.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof RateWeekView2) {
            RateWeekView2 rateWeekView2 = (RateWeekView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                rateWeekView2.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof GluWeekView2) {
            GluWeekView2 gluWeekView2 = (GluWeekView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                gluWeekView2.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2WeekView) {
            Spo2WeekView spo2WeekView2 = (Spo2WeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                spo2WeekView2.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof RateMonthView2) {
            RateMonthView2 rateMonthView2 = (RateMonthView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                rateMonthView2.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof GluMonthView2) {
            GluMonthView2 gluMonthView2 = (GluMonthView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                gluMonthView2.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2MonthView) {
            Spo2MonthView spo2MonthView = (Spo2MonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                spo2MonthView.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof CareDayHrvRtkTouchView) {
            CareDayHrvRtkTouchView careDayHrvTouchView = (CareDayHrvRtkTouchView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careDayHrvTouchView.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof CareDayHrvRtkTouchView) {
            CareDayHrvRtkTouchView careDayHrvRtkTouchView = (CareDayHrvRtkTouchView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careDayHrvRtkTouchView.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof CareAvgHrvWeekView){
            CareAvgHrvWeekView careAvgHrvWeekView = (CareAvgHrvWeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careAvgHrvWeekView.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof CareAvgHrvMonthView){
            CareAvgHrvMonthView careAvgHrvMonthView = (CareAvgHrvMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careAvgHrvMonthView.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof CareHrvMonthView) {
            CareHrvMonthView careHrvMonthView = (CareHrvMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careHrvMonthView.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }

        } else if (view instanceof CareHrvWeekView) {
            CareHrvWeekView careHrvWeekView = (CareHrvWeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careHrvWeekView.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof TempMonthView) {
            TempMonthView hrvLandView = (TempMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                hrvLandView.setThumbBgColor(manager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
