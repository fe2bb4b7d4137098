/*
 * A pill-shaped slide-to-unlock control: the user drags a thumb bitmap from the left end toward
 * the unlock icon at the right end, and the listener hears onUnclockSuccess or onUnclockFail.
 * onTouchEvent updates x, status and onThumb, then calls invalidate so that onDraw places the
 * thumb from those fields. onMeasure must run before drawing or touch handling, because both use
 * the width, height and centerY it stores. After either outcome status returns to CLOCKED, so the
 * thumb snaps back to its start.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class MoveUnclockView extends View {
    /**
     * Kept for the dp-to-pixel conversions in onMeasure and onDraw.
     */
    private final Context context;
    private Bitmap unlockBitmap; // 图片：最右边的开锁
    private Bitmap bitmap; // 图片
    private int bgColor; // 背景色
    private Paint drawPaint, bgPaint; // 画笔
    private RectF bgRect; // 背景矩形
    /**
     * Taken from the lock bitmap's width in init; used by the hit test, the success threshold and
     * the drag offset.
     */
    private float thumbWidth; // 滑块宽度
    private float width, height; // 尺寸
    /**
     * x is the last touch x in view pixels, written on ACTION_DOWN and while dragging; centerY is
     * half the measured height and centres the bitmaps vertically.
     */
    private float x, centerY; // 坐标
    private float padding; // 左侧滑块初始位置距离左侧的padding
    private int status; // 状态：0：未开锁，1：移动中，2：已开锁
    private static final int UNCLOCKED = 2;
    private static final int MOVING = 1;
    private static final int CLOCKED = 0;
    /**
     * Set only when ACTION_DOWN lands inside the thumb's horizontal span; ACTION_MOVE does nothing
     * while it is false.
     */
    private boolean onThumb = false;     // 是否在滑块上
    private MoveUnclockViewListener listener; // 监听事件
    public MoveUnclockView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public MoveUnclockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public MoveUnclockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /** 设置滑块图片 */
    public void setBitmap(Drawable drawable) {
        // Only a BitmapDrawable is accepted; any other Drawable fails this cast with a
        // ClassCastException.
        bitmap = ((BitmapDrawable) drawable).getBitmap();
        invalidate();
    }

    /** 设置开锁图片 */
    public void setUnlockBitmap(Drawable drawable) {
        unlockBitmap = ((BitmapDrawable) drawable).getBitmap();
        invalidate();
    }

    /** 设置背景颜色 */
    public void setBgColor(int color) {
        bgColor = color;
        // The paint must be updated as well, because onDraw reads the colour from bgPaint and not
        // from bgColor.
        bgPaint.setColor(bgColor);
        invalidate();
    }

    /** 设置监听 */
    public void setListener(MoveUnclockViewListener listener) {
        this.listener = listener;
    }

    /**
     * Called by every constructor, so bgPaint exists before setBgColor can run; each attribute
     * falls back to an app resource when it is absent from XML.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MoveUnclockView);
        bgColor = array.getColor(R.styleable.MoveUnclockView_bgColor,
                getResources().getColor(R.color.nor_cl_run_unlock_bg));
        BitmapDrawable drawable = (BitmapDrawable) array.getDrawable(R.styleable.MoveUnclockView_lockDrawable);
        if (drawable != null){
            bitmap = drawable.getBitmap();
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.movement_icon_lock);
        }
        BitmapDrawable unLockDrawable = (BitmapDrawable) array.getDrawable(R.styleable.MoveUnclockView_unlockDrawable);
        if (unLockDrawable != null){
            unlockBitmap = unLockDrawable.getBitmap();
        }else{
            unlockBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.movement_icon_unlock_small);
        }
        array.recycle();

        thumbWidth = bitmap.getWidth();
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        // The thumb's resting left edge, 5dp from the left side.
        padding = ScreenUtil.dip2px(context, 5f);
        bgRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // 最小宽度100dp
        float minWidth = ScreenUtil.dip2px(context, 100);
        if (width < minWidth){
            width = minWidth;
        }
        // The height comes from the spec unchanged; only the width is raised to the 100dp minimum.
        setMeasuredDimension((int) width, (int) height);
        centerY = height / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bgRect.top = 0;
        bgRect.left = 0;
        bgRect.bottom = height;
        bgRect.right = width;
        // A corner radius of half the height turns both ends into semicircles.
        canvas.drawRoundRect(bgRect, height / 2, height / 2, bgPaint);

        // The unlock icon is drawn before the thumb so that a thumb dragged to the right end
        // paints over it; the icon's right edge sits 14.7dp inside the view.
        canvas.drawBitmap(
                unlockBitmap,
                width - ScreenUtil.dip2px(context, 14.7f) - unlockBitmap.getWidth(),
                centerY - unlockBitmap.getHeight() / 2f,
                drawPaint
        );

        switch (status) {
            case CLOCKED:
                canvas.drawBitmap(bitmap, padding, centerY - bitmap.getHeight() / 2f, drawPaint);
                break;
            case MOVING:
                // The thumb's left edge is x - (padding + thumbWidth / 2). With padding 10 and
                // thumbWidth 80, a finger at 300 puts it at 250, and any x up to 50 keeps it
                // pinned at padding.
                if (x > padding + thumbWidth / 2f) {
                    canvas.drawBitmap(bitmap, x - (padding + thumbWidth / 2), centerY - bitmap.getHeight() / 2f, drawPaint);
                } else {
                    canvas.drawBitmap(bitmap, padding, centerY - bitmap.getHeight() / 2f, drawPaint);
                }
                break;
            case UNCLOCKED:
                canvas.drawBitmap(bitmap, width - thumbWidth - padding, 0, drawPaint);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // A new press is ignored while a drag is in progress; the hit test compares only x
                // with the thumb's resting span and does not check y.
                if (status != MOVING){
                    x = event.getX();
                    if (x >= padding && x <= (padding + thumbWidth)){
                        onThumb = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (onThumb){
                    // The threshold is width - thumbWidth/2 - padding, so 600 - 40 - 10 = 550.
                    // This test reads the x stored by the previous event, before this event
                    // replaces it.
                    if (x >= width - thumbWidth / 2f - padding){
                        if(listener != null){
                            listener.onUnclockSuccess();
                        }
                        // Resetting status and onThumb ends the gesture: later MOVE events are
                        // ignored, and ACTION_UP no longer sees MOVING, so no second callback
                        // fires.
                        status = CLOCKED;
                        onThumb = false;
                        invalidate();
                    }else{
                        x = event.getX();
                        status = MOVING;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a drag that reached MOVING reports a result; a tap on the thumb, or
                // anywhere else, ends without a callback.
                if (status == MOVING){
                    if (event.getX() >= width - thumbWidth / 2f - padding){
                        if(listener != null){
                            listener.onUnclockSuccess();
                        }
                        status = CLOCKED;
                        onThumb = false;
                        invalidate();
                    }else{
                        if(listener != null){
                            listener.onUnclockFail();
                        }
                        status = CLOCKED;
                        onThumb = false;
                        invalidate();
                    }
                }
                // Cleared on every release because ACTION_DOWN never clears it, so a press that
                // never moved cannot carry over into the next gesture.
                onThumb = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture resets without calling the listener.
                status = CLOCKED;
                onThumb = false;
                invalidate();
                break;
        }
        // Returning true for every event keeps this view receiving the MOVE and UP events that
        // follow the DOWN it accepted.
        return true;
    }
}
