/*
 * Draws a scrolling electrocardiogram trace over a paper-style grid from integer samples that
 * callers load with setAdc or addAdc. A Timer fires every 100 ms. Under the view's lock, each tick
 * copies up to 25 samples from the full list into a ring sized to the points that fit across the
 * view, then posts a redraw. Once the ring fills, writing wraps to the left edge and the new sweep
 * overwrites the old trace, which stays visible past a 50-point gap. onMeasure picks cell size,
 * padding and vertical scale from serviceIsVep and sdkType, and getPoint and drawGrid follow the
 * same choice.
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
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EcgView extends View {

    private Context context;
    private Paint wideGridPaint; //大网格画笔
    private Paint gridPaint; //小网格画笔
    private Paint ecgPaint; //心电画笔
    private int gridColor;
    private int wideGridColor;
    private int ecgColor;
    private float width; //控件宽
    private float height; //控件高
    private float padding;
    private float gridItemHeight;
    /**
     * Raw sample units per small grid cell; init and onMeasure set it to 175 or 20 to match the
     * grid layout.
     */
    private float modulus = 175;                                    //采样值的纵向缩放系数
    private float itemWidth; //每个点的横向间距
    private float itemHeight; //每单位采样值的纵向高度
    /**
     * Every sample loaded so far; ticks read from it at drawIndex and never remove entries.
     */
    private List<Integer> adcList;
    /**
     * Samples currently on screen, indexed by x position; it grows up to the on-screen capacity,
     * then is overwritten in place.
     */
    private List<Integer> adcQueen;
    /**
     * Index in adcList of the next sample to copy; it is also the progress value passed to the
     * listener.
     */
    private int drawIndex;
    /**
     * Before the ring fills it equals adcQueen's size; afterwards it is the slot last written,
     * which onDraw uses as the sweep edge.
     */
    private int reIndex; //队列的重新计数
    private boolean drawFlag; //是否绘图
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set once the ring wraps; onDraw draws the older trace only while it is true.
     */
    private boolean repeat; //超过一个循环就会开始绘制第二条ecg,只需要用到一根paint

    private Path secondPath; // 覆盖部分的Path

    private DrawProgressListener listener;

    /**
     * When this is false and sdkType is nonzero, the view uses 10 grid rows, scale 20 and 10 dp
     * padding; any other pair gives 12 rows, scale 175 and 0.5 dp.
     */
    boolean serviceIsVep = true;
    private int sdkType = 0;

    public void setSdkType(int sdType) {
        sdkType = sdType;
        // Requests layout because onMeasure derives grid count, padding and scale from sdkType.
        requestLayout();
        invalidate();
    }

    public void setListener(DrawProgressListener listener) {
        this.listener = listener;
    }

    public synchronized void setAdc(List<Integer> adc) {
        // Replaces the samples without touching drawIndex or the ring, so drawing continues from
        // the same index into the new data.
        adcList.clear();
        adcList.addAll(adc);
    }

    public synchronized void addAdc(List<Integer> adc) {
        // Appends samples; a running timer picks them up on its next tick, so live data can arrive
        // in batches.
        adcList.addAll(adc);
    }

    public synchronized void setProgress(int progress) {
        // Jumps playback to sample index progress and restarts the sweep at the left edge with an
        // empty ring; it does not start the timer.
        adcQueen.clear();
        int size = adcList.size();
        drawIndex = progress;
        reIndex = 0;
        repeat = false;
    }

    public interface DrawProgressListener {
        void onDrawProgress(int progress);
    }

    public EcgView(Context context) {
        super(context);
        init(context, null);
    }

    public EcgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EcgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    // 开始绘制
    public synchronized void startDrawEcg(boolean isvep) {
        // Clears every sample, so data must be loaded with setAdc or addAdc after this call; ticks
        // find nothing to copy until then. requestLayout lets onMeasure apply the new isvep flag.
        serviceIsVep = isvep;
        requestLayout();
        drawFlag = true;
        adcList.clear();
        adcQueen.clear();
        drawIndex = 0;
        reIndex = 0;
        repeat = false;

        startDraw();
    }

    public void startDrawEcg2() {
        // Starts only when not already drawing and keeps the loaded samples and position, unlike
        // startDrawEcg.
        if (!drawFlag) {
            drawFlag = true;
            startDraw();
        }
    }

    public void resume() {
        // Always replaces any running timer, since startDraw cancels the previous task first.
        drawFlag = true;
        startDraw();
    }

    public void pause() {
        // The timer is not cancelled here; the next tick may still copy one batch, then cancels
        // itself when it sees drawFlag false.
        drawFlag = false;
    }

    // 停止绘制，关闭使能
    public synchronized void stopDrawEcg() {
        // With the ring cleared, the next onDraw shows only the grid; the timer stops on its next
        // tick.
        adcList.clear();
        adcQueen.clear();
        drawIndex = 0;
        reIndex = 0;
        drawFlag = false;
        invalidate();
    }

    private synchronized void startDraw() {
        // Dropping the old task before creating a new one keeps a single task copying samples.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Holds the view's lock, as the methods that clear or add to the lists do, so
                // they cannot change under this tick.
                synchronized (EcgView.this) {
                    // A tick copies only while drawIndex is below the last index; with 10 samples,
                    // copying stops once drawIndex reaches 9, and an empty list gives nothing to
                    // copy.
                    if (drawIndex < adcList.size() - 1) {
                        int batchAddSize = adcList.size() - drawIndex;
                        // At most 25 samples per 100 ms tick, so playback runs at up to 250
                        // samples per second.
                        if (batchAddSize > 25) {
                            batchAddSize = 25;
                        }
                        // Ring capacity is the drawable width in points; for example, width 1082
                        // with padding 1 and itemWidth 1 gives 1080 slots.
                        int queenSize = (int) ((width - padding * 2) / itemWidth);
                        for (int i = 0; i < batchAddSize; i++) {
                            if (adcQueen.size() < queenSize) {
                                adcQueen.add(adcList.get(drawIndex));
                                reIndex++;
                            } else {
                                // Ring full: advance the write slot, wrapping to 0 past the last
                                // slot. Right after filling, reIndex equals queenSize, so the
                                // first overwrite goes straight to slot 0.
                                reIndex++;
                                if (reIndex > queenSize - 1) {
                                    reIndex = 0;
                                    repeat = true;
                                }
                                adcQueen.set(reIndex, adcList.get(drawIndex));
                            }
                            drawIndex++;

                            // The callback runs on the timer thread while the view's lock is held.
                            // The end-of-data stop sits inside this check, so it happens only when
                            // a listener is set.
                            if (listener != null) {
                                listener.onDrawProgress(drawIndex);
                                if (drawIndex >= adcList.size() - 1) {
                                    drawFlag = false;
                                    if (timerTask != null) {
                                        timerTask.cancel();
                                    }
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    timerTask = null;
                                    timer = null;
                                }
                            }
                        }
                        // postInvalidate is used because this runs off the UI thread.
                        postInvalidate();
                    }

                    // Cancelling from inside the task is how pause and stopDrawEcg end the timer.
                    if (!drawFlag) {
                        if (timerTask != null) {
                            timerTask.cancel();
                        }
                        if (timer != null) {
                            timer.cancel();
                        }
                        timerTask = null;
                        timer = null;
                    }
                }
            }
        };

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        if (timer != null && timerTask != null) {
            // First tick after 100 ms, then every 100 ms.
            timer.schedule(timerTask, 100, 100);
        }
    }

    public void setGridColor(int color) {
        gridColor = color;
        gridPaint.setColor(gridColor);

        invalidate();
    }

    public void setWideGridColor(int color) {
        wideGridColor = color;
        wideGridPaint.setColor(wideGridColor);

        invalidate();
    }

    public void setEcgColor(int color) {
        ecgColor = color;
        ecgPaint.setColor(ecgColor);

        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // The application context must be MyApplication; its current device selects the service
        // and SDK type stored in preferences.
        MyApplication app = (MyApplication) context.getApplicationContext();
        Devices myDevices = app.getMyDevices();
        if (myDevices != null) {
            sdkType = SpUtil.getConnectServiceSdkType(context, myDevices.getName(), myDevices.getMac());
            String connectService = SpUtil.getConnectService(context,myDevices.getName(),myDevices.getMac());
            // Only this service value with a nonzero sdkType switches to scale 20 and the 10-row
            // layout.
            if (connectService.equals("service is UK")) {
                if (sdkType == 0) {
                    serviceIsVep = true;
                    modulus = 175;
                }else {
                    serviceIsVep = false;
                    modulus = 20;
                }
            }else {
                serviceIsVep = true;
                modulus = 175;
            }
        }

        // Colours set in XML override the resource colours used as defaults.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.EcgView);

        gridColor = t.getColor(R.styleable.EcgView_gridColor, getResources().getColor(R.color.nor_cl_ecg_grid_color));
        wideGridColor = t.getColor(R.styleable.EcgView_wideGridColor, getResources().getColor(R.color.nor_cl_ecg_wide_grid_color));
        ecgColor = t.getColor(R.styleable.EcgView_ecgColor, getResources().getColor(R.color.nor_cl_ecg_ecg_color));
        t.recycle();

        adcList = new ArrayList<>();
        adcQueen = new ArrayList<>();

        // Provisional; onMeasure recomputes padding by the same rule.
        if (serviceIsVep) {
            padding = ScreenUtil.dip2px(context, 0.5f);
        }else {
            if (sdkType == 0) {
                padding = ScreenUtil.dip2px(context, 0.5f);
            }else {
                padding = ScreenUtil.dip2px(context, 10f);
            }
        }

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
        ecgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f));
        ecgPaint.setStrokeCap(Paint.Cap.ROUND);
        // Rounds the joints of the trace with a 20-pixel radius, smoothing sharp steps between
        // samples.
        ecgPaint.setPathEffect(new CornerPathEffect(20));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the measure mode, so the view fills what the parent
        // offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        int count = 12;
        if (serviceIsVep) {
            count = 12; // 方格个数
        }else {
            if (sdkType == 0) {
                count = 12; // 方格个数
            }else {
                count = 10; // 方格个数
            }
        }
        // Padding and scale follow the same flags as count, which setSdkType and startDrawEcg may
        // change after init.
        padding = ScreenUtil.dip2px(context, count == 10 ? 10f : 0.5f);
        modulus = count == 10 ? 20 : 175;
        // The drawable height holds count times 5 small cells; for example, height 602, padding 1
        // and count 12 give 600 / 60 = 10 px per cell.
        gridItemHeight = (height - padding * 2) / (count * 5); //设置小格子的高度
        // Ten samples per small cell; with 10 px cells each sample advances 1 px.
        itemWidth = gridItemHeight / 10; //设置每个点的横向间距
        // modulus sample units climb one cell; with a 10 px cell and modulus 175, each unit is
        // about 0.057 px.
        itemHeight = gridItemHeight / modulus; //设置每单位采样值的纵向高度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画网格
        int count = (int) ((width - padding * 2) / gridItemHeight);
        // count is the number of small-cell columns that fit across the drawable width.
        drawGrid(canvas, count);

        //画心电
        Path path = new Path();
        secondPath = new Path();
        for (int i = 0; i < adcQueen.size(); i++) {
            // Slots before reIndex hold the current sweep, drawn as one path from the left edge.
            if (i < reIndex) {
                Point point = getPoint(i, adcQueen.get(i));
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            } else {
                // Before the first wrap, no slot at or past reIndex has been filled.
                if (!repeat) {
                    continue;
                }
                // The old trace resumes 50 slots past the write edge, leaving a blank gap that
                // marks the sweep position.
                if (i == reIndex + 50) {
                    Point point = getPoint(i, adcQueen.get(i));
                    secondPath.moveTo(point.x, point.y);
                } else if (i > reIndex + 50) {
                    Point point = getPoint(i, adcQueen.get(i));
                    secondPath.lineTo(point.x, point.y);
                }
            }
        }
        canvas.drawPath(path, ecgPaint);
        canvas.drawPath(secondPath, ecgPaint);
    }

    //计算出每个心电点坐标
    private Point getPoint(int offset, int value) {
        Point point = new Point();
        point.x = (int) (padding + offset * itemWidth); //x投影坐标：左padding + 偏移 * 每格的宽
        if (serviceIsVep) {
            // 30 * modulus * itemHeight equals 30 cells, the middle of the 60-cell grid, so value
            // 0 sits mid-height and larger values go up; cell 10, padding 1, modulus 175 and value
            // 350 give y = 1 + 300 - 20 = 281.
            point.y = (int) (padding + 30 * modulus * itemHeight - value * itemHeight);
        }else {
            if (sdkType == 0) {
                point.y = (int) (padding + 30 * modulus * itemHeight - value * itemHeight);
            }else {
                // 25 cells is the middle of the 50-cell grid used when count is 10.
                point.y = (int) (padding + 25 * modulus * itemHeight - value * itemHeight);
            }
        }
        return point;
    }

    //画网格
    private void drawGrid(Canvas canvas, int count) {
        // Thin vertical lines go on every cell boundary except every fifth, which gets a wide line
        // later.
        for (int i = 0; i < count; i++) {
            if (i % 5 != 0) {
                canvas.drawLine(padding + i * gridItemHeight, padding,
                        padding + i * gridItemHeight, height - padding, gridPaint);
            }
        }
        // One more than the cell rows (60 or 50) so the bottom boundary is included; the choice
        // mirrors count in onMeasure.
        int count1 = 61;
        int count2 = 12;
        if (serviceIsVep) {
            count1 = 61;
            count2 = 12;
        }else {
            if (sdkType == 0) {
                count1 = 61;
                count2 = 12;
            }else {
                count1 = 51;
                count2 = 10;
            }
        }
        for (int i = 0; i < count1; i++) {
            if (i % 5 != 0) {
                canvas.drawLine(padding, i * gridItemHeight + padding,
                        width - padding, i * gridItemHeight + padding, gridPaint);
            }
        }

        // Wide vertical lines every five cells, up to the last whole block that fits.
        for (int i = 0; i <= count / 5; i++) {
            canvas.drawLine(i * 5 * gridItemHeight + padding, padding,
                    i * 5 * gridItemHeight + padding, height - padding, wideGridPaint);
        }
        // count2 blocks of five cells span the height, so the last wide line lands at height minus
        // padding.
        for (int i = 0; i <= count2; i++) {
            canvas.drawLine(padding, i * 5 * gridItemHeight + padding,
                    width - padding, i * 5 * gridItemHeight + padding, wideGridPaint);
        }
    }
}
