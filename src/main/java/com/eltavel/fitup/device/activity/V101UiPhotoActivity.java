/*
 * Shows a four-column grid of background images and returns the one the user picks to the calling
 * screen. Ten bundled drawables and any photos stored through CustomUIDao under "V101" are loaded
 * on a worker thread and handed to the main thread through MyHandler. Custom photos come from the
 * camera (request 1) or the gallery (request 2), and either path then goes through a crop (request
 * 3) into a cache file whose path is saved in the DAO. Permission prompts reuse request codes 1
 * and 2, so a grant resumes the same action. A long press enters a delete mode, in which taps only
 * leave that mode, and a connection listener is registered in onResume and removed in onPause.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.eltavel.fitup.device.adapter.V101UiPhotoAdapter;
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
 * 显示界面背景图片调整页面
 */

public class V101UiPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to every Logger call in this activity.
     */
    private String tag = "CustomUiPhotoActivity";
    private ImageButton ib_back;
    private ImageButton btn_complite;
    private RecyclerView rcy_photo;
    /**
     * The adapter is built over this same list, so every add or remove here must be followed by
     * notifyDataSetChanged. The bundled images take the first ten positions and custom photos
     * follow them.
     */
    private List<CustomUiInfo> uiInfos;
    private V101UiPhotoAdapter adapter;

    /**
     * Touch-down coordinates, compared with the lift point to tell a tap from a scroll.
     */
    private float scrollX;
    private float scrollY;
    private Dialog dialog;
    private Button btn_no;
    private PhotoShellDialog photoDialog;
    private TipDialog2 tipDialog;
    private Button btn_sure;
    /**
     * Uri of the file the camera writes to. takePhoto sets it and the request 1 result reads it.
     */
    private Uri photoShareUri;
    /**
     * Crop target file and its absolute path. Both are set when a camera or gallery result arrives
     * and are consumed when the crop result (request 3) returns.
     */
    private File outputFile;
    private String filePath;
    private CustomUIDao uiDao;
    private Handler handler;
    /**
     * Current selection. It starts from the "index" extra and is moved by taps, deletions and
     * newly added photos, and it is returned as "index".
     */
    private int defaultPhotoIndex = 0;
    /**
     * Set only in the delete handler and read only by the Back branch.
     */
    private boolean flag;
    /**
     * Kept so that onPause removes the same instance that onResume registered.
     */
    private ConnectListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v200_ui_photo);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData, because update() reads defaultPhotoIndex once the
        // photos arrive; initView must precede initData and addListener, which use the views.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 0 when the extra is missing.
            defaultPhotoIndex = intent.getIntExtra("index", 0);
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        btn_complite = (ImageButton) findViewById(R.id.btn_complite);
        rcy_photo = (RecyclerView) findViewById(R.id.rcy_photo);
        btn_sure = (Button) findViewById(R.id.btn_sure);
    }

    private void initData() {
        // Created before initPhotos, because the worker thread posts to it. It is built on the
        // main thread, so its messages are handled there.
        handler = new MyHandler(this);
        uiInfos = new ArrayList<>();

        // With a view cache size of 0, no off-screen item views are kept in the cache, so items
        // scrolled back into view are rebound.
        rcy_photo.setItemViewCacheSize(0);
        GridLayoutManager manager = new GridLayoutManager(this, 4);

        rcy_photo.setLayoutManager(manager);
        // The list is still empty here; items appear once MyHandler adds the loaded photos.
        adapter = new V101UiPhotoAdapter(this, uiInfos);
        rcy_photo.setAdapter(adapter);

        initPhotos();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_complite.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

        rcy_photo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollX = motionEvent.getX();
                    scrollY = motionEvent.getY();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A grid view whose id is 0 is left alone.
                    if (view.getId() == 0) {
                        return false;
                    }
                    // A move of more than 5 px on either axis counts as a scroll. For example,
                    // down at (100,100) and up at (104,106) gives a y difference of 6, so delete
                    // mode stays on.
                    if (Math.abs(scrollX - motionEvent.getX()) > 5 || Math.abs(scrollY - motionEvent.getY()) > 5) {
                        return false;
                    }
                    // A tap on the grid leaves delete mode. Returning false lets the RecyclerView
                    // still handle the event.
                    if (adapter.isCanDelete()) {
                        btn_complite.setVisibility(View.INVISIBLE);
                        adapter.setCanDelete(false);
                        adapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
        });

        adapter.setListener(new V101UiPhotoAdapter.ClickListener() {
            @Override
            public void onClick(boolean flag, int pos) {
                // While delete mode is on, any item click only leaves that mode and does not
                // select.
                if (adapter.isCanDelete()) {
                    btn_complite.setVisibility(View.INVISIBLE);
                    adapter.setCanDelete(false);
                    adapter.notifyDataSetChanged();
                    return;
                }
                // When the adapter reports flag true, the photo source dialog opens. Otherwise the
                // tapped position becomes the selection, both here and in the adapter.
                if (flag) {
                    showPhotoDialog();
                } else {
                    defaultPhotoIndex = pos;
                    adapter.setSelectIndex(pos);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLongClick(boolean customFlag) {
                // customFlag true turns delete mode off and hides the done button. false turns
                // delete mode on and shows the done button.
                btn_complite.setVisibility(customFlag ? View.INVISIBLE : View.VISIBLE);
                adapter.setCanDelete(!customFlag);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDelete(int pos) {
                // Deletion happens only after the user confirms in the dialog.
                showDeleteDialog(pos);
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back://回退
                // flag is set only after a deletion has moved the selection. In that case Back
                // also returns the selection with result code 2, like the confirm button.
                // Otherwise Back finishes with no result.
                if (flag) {
                    int index = adapter.getSelectIndex();
                    Logger.i(this, tag, "selectIndex = " + index);
                    // -1 means nothing is selected. The activity then finishes without calling
                    // setResult, so the caller receives RESULT_CANCELED.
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
                } else {
                    finish();
                }
                break;
            case R.id.btn_complite://完成编辑
                // Leaves delete mode the same way a tap on the grid does.
                btn_complite.setVisibility(View.INVISIBLE);
                adapter.setCanDelete(false);
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_sure:
                int index = adapter.getSelectIndex();
                Logger.i(this, tag, "selectIndex = " + index);
                // With no selection (-1), the activity finishes without a result. Otherwise it
                // returns the selected item's Parcelable and defaultPhotoIndex, which the code
                // keeps equal to the adapter's selection.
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


    /**
     * 监听手环连接状态
     */
    private void addConnectStatusListener() {
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        // Nothing is registered when no device is known or it is not connected, so listener may
        // stay null.
        if (devices != null && devices.isConnect()) {
            String rssiStr = devices.getRssi();
            DeviceInfoBean infoBean = new DeviceInfoBean(devices.getName(),
                    rssiStr.isEmpty() ? 0 : Integer.parseInt(rssiStr), devices.getMac(), devices.getDevNum());
            listener = new ConnectListener() {

                @Override
                public void onConnectSuccess() {

                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    // Only a non-null setting is stored, in the DeviceDataManager singleton.
                    if (switchSetting != null)
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                }

                @Override
                public void onDeviceFunction(DeviceFunction deviceFunction) {

                }

                @Override
                public void onBindError() {

                }

                @Override
                public void onDisconnect() {
                    // On disconnect, the photo source dialog is closed and a toast tells the user
                    // the device is not connected.
                    dismissPhotoDialog();
                    showInfoToast(getString(R.string.app_device_unconnect));
                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }

                @Override
                public void onChipType(int type) {
                    // The chip type reported by the device goes into the global
                    // AppConstants.deviceChipType.
                    AppConstants.deviceChipType = type;
                }

                @Override
                public void onSocial(SocialMsg socialMsg) {
                }

            };
            // Each onResume builds and registers a new listener, and onPause removes the one held
            // in the field, so the two calls pair up.
            DeviceOptManager.getInstance(this).addConnectListener(infoBean, listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        addConnectStatusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // listener is null if no connected device was found on any resume.
        if (listener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    /**
     * 显示照片选择弹窗
     */
    private void showPhotoDialog() {
        // The dialog and its listener are built once and then reused on later calls.
        if (photoDialog == null) {
            photoDialog = new PhotoShellDialog(this);
            photoDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {
                    // The camera permission is checked at runtime only from API 23. Below that it
                    // is granted at install time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int checkPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
                        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                            String content = getResources().getString(R.string.app_permission10_des);
                            final String[] permissionManifest = {Manifest.permission.CAMERA};
                            // Request code 1: onRequestPermissionsResult calls takePhoto(1) when
                            // the permission is granted.
                            showInfoDialog(content, permissionManifest, 1);
                        } else {
                            takePhoto(1);
                        }
                    } else {
                        takePhoto(1);
                    }
                }

                @Override
                public void onChoosePhoto() {
                    // From API 30 the gallery opens without checking the storage permissions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        choosePic(2);
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int checkPermission1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int checkPermission2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (checkPermission1 != PackageManager.PERMISSION_GRANTED || checkPermission2 != PackageManager.PERMISSION_GRANTED) {
                            String content = getResources().getString(R.string.app_permission5_des);
                            final String[] permissionManifest = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE};
                            // Request code 2: on a grant, onRequestPermissionsResult opens the
                            // gallery.
                            showInfoDialog(content, permissionManifest, 2);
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
        // Dismisses only a dialog that exists and is showing, so it is safe to call from the
        // disconnect callback at any time.
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }


    private void showInfoDialog(String content, final String[] permissionManifest, final int request) {
        // Each call creates a new TipDialog2 and replaces the previous reference.
        tipDialog = new TipDialog2(this);
        tipDialog.setContent(content);
        tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the tip, then asks the system for the permissions under the given request
                // code. The answer arrives in onRequestPermissionsResult.
                dismissInfoDialog();
                ActivityCompat.requestPermissions(V101UiPhotoActivity.this, permissionManifest, request);
            }
        });
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            // Cleared so that a later dismissInfoDialog does nothing.
            tipDialog = null;
        }
    }

    /**
     * 显示删除窗口
     *
     * @param pos
     */
    private void showDeleteDialog(final int pos) {
        // The dialog and its views are built once. btn_no is kept in a field because its listener
        // is rebound on every call.
        if (dialog == null) {
            dialog = new FullDialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.view_distance_short, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText(getString(R.string.app_delete_photo));
            Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
            btn_no = (Button) view.findViewById(R.id.btn_no);
            // btn_no carries the delete action and btn_yes carries the cancel action.
            btn_no.setTextColor(Color.parseColor("#fb4444"));
            btn_no.setText(getString(R.string.app_delete));
            btn_yes.setText(getString(R.string.app_cancel));
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Rebound on each call so that the click handler captures the current pos.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // Skips a position that is no longer inside the list.
                if (uiInfos != null && pos < uiInfos.size()) {
                    CustomUiInfo info = uiInfos.get(pos);
                    if (uiDao == null) {
                        uiDao = new CustomUIDao(V101UiPhotoActivity.this);
                    }
                    // The DAO row is removed by the id stored on the item, either at insert time
                    // or by the DAO query.
                    uiDao.delete(info.getId());
                    uiInfos.remove(pos);
                    // When the selected photo is deleted, the selection moves to item 0 and flag
                    // is set, so that Back returns the new selection as a result. If an earlier
                    // item is deleted, defaultPhotoIndex moves down by one to keep the same item,
                    // and flag is set too, so that the caller learns the new index.
                    if (defaultPhotoIndex == pos) {
                        defaultPhotoIndex = 0;
                        flag = true;
                    } else if (defaultPhotoIndex > pos) {
                        defaultPhotoIndex--;
                        flag = true;
                    }
                    // Deleting a later item leaves the selection unchanged. For example, with 12
                    // items, selection 11 and deletion of position 10, the selection becomes 10
                    // and still points at the same photo.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each branch looks only at grantResults[0]. For request 2 that is the first permission in
        // the array, WRITE_EXTERNAL_STORAGE. An empty array is treated as a denial.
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

        // Results other than RESULT_OK, such as a cancelled camera, are ignored, and the stored
        // Uri and files are left as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // photoShareUri is the file the camera was told to write to in takePhoto.
                if (photoShareUri != null) {
                    try {
                        // The file name carries the current milliseconds. An existing file with
                        // that name is deleted, and an empty file is created as the crop's
                        // destination.
                        outputFile = new File(getCacheDir(), "custom" + System.currentTimeMillis() + ".jpg");
                        if (outputFile.exists()) {
                            outputFile.delete();
                        }
                        outputFile.createNewFile();
                        filePath = outputFile.getAbsolutePath();
                        Logger.d(this, tag, "outputFile011=" + outputFile.getPath() + "\tavatarPath011=" + filePath);

                        // The crop intent is built from the captured Uri, the destination path and
                        // the two size arguments. Its result comes back as request 3.
                        Intent intent = ImageUtil.startPhotoZoomV101(photoShareUri, filePath, 120, 240);
                        startActivityForResult(intent, 3);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.d(this, tag, "photoShareUri = null");
                }
            } else if (requestCode == 2) {
                // The gallery returns the picked image's Uri through data.getData().
                if (data != null) {
                    try {
                        Logger.d(this, tag, "data != null");
                        outputFile = new File(getCacheDir(), "custom" + System.currentTimeMillis() + ".jpg");
                        if (outputFile.exists()) {
                            outputFile.delete();
                        }
                        outputFile.createNewFile();
                        filePath = outputFile.getAbsolutePath();
                        // 进行裁剪
                        Intent intent = ImageUtil.startPhotoZoomV101(data.getData(), filePath, 120, 240);
                        Logger.d(this, tag, "startActivity");

                        startActivityForResult(intent, 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.d(this, tag, "data = null");
                }
            } else if (requestCode == 3) {
                // outputFile is the destination created for this crop by the request 1 or request
                // 2 branch.
                if (outputFile != null) {
                    Uri uri = FileUtil.getUriForFile(this, outputFile);
                    FileUtil.getFilePathString(this, uri, filePath);
                    Uri resultUri = Uri.fromFile(outputFile);

                    CustomUiInfo info = new CustomUiInfo();
                    info.setDefault(false);
                    info.setFileUri(resultUri);
                    info.setColor(1);
                    info.setPosition(2);
                    uiInfos.add(info);
                    // The new photo is appended and selected. For example, with ten bundled images
                    // and two custom photos, it lands at index 12 and defaultPhotoIndex becomes
                    // 12.
                    defaultPhotoIndex = uiInfos.size() - 1;
                    adapter.setSelectIndex(defaultPhotoIndex);
                    adapter.notifyDataSetChanged();

                    if (uiDao == null) uiDao = new CustomUIDao(this);
                    // The DAO returns a long id, which is cast to int and stored on the item so
                    // that a later delete can find the row.
                    info.setId((int) uiDao.insert("V101", filePath));
                }
            }
        }
    }


    //根据文件路径获取 content:// Uri，媒体库中没有时插入
    private Uri getImageContentUri(Context context, File imageFile) {
        // Looks up the image by its absolute path in the DATA column. If a row is found, its _ID
        // is appended to the media base Uri (id 42 gives .../images/media/42). If there is no row
        // but the file exists, a new row is inserted and its Uri returned. If the file does not
        // exist either, null is returned.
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
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    /**
     * 拍照
     */
    private void takePhoto(int request) {
        File imgFile = null;
        try {
            // The camera writes into this empty cache file. Its name follows the same timestamp
            // scheme as the crop files.
            imgFile = new File(getCacheDir(), "custom" + System.currentTimeMillis() + ".jpg");
            if (imgFile.exists()) imgFile.delete();
            imgFile.createNewFile();
            Logger.d(this, tag, "imgPath=" + imgFile.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app read through the shared Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The Uri comes from FileUtil and is stored so the request 1 result can start the crop
        // from it.
        photoShareUri = FileUtil.getUriForFile(this, imgFile);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoShareUri);  //设置Uri路径
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); //视频质量（值越高，视频越清晰）

        startActivityForResult(intent, request);

    }

    /**
     * 选择相册
     */
    private void choosePic(int request) {
        // The picked image is returned to onActivityResult under request 2.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, request);//requestCode = 2
    }

    private void startImageZoom(Uri uri, File outputfile) {
        // Builds the system crop action for the given Uri. It writes a JPEG to outputfile and
        // reports back as request 3, the same code the ImageUtil crop uses.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("aspectX", 1);// 输出是X方向的比例
        intent.putExtra("aspectY", 2);//裁剪区的宽高比例 aspectY是裁剪区的高
        intent.putExtra("outputX", 80);// outputX outputY 是裁剪图片宽高
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputfile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 3);
    }

    private void initPhotos() {
        // Builds a local list that shadows the field. Only the handler touches the field list, and
        // it does so on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<CustomUiInfo> uiInfos = new ArrayList<>();
                CustomUiInfo info1 = new CustomUiInfo();
                // The bundled images all get color 1 and isDefault true. Their positions are 2 for
                // the first four, 5 for the next three and 8 for the last three.
                info1.setImageID(R.drawable.ui_v101_bg_1);
                info1.setPosition(2);
                info1.setColor(1);
                info1.setDefault(true);

                CustomUiInfo info2 = new CustomUiInfo();
                info2.setImageID(R.drawable.ui_v101_bg_2);
                info2.setPosition(2);
                info2.setColor(1);
                info2.setDefault(true);

                CustomUiInfo info3 = new CustomUiInfo();
                info3.setImageID(R.drawable.ui_v101_bg_3);
                info3.setPosition(2);
                info3.setColor(1);
                info3.setDefault(true);

                CustomUiInfo info4 = new CustomUiInfo();
                info4.setImageID(R.drawable.ui_v101_bg_4);
                info4.setPosition(2);
                info4.setColor(1);
                info4.setDefault(true);

                CustomUiInfo info5 = new CustomUiInfo();
                info5.setImageID(R.drawable.ui_v101_bg_5);
                info5.setPosition(5);
                info5.setColor(1);
                info5.setDefault(true);

                CustomUiInfo info6 = new CustomUiInfo();
                info6.setImageID(R.drawable.ui_v101_bg_6);
                info6.setPosition(5);
                info6.setColor(1);
                info6.setDefault(true);

                CustomUiInfo info7 = new CustomUiInfo();
                info7.setImageID(R.drawable.ui_v101_bg_7);
                info7.setPosition(5);
                info7.setColor(1);
                info7.setDefault(true);

                CustomUiInfo info8 = new CustomUiInfo();
                info8.setImageID(R.drawable.ui_v101_bg_8);
                info8.setPosition(8);
                info8.setColor(1);
                info8.setDefault(true);

                CustomUiInfo info9 = new CustomUiInfo();
                info9.setImageID(R.drawable.ui_v101_bg_9);
                info9.setPosition(8);
                info9.setColor(1);
                info9.setDefault(true);

                CustomUiInfo info10 = new CustomUiInfo();
                info10.setImageID(R.drawable.ui_v101_bg_10);
                info10.setPosition(8);
                info10.setColor(1);
                info10.setDefault(true);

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


                if (uiDao == null) uiDao = new CustomUIDao(V101UiPhotoActivity.this);
                // Stored custom photos for "V101" are appended after the bundled ones, each with
                // position forced to 2, the same as photos added in onActivityResult.
                List<CustomUiInfo> list = uiDao.query("V101");
                if (list != null && list.size() > 0) {
                    for (CustomUiInfo customInfo : list) {
                        customInfo.setPosition(2);
                        uiInfos.add(customInfo);
                    }
                }

                // Hands the complete list to the main thread as message 1.
                handler.obtainMessage(1, uiInfos).sendToTarget();
            }
        }).start();
    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep the activity
     * reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<V101UiPhotoActivity> reference;

        public MyHandler(V101UiPhotoActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            V101UiPhotoActivity activity = reference.get();
            switch (msg.what) {
                case 1:
                    // Appends the loaded photos to the adapter's list, then update() checks the
                    // selection against the new size.
                    activity.uiInfos.addAll((List<CustomUiInfo>) msg.obj);
                    activity.update();
                    break;
            }
        }
    }

    private void update() {
        // An index past the end falls back to 0. For example, an "index" extra of 15 with 12 items
        // loaded selects item 0.
        if (defaultPhotoIndex > uiInfos.size() - 1) {
            defaultPhotoIndex = 0;
        }
        adapter.setSelectIndex(defaultPhotoIndex);
        adapter.notifyDataSetChanged();
    }


}
