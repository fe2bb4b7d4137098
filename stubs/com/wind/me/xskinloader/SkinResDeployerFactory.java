// Stand-in for the XSkinLoader library (com.wind.me.xskinloader, not served): a small working replacement with only the members the app calls.
package com.wind.me.xskinloader;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wind.me.xskinloader.skinInterface.ISkinResDeployer;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a skin attribute name to the deployer that applies it. The built-in ones cover
 * background, textColor and src; the app registers its own (ExtraAttrRegiester).
 */
public class SkinResDeployerFactory {
    public static final String BACKGROUND = "background";
    public static final String TEXT_COLOR = "textColor";
    public static final String IMAGE_SRC = "src";

    private static final Map<String, ISkinResDeployer> DEPLOYERS = new HashMap<>();

    static {
        DEPLOYERS.put(BACKGROUND, (view, attr, rm) -> {
            if ("color".equals(attr.attrValueTypeName)) {
                view.setBackgroundColor(rm.getColor(attr.attrValueRefId));
            } else if ("drawable".equals(attr.attrValueTypeName) || "mipmap".equals(attr.attrValueTypeName)) {
                view.setBackground(rm.getDrawable(attr.attrValueRefId));
            }
        });
        DEPLOYERS.put(TEXT_COLOR, (view, attr, rm) -> {
            if (view instanceof TextView && "color".equals(attr.attrValueTypeName)) {
                ((TextView) view).setTextColor(rm.getColorStateList(attr.attrValueRefId));
            }
        });
        DEPLOYERS.put(IMAGE_SRC, (view, attr, rm) -> {
            if (!(view instanceof ImageView)) {
                return;
            }
            if ("color".equals(attr.attrValueTypeName)) {
                ((ImageView) view).setImageDrawable(new android.graphics.drawable.ColorDrawable(rm.getColor(attr.attrValueRefId)));
            } else {
                ((ImageView) view).setImageDrawable(rm.getDrawable(attr.attrValueRefId));
            }
        });
    }

    public static void registerDeployer(String attrName, ISkinResDeployer deployer) {
        if (attrName == null || deployer == null) {
            return;
        }
        DEPLOYERS.put(attrName, deployer);
    }

    public static ISkinResDeployer of(String attrName) {
        return DEPLOYERS.get(attrName);
    }

    public static boolean isSupportedAttr(String attrName) {
        return DEPLOYERS.containsKey(attrName);
    }

    static void deploy(View view, com.wind.me.xskinloader.entity.SkinAttr attr, SkinResourceManager rm) {
        ISkinResDeployer deployer = DEPLOYERS.get(attr.attrName);
        if (deployer != null) {
            deployer.deploy(view, attr, rm);
        }
    }
}
