/*
 * Binds watch-face style items (StyleUIItemBean) into a RecyclerView and draws each preview inside
 * a rounded, padded frame that has a selection border and an optional delete checkbox.
 * getItemCount caps the list at showItemSize when that is positive. onBindViewHolder draws
 * position 0 as a fixed button image chosen by the item's show type. For style type 2 items it
 * fills one of four date/time overlay layers, ordering the images by the UI config read once from
 * DeviceDataManager and placing the layer by the item's time position. The adapter never changes
 * the list, the selection or the check flags itself; it only stores flags set from outside and
 * reports taps, long presses and checkbox clicks to a ClickListener.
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
 * The adapter is raw rather than generic, so every bind casts the holder to MyHolder;
 * onCreateViewHolder only creates MyHolder, which keeps those casts valid.
 */
public class CustomPhotoAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Adapter position that gets the highlight border color. The default -1 matches no position,
     * so nothing is highlighted until setSelectIndex is called.
     */
    private int selectIndex = -1;
    /**
     * When true, each bound item shows its delete checkbox. When false the box is INVISIBLE rather
     * than GONE, so it still takes its space and rows keep their size when the mode toggles.
     */
    private boolean isShowCheck = false;
    /**
     * Backing list, held by the reference the caller passed in; changes the caller makes to it
     * appear only after the caller notifies the adapter.
     */
    private List<StyleUIItemBean> itemBeans;
    private int addItem = 0;
    /**
     * Upper bound on the displayed count when positive. Zero or less means the whole list is shown
     * (see getItemCount).
     */
    private int showItemSize = 0;
    /**
     * Receiver of row events; may stay null, in which case the click, long-press and checkbox
     * handlers skip the callback.
     */
    private ClickListener listener;
    /**
     * Read when a long press happens, not at bind time, so a change takes effect without rebinding
     * any row.
     */
    private boolean canDelete;
    /**
     * Style bean and its config are fetched once in the constructor; the adapter never asks
     * DeviceDataManager for them again.
     */
    private StyleUIBean styleUIBean;
    /**
     * Its timeDatePosition decides which image view receives the date image and which the time
     * image. It stays null when no style bean was available.
     */
    private StyleUIConfigBean configBean;

    /**
     * Stores the list and the display limit, then captures the device UI style. configBean is
     * assigned only when the style bean exists.
     */
    public CustomPhotoAdapter(Context context, List<StyleUIItemBean> itemBeans, int showItemSize, int addItem) {
        this.context = context;
        this.itemBeans = itemBeans;
        this.showItemSize = showItemSize;
        this.addItem = addItem;
        styleUIBean = DeviceDataManager.getInstance().getStyleUIBean();
        if (styleUIBean != null) {
            configBean = styleUIBean.getUiConfig();
        }
    }

    /**
     * Replaces any earlier listener. The handlers read this field when the event fires, so rows
     * bound before the call also report to the new listener.
     */
    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index. Call notifyDataSetChanged, or notify both the old and the new
     * position, so the border colors are redrawn.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    /**
     * Takes effect on the next long press without a refresh, because onLongClick reads the field
     * at that moment.
     */
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Like setSelectIndex, this only stores the flag; rows already bound keep their old checkbox
     * visibility until they are rebound.
     */
    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    /**
     * Every row uses the same layout and holder type, so viewType is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row to the parent
        // itself.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_custom_all_item, parent, false));
    }

    /**
     * Configures one row in a fixed order: checkbox visibility, the date/time overlay for style
     * type 2, inner and image sizes, corner radii, padding and border, and then the click
     * handlers. RecyclerView reuses holders, so the branches set visibilities explicitly and strip
     * old alignment rules before adding new ones; otherwise values from the previously bound item
     * would carry over.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (itemBeans != null) {
            // Guards the get call. getItemCount never returns more than the list size, so
            // positions that RecyclerView requests always pass.
            if (position < itemBeans.size()) {
                final StyleUIItemBean itemBean = itemBeans.get(position);
                if (isShowCheck) {
                    ((MyHolder) holder).cb_delete.setVisibility(View.VISIBLE);
                } else {
                    ((MyHolder) holder).cb_delete.setVisibility(View.INVISIBLE);
                }
                // Only style type 2 items get a date/time overlay. Any other type hides all four
                // overlay layers in the final else below.
                if (itemBean.getStyleType() == 2) {
                    // Show types 1.65, 1.69 and 1.54 share the base overlay rl_date_time with its
                    // iv_date and iv_time views. The comparisons are exact string matches, and
                    // getItemShowType must be non-null here because equals is called on its
                    // result.
                    if (itemBean.getItemShowType().equals("1.65") || itemBean.getItemShowType().equals("1.69") || itemBean.getItemShowType().equals("1.54")) {
                        // Position 0 is drawn as a fixed button drawable instead of a preview, so
                        // every overlay layer is hidden for it.
                        if (position == 0) {
                            ((MyHolder) holder).rl_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v102_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v200_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v400_date_time.setVisibility(View.GONE);
                            // 1.54 gets a 48×48 dp button with btn_1_54. 1.65 and 1.69 share a
                            // 56×58 dp button with btn_1_69.
                            if (itemBean.getItemShowType().equals("1.54")) {
                                ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_img, ScreenUtil.dip2px(context, 48f), ScreenUtil.dip2px(context, 48f));
                                SkinManager.get().setImageDrawable(((MyHolder) holder).iv_img, R.drawable.btn_1_54);
                            } else {
                                ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_img, ScreenUtil.dip2px(context, 56f), ScreenUtil.dip2px(context, 58f));
                                SkinManager.get().setImageDrawable(((MyHolder) holder).iv_img, R.drawable.btn_1_69);
                            }
                        } else {
                            ((MyHolder) holder).rl_date_time.setVisibility(View.VISIBLE);
                            ((MyHolder) holder).rl_v102_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v200_date_time.setVisibility(View.GONE);
                            // Overlay image sizes come from the bean's Android width and height
                            // values and are converted with ScreenUtil.dip2px, like every other
                            // size in this method.
                            ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_date, ScreenUtil.dip2px(context, itemBean.getDateImgW_android()), ScreenUtil.dip2px(context, itemBean.getDateImgH_android()));
                            ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_time, ScreenUtil.dip2px(context, itemBean.getTimeImgW_android()), ScreenUtil.dip2px(context, itemBean.getTimeImgH_android()));
                            // For this layer, timeDatePosition 0 or 2 keeps the date in iv_date
                            // and the time in iv_time, while 1 swaps the two views. The pair's
                            // order on screen flips without any change to the layout rules.
                            if (configBean.getTimeDatePosition() == 0 || configBean.getTimeDatePosition() == 2) {
                                // Color 0 selects the _black image variants; any other color value
                                // uses the default date and time images.
                                if (itemBean.getColor() == 0) {
                                    ImageUtil.showStyleUIDateImg(itemBean.getDateImage_black(), ((MyHolder) holder).iv_date);
                                    ImageUtil.showStyleUITimeImg(itemBean.getTimeImage_black(), ((MyHolder) holder).iv_time);
                                } else {
                                    ImageUtil.showStyleUIDateImg(itemBean.getDateImage(), ((MyHolder) holder).iv_date);
                                    ImageUtil.showStyleUITimeImg(itemBean.getTimeImage(), ((MyHolder) holder).iv_time);
                                }
                            }else if (configBean.getTimeDatePosition() == 1){
                                if (itemBean.getColor() == 0) {
                                    ImageUtil.showStyleUIDateImg(itemBean.getDateImage_black(), ((MyHolder) holder).iv_time);
                                    ImageUtil.showStyleUITimeImg(itemBean.getTimeImage_black(), ((MyHolder) holder).iv_date);
                                } else {
                                    ImageUtil.showStyleUIDateImg(itemBean.getDateImage(), ((MyHolder) holder).iv_time);
                                    ImageUtil.showStyleUITimeImg(itemBean.getTimeImage(), ((MyHolder) holder).iv_date);
                                }
                            }
                        }
                        // This rule block runs for position 0 too, on the hidden rl_date_time, so
                        // the layer's alignment always follows the current item's time position.
                        RelativeLayout.LayoutParams ll_time_date_lp = (RelativeLayout.LayoutParams) ((MyHolder) holder).rl_date_time.getLayoutParams();
                        RelativeLayout.LayoutParams date_lp = (RelativeLayout.LayoutParams) ((MyHolder) holder).iv_date.getLayoutParams();
                        RelativeLayout.LayoutParams time_lp = (RelativeLayout.LayoutParams) ((MyHolder) holder).iv_time.getLayoutParams();
                        // RelativeLayout keeps rules added by earlier binds, so every rule the
                        // switch below may add is removed first. Without this, a reused row could
                        // end up holding both ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM from two
                        // different items.
                        ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        ll_time_date_lp.removeRule(RelativeLayout.CENTER_VERTICAL);
                        ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        ll_time_date_lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        ll_time_date_lp.removeRule(RelativeLayout.CENTER_IN_PARENT);

                        // The date and time views get the same horizontal alignment as the overlay
                        // itself, so both lines hug the same edge or both are centered.
                        date_lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        date_lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        date_lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);

                        time_lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        time_lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        time_lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        // timePosition indexes a 3×3 grid read row by row: 1 to 3 is the top row,
                        // 4 to 6 the middle, 7 to 9 the bottom, each running start, center, end.
                        // For example, 6 adds CENTER_VERTICAL plus ALIGN_PARENT_END, the right
                        // middle. Values outside 1 to 9 add no rules and leave the overlay at
                        // RelativeLayout's default top-start spot.
                        switch (itemBean.getTimePosition()) {
                            case 1://左上
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                                date_lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                                time_lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                break;
                            case 2://中上
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                ll_time_date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                time_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 3://右上
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                                date_lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                                time_lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                                break;
                            case 4://左中
                                ll_time_date_lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                                date_lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                                time_lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                break;
                            // The center cell is the only one that uses CENTER_IN_PARENT instead
                            // of a vertical plus horizontal pair, which is why that rule is in the
                            // removal list above.
                            case 5://中中
                                ll_time_date_lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                                date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                time_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 6://右中
                                ll_time_date_lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                                date_lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                                time_lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                                break;
                            case 7://左下
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                                date_lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                                time_lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                break;
                            case 8://中下
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                ll_time_date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                time_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 9://右下
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                                date_lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                                time_lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                                break;
                        }
                        ((MyHolder) holder).rl_date_time.setLayoutParams(ll_time_date_lp);
                        ((MyHolder) holder).iv_date.setLayoutParams(date_lp);
                        ((MyHolder) holder).iv_time.setLayoutParams(time_lp);
                    } else if (itemBean.getItemShowType().equals("1.47")) {
                        // Show type 1.47 uses the rl_v102 overlay. In this branch the alignment
                        // rules are rewritten only for positions after 0.
                        if (position == 0) {
                            ((MyHolder) holder).rl_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v102_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v200_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v400_date_time.setVisibility(View.GONE);
                            // 1.47 button: 42×42 dp with the btn_1_47 drawable.
                            ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_img, ScreenUtil.dip2px(context, 42f), ScreenUtil.dip2px(context, 42f));
                            SkinManager.get().setImageDrawable(((MyHolder) holder).iv_img, R.drawable.btn_1_47);
                        } else {
                            ((MyHolder) holder).rl_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v102_date_time.setVisibility(View.VISIBLE);
                            ((MyHolder) holder).rl_v200_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v400_date_time.setVisibility(View.GONE);
                            ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_v102_date, ScreenUtil.dip2px(context, itemBean.getDateImgW_android()), ScreenUtil.dip2px(context, itemBean.getDateImgH_android()));
                            ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_v102_time, ScreenUtil.dip2px(context, itemBean.getTimeImgW_android()), ScreenUtil.dip2px(context, itemBean.getTimeImgH_android()));
                            // For this layer the mapping differs from the base overlay: 0 or 1
                            // keeps the date in iv_v102_date and the time in iv_v102_time, and 2
                            // swaps them.
                            if (configBean.getTimeDatePosition() == 0 || configBean.getTimeDatePosition() == 1) {
                                if (itemBean.getColor() == 0) {
                                    ImageUtil.showStyleUIDateImg(itemBean.getDateImage_black(), ((MyHolder) holder).iv_v102_date);
                                    ImageUtil.showStyleUITimeImg(itemBean.getTimeImage_black(), ((MyHolder) holder).iv_v102_time);
                                } else {
                                    ImageUtil.showStyleUIDateImg(itemBean.getDateImage(), ((MyHolder) holder).iv_v102_date);
                                    ImageUtil.showStyleUITimeImg(itemBean.getTimeImage(), ((MyHolder) holder).iv_v102_time);
                                }
                            }else if (configBean.getTimeDatePosition() == 2){
                                if (itemBean.getColor() == 0) {
                                    ImageUtil.showStyleUIDateImg(itemBean.getDateImage_black(), ((MyHolder) holder).iv_v102_time);
                                    ImageUtil.showStyleUITimeImg(itemBean.getTimeImage_black(), ((MyHolder) holder).iv_v102_date);
                                } else {
                                    ImageUtil.showStyleUIDateImg(itemBean.getDateImage(), ((MyHolder) holder).iv_v102_time);
                                    ImageUtil.showStyleUITimeImg(itemBean.getTimeImage(), ((MyHolder) holder).iv_v102_date);
                                }
                            }
                            RelativeLayout.LayoutParams ll_time_date_lp = (RelativeLayout.LayoutParams) ((MyHolder) holder).rl_v102_date_time.getLayoutParams();
                            ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                            ll_time_date_lp.removeRule(RelativeLayout.CENTER_VERTICAL);
                            ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
                            ll_time_date_lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                            ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                            // ALIGN_PARENT_RIGHT is removed as well because cases 3 and 9 below
                            // use it rather than ALIGN_PARENT_END.
                            ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            ll_time_date_lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                            // Only the corner cells 1, 3, 7 and 9 add rules for this layer. Any
                            // other time position leaves the layer at RelativeLayout's default
                            // top-start place.
                            switch (itemBean.getTimePosition()) {
                                case 1://左上
                                    ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                    ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                    ll_time_date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                    break;
                                case 3://右上
                                    ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                    ll_time_date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                    break;
                                case 7://左下
                                    ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                    ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                    ll_time_date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                    break;
                                case 9://右下
                                    ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                    ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                    break;
                            }
                            ((MyHolder) holder).rl_v102_date_time.setLayoutParams(ll_time_date_lp);
                        }
                    } else if (itemBean.getItemShowType().equals("1.28")) {
                        // Show type 1.28 uses the rl_v200 overlay, with a 52×52 dp btn_1_28 button
                        // at position 0.
                        if (position == 0) {
                            ((MyHolder) holder).rl_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v102_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v200_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v400_date_time.setVisibility(View.GONE);
                            ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_img, ScreenUtil.dip2px(context, 52f), ScreenUtil.dip2px(context, 52f));
                            SkinManager.get().setImageDrawable(((MyHolder) holder).iv_img, R.drawable.btn_1_28);
                        } else {
                            ((MyHolder) holder).rl_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v102_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v200_date_time.setVisibility(View.VISIBLE);
                            ((MyHolder) holder).rl_v400_date_time.setVisibility(View.GONE);
                            ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_v200_date, ScreenUtil.dip2px(context, itemBean.getDateImgW_android()), ScreenUtil.dip2px(context, itemBean.getDateImgH_android()));
                            ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_v200_time, ScreenUtil.dip2px(context, itemBean.getTimeImgW_android()), ScreenUtil.dip2px(context, itemBean.getTimeImgH_android()));
                            // Same mapping as 1.47: 0 or 1 puts each image in the view of the
                            // matching name, and 2 swaps them.
                            if (configBean.getTimeDatePosition() == 0 || configBean.getTimeDatePosition() == 1) {
                                if (itemBean.getColor() == 0) {
                                    ImageUtil.showStyleUIDateImg(itemBean.getDateImage_black(), ((MyHolder) holder).iv_v200_date);
                                    ImageUtil.showStyleUITimeImg(itemBean.getTimeImage_black(), ((MyHolder) holder).iv_v200_time);
                                } else {
                                    ImageUtil.showStyleUIDateImg(itemBean.getDateImage(), ((MyHolder) holder).iv_v200_date);
                                    ImageUtil.showStyleUITimeImg(itemBean.getTimeImage(), ((MyHolder) holder).iv_v200_time);
                                }
                            }else if (configBean.getTimeDatePosition() == 2){
                                if (itemBean.getColor() == 0) {
                                    ImageUtil.showStyleUIDateImg(itemBean.getDateImage_black(), ((MyHolder) holder).iv_v200_time);
                                    ImageUtil.showStyleUITimeImg(itemBean.getTimeImage_black(), ((MyHolder) holder).iv_v200_date);
                                } else {
                                    ImageUtil.showStyleUIDateImg(itemBean.getDateImage(), ((MyHolder) holder).iv_v200_time);
                                    ImageUtil.showStyleUITimeImg(itemBean.getTimeImage(), ((MyHolder) holder).iv_v200_date);
                                }
                            }
                        }
                        // Runs for every position, including the hidden layer of the position 0
                        // button, after resetting the same set of rules as the base overlay.
                        RelativeLayout.LayoutParams ll_time_date_lp = (RelativeLayout.LayoutParams) ((MyHolder) holder).rl_v200_date_time.getLayoutParams();
                        ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        ll_time_date_lp.removeRule(RelativeLayout.CENTER_VERTICAL);
                        ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        ll_time_date_lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        ll_time_date_lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        // This layer supports only the center column: 2 at the top, 5 in the
                        // middle, 8 at the bottom, all horizontally centered.
                        switch (itemBean.getTimePosition()) {
                            case 2://中上
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                ll_time_date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 5://中中
                                ll_time_date_lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                break;
                            case 8://中下
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                ll_time_date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                        }
                        ((MyHolder) holder).rl_v200_date_time.setLayoutParams(ll_time_date_lp);
                    } else if (TextUtils.equals("2", itemBean.getItemShowType())) {
                        // Show type "2" uses the rl_v400 overlay. Its position 0 button reuses the
                        // 42×42 dp btn_1_47 drawable.
                        if (position == 0) {
                            ((MyHolder) holder).rl_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v102_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v200_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v400_date_time.setVisibility(View.GONE);
                            ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_img, ScreenUtil.dip2px(context, 42f), ScreenUtil.dip2px(context, 42f));
                            SkinManager.get().setImageDrawable(((MyHolder) holder).iv_img, R.drawable.btn_1_47);
                        } else {
                            ((MyHolder) holder).rl_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v102_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v200_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v400_date_time.setVisibility(View.VISIBLE);
                            // Each of the two views is sized from the date or time dimensions that
                            // match its name.
                            ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_v400_date, ScreenUtil.dip2px(context, itemBean.getDateImgW_android()), ScreenUtil.dip2px(context, itemBean.getDateImgH_android()));
                            ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_v400_time, ScreenUtil.dip2px(context, itemBean.getTimeImgW_android()), ScreenUtil.dip2px(context, itemBean.getTimeImgH_android()));
                            // timeDatePosition 0 or 2 loads the time image into iv_v400_date
                            // through showStyleUIDateImg and the date image into iv_v400_time.
                            // Value 1 places each image in the view of the matching name.
                            if (configBean.getTimeDatePosition() == 0 || configBean.getTimeDatePosition() == 2) {
                                if (itemBean.getColor() == 0) {
                                    ImageUtil.showStyleUIDateImg(itemBean.getTimeImage_black(), ((MyHolder) holder).iv_v400_date);
                                    ImageUtil.showStyleUITimeImg(itemBean.getDateImage_black(), ((MyHolder) holder).iv_v400_time);
                                } else {
                                    ImageUtil.showStyleUIDateImg(itemBean.getTimeImage(), ((MyHolder) holder).iv_v400_date);
                                    ImageUtil.showStyleUITimeImg(itemBean.getDateImage(), ((MyHolder) holder).iv_v400_time);
                                }
                            }else if (configBean.getTimeDatePosition() == 1){
                                if (itemBean.getColor() == 0) {
                                    ImageUtil.showStyleUIDateImg(itemBean.getTimeImage_black(), ((MyHolder) holder).iv_v400_time);
                                    ImageUtil.showStyleUITimeImg(itemBean.getDateImage_black(), ((MyHolder) holder).iv_v400_date);
                                } else {
                                    ImageUtil.showStyleUIDateImg(itemBean.getTimeImage(), ((MyHolder) holder).iv_v400_time);
                                    ImageUtil.showStyleUITimeImg(itemBean.getDateImage(), ((MyHolder) holder).iv_v400_date);
                                }
                            }
                        }
                        // As with the base overlay, the layer's rules and its two image views'
                        // horizontal rules are reset for every position, then set only for the
                        // center-column cases 2, 5 and 8.
                        RelativeLayout.LayoutParams ll_time_date_lp = (RelativeLayout.LayoutParams) ((MyHolder) holder).rl_v400_date_time.getLayoutParams();
                        RelativeLayout.LayoutParams date_lp = (RelativeLayout.LayoutParams) ((MyHolder) holder).iv_v400_date.getLayoutParams();
                        RelativeLayout.LayoutParams time_lp = (RelativeLayout.LayoutParams) ((MyHolder) holder).iv_v400_time.getLayoutParams();
                        ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        ll_time_date_lp.removeRule(RelativeLayout.CENTER_VERTICAL);
                        ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        ll_time_date_lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        ll_time_date_lp.removeRule(RelativeLayout.CENTER_IN_PARENT);

                        date_lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        date_lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        date_lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);

                        time_lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        time_lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        time_lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);

                        // The image views are centered horizontally inside the layer in all three
                        // cases, so the date and time lines stay stacked on one axis.
                        switch (itemBean.getTimePosition()) {
                            case 2://中上
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                ll_time_date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                time_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 5://中中
                                ll_time_date_lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                                date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                time_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 8://中下
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                ll_time_date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                time_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                        }
                        ((MyHolder) holder).rl_v400_date_time.setLayoutParams(ll_time_date_lp);
                        ((MyHolder) holder).iv_v400_date.setLayoutParams(date_lp);
                        ((MyHolder) holder).iv_v400_time.setLayoutParams(time_lp);
                    }else if (itemBean.getItemShowType().equals("0.96")||itemBean.getItemShowType().equalsIgnoreCase("0.96h")) {
                        // Show types 0.96 and 0.96h share the rl_v102 overlay with 1.47. The h
                        // variant is matched ignoring case, so "0.96H" also takes this branch.
                        if (position == 0) {
                            ((MyHolder) holder).rl_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v102_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v200_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v400_date_time.setVisibility(View.GONE);
                            // Only an exact "0.96" gets the 40 dp btn_0_96_v button; the h variant
                            // in either case gets the 45 dp btn_0_96_h button.
                            if (itemBean.getItemShowType().equals("0.96")) {
                                ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_img, ScreenUtil.dip2px(context, 40f), ScreenUtil.dip2px(context, 40f));
                                SkinManager.get().setImageDrawable(((MyHolder) holder).iv_img, R.drawable.btn_0_96_v);
                            }else {
                                ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_img, ScreenUtil.dip2px(context, 45f), ScreenUtil.dip2px(context, 45f));
                                SkinManager.get().setImageDrawable(((MyHolder) holder).iv_img, R.drawable.btn_0_96_h);
                            }
                        } else {
                            ((MyHolder) holder).rl_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v102_date_time.setVisibility(View.VISIBLE);
                            ((MyHolder) holder).rl_v200_date_time.setVisibility(View.GONE);
                            ((MyHolder) holder).rl_v400_date_time.setVisibility(View.GONE);
                            ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_v102_date, ScreenUtil.dip2px(context, itemBean.getDateImgW_android()), ScreenUtil.dip2px(context, itemBean.getDateImgH_android()));
                            ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_v102_time, ScreenUtil.dip2px(context, itemBean.getTimeImgW_android()), ScreenUtil.dip2px(context, itemBean.getTimeImgH_android()));
                            // Same mapping as 1.47: 0 or 1 keeps each image in the view of the
                            // matching name, and 2 swaps them.
                            if (configBean.getTimeDatePosition() == 0 || configBean.getTimeDatePosition() == 1) {
                                if (itemBean.getColor() == 0) {
                                    ImageUtil.showStyleUIDateImg(itemBean.getDateImage_black(), ((MyHolder) holder).iv_v102_date);
                                    ImageUtil.showStyleUITimeImg(itemBean.getTimeImage_black(), ((MyHolder) holder).iv_v102_time);
                                } else {
                                    ImageUtil.showStyleUIDateImg(itemBean.getDateImage(), ((MyHolder) holder).iv_v102_date);
                                    ImageUtil.showStyleUITimeImg(itemBean.getTimeImage(), ((MyHolder) holder).iv_v102_time);
                                }
                            }else if (configBean.getTimeDatePosition() == 2){
                                if (itemBean.getColor() == 0) {
                                    ImageUtil.showStyleUIDateImg(itemBean.getDateImage_black(), ((MyHolder) holder).iv_v102_time);
                                    ImageUtil.showStyleUITimeImg(itemBean.getTimeImage_black(), ((MyHolder) holder).iv_v102_date);
                                } else {
                                    ImageUtil.showStyleUIDateImg(itemBean.getDateImage(), ((MyHolder) holder).iv_v102_time);
                                    ImageUtil.showStyleUITimeImg(itemBean.getTimeImage(), ((MyHolder) holder).iv_v102_date);
                                }
                            }
                        }
                        // Unlike the 1.47 branch, the rules here are reset for every position and
                        // set only for the center-column cases 2, 5 and 8.
                        RelativeLayout.LayoutParams ll_time_date_lp = (RelativeLayout.LayoutParams) ((MyHolder) holder).rl_v102_date_time.getLayoutParams();
                        ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        ll_time_date_lp.removeRule(RelativeLayout.CENTER_VERTICAL);
                        ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        ll_time_date_lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        ll_time_date_lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        ll_time_date_lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        switch (itemBean.getTimePosition()) {
                            case 2://中上
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                ll_time_date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 5://中中
                                ll_time_date_lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                break;
                            case 8://中下
                                ll_time_date_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                ll_time_date_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                        }
                        ((MyHolder) holder).rl_v102_date_time.setLayoutParams(ll_time_date_lp);
                    }
                } else {
                    ((MyHolder) holder).rl_date_time.setVisibility(View.GONE);
                    ((MyHolder) holder).rl_v102_date_time.setVisibility(View.GONE);
                    ((MyHolder) holder).rl_v200_date_time.setVisibility(View.GONE);
                    ((MyHolder) holder).rl_v400_date_time.setVisibility(View.GONE);
                }
                // rl_inner is sized from the item's image width and height for every position,
                // including the button at position 0.
                ScreenUtil.setViewLayoutParams(((MyHolder) holder).rl_inner, ScreenUtil.dip2px(context, itemBean.getImageW_android()), ScreenUtil.dip2px(context, itemBean.getImageH_android()));
                // The position 0 button keeps square corners and the size set in its branch;
                // iv_img is loaded from imgPath and resized only for the other items.
                if (position == 0) {
                    ((MyHolder) holder).iv_img.setCornerRadius(0);
                } else {
                    // Other items load their preview from imgPath through ImageUtil, then get
                    // rounded corners, and finally take the item's image size.
                    ImageUtil.showStyleUIImg(itemBean.getImgPath(), ((MyHolder) holder).iv_img);
                    // Radius 999 marks a circle: the radius becomes half the image width, so width
                    // 60 gives 30. Other radii are halved like every span here, so radius 20 gives
                    // 10. In both cases the value goes through FloatUtil.parserRound and then
                    // dip2px.
                    if (itemBean.getRadius() == 999) {
                        ((MyHolder) holder).iv_img.setCornerRadius(ScreenUtil.dip2px(context, FloatUtil.parserRound(itemBean.getImageW_android() / 2.0f)));
                    } else {
                        ((MyHolder) holder).iv_img.setCornerRadius(ScreenUtil.dip2px(context, FloatUtil.parserRound(itemBean.getRadius() / 2.0f)));
                    }
                    ScreenUtil.setViewLayoutParams(((MyHolder) holder).iv_img, ScreenUtil.dip2px(context, itemBean.getImageW_android()), ScreenUtil.dip2px(context, itemBean.getImageH_android()));
                }
                // Gray background radius 999 also means fully round, but the frame has padding, so
                // half the top span is added: width 60 and top span 8 give 30 + 4 = 34 before
                // rounding and conversion. The padding line below halves each of the four spans
                // the same way.
                if (itemBean.getGrayBGRadius() == 999) {
                    ((MyHolder) holder).rl_img.setCornerRadius(ScreenUtil.dip2px(context, FloatUtil.parserRound(itemBean.getImageW_android() / 2.0f + itemBean.getTopSpan() / 2.0f)));
                } else {
                    ((MyHolder) holder).rl_img.setCornerRadius(ScreenUtil.dip2px(context, FloatUtil.parserRound(itemBean.getGrayBGRadius() / 2.0f)));
                }
                ((MyHolder) holder).rl_img.setPadding(ScreenUtil.dip2px(context, FloatUtil.parserRound(itemBean.getLeftSpan() / 2.0f)), ScreenUtil.dip2px(context, FloatUtil.parserRound(itemBean.getTopSpan() / 2.0f)), ScreenUtil.dip2px(context, FloatUtil.parserRound(itemBean.getRightSpan() / 2.0f)), ScreenUtil.dip2px(context, FloatUtil.parserRound(itemBean.getBottomSpan() / 2.0f)));
                ((MyHolder) holder).rl_img.setBorderWidth(itemBean.getSelectBorder());
                // The border width was set above on every row from selectBorder as given, with no
                // halving or dip2px. Only the selected row gets a visible color; the rest are
                // transparent, so every frame keeps the same size.
                if (position == selectIndex) {
                    ((MyHolder) holder).rl_img.setBorderColor(context.getResources().getColor(R.color.style_tab_bottom_color));
                } else {
                    ((MyHolder) holder).rl_img.setBorderColor(context.getResources().getColor(R.color.color_transparent));
                }

                ((MyHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position and itemBean are captured when the row is bound. If items are
                        // inserted or removed without a rebind, the callback reports the old
                        // position and bean.
                        if (listener != null) {
                            listener.onClick(itemBean, position);
                        }
                    }
                });
                ((MyHolder) holder).rl_ui.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (listener != null) {
                            // Passes the delete permission as it stands at the moment of the
                            // press, leaving it to the listener to act on it.
                            listener.onLongClick(canDelete);
                        }
                        // Returns true even when no listener is set, which consumes the long press
                        // so no click fires after it.
                        return true;
                    }
                });
                ((MyHolder) holder).cb_delete.setChecked(itemBean.isCheck());
                ((MyHolder) holder).cb_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The CheckBox flips its own checked look on click, but the adapter
                            // does not update the bean. It requests the opposite of the bean's
                            // stored state, so isCheck false sends true. The listener has to
                            // update the bean, or the next bind restores the old state through
                            // setChecked.
                            if (itemBean.isCheck()) {
                                listener.onDelete(position, false);
                            } else {
                                listener.onDelete(position, true);
                            }
                        }
                    }
                });
            }
        } else {
            ((MyHolder) holder).cb_delete.setVisibility(View.GONE);
            // With no list, the checkbox is removed, a fixed drawable and background color are
            // applied, the base date/time layer is shown, and a tap reports a null item.
            SkinManager.get().setImageDrawable(((MyHolder) holder).iv_img, R.drawable.ui_gt5_bg_3);
            ((MyHolder) holder).rl_date_time.setVisibility(View.VISIBLE);
            ((MyHolder) holder).rl_img.setContentBackColor(context.getResources().getColor(R.color.style_up_img_bg));
            ((MyHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(null, position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Example: with showItemSize 6, a list of 10 shows 6 items and a list of 4 shows 4. A
        // showItemSize of 0 or below shows all items. A null list always counts as 0.
        if (showItemSize > 0) {
            if (itemBeans == null) {
                return 0;
            } else {
                if (itemBeans.size() <= showItemSize) {
                    return itemBeans.size();
                } else {
                    return showItemSize;
                }
            }
        } else {
            return itemBeans != null ? itemBeans.size() : 0;
        }
    }

    /**
     * Caches the row's views once per inflation so that binds do not repeat findViewById. The
     * base, v102, v200 and v400 date/time layers are alternative overlays that onBindViewHolder
     * chooses by show type.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_ui;
        private CheckBox cb_delete;
        private final RoundedRelativeLayout rl_img;
        private final RoundedImageView iv_img;
        private final RelativeLayout rl_date_time;
        private final ImageView iv_date;
        private final ImageView iv_time;
        private RelativeLayout rl_inner, rl_v102_date_time, rl_v200_date_time, rl_v400_date_time;
        private ImageView iv_v102_time, iv_v102_date, iv_v200_time, iv_v200_date, iv_v400_time, iv_v400_date;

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
     * Row callbacks. The adapter only reports events, and the implementer owns any change to the
     * list, the selection or the check flags.
     */
    public interface ClickListener {
        /**
         * itemBean is null when the tap comes from the no-list row, and pos is the position
         * captured at the last bind.
         */
        void onClick(StyleUIItemBean itemBean, int pos);

        /**
         * canDelete carries the adapter's flag at the moment of the long press.
         */
        void onLongClick(boolean canDelete);

        /**
         * check is the requested new state: true when the bean was unchecked and false when it was
         * checked.
         */
        void onDelete(int pos, boolean check);
    }
}
