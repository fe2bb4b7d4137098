/*
 * Applies a skin's normal color to HrvIndexWeekView charts. When the view is that class and the
 * attribute's value type is "color", deploy resolves the referenced color through the resource
 * manager and passes it to setNormalColor. The first matching test ends the chain, so the setter
 * runs at most once per call. Other views and other value types are left unchanged.
 */
package com.eltavel.fitup.widget.deployer.hrv;

import android.view.View;

import com.eltavel.fitup.widget.HrvIndexWeekView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

// 为HRV指数图表View加载normal颜色(setNormalColor)皮肤的部分
public class HrvNormalDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        if(view instanceof HrvIndexWeekView) {
            HrvIndexWeekView contentView = (HrvIndexWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                // Only setNormalColor is called here; the same view's line and point colors come
                // from HrvLineDeployer and HrvPointDeployer.
                contentView.setNormalColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof HrvIndexWeekView) {
            HrvIndexWeekView contentView = (HrvIndexWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setNormalColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof HrvIndexWeekView) {
            HrvIndexWeekView contentView = (HrvIndexWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setNormalColor(resourceManager.getColor(attr.attrValueRefId));
            }
        } else if(view instanceof HrvIndexWeekView) {
            HrvIndexWeekView contentView = (HrvIndexWeekView) view;
            if ("color".equals(attr.attrValueTypeName)) {
                contentView.setNormalColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
