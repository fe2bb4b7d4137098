// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout, not served): a small working replacement with only the members the app calls.
package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * AppCompatActivity whose content sits in a SwipeBackLayout, so an edge swipe closes it.
 */
public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The library's activity also makes the window background transparent here; this stub
        // leaves the window unchanged.
        super.onCreate(savedInstanceState);
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        swipeBackLayout.setEnableGesture(enable);
    }

    public void scrollToFinishActivity() {
        swipeBackLayout.scrollToFinishActivity();
    }
}
