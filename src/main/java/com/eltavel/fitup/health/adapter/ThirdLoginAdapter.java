/*
 * Supplies a list-type widget with one image cell per ThirdLogin entry, using BaseAdapter's
 * convertView recycling. The first time, getView inflates the cell and stores its ViewHolder as
 * the view's tag, then reuses both for later positions. On every call it sets only the image,
 * decoded from the entry's drawable resource id.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.login.model.ThirdLogin;

import java.util.List;

public class ThirdLoginAdapter extends BaseAdapter {
    private final List<ThirdLogin> thirdLogins;
    private final Context context;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    private ClickListener listener;

    public interface ClickListener {
        void onItemClick(int position);
    }

    public ThirdLoginAdapter(Context context, List<ThirdLogin> thirdLogins) {
        this.context = context;
        this.thirdLogins = thirdLogins;
    }

    @Override
    public int getCount() {
        // A null list gives no cells, so the widget never asks for a position.
        return thirdLogins == null ? 0 : thirdLogins.size();
    }

    @Override
    public Object getItem(int position) {
        return thirdLogins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when entries move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled cell is available, so one is inflated and tagged
        // with its holder; otherwise the tag returns the holder stored earlier.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_third_login_item, null);
            holder = new ViewHolder();
            holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.iv_third_login = (ImageView) convertView.findViewById(R.id.iv_third_login);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ThirdLogin thirdLogin = thirdLogins.get(position);
        // The bitmap is decoded from the resource on every call, even when a recycled cell shows
        // the same entry again.
        holder.iv_third_login.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), thirdLogin.getImgID()));
        return convertView;
    }

    /**
     * Caches the looked-up child views so a reused cell skips findViewById.
     */
    private static class ViewHolder {
        private RelativeLayout rl_item;
        private ImageView iv_third_login;
    }
}
