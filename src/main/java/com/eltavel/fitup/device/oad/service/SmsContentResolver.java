/*
 * A ContentResolver subclass whose provider-acquire hooks both throw AbstractMethodError, so any
 * operation that needs a provider through this resolver fails at that point. The unstable release
 * hook reports false, and the death callback does nothing.
 */
package com.eltavel.fitup.device.oad.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IContentProvider;

public class SmsContentResolver extends ContentResolver {

    public SmsContentResolver(Context context) {
        super(context);
        context.getContentResolver();
    }

    protected IContentProvider acquireProvider(Context context, String name) {
        throw new AbstractMethodError();
    }

    protected IContentProvider acquireUnstableProvider(Context context, String auth) {
        throw new AbstractMethodError();
    }

    /** Nothing is ever acquired, so there is nothing to release. */
    public boolean releaseProvider(IContentProvider provider) {
        return false;
    }

    public boolean releaseUnstableProvider(IContentProvider provider) {
        return false;
    }

    public void unstableProviderDied(IContentProvider provider) {
    }
}
