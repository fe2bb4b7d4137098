// Stand-in for the SmartRefreshLayout 1.0 library (not served): a small working replacement with only the members the app calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * States of a pull-down refresh, in the order they are passed through.
 */
public enum RefreshState {
    /**
     * The library also has load-more states.
     */
    None,
    PullDownToRefresh,
    PullDownCanceled,
    ReleaseToRefresh,
    RefreshReleased,
    Refreshing,
    RefreshFinish
}
