/*
 * Shows a horizontally scrolling row of radio-button tabs above a ViewPager, keeps the selected
 * tab centred and moves a thumb view under it. initView inflates the row and sets margins so that
 * tab n sits centred at scroll offset n × (itemPadding + itemWidth). setPager then hides
 * unsupported tabs and appends the visible optional ones to rbs, whose index is the pager
 * position. Taps in onClick turn a tab into a position by counting the supported tabs before it,
 * then move the pager and call select. Pager callbacks move the thumb during swipes, recolour and
 * animate the scroll on selection, and are all forwarded to the listener set through setListener.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class TopIndicator2 extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private View view_thumb;

    private RadioButton rb_step, rb_sleep, rb_rate, rb_bp, rb_spo2, rb_hrv, rb_ecg, rb_temp, rb_glu, rb_weight;
    /**
     * Left and right margin of the tab row, (screen width − itemWidth) / 2, so a tab scrolled to
     * the start of the viewport sits centred; on a 360dp screen it is 140dp.
     */
    private float leftPadding;
    /**
     * itemWidth is 80dp; itemPadding is the gap between tabs, leftPadding − 90dp, which is 50dp on
     * a 360dp screen and negative below 260dp; itemPadding2 is the fixed 20dp thumb inset.
     */
    private float itemWidth, itemPadding, itemPadding2;

    /**
     * True while the pager reports dragging; onPageSelected then skips its own recolour, scroll
     * animation and curIndex update.
     */
    private boolean snapStatus;

    /**
     * Pager position captured in setPager and updated in onPageSelected; the delayed select posted
     * by setPager reads it only when it runs.
     */
    private int curIndex;

    /**
     * Receives every pager callback after this view has handled it, because setPager installs this
     * view as the pager's single OnPageChangeListener.
     */
    private ViewPager.OnPageChangeListener listener;

    /**
     * Tabs in pager order, so index i is the tab for page i. initView fills the first three and
     * setPager appends the supported optional tabs and then weight, so before setPager it holds
     * only three entries.
     */
    private List<RadioButton> rbs;

    private HorizontalScrollView hsv_indicator;

    private final String tag = "TopIndicator2";

    /**
     * Stored by setPager and read by onClick to count how many optional pages come before a tapped
     * tab.
     */
    private boolean supportBp, supportHrv, supportSpo2, supportEcg, supportTemp, supportGLU;

    public TopIndicator2(Context context) {
        super(context);
        initView(context);
    }

    public TopIndicator2(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    public TopIndicator2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Binds the pager and shows only the supported tabs. The flags are stored even when pager is
     * null, but then no visibility, list entry or listener changes. The appending order bp, hrv,
     * spo2, ecg, temp, glu, weight must match both the pager's page order and the counting in
     * onClick.
     */
    public void setPager(ViewPager pager, boolean supportBp, boolean supportHrv, boolean supportSpo2, boolean supportEcg, boolean supportTemp, boolean supportGLU) {

        this.supportBp = supportBp;
        this.supportHrv = supportHrv;
        this.supportSpo2 = supportSpo2;
        this.supportEcg = supportEcg;
        this.supportTemp = supportTemp;
        this.supportGLU = supportGLU;

        if (pager != null) {
            if (supportBp) {
                this.rb_bp.setVisibility(VISIBLE);
                rbs.add(rb_bp);
            } else {
                this.rb_bp.setVisibility(GONE);
            }
            if (supportHrv) {
                this.rb_hrv.setVisibility(VISIBLE);
                rbs.add(rb_hrv);
            } else {
                this.rb_hrv.setVisibility(GONE);
            }
            if (supportSpo2) {
                this.rb_spo2.setVisibility(VISIBLE);
                rbs.add(rb_spo2);
            } else {
                this.rb_spo2.setVisibility(GONE);
            }
            if (supportEcg) {
                this.rb_ecg.setVisibility(VISIBLE);
                rbs.add(rb_ecg);
            } else {
                this.rb_ecg.setVisibility(GONE);
            }
            if (supportTemp) {
                this.rb_temp.setVisibility(VISIBLE);
                rbs.add(rb_temp);
            } else {
                this.rb_temp.setVisibility(GONE);
            }

            if (supportGLU) {
                this.rb_glu.setVisibility(VISIBLE);
                rbs.add(rb_glu);
            } else {
                this.rb_glu.setVisibility(GONE);
            }

            // Weight is appended unconditionally, so it is always the last page; with no optional
            // feature supported it sits at index 3.
            rbs.add(rb_weight);


            this.pager = pager;
            this.curIndex = pager.getCurrentItem();
            // Replaces any page listener set on the pager before; other code receives callbacks
            // only through listener.
            pager.setOnPageChangeListener(this);
            // The initial selection runs 300 ms later and reads curIndex at that moment, so a page
            // selected in between is the one highlighted.
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    select(curIndex);
                }
            }, 300);
        }
    }

    public void setListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates the tab row and derives all spacing from the screen width; every constructor calls
     * it, so the fields are ready before any other method runs.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.view_top_indicator, this);
        hsv_indicator = findViewById(R.id.hsv_indicator);
        RadioGroup rg_top = findViewById(R.id.rg_top);
        rb_step = findViewById(R.id.rb_step);
        rb_sleep = findViewById(R.id.rb_sleep);
        rb_rate = findViewById(R.id.rb_rate);
        rb_bp = findViewById(R.id.rb_bp);
        rb_spo2 = findViewById(R.id.rb_spo2);
        rb_hrv = findViewById(R.id.rb_hrv);
        rb_ecg = findViewById(R.id.rb_ecg);
        rb_temp = findViewById(R.id.rb_temp);
        rb_glu = findViewById(R.id.rb_glu);
        rb_weight = findViewById(R.id.rb_weight);
        view_thumb = findViewById(R.id.view_thumb);

        itemWidth = ScreenUtil.dip2px(context, 80);//宽度80dp

        leftPadding = (ScreenUtil.getScreenWidth(context) - itemWidth) / 2f;//居中的左右边距
        itemPadding = leftPadding - ScreenUtil.dip2px(context, 90);//两个items之间的间距
        itemPadding2 = ScreenUtil.dip2px(context, 20);

        ViewGroup.LayoutParams params = rg_top.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        // Reuses the existing params when they already carry margins; otherwise wraps them in
        // MarginLayoutParams, which copies width and height.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginLayoutParams = new MarginLayoutParams(params);
        }
        // Equal side margins of leftPadding let the first tab be centred at scroll 0, and the last
        // tab be centred exactly at the maximum scroll, since the extra width on both sides adds
        // up to screen width minus one tab.
        marginLayoutParams.setMargins((int) leftPadding, 0, (int) leftPadding, 0);

        rg_top.setLayoutParams(marginLayoutParams);


        ViewGroup.LayoutParams params1 = rb_step.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams1;
        if (params1 instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams1 = (ViewGroup.MarginLayoutParams) params1;
        } else {
            marginLayoutParams1 = new MarginLayoutParams(params1);
        }
        // The first tab has no left margin, so tab n starts at leftPadding + n × (itemWidth +
        // itemPadding) inside the scroll view, given each tab is itemWidth wide.
        marginLayoutParams1.setMargins(0, 0, 0, 0);
        rb_step.setLayoutParams(marginLayoutParams1);

        ViewGroup.LayoutParams params2 = rb_sleep.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams2;
        if (params2 instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams2 = (ViewGroup.MarginLayoutParams) params2;
        } else {
            marginLayoutParams2 = new MarginLayoutParams(params2);
        }
        // Every later tab gets itemPadding on its left; hidden tabs are GONE and take no space, so
        // offsets count only visible tabs.
        marginLayoutParams2.setMargins((int) itemPadding, 0, 0, 0);
        rb_sleep.setLayoutParams(marginLayoutParams2);

        ViewGroup.LayoutParams params3 = rb_rate.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams3;
        if (params3 instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams3 = (ViewGroup.MarginLayoutParams) params3;
        } else {
            marginLayoutParams3 = new MarginLayoutParams(params3);
        }
        marginLayoutParams3.setMargins((int) itemPadding, 0, 0, 0);
        rb_rate.setLayoutParams(marginLayoutParams3);

        ViewGroup.LayoutParams params4 = rb_bp.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams4;
        if (params4 instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams4 = (ViewGroup.MarginLayoutParams) params4;
        } else {
            marginLayoutParams4 = new MarginLayoutParams(params4);
        }
        marginLayoutParams4.setMargins((int) itemPadding, 0, 0, 0);
        rb_bp.setLayoutParams(marginLayoutParams4);

        ViewGroup.LayoutParams params5 = rb_hrv.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams5;
        if (params5 instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams5 = (ViewGroup.MarginLayoutParams) params5;
        } else {
            marginLayoutParams5 = new MarginLayoutParams(params5);
        }
        marginLayoutParams5.setMargins((int) itemPadding, 0, 0, 0);
        rb_hrv.setLayoutParams(marginLayoutParams5);

        ViewGroup.LayoutParams params6 = rb_spo2.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams6;
        if (params6 instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams6 = (ViewGroup.MarginLayoutParams) params6;
        } else {
            marginLayoutParams6 = new MarginLayoutParams(params6);
        }
        marginLayoutParams6.setMargins((int) itemPadding, 0, 0, 0);
        rb_spo2.setLayoutParams(marginLayoutParams6);

        ViewGroup.LayoutParams params7 = rb_ecg.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams7;
        if (params7 instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams7 = (ViewGroup.MarginLayoutParams) params7;
        } else {
            marginLayoutParams7 = new MarginLayoutParams(params7);
        }
        marginLayoutParams7.setMargins((int) itemPadding, 0, 0, 0);
        rb_ecg.setLayoutParams(marginLayoutParams7);

        ViewGroup.LayoutParams params8 = rb_temp.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams8;
        if (params8 instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams8 = (ViewGroup.MarginLayoutParams) params8;
        } else {
            marginLayoutParams8 = new MarginLayoutParams(params8);
        }
        marginLayoutParams8.setMargins((int) itemPadding, 0, 0, 0);
        rb_temp.setLayoutParams(marginLayoutParams8);

        ViewGroup.LayoutParams params9 = rb_glu.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams9;
        if (params9 instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams9 = (ViewGroup.MarginLayoutParams) params9;
        } else {
            marginLayoutParams9 = new MarginLayoutParams(params9);
        }
        marginLayoutParams9.setMargins((int) itemPadding, 0, 0, 0);
        rb_glu.setLayoutParams(marginLayoutParams9);

        ViewGroup.LayoutParams params10 = rb_weight.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams10;
        if (params10 instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams10 = (ViewGroup.MarginLayoutParams) params10;
        } else {
            marginLayoutParams10 = new MarginLayoutParams(params10);
        }
        marginLayoutParams10.setMargins((int) itemPadding, 0, 0, 0);
        rb_weight.setLayoutParams(marginLayoutParams10);

        // Steps, sleep and rate are always present and occupy pages 0 to 2.
        this.rbs = new ArrayList<>();
        rbs.add(rb_step);
        rbs.add(rb_sleep);
        rbs.add(rb_rate);

        // Hidden tabs get the listener too; while GONE they cannot be tapped.
        rb_step.setOnClickListener(this);
        rb_sleep.setOnClickListener(this);
        rb_rate.setOnClickListener(this);
        rb_bp.setOnClickListener(this);
        rb_hrv.setOnClickListener(this);
        rb_spo2.setOnClickListener(this);
        rb_ecg.setOnClickListener(this);
        rb_temp.setOnClickListener(this);
        rb_glu.setOnClickListener(this);
        rb_weight.setOnClickListener(this);
    }

    // Setter for the "move" property animated in draw()
    @SuppressWarnings("unused")
    public void setMove(float padding) {
        // Each animation frame passes an offset between pre and the target, in pixels; the int
        // cast drops the fraction.
        hsv_indicator.scrollTo((int) padding, 0);
    }

    /**
     * Scroll offset of the last selection, used as the start value of the next animation; select
     * and onPageSelected keep it in step with the page.
     */
    private float pre;

    /**
     * Animates the row's scroll from pre to now over 500 ms at constant speed through the "move"
     * property, which ObjectAnimator resolves to setMove. The start value is read here, so callers
     * must change pre only after calling draw.
     */
    private void draw(float now) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "move", pre, now);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        set.playTogether(animator);
        set.start();
    }

    @Override
    public void onClick(View v) {
        // Each tab maps to its page index, moves the pager and also calls select directly so
        // colour, scroll and thumb change at once; with a null pager the tap does nothing.
        switch (v.getId()) {
            case R.id.rb_step: {
                if (pager != null) {
                    pager.setCurrentItem(0);
                    select(0);
                }
            }
            break;
            case R.id.rb_sleep: {
                if (pager != null) {
                    pager.setCurrentItem(1);
                    select(1);
                }
            }
            break;
            case R.id.rb_rate: {
                if (pager != null) {
                    pager.setCurrentItem(2);
                    select(2);
                }
            }
            break;
            case R.id.rb_bp: {//血压
                if (pager != null) {
                    pager.setCurrentItem(3);
                    select(3);
                }
            }
            break;
            case R.id.rb_hrv: {//hrv
                // Optional tabs start at 3 and add one for each supported tab that precedes them
                // in rbs.
                int pos = 3;
                if (supportBp) {
                    pos++;
                }
                if (pager != null) {
                    pager.setCurrentItem(pos);
                    select(pos);
                }
            }
            break;
            case R.id.rb_spo2: {//spo2
                int pos = 3;
                if (supportBp) {
                    pos++;
                }
                if (supportHrv) {
                    pos++;
                }
                if (pager != null) {
                    pager.setCurrentItem(pos);
                    select(pos);
                }
            }
            break;
            case R.id.rb_ecg: {//ecg
                int pos = 3;
                if (supportBp) {
                    pos++;
                }
                if (supportHrv) {
                    pos++;
                }
                if (supportSpo2) {
                    pos++;
                }
                if (pager != null) {
                    pager.setCurrentItem(pos);
                    select(pos);
                }
            }
            break;
            case R.id.rb_temp: {//temp
                int pos = 3;
                if (supportBp) {
                    pos++;
                }
                if (supportHrv) {
                    pos++;
                }
                if (supportSpo2) {
                    pos++;
                }
                if (supportEcg) {
                    pos++;
                }
                if (pager != null) {
                    pager.setCurrentItem(pos);
                    select(pos);
                }
            }
            break;

            case R.id.rb_glu: {//glu
                // With only bp and spo2 supported, glu gets 3 + 1 + 1 = 5, which is its index in
                // rbs (step, sleep, rate, bp, spo2, glu).
                int pos = 3;
                if (supportBp) {
                    pos++;
                }
                if (supportHrv) {
                    pos++;
                }
                if (supportSpo2) {
                    pos++;
                }
                if (supportEcg) {
                    pos++;
                }
                if (supportTemp) {
                    pos++;
                }

                if (pager != null) {
                    pager.setCurrentItem(pos);
                    select(pos);
                }
            }
            break;
            case R.id.rb_weight: {//体重秤
                // Weight counts every supported optional tab, matching its last place in rbs; with
                // all six supported it is page 9.
                int pos = 3;
                if (supportBp) {
                    pos++;
                }
                if (supportHrv) {
                    pos++;
                }
                if (supportSpo2) {
                    pos++;
                }
                if (supportEcg) {
                    pos++;
                }
                if (supportTemp) {
                    pos++;
                }
                if (supportGLU) {
                    pos++;
                }
                if (pager != null) {
                    pager.setCurrentItem(pos);
                    select(pos);
                }
            }
            break;
        }
    }

    /**
     * Jumps to the tab without animation: recolours, scrolls so tab pos sits centred, places the
     * thumb and records pre. With itemPadding + itemWidth at 130dp, pos 3 scrolls to 390dp.
     */
    private void select(int pos) {
        setPager2(pos);
        int padding = (int) ((itemPadding + itemWidth) * pos);
        hsv_indicator.scrollTo(padding, 0);
        // The thumb scrolls with the tabs, under the tab at pos: leftPadding plus the tab offset
        // plus a fixed 20dp inset.
        view_thumb.setTranslationX(leftPadding + (itemPadding + itemWidth) * pos + itemPadding2);
        // The next animated move in draw starts from this offset.
        pre = (itemPadding + itemWidth) * pos;
    }

    /**
     * Resets every tab to the normal skin colour, then checks and highlights rbs.get(position);
     * position must be below rbs.size(), which before setPager is 3. Checking the button lets the
     * RadioGroup uncheck the previous tab.
     */
    private void setPager2(int position) {
        SkinManager.get().setTextViewColor(rb_step, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_sleep, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_rate, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_bp, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_hrv, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_spo2, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_ecg, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_temp, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_glu, R.color.nor_cl_home_ind_normal);
        SkinManager.get().setTextViewColor(rb_weight, R.color.nor_cl_home_ind_normal);
        RadioButton currRB = rbs.get(position);
        currRB.setChecked(true);
        SkinManager.get().setTextViewColor(currRB, R.color.nor_cl_home_ind_select);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The thumb follows the swipe continuously: position 2 with offset 0.5 puts it halfway
        // between tabs 2 and 3, at leftPadding + 2.5 × (itemPadding + itemWidth) + itemPadding2.
        view_thumb.setTranslationX(leftPadding + (position + positionOffset) * (itemPadding + itemWidth) + itemPadding2);
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        // While dragging, the local updates are skipped, but the outer listener is still told
        // below.
        if (!snapStatus) {
            setPager2(position);
            // draw reads the old pre as its start value, so pre is updated only afterwards.
            draw((itemWidth + itemPadding) * position);
            pre = (itemWidth + itemPadding) * position;
            curIndex = position;
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the dragging state sets snapStatus; settling and idle both clear it.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            snapStatus = true;
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            snapStatus = false;
        } else {
            snapStatus = false;
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
