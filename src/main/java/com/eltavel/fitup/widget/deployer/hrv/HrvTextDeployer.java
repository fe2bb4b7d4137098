/*
 * Applies a skin's color to the text of a set of custom chart widgets. The skin loader hands
 * deploy a view, the attribute being applied and a resource manager. deploy finds the first listed
 * widget type the view is an instance of. When the attribute's value is of type "color", it
 * resolves attrValueRefId through the manager and passes the result to that widget's setTextColor.
 * No state is kept between calls, and nothing is done for other value types or for a view outside
 * the tested types.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.CareAvgHrvMonthView;
import com.eltavel.fitup.widget.CareAvgHrvWeekView;
import com.eltavel.fitup.widget.HrvLeftView;
import com.eltavel.fitup.widget.CareDayHrvRtkTouchView;
import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.eltavel.fitup.widget.CareHrvMonthView;
import com.eltavel.fitup.widget.CareHrvWeekView;
import com.eltavel.fitup.widget.GluMonthView2;
import com.eltavel.fitup.widget.GluWeekView2;
import com.eltavel.fitup.widget.TempMonthView;
import com.eltavel.fitup.widget.HrvMonthView;
import com.eltavel.fitup.widget.HrvRtkTouchView;
import com.eltavel.fitup.widget.HrvRtkView;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.Spo2WeekView;
import com.eltavel.fitup.widget.TempLeftView;
import com.eltavel.fitup.widget.TempPreviewView;
import com.eltavel.fitup.widget.TempTouchView;
import com.eltavel.fitup.widget.TempWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Holds no fields, so one instance can be shared across views and skin changes; each call depends
 * only on its three arguments.
 */
public class HrvTextDeployer implements ISkinResDeployer {
    /**
     * Dispatches on the runtime type of view through one if/else-if chain. Every branch has the
     * same shape: cast, check the value type, then set the text color, so the widget type decides
     * only which setTextColor is called. skinAttr is read only inside a matching branch, and
     * manager only after the color check, so a null for either fails only once a branch matches; a
     * null view passes no instanceof test and the method simply returns.
     */
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager manager) {
        // Tests run top to bottom and the first one that passes wins. A view that is an instance
        // of several listed types, for example through a subclass, is handled only by the earliest
        // matching branch, so moving a branch can change which setter runs.
        if (view instanceof HrvView) {
            HrvView hrvView = (HrvView) view;
            // Putting the literal first keeps a null attrValueTypeName from throwing, because it
            // just compares false. For example, an HrvView receiving an attribute typed "drawable"
            // matches this branch but fails the check, so it keeps its old text color and no later
            // branch is tried.
            if ("color".equals(skinAttr.attrValueTypeName)) {
                // The manager turns the resource id into a color value, which is handed to the
                // widget unchanged; how the widget repaints is left to its own setter.
                hrvView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof HrvRtkView) {
            HrvRtkView hrvRtkView = (HrvRtkView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                hrvRtkView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof HrvLeftView) {
            HrvLeftView hrvLeftView = (HrvLeftView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                hrvLeftView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof TempLeftView) {
            TempLeftView tempLeftView = (TempLeftView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                tempLeftView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof HrvRtkTouchView) {
            HrvRtkTouchView hrvTouchView = (HrvRtkTouchView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                hrvTouchView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof HrvRtkTouchView) {
            HrvRtkTouchView hrvRtkTouchView = (HrvRtkTouchView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                hrvRtkTouchView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof TempTouchView) {
            TempTouchView tempTouchView = (TempTouchView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                tempTouchView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof TempPreviewView) {
            TempPreviewView tempPreviewView = (TempPreviewView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                tempPreviewView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof TempWeekView) {
            TempWeekView tempWeekView = (TempWeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                tempWeekView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof TempMonthView) {
            TempMonthView tempMonthView = (TempMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                tempMonthView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView hrvIndexWeekView = (HrvIndexWeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                hrvIndexWeekView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView hrvIndexMonthView = (HrvIndexWeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                hrvIndexMonthView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof HrvWeekView) {
            HrvWeekView hrvWeekView = (HrvWeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                hrvWeekView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof HrvMonthView) {
            HrvMonthView hrvMonthView = (HrvMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                hrvMonthView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof RateWeekView2) {
            RateWeekView2 rateWeekView2 = (RateWeekView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                rateWeekView2.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof GluWeekView2) {
            GluWeekView2 gluWeekView2 = (GluWeekView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                gluWeekView2.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2WeekView) {
            Spo2WeekView spo2WeekView2 = (Spo2WeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                spo2WeekView2.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2WeekView) {
            Spo2WeekView spo2WeekView2 = (Spo2WeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                spo2WeekView2.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof RateMonthView2) {
            RateMonthView2 rateMonthView2 = (RateMonthView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                rateMonthView2.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof GluMonthView2) {
            GluMonthView2 gluMonthView2 = (GluMonthView2) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                gluMonthView2.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof Spo2MonthView) {
            Spo2MonthView spo2MonthView = (Spo2MonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                spo2MonthView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof HrvLeftView) {
            HrvLeftView careDayHrvLeftView = (HrvLeftView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careDayHrvLeftView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof CareDayHrvRtkTouchView) {
            CareDayHrvRtkTouchView careDayHrvTouchView = (CareDayHrvRtkTouchView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careDayHrvTouchView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof CareDayHrvRtkTouchView) {
            CareDayHrvRtkTouchView careDayHrvRtkTouchView = (CareDayHrvRtkTouchView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careDayHrvRtkTouchView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView careHrvIndexWeekView = (HrvIndexWeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careHrvIndexWeekView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView careIndexMonthView = (HrvIndexWeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careIndexMonthView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof CareAvgHrvWeekView) {
            CareAvgHrvWeekView careAvgHrvWeekView = (CareAvgHrvWeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careAvgHrvWeekView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof CareAvgHrvMonthView) {
            CareAvgHrvMonthView careAvgHrvMonthView = (CareAvgHrvMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careAvgHrvMonthView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof CareHrvWeekView) {
            CareHrvWeekView careHrvWeekView = (CareHrvWeekView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careHrvWeekView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof CareHrvMonthView) {
            CareHrvMonthView careHrvMonthView = (CareHrvMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                careHrvMonthView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        } else if (view instanceof TempMonthView) {
            TempMonthView hrvLandView = (TempMonthView) view;
            if ("color".equals(skinAttr.attrValueTypeName)) {
                hrvLandView.setTextColor(manager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
