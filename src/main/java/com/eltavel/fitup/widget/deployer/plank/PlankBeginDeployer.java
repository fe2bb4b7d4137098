/*
 * Resolves a skin color by the attribute's reference id and applies it to a PlankView through
 * setBeginColor; views of other types are left alone.
 */
package com.eltavel.fitup.widget.deployer.plank;

import android.view.View;

import com.eltavel.fitup.widget.PlankView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class PlankBeginDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr skinAttr, ISkinResourceManager iSkinResourceManager) {
        if(view instanceof PlankView) {
            PlankView correctSV = (PlankView)view;
            // Only "color" values apply; the literal-first equals also returns false for a null
            // type name.
            if("color".equals(skinAttr.attrValueTypeName)) {
                correctSV.setBeginColor(iSkinResourceManager.getColor(skinAttr.attrValueRefId));
            }
        }
    }
}
