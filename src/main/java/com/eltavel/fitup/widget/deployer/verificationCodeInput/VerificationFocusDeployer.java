/*
 * Resolves a color reference through the skin resource manager and passes it to
 * setmEtUnderLineFocusColor on a VerificationCodeInputView, doing nothing for other views.
 */
package com.eltavel.fitup.widget.deployer.verificationCodeInput;

import android.view.View;

import com.eltavel.fitup.widget.VerificationCodeInputView;
import com.wind.me.xskinloader.entity.SkinAttr;
import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;
import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

public class VerificationFocusDeployer implements ISkinResDeployer {
    @Override
    public void deploy(View view, SkinAttr mSkinAttr, ISkinResourceManager mSkinResource) {
        if (view instanceof VerificationCodeInputView) {
            VerificationCodeInputView dial = (VerificationCodeInputView)view;
            // Only "color" value types are looked up; any other type leaves
            // setmEtUnderLineFocusColor uncalled.
            if("color".equals(mSkinAttr.attrValueTypeName)){
                dial.setmEtUnderLineFocusColor(mSkinResource.getColor(mSkinAttr.attrValueRefId));
            }
        }
    }
}
