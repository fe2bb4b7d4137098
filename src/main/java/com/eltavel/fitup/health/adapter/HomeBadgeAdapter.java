/*
 * Shows one medal image per entry of a Badge list supplied by the caller, for use in an
 * AdapterView. getCount and getItem read that list directly. getView either inflates a new row or
 * reuses a recycled one, keeping the row's child views in a ViewHolder stored as the row's tag. It
 * then picks a gold medal drawable from the badge's numeric ID, where IDs 1 through 20 each map to
 * the medal drawable of the same number.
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
import com.eltavel.fitup.setup.model.Badge;

import java.util.List;

public class HomeBadgeAdapter extends BaseAdapter {

    public interface ClickListener {
        void onItemClick(int index);
    }

    /**
     * Kept as the reference passed to the constructor, so the adapter reads whatever the caller's
     * list holds. It may be null, which getCount treats as an empty list.
     */
    private final List<Badge> badges;
    private final Context context;

    public HomeBadgeAdapter(Context context, List<Badge> homeWaterItems) {
        this.context = context;
        this.badges = homeWaterItems;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the AdapterView never asks getView or getItem for any
        // position.
        return badges == null ? 0 : badges.size();
    }

    @Override
    public Object getItem(int position) {
        return badges.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are just the position, so they are not tied to a particular badge and shift
        // whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse. A new row is inflated, its
        // child views are looked up once, and the holder is stored in the row's tag for later
        // reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_badge, null);
            holder = new ViewHolder();

            holder.rl_item = convertView.findViewById(R.id.rl_item);
            holder.iv_badge = convertView.findViewById(R.id.iv_badge);
            convertView.setTag(holder);
        } else {
            // Every row this adapter inflates gets a holder tag before it is returned, so a
            // recycled row always carries one.
            holder = (ViewHolder) convertView.getTag();
        }

        // Chooses the artwork from the badge ID and decodes the drawable into a new Bitmap with
        // BitmapFactory each time a row is bound. For example, a badge with ID 7 is shown as
        // medal_7_gold.
        switch (badges.get(position).getBadgeID()){
            case 1:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_1_gold)));
            }
            break;

            case 2:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_2_gold)));
            }
            break;

            case 3:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_3_gold)));
            }
            break;

            case 4:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_4_gold)));
            }
            break;

            case 5:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_5_gold)));
            }
            break;

            case 6:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_6_gold)));
            }
            break;

            case 7:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_7_gold)));
            }
            break;

            case 8:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_8_gold)));
            }
            break;

            case 9:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_9_gold)));
            }
            break;

            case 10:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_10_gold)));
            }
            break;

            case 11:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_11_gold)));
            }
            break;

            case 12:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_12_gold)));
            }
            break;

            case 13:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_13_gold)));
            }
            break;

            case 14:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_14_gold)));
            }
            break;

            case 15:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_15_gold)));
            }
            break;

            case 16:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_16_gold)));
            }
            break;

            case 17:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_17_gold)));
            }
            break;

            case 18:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_18_gold)));
            }
            break;

            case 19:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_19_gold)));
            }
            break;

            case 20:
            {
                holder.iv_badge.setImageBitmap((BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_20_gold)));
            }
            break;


            default:
                break;
        }

        // Returns the new or recycled row, which the AdapterView may later pass back in as
        // convertView.
        return convertView;
    }

    /**
     * Caches the row's views so that repeated getView calls skip findViewById. rl_item is stored
     * here, but only iv_badge is updated by getView.
     */
    private static class ViewHolder {

        private RelativeLayout rl_item;
        private ImageView iv_badge;


    }

}
