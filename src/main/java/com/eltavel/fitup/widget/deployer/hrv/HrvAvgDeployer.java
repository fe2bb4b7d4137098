/*
 * Pushes a skinned average color into chart views. deploy walks an instanceof chain over thirteen
 * view classes and acts on the first class the view belongs to. It checks that the attribute's
 * value type name is color, resolves attrValueRefId through the resource manager and passes the
 * int to that view's average setter. Views outside the chain and attributes of any other value
 * type are ignored without error. Several of these classes also appear in HrvEmptyDeployer, which
 * sets their empty color through the same pattern.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.CareAvgHrvMonthView;
import com.eltavel.fitup.widget.CareAvgHrvWeekView;
import com.eltavel.fitup.widget.GluMonthView2;
import com.eltavel.fitup.widget.GluWeekView2;
import com.eltavel.fitup.widget.HrvMonthView;
import com.eltavel.fitup.widget.HrvWeekView;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.TempLeftView;
import com.eltavel.fitup.widget.TempMonthView;
import com.eltavel.fitup.widget.TempTouchView;
import com.eltavel.fitup.widget.TempWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvAvgDeployer implements ISkinResDeployer {

    /**
     * Branches are tested top to bottom and only the first match runs, so a view that is an
     * instance of two listed classes would get only the earlier class's setter.
     */
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mResourceManager) {
        // Once a type matches, a non-color attribute ends the call; later branches are not tried,
        // even if the view also matched one of them.
        if (view instanceof HrvWeekView) {
            HrvWeekView mHrvWeekView = ((HrvWeekView) view);
            // Traced: a HrvWeekView with attrValueTypeName "color" gets
            // setAvgColor(getColor(attrValueRefId)); the same view with any other type name, or a
            // null one, receives no call.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mHrvWeekView.setAvgColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvMonthView) {
            HrvMonthView mHrvMonthView = ((HrvMonthView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mHrvMonthView.setAvgColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof TempWeekView) {
            TempWeekView mTempWeekView = ((TempWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mTempWeekView.setAvgColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof TempMonthView) {
            TempMonthView mTempMonthView = ((TempMonthView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mTempMonthView.setAvgColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof RateWeekView2) {
            RateWeekView2 mRateWeekView2 = ((RateWeekView2) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mRateWeekView2.setAvgColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof GluWeekView2) {
            GluWeekView2 mGluWeekView2 = ((GluWeekView2) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mGluWeekView2.setAvgColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof RateMonthView2) {
            RateMonthView2 mRateMonthView2 = ((RateMonthView2) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mRateMonthView2.setAvgColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof GluMonthView2) {
            GluMonthView2 mGluMonthView2 = ((GluMonthView2) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mGluMonthView2.setAvgColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2MonthView) {
            Spo2MonthView mSpo2MonthView = ((Spo2MonthView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mSpo2MonthView.setAvgColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof CareAvgHrvWeekView) {
            CareAvgHrvWeekView mCareAvgHrvWeekView = ((CareAvgHrvWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mCareAvgHrvWeekView.setAvgColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof CareAvgHrvMonthView) {
            CareAvgHrvMonthView mCareAvgHrvMonthView = ((CareAvgHrvMonthView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mCareAvgHrvMonthView.setAvgColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof TempLeftView) {
            TempLeftView mTempLeftView = ((TempLeftView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mTempLeftView.setAvgColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof TempTouchView) {
            TempTouchView mTempTouchView = ((TempTouchView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mTempTouchView.setAvgBgColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }

    }
}
