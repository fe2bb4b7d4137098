/*
 * Passes a skin color resource to setEcgTextColor on an EcgFullView; no other view type is
 * touched.
 */
package com.eltavel.fitup.widget.deployer.Ecg;

import android.view.View;

import com.eltavel.fitup.widget.EcgFullView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * ECG文字颜色
 */
public class EcgTextDeployer implements ISkinResDeployer {




    @Override
    public void deploy(View view, SkinAttr mAttr, ISkinResourceManager mResourceManger) {
         if (view instanceof EcgFullView){
            EcgFullView preview = (EcgFullView) view;
            // The reference id is resolved only when the attribute's value type is color, so other
            // value types lead to no setter call.
            if("color".equals(mAttr.attrValueTypeName)){
                preview.setEcgTextColor(mResourceManger.getColor(mAttr.attrValueRefId));
            }

        }
    }
}
