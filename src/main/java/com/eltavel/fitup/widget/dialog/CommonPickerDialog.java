/*
 * Builds a bottom picker dialog with one, two or three scrolling columns and reports the chosen
 * strings through a callback. The caller configures the builder with a column count, data lists
 * with default picks, cancel flags and a callback, then calls create. create inflates the layout,
 * shows or hides the column containers, fills the pickers and wires their listeners. Each column's
 * current pick lives in a builder field. setData seeds it, picker selections overwrite it, and the
 * confirm button reads it.
 */
package com.eltavel.fitup.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.eltavel.fitup.R;
import com.eltavel.fitup.widget.SlidePickerView;

import java.util.List;

/**
 * The dialog only clears its window background; all content and behaviour are attached by the
 * builder below.
 */
public class CommonPickerDialog extends AppCompatDialog {

    public CommonPickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        //移除默认阴影背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static class CommonPickerDialogBuilder {
        private final Context context;
        /**
         * Assigned on every create call and read by the button handlers, so the buttons dismiss
         * whichever dialog create built most recently.
         */
        private CommonPickerDialog dialog;

        // 列数：1（一列）、2（两列）、3（三列）
        private int columns = 1;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        // picker 数据
        private SlidePickerView leftPicker;
        private SlidePickerView centerPicker;
        private SlidePickerView rightPicker;
        /**
         * The builder keeps the caller's list object itself, not a copy made here.
         */
        private List<String> leftDataList;
        private String leftDefaultSelectData;
        private List<String> centerDataList;
        private String centerDefaultSelectData;
        private List<String> rightDataList;
        private String rightDefaultSelectData;
        // 选中的数据
        private String leftSelectData;
        private String centerSelectData;
        private String rightSelectData;
        // 确认回调
        private OnConfirmCallback confirmCallback;

        public CommonPickerDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each call inflates a fresh view and a fresh dialog, but the selected-value fields are
         * shared and keep whatever the previous dialog left in them.
         */
        public CommonPickerDialog create() {
            dialog = new CommonPickerDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_picker, null);

            // initViews must run first because setupViews dereferences the picker fields that
            // initViews looks up.
            initViews(view);
            setupViews();
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        /**
         * A column whose list is null gets no data, but listeners are still attached to all three
         * pickers, including hidden ones.
         */
        private void setupViews() {
            if (leftDataList != null) {
                leftPicker.setData(leftDataList);
                leftPicker.setSelected(leftDefaultSelectData);
            }
            if (centerDataList != null) {
                centerPicker.setData(centerDataList);
                centerPicker.setSelected(centerDefaultSelectData);
            }
            if (rightDataList != null) {
                rightPicker.setData(rightDataList);
                rightPicker.setSelected(rightDefaultSelectData);
            }
            // The selected fields change only when the user picks; if nothing is touched, confirm
            // reports the value seeded by setData.
            leftPicker.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    leftSelectData = text;
                }

                @Override
                public void onScroll(boolean isUp,String text) {

                }
            });
            rightPicker.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    rightSelectData = text;
                }

                @Override
                public void onScroll(boolean isUp,String text) {

                }
            });
            centerPicker.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    centerSelectData = text;
                }

                @Override
                public void onScroll(boolean isUp,String text) {

                }
            });
        }

        private void initViews(View view) {
            Button btnCancel = view.findViewById(R.id.btn_cancel);
            Button btnSure = view.findViewById(R.id.btn_sure);

            RelativeLayout rlLeftPicker = view.findViewById(R.id.rl_left_picker);
            RelativeLayout rlCenterPicker = view.findViewById(R.id.rl_center_picker);
            RelativeLayout rlRightPicker = view.findViewById(R.id.rl_right_picker);

            leftPicker = view.findViewById(R.id.spv_left);
            centerPicker = view.findViewById(R.id.spv_center);
            rightPicker = view.findViewById(R.id.spv_right);

            // The column count maps to visible containers: 1 shows only the center column, 2 shows
            // left and right, and any other value, such as 0 or 5, shows all three.
            if (columns == 1) {
                rlLeftPicker.setVisibility(View.GONE);
                rlCenterPicker.setVisibility(View.VISIBLE);
                rlRightPicker.setVisibility(View.GONE);
            } else if (columns == 2) {
                rlLeftPicker.setVisibility(View.VISIBLE);
                rlCenterPicker.setVisibility(View.GONE);
                rlRightPicker.setVisibility(View.VISIBLE);
            } else {
                rlLeftPicker.setVisibility(View.VISIBLE);
                rlCenterPicker.setVisibility(View.VISIBLE);
                rlRightPicker.setVisibility(View.VISIBLE);
            }

            // 取消按钮
            btnCancel.setOnClickListener(v -> dialog.dismiss());

            // 确定按钮
            btnSure.setOnClickListener(v -> {
                // The dialog is dismissed before the callback runs, so the callback sees a closed
                // dialog.
                dialog.dismiss();
                if (confirmCallback != null) {
                    // A column that never received data reports null, for example left and right
                    // in a one-column dialog.
                    confirmCallback.onConfirm(leftSelectData, centerSelectData, rightSelectData);
                }
            });

        }

        public CommonPickerDialogBuilder setColumns(int columns) {
            this.columns = columns;
            return this;
        }

        /**
         * Intended for one column. A null or empty list is ignored and leaves any earlier data in
         * place. With ["50","60"] and an empty default, the reported value starts as "50".
         */
        public CommonPickerDialogBuilder setData(List<String> centerDataList, String centerDefaultSelectData) {
            if (centerDataList != null && !centerDataList.isEmpty()) {
                this.centerDataList = centerDataList;
                this.centerDefaultSelectData = centerDefaultSelectData;
                this.centerSelectData = TextUtils.isEmpty(centerDefaultSelectData) ? this.centerDataList.get(0) : centerDefaultSelectData;
            }
            return this;
        }

        /**
         * Both lists must be non-empty, otherwise neither side is stored and both keep their
         * earlier state.
         */
        public CommonPickerDialogBuilder setData(List<String> leftDataList, String leftDefaultSelectData, List<String> rightDataList, String rightDefaultSelectData) {
            if (leftDataList != null && !leftDataList.isEmpty() && rightDataList != null && !rightDataList.isEmpty()) {
                this.leftDataList = leftDataList;
                this.rightDataList = rightDataList;

                this.leftDefaultSelectData = leftDefaultSelectData;
                this.rightDefaultSelectData = rightDefaultSelectData;

                this.leftSelectData = TextUtils.isEmpty(leftDefaultSelectData) ? this.leftDataList.get(0) : leftDefaultSelectData;
                this.rightSelectData = TextUtils.isEmpty(rightDefaultSelectData) ? this.rightDataList.get(0) : rightDefaultSelectData;
            }
            return this;
        }

        /**
         * All three lists must be non-empty, otherwise nothing from this call is stored.
         */
        public CommonPickerDialogBuilder setData(List<String> leftDataList, String leftDefaultSelectData, List<String> centerDataList, String centerDefaultSelectData, List<String> rightDataList, String rightDefaultSelectData) {
            if (leftDataList != null && !leftDataList.isEmpty() && centerDataList != null && !centerDataList.isEmpty() && rightDataList != null && !rightDataList.isEmpty()) {
                this.leftDataList = leftDataList;
                this.centerDataList = centerDataList;
                this.rightDataList = rightDataList;

                this.leftDefaultSelectData = leftDefaultSelectData;
                this.centerDefaultSelectData = centerDefaultSelectData;
                this.rightDefaultSelectData = rightDefaultSelectData;


                this.leftSelectData = TextUtils.isEmpty(leftDefaultSelectData) ? this.leftDataList.get(0) : leftDefaultSelectData;
                this.centerSelectData = TextUtils.isEmpty(centerDefaultSelectData) ? this.centerDataList.get(0) : centerDefaultSelectData;
                this.rightSelectData = TextUtils.isEmpty(rightDefaultSelectData) ? this.rightDataList.get(0) : rightDefaultSelectData;
            }
            return this;
        }

        public CommonPickerDialogBuilder setConfirmCallback(OnConfirmCallback callback) {
            this.confirmCallback = callback;
            return this;
        }

        public CommonPickerDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonPickerDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }
    }

    // 确认回调接口
    public interface OnConfirmCallback {
        /**
         * Values appear in column order; any column without data arrives as null.
         */
        void onConfirm(String leftValue, String centerValue, String rightValue);
    }
}
