/*
 * Lets the user customise the device's default watch page, either with a gallery image cropped to
 * the device screen size or with only a text colour, and applies it to the connected device.
 * Picking an image runs two activity results in turn: request 1 turns the picked image into a
 * media content URI and starts a crop, and request 2 decodes the cropped file into the pending
 * bitmap. When the sure button is pressed with a pending bitmap, sendBitmap streams it and its
 * callbacks post messages to MyHandler, which drives the percent dialog and showResult. The colour
 * and centred text position are sent as a DefaultPagerConfig last: right away when there is no
 * image, or only after the image upload succeeds.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerConfigListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerDataListener;
import com.eltavel.fitup.deviceopt.model.DefaultPager;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerData;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.MyHorizontalProgressBar;
import com.eltavel.fitup.widget.RoundedImageView;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 默认表盘设置页
 */

public class DefaultPagerSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * width and height are the device screen size used as the crop size, and tWidth and tHeight
     * are the size of the time text block; both pairs feed the centring maths. They stay 0 if the
     * activity was started without an intent.
     */
    private int width,height,tWidth,tHeight,defaultColor,selectColor;
    private ImageButton ib_back;
    private RoundedImageView riv_pager;
    private TextView tv_time;
    private RadioButton rb_choose_pic,rb_choose_color;
    private Dialog colorPickDialog;
    private ColorPickerView color_picker_view;
    /**
     * Written before the crop starts under request 1, then read back under request 2; it stays
     * null until an image has been picked.
     */
    private File outputFile;
    /**
     * Non-null means a cropped image is waiting to be sent. The sure button sends it first, and a
     * successful send sets it back to null.
     */
    private Bitmap bitmap;
    private Button btn_sure;
    private Dialog percentDialog;
    private TextView tv_percent;
    private MyHorizontalProgressBar hpb_percent;
    /**
     * Created in initData on the main thread, so the device-manager callbacks posted here update
     * the UI on that thread.
     */
    private Handler handler;
    private final String tag = "DefaultPagerSettingActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_pager_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // getData has to run before initData, which reads defaultColor, and initView must run
        // before it too, since initData styles tv_time.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData(){
        Intent intent = getIntent();
        if(intent != null){
            // Without extras the screen defaults to 240x204 and the text block to 100x50.
            width = intent.getIntExtra("width",240);
            height = intent.getIntExtra("height",204);
            tWidth = intent.getIntExtra("tWidth",100);
            tHeight = intent.getIntExtra("tHeight",50);
            // Black is the starting text colour. selectColor starts as this colour until the
            // picker's sure button sets it.
            defaultColor = intent.getIntExtra("color",Color.parseColor("#000000"));
        }
        Logger.i(this,tag,"width = "+width+"height = "+height+"tWidth = "+tWidth+"tHeight = "+tHeight);
    }


    private void initView(){
        ib_back = findViewById(R.id.ib_back);
        riv_pager = findViewById(R.id.riv_pager);
        tv_time = findViewById(R.id.tv_time);
        rb_choose_pic = findViewById(R.id.rb_choose_pic);
        rb_choose_color = findViewById(R.id.rb_choose_color);
        btn_sure = findViewById(R.id.btn_sure);
    }

    private void initData(){
        setFont();
        tv_time.setTextColor(defaultColor);
        selectColor = defaultColor;
        handler = new MyHandler(this);
    }
    private void setFont(){
        tv_time.setTypeface(TypeFaceUtil.getInstance(this).getEscape());
    }

    private void addListener(){
        ib_back.setOnClickListener(this);
        rb_choose_pic.setOnClickListener(this);
        rb_choose_color.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_sure:
                // With an image the upload comes first; the colour and position config is sent
                // later from showResult, and only if the upload succeeded.
                if(bitmap != null){
                    showProgress("");
                    DefaultPagerData defaultPagerData = new DefaultPagerData(bitmap,2);
                    Devices devices = ((MyApplication)getApplication()).getMyDevices();
                    // A missing device and a disconnected device give the same toast. The progress
                    // shown above is dismissed here because no upload will follow.
                    if(devices != null){
                        if(devices.isConnect()){
                            sendBitmap(defaultPagerData);
                        }else{
                            dismissProgress();
                            showInfoToast(getString(R.string.app_device_unconnect));
                        }
                    }else{
                        dismissProgress();
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }

                }else{
                    // With no image pending, only the colour and centred position are sent, with
                    // no progress shown.
                    Devices devices = ((MyApplication)getApplication()).getMyDevices();
                    if(devices != null){
                        if(devices.isConnect()){
                            DefaultPagerConfig defaultPagerConfig = new DefaultPagerConfig();
                            defaultPagerConfig.setOpen(true);
                            defaultPagerConfig.setColor(selectColor);
                            // The text block is centred with integer division: with the defaults,
                            // x = (240-100)/2 = 70 and y = (204-50)/2 = 77. An odd gap such as 141
                            // truncates to 70.
                            int x = (width-tWidth)/2;
                            int y = (height-tHeight)/2;
                            defaultPagerConfig.setX(x);
                            defaultPagerConfig.setY(y);
                            setDefaultPager(defaultPagerConfig);
                        }else{
                            showInfoToast(getString(R.string.app_device_unconnect));
                        }
                    }else{
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }

                }
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.rb_choose_color:
                showColorPickerDialog(defaultColor);
                break;
            case R.id.rb_choose_pic:
                // Request code 1 routes the gallery result to the first case of onActivityResult.
                choosePic(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop changes nothing, and any earlier bitmap stays pending.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 1:
                    Uri uri = data.getData();
                    if(uri != null){
                        // The picked content URI is turned into a file path through the DATA
                        // column and then back into a media content URI, which the crop intent is
                        // given.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                        if(cursor != null){
                            cursor.moveToFirst();
                            String path = cursor.getString(cursor.getColumnIndex(proj[0]));
                            cursor.close();
                            if(!TextUtils.isEmpty(path)){

                                File file = new File(path);

                                Uri fileUri = getImageContentUri(this,file);
                                if(fileUri != null){
                                    // The output name is fixed, so each crop overwrites the
                                    // previous one in the cache photo folder.
                                    File dir = new File(FileUtil.getCachePath() +"/photo/");
                                    if(!dir.exists()){
                                        dir.mkdirs();
                                    }
                                    outputFile = new File(dir,"defaultPager.jpg");
                                    // The cropped image comes back as request 2.
                                    startImageZoom(fileUri,outputFile);
                                }
                            }
                        }
                    }

                    break;
                case 2:
                    if(outputFile != null){
                        // The pending bitmap is replaced only when decoding succeeds; otherwise
                        // the earlier image and preview stay.
                        Bitmap bt = BitmapUtil.decodeUriAsBitmap(this, Uri.fromFile(outputFile));
                        if(bt != null){
                            bitmap = bt;
                            riv_pager.setImageBitmap(bitmap);
                        }
                    }
                    break;
            }
        }
    }


    private void showColorPickerDialog(int color){
        // The dialog is built once and reused, so the picker keeps its last colour between
        // openings.
        if(colorPickDialog == null){
            colorPickDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_color_picker,null);
            View VIEW = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            color_picker_view = view.findViewById(R.id.color_picker_view);
            // Tapping the backdrop view or cancel closes the dialog and leaves selectColor
            // unchanged.
            VIEW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissColorPickerDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissColorPickerDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissColorPickerDialog();
                    // Only this button commits a colour; selectColor is what every later config
                    // sends.
                    selectColor = color_picker_view.getSelectedColor();
                    tv_time.setTextColor(selectColor);
                }
            });
            colorPickDialog.setContentView(view);
            // Outside touches are ignored by the window itself; the backdrop view's listener
            // handles closing instead.
            colorPickDialog.setCanceledOnTouchOutside(false);
        }
        colorPickDialog.show();
    }

    private void dismissColorPickerDialog(){
        if(colorPickDialog != null){
            colorPickDialog.dismiss();
        }
    }

    private void choosePic(int reqCode){
        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,reqCode);
    }

    private static Uri getImageContentUri(Context context, File file){
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new String[]{ MediaStore.Images.Media._ID}
                ,MediaStore.Images.Media.DATA + "=? ",new String[]{filePath},null);
        if(cursor != null && cursor.moveToFirst()){
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri,""+id);
        }else {
            if(file.exists()){
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }else{
                return null;
            }
        }
    }

    private void sendBitmap(DefaultPagerData defaultPagerData){
        // Progress and result callbacks arrive off the UI path, so each is wrapped in a Message
        // for the handler. onSendData is left empty.
        DeviceOptManager.getInstance(this).sendDefaultPager(defaultPagerData, new DefaultPagerDataListener() {
            @Override
            public void onSendData(DefaultPagerData defaultPagerData) {

            }

            @Override
            public void onProgress(int pro) {
                Logger.i(DefaultPagerSettingActivity.this,tag,"progress="+pro);
                Message message = new Message();
                // what 3 carries the progress as a boxed int, and what 4 carries the send result
                // as a boxed boolean; handleMessage casts obj back accordingly.
                message.what = 3;
                message.obj = pro;
                handler.sendMessage(message);
            }

            @Override
            public void onSendResult(boolean b) {
                Message message = new Message();
                message.what = 4;
                message.obj = b;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Holds the activity through a WeakReference, so messages still queued do not keep a finished
     * activity alive.
     */
    private static class MyHandler extends Handler{
        private final WeakReference<DefaultPagerSettingActivity> reference;
        public MyHandler(DefaultPagerSettingActivity activity){
            reference = new WeakReference<DefaultPagerSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DefaultPagerSettingActivity activity = reference.get();
            switch (msg.what){
                // 3: send progress, 4: send result
                case 3:

                    activity.showProgressDialog((int)msg.obj);

                    break;
                case 4:
                    activity.showResult((boolean)msg.obj);
                    break;
            }
        }
    }

    /**
     * Builds a non-cancelable dialog once, with the bar maximum fixed at 100, then refreshes it on
     * each progress call. For example, pro 45 sets bar step 45 and the text to prefix + 45 +
     * suffix.
     */
    private void showProgressDialog(int pro){
        Logger.i(this,tag,"pro="+pro);
        if(percentDialog == null){
            percentDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_pic_progress,null);
            tv_percent = view.findViewById(R.id.tv_percent);
            hpb_percent = view.findViewById(R.id.hpb_percent);
            hpb_percent.setMax(100);
            percentDialog.setCancelable(false);
            percentDialog.setContentView(view);
        }
        // The generic progress shown when sure was pressed is swapped for this percent dialog.
        dismissProgress();
        tv_percent.setText(getString(R.string.app_percent_pre)+pro+getString(R.string.app_percent_suf));
        hpb_percent.setCurStep(pro);
        // The dialog is shown only once; later calls just update the text and bar.
        if(!percentDialog.isShowing()){
            percentDialog.show();
        }
    }

    private void dismissProgressDialog(){
        if(percentDialog != null && percentDialog.isShowing()){
            percentDialog.dismiss();
        }
    }

    private void showResult(boolean b){
        dismissProgress();
        dismissProgressDialog();
        if(b){
            // Once the bitmap is cleared, pressing sure again sends only the colour and position,
            // not the image again.
            bitmap = null;
            DefaultPagerConfig defaultPagerConfig = new DefaultPagerConfig();
            defaultPagerConfig.setOpen(true);
            defaultPagerConfig.setColor(selectColor);
            int x = (width-tWidth)/2;
            int y = (height-tHeight)/2;
            defaultPagerConfig.setX(x);
            defaultPagerConfig.setY(y);
            Logger.i(this,tag,"x = "+x+"y = "+y);
            setDefaultPager(defaultPagerConfig);
        }else{
            showSuccessToast(getString(R.string.app_setting_fail));
        }
    }

    /**
     * Aspect ratio and output size are both set to the device screen size, so the cropped JPEG
     * matches it exactly, e.g. 240x204. The image is written to outputfile rather than returned in
     * the result intent, and the result comes back as request 2.
     */
    private void startImageZoom(Uri uri,File outputfile){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri,"image/*");
        intent.putExtra("crop",true);
        intent.putExtra("aspectX",width);
        intent.putExtra("aspectY",height);
        intent.putExtra("outputX",width);
        intent.putExtra("outputY",height);
        intent.putExtra("return-data",false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputfile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection",true);
        // Lets the crop activity read the media content URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent,2);
    }

    /**
     * Shows a success toast only when the returned status is SETTING_SUCCESS and a failure toast
     * for any other status; a null result shows nothing.
     */
    private void setDefaultPager(DefaultPagerConfig defaultPagerConfig){
        DeviceOptManager.getInstance(this).setDefaultPager(defaultPagerConfig, new DefaultPagerConfigListener() {
            @Override
            public void onDefaultPager(DefaultPagerConfig defaultPagerConfig) {
                if(defaultPagerConfig != null){
                    if(defaultPagerConfig.getStatus() == OptStatus.SETTING_SUCCESS){
                        showSuccessToast(getString(R.string.app_setting_success));
                    }else{
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }
            }

            @Override
            public void onReadDefaultPager(DefaultPager defaultPager) {

            }
        });
    }
}
