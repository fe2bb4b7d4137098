/*
 * Sends the find-device command through DeviceOptManager while a CircleView animates. On opening,
 * the animation starts at once, the command goes out after one second, and the animation stops
 * after four seconds. Later taps on the circle send the command immediately and stop four seconds
 * later. onFind blocks new taps while a round runs, and each stop reaches stopFind as message 1
 * through MyHandler, which holds the activity weakly.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.FindDeviceListener;
import com.eltavel.fitup.widget.CircleView;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;

public class FindDeviceActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private CircleView fdv;

    /**
     * True from the start of a round until its four-second timer fires; taps on the circle are
     * ignored in between.
     */
    private boolean onFind;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_device);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        fdv = findViewById(R.id.fdv);
    }

    private void initData() {
        handler = new MyHandler(this);
        firstFind();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        fdv.setOnClickListener(this);
    }

    private void firstFind() {
        fdv.start();
        onFind = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findDevice();
            }
        }, 1000);
        // Ends the first round four seconds after opening, which is three seconds after the
        // delayed command.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onFind = false;
                handler.sendEmptyMessage(1);
            }
        }, (1 + 3) * 1000);
    }

    private void startFind() {
        fdv.start();
        onFind = true;
        findDevice();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onFind = false;
                handler.sendEmptyMessage(1);
            }
        }, 4 * 1000);
    }

    private void stopFind() {
        fdv.stop();
    }

    private void findDevice() {
        // Send results are not acted on; the animation runs for its fixed time either way.
        DeviceOptManager.getInstance(this).findDevice(new FindDeviceListener() {
            @Override
            public void onSendSuccess() {

            }

            @Override
            public void onSendFail() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.fdv:
                // A tap during a running round is dropped rather than queued.
                if (!onFind) {
                    startFind();
                }
                break;
        }
    }

    private static class MyHandler extends Handler {
        /**
         * Held weakly so queued delayed posts do not keep a finished activity in memory.
         */
        private final WeakReference<FindDeviceActivity> reference;

        public MyHandler(FindDeviceActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FindDeviceActivity activity = reference.get();
            // Message 1 is the only one handled, and it ends the circle animation.
            if (msg.what == 1) {
                activity.stopFind();
            }
        }
    }
}
