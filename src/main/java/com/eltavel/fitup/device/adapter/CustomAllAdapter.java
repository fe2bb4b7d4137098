/*
 * Binds a list of style items to RecyclerView cells, each showing a rounded preview image inside a
 * bordered frame, a delete checkbox, and, for style type 2, date and time images placed in one of
 * four overlay containers picked by the item's show type. The style config is fetched once from
 * DeviceDataManager in the constructor and read whenever a style type 2 item is bound. Selection
 * index, delete flag and checkbox visibility are plain fields; the caller sets them and then
 * rebinds cells. onBindViewHolder sizes, rounds and pads the views from each item's dp values,
 * then routes click, long-click and checkbox taps to one ClickListener. getItemCount can cap how
 * many cells are shown.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.StyleUIBean;
import com.eltavel.fitup.device.model.StyleUIConfigBean;
import com.eltavel.fitup.device.model.StyleUIItemBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.RoundedRelativeLayout;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives a plain ViewHolder and casts
 * it to MyHolder on every access. The cast holds because onCreateViewHolder only ever returns
 * MyHolder and the adapter has a single view type.
 */
public class CustomAllAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<StyleUIItemBean> itemBeans;
    /**
     * Adapter position drawn with the highlight border color. The start value -1 matches no
     * position, so no cell is highlighted until setSelectIndex is called.
     */
    private int selectIndex = -1;
    private ClickListener listener;
    /**
     * Passed unchanged to ClickListener.onLongClick on each long press; the adapter itself never
     * acts on it.
     */
    private boolean canDelete;
    /**
     * Chooses VISIBLE or INVISIBLE for the checkbox on item cells only; placeholder cells set it
     * to GONE whatever this holds.
     */
    private boolean isShowCheck = false;
    /**
     * Null when DeviceDataManager held no StyleUIBean at construction. The style type 2 branch
     * also requires this field, so in that case no item shows a date/time overlay.
     */
    private StyleUIConfigBean configBean;
    /**
     * Held only to reach the ui config in the constructor.
     */
    private StyleUIBean styleUIBean;
    /**
     * When positive, getItemCount reports at most this many cells; zero or negative shows the
     * whole list.
     */
    private int showItemSize;

    /**
     * Keeps the caller's list reference, so later edits to that list appear once the caller
     * notifies the adapter.
     */
    public CustomAllAdapter(Context context, List<StyleUIItemBean> itemBeans, int showItemSize) {
        this.context = context;
        this.itemBeans = itemBeans;
        this.showItemSize = showItemSize;
        // The style bean is read only here. A bean set in DeviceDataManager later is not seen by
        // this adapter instance, and configBean stays null if none existed yet.
        styleUIBean = DeviceDataManager.getInstance().getStyleUIBean();
        if (styleUIBean != null) {
            configBean = styleUIBean.getUiConfig();
        }
    }

    /**
     * The handlers created in onBindViewHolder read this field when they fire, so a new listener
     * works at once without rebinding. While it is null, taps, long presses and checkbox taps are
     * all ignored.
     */
    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index. The border color changes on the next bind, so the caller has to
     * notify both the old and the new position for the highlight to move.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * Returns the flag last given to setCanDelete; it starts false.
     */
    public boolean isCanDelete() {
        return canDelete;
    }

    /**
     * The long-press handlers read the field when they fire, so the new value reaches the listener
     * on the next long press without a rebind.
     */
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Returns -1 until setSelectIndex has been called.
     */
    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Changes nothing on screen by itself; the checkbox visibility is applied only when cells are
     * bound again.
     */
    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches item views itself.
        // MyHolder then looks up all the child views once.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_custom_all_item, parent, false));
    }

    /**
     * Binds one cell. A position inside the list gets that item's image, sizes, rounding, border,
     * overlay and listeners. A position past the end of the list, or a null list, gets a fixed
     * placeholder image and reports taps with a null bean. Holders are recycled between positions,
     * so properties are set again on every bind rather than assumed from the layout.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null list is handled by the outer else branch at the end of this method.
        if (itemBeans != null) {
            // Positions at or beyond the list size fall to the camera placeholder in the inner
            // else branch.
            if (position < itemBeans.size()) {
                StyleUIItemBean itemBean = itemBeans.get(position);
                // INVISIBLE rather than GONE keeps the checkbox's space, so the cell layout does
                // not shift when delete mode is toggled.
                if (isShowCheck) {
                    ((MyHolder) holder).cb_delete.setVisibility(View.VISIBLE);
                } else {
                    ((MyHolder) holder).cb_delete.setVisibility(View.INVISIBLE);
                }
                ImageUtil.showStyleUIImg(itemBean.getImgPath(), ((MyHolder) holder).iv_img);
                // A radius of 999 marks a fully round image, so the corner radius becomes half the
                // image width. For example, imageW_android 120 gives 60 before parserRound and
                // dip2px. Any other radius is halved, so 20 gives 10.
                if (itemBean.getRadius() == 999) {
                    ((MyHolder) holder).iv_img.setCornerRadius(ScreenUtil.dip2px(context, FloatUtil.parserRound(itemBean.getImageW_android() / 2f)));
                } else {
                    ((MyHolder) holder).iv_img.setCornerRadius(ScreenUtil.dip2px(context, FloatUtil.parserRound(itemBean.getRadius() / 2f)));
                }
                ((MyHolder) holder).rl_img.setBorderWidth(itemBean.getSelectBorder());
                // The frame uses the same 999 marker, but its round radius adds half the top span
                // to wrap the padded image: imageW_android 120 and topSpan 8 give 60 + 4 = 64.
                // Other values are halved as for the image. The padding set next also halves each
                // span; for example, leftSpan 10 gives 5 dp on the left before conversion.
                if (itemBean.getGrayBGRadius() == 999) {
                    ((MyHolder) holder).rl_img.setCornerRadius(ScreenUtil.dip2px(context, FloatUtil.parserRound(itemBean.getImageW_android() / 2f + itemBean.getTopSpan() / 2f)));
                } else {
                    ((MyHolder) holder).rl_img.setCornerRadius(ScreenUtil.dip2px(context, FloatUtil.parserRound(itemBean.getGrayBGRadius() / 2f)));
                }
                ((MyHolder) holder).rl_img.setPadding(
                        ScreenUtil.dip2px(context, FloatUtil.parserRound((float) itemBean.getLeftSpan() / 2)),
                        ScreenUtil.dip2px(context, FloatUtil.parserRound((float) itemBean.getTopSpan() / 2)),
                        ScreenUtil.dip2px(context, FloatUtil.parserRound((float) itemBean.getRightSpan() / 2)),
                        ScreenUtil.dip2px(context, FloatUtil.parserRound((float) itemBean.getBottomSpan() / 2)));


                // rl_inner and iv_img get the same dp width and height from the item, so the
                // preview fills its inner container exactly.
                ScreenUtil.setViewLayoutParams(((MyHolder) holder).rl_inner, ScreenUtil.dip2px(context, itemBean.getImageW_android()), ScreenUtil.dip2px(context, itemBean.getImageH_android()));

                ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_img, ScreenUtil.dip2px(context, itemBean.getImageW_android()), ScreenUtil.dip2px(context, itemBean.getImageH_android()));

                // Only style type 2 items with a loaded config get an overlay. Every other item,
                // and every item when configBean is null, hides all four containers in the final
                // else.
                if (itemBean.getStyleType() == 2 && configBean != null) {

                    // The show type string picks the overlay container. 1.65, 1.69 and 1.54 use
                    // rl_date_time; 0.96, 0.96h (h in any case) and 1.47 share rl_v102_date_time;
                    // 1.28 uses rl_v200_date_time; 2 uses rl_v400_date_time. Each branch shows its
                    // own container and sets the other three to GONE. getItemShowType must be
                    // non-null here, because equals is called on it before the null-tolerant
                    // TextUtils.equals check.
                    if (itemBean.getItemShowType().equals("1.65") || itemBean.getItemShowType().equals("1.69") || itemBean.getItemShowType().equals("1.54")) {

                        (((MyHolder) holder).rl_date_time).setVisibility(View.VISIBLE);
                        (((MyHolder) holder).rl_v102_date_time).setVisibility(View.GONE);

                        (((MyHolder) holder).rl_v200_date_time).setVisibility(View.GONE);


                        (((MyHolder) holder).rl_v400_date_time).setVisibility(View.GONE);

                        // The date and time views are sized from their own dp widths and heights,
                        // independent of the preview size.
                        ScreenUtil.setViewLayoutParams((((MyHolder) holder)).iv_date, ScreenUtil.dip2px(context, itemBean.getDateImgW_android()), ScreenUtil.dip2px(context, itemBean.getDateImgH_android()));
                        ScreenUtil.setViewLayoutParams((((MyHolder) holder)).iv_time, ScreenUtil.dip2px(context, itemBean.getTimeImgW_android()), ScreenUtil.dip2px(context, itemBean.getTimeImgH_android()));

                        // timeDatePosition 0 or 2 puts the date image in iv_date and the time
                        // image in iv_time. Position 1 swaps them. Any other value loads no image
                        // in this branch. configBean is non-null here, as checked above.
                        if (configBean.getTimeDatePosition() == 0 || configBean.getTimeDatePosition() == 2) {
                            // A color of 0 selects the _black image variants; any other value uses
                            // the plain date and time images.
                            if (itemBean.getColor() == 0) {
                                ImageUtil.showStyleUIDateImg(itemBean.getDateImage_black(), (((MyHolder) holder).iv_date));
                                ImageUtil.showStyleUITimeImg(itemBean.getTimeImage_black(), (((MyHolder) holder).iv_time));
                            } else {
                                ImageUtil.showStyleUIDateImg(itemBean.getDateImage(), (((MyHolder) holder).iv_date));
                                ImageUtil.showStyleUITimeImg(itemBean.getTimeImage(), (((MyHolder) holder).iv_time));
                            }
                        } else if (configBean.getTimeDatePosition() == 1) {
                            if (itemBean.getColor() == 0) {
                                ImageUtil.showStyleUIDateImg(itemBean.getDateImage_black(), (((MyHolder) holder).iv_time));
                                ImageUtil.showStyleUITimeImg(itemBean.getTimeImage_black(), (((MyHolder) holder).iv_date));
                            } else {
                                ImageUtil.showStyleUIDateImg(itemBean.getDateImage(), (((MyHolder) holder).iv_time));
                                ImageUtil.showStyleUITimeImg(itemBean.getTimeImage(), (((MyHolder) holder).iv_date));
                            }
                        }
                        // The three casts require each view to sit in a RelativeLayout parent. The
                        // params are edited in place and then set back after the switch so the
                        // views lay out again.
                        RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) ((MyHolder) holder).rl_date_time.getLayoutParams();
                        RelativeLayout.LayoutParams dateLayoutParams = (RelativeLayout.LayoutParams) ((MyHolder) holder).iv_date.getLayoutParams();
                        RelativeLayout.LayoutParams timeLayoutParams = (RelativeLayout.LayoutParams) ((MyHolder) holder).iv_time.getLayoutParams();
                        // Clears every container rule the switch can add before any is added. A
                        // recycled holder still carries the rules from the item it showed last,
                        // and without this step two positions' rules would combine.
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        timeParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        timeParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        timeParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_START);

                        // The images only have their horizontal rules reset, because the switch
                        // changes only their horizontal alignment inside the container.
                        dateLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        dateLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        dateLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);

                        timeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        timeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        timeLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        // timePosition is a 3×3 grid read row by row: 1–3 top, 4–6 vertically
                        // centered, 7–9 bottom, each row with start, center and end columns. The
                        // container moves to that cell and both images align to the same side
                        // inside it; for example, 6 puts the container at the vertical center on
                        // the end side with both images end-aligned. A value outside 1–9 adds no
                        // rule, so the container sits at RelativeLayout's default top-left.
                        switch (itemBean.getTimePosition()) {
                            case 1:
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                dateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                break;
                            case 2:
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                dateLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                timeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 3:
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                                dateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                                timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                                break;
                            case 4:
                                timeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                dateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                break;
                            // CENTER_IN_PARENT alone centers the container on both axes, while the
                            // images are only centered horizontally inside it.
                            case 5:
                                timeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                dateLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                timeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 6:
                                timeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                                dateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                                timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                                break;
                            case 7:
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                dateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                break;
                            case 8:
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                dateLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                timeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 9:
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                                dateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                                timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                                break;
                        }
                        ((MyHolder) holder).rl_date_time.setLayoutParams(timeParams);
                        ((MyHolder) holder).iv_date.setLayoutParams(dateLayoutParams);
                        ((MyHolder) holder).iv_time.setLayoutParams(timeLayoutParams);
                    } else if (itemBean.getItemShowType().equals("0.96") || itemBean.getItemShowType().equalsIgnoreCase("0.96h")) {
                        (((MyHolder) holder).rl_date_time).setVisibility(View.GONE);
                        (((MyHolder) holder).rl_v102_date_time).setVisibility(View.VISIBLE);
                        (((MyHolder) holder).rl_v200_date_time).setVisibility(View.GONE);
                        (((MyHolder) holder).rl_v400_date_time).setVisibility(View.GONE);
                        // This branch sizes the v102 pair from the same item dimensions as the
                        // first branch.
                        ScreenUtil.setViewLayoutParams((((MyHolder) holder)).iv_v102_date, ScreenUtil.dip2px(context, itemBean.getDateImgW_android()), ScreenUtil.dip2px(context, itemBean.getDateImgH_android()));
                        ScreenUtil.setViewLayoutParams((((MyHolder) holder)).iv_v102_time, ScreenUtil.dip2px(context, itemBean.getTimeImgW_android()), ScreenUtil.dip2px(context, itemBean.getTimeImgH_android()));
                        // The slot mapping differs from the first branch. Here timeDatePosition 0
                        // or 1 keeps the date in iv_v102_date and the time in iv_v102_time, 2
                        // swaps them, and any other value loads no image. The 1.47 and 1.28
                        // branches use this same mapping.
                        if (configBean.getTimeDatePosition() == 0 || configBean.getTimeDatePosition() == 1) {
                            if (itemBean.getColor() == 0) {
                                ImageUtil.showStyleUIDateImg(itemBean.getDateImage_black(), (((MyHolder) holder).iv_v102_date));
                                ImageUtil.showStyleUITimeImg(itemBean.getTimeImage_black(), (((MyHolder) holder).iv_v102_time));
                            } else {
                                ImageUtil.showStyleUIDateImg(itemBean.getDateImage(), (((MyHolder) holder).iv_v102_date));
                                ImageUtil.showStyleUITimeImg(itemBean.getTimeImage(), (((MyHolder) holder).iv_v102_time));
                            }
                        } else if (configBean.getTimeDatePosition() == 2) {
                            if (itemBean.getColor() == 0) {
                                ImageUtil.showStyleUIDateImg(itemBean.getDateImage_black(), (((MyHolder) holder).iv_v102_time));
                                ImageUtil.showStyleUITimeImg(itemBean.getTimeImage_black(), (((MyHolder) holder).iv_v102_date));
                            } else {
                                ImageUtil.showStyleUIDateImg(itemBean.getDateImage(), (((MyHolder) holder).iv_v102_time));
                                ImageUtil.showStyleUITimeImg(itemBean.getTimeImage(), (((MyHolder) holder).iv_v102_date));
                            }
                        }


                        // Only the container is repositioned here; the v102 image views keep the
                        // alignment rules they already have.
                        RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) ((MyHolder) holder).rl_v102_date_time.getLayoutParams();
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        timeParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        timeParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        timeParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        // Handles only the center column: 2 at top, 5 in the middle, 8 at bottom.
                        // Other positions leave the container with no rule after the clearing
                        // above.
                        switch (itemBean.getTimePosition()) {
                            case 2:
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 5:
                                timeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                break;
                            case 8:
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                        }
                        ((MyHolder) holder).rl_v102_date_time.setLayoutParams(timeParams);


                    } else if (itemBean.getItemShowType().equals("1.47")) {
                        (((MyHolder) holder).rl_date_time).setVisibility(View.GONE);
                        (((MyHolder) holder).rl_v102_date_time).setVisibility(View.VISIBLE);
                        (((MyHolder) holder).rl_v200_date_time).setVisibility(View.GONE);
                        (((MyHolder) holder).rl_v400_date_time).setVisibility(View.GONE);
                        // 1.47 reuses the v102 container and views, so its sizing and slot mapping
                        // match the 0.96 branch. Only the container's placement below differs.
                        ScreenUtil.setViewLayoutParams((((MyHolder) holder)).iv_v102_date, ScreenUtil.dip2px(context, itemBean.getDateImgW_android()), ScreenUtil.dip2px(context, itemBean.getDateImgH_android()));
                        ScreenUtil.setViewLayoutParams((((MyHolder) holder)).iv_v102_time, ScreenUtil.dip2px(context, itemBean.getTimeImgW_android()), ScreenUtil.dip2px(context, itemBean.getTimeImgH_android()));
                        if (configBean.getTimeDatePosition() == 0 || configBean.getTimeDatePosition() == 1) {
                            if (itemBean.getColor() == 0) {
                                ImageUtil.showStyleUIDateImg(itemBean.getDateImage_black(), (((MyHolder) holder).iv_v102_date));
                                ImageUtil.showStyleUITimeImg(itemBean.getTimeImage_black(), (((MyHolder) holder).iv_v102_time));
                            } else {
                                ImageUtil.showStyleUIDateImg(itemBean.getDateImage(), (((MyHolder) holder).iv_v102_date));
                                ImageUtil.showStyleUITimeImg(itemBean.getTimeImage(), (((MyHolder) holder).iv_v102_time));
                            }
                        } else if (configBean.getTimeDatePosition() == 2) {
                            if (itemBean.getColor() == 0) {
                                ImageUtil.showStyleUIDateImg(itemBean.getDateImage_black(), (((MyHolder) holder).iv_v102_time));
                                ImageUtil.showStyleUITimeImg(itemBean.getTimeImage_black(), (((MyHolder) holder).iv_v102_date));
                            } else {
                                ImageUtil.showStyleUIDateImg(itemBean.getDateImage(), (((MyHolder) holder).iv_v102_time));
                                ImageUtil.showStyleUITimeImg(itemBean.getTimeImage(), (((MyHolder) holder).iv_v102_date));
                            }
                        }

                        RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) ((MyHolder) holder).rl_v102_date_time.getLayoutParams();
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        timeParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        timeParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        timeParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        // ALIGN_PARENT_RIGHT is cleared in addition to the usual set because cases
                        // 3 and 9 below add it.
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        // Only the corner positions 1, 3, 7 and 9 are handled for this show type,
                        // and 3 and 9 use the right edge rather than the end edge. Any other
                        // position leaves the container with no rule.
                        switch (itemBean.getTimePosition()) {
                            case 1:
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 3:
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 7:
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 9:
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                break;
                        }
                        ((MyHolder) holder).rl_v102_date_time.setLayoutParams(timeParams);

                    } else if (itemBean.getItemShowType().equals("1.28")) {
                        (((MyHolder) holder).rl_date_time).setVisibility(View.GONE);
                        (((MyHolder) holder).rl_v102_date_time).setVisibility(View.GONE);
                        (((MyHolder) holder).rl_v200_date_time).setVisibility(View.VISIBLE);
                        (((MyHolder) holder).rl_v400_date_time).setVisibility(View.GONE);
                        // 1.28 has its own v200 container and views but follows the 0.96 pattern:
                        // the same slot mapping, and only positions 2, 5 and 8 move the container.
                        ScreenUtil.setViewLayoutParams((((MyHolder) holder)).iv_v200_date, ScreenUtil.dip2px(context, itemBean.getDateImgW_android()), ScreenUtil.dip2px(context, itemBean.getDateImgH_android()));
                        ScreenUtil.setViewLayoutParams((((MyHolder) holder)).iv_v200_time, ScreenUtil.dip2px(context, itemBean.getTimeImgW_android()), ScreenUtil.dip2px(context, itemBean.getTimeImgH_android()));
                        if (configBean.getTimeDatePosition() == 0 || configBean.getTimeDatePosition() == 1) {
                            if (itemBean.getColor() == 0) {
                                ImageUtil.showStyleUIDateImg(itemBean.getDateImage_black(), (((MyHolder) holder).iv_v200_date));
                                ImageUtil.showStyleUITimeImg(itemBean.getTimeImage_black(), (((MyHolder) holder).iv_v200_time));
                            } else {
                                ImageUtil.showStyleUIDateImg(itemBean.getDateImage(), (((MyHolder) holder).iv_v200_date));
                                ImageUtil.showStyleUITimeImg(itemBean.getTimeImage(), (((MyHolder) holder).iv_v200_time));
                            }
                        } else if (configBean.getTimeDatePosition() == 2) {
                            if (itemBean.getColor() == 0) {
                                ImageUtil.showStyleUIDateImg(itemBean.getDateImage_black(), (((MyHolder) holder).iv_v200_time));
                                ImageUtil.showStyleUITimeImg(itemBean.getTimeImage_black(), (((MyHolder) holder).iv_v200_date));
                            } else {
                                ImageUtil.showStyleUIDateImg(itemBean.getDateImage(), (((MyHolder) holder).iv_v200_time));
                                ImageUtil.showStyleUITimeImg(itemBean.getTimeImage(), (((MyHolder) holder).iv_v200_date));
                            }
                        }
                        RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) ((MyHolder) holder).rl_v200_date_time.getLayoutParams();
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        timeParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        timeParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        timeParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        switch (itemBean.getTimePosition()) {
                            case 2:
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 5:
                                timeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                break;
                            case 8:
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                        }
                        ((MyHolder) holder).rl_v200_date_time.setLayoutParams(timeParams);


                    } else if (TextUtils.equals("2", itemBean.getItemShowType())) {
                        (((MyHolder) holder).rl_date_time).setVisibility(View.GONE);
                        (((MyHolder) holder).rl_v102_date_time).setVisibility(View.GONE);
                        (((MyHolder) holder).rl_v200_date_time).setVisibility(View.GONE);
                        (((MyHolder) holder).rl_v400_date_time).setVisibility(View.VISIBLE);
                        // Show type 2 sizes its v400 pair from the item's date and time dimensions
                        // like the other branches.
                        ScreenUtil.setViewLayoutParams((((MyHolder) holder)).iv_v400_date, ScreenUtil.dip2px(context, itemBean.getDateImgW_android()), ScreenUtil.dip2px(context, itemBean.getDateImgH_android()));
                        ScreenUtil.setViewLayoutParams((((MyHolder) holder)).iv_v400_time, ScreenUtil.dip2px(context, itemBean.getTimeImgW_android()), ScreenUtil.dip2px(context, itemBean.getTimeImgH_android()));
                        // Here the time image loads into iv_v400_date and the date image into
                        // iv_v400_time when timeDatePosition is 0 or 2. Position 1 reverses that,
                        // and any other value loads nothing.
                        if (configBean.getTimeDatePosition() == 0 || configBean.getTimeDatePosition() == 2) {
                            if (itemBean.getColor() == 0) {
                                ImageUtil.showStyleUIDateImg(itemBean.getTimeImage_black(), (((MyHolder) holder).iv_v400_date));
                                ImageUtil.showStyleUITimeImg(itemBean.getDateImage_black(), (((MyHolder) holder).iv_v400_time));
                            } else {
                                ImageUtil.showStyleUIDateImg(itemBean.getTimeImage(), (((MyHolder) holder).iv_v400_date));
                                ImageUtil.showStyleUITimeImg(itemBean.getDateImage(), (((MyHolder) holder).iv_v400_time));
                            }
                        } else if (configBean.getTimeDatePosition() == 1) {
                            if (itemBean.getColor() == 0) {
                                ImageUtil.showStyleUIDateImg(itemBean.getTimeImage_black(), (((MyHolder) holder).iv_v400_time));
                                ImageUtil.showStyleUITimeImg(itemBean.getDateImage_black(), (((MyHolder) holder).iv_v400_date));
                            } else {
                                ImageUtil.showStyleUIDateImg(itemBean.getTimeImage(), (((MyHolder) holder).iv_v400_time));
                                ImageUtil.showStyleUITimeImg(itemBean.getDateImage(), (((MyHolder) holder).iv_v400_date));
                            }
                        }
                        // As in the first branch, the container and both image views are cleared
                        // and realigned so rules left by a recycled holder do not carry over.
                        RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) ((MyHolder) holder).rl_v400_date_time.getLayoutParams();
                        RelativeLayout.LayoutParams dateLayoutParams = (RelativeLayout.LayoutParams) ((MyHolder) holder).iv_v400_date.getLayoutParams();
                        RelativeLayout.LayoutParams timeLayoutParams = (RelativeLayout.LayoutParams) ((MyHolder) holder).iv_v400_time.getLayoutParams();
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        timeParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        timeParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        timeParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        timeParams.removeRule(RelativeLayout.ALIGN_PARENT_START);

                        dateLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        dateLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        dateLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);

                        timeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        timeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        timeLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        // Positions 2, 5 and 8 center the container horizontally at the top,
                        // middle or bottom and center both images inside it. Other values leave
                        // only the cleared rules.
                        switch (itemBean.getTimePosition()) {
                            case 2:
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                dateLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                timeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 5:
                                timeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                dateLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                timeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 8:
                                timeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                dateLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                timeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                        }
                        ((MyHolder) holder).rl_v400_date_time.setLayoutParams(timeParams);
                        ((MyHolder) holder).iv_v400_date.setLayoutParams(dateLayoutParams);
                        ((MyHolder) holder).iv_v400_time.setLayoutParams(timeLayoutParams);


                    }
                } else {
                    (((MyHolder) holder).rl_date_time).setVisibility(View.GONE);
                    (((MyHolder) holder).rl_v102_date_time).setVisibility(View.GONE);
                    (((MyHolder) holder).rl_v200_date_time).setVisibility(View.GONE);
                    (((MyHolder) holder).rl_v400_date_time).setVisibility(View.GONE);
                }


                // Border width is set from the item on every bind, so only the color marks
                // selection: the accent color at selectIndex and transparent everywhere else.
                if (position == selectIndex) {
                    ((MyHolder) holder).rl_img.setBorderColor(context.getResources().getColor(R.color.style_tab_bottom_color));
                } else {
                    ((MyHolder) holder).rl_img.setBorderColor(context.getResources().getColor(R.color.color_transparent));
                }
                ((MyHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                    // These handlers are created again on each bind and capture this bind's item
                    // and position. A tap therefore reports the values from the last time this
                    // holder was bound.
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(itemBean, position);
                        }
                    }
                });
                ((MyHolder) holder).rl_ui.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The long press does not switch delete mode itself; it only passes the
                        // current canDelete flag on.
                        if (listener != null) {
                            listener.onLongClick(canDelete);
                        }
                        // Returning true consumes the long press, so the cell's click handler does
                        // not also fire when the finger lifts.
                        return true;
                    }
                });
                ((MyHolder) holder).cb_delete.setChecked(itemBean.isCheck());
                ((MyHolder) holder).cb_delete.setOnClickListener(new View.OnClickListener() {
                    // setChecked just above fires no click listener, so rebinding a cell never
                    // triggers onDelete.
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The CheckBox toggles its own checked state on tap, but the adapter
                            // never writes isCheck. It reports the opposite of the bean's stored
                            // value, so del is true when the item was unchecked before the tap and
                            // false when it was checked.
                            if (itemBean.isCheck()) {
                                listener.onDelete(position, false);
                            } else {
                                listener.onDelete(position, true);
                            }
                        }
                    }
                });
            } else {
                ((MyHolder) holder).cb_delete.setVisibility(View.GONE);
                // The cell past the end of the list hides the checkbox with GONE, shows a camera
                // drawable through SkinManager and fills the frame with a fixed background color.
                // This path does not set sizes, radii or padding.
                SkinManager.get().setImageDrawable(((MyHolder) holder).iv_img, R.drawable.image_v101_camera);
                (((MyHolder) holder).rl_date_time).setVisibility(View.INVISIBLE);
                ((MyHolder) holder).rl_img.setContentBackColor(context.getResources().getColor(R.color.style_up_img_bg));
                ((MyHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // A null bean tells the listener this cell is not a list item; the
                            // position is still reported.
                            listener.onClick(null, position);
                        }
                    }
                });
                ((MyHolder) holder).rl_ui.setOnLongClickListener(new View.OnLongClickListener() {
                    // Long press on the placeholder passes canDelete just as item cells do, and is
                    // also consumed.
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onLongClick(canDelete);
                        }
                        return true;
                    }
                });
            }

        } else {
            ((MyHolder) holder).cb_delete.setVisibility(View.GONE);
            // With no list, the cell shows a different fixed drawable, keeps rl_date_time visible
            // and handles only taps; no long-press handler is set on this path.
            SkinManager.get().setImageDrawable(((MyHolder) holder).iv_img, R.drawable.ui_gt5_bg_3);
            (((MyHolder) holder).rl_date_time).setVisibility(View.VISIBLE);
            ((MyHolder) holder).rl_img.setContentBackColor(context.getResources().getColor(R.color.style_up_img_bg));
            ((MyHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports a null bean, as the placeholder after the list does.
                    if (listener != null) {
                        listener.onClick(null, position);
                    }
                }
            });
        }

    }

    /**
     * For example, showItemSize 6 gives 6 with 10 items and 4 with 4 items. showItemSize 0 shows
     * all items, and a null list gives 0 in both modes.
     */
    @Override
    public int getItemCount() {
        // a positive showItemSize caps the number of shown items
        if (showItemSize > 0) {
            if (null == itemBeans) {
                return 0;
            }
            // A list shorter than the cap is shown whole, so the cap never produces empty cells.
            if (itemBeans.size() <= showItemSize) {
                return itemBeans.size();
            }
            return showItemSize;
        } else {
            return null != itemBeans ? itemBeans.size() : 0;
        }
    }

    /**
     * Looks up the views the adapter touches once per holder, so binds do not repeat findViewById.
     * Each of the four date_time containers pairs with its own date and time image views.
     */
    private class MyHolder extends RecyclerView.ViewHolder {

        private CheckBox cb_delete;
        /**
         * Frame around the preview; it receives border width and color, corner radius, padding and
         * the placeholder background color.
         */
        private final RoundedRelativeLayout rl_img;
        /**
         * Preview image whose corner radius and size come from the bound item.
         */
        private final RoundedImageView iv_img;
        /**
         * Overlay container for show types 1.65, 1.69 and 1.54; the placeholder paths also set its
         * visibility.
         */
        private final RelativeLayout rl_date_time;
        private final ImageView iv_date;
        private final ImageView iv_time;
        /**
         * Tap and long-press target for the whole cell.
         */
        private final RelativeLayout rl_ui;
        /**
         * Inner container sized with the same dimensions as iv_img.
         */
        private RelativeLayout rl_inner;
        /**
         * Overlay container shared by the 0.96 family and 1.47 show types.
         */
        private RelativeLayout rl_v102_date_time;
        private ImageView iv_v102_time;
        private ImageView iv_v102_date;
        /**
         * Overlay container used only for show type 1.28.
         */
        private RelativeLayout rl_v200_date_time;
        private ImageView iv_v200_time;
        private ImageView iv_v200_date;
        /**
         * Overlay container used only for show type 2.
         */
        private RelativeLayout rl_v400_date_time;
        private ImageView iv_v400_time;
        private ImageView iv_v400_date;

        /**
         * findViewById returns null for an id missing from the layout, so such a field stays null
         * and the first bind that uses it fails.
         */
        public MyHolder(View itemView) {
            super(itemView);
            rl_ui = itemView.findViewById(R.id.rl_ui);
            cb_delete = itemView.findViewById(R.id.cb_delete);
            rl_img = itemView.findViewById(R.id.rl_img);
            iv_img = itemView.findViewById(R.id.iv_img);
            rl_date_time = itemView.findViewById(R.id.rl_date_time);
            iv_date = itemView.findViewById(R.id.iv_date);
            iv_time = itemView.findViewById(R.id.iv_time);
            rl_inner = itemView.findViewById(R.id.rl_inner);
            rl_v102_date_time = itemView.findViewById(R.id.rl_v102_date_time);
            iv_v102_time = itemView.findViewById(R.id.iv_v102_time);
            iv_v102_date = itemView.findViewById(R.id.iv_v102_date);
            rl_v200_date_time = itemView.findViewById(R.id.rl_v200_date_time);
            iv_v200_time = itemView.findViewById(R.id.iv_v200_time);
            iv_v200_date = itemView.findViewById(R.id.iv_v200_date);
            rl_v400_date_time = itemView.findViewById(R.id.rl_v400_date_time);
            iv_v400_time = itemView.findViewById(R.id.iv_v400_time);
            iv_v400_date = itemView.findViewById(R.id.iv_v400_date);
        }
    }

    /**
     * Callbacks from cells to the code hosting the list. They run from view listeners, so they are
     * called on the UI thread.
     */
    public interface ClickListener {
        /**
         * bean is null for placeholder cells; index is the adapter position captured when the cell
         * was bound.
         */
        void onClick(StyleUIItemBean bean, int index);

        /**
         * Receives the adapter's canDelete flag, not a state computed from the pressed item.
         */
        void onLongClick(boolean showCheck);

        /**
         * del is true when the item's stored isCheck was false before the tap, and false when it
         * was true.
         */
        void onDelete(int index, boolean del);
    }
}
