/*
 * Applies a skin color resource as the grid color of an EcgView, EcgFullView or EcgScrollView,
 * each reached through its own cast and setGridColor call.
 */
package com.eltavel.fitup.widget.deployer.Ecg;

import android.view.View;

import com.eltavel.fitup.widget.EcgFullView;
import com.eltavel.fitup.widget.EcgScrollView;
import com.eltavel.fitup.widget.EcgView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * ECG网格颜色
 */
public class EcgGridDeployer implements ISkinResDeployer {




    @Override
    public void deploy(View view, SkinAttr mAttr, ISkinResourceManager mResourceManger) {

        // The first matching instanceof branch wins. EcgPreview views fall through and are not
        // changed by this deployer, and non-color attribute values are ignored in every branch.
        if (view instanceof EcgView){
            EcgView ecgView = (EcgView) view;
            if("color".equals(mAttr.attrValueTypeName)){
                ecgView.setGridColor(mResourceManger.getColor(mAttr.attrValueRefId));
            }
        }else if (view instanceof EcgFullView){
            EcgFullView ecgView = (EcgFullView) view;
            if("color".equals(mAttr.attrValueTypeName)){
                ecgView.setGridColor(mResourceManger.getColor(mAttr.attrValueRefId));
            }
        }else if (view instanceof EcgScrollView){
            EcgScrollView ecgScrollView = (EcgScrollView) view;
            if("color".equals(mAttr.attrValueTypeName)){
                ecgScrollView.setGridColor(mResourceManger.getColor(mAttr.attrValueRefId));
            }
        }
    }
}
