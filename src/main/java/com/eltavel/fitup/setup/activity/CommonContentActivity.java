/*
 * Shows the detail page for one common-problem group passed through the Intent. onCreate reads the
 * extras and the saved theme, binds the views, sets the title, then builds one bold title TextView
 * and one content TextView per sub entry in ll_common_content. Text colors depend on the theme
 * value. MyHandler calls setDataToView again whenever it receives a message with what 1.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.model.CommonProblemBean;
import com.eltavel.fitup.setup.model.CommonProblemListBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p>常见问题详细介绍Activity</p>
 *
 */

public class CommonContentActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "CommonProblemActivity";

    private ImageButton ib_back;
    private TextView tv_title;

    private ProgressBar pb;
    private LinearLayout ll_common_content;

    private MyHandler myHandler;
    private CommonProblemListBean listBean;

    private String title;
    /**
     * Defaults to 2 when the "language" extra is absent.
     */
    private int language = 2;
    /**
     * Read from SpUtil in getData. Themes 0 and 1 use black text, theme 2 uses lighter colors, and
     * any other value leaves the TextView default color.
     */
    private int theme = 1;

    private static class MyHandler extends Handler {
        private WeakReference<CommonContentActivity> reference;

        public MyHandler(CommonContentActivity commonProblemActivity) {
            reference = new WeakReference<>(commonProblemActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity is held weakly so a pending message does not keep a finished activity
            // alive.
            CommonContentActivity activity = reference.get();
            switch (msg.what) {
                case 1:
                    activity.setDataToView();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_content);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        getData();
        initView();
        initDataAgent();
        initData();
        addListener();
        // Runs after getData and initView, because it needs listBean and ll_common_content.
        setDataToView();
    }

    private void getData() {
        listBean = new CommonProblemListBean();
        theme = SpUtil.getSelectTheme(this);
        Intent intent = getIntent();
        if (intent != null){
            // Overwrites the empty default bean; if the extra is absent this becomes null.
            listBean = intent.getParcelableExtra("problemList");
            title = intent.getStringExtra("title");
            language = intent.getIntExtra("language", 2);
        }
        Logger.d(this,tag,"getData()--" + String.valueOf(listBean));
        // Created in getData, so it exists before any view work begins.
        myHandler = new MyHandler(this);
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        pb = (ProgressBar) findViewById(R.id.pb);
        ll_common_content = (LinearLayout) findViewById(R.id.ll_common_content);
    }

    private void initDataAgent() {
        // Shows nothing if the "title" extra was absent.
        tv_title.setText(title);
    }

    private void initData() {

    }

    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    private void setDataToView(){
        if (listBean != null){
            List<CommonProblemBean> subs = listBean.getSubs();
            // A null list or empty subs adds no views, leaving only the title bar.
            if (subs != null && subs.size() > 0){
                for (int i = 0; i < subs.size(); i++) {
                    CommonProblemBean problemBean = subs.get(i);

                    TextView title = new TextView(this);
                    title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // setPadding takes pixels: 20 px above and below each heading.
                    title.setPadding(0, 20, 0, 20);
                    switch (theme){
                        case 0:
                        case 1:
                            title.setTextColor(getResources().getColor(R.color.colorBlack));
                            break;
                        case 2:
                            title.setTextColor(getResources().getColor(R.color.colorWhite));
                            break;
                    }
                    title.setTextSize(18);
                    title.setTypeface(null,Typeface.BOLD);
                    // An entry with an empty title still gets its TextView, so every entry adds
                    // exactly one heading and one content view.
                    if (!TextUtils.isEmpty(problemBean.getTitle())){
                        title.setText(problemBean.getTitle());
                    }
                    Logger.d(this,tag,"title=" + problemBean.getTitle() + "\tcontent=" + problemBean.getContent());
                    ll_common_content.addView(title);
                    TextView content = new TextView(this);
                    content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // 40 px of bottom padding separates one entry from the next heading.
                    content.setPadding(0, 0, 0, 40);
                    switch(theme){
                        case 0:
                        case 1:
                            content.setTextColor(getResources().getColor(R.color.colorBlack));
                            break;
                        case 2:
                            content.setTextColor(getResources().getColor(R.color.common_problem_content));
                            break;
                    }
                    // setTextSize without a unit uses sp, so headings are 18 sp and content is 16
                    // sp.
                    content.setTextSize(16);
                    if (!TextUtils.isEmpty(problemBean.getContent())){
                        // 将字面的 "\n" 转为换行
                        String contentStr = problemBean.getContent().replace("\\n","\n");
                        Logger.d(this,tag,"content1=" + contentStr);
                        content.setText(contentStr);
                    }
                    ll_common_content.addView(content);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }
}
