/*
 * Builds the whole dialog in code: a padded white column holding a card (badge icon, description,
 * earned date) with a share button below it. The description is looked up by resource name, so
 * each badge id needs a string named after it. Sharing draws only the card into a bitmap, closes
 * the dialog, and then hands the bitmap to the listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.Badge;

/**
 * Shows an earned badge (icon, description of the badge id, the day it was earned) with a share
 * button; sharing hands a picture of the badge card to the listener and closes the dialog.
 */
public class BadgeInfoDialog extends FullDialog {

    public interface BadgeListener {
        void onShare(Bitmap bitmap);
    }

    public BadgeInfoDialog(Context context, Badge badge, BadgeListener listener) {
        super(context);
        // 16 dp in pixels, truncated; at density 2.75 this is 44.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        // The card is a separate layout so the shared picture covers the icon and texts but leaves
        // out the button and the root's padding.
        final LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        // The white background is drawn into the shared bitmap as well; without it the area around
        // the texts would be transparent.
        card.setBackgroundColor(Color.WHITE);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.setting_badge_icon);
        card.addView(icon);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        // Looks up a string named "app_badge_des" plus the badge id, so id 3 gives app_badge_des3.
        // A result of 0 means there is no such string, and the title then stays empty.
        int des = context.getResources().getIdentifier("app_badge_des" + badge.getBadgeID(), "string", context.getPackageName());
        if (des != 0) {
            title.setText(des);
        }
        card.addView(title);
        TextView date = new TextView(context);
        date.setGravity(Gravity.CENTER);
        date.setText(badge.getDatestr());
        card.addView(date);
        root.addView(card);
        Button share = new Button(context);
        share.setText(R.string.app_share_to);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the card has been laid out its size is 0, and the listener receives null
                // instead of a picture.
                Bitmap bitmap = null;
                if (card.getWidth() > 0 && card.getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
                    card.draw(new Canvas(bitmap));
                }
                // The listener runs even with a null bitmap, and only after the dialog has already
                // been closed.
                dismiss();
                if (listener != null) {
                    listener.onShare(bitmap);
                }
            }
        });
        root.addView(share);
        setContentView(root);
    }
}
