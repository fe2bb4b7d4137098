/*
 * Sets the text color of an EcgPreview from a skin color resource.
 */
package com.eltavel.fitup.widget.deployer.Ecg;

import android.view.View;

import com.eltavel.fitup.widget.EcgPreview;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * ECG文字颜色
 */
public class EcgTextColorDeployer implements ISkinResDeployer {




    @Override
    public void deploy(View view, SkinAttr mAttr, ISkinResourceManager mResourceManger) {
        // Only EcgPreview is handled; any other view, or an attribute that is not of color type,
        // passes through without change.
        if (view instanceof EcgPreview){
            EcgPreview preview = (EcgPreview) view;
            if("color".equals(mAttr.attrValueTypeName)){
                preview.setTextColor(mResourceManger.getColor(mAttr.attrValueRefId));
            }

        }
    }
}
