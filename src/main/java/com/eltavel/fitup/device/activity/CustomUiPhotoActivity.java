/*
 * Shows a three-column grid of background choices and lets the user pick one, delete entries, or
 * add a photo. The grid holds 32 bundled drawables, built on a worker thread, followed by user
 * photos that CustomUIDao stores under "GT3". Adding a photo starts at PhotoShellDialog and may
 * pass through a runtime-permission prompt. It then runs a camera capture (request 1) or a gallery
 * pick (request 2), then a crop (request 3) whose output is appended, selected and saved.
 * defaultPhotoIndex is the selection shared by the adapter, deletes, adds and the returned Intent.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.adapter.CustomUiPhotoAdapter;
import com.eltavel.fitup.device.dao.CustomUIDao;
import com.eltavel.fitup.device.model.CustomUiInfo;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.PhotoShellDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the back, done and confirm buttons share one switch in
 * onClick.
 */
public class CustomUiPhotoActivity extends BaseActivity implements View.OnClickListener {

    private String tag = "CustomUiPhotoActivity";
    private ImageButton ib_back;
    private ImageButton btn_complite;
    private RecyclerView rcy_photo;
    private Button btn_sure;
    private CustomUiPhotoAdapter adapter;
    /**
     * This is the same list given to the adapter's constructor; the code changes it in place and
     * follows each change with notifyDataSetChanged rather than handing the adapter a new list.
     */
    private List<CustomUiInfo> uiInfos;
    /**
     * Becomes true only when the currently selected entry is deleted; only then does the back
     * button return a result, otherwise back finishes without one.
     */
    private boolean flag;
    /**
     * Touch-down coordinates on the grid, compared on touch-up to tell a tap from a scroll.
     */
    private float scrollX, scrollY;
    /**
     * Created lazily in three places (background load, delete confirm, crop result), each of which
     * checks for null first.
     */
    private CustomUIDao uiDao;
    /**
     * Cache file the crop writes into; set when result 1 or 2 arrives and read back when result 3
     * arrives, so it must survive between those two callbacks.
     */
    private File outputFile;
    /**
     * Absolute path of outputFile; passed to the crop intent and stored through the DAO for the
     * new entry.
     */
    private String filePath;
    /**
     * Set by takePhoto just before the camera starts and read on result 1 as the crop source; if
     * it is still null then, result 1 only logs.
     */
    private Uri photoShareUri;//用于拍摄照片的uri地址
    /**
     * Built once on first use and reused, so its listener is attached only once.
     */
    private PhotoShellDialog photoDialog;
    private Dialog dialog;
    /**
     * Kept as a field because the delete dialog view is inflated once, while this button's click
     * handler is rebound on every call to capture the current position.
     */
    private Button btn_no;
    /**
     * A new instance per permission prompt; dismissInfoDialog clears it.
     */
    private TipDialog2 tipDialog;
    /**
     * Registered in onResume and removed in onPause, so device callbacks only arrive while the
     * screen is in the foreground.
     */
    private ConnectListener listener;
    /**
     * Index into uiInfos of the selected entry; it starts from the "index" extra and update resets
     * it to 0 when it points past the end of the list.
     */
    private int defaultPhotoIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ui_photo);
        SkinManager.get().setWindowStatusBarColor(this.getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData so the incoming index is known when the background load
        // finishes and update applies it; initView must precede initData and addListener, which
        // use the views, and initData must precede addListener, which needs the adapter.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves 0, the first bundled background.
            defaultPhotoIndex = intent.getIntExtra("index", 0);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        btn_complite = findViewById(R.id.btn_complite);
        rcy_photo = findViewById(R.id.rcy_photo);
        btn_sure = findViewById(R.id.btn_sure);
    }

    private void initData() {
        // Created here on the main thread so its Looper is the main one; initPhotos posts its
        // result to this handler, so it must exist before the worker starts.
        handler = new MyHandler(this);
        uiInfos = new ArrayList<>();
        // With a cache size of zero, items scrolled back into view are bound through the adapter
        // again instead of being reused from the cache.
        rcy_photo.setItemViewCacheSize(0);
        rcy_photo.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CustomUiPhotoAdapter(this, uiInfos);
        rcy_photo.setAdapter(adapter);
        // Runs in the background; uiInfos stays empty and the adapter shows nothing until the
        // loaded list is added and update runs on the main thread.
        initPhotos();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_complite.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        // A tap on the grid leaves delete mode; returning false lets the RecyclerView still scroll
        // and deliver item clicks.
        rcy_photo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollX = event.getX();
                    scrollY = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (v.getId() != 0) {
                        float mx = Math.abs(scrollX - event.getX());
                        float my = Math.abs(scrollY - event.getY());
                        // Example: down at (100,200), up at (103,198) gives mx=3 and my=2, both
                        // within 5, so it counts as a tap; an up at (100,220) gives my=20 and is
                        // treated as a scroll.
                        if (mx <= 5.0f && my <= 5.0f) {
                            if (adapter.isCanDelete()) {
                                btn_complite.setVisibility(View.INVISIBLE);
                                adapter.setCanDelete(false);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                return false;
            }
        });
        adapter.setListener(new CustomUiPhotoAdapter.ClickListener() {
            @Override
            public void onClick(boolean status, int position) {
                // While in delete mode, any item click only leaves delete mode. Otherwise a true
                // status opens the add-photo dialog and a false status selects the item at
                // position.
                if (adapter.isCanDelete()) {
                    btn_complite.setVisibility(View.INVISIBLE);
                    adapter.setCanDelete(false);
                    adapter.notifyDataSetChanged();
                } else {
                    if (status) {
                        showPhotoDialog();
                    } else {
                        defaultPhotoIndex=position;
                        adapter.setSelectIndex(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onLongClick(boolean status) {
                // Toggles delete mode: a false status enters it and shows the done button, and a
                // true status leaves it and hides the button.
                if (!status) {
                    btn_complite.setVisibility(View.VISIBLE);
                } else {
                    btn_complite.setVisibility(View.INVISIBLE);
                }
                adapter.setCanDelete(!status);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDelete(int position) {
                // The position is captured by the delete confirm handler, which checks it against
                // the list size before removing.
                showDeleteDialog(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Back returns a result only after the selected entry was deleted, so the caller
                // is told about the fallback selection. Otherwise it finishes without setting a
                // result.
                if (flag) {
                    //返回上一页面，并记录最后选择的背景
                    int index = adapter.getSelectIndex();
                    Logger.i(this, tag, "selectIndex = " + index);
                    // A select index of -1 from the adapter means nothing is selected, so the
                    // activity finishes without a result.
                    if (index != -1) {
                        CustomUiInfo info = uiInfos.get(index);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("info", info);
                        intent.putExtras(bundle);
                        intent.putExtra("index", defaultPhotoIndex);
                        // Result code 2 with the "info" Parcelable and the "index" extra; the
                        // caller must read these same keys.
                        setResult(2, intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.btn_complite:
                // The done button only leaves delete mode, hiding itself again.
                btn_complite.setVisibility(View.INVISIBLE);
                adapter.setCanDelete(false);
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_sure:
                //返回上一页面，并记录最后选择的背景
                int index = adapter.getSelectIndex();
                Logger.i(this, tag, "selectIndex = " + index);
                if (index != -1) {
                    CustomUiInfo info = uiInfos.get(index);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("info", info);
                    intent.putExtras(bundle);
                    intent.putExtra("index", defaultPhotoIndex);
                    setResult(2, intent);
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

    private void addConnectStatusListener() {
        // Returns without registering when no device is stored or it is not connected, so no
        // listener is added in those cases.
        Devices device = ((MyApplication) getApplication()).getMyDevices();
        if (device == null) {
            return;
        }
        if (!device.isConnect()) {
            return;
        }
        int rssi;
        String rs=device.getRssi();
        // An empty RSSI string becomes 0. Any other value must be integer text for
        // Integer.parseInt.
        if (rs.isEmpty()) {
            rssi=0;
        }else {
            rssi=Integer.parseInt(rs);
        }
        // Identifies the current device to DeviceOptManager for this listener.
        DeviceInfoBean bean = new DeviceInfoBean(device.getName(), rssi, device.getMac(), device.getDevNum());
        // Only three callbacks do work: a switch setting is stored in DeviceDataManager, a
        // disconnect closes the photo dialog and shows a toast, and the chip type is written to
        // the shared AppConstants field.
        listener = new ConnectListener() {
            @Override
            public void onDeviceFunction(DeviceFunction deviceFunction) {

            }

            @Override
            public void onPwd(PwdInfo pwdInfo) {

            }

            @Override
            public void onConnectSuccess() {

            }

            @Override
            public void onConnectFail() {

            }

            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                // A null setting is ignored, so earlier custom settings are kept.
                if (switchSetting != null) {
                    DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                }
            }

            @Override
            public void onBindError() {

            }

            @Override
            public void onSocial(SocialMsg socialMsg) {

            }

            @Override
            public void onDisconnect() {
                dismissPhotoDialog();
                showInfoToast(getString(R.string.app_device_unconnect));
            }

            @Override
            public void onChipType(int chipType) {
                Logger.d(CustomUiPhotoActivity.this, tag, "deviceChipType = " + chipType);
                // Static field read elsewhere in the app, so this activity updates it for all
                // readers.
                AppConstants.deviceChipType = chipType;//芯片平台
            }
        };

        DeviceOptManager.getInstance(this).addConnectListener(bean, listener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new listener object is created on every resume; onPause removes the one held in the
        // field, so registrations stay paired.
        addConnectStatusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    private void showPhotoDialog() {
        // The dialog and its listener are created on the first call only; later calls just show it
        // again.
        if (photoDialog == null) {
            photoDialog = new PhotoShellDialog(this);
            photoDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {
                    // On API 23 and up, camera permission is checked at run time. If it is
                    // missing, an explanation dialog requests it with code 1, and a grant re-runs
                    // takePhoto(1) from onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                android.Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            showInfoDialog(getResources().getString(R.string.app_permission10_des),new String[]{
                                    android.Manifest.permission.CAMERA
                            }, 1);
                        } else {
                            takePhoto(1);
                        }
                    } else {
                        takePhoto(1);
                    }
                }

                @Override
                public void onChoosePhoto() {
                    // On API 30 and up the gallery opens without any storage check. On 23 to 29
                    // both read and write storage must be granted, and below 23 these permissions
                    // come with installation.
                    if (Build.VERSION.SDK_INT >= 30) {
                        choosePic(2);
                    }else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED&&
                                    ContextCompat.checkSelfPermission(getApplicationContext(),
                                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                choosePic(2);
                            } else {
                                // Request code 2 routes a grant back to choosePic(2).
                                showInfoDialog(getResources().getString(R.string.app_permission5_des),new String[]{
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                }, 2);
                            }
                        } else {
                            choosePic(2);
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        photoDialog.show();
    }

    private void dismissPhotoDialog() {
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    /**
     * 权限Dialog
     */
    private void showInfoDialog(String info, final String[] permissions, final int requestCode) {
        // The confirm button dismisses the explanation first and then asks the system; requestCode
        // decides which branch of onRequestPermissionsResult handles the answer.
        tipDialog = new TipDialog2(this);
        tipDialog.setContent(info);
        tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInfoDialog();
                ActivityCompat.requestPermissions(CustomUiPhotoActivity.this, permissions, requestCode);
            }
        });
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            // Cleared so the next prompt starts from a fresh dialog.
            tipDialog = null;
        }
    }

    private void showDeleteDialog(final int position) {
        // The view is inflated and wired only on the first call. The button labels are the reverse
        // of their ids: btn_no carries the delete action and btn_yes cancels.
        if (dialog == null) {
            dialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_distance_short, null);
            TextView tv = view.findViewById(R.id.tv_content);
            tv.setText(getString(R.string.app_delete_photo));
            Button yes = view.findViewById(R.id.btn_yes);
            btn_no = view.findViewById(R.id.btn_no);
            btn_no.setTextColor(Color.parseColor("#fb4444"));
            btn_no.setText(getString(R.string.app_delete));
            yes.setText(getString(R.string.app_cancel));
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Rebound on every call so the handler deletes the position passed this time, not the
        // position from the first call.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // Returns without changes if the list has shrunk since the dialog opened and the
                // position no longer exists.
                if (uiInfos == null || position >= uiInfos.size()) {
                    return;
                }
                CustomUiInfo info = uiInfos.get(position);
                if (uiDao == null) {
                    uiDao = new CustomUIDao(CustomUiPhotoActivity.this);
                }
                // The DAO row goes first, by the entry's id, then the in-memory entry.
                uiDao.delete(info.getId());
                uiInfos.remove(position);

                // Keeps the selection on the same entry after removal. Example with index 5
                // selected: deleting 2 moves it to 4, and deleting 7 leaves it at 5. Deleting 5
                // falls back to 0 and sets flag so back reports the change.
                if (defaultPhotoIndex==position){
                    defaultPhotoIndex=0;
                    flag=true;
                } else if (position<defaultPhotoIndex){
                    defaultPhotoIndex--;
                }
                adapter.setSelectIndex(defaultPhotoIndex);
                adapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    private void dismissDialog() {
        // Only dismisses, keeping the dialog for reuse by the next delete.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. For code 2 that is the write-storage entry, the
        // first in its request array. Code 3 is handled exactly like code 1, and an empty result
        // array is treated as a denial.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto(1);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePic(2);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto(1);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results do nothing, leaving outputFile and filePath as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera has written its image to photoShareUri; this branch prepares an empty
                // cache file as the crop target and starts the crop with request 3.
                case 1:
                    if (photoShareUri != null) {
                        try {
                            // The millisecond timestamp keeps names apart, and deleting before
                            // creating ensures an empty file is there for the crop to write into.
                            outputFile = new File(getCacheDir(), "custom" + System.currentTimeMillis() + ".jpg");
                            if (outputFile.exists()) {
                                outputFile.delete();
                            }
                            outputFile.createNewFile();
                            filePath = outputFile.getAbsolutePath();//获取文件的绝对路径
                            Logger.d(this, tag, "outputFile011=" + outputFile.getPath() + "\tavatarPath011=" + filePath);
                            // ImageUtil builds the crop intent from the source uri, the target
                            // path and 240.
                            Intent intent = ImageUtil.startPhotoZoom(photoShareUri, filePath, 240);
                            startActivityForResult(intent, 3);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.d(this, tag, "photoShareUri = null");
                    }
                    break;
                case 2:
                    // data.getData() is the uri of the picked image; the rest mirrors the camera
                    // branch, so both sources end in the same request 3.
                    if (data != null) {
                        try {
                            Logger.d(this, tag, "data != null");
                            outputFile = new File(getCacheDir(), "custom" + System.currentTimeMillis() + ".jpg");
                            if (outputFile.exists()) {
                                outputFile.delete();
                            }
                            outputFile.createNewFile();
                            filePath = outputFile.getAbsolutePath();//获取文件的绝对路径
                            Intent intent = ImageUtil.startPhotoZoom(data.getData(), filePath, 240);
                            Logger.d(this, tag, "startActivity");
                            startActivityForResult(intent, 3);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.d(this, tag, "data = null");
                    }
                    break;
                case 3:
                    // The crop has filled outputFile. A non-default entry with its file uri is
                    // appended, selected and saved through the DAO.
                    if (outputFile != null) {
                        FileUtil.getFilePathString(this, FileUtil.getUriForFile(this, outputFile), filePath);
                        Uri uri = Uri.fromFile(outputFile);
                        CustomUiInfo info = new CustomUiInfo();
                        info.setDefault(false);
                        info.setFileUri(uri);
                        info.setColor(1);
                        info.setPosition(1);
                        uiInfos.add(info);
                        // The new entry becomes the selection. For example, with 32 bundled and 2
                        // user photos the list grows to 35 and the index becomes 34.
                        defaultPhotoIndex=uiInfos.size()-1;
                        adapter.setSelectIndex(defaultPhotoIndex);
                        adapter.notifyDataSetChanged();

                        if (uiDao == null) {
                            uiDao = new CustomUIDao(this);
                        }
                        // Saved under "GT3" with its path; the long row id from insert is cast to
                        // int and stored as the entry id, which the delete handler later passes to
                        // the DAO.
                        info.setId((int) uiDao.insert("GT3", filePath));
                    }
                    break;
            }
        }
    }

    //将文件转换成Uri
    private Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // With no matching row, an existing file gets a new MediaStore row whose uri the
            // insert returns, and a missing file gives null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }

        }
    }

    private void takePhoto(int requestCode) {
        // Creates an empty cache file, turns it into a uri with FileUtil, stores the uri in
        // photoShareUri for result 1, and starts the camera with that uri as EXTRA_OUTPUT.
        File imgPath = null;
        try {
            imgPath = new File(getCacheDir(), "custom" + System.currentTimeMillis() + ".jpg");
            if (imgPath.exists()) {
                imgPath.delete();
            }
            imgPath.createNewFile();
            Logger.d(this, tag, "imgPath=" + imgPath.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app open the uri passed in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileUtil.getUriForFile(this, imgPath);
        photoShareUri = uri;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, requestCode);
    }

    private void choosePic(int requestCode) {
        // ACTION_PICK over external images; the chosen image's uri comes back in the result data
        // for case 2.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    private void startImageZoom(Uri uri, File outputfile) {
        // Builds a crop intent for a square 240 by 240 JPEG written to outputfile, launched with
        // request 3 so its result goes through the same case 3 as the ImageUtil crop.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", true);
        intent.putExtra("scale", true);
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputfile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 3);
    }

    /**
     * Instance of MyHandler created in initData; initPhotos posts its result here to reach the
     * main thread.
     */
    private Handler handler;

    /**
     * Static and holding the activity only through a WeakReference, so queued messages don't keep
     * a finished activity alive; once the reference is cleared, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<CustomUiPhotoActivity> reference;

        public MyHandler(CustomUiPhotoActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomUiPhotoActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Message 1 refreshes the selection and the adapter.
                case 1:
                    activity.update();
                    break;
            }
        }
    }

    private void initPhotos() {
        // Builds 32 bundled entries, each with a drawable, a position and a color value. The first
        // 18 have color 1 and the last 14 have color 0, and all are marked default. Saved user
        // photos for "GT3" are appended after them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This local list shadows the field, so the worker never touches the list the
                // adapter reads; only the main-thread post copies it across.
                final List<CustomUiInfo> uiInfos = new ArrayList<>();
                CustomUiInfo i1 = new CustomUiInfo();
                i1.setImageID(R.drawable.ui_gt3_bg_1);
                i1.setPosition(3);
                i1.setColor(1);
                i1.setDefault(true);

                CustomUiInfo i2 = new CustomUiInfo();
                i2.setImageID(R.drawable.ui_gt3_bg_2);
                i2.setPosition(3);
                i2.setColor(1);
                i2.setDefault(true);

                CustomUiInfo i3 = new CustomUiInfo();
                i3.setImageID(R.drawable.ui_gt3_bg_3);
                i3.setPosition(2);
                i3.setColor(1);
                i3.setDefault(true);

                CustomUiInfo i4 = new CustomUiInfo();
                i4.setImageID(R.drawable.ui_gt3_bg_4);
                i4.setPosition(1);
                i4.setColor(1);
                i4.setDefault(true);

                CustomUiInfo i5 = new CustomUiInfo();
                i5.setImageID(R.drawable.ui_gt3_bg_5);
                i5.setPosition(1);
                i5.setColor(1);
                i5.setDefault(true);

                CustomUiInfo i6 = new CustomUiInfo();
                i6.setImageID(R.drawable.ui_gt3_bg_6);
                i6.setPosition(1);
                i6.setColor(1);
                i6.setDefault(true);

                CustomUiInfo i7 = new CustomUiInfo();
                i7.setImageID(R.drawable.ui_gt3_bg_7);
                i7.setPosition(4);
                i7.setColor(1);
                i7.setDefault(true);

                CustomUiInfo i8 = new CustomUiInfo();
                i8.setImageID(R.drawable.ui_gt3_bg_8);
                i8.setPosition(5);
                i8.setColor(1);
                i8.setDefault(true);

                CustomUiInfo i9 = new CustomUiInfo();
                i9.setImageID(R.drawable.ui_gt3_bg_9);
                i9.setPosition(6);
                i9.setColor(1);
                i9.setDefault(true);

                CustomUiInfo i10 = new CustomUiInfo();
                i10.setImageID(R.drawable.ui_gt3_bg_10);
                i10.setPosition(7);
                i10.setColor(1);
                i10.setDefault(true);

                CustomUiInfo i11 = new CustomUiInfo();
                i11.setImageID(R.drawable.ui_gt3_bg_11);
                i11.setPosition(7);
                i11.setColor(1);
                i11.setDefault(true);

                CustomUiInfo i12 = new CustomUiInfo();
                i12.setImageID(R.drawable.ui_gt3_bg_12);
                i12.setPosition(7);
                i12.setColor(1);
                i12.setDefault(true);

                CustomUiInfo i13 = new CustomUiInfo();
                i13.setImageID(R.drawable.ui_gt3_bg_13);
                i13.setPosition(7);
                i13.setColor(1);
                i13.setDefault(true);

                CustomUiInfo i14 = new CustomUiInfo();
                i14.setImageID(R.drawable.ui_gt3_bg_14);
                i14.setPosition(8);
                i14.setColor(1);
                i14.setDefault(true);

                CustomUiInfo i15 = new CustomUiInfo();
                i15.setImageID(R.drawable.ui_gt3_bg_15);
                i15.setPosition(8);
                i15.setColor(1);
                i15.setDefault(true);

                CustomUiInfo i16 = new CustomUiInfo();
                i16.setImageID(R.drawable.ui_gt3_bg_16);
                i16.setPosition(9);
                i16.setColor(1);
                i16.setDefault(true);

                CustomUiInfo i17 = new CustomUiInfo();
                i17.setImageID(R.drawable.ui_gt3_bg_17);
                i17.setPosition(9);
                i17.setColor(1);
                i17.setDefault(true);

                CustomUiInfo i18 = new CustomUiInfo();
                i18.setImageID(R.drawable.ui_gt3_bg_18);
                i18.setPosition(9);
                i18.setColor(1);
                i18.setDefault(true);

                CustomUiInfo i19 = new CustomUiInfo();
                i19.setImageID(R.drawable.ui_gt3_bg_19);
                i19.setPosition(3);
                i19.setColor(0);
                i19.setDefault(true);

                CustomUiInfo i20 = new CustomUiInfo();
                i20.setImageID(R.drawable.ui_gt3_bg_20);
                i20.setPosition(3);
                i20.setColor(0);
                i20.setDefault(true);

                CustomUiInfo i21 = new CustomUiInfo();
                i21.setImageID(R.drawable.ui_gt3_bg_21);
                i21.setPosition(3);
                i21.setColor(0);
                i21.setDefault(true);

                CustomUiInfo i22 = new CustomUiInfo();
                i22.setImageID(R.drawable.ui_gt3_bg_22);
                i22.setPosition(3);
                i22.setColor(0);
                i22.setDefault(true);

                CustomUiInfo i23 = new CustomUiInfo();
                i23.setImageID(R.drawable.ui_gt3_bg_23);
                i23.setPosition(1);
                i23.setColor(0);
                i23.setDefault(true);

                CustomUiInfo i24 = new CustomUiInfo();
                i24.setImageID(R.drawable.ui_gt3_bg_24);
                i24.setPosition(1);
                i24.setColor(0);
                i24.setDefault(true);

                CustomUiInfo i25 = new CustomUiInfo();
                i25.setImageID(R.drawable.ui_gt3_bg_25);
                i25.setPosition(2);
                i25.setColor(0);
                i25.setDefault(true);

                CustomUiInfo i26 = new CustomUiInfo();
                i26.setImageID(R.drawable.ui_gt3_bg_26);
                i26.setPosition(6);
                i26.setColor(0);
                i26.setDefault(true);

                CustomUiInfo i27 = new CustomUiInfo();
                i27.setImageID(R.drawable.ui_gt3_bg_27);
                i27.setPosition(7);
                i27.setColor(0);
                i27.setDefault(true);

                CustomUiInfo i28 = new CustomUiInfo();
                i28.setImageID(R.drawable.ui_gt3_bg_28);
                i28.setPosition(7);
                i28.setColor(0);
                i28.setDefault(true);

                CustomUiInfo i29 = new CustomUiInfo();
                i29.setImageID(R.drawable.ui_gt3_bg_29);
                i29.setPosition(7);
                i29.setColor(0);
                i29.setDefault(true);

                CustomUiInfo i30 = new CustomUiInfo();
                i30.setImageID(R.drawable.ui_gt3_bg_30);
                i30.setPosition(8);
                i30.setColor(0);
                i30.setDefault(true);

                CustomUiInfo i31 = new CustomUiInfo();
                i31.setImageID(R.drawable.ui_gt3_bg_31);
                i31.setPosition(9);
                i31.setColor(0);
                i31.setDefault(true);

                CustomUiInfo i32 = new CustomUiInfo();
                i32.setImageID(R.drawable.ui_gt3_bg_32);
                i32.setPosition(9);
                i32.setColor(0);
                i32.setDefault(true);

                uiInfos.add(i1);
                uiInfos.add(i2);
                uiInfos.add(i3);
                uiInfos.add(i4);
                uiInfos.add(i5);
                uiInfos.add(i6);
                uiInfos.add(i7);
                uiInfos.add(i8);
                uiInfos.add(i9);
                uiInfos.add(i10);
                uiInfos.add(i11);
                uiInfos.add(i12);
                uiInfos.add(i13);
                uiInfos.add(i14);
                uiInfos.add(i15);
                uiInfos.add(i16);
                uiInfos.add(i17);
                uiInfos.add(i18);
                uiInfos.add(i19);
                uiInfos.add(i20);
                uiInfos.add(i21);
                uiInfos.add(i22);
                uiInfos.add(i23);
                uiInfos.add(i24);
                uiInfos.add(i25);
                uiInfos.add(i26);
                uiInfos.add(i27);
                uiInfos.add(i28);
                uiInfos.add(i29);
                uiInfos.add(i30);
                uiInfos.add(i31);
                uiInfos.add(i32);

                if (uiDao == null) {
                    uiDao = new CustomUIDao(CustomUiPhotoActivity.this);
                }
                List<CustomUiInfo> userInfos = uiDao.query("GT3");
                // A null or empty query adds nothing. User photos always follow the 32 bundled
                // entries, so the DAO's k-th photo sits at grid index 32 + k.
                if (userInfos != null && userInfos.size() > 0) {
                    uiInfos.addAll(userInfos);
                }
                // The handler was created on the main thread, so this runnable runs there and may
                // safely change the adapter's list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The field is empty until now, so this fills it in one step before update
                        // applies the incoming selection.
                        CustomUiPhotoActivity.this.uiInfos.addAll(uiInfos);
                        update();
                    }
                });
            }
        }).start();
    }

    private void update(){
        // Resets a selection that is past the end. For example, an "index" extra of 40 against 34
        // entries becomes 0, while 10 is kept.
        if (defaultPhotoIndex>uiInfos.size()-1){
            defaultPhotoIndex=0;
        }
        adapter.setSelectIndex(defaultPhotoIndex);
        adapter.notifyDataSetChanged();
    }
}
