/*
 * Reuses the browser screen for the shop. When the caller gave no title, it puts the shop title
 * into the intent, and this has to happen before the parent's onCreate reads the extras.
 */
package com.eltavel.fitup.setup.activity;

import android.os.Bundle;

import com.eltavel.fitup.R;

/**
 * The shop: the web page given in the "url" extra (app_shop_url), shown by the app's browser
 * screen under the shop title.
 */
public class ShopActivity extends BrowserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("title") == null) {
            getIntent().putExtra("title", getString(R.string.app_shop));
        }
        super.onCreate(savedInstanceState);
    }
}
