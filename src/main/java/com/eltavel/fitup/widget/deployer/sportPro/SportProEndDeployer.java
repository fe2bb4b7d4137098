/*
 * Feeds the skin's end color to a SportProgressView; only the end setter is touched here, with the
 * start color handled by SportProStartDeployer.
 */
package com.eltavel.fitup.widget.deployer.sportPro;

import android.view.View;

import com.eltavel.fitup.widget.SportProgressView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Applies the skin's end color to the sport progress view.
 */
public class SportProEndDeployer implements ISkinResDeployer {


    @Override
    public void deploy(View view, SkinAttr attr, ISkinResourceManager skinResourceManager) {
        if(!(view instanceof SportProgressView)){
            return;
        }
        SportProgressView sportProgressView = (SportProgressView) view;
        // Attributes that are not color references are ignored rather than rejected.
        if ("color".equals(attr.attrValueTypeName)) {
            sportProgressView.setEndColor(skinResourceManager.getColor(attr.attrValueRefId));
        }
    }
}
