/*
 * Splits the QuickOpt list into pages of four. Each page is a four-column grid RecyclerView backed
 * by its own QuickOptAdapter over a sublist. Taps on any page are forwarded as option ids to this
 * adapter's listener. Each page's view is also the object ViewPager tracks for that page.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.QuickOpt;

import java.util.List;

public class QuickPagerAdapter extends PagerAdapter {

    private final List<QuickOpt> opts;
    private final Context context;
    private String tag = "QuickPagerAdapter";
    private QuickOptListener listener;

    public QuickPagerAdapter(Context context, List<QuickOpt> opts) {
        this.context = context;
        this.opts = opts;
    }


    public QuickOptListener getListener() {
        return listener;
    }

    public void setListener(QuickOptListener listener) {
        this.listener = listener;
    }

    public interface QuickOptListener {
        void onItemClick(int resource);
    }

    @Override
    public int getCount() {
        if (opts == null)
            return 0;
        // Rounds up: 10 options give 2 full pages plus a remainder of 2, so 3 pages; 8 give
        // exactly 2; 0 give 0.
        int page = opts.size() / 4;
        if ((opts.size() % 4) > 0) {
            page++;
        }
        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = LayoutInflater.from(container.getContext()).inflate
                (R.layout.view_quick_pager, container, false);
        RecyclerView rcy_quick_opt = (RecyclerView) inflate.findViewById(R.id.rcy_quick_opt);
        rcy_quick_opt.setLayoutManager(new GridLayoutManager(context, 4));

        // Page bounds: for page 2 with 10 options, start is 8 and end is 12, clamped to 10, so the
        // page holds options 8 and 9.
        int start = 4 * position;
        int end = (position + 1) * 4;
        end = end > opts.size() ? opts.size() : end;
        // subList is a view of opts, not a copy; structurally changing opts after a page is built
        // makes that page's list throw on access.
        List<QuickOpt> subList = opts.subList(start, end);

        QuickOptAdapter adapter = new QuickOptAdapter(context, subList);
        rcy_quick_opt.setAdapter(adapter);

        // Forwards to this adapter's listener, read at click time, so a listener set after the
        // page is built still receives taps.
        adapter.setListener(new QuickOptAdapter.QuickOptListener() {
            @Override
            public void onItemClick(int id) {
                if (listener != null) {
                    listener.onItemClick(id);
                }
            }
        });
        // The page adds itself to the container and is returned as its own key, which
        // isViewFromObject and destroyItem rely on.
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as the key for this page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
