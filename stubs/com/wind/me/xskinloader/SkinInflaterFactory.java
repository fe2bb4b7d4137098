// Stand-in for the XSkinLoader library (com.wind.me.xskinloader, not served): a small working replacement with only the members the app calls.
package com.wind.me.xskinloader;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;

import com.wind.me.xskinloader.entity.SkinAttr;

import java.util.ArrayList;
import java.util.List;

/**
 * LayoutInflater factory that creates the views (through AppCompat's delegate where it has a
 * replacement) and registers every supported attribute that references a resource
 * ("@color/…", "@drawable/…") with SkinManager, applying the active skin at once.
 */
public class SkinInflaterFactory implements LayoutInflater.Factory2 {
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit.", "android.app."};

    private final Context context;

    private SkinInflaterFactory(Context context) {
        this.context = context;
    }

    /**
     * Installs the factory on the context's inflater; call before super.onCreate.
     */
    public static void setFactory(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater.getFactory() != null) {
            return;
        }
        LayoutInflaterCompat.setFactory2(inflater, new SkinInflaterFactory(context));
    }

    @Override
    public View onCreateView(View parent, String name, Context viewContext, AttributeSet attrs) {
        View view = null;
        if (context instanceof AppCompatActivity) {
            view = ((AppCompatActivity) context).getDelegate().createView(parent, name, viewContext, attrs);
        }
        if (view == null) {
            view = createView(viewContext, name, attrs);
        }
        if (view != null) {
            collect(view, viewContext, attrs);
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context viewContext, AttributeSet attrs) {
        return onCreateView(null, name, viewContext, attrs);
    }

    private View createView(Context viewContext, String name, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(viewContext);
        if (name.indexOf('.') >= 0) {
            try {
                return inflater.createView(viewContext, name, null, attrs);
            } catch (ClassNotFoundException | InflateException e) {
                return null;
            }
        }
        for (String prefix : PREFIXES) {
            try {
                return inflater.createView(viewContext, name, prefix, attrs);
            } catch (ClassNotFoundException ignored) {
            } catch (InflateException e) {
                return null;
            }
        }
        return null;
    }

    private void collect(View view, Context viewContext, AttributeSet attrs) {
        List<SkinAttr> skinAttrs = new ArrayList<>();
        Resources res = viewContext.getResources();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            if (!SkinResDeployerFactory.isSupportedAttr(attrName) || value == null || !value.startsWith("@")) {
                continue;
            }
            try {
                int id = Integer.parseInt(value.substring(1));
                if (id == 0) {
                    continue;
                }
                skinAttrs.add(new SkinAttr(attrName, id, res.getResourceEntryName(id), res.getResourceTypeName(id)));
            } catch (NumberFormatException | Resources.NotFoundException ignored) {
            }
        }
        if (skinAttrs.isEmpty()) {
            return;
        }
        SkinManager manager = SkinManager.get();
        manager.addSkinAttrs(view, skinAttrs);
        if (!manager.isUsingDefaultSkin()) {
            manager.applySkin(view, skinAttrs);
        }
    }
}
