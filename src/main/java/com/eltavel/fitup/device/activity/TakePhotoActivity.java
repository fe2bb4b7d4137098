/*
 * Runs a portrait camera screen that shows a live preview on a SurfaceView, takes a picture when
 * the shutter button is pressed or when DeviceOptManager reports a shot, and saves each picture as
 * a rotated JPEG in a cache folder. onCreate builds the views, one shared click listener and the
 * picture callback, then finds the front and back camera ids and starts a background scan of saved
 * pictures. The scan reports back through MyHandler so the newest picture becomes the thumbnail on
 * the UI thread. The camera is opened through checkCamerPromission on resume, on surface creation
 * or change, and when the camera is switched, and is released on pause and when the surface is
 * destroyed. Shared flags pick the camera and flash, and gate the device-driven shutter.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.TakePhotoListener;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.ScreenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera proxy mode.
 *
 */
public class TakePhotoActivity extends BaseActivity implements SurfaceHolder.Callback{
    /**
     * Set to true once camera permission is known to be held; startPreview does nothing while it
     * is false, and no shown code sets it back to false.
     */
    private boolean granted;
    private SurfaceView sv_photo;
    private SurfaceHolder holder;
    private ImageButton ib_light;
    private ImageButton ib_change_orientation;
    private ImageView iv_photo;
    private ImageButton ib_take_photo;
    private ImageButton ib_back;
    /**
     * The open camera, or null when released; stopPreview nulls it so the next startPreview opens
     * a fresh one.
     */
    private Camera camera;
    private View.OnClickListener listener;
    private Camera.PictureCallback pc;
    /**
     * Folder for saved pictures, created lazily by the picture callback before the first write.
     */
    private File baseDir;
    private String basePath;
    /**
     * Full path of the most recently saved picture.
     */
    private String filePath;

    private final String tag = "TakePhotoActivity";
    /**
     * Paths of the .jpeg files found by scanPic; the last entry is used as the thumbnail.
     */
    private List<String> pics;
    private MyHandler handler;

    /**
     * Set once a preview has started, and required before a device signal can arm or fire the
     * shutter.
     */
    private boolean previewFlag;
    /**
     * Set by onCanTakePhoto; onTakePhoto fires only after this arming step.
     */
    private boolean takeFlag;

    /**
     * True while the front camera is selected; this disables the flash toggle and changes the
     * rotation applied to saved pictures.
     */
    private boolean forntFlag = false;

    /**
     * Stays -1 if the device has no camera with that facing; if several share a facing, the loop
     * in initData keeps the highest index.
     */
    private int forntId = -1;
    private int backId = -1;

    /**
     * True from a device-triggered takePicture until its picture callback ends, so further device
     * signals are ignored while a shot is in progress.
     */
    private boolean safeTakePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Order matters: initData reads sv_photo, so initView must run first, and addListener uses
        // the holder and listener that initData creates.
        initView();
        initData();
        addListener();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * initial view
     */
    private void initView(){
        ib_light = findViewById(R.id.ib_light);
        ib_change_orientation = findViewById(R.id.ib_change_orientation);
        sv_photo = findViewById(R.id.sv_photo);
        iv_photo = findViewById(R.id.iv_photo);
        ib_take_photo = findViewById(R.id.ib_take_photo);
        ib_back = findViewById(R.id.ib_back);
    }

    /**
     * Requested flash state; setLight applies it to the open camera at once, and startPreview
     * applies it again whenever a back camera is reopened.
     */
    private boolean lightFlag = false;

    /**
     * initial data
     */
    private void initData() {
        handler = new MyHandler(this);
        holder = sv_photo.getHolder();
        // One listener serves all five buttons and dispatches on the view id.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.ib_light:
                        // The flash toggle is ignored on the front camera, where the light button
                        // is also hidden.
                        if(!forntFlag){
                            if(lightFlag){
                                lightFlag = false;
                                setLight(lightFlag);
                            }else {
                                lightFlag = true;
                                setLight(lightFlag);
                            }
                            }
                        break;
                    case R.id.ib_change_orientation:
                        // Switching releases the current camera and reopens it through the
                        // permission check; startPreview then opens forntId or backId according to
                        // forntFlag.
                        if(forntFlag){
                            ib_light.setVisibility(View.VISIBLE);
                            forntFlag = false;
                            stopPreview();
                            checkCamerPromission();
                        }else {
                            if(forntId != -1){
                                forntFlag = true;
                                ib_light.setVisibility(View.INVISIBLE);
                                stopPreview();
                                checkCamerPromission();
                            }else {
                                showInfoToast(getString(R.string.app_no_fornt_camera));
                            }
                        }

                        break;
                    case R.id.iv_photo:
                        // startActivity throws when no app handles the gallery intent, and the
                        // catch then falls back to the in-app picture list.
                        try {
                            Intent intent = new Intent("android.intent.action.MAIN");
                            intent.addCategory("android.intent.category.APP_GALLERY");
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent intent = new Intent();
                            intent.setClass(TakePhotoActivity.this,ShowPictureListActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case R.id.ib_take_photo:
                        // Unlike the device-triggered path, a button press is not guarded by
                        // safeTakePhoto.
                        if(null != camera){
                            try {
                                camera.takePicture(null, null, pc);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showInfoToast(getString(R.string.app_take_photo_fail));
                            }
                        }
                        break;
                    case R.id.ib_back:
                        TakePhotoActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        };

        int number = Camera.getNumberOfCameras();//get the number of cameras
        for (int i = 0; i <number ; i++) {
            // Records each camera index by facing so the switch button and startPreview can open
            // the right lens.
            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, camInfo);
            if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                forntId = i;
            }else if(camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
                backId = i;
            }
        }

        basePath = FileUtil.getCachePath() + "/WoFit/picture/";
        baseDir = new File(basePath);
        pc = new Camera.PictureCallback() {

            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                FileOutputStream fos = null;
                if(null != data){
                    // If the data cannot be decoded, nothing is saved, but the preview is still
                    // restarted below.
                    Bitmap b= BitmapFactory.decodeByteArray(data, 0, data.length);

                    if(null != b){
                        // Turns the sensor image upright for portrait, by 270 degrees for the
                        // front camera and 90 degrees for the back one.
                        if(forntFlag){
                            b = BitmapUtil.rotateBitmap(b,270);
                        }else {
                            b = BitmapUtil.rotateBitmap(b,90);
                        }

                        // The name is the current time in milliseconds, so a file is reused only
                        // by two shots within the same millisecond, and that older file is deleted
                        // first.
                        String fileName = System.currentTimeMillis()+".jpeg";
                        filePath = basePath + fileName;

                        Logger.i(TakePhotoActivity.this, tag,"filepath=" + filePath);
                        File picFile = new File(filePath);
                        if (!baseDir.exists()) {
                            baseDir.mkdirs();
                        }
                        if(picFile.exists()){
                            picFile.delete();

                        }
                        try {
                            picFile.createNewFile();
                            fos = new FileOutputStream(picFile);
                            // Quality 100 re-encodes at the highest JPEG quality the Bitmap API
                            // offers.
                            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            // Refreshes the thumbnail with the file just written.
                            ImageUtil.loadLocalImageRotate(getApplicationContext(),"file://" + filePath,0,iv_photo);

                            //show the photo in the media
                            try {
                                // Also registers the picture with the system media store so
                                // gallery apps can list it; a failure here is only logged.
                                MediaStore.Images.Media.insertImage(getContentResolver(), picFile.getAbsolutePath(), fileName, null);

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            // Closes the stream whether the write succeeded or not.
                            try {
                                if(null != fos){
                                    fos.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The camera stops its preview after takePicture, so it is restarted here;
                // clearing safeTakePhoto afterwards re-allows device-triggered shots.
                startPreview();
                safeTakePhoto = false;
            }
        };

        scanPic();

        // Storage permission is asked for only below Android 11; the answer comes back with
        // request code 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !PermissionUtils.isStorageEnabled2(this)) {
            requestStoragePermission();
        }
    }

    /**
     * load pictures
     */
    private void scanPic(){
        // Lists the folder off the UI thread and posts message 1 so showPic runs on the main
        // thread; no message is sent when the folder does not exist.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is reused across scans rather than replaced.
                if(null == pics){
                    pics = new ArrayList<>();
                }else {
                    pics.clear();
                }

                File dir = new File(basePath);
                if(dir.exists()){
                    File[] files = dir.listFiles();
                    if(null != files && files.length > 0){
                        for (File file : files){
                            Logger.i(TakePhotoActivity.this, tag,"filename" + file.getAbsolutePath());
                            String   path = file.getAbsolutePath();
                            if(path.endsWith(".jpeg")){
                                pics.add(path);
                                Logger.i(TakePhotoActivity.this, tag,"added");
                            }
                        }
                    }
                    handler.sendEmptyMessage(1);
                }

            }
        }).start();
    }

    /**
     * Holds the activity weakly so a pending message does not keep it alive; messages that arrive
     * after it is collected are dropped.
     */
    private static class MyHandler extends Handler{
        private final WeakReference<TakePhotoActivity>  reference;
        MyHandler(TakePhotoActivity activity){
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TakePhotoActivity activity = reference.get();
            if(null != activity){
                switch (msg.what){
                    // Message 1 means the picture scan has finished.
                    case 1:
                        activity.showPic();
                        break;
                }
            }
        }
    }

    /**
     * Show the latest picture as the thumbnail.
     */
    private void showPic(){
        // Takes the last path in listing order; nothing is shown when the folder held no .jpeg
        // files.
        if(null != pics && pics.size() > 0){
            ImageUtil.loadLocalImageRotate(getApplication(),"file://" +pics.get(pics.size()-1),0,iv_photo);

        }
    }

    /**
     * Check camera rights.
     */
    private void checkCamerPromission(){
        // Below Android 6 the permission is granted at install, so the camera starts at once;
        // otherwise a missing grant triggers a request with code 1, and startup continues in
        // onRequestPermissionsResult.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Grant rights in real time.
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }else {
                granted = true;
                startCamer();
                startPreview();
            }
        }else {
            granted = true;
            startCamer();
            startPreview();
        }

    }

    /**
     * Request authorization status callback.
     * @param requestCode   Return status identifier
     * @param permissions   Application authority
     * @param grantResults  Authorize the result value
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request is handled; an empty result array, as from a cancelled request,
        // leaves everything unchanged.
        if(requestCode == 1){
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                    startCamer();
                    startPreview();
                }else {
                    // Without camera access the screen is closed.
                    showInfoToast(getString(R.string.app_get_permission_fail));
                    TakePhotoActivity.this.finish();
                }
            }
        }
    }

    private void requestStoragePermission(){
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},2);
    }

    /**
     * Open the preview shooting.
     */
    private void startPreview() {
        // Opens a camera only when none is held, then tries up to three configurations: the size
        // chosen by getCloselyPreSize, then a 1920x1080 preview, then also a 1920x1080 picture
        // size. The same parameters object carries each change into the next try.
        if(granted){
            boolean flag = true;
            try {
                if(null == camera){
                    if(forntFlag){
                        camera = Camera.open(forntId);//Open a camera
                    }else {
                        camera = Camera.open(backId);//Open a camera
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
            if(null != camera && flag){
                Camera.Parameters parameters = camera.getParameters();
                List<Camera.Size> picSizes = parameters.getSupportedPictureSizes();
                boolean safe = false;
                try {
                    camera.setPreviewDisplay(holder);//Set preview screen
                    camera.setDisplayOrientation(90);//Rotate the preview to portrait
                    parameters.setPictureFormat(PixelFormat.JPEG);
                    // Picture sizes also serve as preview sizes; if no size is found, the null
                    // result throws inside this try and the fallbacks run.
                    Camera.Size size = getCloselyPreSize(true,ScreenUtil.getScreenWidth(this),ScreenUtil.getScreenHeight(this),picSizes);
                    parameters.setPreviewSize(size.width,size.height);
                    parameters.setPictureSize(size.width,size.height);
                    // Continuous focus and the flash setting are applied only to the back camera.
                    if(!forntFlag){
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        if(isSupportCameraLedFlash(getPackageManager())){
                            if(lightFlag){
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                            }else {
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            }
                        }
                    }
                    camera.setParameters(parameters);
                    camera.startPreview();//Start the preview
                    previewFlag = true;
                    safe = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // First fallback: keep the picture size and force a 1920x1080 preview.
                if(!safe){
                    try {
                        parameters.setPreviewSize(1920,1080);
                        camera.setParameters(parameters);
                        camera.startPreview();//Start the preview
                        previewFlag = true;
                        safe = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Second fallback: the 1920x1080 preview from the previous step stays, and the
                // picture size is forced to match.
                if(!safe){
                    try {
                        parameters.setPictureSize(1920,1080);
                        camera.setParameters(parameters);
                        camera.startPreview();//Start the preview
                        previewFlag = true;
                        safe = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }else{
                // Reached when Camera.open threw or returned null.
                showInfoToast(getString(R.string.app_can_not_open_camera));
            }

        }
    }

    /**
     * Fully releases the camera rather than only pausing it, because Camera.open fails while
     * another holder keeps it.
     */
    private void stopPreview(){
        if(null != camera){
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera that onPause released.
        checkCamerPromission();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera so other apps can use it, and stops listening for device shots.
        stopPreview();
        stopCamer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the surface callback and drops any pending scan message so nothing reaches this
        // activity after destruction.
        listener = null;
        if(null != holder){
            holder.removeCallback(this);
        }
        if(null != handler){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Updates the flash mode and icon on the running camera; if setParameters fails, the exception
     * is swallowed. When the device lacks a flash, only a toast is shown.
     */
    private void setLight(boolean flag){
        if(isSupportCameraLedFlash(getPackageManager())){
            if(camera != null){
                Camera.Parameters mParameters;
                mParameters = camera.getParameters() ;
                if(flag){
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    ib_light.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.setting_device_shooting_lighten));
                }else {
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    ib_light.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.setting_device_shooting_lighten_2));
                }
                try {
                    camera.setParameters(mParameters);
                } catch (Exception e) {

                }
            }
        }else {
            showInfoToast(getString(R.string.app_device_no_flash));
        }
    }

    /**
     * Returns the first size in list order whose width and height are both no larger than the
     * request, since the four branches cover every mix of equal and smaller. For example, a
     * 1080x2340 portrait screen becomes a 2340x1080 request; in [4000x3000, 1920x1080] the first
     * size is too big and 1920x1080 is returned. If no size fits, the closest aspect ratio is
     * returned instead.
     */
    protected Camera.Size getCloselyPreSize(boolean isPortrait, float surfaceWidth, float surfaceHeight,
                                            List<Camera.Size> preSizeList) {
        float reqTmpWidth;
        float reqTmpHeight;
        // When isPortrait is true, vertical screen, the width is less than the height.
        if (isPortrait) {
            // Camera sizes are given in landscape, so a portrait screen's width and height are
            // swapped before comparing.
            reqTmpWidth = surfaceHeight;
            reqTmpHeight = surfaceWidth;
        } else {
            reqTmpWidth = surfaceWidth;
            reqTmpHeight = surfaceHeight;
        }
        Logger.i(this, tag,"request size width = " + surfaceWidth + " height = " + surfaceHeight);
        //Find a preview size to match first.
        for (Camera.Size size : preSizeList) {
            Logger.i(this, tag,"pre size width = " + size.width + " height = " + size.height);
            if (size.width == reqTmpWidth && size.height == reqTmpHeight) {
                return size;
            }else if(size.height == reqTmpHeight && size.width < reqTmpWidth){
                return size;
            }else if(size.width == reqTmpWidth && size.height < reqTmpHeight){
                return size;
            }else if(size.width < reqTmpWidth && size.height < reqTmpHeight){
                return size;
            }
        }

        // Get a little near.
        float reqRatio = reqTmpWidth / reqTmpHeight;
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        for (Camera.Size size : preSizeList) {
            curRatio = ((float) size.width) / size.height;
            deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }

        if(null != retSize){
            Logger.i(this, tag,"retSize size width = " + retSize.width + " height = " + retSize.height);
        }
        // Null only when the list is empty.
        return retSize;
    }

    /**
     * the device support the light
     *
     * @param p manager
     * @return the state of the light
     */
    public static boolean isSupportCameraLedFlash(PackageManager p) {
        // A null manager counts as no flash; the check is for the device as a whole, not for the
        // selected lens.
        if (p != null) {
            if (p.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                return true;
            }
        }
        return false;
    }


    /**
     * add the listener
     */
    private void addListener() {
        // Registering the callback makes surfaceCreated, and so the first camera open, happen once
        // the surface exists.
        holder.addCallback(this);
        ib_light.setOnClickListener(listener);
        ib_change_orientation.setOnClickListener(listener);
        iv_photo.setOnClickListener(listener);
        ib_take_photo.setOnClickListener(listener);
        ib_back.setOnClickListener(listener);
    }

    /**
     * start to the device to take the photo
     */
    private void startCamer() {
        // The device shutter works in two steps: onCanTakePhoto arms takeFlag when a preview is
        // running, and onTakePhoto shoots only when armed, a camera is open and no earlier
        // device-triggered shot is pending. This runs on every successful camera start.
        DeviceOptManager.getInstance(this).addTakePhotoListener(new TakePhotoListener() {
            @Override
            public void onCanTakePhoto() {
                if(previewFlag){
                    takeFlag = true;
                    showInfoToast(getString(R.string.app_hint_take_photo));
                }
            }

            @Override
            public void onTakePhoto() {
                if(previewFlag && takeFlag){
                    if(null != camera && !safeTakePhoto){
                        try {
                            camera.takePicture(null, null, pc);
                            safeTakePhoto = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            showInfoToast(getString(R.string.app_take_photo_fail));
                        }
                    }
                }
            }
        });
    }

    /**
     * stop the callback of the device to take photo.
     */
    private void stopCamer(){
        // Pairs with startCamer and is called from onPause.
        DeviceOptManager.getInstance(this).removeTakePhotoListener();

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The surface now exists, so setPreviewDisplay in startPreview can bind to it.
        checkCamerPromission();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // Releases and reopens the camera so the preview binds to the changed surface.
        stopPreview();
        checkCamerPromission();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Releases the camera before its surface disappears.
        stopPreview();
    }
}
