// Stand-in for the XSkinLoader library (com.wind.me.xskinloader, not served): a small working replacement with only the members the app calls.
package com.wind.me.xskinloader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.wind.me.xskinloader.skinInterface.ISkinResourceManager;

/**
 * Looks a resource up by the app's type and entry name in the loaded skin package; falls back to
 * the app's own resource when no skin is loaded or the skin has no such entry.
 */
public class SkinResourceManager implements ISkinResourceManager {
    private final Context context;
    private Resources skinResources;
    private String skinPackageName;

    SkinResourceManager(Context context) {
        this.context = context;
    }

    void setSkin(Resources resources, String packageName) {
        this.skinResources = resources;
        this.skinPackageName = packageName;
    }

    boolean isDefaultSkin() {
        return skinResources == null;
    }

    private int skinId(int resId) {
        if (skinResources == null) {
            return 0;
        }
        try {
            Resources appRes = context.getResources();
            String type = appRes.getResourceTypeName(resId);
            String entry = appRes.getResourceEntryName(resId);
            return skinResources.getIdentifier(entry, type, skinPackageName);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    @Override
    public int getColor(int resId) {
        int id = skinId(resId);
        if (id != 0) {
            try {
                return skinResources.getColor(id, null);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return ContextCompat.getColor(context, resId);
    }

    @Override
    public ColorStateList getColorStateList(int resId) {
        int id = skinId(resId);
        if (id != 0) {
            try {
                return skinResources.getColorStateList(id, null);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return ContextCompat.getColorStateList(context, resId);
    }

    @Override
    public Drawable getDrawable(int resId) {
        int id = skinId(resId);
        if (id != 0) {
            try {
                return skinResources.getDrawable(id, null);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return ContextCompat.getDrawable(context, resId);
    }
}
