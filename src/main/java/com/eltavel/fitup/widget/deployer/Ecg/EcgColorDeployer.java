/*
 * Resolves a skin color resource and hands it to setEcgColor on whichever of four ECG view types
 * the target is. The view is cast to its concrete type in each branch before the setter is called.
 */
package com.eltavel.fitup.widget.deployer.Ecg;

import android.view.View;

import com.eltavel.fitup.widget.EcgFullView;
import com.eltavel.fitup.widget.EcgPreview;
import com.eltavel.fitup.widget.EcgScrollView;
import com.eltavel.fitup.widget.EcgView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * ECG线条颜色
 */
public class EcgColorDeployer implements ISkinResDeployer {


    @Override
    public void deploy(View view, SkinAttr mAttr, ISkinResourceManager mResourceManger) {
        // Branches are tried in order and only the first matching type is updated. A view of none
        // of the four types, or an attribute whose value type is not color, is left unchanged, and
        // a null type name is safe because equals is called on the literal.
        if (view instanceof EcgPreview){
            EcgPreview preview = (EcgPreview) view;
            if("color".equals(mAttr.attrValueTypeName)){
                preview.setEcgColor(mResourceManger.getColor(mAttr.attrValueRefId));
            }

        }else if (view instanceof EcgView){
            EcgView ecgView = (EcgView) view;
            if("color".equals(mAttr.attrValueTypeName)){
                ecgView.setEcgColor(mResourceManger.getColor(mAttr.attrValueRefId));
            }
        }else if (view instanceof EcgScrollView){
            EcgScrollView ecgView = (EcgScrollView) view;
            if("color".equals(mAttr.attrValueTypeName)){
                ecgView.setEcgColor(mResourceManger.getColor(mAttr.attrValueRefId));
            }
        }else if (view instanceof EcgFullView){
            EcgFullView ecgView = (EcgFullView) view;
            if("color".equals(mAttr.attrValueTypeName)){
                ecgView.setEcgColor(mResourceManger.getColor(mAttr.attrValueRefId));
            }
        }
    }
}
