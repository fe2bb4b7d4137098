/*
 * Applies a skin's point color to week and month chart views. deploy walks an instanceof chain and
 * stops at the first class the view belongs to. Inside that branch, a "color" attribute is
 * resolved through the resource manager and passed to the view's setPointColor. Other view types,
 * including the touch and preview views that HrvLineDeployer handles, get no point color here. The
 * class keeps no state between calls.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.CareAvgHrvMonthView;
import com.eltavel.fitup.widget.CareAvgHrvWeekView;
import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.eltavel.fitup.widget.GluMonthView2;
import com.eltavel.fitup.widget.GluWeekView2;
import com.eltavel.fitup.widget.HrvMonthView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.Spo2WeekView;
import com.eltavel.fitup.widget.TempMonthView;
import com.eltavel.fitup.widget.TempWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

// 为各类周/月图表View加载点颜色(setPointColor)皮肤的部分
public class HrvPointDeployer implements ISkinResDeployer {
    /**
     * Each call handles one view-attribute pair. For one view, the skin loader can use this
     * deployer alongside HrvLineDeployer, so the line and point colors of a chart come from
     * separate attributes.
     */
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        // Tests run top to bottom and only the first match executes. Because instanceof accepts
        // subclasses, a subclass of a class listed here is handled by the earliest branch for its
        // superclass.
        if(view instanceof HrvIndexWeekView) {
            HrvIndexWeekView contentView = (HrvIndexWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                // The color is looked up only once the value type is known to be "color", so
                // references of other kinds never reach getColor. The returned value is passed on
                // unchanged.
                contentView.setPointColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof HrvIndexWeekView) {
            HrvIndexWeekView contentView = (HrvIndexWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setPointColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof HrvWeekView) {
            // The same view classes appear in HrvLineDeployer, but each setter is separate.
            // Leaving a class out of this chain means its points keep their current color while
            // its line is still reskinned.
            HrvWeekView contentView = (HrvWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setPointColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof HrvMonthView) {
            HrvMonthView contentView = (HrvMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setPointColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof TempWeekView) {
            TempWeekView contentView = (TempWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setPointColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof TempMonthView) {
            TempMonthView contentView = (TempMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setPointColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof RateWeekView2) {
            // setPointColor is invoked on each concrete class after its cast, so a class lacking
            // that method could not be listed without a compile error.
            RateWeekView2 contentView = (RateWeekView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setPointColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof GluWeekView2) {
            GluWeekView2 contentView = (GluWeekView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setPointColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof Spo2WeekView) {
            Spo2WeekView contentView = (Spo2WeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setPointColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof RateMonthView2) {
            RateMonthView2 contentView = (RateMonthView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setPointColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof GluMonthView2) {
            GluMonthView2 contentView = (GluMonthView2) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setPointColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof Spo2MonthView) {
            Spo2MonthView contentView = (Spo2MonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setPointColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof HrvIndexWeekView) {
            HrvIndexWeekView contentView = (HrvIndexWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setPointColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof HrvIndexWeekView) {
            HrvIndexWeekView contentView = (HrvIndexWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setPointColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof CareAvgHrvWeekView) {
            // These two views follow the same guard-then-resolve pattern; they are reached only
            // when none of the earlier classes matched.
            CareAvgHrvWeekView contentView = (CareAvgHrvWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setPointColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof CareAvgHrvMonthView) {
            CareAvgHrvMonthView contentView = (CareAvgHrvMonthView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                // This is the final branch; a view that matches nothing here is returned from
                // unchanged, and attr is never inspected.
                contentView.setPointColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
