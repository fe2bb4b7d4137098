/*
 * Applies a skin drawable attribute to two view types, fetching it with resource.getDrawable only
 * when the value type name is "drawable"; any other view or value type is ignored.
 */
package com.eltavel.fitup.widget.deployer.bloodSugarTouch;

import android.view.View;

import com.eltavel.fitup.widget.HeartGLuLeftView;
import com.eltavel.fitup.widget.TempLeftView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * 配置资源皮肤属性
 */
public class GLUTouchAvgImg2Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager resource) {

        if (view instanceof HeartGLuLeftView) {
            HeartGLuLeftView targetView = (HeartGLuLeftView) view;
            if ("drawable".equals(attr.attrValueTypeName)) {
                // This view receives the drawable through setAvgBitmap2, not setAvgBitmap as
                // TempLeftView does below.
                targetView.setAvgBitmap2(resource.getDrawable(attr.attrValueRefId));

            }

        } else if (view instanceof TempLeftView) {
            TempLeftView targetView = (TempLeftView) view;
            if ("drawable".equals(attr.attrValueTypeName)) {
                targetView.setAvgBitmap(resource.getDrawable(attr.attrValueRefId));

            }

        }

    }
}
