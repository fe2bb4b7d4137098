/*
 * Reads the mean beat interval and a list of beat intervals from the launching intent, fills the
 * three summary fields and hands the list to the nested plot view. onCreate must call getData
 * before initView and initData, because initData needs both the parsed values and the views that
 * were looked up. The plot view keeps a reference to the activity's list and redraws it each time
 * the list is set.
 */
package com.eltavel.fitup.health.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.LorenzView;
import com.wind.me.xskinloader.SkinManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 洛伦茨散点图: the Lorenz (Poincare) plot of the day's heartbeat intervals, opened from the HRV
 * page with "avgRrn" (mean RR interval, ms) and "rrns" (the RR intervals, ms, in order). Each pair
 * of successive intervals RRn / RRn+1 is one point.
 */
public class LorenzActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private LorenzPlotView lv_lorenz;
    private TextView tv_avg_rrn_value;
    private TextView tv_avg_rate_value;
    private TextView tv_rrn_count_value;

    private int avgRrn;
    private final ArrayList<Integer> rrns = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lorenz);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        ib_back.setOnClickListener(this);
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            avgRrn = intent.getIntExtra("avgRrn", 0);
            Serializable s = intent.getSerializableExtra("rrns");
            // Elements are copied one at a time and any element that is not an Integer is skipped,
            // so a missing extra, a non-list value or stray elements give a shorter or empty list.
            if (s instanceof List) {
                for (Object o : (List<?>) s) {
                    if (o instanceof Integer) {
                        rrns.add((Integer) o);
                    }
                }
            }
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        lv_lorenz = findViewById(R.id.lv_lorenz);
        tv_avg_rrn_value = findViewById(R.id.tv_avg_rrn_value);
        tv_avg_rate_value = findViewById(R.id.tv_avg_rate_value);
        tv_rrn_count_value = findViewById(R.id.tv_rrn_count_value);
    }

    private void initData() {
        tv_avg_rrn_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_avg_rate_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        // Zero, which is also what a missing extra gives, shows "--". For example 800 ms gives
        // 60000 / 800 = 75, and 900 ms gives 66.67, which is rounded to 67.
        if (avgRrn > 0) {
            tv_avg_rrn_value.setText(avgRrn + "");
            // 60000 ms a minute divided by the mean beat interval.
            tv_avg_rate_value.setText(Math.round(60000f / avgRrn) + "");
        } else {
            tv_avg_rrn_value.setText("--");
            tv_avg_rate_value.setText("--");
        }
        tv_rrn_count_value.setText(rrns.size() + "");
        lv_lorenz.setRrns(rrns);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }

    /**
     * The app's LorenzView frame (axes and line of identity) with the RRn / RRn+1 points drawn on
     * it, both axes from 0 to the larger of 1500 ms and the longest interval.
     */
    public static class LorenzPlotView extends LorenzView {
        private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private List<Integer> rrns = new ArrayList<>();

        public LorenzPlotView(Context context) {
            this(context, null);
        }

        public LorenzPlotView(Context context, AttributeSet attrs) {
            super(context, attrs);
            pointPaint.setColor(Color.rgb(0xFF, 0x6B, 0x6B));
        }

        public void setRrns(List<Integer> rrns) {
            // A null list becomes an empty one so onDraw can call size() without a check;
            // otherwise the caller's list object itself is drawn at each repaint.
            this.rrns = rrns == null ? new ArrayList<Integer>() : rrns;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A single interval forms no RRn / RRn+1 pair, so only the frame is drawn.
            if (rrns.size() < 2) {
                return;
            }
            // The square side is the smaller view dimension minus a tenth of it on each side; in a
            // 600 by 600 view pad is 60, bottom is 540 and size is 480.
            float pad = Math.min(getWidth(), getHeight()) / 10f;
            float bottom = getHeight() - pad;
            float size = Math.min(getWidth(), getHeight()) - 2 * pad;
            // The axis range starts at 1500 ms and grows to the longest interval, so no dot falls
            // outside the square.
            int max = 1500;
            for (int rr : rrns) {
                max = Math.max(max, rr);
            }
            // The radius scales with the plot (4 px for size 480) but never drops below 2 px.
            float radius = Math.max(2f, size / 120f);
            for (int i = 0; i + 1 < rrns.size(); i++) {
                // With size 480 and max 1500, the intervals 750 then 900 give x = 60 + 480 * 750 /
                // 1500 = 300 and y = 540 - 480 * 900 / 1500 = 252; y is subtracted because screen
                // y grows downward.
                float x = pad + size * rrns.get(i) / max;
                float y = bottom - size * rrns.get(i + 1) / max;
                canvas.drawCircle(x, y, radius, pointPaint);
            }
        }
    }
}
