/*
 * Process-wide holder that loads two fonts from app assets on first use and caches them.
 * getInstance creates the single instance under a class lock and keeps only the application
 * context. Each getter creates its Typeface once and returns that same object afterwards.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFaceUtil {

    private static TypeFaceUtil instance;
    private final Context context;
    private boolean isChinese;

    private TypeFaceUtil(Context context) {
        this.context = context.getApplicationContext();
        isChinese = PhoneSystemUtil.isSampleChinese(context.getApplicationContext());
    }

    public void setChinses(boolean isChinese) {
        this.isChinese = isChinese;
    }

    /**
     * The first caller's context decides the instance; contexts passed on later calls are ignored.
     */
    public static TypeFaceUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (TypeFaceUtil.class) {
                if (instance == null) {
                    instance = new TypeFaceUtil(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private Typeface diont_medium;

    public Typeface getDiont_medium() {
        // Typeface.createFromAsset throws when the asset path is not found, so the fonts folder
        // must ship with the app.
        if (diont_medium == null) {
            diont_medium = Typeface.createFromAsset(context.getAssets(), "fonts/DINOT-Medium.ttf");
        }
        return diont_medium;
    }

    private Typeface escape;

    public Typeface getEscape() {
        if (escape == null) {
            escape = Typeface.createFromAsset(context.getAssets(), "fonts/ESCAPE.ttf");
        }
        return escape;
    }

}
