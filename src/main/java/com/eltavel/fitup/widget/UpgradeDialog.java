/*
 * Offers an app upgrade in a dialog with an optional version row, optional tip text and two
 * buttons whose labels and click handlers the caller sets. Tapping outside does not dismiss it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;

public class UpgradeDialog extends FullDialog {
    private TextView tv_version_value;
    private TextView tv_upgrade_tipText;

    private Button btn_no;
    private Button btn_yes;

    private RelativeLayout rl_version;

    public UpgradeDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_app_upgrade, null);
        tv_version_value = contentView.findViewById(R.id.tv_version_value);
        btn_no = contentView.findViewById(R.id.btn_no);
        btn_yes = contentView.findViewById(R.id.btn_yes);
        rl_version = contentView.findViewById(R.id.rl_version);
        tv_upgrade_tipText = contentView.findViewById(R.id.tv_upgrade_tipText);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    public void setVersion(String targetVersion) {
        tv_version_value.setText(targetVersion);
    }

    /**
     * Only hides the version row; passing true leaves its current visibility unchanged.
     */
    public void setShowVersion(boolean isShow) {
        if (rl_version != null) {
            if (!isShow) {
                rl_version.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null or empty tip leaves the text and visibility as the layout defines them.
     */
    public void setTipText(String tipText) {
        if (!TextUtils.isEmpty(tipText)) {
            tv_upgrade_tipText.setText(tipText);
            tv_upgrade_tipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty text keeps the layout's label, but the listener is always installed, replacing any
     * previous one.
     */
    public void setNegativeListener(String cancel, View.OnClickListener negativeListener) {
        if (!TextUtils.isEmpty(cancel)) {
            if (btn_no != null) {
                btn_no.setText(cancel);
            }
        }
        btn_no.setOnClickListener(negativeListener);
    }

    /**
     * Same rule as setNegativeListener, applied to the confirm button.
     */
    public void setActiveListener(String active, View.OnClickListener positiveListener) {
        if (!TextUtils.isEmpty(active)) {
            if (btn_yes != null) {
                btn_yes.setText(active);
            }
        }
        btn_yes.setOnClickListener(positiveListener);
    }
}
