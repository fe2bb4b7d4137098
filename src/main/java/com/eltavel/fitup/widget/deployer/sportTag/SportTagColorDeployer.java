/*
 * Applies a skinned text color to a SportStatisticsTagView: deploy checks the view type, and for
 * color-typed attributes resolves the referenced color through the resource manager and passes it
 * to setTextColor.
 */
package com.eltavel.fitup.widget.deployer.sportTag;

import android.view.View;

import com.eltavel.fitup.widget.SportStatisticsTagView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class SportTagColorDeployer implements ISkinResDeployer{
    @Override
    public void deploy(View view, SkinAttr attr,ISkinResourceManager resManager) {
        // Any other view type returns here with nothing applied, so registering this deployer for
        // a different view silently does nothing.
        if(!(view instanceof SportStatisticsTagView)){
            return;
        }
        SportStatisticsTagView sportStatisticsTagView = (SportStatisticsTagView)view;

        // The literal is on the left of equals, so a null attrValueTypeName gives false instead of
        // throwing.
        if("color".equals(attr.attrValueTypeName)){
            sportStatisticsTagView.setTextColor(resManager.getColor(attr.attrValueRefId));
        }
    }
}
