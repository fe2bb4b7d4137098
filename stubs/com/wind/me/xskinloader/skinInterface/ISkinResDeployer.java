// Stand-in for the XSkinLoader library (com.wind.me.xskinloader, not served): a small working replacement with only the members the app calls.
package com.wind.me.xskinloader.skinInterface;

import android.view.View;

import com.wind.me.xskinloader.entity.SkinAttr;

/**
 * Applies one skin attribute to a view, resolving the value through the resource manager.
 */
public interface ISkinResDeployer {
    void deploy(View view, SkinAttr skinAttr, ISkinResourceManager resource);
}
