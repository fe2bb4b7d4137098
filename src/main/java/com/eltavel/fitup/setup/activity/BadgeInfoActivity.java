/*
 * Shows the detail of one badge that arrives as a BadgeInfo in the intent. onCreate reads the
 * extra, finds the views and then fills them, and the screen closes at once if no badge came. The
 * medal picture and the description are looked up by name from the badge id at runtime, so a
 * missing resource leaves that view as the layout drew it.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.model.BadgeInfo;
import com.eltavel.fitup.utils.DateUtil;
import com.wind.me.xskinloader.SkinManager;

/**
 * 徽章详情: one badge, passed as the Parcelable "badge" (BadgeInfo: id, count, last time earned)
 * by the badge wall, the badge history and the home tab. Shows the medal (gold once earned,
 * grey before), what it is given for, the day it was last earned and how many times.
 */
public class BadgeInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private ImageView iv_badge;
    private TextView tv_badge_title;
    private TextView tv_badge_date;
    private TextView tv_badge_num;

    private BadgeInfo badgeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_info);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the extra is absent; initData then closes the screen.
            badgeInfo = intent.getParcelableExtra("badge");
        }
        // initView must run first, because initData writes into the views that initView finds.
        initView();
        initData();
        ib_back.setOnClickListener(this);
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        iv_badge = findViewById(R.id.iv_badge);
        tv_badge_title = findViewById(R.id.tv_badge_title);
        tv_badge_date = findViewById(R.id.tv_badge_date);
        tv_badge_num = findViewById(R.id.tv_badge_num);
    }

    private void initData() {
        if (badgeInfo == null) {
            // finish only schedules the close, so the return is needed to keep the code below from
            // reading a null badge.
            finish();
            return;
        }
        int id = badgeInfo.getID();
        // The home tab and the history pass only id and time; a time means it was earned.
        boolean earned = badgeInfo.getNum() > 0 || badgeInfo.getLastT() > 0;
        // Same pictures and texts as the badge wall (BadgeAdapter): medal_<id>_gold/gray and
        // app_badge_des<id>.
        int img = getResources().getIdentifier("medal_" + id + (earned ? "_gold" : "_gray"), "drawable", getPackageName());
        // getIdentifier returns 0 when no drawable has that name, for example an id with no medal
        // picture; the image view then keeps its layout image.
        if (img != 0) {
            iv_badge.setImageResource(img);
        }
        int des = getResources().getIdentifier("app_badge_des" + id, "string", getPackageName());
        if (des != 0) {
            tv_badge_title.setText(des);
        }
        // A time of 0 or less counts as never earned, so the "not got" text is shown in place of a
        // date.
        if (badgeInfo.getLastT() > 0) {
            tv_badge_date.setText(DateUtil.toDate(badgeInfo.getLastT()));
        } else {
            tv_badge_date.setText(getString(R.string.app_badge_not_get));
        }
        // A count of 3 shows "x3". A count of 0, as the home tab passes, hides the line instead of
        // showing "x0".
        if (badgeInfo.getNum() > 0) {
            tv_badge_num.setVisibility(View.VISIBLE);
            tv_badge_num.setText("x" + badgeInfo.getNum());
        } else {
            tv_badge_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }
}
