/*
 * Hands a skin colour to setValueColor on whichever of a long list of view classes the target view
 * is. deploy walks an if/else-if chain of instanceof tests and acts on the first match. For that
 * match, an attribute whose value type name is "color" has its referenced id resolved through the
 * resource manager, and the resulting colour int is passed on. Other value types and unlisted
 * views cause no change. No state is kept between calls, so the same instance can be reused for
 * every view.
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
import com.eltavel.fitup.widget.HrvRtkView;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.LorenzView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.Spo2WeekView;
import com.eltavel.fitup.widget.TempPreviewView;
import com.eltavel.fitup.widget.TempTouchView;
import com.eltavel.fitup.widget.TempWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Works beside the thumb deployer in this package, and the two test overlapping view classes. A
 * view such as HrvWeekView can therefore take both a thumb colour and a value colour, each from
 * whichever attribute the caller hands to each deployer.
 */
public class HrvValueDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager manager) {
        if (view instanceof HrvView) {
            HrvView hrvView = (HrvView) view;
            // Only "color" is handled; the literal-first equals also turns a null
            // attrValueTypeName into a plain no-op.
            if ("color".equals(attr.attrValueTypeName)) {
                // getColor turns the id in attrValueRefId into a colour int through the skin
                // resource manager. It is reached only after both the type and the value-type
                // checks pass.
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof HrvRtkView) {
            HrvRtkView hrvView = (HrvRtkView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof HrvRtkTouchView) {
            HrvRtkTouchView hrvView = (HrvRtkTouchView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof HrvRtkTouchView) {
            HrvRtkTouchView hrvView = (HrvRtkTouchView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof HrvWeekView) {
            HrvWeekView hrvView = (HrvWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof HrvMonthView) {
            HrvMonthView hrvView = (HrvMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof TempTouchView) {
            TempTouchView hrvView = (TempTouchView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof TempPreviewView) {
            TempPreviewView hrvView = (TempPreviewView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof TempWeekView) {
            TempWeekView hrvView = (TempWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof TempMonthView) {
            TempMonthView hrvView = (TempMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof RateWeekView2) {
            RateWeekView2 hrvView = (RateWeekView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof GluWeekView2) {
            GluWeekView2 hrvView = (GluWeekView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2WeekView) {
            Spo2WeekView hrvView = (Spo2WeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof RateMonthView2) {
            RateMonthView2 hrvView = (RateMonthView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof GluMonthView2) {
            GluMonthView2 hrvView = (GluMonthView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof Spo2MonthView) {
            Spo2MonthView hrvView = (Spo2MonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDayHrvRtkTouchView) {
            CareDayHrvRtkTouchView hrvView = (CareDayHrvRtkTouchView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareDayHrvRtkTouchView) {
            CareDayHrvRtkTouchView hrvView = (CareDayHrvRtkTouchView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareAvgHrvWeekView) {
            CareAvgHrvWeekView hrvView = (CareAvgHrvWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareAvgHrvMonthView) {
            CareAvgHrvMonthView hrvView = (CareAvgHrvMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareHrvWeekView) {
            CareHrvWeekView hrvView = (CareHrvWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof CareHrvMonthView) {
            CareHrvMonthView hrvView = (CareHrvMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof TempMonthView) {
            TempMonthView hrvView = (TempMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof LorenzView) {
            LorenzView hrvView = (LorenzView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                hrvView.setValueColor(manager.getColor(attr.attrValueRefId));
            }
        }
    }
}
