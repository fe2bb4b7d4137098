/*
 * Draws a short ECG preview: the whole stored trace from its first nonzero sample, scaled so 40
 * grid rows fill the view height, over wide vertical lines every 25 cells. onSizeChanged derives
 * the cell size from the height and the per-sample steps from the cell size. setAdc copies in new
 * samples and a new scale. With no samples, the view draws a centred no-data message instead of a
 * trace.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class EcgPreview extends View {

    private final Context context;
    private float width, height;
    private int wideGridColor;
    private int ecgColor;
    private int textColor;
    private float gridItemHeight;
    private float itemWidth;
    private float itemHeight;
    /**
     * Sample units per grid row, used by getPoint; setAdc replaces it.
     */
    private float modulus = 200;
    private float padding;
    private Paint wideGridPaint;
    private Paint ecgPaint;
    private Paint textPaint;
    private List<Integer> adcList;

    public EcgPreview(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public EcgPreview(Context context,  AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public EcgPreview(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setAdc(List<Integer> adcList, int modulus) {
        this.adcList.clear();
        this.adcList.addAll(adcList);
        this.modulus = modulus;
        // gridItemHeight stays 0 until the first size change, which recomputes itemHeight, so a
        // call made before layout still draws at the right scale once the view is laid out.
        this.itemHeight = gridItemHeight / modulus;
        invalidate();
    }

    public void setWideGridColor(int wideGridColor) {
        this.wideGridColor = wideGridColor;
        wideGridPaint.setColor(wideGridColor);
        invalidate();
    }

    public void setEcgColor(int ecgColor) {
        this.ecgColor = ecgColor;
        ecgPaint.setColor(ecgColor);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }


    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EcgPreview);
        textColor = typedArray.getColor(R.styleable.EcgPreview_textColor, getResources().getColor(R.color.nor_cl_ecg_preview_text));
        wideGridColor = typedArray.getColor(R.styleable.EcgPreview_wideGridColor, getResources().getColor(R.color.nor_cl_ecg_preview_grid));
        ecgColor = typedArray.getColor(R.styleable.EcgPreview_ecgColor, getResources().getColor(R.color.nor_cl_ecg_ecg_color));
        typedArray.recycle();

        this.adcList = new ArrayList<>();
        this.padding = ScreenUtil.dip2px(context, 0.5f);

        wideGridPaint = new Paint();
        wideGridPaint.setAntiAlias(true);
        wideGridPaint.setColor(wideGridColor);
        wideGridPaint.setStyle(Paint.Style.FILL);
        wideGridPaint.setStrokeWidth(ScreenUtil.dip2px(context, 0.7f));

        ecgPaint = new Paint();
        ecgPaint.setAntiAlias(true);
        ecgPaint.setColor(ecgColor);
        ecgPaint.setStyle(Paint.Style.STROKE);
        ecgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f));
        ecgPaint.setStrokeCap(Paint.Cap.ROUND);
        ecgPaint.setPathEffect(new CornerPathEffect(20));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.width = MeasureSpec.getSize(widthMeasureSpec);
        this.height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Here the cell size comes from the height, with 40 rows filling it. Example: a height of
        // 201 px with 0.5 px padding gives 5 px cells and 0.5 px per sample.
        this.gridItemHeight = (h - padding * 2) / 40f;
        this.itemWidth = gridItemHeight / 10f;
        this.itemHeight = gridItemHeight / modulus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Number of whole cells that fit across the width; a 300 px wide view with 5 px cells
        // gives 59.
        int count = (int) ((width - padding * 2) / gridItemHeight);
        drawGrid(canvas, count);
        if (adcList != null && adcList.size() > 0) {
            Path path = new Path();
            int xValueIndex = 0;
            for (int i = 0; i < adcList.size(); i++) {
                int ecg = adcList.get(i);
                // Caps the trace at count*50+1 plotted samples. xValueIndex counts plotted points,
                // so skipped leading zeros do not count toward the cap.
                if (xValueIndex > count * 50) {
                    break;
                }
                if (xValueIndex == 0) {
                    // Leading zero samples are skipped, so the path starts at the left edge with
                    // the first nonzero value; zeros after that are plotted. A list holding only
                    // zeros leaves the path empty and shows no message either.
                    if (ecg == 0) {
                        continue;
                    }
                    Point point = getPoint(xValueIndex, ecg);
                    path.moveTo(point.x, point.y);
                } else {
                    Point point = getPoint(xValueIndex, ecg);
                    path.lineTo(point.x, point.y);
                }
                xValueIndex++;
            }
            canvas.drawPath(path, ecgPaint);
        } else {
            String str = context.getResources().getString(R.string.app_no_ecg_data);
            // The message is centred horizontally by its measured width, and its baseline sits 7
            // dp below the middle.
            canvas.drawText(str, width / 2 - textPaint.measureText(str) / 2, height / 2+ScreenUtil.dip2px(context,7), textPaint);
        }
    }

    private Point getPoint(int index, int value) {
        Point point = new Point();
        point.x = (int) (padding + index * itemWidth);
        // Value 0 maps to row 20, the vertical middle, and every modulus units move the point one
        // row.
        point.y = (int) (padding + 20 * modulus * itemHeight - value * itemHeight);
        return point;
    }

    private void drawGrid(Canvas canvas, int count) {
        //x粗轴线
        for (int i = 1; i <= count / 25; i++) {
            // The loop starts at 1, so no line is drawn on the left border; a count of 59 gives
            // lines at cells 25 and 50.
            canvas.drawLine(padding + i * 25 * gridItemHeight, padding, padding + i * 25 * gridItemHeight, height - padding, wideGridPaint);
        }
    }

}
