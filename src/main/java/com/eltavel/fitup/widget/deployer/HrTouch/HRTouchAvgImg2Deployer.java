/*
 * Passes a skin drawable to HeartGLuLeftView or TempLeftView, checking them in that order. deploy
 * fetches the drawable for attrValueRefId from the resource manager. It hands the drawable to
 * setAvgBitmap2 on HeartGLuLeftView and to setAvgBitmap on TempLeftView.
 */
package com.eltavel.fitup.widget.deployer.HrTouch;

import android.view.View;

import com.eltavel.fitup.widget.HeartGLuLeftView;
import com.eltavel.fitup.widget.TempLeftView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class HRTouchAvgImg2Deployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResourceManager) {
        // The else-if chain runs at most one setter. A view of any other type, or null, is left
        // unchanged.
        if(view instanceof HeartGLuLeftView){
            HeartGLuLeftView leftView = (HeartGLuLeftView) view;
            // This check accepts only the drawable value type, so color attributes and a null type
            // name are skipped without an exception.
            if ("drawable".equals(mSkinAttr.attrValueTypeName)) {
                leftView.setAvgBitmap2(mSkinResourceManager
                        .getDrawable(mSkinAttr.attrValueRefId));
            }
        }else if(view instanceof TempLeftView){
            TempLeftView leftView = (TempLeftView) view;
            if ("drawable".equals(mSkinAttr.attrValueTypeName)) {
                leftView.setAvgBitmap(mSkinResourceManager
                        .getDrawable(mSkinAttr.attrValueRefId));
            }
        }
    }
}
