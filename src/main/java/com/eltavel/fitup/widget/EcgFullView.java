/*
 * Draws one page of ECG samples over a grid of 375 columns by 40 rows, with a strip of second
 * labels under it. onMeasure sizes one grid cell from the width and derives from it the x step per
 * sample and the y step per unit. setAdc stores a copy of the samples, the page index and the
 * vertical scale. onDraw then plots only that page's 3750 samples, so each page fills the full
 * width at ten samples per cell, and its labels count on from 15 times the page index.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class EcgFullView extends View {

    private final Context context;
    private float width, height;
    private int gridColor;
    private int wideGridColor;
    private int ecgColor;
    private int ecgTextColor;
    private float gridItemHeight;
    private float itemWidth;
    private float itemHeight;
    /**
     * Sample units per grid row; getPoint moves the trace up one cell for every modulus units.
     */
    private float modulus = 200;
    private float padding;
    private Paint gridPaint;
    private Paint wideGridPaint;
    private Paint ecgPaint;
    private Paint ecgTextPaint;
    private Paint bgPaint;
    private List<Integer> adcList;
    /**
     * Page number set by setAdc. It picks both the slice of adcList that is drawn and the first
     * second label.
     */
    private int index;

    public EcgFullView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public EcgFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public EcgFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * index selects the page: page n covers samples n*3750 up to (n+1)*3750. itemHeight is
     * recomputed here and in onMeasure, so a new modulus takes effect on the next draw.
     */
    public void setAdc(List<Integer> adcList, int index, int modulus) {
        // The samples are copied into the view's own list, so later changes to the caller's list
        // do not reach the drawing.
        this.adcList.clear();
        this.adcList.addAll(adcList);
        this.index = index;
        this.modulus = modulus;
        this.itemHeight = gridItemHeight / this.modulus;
        invalidate();
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
        gridPaint.setColor(gridColor);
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


    public void setEcgTextColor(int ecgTextColor) {
        this.ecgTextColor = ecgTextColor;
        ecgTextPaint.setColor(ecgTextColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EcgView);
        gridColor = typedArray.getColor(R.styleable.EcgView_gridColor, getResources().getColor(R.color.nor_cl_ecg_grid_color));
        wideGridColor = typedArray.getColor(R.styleable.EcgView_wideGridColor, getResources().getColor(R.color.nor_cl_ecg_wide_grid_color));
        ecgColor = typedArray.getColor(R.styleable.EcgView_ecgColor, getResources().getColor(R.color.nor_cl_ecg_ecg_color));
        ecgTextColor = typedArray.getColor(R.styleable.EcgView_ecgTextColor, getResources().getColor(R.color.nor_cl_ecg_ecg_text_color));
        typedArray.recycle();

        this.adcList = new ArrayList<>();
        this.padding = ScreenUtil.dip2px(context, 0.5f);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStrokeWidth(ScreenUtil.dip2px(context, 0.7f));

        wideGridPaint = new Paint();
        wideGridPaint.setAntiAlias(true);
        wideGridPaint.setColor(wideGridColor);
        wideGridPaint.setStyle(Paint.Style.FILL);
        wideGridPaint.setStrokeWidth(ScreenUtil.dip2px(context, 0.7f));

        ecgPaint = new Paint();
        ecgPaint.setAntiAlias(true);
        ecgPaint.setColor(ecgColor);
        ecgPaint.setStyle(Paint.Style.STROKE);
        ecgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));
        ecgPaint.setStrokeCap(Paint.Cap.ROUND);
        ecgPaint.setPathEffect(new CornerPathEffect(20));

        ecgTextPaint = new Paint();
        ecgTextPaint.setAntiAlias(true);
        ecgTextPaint.setColor(ecgTextColor);
        ecgTextPaint.setTextSize(ScreenUtil.sp2px(context, 10f));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.width = MeasureSpec.getSize(widthMeasureSpec);
        this.height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // 375 cells span the width inside the padding, and at ten samples per cell (itemWidth) a
        // 3750-sample page fills it exactly. Example: a width of 751 px with 0.5 px padding gives
        // 2 px cells and 0.2 px per sample.
        this.gridItemHeight = (width - padding * 2) / 375f;
        this.itemWidth = gridItemHeight / 10f;
        // With modulus 200 and 2 px cells, each sample unit is 0.01 px tall.
        this.itemHeight = gridItemHeight / modulus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 376 lines bound the 375 columns, and the same count drives the wide lines and the second
        // ticks.
        int count = 376;
        drawGrid(canvas, count);
        Path path = new Path();
        // Page 1 covers samples 3750 to 7499. If the list is shorter than startIndex, only the
        // grid and labels are drawn.
        int startIndex = index * 15 * 250;
        int endIndex = (index + 1) * 15 * 250;
        if (startIndex < adcList.size()) {
            // x starts again at the left edge for every page, whatever the absolute sample index.
            int xValueIndex = 0;
            for (int i = startIndex; i < adcList.size(); i++) {
                if (i >= endIndex) {
                    break;
                }
                int ecg = adcList.get(i);
                Point point = getPoint(xValueIndex, ecg);
                // The page's first sample starts the path. Later samples join it with straight
                // segments, which ecgPaint's CornerPathEffect rounds.
                if (i == startIndex) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
                xValueIndex++;
            }
            canvas.drawPath(path, ecgPaint);
        }
        drawSeconds(canvas, count);
    }

    private Point getPoint(int index, int value) {
        Point point = new Point();
        point.x = (int) (padding + index * itemWidth);
        // Value 0 sits on row 20, the middle of the 40-row grid, and each modulus units lift it
        // one row. Example: with modulus 200, value 400 plots two rows above the middle, and
        // negative values plot below it.
        point.y = (int) (padding + 20 * modulus * itemHeight - value * itemHeight);
        return point;
    }

    private void drawGrid(Canvas canvas, int count) {
        //x轴线
        for (int i = 0; i < count; i++) {
            // Every fifth line is skipped here because the wide pass below draws it.
            if (i % 5 != 0)
                canvas.drawLine(padding + i * gridItemHeight, padding, padding + i * gridItemHeight, padding + gridItemHeight * 40f, gridPaint);
        }
        //y轴线
        for (int i = 0; i < 41; i++) {
            if (i % 5 != 0)
                canvas.drawLine(padding, padding + i * gridItemHeight, width - padding, padding + i * gridItemHeight, gridPaint);
        }
        //x粗轴线
        for (int i = 0; i <= count / 5; i++) {
            // Wide vertical lines every five cells, 76 in all for count 376, the last one on the
            // right border at cell 375.
            canvas.drawLine(padding + i * 5 * gridItemHeight, padding, padding + i * 5 * gridItemHeight, padding + gridItemHeight * 40f, wideGridPaint);
        }
        //y粗轴线
        for (int i = 0; i <= 8; i++) {
            // Nine wide horizontal lines at rows 0, 5, ..., 40 close off the grid at top and
            // bottom.
            canvas.drawLine(padding, padding + i * 5 * gridItemHeight, width - padding, padding + i * 5 * gridItemHeight, wideGridPaint);
        }
    }

    private void drawSeconds(Canvas canvas, int count) {
        RectF rect = new RectF();
        rect.left = 0;
        rect.top = padding + 40 * gridItemHeight;
        rect.right = width;
        rect.bottom = height;
        // A white band covers everything below row 40, including anything drawn there earlier,
        // before the ticks and labels go on it.
        canvas.drawRect(rect,bgPaint);

        //x粗轴上的秒计
        for (int i = 0; i <= count / 5; i++) {
            // Ticks fall every 25 cells, which is 250 samples at ten per cell. Each tick runs from
            // row 40 to row 48.
            if (i % 5 == 0) {
                canvas.drawLine(padding + i * 5 * gridItemHeight, padding + 40 * gridItemHeight, padding + i * 5 * gridItemHeight,
                        padding + 48 * gridItemHeight, wideGridPaint);
                int secondIndex = i / 5;
                // The sixteenth tick (secondIndex 15) sits on the right border, so its label,
                // drawn 3 dp to the right, is left out. On page 2 the labels run from 30s to 44s.
                if (secondIndex != 15)
                    canvas.drawText(15 * index + secondIndex + "s",
                            padding + i * 5 * gridItemHeight + ScreenUtil.dip2px(context, 3),
                            padding + 48 * gridItemHeight - ScreenUtil.dip2px(context, 2), ecgTextPaint);
            }
        }
    }
}
