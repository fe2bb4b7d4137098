/*
 * Shows a list of drawable resource ids as images in an AdapterView and marks the item at
 * selectPos as selected. Rows are recycled through a holder stored as the view tag, and the type
 * passed to the constructor picks the layout once: 0 for view_ui_item, any other value for
 * view_ui_square_item.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eltavel.fitup.R;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class UiStyleAdapter extends BaseAdapter {
    private final List<Integer> styles;
    /**
     * -1 leaves every item unselected; setSelectPos only stores the value, so the owner must
     * refresh the view.
     */
    private int selectPos = -1;
    private int type = 0;

    public UiStyleAdapter(Context context, List<Integer> styles) {
        this.styles = styles;
    }

    public UiStyleAdapter(Context context, List<Integer> styles, int type) {
        this.styles = styles;
        this.type = type;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    @Override
    public int getCount() {
        return styles == null ? 0 : styles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the resource id held in styles.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; type is fixed after
        // construction, so every recycled view has the matching layout and holder tag.
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ui_item, null);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ui_square_item, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.iv_ui_style = convertView.findViewById(R.id.iv_ui_style);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int resId = styles.get(position).intValue();
        SkinManager.get().setImageDrawable(viewHolder.iv_ui_style, resId);
        // The selected state is set on every bind, so a reused view never keeps an earlier item's
        // flag.
        if (selectPos == position) {
            viewHolder.iv_ui_style.setSelected(true);
        } else {
            viewHolder.iv_ui_style.setSelected(false);
        }

        return convertView;
    }

    private static class ViewHolder {
        private ImageView iv_ui_style;

    }
}
