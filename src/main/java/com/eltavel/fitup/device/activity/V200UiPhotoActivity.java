/*
 * Shows a three-column grid of watch-face backgrounds for the V200 device and returns the user's
 * choice to the caller with result code 2 and the extras "info" and "index". The grid first lists
 * 32 built-in drawables, then the user images that CustomUIDao has stored under "V200"; initPhotos
 * builds this list on a worker thread, and MyHandler appends it on the main thread, after which
 * update clamps the selection. defaultPhotoIndex holds the selection, and after every change it is
 * copied into the adapter's select index. New images come through onActivityResult: a camera
 * result (request 1) or a gallery result (request 2) launches a crop (request 3), and the crop's
 * result adds, selects and stores a new entry. A device connection listener is registered in
 * onResume and removed in onPause.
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
import com.eltavel.fitup.device.adapter.V200UiPhotoAdapter;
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
 * Handles clicks for the back, complete and confirm buttons through onClick. Grid taps, long
 * presses and delete requests arrive through the adapter's ClickListener set in addListener.
 */
public class V200UiPhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag passed to every Logger call in the activity.
     */
    private String tag = "CustomUiPhotoActivity";

    /**
     * btn_complite is visible only while the adapter is in delete mode, and every path that leaves
     * delete mode hides it again.
     */
    private ImageButton ib_back, btn_complite;
    private Button btn_sure;
    /**
     * Lives inside the reused delete dialog's layout and is kept as a field so that each
     * showDeleteDialog call can rebind its click handler to the current position.
     */
    private Button btn_no;
    private RecyclerView rcy_photo;
    private V200UiPhotoAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initData, so any add or remove here
     * followed by notifyDataSetChanged is what the grid displays.
     */
    private List<CustomUiInfo> uiInfos;
    /**
     * Index into uiInfos of the selected entry; seeded from the "index" extra, reset to 0 by
     * update when it is past the end of the loaded list, and adjusted by deletions and new crops.
     */
    private int defaultPhotoIndex = 0;

    /**
     * Camera output URI set in takePhoto; the request 1 result reads it back as the source image
     * for the crop.
     */
    private Uri photoShareUri;
    /**
     * outputFile and filePath name the crop destination created for request 1 or 2; the request 3
     * handler reads both to build and store the new entry.
     */
    private File outputFile;
    private String filePath;

    private Handler handler;
    private Dialog dialog;
    private PhotoShellDialog photoDialog;
    private TipDialog2 tipDialog;

    private CustomUIDao uiDao;

    /**
     * Set only when a deletion moves defaultPhotoIndex; while false, the back button finishes
     * without setting a result.
     */
    private boolean flag;

    /**
     * Set in addConnectStatusListener only while a device is connected. onPause unregisters it but
     * does not clear the field, and the next onResume replaces it.
     */
    private ConnectListener listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v200_ui_photo);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // The order matters: getData must set defaultPhotoIndex before initData starts loading,
        // initView must find rcy_photo before initData configures it, and addListener needs the
        // adapter that initData creates.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // With no "index" extra the value stays 0, so the first built-in background is
            // selected.
            defaultPhotoIndex = intent.getIntExtra("index", 0);
        }
    }

    /**
     * 加载控件
     */
    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        btn_complite = findViewById(R.id.btn_complite);
        rcy_photo = findViewById(R.id.rcy_photo);
        btn_sure = findViewById(R.id.btn_sure);
    }


    private void initData() {
        handler = new MyHandler(this);
        uiInfos = new ArrayList<>();
        // With an item view cache of zero, no off-screen item views are kept ready, so items
        // scrolled back into view are rebound from the current list and selection state.
        rcy_photo.setItemViewCacheSize(0);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rcy_photo.setLayoutManager(manager);
        adapter = new V200UiPhotoAdapter(this, uiInfos);
        rcy_photo.setAdapter(adapter);
        initPhotos();

    }


    /**
     * 添加事件监听
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_complite.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        // A tap on the grid that the adapter does not consume leaves delete mode. ACTION_DOWN
        // records the start point, and on ACTION_UP any movement over 5 pixels on either axis
        // counts as a scroll and is ignored. Example: down at (100,200) and up at (103,204) is a
        // tap, while up at (100,210) is a scroll. Returning false lets the RecyclerView still
        // scroll and deliver item clicks.
        rcy_photo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollX = event.getX();
                    scrollY = event.getY();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (v.getId() != 0) {
                        if (Math.abs(scrollX - event.getX()) > 5 || Math.abs(scrollY - event.getY()) > 5) {
                        } else {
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
        // While the adapter is in delete mode, any item click only leaves that mode. Otherwise a
        // click with status true opens the photo source dialog, and a click with status false
        // selects pos.
        adapter.setListener(new V200UiPhotoAdapter.ClickListener() {
            @Override
            public void onClick(boolean status, int pos) {
                if (adapter.isCanDelete()) {
                    btn_complite.setVisibility(View.INVISIBLE);
                    adapter.setCanDelete(false);
                    adapter.notifyDataSetChanged();
                } else {
                    if (status) {
                        showPhotoDialog();
                    } else {
                        defaultPhotoIndex = pos;
                        adapter.setSelectIndex(defaultPhotoIndex);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onLongClick(boolean status) {
                if (status == false) {
                    btn_complite.setVisibility(View.VISIBLE);
                } else {
                    btn_complite.setVisibility(View.INVISIBLE);
                }
                adapter.setCanDelete(!status);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDelete(int pos) {
                // Deletion waits for the confirmation dialog; nothing is removed until its delete
                // button is pressed.
                showDeleteDialog(pos);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Back only returns a result once a deletion has moved the selection. Otherwise it
                // finishes without setResult.
                if (flag) {
                    // The adapter's select index, not defaultPhotoIndex, chooses the entry sent
                    // back, while defaultPhotoIndex travels as the "index" extra; a value of -1
                    // finishes without a result.
                    int position = adapter.getSelectIndex();
                    Logger.i(this, tag, "selectIndex = " + position);
                    if (position != -1) {
                        CustomUiInfo info = uiInfos.get(position);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("info", info);
                        intent.putExtras(bundle);
                        intent.putExtra("index", defaultPhotoIndex);
                        // The caller receives result code 2 with the chosen CustomUiInfo under
                        // "info" and the selected position under "index".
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
                // Leaves delete mode the same way as a plain tap on the grid.
                btn_complite.setVisibility(View.INVISIBLE);
                adapter.setCanDelete(false);
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_sure:
                // Unlike back, confirm always returns the current selection whenever the adapter
                // reports one, whether or not a deletion happened.
                int position = adapter.getSelectIndex();
                Logger.i(this, tag, "selectIndex = " + position);
                if (position != -1) {
                    CustomUiInfo info = uiInfos.get(position);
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

    /**
     * Registers with DeviceOptManager only when the application's device is present and connected;
     * otherwise listener keeps its previous value. The device's name, MAC, device number and RSSI
     * are wrapped in a DeviceInfoBean for the registration.
     */
    private void addConnectStatusListener() {
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            String rssi = myDevices.getRssi();
            // An empty RSSI string is passed as 0; otherwise the string is parsed as an integer.
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(myDevices.getName(), rssi.isEmpty() ? 0 : Integer.parseInt(rssi), myDevices.getMac(), myDevices.getDevNum());
            listener = new ConnectListener() {

                @Override
                public void onDisconnect() {
                    // On disconnect the photo source dialog is closed and a toast reports that the
                    // device is not connected.
                    dismissPhotoDialog();
                    showInfoToast(getString(R.string.app_device_unconnect));
                }

                @Override
                public void onSwitchSetting(SwitchSetting setting) {
                    // Null settings are ignored; non-null ones are stored in the DeviceDataManager
                    // singleton.
                    if (setting != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(setting);
                    }
                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }

                @Override
                public void onDeviceFunction(DeviceFunction deviceFunction) {

                }

                @Override
                public void onSocial(SocialMsg socialMsg) {

                }


                @Override
                public void onConnectSuccess() {

                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onBindError() {

                }

                @Override
                public void onChipType(int chip) {
                    // The reported chip type is written to the static AppConstants.deviceChipType,
                    // so it is visible outside this screen.
                    AppConstants.deviceChipType = chip;
                }
            };
            DeviceOptManager.getInstance(this).addConnectListener(deviceInfoBean, listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on every resume, paired with removal in onPause, means connection events
        // reach this screen only while it is in the foreground.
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
        // The dialog and its listener are created on first use only; later calls just show the
        // same instance.
        if (photoDialog == null) {
            photoDialog = new PhotoShellDialog(this);
            photoDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {
                    // The camera permission is checked at runtime only on Android M and above.
                    // When it is missing, an explanation dialog asks for it with request code 1,
                    // and onRequestPermissionsResult takes the photo once it is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            showInfoDialog(getResources().getString(R.string.app_permission10_des), new String[]{android.Manifest.permission.CAMERA}, 1);
                        } else {
                            takePhoto(1);
                        }
                    } else {
                        takePhoto(1);
                    }
                }

                @Override
                public void onChoosePhoto() {
                    // On Android R and above the picker opens without any storage permission
                    // check. From M up to Q both read and write storage must already be granted,
                    // or they are requested with code 2. Below M the picker opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        choosePic(2);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            showInfoDialog(getResources().getString(R.string.app_permission5_des), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        } else {
                            choosePic(2);
                        }
                    } else {
                        choosePic(2);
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

    private void showDeleteDialog(int pos) {
        // The dialog is built once and reused. Its buttons are relabelled: btn_yes shows the
        // cancel text and only closes the dialog, while btn_no shows the delete text in red.
        if (dialog == null) {
            dialog = new FullDialog(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.view_distance_short, null);
            TextView tv_content = inflate.findViewById(R.id.tv_content);
            tv_content.setText(getString(R.string.app_delete_photo));
            Button btn_yes = inflate.findViewById(R.id.btn_yes);
            btn_no = inflate.findViewById(R.id.btn_no);
            btn_no.setTextColor(Color.parseColor("#fb4444"));
            btn_no.setText(getString(R.string.app_delete));
            btn_yes.setText(getString(R.string.app_cancel));
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            dialog.setContentView(inflate);
            dialog.setCanceledOnTouchOutside(false);
        }
        // The delete handler is bound again on every call, even when the dialog already exists, so
        // that it deletes the pos of the current request and not one from an earlier request.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (uiInfos == null) {
                    return;
                }
                // A pos at or past the end of the list is ignored, and the dialog is still closed.
                if (pos < uiInfos.size()) {
                    CustomUiInfo customUiInfo = uiInfos.get(pos);
                    if (uiDao == null) {
                        uiDao = new CustomUIDao(V200UiPhotoActivity.this);
                    }
                    // The stored row is deleted by the entry's id, which the crop handler sets
                    // from the DAO insert, before the entry is removed from the list.
                    uiDao.delete(customUiInfo.getId());
                    uiInfos.remove(pos);
                    // Removing an entry shifts every later index down by one, so a later
                    // selection moves down with it, and defaultPhotoIndex is reset when the deleted
                    // entry was itself the selection. flag records that the selection changed, so
                    // the back button will report a result.
                    if (defaultPhotoIndex == pos) {
                        defaultPhotoIndex = 0;
                        flag = true;
                    } else if (defaultPhotoIndex > pos) {
                        defaultPhotoIndex--;
                        flag = true;
                    }
                    adapter.setSelectIndex(defaultPhotoIndex);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * A new TipDialog2 is created on each call. Pressing its confirm option closes it and starts
     * the system permission request with the given code, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void showInfoDialog(String message, final String[] permission, final int requestCode) {
        tipDialog = new TipDialog2(this);
        tipDialog.setContent(message);
        tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInfoDialog();
                ActivityCompat.requestPermissions(V200UiPhotoActivity.this, permission, requestCode);
            }
        });
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            // Clearing the field makes a second dismiss a no-op.
            tipDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        // A cancelled camera, picker or crop drops out here, and the grid stays unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1://拍照
                // The camera writes its image to photoShareUri instead of returning it in data, so
                // data is not read here.
                if (photoShareUri != null) {
                    try {
                        // The crop target is a new, empty file in the app cache named "custom"
                        // plus the current milliseconds. outputFile and filePath are kept for the
                        // request 3 handler.
                        outputFile = new File(getCacheDir(), "custom" + System.currentTimeMillis() + ".jpg");
                        if (outputFile.exists()) {
                            outputFile.delete(); // 删除旧的文件
                        }
                        outputFile.createNewFile(); // 创建新文件
                        filePath = outputFile.getAbsolutePath();
                        Logger.d(this, tag, "outputFile011=" + outputFile.getPath() + "\tavatarPath011=" + filePath);
                        // The crop intent is built by ImageUtil.startPhotoZoom from the captured
                        // image URI, the target path and 240, and is launched with request code 3.
                        // An IOException while creating the target file is only printed, and the
                        // crop is then not started.
                        Intent intent = ImageUtil.startPhotoZoom(photoShareUri, filePath, 240);
                        startActivityForResult(intent, 3);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.d(this, tag, "photoShareUri = null");
                }
                break;
            case 2://选择图片
                // For the picker, data.getData() is the chosen image's URI, and it feeds the same
                // crop step as a camera result.
                if (data != null) {
                    try {
                        Logger.d(this, tag, "data != null");
                        outputFile = new File(getCacheDir(), "custom" + System.currentTimeMillis() + ".jpg");
                        if (outputFile.exists()) {
                            outputFile.delete(); // 删除旧的文件
                        }
                        outputFile.createNewFile(); // 创建新文件
                        filePath = outputFile.getAbsolutePath();
                        Intent uri = ImageUtil.startPhotoZoom(data.getData(), filePath, 240);
                        Logger.d(this, tag, "startActivity");
                        startActivityForResult(uri, 3);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.d(this, tag, "data = null");
                }
                break;
            case 3://剪切图片
                // outputFile is the target prepared by request 1 or 2. The new entry is marked as
                // not built in and points at the cropped file through a file URI.
                if (outputFile != null) {
                    FileUtil.getFilePathString(this, FileUtil.getUriForFile(this, outputFile), filePath);
                    Uri uri = Uri.fromFile(outputFile);
                    CustomUiInfo info = new CustomUiInfo();
                    info.setDefault(false);
                    info.setFileUri(uri);
                    info.setColor(1);
                    info.setPosition(2);
                    uiInfos.add(info);
                    // The new entry becomes the selection. Example: with 32 built-ins and 2 stored
                    // images the list grows to 35 entries, so defaultPhotoIndex becomes 34.
                    defaultPhotoIndex = uiInfos.size() - 1;
                    adapter.setSelectIndex(defaultPhotoIndex);
                    adapter.notifyDataSetChanged();
                    if (uiDao == null) {
                        uiDao = new CustomUIDao(V200UiPhotoActivity.this);
                    }
                    // The DAO insert stores filePath under the "V200" key, which is the key
                    // initPhotos queries, and the returned long row id is narrowed to int. Setting
                    // the id on the entry lets a later deletion in this session remove the same
                    // row.
                    info.setId((int) uiDao.insert("V200", filePath));
                }
                break;
        }
    }

    /**
     * Looks up the MediaStore image whose DATA column equals the file's absolute path and builds
     * its content URI from the row id. If no row matches but the file exists, it inserts a row
     * holding just that path and returns the new URI; otherwise it returns null.
     */
    private Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}
                , MediaStore.Images.Media.DATA + "=? "
                , new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 打开相机拍照
     */
    private void takePhoto(int index) {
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
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        photoShareUri = FileUtil.getUriForFile(this, imgPath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoShareUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, index);
    }

    /**
     * 从相册选择图片
     */
    private void choosePic(int index) {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, index);
    }

    /**
     * 剪切图片
     */
    private void startImageZoom(Uri uri, File outputfile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", true);// 可裁剪
        // aspectX aspectY 是宽高的比例
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputfile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//返回格式
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 3);
    }

    /**
     * The 32 built-in entries are all marked as built in. Entries 1 to 18 use color 1 and entries
     * 19 to 32 use color 0, and each entry is given one of the positions 2, 5 or 8. Stored user
     * images follow them with position forced to 2, so built-ins always occupy indices 0 to 31.
     */
    private void initPhotos() {
        //内置表盘
        new Thread(new Runnable() {
            @Override
            public void run() {
                CustomUiInfo info1 = new CustomUiInfo();
                info1.setImageID(R.drawable.ui_v200_bg_1);
                info1.setPosition(5);
                info1.setColor(1);
                info1.setDefault(true);

                CustomUiInfo info2 = new CustomUiInfo();
                info2.setImageID(R.drawable.ui_v200_bg_2);
                info2.setPosition(2);
                info2.setColor(1);
                info2.setDefault(true);

                CustomUiInfo info3 = new CustomUiInfo();
                info3.setImageID(R.drawable.ui_v200_bg_3);
                info3.setPosition(2);
                info3.setColor(1);
                info3.setDefault(true);


                CustomUiInfo info4 = new CustomUiInfo();
                info4.setImageID(R.drawable.ui_v200_bg_4);
                info4.setPosition(2);
                info4.setColor(1);
                info4.setDefault(true);

                CustomUiInfo info5 = new CustomUiInfo();
                info5.setImageID(R.drawable.ui_v200_bg_5);
                info5.setPosition(2);
                info5.setColor(1);
                info5.setDefault(true);

                CustomUiInfo info6 = new CustomUiInfo();
                info6.setImageID(R.drawable.ui_v200_bg_6);
                info6.setPosition(2);
                info6.setColor(1);
                info6.setDefault(true);

                CustomUiInfo info7 = new CustomUiInfo();
                info7.setImageID(R.drawable.ui_v200_bg_7);
                info7.setPosition(2);
                info7.setColor(1);
                info7.setDefault(true);

                CustomUiInfo info8 = new CustomUiInfo();
                info8.setImageID(R.drawable.ui_v200_bg_8);
                info8.setPosition(2);
                info8.setColor(1);
                info8.setDefault(true);

                CustomUiInfo info9 = new CustomUiInfo();
                info9.setImageID(R.drawable.ui_v200_bg_9);
                info9.setPosition(2);
                info9.setColor(1);
                info9.setDefault(true);

                CustomUiInfo info10 = new CustomUiInfo();
                info10.setImageID(R.drawable.ui_v200_bg_10);
                info10.setPosition(5);
                info10.setColor(1);
                info10.setDefault(true);

                CustomUiInfo info11 = new CustomUiInfo();
                info11.setImageID(R.drawable.ui_v200_bg_11);
                info11.setPosition(5);
                info11.setColor(1);
                info11.setDefault(true);

                CustomUiInfo info12 = new CustomUiInfo();
                info12.setImageID(R.drawable.ui_v200_bg_12);
                info12.setPosition(5);
                info12.setColor(1);
                info12.setDefault(true);

                CustomUiInfo info13 = new CustomUiInfo();
                info13.setImageID(R.drawable.ui_v200_bg_13);
                info13.setPosition(5);
                info13.setColor(1);
                info13.setDefault(true);

                CustomUiInfo info14 = new CustomUiInfo();
                info14.setImageID(R.drawable.ui_v200_bg_14);
                info14.setPosition(5);
                info14.setColor(1);
                info14.setDefault(true);

                CustomUiInfo info15 = new CustomUiInfo();
                info15.setImageID(R.drawable.ui_v200_bg_15);
                info15.setPosition(5);
                info15.setColor(1);
                info15.setDefault(true);

                CustomUiInfo info16 = new CustomUiInfo();
                info16.setImageID(R.drawable.ui_v200_bg_16);
                info16.setPosition(5);
                info16.setColor(1);
                info16.setDefault(true);


                CustomUiInfo info17 = new CustomUiInfo();
                info17.setImageID(R.drawable.ui_v200_bg_17);
                info17.setPosition(5);
                info17.setColor(1);
                info17.setDefault(true);

                CustomUiInfo info18 = new CustomUiInfo();
                info18.setImageID(R.drawable.ui_v200_bg_18);
                info18.setPosition(5);
                info18.setColor(1);
                info18.setDefault(true);

                CustomUiInfo info19 = new CustomUiInfo();
                info19.setImageID(R.drawable.ui_v200_bg_19);
                info19.setPosition(5);
                info19.setColor(0);
                info19.setDefault(true);

                CustomUiInfo info20 = new CustomUiInfo();
                info20.setImageID(R.drawable.ui_v200_bg_20);
                info20.setPosition(2);
                info20.setColor(0);
                info20.setDefault(true);

                CustomUiInfo info21 = new CustomUiInfo();
                info21.setImageID(R.drawable.ui_v200_bg_21);
                info21.setPosition(2);
                info21.setColor(0);
                info21.setDefault(true);

                CustomUiInfo info22 = new CustomUiInfo();
                info22.setImageID(R.drawable.ui_v200_bg_22);
                info22.setPosition(2);
                info22.setColor(0);
                info22.setDefault(true);

                CustomUiInfo info23 = new CustomUiInfo();
                info23.setImageID(R.drawable.ui_v200_bg_23);
                info23.setPosition(2);
                info23.setColor(0);
                info23.setDefault(true);

                CustomUiInfo info24 = new CustomUiInfo();
                info24.setImageID(R.drawable.ui_v200_bg_24);
                info24.setPosition(2);
                info24.setColor(0);
                info24.setDefault(true);

                CustomUiInfo info25 = new CustomUiInfo();
                info25.setImageID(R.drawable.ui_v200_bg_25);
                info25.setPosition(2);
                info25.setColor(0);
                info25.setDefault(true);

                CustomUiInfo info26 = new CustomUiInfo();
                info26.setImageID(R.drawable.ui_v200_bg_26);
                info26.setPosition(5);
                info26.setColor(0);
                info26.setDefault(true);

                CustomUiInfo info27 = new CustomUiInfo();
                info27.setImageID(R.drawable.ui_v200_bg_27);
                info27.setPosition(5);
                info27.setColor(0);
                info27.setDefault(true);

                CustomUiInfo info28 = new CustomUiInfo();
                info28.setImageID(R.drawable.ui_v200_bg_28);
                info28.setPosition(5);
                info28.setColor(0);
                info28.setDefault(true);

                CustomUiInfo info29 = new CustomUiInfo();
                info29.setImageID(R.drawable.ui_v200_bg_29);
                info29.setPosition(5);
                info29.setColor(0);
                info29.setDefault(true);

                CustomUiInfo info30 = new CustomUiInfo();
                info30.setImageID(R.drawable.ui_v200_bg_30);
                info30.setPosition(8);
                info30.setColor(0);
                info30.setDefault(true);

                CustomUiInfo info31 = new CustomUiInfo();
                info31.setImageID(R.drawable.ui_v200_bg_31);
                info31.setPosition(8);
                info31.setColor(0);
                info31.setDefault(true);

                CustomUiInfo info32 = new CustomUiInfo();
                info32.setImageID(R.drawable.ui_v200_bg_32);
                info32.setPosition(8);
                info32.setColor(0);
                info32.setDefault(true);

                // Entries are gathered here and handed to the adapter's list on the main thread.
                List<CustomUiInfo> uiInfos = new ArrayList<>();
                uiInfos.add(info1);
                uiInfos.add(info2);
                uiInfos.add(info3);
                uiInfos.add(info4);
                uiInfos.add(info5);
                uiInfos.add(info6);
                uiInfos.add(info7);
                uiInfos.add(info8);
                uiInfos.add(info9);
                uiInfos.add(info10);
                uiInfos.add(info11);
                uiInfos.add(info12);
                uiInfos.add(info13);
                uiInfos.add(info14);
                uiInfos.add(info15);
                uiInfos.add(info16);
                uiInfos.add(info17);
                uiInfos.add(info18);
                uiInfos.add(info19);
                uiInfos.add(info20);
                uiInfos.add(info21);
                uiInfos.add(info22);
                uiInfos.add(info23);
                uiInfos.add(info24);
                uiInfos.add(info25);
                uiInfos.add(info26);
                uiInfos.add(info27);
                uiInfos.add(info28);
                uiInfos.add(info29);
                uiInfos.add(info30);
                uiInfos.add(info31);
                uiInfos.add(info32);

                // The same lazily created uiDao field is reused later on the main thread by the
                // delete and crop handlers.
                if (uiDao == null) {
                    uiDao = new CustomUIDao(V200UiPhotoActivity.this);
                }

                // The query uses the same "V200" key as the crop handler's insert; a null or empty
                // result adds nothing after the built-ins.
                List<CustomUiInfo> infos = uiDao.query("V200");
                if (infos != null && infos.size() > 0) {
                    for (CustomUiInfo uiInfo : infos) {
                        uiInfo.setPosition(2);
                        uiInfos.add(uiInfo);
                    }
                }
                // The entries are gathered on this worker thread and passed in message 1, which
                // adds them to the adapter's list on the main thread and then notifies it.
                handler.obtainMessage(1, uiInfos).sendToTarget();
            }
        }).start();
    }

    /**
     * Coordinates of the last ACTION_DOWN on the grid, compared with ACTION_UP to tell a tap from
     * a scroll.
     */
    private float scrollX, scrollY;

    /**
     * Runs on the main thread after loading. An index past the end falls back to 0; for example,
     * an "index" extra of 40 with 35 loaded entries (last index 34) becomes 0. The result is then
     * copied to the adapter.
     */
    private void update() {
        if (defaultPhotoIndex > uiInfos.size() - 1) {
            defaultPhotoIndex = 0;
        }
        adapter.setSelectIndex(defaultPhotoIndex);
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds the activity only through a WeakReference, so a pending message does not keep the
     * activity in memory. Because it is created in onCreate with the default constructor, it
     * handles messages on the main thread's looper.
     */
    private static class MyHandler extends Handler {
        private WeakReference<V200UiPhotoActivity> reference;

        public MyHandler(V200UiPhotoActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            V200UiPhotoActivity activity = reference.get();
            switch (msg.what) {
                case 1:
                    // msg.obj is the list built by initPhotos, and it is appended after anything
                    // already in uiInfos rather than replacing it.
                    activity.uiInfos.addAll((List<CustomUiInfo>) msg.obj);
                    activity.update();
                    break;
            }
        }
    }


}
