/*
 * Sets the third background colour on just two views, cardiac-load and sport. Rate and time views
 * have no branch here, so this attribute has no effect on them.
 */
package com.eltavel.fitup.widget.deployer.Spo2;

import android.view.View;

import com.eltavel.fitup.widget.Spo2CardiacLoadView;
import com.eltavel.fitup.widget.Spo2SportView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class Spo2Bg3Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager manager) {
        if(view instanceof Spo2CardiacLoadView){
            Spo2CardiacLoadView cardiacLoadView = (Spo2CardiacLoadView) view;
            // The colour is resolved only when the attribute's value type is "color". Otherwise
            // nothing is set.
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                cardiacLoadView.setBgColor3(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof Spo2SportView){
            Spo2SportView sportView = (Spo2SportView) view;
            if ("color".equals(mSkinAttr.attrValueTypeName)){
                sportView.setBgColor3(manager.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
