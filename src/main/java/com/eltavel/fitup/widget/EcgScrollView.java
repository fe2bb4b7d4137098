/*
 * Draws an ECG strip on a paper-style grid. The height is split into 60 small squares, with every
 * fifth line in the wide-grid colour, and each second of samples (250 of them) takes 25 squares of
 * width, so the view grows sideways with the data. setAdc stores the samples and the vertical
 * scale. onMeasure derives the square size and the view width from the height and the sample
 * count. onDraw paints the grid, then the trace point by point through getPoint, using the square
 * size, sample spacing and count height that onMeasure left in fields.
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

public class EcgScrollView extends View {

    private int gridColor;
    private int wideGridColor;
    private int ecgColor;
    private String tag = EcgScrollView.class.getSimpleName();
    private final Context context;

    public EcgScrollView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public EcgScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public EcgScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);
    }

    public void setAdc(List<Integer> data, int modulus) {
        adcList.clear();
        adcList.addAll(data);
        // The previous samples' trace goes with them; onDraw builds a new one from these.
        ecgPath = null;
        this.modulus = modulus;
        // Before the first onMeasure this is zero, because gridItemHeight is still zero; onMeasure
        // recomputes it from the same modulus.
        itemHeight = gridItemHeight / modulus;
        int size = adcList.size();
        // gridItemHeight is only known after the first onMeasure, so before that only the list
        // changes; either way the layout requested below lets onMeasure size the width.
        if (size > 0 && gridItemHeight > 0) {
            // Rounds the sample count up to whole seconds at 250 samples per second. For example,
            // 600 samples give 2 + 1 = 3 seconds, which at 25 squares per second is 75 squares
            // wide plus padding.
            int s = size / 250;
            int secs = (size % 250) > 0 ? s + 1 : s;
            width = padding * 2 + secs * 5 * 5 * gridItemHeight;
            setMeasuredDimension((int) width, (int) height);
        }
        requestLayout();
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

    private void init(Context ctx, AttributeSet attrs) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.EcgView);
        gridColor = ta.getColor(R.styleable.EcgView_gridColor,
                getResources().getColor(R.color.nor_cl_ecg_grid_color));
        wideGridColor = ta.getColor(R.styleable.EcgView_wideGridColor,
                getResources().getColor(R.color.nor_cl_ecg_wide_grid_color));
        ecgColor = ta.getColor(R.styleable.EcgView_ecgColor,
                getResources().getColor(R.color.nor_cl_ecg_ecg_color));
        ta.recycle();

        adcList = new ArrayList<>();
        padding = ScreenUtil.dip2px(ctx, 0.5f);

        // 基本单元
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStrokeWidth(ScreenUtil.dip2px(ctx, 0.7f));

        // 特殊单元
        wideGridPaint = new Paint();
        wideGridPaint.setAntiAlias(true);
        wideGridPaint.setColor(wideGridColor);
        wideGridPaint.setStyle(Paint.Style.FILL);
        wideGridPaint.setStrokeWidth(ScreenUtil.dip2px(ctx, 0.7f));

        // 心率
        ecgPaint = new Paint();
        ecgPaint.setAntiAlias(true);
        ecgPaint.setColor(ecgColor);
        ecgPaint.setStyle(Paint.Style.STROKE);
        ecgPaint.setStrokeWidth(ScreenUtil.dip2px(ctx, 1.5f));
        ecgPaint.setStrokeCap(Paint.Cap.ROUND);
        ecgPaint.setPathEffect(new CornerPathEffect(20));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Sixty squares fill the height between the top and bottom padding, and every other size
        // in the view derives from this one.
        gridItemHeight = (height - padding * 2) / 60f;
        int size = adcList.size();
        if (size > 0) {
            int s = size / 250;
            int secs = (size % 250) > 0 ? s + 1 : s;
            width = padding * 2 + secs * 5 * 5 * gridItemHeight;
            setMeasuredDimension((int) width, (int) height);
        } else {
            // With no samples the width still covers 2250 squares, the same number of columns
            // drawGrid always paints.
            width = padding * 2 + 2250 * gridItemHeight;
            setMeasuredDimension((int) width, (int) height);
        }
        // Ten samples per square horizontally, which at 250 samples per second matches the 25
        // squares per second used for the width.
        itemWidth = gridItemHeight / 10f;
        // One square of height per modulus ADC counts.
        itemHeight = gridItemHeight / modulus;
    }

    private List<Integer> adcList;
    private Path ecgPath;//心率
    private Point firstPoint;
    private float itemWidth;
    private float gridItemHeight;//基本单元宽度
    private float width;
    private float height;
    private float itemHeight;
    private float padding;
    private Paint gridPaint;
    private Paint wideGridPaint;
    private Paint ecgPaint;
    /**
     * ADC counts per square of height; setAdc replaces it.
     */
    private float modulus = 200;
    private int offsetX = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Grid columns to draw. At ten samples per column, this also caps the trace at 22500
        // samples.
        int total = 2250;
        // 绘制网格
        drawGrid(canvas, total);
        int index = 0;
        int size = adcList.size();
        for (int i = 0; i < size; i++) {
            if (i < total * 10) {
                int adc = adcList.get(i);
                // 250/秒
                int startIdx = index * 15 * 250;
                int endIdx = (index + 1) * 15 * 250;
                Point point = getPoint(i, adc);
                if (i < endIdx) {
                    // This is true only for sample 0, because later chunks are started in the
                    // endIdx branch, so every other sample below endIdx is a lineTo.
                    if (i == startIdx) {
                        ecgPath = new Path();
                        ecgPath.moveTo(point.x, point.y);
                    } else {
                        ecgPath.lineTo(point.x, point.y);
                    }
                } else if (i == endIdx) {
                    ecgPath.lineTo(point.x, point.y);
                    canvas.drawPath(ecgPath, ecgPaint);
                    ecgPath = new Path();
                    ecgPath.moveTo(point.x, point.y);
                    index++;
                }
            }
        }
        // Draws the last, partly filled chunk. If there are no samples, setAdc left this null.
        if (ecgPath != null) {
            canvas.drawPath(ecgPath, ecgPaint);
        }
    }

    private Point getPoint(int index, int adc) {
        Point pt = new Point();
        pt.x = (int) (padding + index * itemWidth);
        // The baseline sits at row 30, the vertical middle, and each modulus counts move the point
        // up one square. With modulus 200, an adc of 200 lands one square above the middle and
        // -400 lands two squares below; y grows downward, hence the subtraction.
        pt.y = (int) (padding + 30 * modulus * itemHeight - adc * itemHeight);

        return pt;
    }

    private void drawGrid(Canvas canvas, int total) {
        // 竖线
        for (int i = 0; i < total; i++) {
            // Multiples of 5 are skipped here because the wide-grid loop below draws them, on top
            // of the fine lines.
            if (i % 5 != 0) {
                canvas.drawLine(padding + i * gridItemHeight, padding, padding + i * gridItemHeight, height - padding, gridPaint);
            }
        }

        // 横线
        for (int i = 0; i < 61; i++) {
            if (i % 5 != 0) {
                canvas.drawLine(padding, padding + i * gridItemHeight, width - padding, padding + i * gridItemHeight, gridPaint);
            }
        }
        // 竖线 特殊
        for (int i = 0; i <= total / 5; i++) {
            canvas.drawLine(padding + i * 5 * gridItemHeight, padding, padding + i * 5 * gridItemHeight, height - padding, wideGridPaint);
        }

        // 横线 特殊
        for (int i = 0; i <= 12; i++) {
            canvas.drawLine(padding, padding + i * 5 * gridItemHeight, width - padding, padding + i * 5 * gridItemHeight, wideGridPaint);
        }
    }
}
