/*
 * Shows a blurred copy of whatever another view draws behind this image view. refreshBG crops the
 * other view's drawing cache to this view's screen bounds, then shrinks the crop by scaleFactor
 * and blurs it with RenderScript's intrinsic blur. The result becomes this view's image, and the
 * previous result, kept in overlay, is recycled first. Call refreshBG after both views are laid
 * out, since the crop depends on their sizes and screen positions.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class BlurBGImageView extends ImageView {
    /**
     * scaleFactor divides both bitmap dimensions before blurring; radius is passed to the blur
     * script, which accepts values in (0, 25].
     */
    int scaleFactor = 2;
    int radius = 15;

    /**
     * The bitmap currently shown, owned here so it can be recycled when the next one replaces it.
     */
    Bitmap overlay;

    public BlurBGImageView(Context context) {
        super(context);
    }

    public BlurBGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurBGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleFactor(int value) {
        scaleFactor = value;
    }

    public void setRadius(int value) {
        radius = value;
    }

    /**
     * Any exception while cropping, such as a crop rectangle past the source edge, is printed and
     * leaves bitmap null, so the current image stays unchanged.
     */
    public void refreshBG(View bgView) {
        bgView.setDrawingCacheEnabled(true);
        bgView.buildDrawingCache();
        Bitmap bitmap = null;
        try {
            bitmap = getBitmap(bgView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            blur(bitmap, this, radius);
            // The crop is no longer needed because blur works on its own scaled copy.
            bitmap.recycle();
        }

        bgView.setDrawingCacheEnabled(false);
    }

    private void blur(Bitmap bkg, ImageView view, float radius) {
        if (null != overlay) {
            overlay.recycle();
        }
        // A 400×200 crop with scaleFactor 2 becomes 200×100, which cuts blur work and softens the
        // result further when the ImageView scales it back up.
        overlay = Bitmap.createScaledBitmap(bkg, bkg.getWidth() / scaleFactor,
                bkg.getHeight() / scaleFactor, false);
        overlay = blur(this.getContext(), overlay, radius);
        view.setImageBitmap(overlay);
    }

    private Bitmap blur(final Context context, Bitmap image, float blurRadius) {
        Bitmap outputBitmap = null;
        // A RenderScript context is created and destroyed on every call, so nothing outlives one
        // blur.
        RenderScript rs = RenderScript.create(context);
        outputBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);

        final Allocation input = Allocation.createFromBitmap(rs, image);
        final Allocation output = Allocation.createFromBitmap(rs, outputBitmap);
        final ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setRadius(blurRadius);
        blur.setInput(input);
        blur.forEach(output);
        output.copyTo(outputBitmap);
        // The scaled input is recycled here; only the output bitmap survives and is returned.
        image.recycle();
        rs.destroy();
        return outputBitmap;
    }

    private Bitmap getBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();

        if (null != bitmap) {
            // The crop starts at this view's screen position minus the background view's: this
            // view at (100, 300) over a background at (0, 200) crops from (100, 100) with this
            // view's width and height.
            int W = getWidth();
            int H = getHeight();
            int autualX[] = new int[2];
            getLocationOnScreen(autualX);
            int autualY[] = new int[2];
            view.getLocationOnScreen(autualY);

            bitmap = Bitmap.createBitmap(bitmap, autualX[0] - autualY[0], autualX[1] - autualY[1], W, H);
        }

        view.setDrawingCacheEnabled(false);
        return bitmap;
    }
}
