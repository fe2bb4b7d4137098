/*
 * Keeps the context passed at construction and offers no other member.
 */
package com.eltavel.fitup.utils;

import android.content.Context;

/**
 * Blur helper of the main screen. The main screen only creates it and blurs with FastBlurUtil.
 */
public class RenderScriptGaussianBlur {
    private final Context context;

    public RenderScriptGaussianBlur(Context context) {
        this.context = context;
    }
}
