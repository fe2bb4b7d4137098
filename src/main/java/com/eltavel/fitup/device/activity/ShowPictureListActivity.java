/*
 * Shows the ".jpeg" files of a cached picture folder in a three-column grid, and opens
 * ShowPictureInfoActivity at the tapped position. The folder is read on a worker thread. The
 * result goes as a message to a static handler that holds the activity weakly, and the handler
 * copies it into the list the adapter already shows. Only the main thread changes that list.
 * onDestroy drops any message still queued.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.adapter.PictureAdapter;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.Logger;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShowPictureListActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private RecyclerView rv_pic;

    private String basePath;
    private PictureAdapter adapter;
    private ArrayList<String> pics;
    private MyHandler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }
    private void initView(){
        ib_back = findViewById(R.id.ib_back);
        rv_pic = findViewById(R.id.rv_pic);

    }
    private void initData(){
        // Created on the main thread before scanPic starts, because the worker posts its result to
        // this handler.
        handler = new MyHandler(this);
        basePath = FileUtil.getCachePath() + "/WoFit/picture/";
        pics = new ArrayList<>();
        // The adapter keeps this same list object, so the handler refills it in place instead of
        // replacing it.
        adapter = new PictureAdapter(this, pics);
        rv_pic.setLayoutManager(new GridLayoutManager(this, 3));
        rv_pic.setAdapter(adapter);
        if (rv_pic.getRecycledViewPool() != null)
            rv_pic.getRecycledViewPool().setMaxRecycledViews(0, 10);
        scanPic();
    }
    // collects the .jpeg files of the picture folder on a worker thread, then notifies the handler
    private void scanPic(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> found = new ArrayList<>();
                File dir = new File(basePath);
                // If the folder does not exist, no message is sent, so update never runs and the
                // grid stays empty.
                if (dir.exists()) {
                    File[] files = dir.listFiles();
                    // listFiles returns null when the path is not a directory or cannot be read;
                    // an empty array keeps the loop simple.
                    if (files == null)
                        files = new File[0];
                    for (File file : files) {
                        Logger.i(ShowPictureListActivity.this, tag, "filename"  + file.getAbsolutePath());
                        String filename = file.getAbsolutePath();
                        // The match is case-sensitive and exact, so "a.jpeg" is listed but "a.jpg"
                        // and "a.JPEG" are skipped.
                        if (filename.endsWith(".jpeg")) {
                            found.add(filename);
                            Logger.i(ShowPictureListActivity.this, tag, "added");
                        }
                    }
                    // The list built on the worker thread travels as the message object with what
                    // = 1, so pics itself is never touched off the main thread.
                    handler.obtainMessage(1, found).sendToTarget();
                }
            }
        }).start();
    }
    private void update(){
        // Runs on the main thread after the scan result has been copied into pics.
        adapter.notifyDataSetChanged();
        Logger.i(this, tag, "pics.size=" + pics.size());
    }
    private void addListener(){
        ib_back.setOnClickListener(this);
        adapter.setListener(new PictureAdapter.PictureClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent();
                intent.setClass(ShowPictureListActivity.this, ShowPictureInfoActivity.class);
                intent.putExtra("pos", pos);
                // Sends the whole list with the tapped position, which the detail screen reads as
                // "pics" and "pos".
                intent.putStringArrayListExtra("pics", pics);
                startActivity(intent);
            }
        });
    }

    private final String tag = "ShowPictureListActivity";

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears a queued scan result so it is not applied after destroy; the worker thread itself
        // is not stopped.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }
    private static class MyHandler extends Handler{
        /**
         * A weak reference means a queued message does not keep a finished activity alive.
         */
        private final WeakReference<ShowPictureListActivity> reference;

        MyHandler(ShowPictureListActivity activity){
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShowPictureListActivity activity = reference.get();
            if (activity == null)
                return;
            if (msg.what == 1){
                // The instanceof check guards the unchecked cast; update still runs even when the
                // object is not a list.
                if (msg.obj instanceof ArrayList) {
                    activity.pics.clear();
                    activity.pics.addAll((ArrayList<String>) msg.obj);
                }
                activity.update();
            }
        }
    }
}
