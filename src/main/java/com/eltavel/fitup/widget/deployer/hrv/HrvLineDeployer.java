/*
 * Applies a skin's line color to chart views. deploy tests the view against the listed chart
 * classes from top to bottom, and the chain stops at the first instanceof that matches, so at most
 * one setter call happens per deploy. In the matching branch, the color is applied only when the
 * attribute's value type is "color": the referenced resource is resolved through the resource
 * manager and passed to that view's setLineColor. A view matching none of the classes, or an
 * attribute of any other value type, leaves the view untouched. No fields are kept, so one
 * instance can serve any number of views and calls in any order.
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
import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.eltavel.fitup.widget.TempMonthView;
import com.eltavel.fitup.widget.HrvMonthView;
import com.eltavel.fitup.widget.HrvRtkTouchView;
import com.eltavel.fitup.widget.HrvWeekView;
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

// 为各类图表View加载线条颜色(setLineColor)皮肤的部分
public class HrvLineDeployer implements ISkinResDeployer {
    /**
     * The skin loader supplies three inputs: the view being skinned, the attribute naming the
     * resource, and the manager that resolves it. The only effect is a setter call on the view;
     * nothing is returned.
     */
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        // instanceof also matches subclasses, so if one listed class extends another, whichever is
        // tested first handles it. A new view type must therefore be placed above any of its
        // supertypes in this chain.
        if (view instanceof HrvRtkTouchView) {
            // The cast cannot fail, because the instanceof test on the same view object has just
            // passed.
            HrvRtkTouchView contentView = (HrvRtkTouchView) view;
            // With the literal on the left, a null attrValueTypeName gives false instead of a
            // NullPointerException. Any value type other than "color" skips the setter silently.
            if ("color".equals(attr.attrValueTypeName)) {
                // The resource id is looked up only after the type check, so a non-color reference
                // never reaches getColor. The value it returns goes to the view with no check or
                // fallback here.
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof HrvRtkTouchView) {
            HrvRtkTouchView contentView = (HrvRtkTouchView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof HrvIndexWeekView) {
            HrvIndexWeekView contentView = (HrvIndexWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof HrvIndexWeekView) {
            HrvIndexWeekView contentView = (HrvIndexWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof HrvWeekView) {
            // setLineColor is called on the concrete class, not through a shared type. So every
            // chart class needs its own branch and cast, even when its body matches the one above
            // it.
            HrvWeekView contentView = (HrvWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof HrvMonthView) {
            HrvMonthView contentView = (HrvMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof TempTouchView) {
            // The same guard-then-resolve pattern carries on past the first group of chart views;
            // only the class tested and cast changes from branch to branch.
            TempTouchView contentView = (TempTouchView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof TempPreviewView) {
            TempPreviewView contentView = (TempPreviewView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof TempWeekView) {
            TempWeekView contentView = (TempWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof TempMonthView) {
            TempMonthView contentView = (TempMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof RateWeekView2) {
            // Week and month variants of a chart are separate classes, so each has its own branch;
            // skinning one never changes the other.
            RateWeekView2 contentView = (RateWeekView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof GluWeekView2) {
            GluWeekView2 contentView = (GluWeekView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof Spo2WeekView) {
            Spo2WeekView contentView = (Spo2WeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof RateMonthView2) {
            RateMonthView2 contentView = (RateMonthView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof GluMonthView2) {
            GluMonthView2 contentView = (GluMonthView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof Spo2MonthView) {
            Spo2MonthView contentView = (Spo2MonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof CareDayHrvRtkTouchView) {
            // The views below are tested only after every class above has failed to match, so
            // their position in the chain matters if their class hierarchy overlaps with an
            // earlier entry.
            CareDayHrvRtkTouchView contentView = (CareDayHrvRtkTouchView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof CareDayHrvRtkTouchView) {
            CareDayHrvRtkTouchView contentView = (CareDayHrvRtkTouchView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof CareAvgHrvWeekView) {
            // These views take the same setLineColor call with a resolved color, so one skin
            // attribute entry can restyle any of them.
            CareAvgHrvWeekView contentView = (CareAvgHrvWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof CareAvgHrvMonthView) {
            CareAvgHrvMonthView contentView = (CareAvgHrvMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof CareHrvWeekView) {
            CareHrvWeekView contentView = (CareHrvWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof CareHrvMonthView) {
            CareHrvMonthView contentView = (CareHrvMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                // This is the last setter in the chain. A view that reaches the end without a
                // match is returned from unchanged, and the attribute is never read.
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof TempMonthView) {
            TempMonthView contentView = (TempMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setLineColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
