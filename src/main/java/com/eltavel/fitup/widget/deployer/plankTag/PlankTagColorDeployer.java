/*
 * Applies a skin color to the text of a PlankStatisticsTagView. Views of any other type, and
 * attributes whose value type is not "color", are left unchanged.
 */
package com.eltavel.fitup.widget.deployer.plankTag;

import android.view.View;

import com.eltavel.fitup.widget.PlankStatisticsTagView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class PlankTagColorDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mResourceManager) {

        if(!(view instanceof PlankStatisticsTagView))return;

        PlankStatisticsTagView cairTagView=(PlankStatisticsTagView) view;
        // Putting the constant first means a null attrValueTypeName does not throw; it just skips
        // the update.
        if("color".equals(mSkinAttr.attrValueTypeName)) {

            cairTagView.setTextColor(mResourceManager.getColor(mSkinAttr
                    .attrValueRefId));
        }


    }
}
