/*
 * Sets the color a chart view uses for its empty state from a skin attribute. deploy runs one long
 * instanceof chain over twenty-one distinct view classes and casts the view to the first class it
 * belongs to. It checks the attribute's value type name against color, and the int resolved from
 * attrValueRefId by the resource manager goes to that view's setEmptyColor. Views outside the
 * chain and non-color attributes are ignored. Many of the same classes take their average or index
 * colors from the sibling deployers in this package through the identical lookup.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.CareAvgHrvMonthView;
import com.eltavel.fitup.widget.CareAvgHrvWeekView;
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
import com.eltavel.fitup.widget.SportRateView3;
import com.eltavel.fitup.widget.TempPreviewView;
import com.eltavel.fitup.widget.TempTouchView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HrvEmptyDeployer implements ISkinResDeployer {

    /**
     * Only the first matching branch runs, so if a view were an instance of more than one listed
     * class, the earlier branch's cast and setEmptyColor would be the ones used.
     */
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mResourceManager) {
        // A matched type with a non-color attribute ends the method; no later branch is tested.
        if (view instanceof HrvView) {
            HrvView mHrvView = ((HrvView) view);
            // Traced: an HrvView given an attribute with type name color gets
            // setEmptyColor(getColor(attrValueRefId)); with a type name such as drawable, or null,
            // it gets no call and nothing on it changes.
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mHrvView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvRtkView) {
            HrvRtkView mHrvRtkView = ((HrvRtkView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mHrvRtkView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvRtkTouchView) {
            HrvRtkTouchView mHrvTouchView = ((HrvRtkTouchView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mHrvTouchView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvRtkTouchView) {
            HrvRtkTouchView mHrvRtkTouchView = ((HrvRtkTouchView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mHrvRtkTouchView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof TempTouchView) {
            TempTouchView mTempTouchView = ((TempTouchView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mTempTouchView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof TempPreviewView) {
            TempPreviewView mTempPreviewView = ((TempPreviewView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mTempPreviewView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mHrvIndexWeekView = ((HrvIndexWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mHrvIndexWeekView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mHrvIndexMonthView = ((HrvIndexWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mHrvIndexMonthView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvWeekView) {
            HrvWeekView mHrvWeekView = ((HrvWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mHrvWeekView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvMonthView) {
            HrvMonthView mHrvMonthView = ((HrvMonthView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mHrvMonthView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof RateWeekView2) {
            RateWeekView2 mRateWeekView2 = ((RateWeekView2) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mRateWeekView2.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof GluWeekView2) {
            GluWeekView2 mGluWeekView2 = ((GluWeekView2) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mGluWeekView2.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2WeekView) {
            Spo2WeekView mSpo2WeekView = ((Spo2WeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mSpo2WeekView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof RateMonthView2) {
            RateMonthView2 mRateMonthView2 = ((RateMonthView2) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mRateMonthView2.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof GluMonthView2) {
            GluMonthView2 mGluMonthView2 = ((GluMonthView2) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mGluMonthView2.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof Spo2MonthView) {
            Spo2MonthView mSpo2MonthView = ((Spo2MonthView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mSpo2MonthView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof CareDayHrvRtkTouchView) {
            CareDayHrvRtkTouchView mCareDayHrvTouchView = ((CareDayHrvRtkTouchView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mCareDayHrvTouchView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof CareDayHrvRtkTouchView) {
            CareDayHrvRtkTouchView mCareDayHrvRtkTouchView = ((CareDayHrvRtkTouchView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mCareDayHrvRtkTouchView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof SportRateView3) {
            SportRateView3 mSportRateView3 = ((SportRateView3) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mSportRateView3.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mCareHrvIndexWeekView = ((HrvIndexWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mCareHrvIndexWeekView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof HrvIndexWeekView) {
            HrvIndexWeekView mCareIndexMonthView = ((HrvIndexWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mCareIndexMonthView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof CareAvgHrvWeekView) {
            CareAvgHrvWeekView mCareAvgHrvWeekView = ((CareAvgHrvWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mCareAvgHrvWeekView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof CareAvgHrvMonthView) {
            CareAvgHrvMonthView mCareAvgHrvMonthView = ((CareAvgHrvMonthView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mCareAvgHrvMonthView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof CareHrvWeekView) {
            CareHrvWeekView mCareHrvWeekView = ((CareHrvWeekView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mCareHrvWeekView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof CareHrvMonthView) {
            CareHrvMonthView mCareHrvMonthView = ((CareHrvMonthView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mCareHrvMonthView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if (view instanceof TempMonthView) {
            TempMonthView mHrvLandView = ((TempMonthView) view);
            if ("color".equals(mSkinAttr.attrValueTypeName)) {
                mHrvLandView.setEmptyColor(mResourceManager.getColor(mSkinAttr.attrValueRefId));
            }
        }

    }
}
