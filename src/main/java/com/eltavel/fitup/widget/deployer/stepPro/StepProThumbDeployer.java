/*
 * Applies a skin color to the thumb of a horizontal progress bar. deploy checks which of the two
 * bar classes the view is. Only when the skin attribute refers to a color resource does it fetch
 * that color from the resource manager and pass it to setThumbColor.
 */
package com.eltavel.fitup.widget.deployer.stepPro;

import android.view.View;

import com.eltavel.fitup.widget.MyHorizontalProgressBar;
import com.eltavel.fitup.widget.MyHorizontalProgressBar3;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class StepProThumbDeployer implements ISkinResDeployer {

    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resourceManager) {
        // A view of any other type, or a null view, fails both checks and the call does nothing.
        if (view instanceof MyHorizontalProgressBar) {
            MyHorizontalProgressBar tView = (MyHorizontalProgressBar) view;
            // 当前资源类型是color
            if ("color".equals(attr.attrValueTypeName)) {
                tView.setThumbColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }else if (view instanceof MyHorizontalProgressBar3) {
            MyHorizontalProgressBar3 tView = (MyHorizontalProgressBar3) view;
            // 当前资源类型是color
            if ("color".equals(attr.attrValueTypeName)) {
                tView.setThumbColor(resourceManager.getColor(attr.attrValueRefId));
            }
        }
    }
}
