/*
 * Fetches an FAQ list from the server with Retrofit and shows it in a RecyclerView. onCreate reads
 * the extras, links the adapter to the shared problems list and starts loadProblems. getCall picks
 * the request by language code. Every outcome, whether reply, parse error or failure, ends in
 * showResult, which refills problems and shows or hides the empty text. The pending call is kept
 * so onDestroy can cancel it.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.QueryCommonProblemService;
import com.eltavel.fitup.setup.adapter.ProblemAdapter;
import com.eltavel.fitup.setup.model.CommonProblemListBean;
import com.eltavel.fitup.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wind.me.xskinloader.SkinManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 常见问题: loads the FAQ file of the language the help screen passed ("language" extra: 1 zh-CN,
 * 2 other Chinese, 3 English, 4 ja, 5 de, 6 fr, 7 it, 8 es, 9 ru, 10 ko, 11 pt, 12 sv, 13 tr) from
 * the server's static files, a JSON array of {question, subs} entries, lists the questions and
 * opens CommonContentActivity with the chosen one.
 */
public class CommonProblemActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "CommonProblemActivity";

    private ImageButton ib_back;
    private TextView tv_title;
    private ProgressBar pb;
    private TextView tv_empty;
    private RecyclerView rv_problem;

    private String title;
    /**
     * Defaults to 3, the English code, which is also what getCall falls back to for unknown
     * values.
     */
    private int language = 3;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never replaced;
     * notifyDataSetChanged then redraws it.
     */
    private final List<CommonProblemListBean> problems = new ArrayList<>();
    private ProblemAdapter adapter;
    /**
     * Kept so that onDestroy can cancel a load still in flight.
     */
    private Call<ResponseBody> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            language = intent.getIntExtra("language", 3);
        }
        ib_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);
        pb = findViewById(R.id.pb);
        tv_empty = findViewById(R.id.tv_empty);
        rv_problem = findViewById(R.id.rv_problem);
        tv_title.setText(title);
        ib_back.setOnClickListener(this);
        adapter = new ProblemAdapter(this, problems);
        adapter.setListener(new ProblemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int adapterPosition) {
                // Rejects a stale position, such as -1 for a row being laid out again, or a tap
                // that lands after the list shrank.
                if (adapterPosition < 0 || adapterPosition >= problems.size()) {
                    return;
                }
                CommonProblemListBean bean = problems.get(adapterPosition);
                Intent content = new Intent(CommonProblemActivity.this, CommonContentActivity.class);
                content.putExtra("problemList", bean);
                // getQuestion cannot be null here, because showResult drops every entry that has
                // no question.
                content.putExtra("title", bean.getQuestion().getTitle());
                content.putExtra("language", language);
                startActivity(content);
            }
        });
        rv_problem.setLayoutManager(new LinearLayoutManager(this));
        rv_problem.setAdapter(adapter);
        loadProblems();
    }

    private Call<ResponseBody> getCall(QueryCommonProblemService service) {
        // Codes 1, 2 and 4 to 13 each map to their own file; 3 and any other value, for example 0,
        // load English.
        switch (language) {
            case 1:
                return service.queryCommonProblemZH();
            case 2:
                return service.queryCommonProblemZH_Hant();
            case 4:
                return service.queryCommonProblemJA();
            case 5:
                return service.queryCommonProblemDE();
            case 6:
                return service.queryCommonProblemFR();
            case 7:
                return service.queryCommonProblemIT();
            case 8:
                return service.queryCommonProblemES();
            case 9:
                return service.queryCommonProblemRU();
            case 10:
                return service.queryCommonProblemKO();
            case 11:
                return service.queryCommonProblemPT();
            case 12:
                return service.queryCommonProblemSV();
            case 13:
                return service.queryCommonProblemTR();
            default:
                return service.queryCommonProblemEN();
        }
    }

    private void loadProblems() {
        // Retrofit requires a base URL that ends in a slash, so one is appended; for example, a
        // URL ending in /api becomes /api/.
        String url = FitupHttpUtil.serverUrl();
        if (url != null && !url.endsWith("/")) {
            url = url + "/";
        }
        Retrofit retrofit;
        // baseUrl throws on a null or malformed URL; the screen then shows its empty state without
        // ever showing the spinner.
        try {
            retrofit = new Retrofit.Builder().baseUrl(url).build();
        } catch (RuntimeException e) {
            showResult(null);
            return;
        }
        pb.setVisibility(View.VISIBLE);
        // No converter is registered, so the body comes back as a raw ResponseBody and is parsed
        // with Gson by hand.
        call = getCall(retrofit.create(QueryCommonProblemService.class));
        // On Android, Retrofit runs enqueue off the main thread and delivers its callbacks on the
        // main thread, so showResult may touch views.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                List<CommonProblemListBean> list = null;
                // An HTTP error or an empty body leaves list null, and showResult shows that as
                // the empty state.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // string() reads the whole body in one go; the TypeToken keeps the element
                        // type Gson needs to build a List of CommonProblemListBean.
                        list = new Gson().fromJson(response.body().string(),
                                new TypeToken<List<CommonProblemListBean>>() {}.getType());
                    } catch (IOException | RuntimeException e) {
                        Logger.i(CommonProblemActivity.this, tag, "bad FAQ file: " + e.getMessage());
                    }
                }
                showResult(list);
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                // Also called after onDestroy cancels the call; showResult then returns early
                // because the activity is finishing.
                Logger.i(CommonProblemActivity.this, tag, "FAQ load failed: " + t.getMessage());
                showResult(null);
            }
        });
    }

    private void showResult(List<CommonProblemListBean> list) {
        // Ignores replies that arrive once the screen is closing, so the views and the adapter of
        // a dead activity are never touched.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        pb.setVisibility(View.GONE);
        problems.clear();
        if (list != null) {
            for (CommonProblemListBean bean : list) {
                // Drops null entries and entries with no question. A file of three entries where
                // one lacks a question lists two rows, and the click handler relies on this.
                if (bean != null && bean.getQuestion() != null) {
                    problems.add(bean);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty text shows after every failure as well as after an empty file, since all those
        // paths end here.
        tv_empty.setVisibility(problems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (call != null) {
            // Cancelling makes a pending request end in onFailure, whose result showResult then
            // ignores.
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }
}
