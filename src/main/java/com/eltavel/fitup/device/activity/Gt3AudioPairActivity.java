/*
 * Mirrors the connected device's audio switch in a single on/off switch and sends the user's
 * changes back to the device. On create, the activity takes the current device from the
 * application and closes at once if there is none. Otherwise it asks the device for its switch
 * state and applies that state while applyingDeviceState is set, so the change listener ignores
 * it. A user toggle is sent as setAudioSwitch(1) or setAudioSwitch(0) only when the device is
 * connected and queryEarStatus reports bindState 1 and pairState 3. In every other case the switch
 * is put back and a toast explains why.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.AudioSwitchBackListener;
import com.eltavel.fitup.deviceopt.listener.EarStatusListener;
import com.wind.me.xskinloader.SkinManager;

public class Gt3AudioPairActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private RelativeLayout rl_dual_video;
    private Switch sb_dual_video;
    private Devices devices;
    private int earPairStatus = 0;
    /**
     * This flag is true only while a device-reported state is being applied on the UI thread.
     * During that time the change listener returns early, so the value read from the device is not
     * sent straight back to it.
     */
    private boolean applyingDeviceState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dual_mode_audio_pair);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        devices = ((MyApplication) getApplication()).getMyDevices();
        // The activity closes before any view setup when there is no device, because initData and
        // the listener read this field.
        if (devices == null) {
            finish();
            return;
        }
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        sb_dual_video = (Switch) findViewById(R.id.sb_dual_video);
        rl_dual_video = (RelativeLayout)findViewById(R.id.rl_dual_video);
    }

    void initData() {
        if (devices.isConnect()) {
            // The device is queried only when it is connected; when it is not, the switch keeps
            // its layout default.
            DeviceOptManager.getInstance(Gt3AudioPairActivity.this).getAudioSwitch(new AudioSwitchBackListener() {
                @Override
                public void onAudioSwitchBack(final int switchState) {
                    //1表示开启；0表示关闭
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is set before setChecked and cleared after it, so the
                            // listener sees it during the call. A switchState other than 0 or 1
                            // leaves the switch unchanged.
                            applyingDeviceState = true;
                            if (switchState == 0) {
                                sb_dual_video.setChecked(false);
                            } else if (switchState == 1) {
                                sb_dual_video.setChecked(true);
                            }
                            applyingDeviceState = false;
                        }
                    });
                }
            });
        }
    }

    void addListener() {
        ib_back.setOnClickListener(this);
        sb_dual_video.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (applyingDeviceState) {
                    return;
                }
                // The device is read again from the application at toggle time instead of using
                // the devices field.
                if (((MyApplication) getApplication()).getMyDevices().isConnect()) {


                    DeviceOptManager.getInstance(Gt3AudioPairActivity.this).queryEarStatus(new EarStatusListener() {
                        @Override
                        public void onEarStatus(int bindState, int pairState) {
                            // For example, bindState 1 with pairState 3 and the switch turned on
                            // sends setAudioSwitch(1). Any other pair, such as pairState 2, puts
                            // the switch back to its previous state and shows the
                            // not-connected-audio toast.
                            if (bindState == 1 && pairState == 3) {
                                if (isChecked) {
                                    DeviceOptManager.getInstance(Gt3AudioPairActivity.this).setAudioSwitch(1);
                                } else {
                                    DeviceOptManager.getInstance(Gt3AudioPairActivity.this).setAudioSwitch(0);
                                }
                            } else {
                                sb_dual_video.setChecked(!isChecked);
                                showInfoToast(getString(R.string.app_connect_audio_not));
                            }
                        }
                    });


                } else {
                    // When the device is not connected, the toggle is undone by setting the
                    // opposite state and a toast is shown.
                    if (isChecked) {
                        sb_dual_video.setChecked(false);
                    } else {
                        sb_dual_video.setChecked(true);
                    }
                    showInfoToast(getString(R.string.app_device_unconnect));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;

        }
    }
}
