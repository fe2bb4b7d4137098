// Stand-in for the SmartRefreshLayout 1.0 library (not served): a small working replacement with only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The view shown above the content while it is pulled down.
 */
public interface RefreshHeader {
    View getView();
}
