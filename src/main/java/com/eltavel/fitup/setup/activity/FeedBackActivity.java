/*
 * Collects a user's feedback (a description, a name, an email or phone contact and optional
 * pictures) and submits it to the server, optionally uploading app and SDK log files first.
 * Pictures come from the camera or the system gallery after runtime permission checks in
 * showPhotoDialog and onRequestPermissionsResult, and they land in the shared pics list that the
 * grid adapter shows. On commit, onClick validates the input and then either uploads today's app
 * log through sendLog, whose callback calls sendFeedback, or calls sendFeedback directly.
 * sendFeedback uploads each picture on its own thread and waits on a CountDownLatch, then hands
 * off to the main thread through MyHandler, which runs sendFeed to build the request. The final
 * network callback finishes the screen on success or re-enables the commit button.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.network.SendFeedbackRequest;
import com.eltavel.fitup.network.UploadFileResult;
import com.eltavel.fitup.setup.adapter.FeedPicAdapter;
import com.eltavel.fitup.setup.model.FeedbackPic;
import com.eltavel.fitup.setup.model.UploadLogRequest;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.RegexValidateUtil;
import com.eltavel.fitup.widget.PhotoShellDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.util.SDKLogger;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 帮助-反馈界面
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;//返回键
    private EditText et_problem_des;//问题描述
    private ImageButton ib_name_clear;
    private EditText et_name;//姓名输入框
    private ImageButton ib_email_clear;
    private EditText et_email;
    private RelativeLayout rl_phone_num;
    private ImageButton ib_phone_num_clear;//联系电话清除键
    private EditText et_phone_number;//联系电话
    private CheckBox cb_log;//是否发log
    private Button btn_commit;//提交

    private String des;//问题的详细描述
    private String name;

    /**
     * Filled from the trimmed input fields in onClick just before validation, and read later by
     * sendFeed when it builds the contact string.
     */
    private String contract_email;
    private String contract_number;
    /**
     * Set once in initData; decides whether the phone row is shown, which contact rules onClick
     * applies, and whether the phone number is appended in sendFeed.
     */
    private boolean isChinese;
    /**
     * The same list instance is handed to FeedPicAdapter, so every add or remove here must be
     * followed by a notify call for the grid to match.
     */
    private List<FeedbackPic> pics;
    private RecyclerView rcy_pic;
    private FeedPicAdapter adapter;
    /**
     * Activity-result codes and permission-request codes are matched in separate callbacks, so
     * both pairs can reuse the values 1 and 2.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 1;//拍照返回码
    private static final int REQUEST_CODE_READ_DIR = 2;//读取照片返回码
    private static final int PERMISSION_RECEIVE_CALL = 1;//获取拍照权限
    private static final int PERMISSION_READ_FILE = 2;//获取读取本地照片权限

    private Uri photoUri;
    /**
     * Created or cleared by sendFeedback before each picture upload round and appended to from the
     * upload callbacks. sendFeed attaches whatever it holds, so a picture whose upload failed is
     * simply left out.
     */
    private List<String> results;//上传成功后，返回的服务器地址
    private File file;

    private PhotoShellDialog photoDialog;
    private TipDialog2 tipDialog;
    private String tag = "FeedBackActivity";
    /**
     * Built in initData on the main thread; it carries the end of the picture upload round back to
     * the main thread.
     */
    private Handler handler;
    private ImageView iv_test;
    private ImageView iv_test2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, which touches rl_phone_num and rcy_pic, and initData
        // must run before addListener, which needs the adapter that initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();//init view
        initData();
        addListener();

    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        et_problem_des = findViewById(R.id.et_problem_des);
        rcy_pic = findViewById(R.id.rcy_pic);
        ib_name_clear = findViewById(R.id.ib_name_clear);
        et_name = findViewById(R.id.et_name);
        ib_email_clear = findViewById(R.id.ib_email_clear);
        et_email = findViewById(R.id.et_email);
        rl_phone_num = findViewById(R.id.rl_phone_num);
        ib_phone_num_clear = findViewById(R.id.ib_phone_num_clear);
        et_phone_number = findViewById(R.id.et_phone_number);
        cb_log = findViewById(R.id.cb_log);
        btn_commit = findViewById(R.id.btn_commit);
        iv_test = findViewById(R.id.iv_test);
        iv_test2 = findViewById(R.id.iv_test2);
        // The button starts enabled. onClick disables it on a valid submit, and only the failure
        // callbacks of the final feedback request turn it back on.
        btn_commit.setEnabled(true);

    }

    private void initData() {
        // The image selector library needs a loader before toCameraActivity is used; this one
        // loads each path with Glide.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        handler = new MyHandler(this);
        isChinese = PhoneSystemUtil.isChinese(this);
        // Outside a Chinese locale the phone row is hidden, and onClick then ignores the phone
        // field entirely.
        if (!isChinese) {//非中国
            rl_phone_num.setVisibility(View.GONE);
        }


        pics = new ArrayList<>();
        adapter = new FeedPicAdapter(this, pics);
        // Pictures are shown in a grid of 4 columns.
        rcy_pic.setLayoutManager(new GridLayoutManager(this, 4));
        rcy_pic.setAdapter(adapter);
    }

    private void addListener() {
        // onAdd opens the photo source dialog. onItemDelete ignores a position at or past the end
        // of the list, so a stale index after a removal does nothing.
        adapter.setListener(new FeedPicAdapter.FeedPicListener() {
            @Override
            public void onAdd() {
                showPhotoDialog();
            }

            @Override
            public void onItemClick(int pos) {

            }

            @Override
            public void onItemDelete(int pos) {
                if (pics != null && pos < pics.size()) {
                    pics.remove(pos);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        ib_back.setOnClickListener(this);
        ib_name_clear.setOnClickListener(this);
        ib_email_clear.setOnClickListener(this);
        ib_phone_num_clear.setOnClickListener(this);
        // Each of the three watchers shows its clear button only while the field is non-empty.
        // INVISIBLE rather than GONE keeps the field's layout from shifting.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!s.toString().isEmpty()) {
                    ib_name_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_name_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!s.toString().isEmpty()) {
                    ib_email_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_email_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!s.toString().isEmpty()) {
                    ib_phone_num_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_phone_num_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_RECEIVE_CALL) {//拍照权限
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto(REQUEST_CODE_TAKE_PHOTO);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        } else if (requestCode == PERMISSION_READ_FILE) {//读取权限
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePic(REQUEST_CODE_READ_DIR);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    /**
     * 显示获取权限提示框
     */
    private void showInfoDialog(String content, final String[] perms, final int REQUEST_PERMISSION) {
        // The content, permissions and request code are fixed when the dialog is built. It is
        // rebuilt only after dismissInfoDialog has cleared it; otherwise the existing dialog is
        // shown again with the arguments it was built with.
        if (tipDialog == null) {
            tipDialog = new TipDialog2(this);
            tipDialog.setContent(content);
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    // The permission prompt appears only after the user confirms the explanation,
                    // and its answer arrives in onRequestPermissionsResult under
                    // REQUEST_PERMISSION.
                    ActivityCompat.requestPermissions(FeedBackActivity.this, perms, REQUEST_PERMISSION);
                }
            });
        }
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the picture list only grows on RESULT_OK.
        if (resultCode == RESULT_OK) {//成功回调
            FeedbackPic pic;
            if (requestCode == REQUEST_CODE_TAKE_PHOTO) {//点击拍摄图片后返回值
                if (data != null) {
                    // The camera activity returns the saved file path in the "result" extra. No
                    // orientation is read for camera shots, so their direction is 0.
                    String path = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(path)) {
                        pic = new FeedbackPic();
                        pic.setDirection(0);
                        pic.setPath(path);
                        pics.add(pic);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Logger.d(this, tag, "拍照返回为空");
                }


            } else if (requestCode == REQUEST_CODE_READ_DIR) {//点击读取本地照片后返回值
                if (data != null) {
                    String imagePath;
                    final Uri uri = data.getData();
                    if (uri.toString().contains("content://")) {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        CursorLoader mCursorLoader = new CursorLoader(this, uri, proj, null, null, null);
                        Cursor cursor = mCursorLoader.loadInBackground();
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        imagePath = cursor.getString(column_index);
                    } else {
                        imagePath = uri.toString();
                    }
                    pic = new FeedbackPic();
                    if (uri != null) {
                        // The rotation in degrees is stored on the picture, with 0 as the default
                        // when there is no URI.
                        int degrees = BitmapUtil.getOrientation2(this, uri);//获取图片方向
                        Logger.i(this, tag, "degrees = " + degrees);
                        pic.setDirection(degrees);
                    } else {
                        pic.setDirection(0);
                    }
                    // On Android 11 and later the picked URI is kept as the display URI, and
                    // uploadFile uploads the path as is. Below that, the display URI is null and
                    // the path is compressed before upload.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        pic.setShowUri(uri);
                    } else {
                        pic.setShowUri(null);
                    }
                    pic.setPath(imagePath);
                    pics.add(pic);
                    adapter.notifyDataSetChanged();
                    Logger.d(this, tag, "data != null path=" + uri.toString() + "\timagePath=" + imagePath);

                } else {
                    Logger.d(this, tag, "data = null");
                }
            }
        }
    }

    /**
     * Maps a file path to a MediaStore image URI. It looks up the row whose DATA column equals the
     * path. If none exists, it inserts a new row for a file that exists on disk, and it returns
     * null for a missing file.
     */
    public static Uri getImageContentUri(Context context, String imagePath) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (new File(imagePath).exists()) {
                ContentValues values = new ContentValues();
                // Only the DATA column is set, and the URI returned by insert becomes the result.
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    private void showPhotoDialog() {
        // The dialog and its listener are created once and reused for every add tap.
        if (photoDialog == null) {
            photoDialog = new PhotoShellDialog(this);
            photoDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {

                    /**
                     * 拍照
                     */
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(FeedBackActivity.this.getApplicationContext(),
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            showInfoDialog(getString(R.string.app_permission10_des), new String[]{Manifest.permission.CAMERA}, PERMISSION_RECEIVE_CALL);
                        } else {
                            takePhoto(REQUEST_CODE_TAKE_PHOTO);
                        }
                    } else {
                        takePhoto(REQUEST_CODE_TAKE_PHOTO);
                    }
                }

                @Override
                public void onChoosePhoto() {
                    // From Android 11 the gallery is opened without a storage check. From M
                    // through 10, both write and read storage must be granted, otherwise the
                    // explanation dialog asks for both.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//android 11
                        choosePic(REQUEST_CODE_READ_DIR);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(FeedBackActivity.this.getApplicationContext(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(FeedBackActivity.this.getApplicationContext(),
                                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                choosePic(REQUEST_CODE_READ_DIR);
                            } else {
                                showInfoDialog(getString(R.string.app_permission5_des), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_FILE);
                            }

                        } else {
                            choosePic(REQUEST_CODE_READ_DIR);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_name_clear:
                et_name.setText("");
                break;
            case R.id.ib_email_clear:
                et_email.setText("");
                break;
            case R.id.ib_phone_num_clear:
                et_phone_number.setText("");
                break;
            case R.id.btn_commit:
                // The name is checked before the description, so when both are empty only the name
                // prompt is shown.
                des = et_problem_des.getText().toString();
                name = et_name.getText().toString();
                if (name == null || name.isEmpty()) {
                    showInfoToast(getString(R.string.app_please_input_name));
                    return;
                }
                if (des == null || des.isEmpty()) {
                    showInfoToast(getString(R.string.app_feed_back_hint));
                    return;
                }
                contract_email = et_email.getText().toString().trim();
                contract_number = et_phone_number.getText().toString().trim();
                // In a Chinese locale at least one contact is required. With no email, the phone
                // must be present and valid. With an email, it must be valid, and a phone, if
                // given, must also be valid.
                if (isChinese) {
                    if (contract_email == null || contract_email.isEmpty()) {
                        if (contract_number == null || contract_number.isEmpty()) {
                            showInfoToast(getString(R.string.app_please_input_email));
                            return;
                        } else {//判断手机号码格式
                            if (!RegexValidateUtil.checkMobileNumber(contract_number)) {
                                showInfoToast(getString(R.string.app_please_input_right_phone));
                                return;
                            }
                        }
                    } else {
                        if (!RegexValidateUtil.checkEmail(contract_email)) {
                            showInfoToast(getString(R.string.app_please_input_right_email));
                            return;
                        }
                        if (contract_number != null && !contract_number.isEmpty()) {
                            if (!RegexValidateUtil.checkMobileNumber(contract_number)) {
                                showInfoToast(getString(R.string.app_please_input_right_phone));
                                return;
                            }
                        }
                    }

                } else {
                    // Elsewhere the email is mandatory and must pass checkEmail, and the phone
                    // field is not read for validation.
                    if (contract_email == null || contract_email.isEmpty()) {
                        showInfoToast(getString(R.string.app_please_input_email));
                        return;
                    } else {
                        if (!RegexValidateUtil.checkEmail(contract_email)) {
                            showInfoToast(getString(R.string.app_please_input_right_email));
                            return;
                        }
                    }
                }

                // Disabling here stops a second submit while uploads run. Success finishes the
                // activity, and failures in the final request re-enable the button.
                btn_commit.setEnabled(false);
                // With logging checked, SDK logs and yesterday's logs are sent without waiting for
                // their result. Only today's app log goes through sendLog, whose callback carries
                // on to sendFeedback.
                if (cb_log.isChecked()) {
                    showProgress("");//show progress
                    String todayDate = DateUtil.getTodayDate();
                    String yesterdayDate = DateUtil.getYesterdayDate();
                    String path = FileUtil.getWoFitCacheFilePath(this);//获取存储log路径
                    // SDK log files are looked for only while SDK logging is switched on, and
                    // their name is the cache path plus today's date plus "SDKLog.txt".
                    if (SDKLogger.isIsOpenLog()) {//sdk log
                        String todaySdkLogPath = path + todayDate + "SDKLog.txt";
                        File todaySdkLogFile = new File(todaySdkLogPath);
                        if (todaySdkLogFile.exists()) {
                            String content = FileUtil.readFile2(todaySdkLogPath);
                            if (!TextUtils.isEmpty(content)) {
                                UploadLogRequest sdkRequest1 = new UploadLogRequest();
                                sdkRequest1.setDatestr(todayDate);
                                sdkRequest1.setUsername(name + "SDK");
                                sdkRequest1.setContent(content);
                                sdkRequest1.setMode("OVERWRITE");
                                // SDK logs and yesterday's app log are uploaded on their own;
                                // only the handling of today's app log goes on to send the feedback.
                                sendSdkLog(sdkRequest1);
                            }
                            // 1024 * 500 is 512000 bytes. For example, a 300000-byte log for today
                            // also sends yesterday's log, while a 600000-byte one does not.
                            // Yesterday's log is considered only when today's file exists.
                            if (todaySdkLogFile.length() < 1024 * 500) {//小于500k，也要发yesterday日志
                                String yesterdaySdkLogPath = path + yesterdayDate + "SDKLog.txt";
                                File zesterdaySdkLogFile = new File(yesterdaySdkLogPath);
                                if (zesterdaySdkLogFile.exists()) {
                                    String yesterdaySdkContent = FileUtil.readFile2(yesterdaySdkLogPath);
                                    if (!TextUtils.isEmpty(yesterdaySdkContent)) {
                                        UploadLogRequest sdkRequest2 = new UploadLogRequest();
                                        sdkRequest2.setDatestr(yesterdayDate);
                                        sdkRequest2.setUsername(name + "SDK");
                                        sdkRequest2.setContent(yesterdaySdkContent);
                                        sdkRequest2.setMode("OVERWRITE");
                                        sendSdkLog(sdkRequest2);
                                    }

                                }

                            }
                        }
                    }

                    // The app log name is the same cache path plus the date plus
                    // AppConstants.LOG_NAME. An empty file skips the log upload and goes straight
                    // to sendFeedback with an empty log name.
                    String todayPath = path + todayDate + AppConstants.LOG_NAME;
                    File todayFile = new File(todayPath);
                    if (todayFile.exists()) {
                        String content = FileUtil.readFile2(todayPath);
                        if (!content.isEmpty()) {
                            UploadLogRequest request1 = new UploadLogRequest();
                            request1.setDatestr(todayDate);
                            request1.setUsername(name);
                            request1.setContent(content);
                            request1.setMode("OVERWRITE");
                            sendLog(request1);
                        } else {
                            sendFeedback("");
                        }
                        // The same 512000-byte rule applies to yesterday's app log. It is sent
                        // through sendSdkLog, so its outcome never delays or changes the feedback
                        // request.
                        if (todayFile.length() < 1024 * 500) {//小于500k，也要发yesterday日志
                            String yesterdayPath = path + yesterdayDate + AppConstants.LOG_NAME;
                            File yesterdayFile = new File(yesterdayPath);
                            if (yesterdayFile.exists()) {
                                String contentYesterday = FileUtil.readFile2(yesterdayPath);
                                if (!TextUtils.isEmpty(contentYesterday)) {
                                    UploadLogRequest request2 = new UploadLogRequest();
                                    request2.setDatestr(yesterdayDate);
                                    request2.setUsername(name);
                                    request2.setContent(contentYesterday);
                                    request2.setMode("OVERWRITE");
                                    sendSdkLog(request2);
                                }

                            }

                        }
                    } else {
                        sendFeedback("");
                    }


                } else {
                    // Without logs the progress is shown and the feedback is sent with an empty
                    // log name, which sendFeed writes after the "Log file name:" line.
                    showProgress("");
                    sendFeedback("");
                }
                break;
        }

    }

    /**
     * dateName is the log reference passed through to sendFeed. With pictures, the upload is
     * asynchronous and sendFeed runs later from MyHandler; without pictures, sendFeed runs right
     * away.
     */
    private void sendFeedback(String dateName) {
        Log.e("WWWWW", "logFileName = " + dateName);
        if (pics != null && pics.size() > 0) {//如果有图片
            if (results == null) {
                results = new ArrayList<>();
            } else {
                results.clear();
            }
            sendFeedbackWithPic(dateName);
        } else {//如果只有文字反馈
            sendFeed(dateName);
        }
    }

    private void sendFeed(String dateName) {
        // Reads des, name, contract_email, contract_number and results, all of which are set
        // before this point by onClick and the upload round.
        SendFeedbackRequest sendFeedbackRequest = new SendFeedbackRequest();
        sendFeedbackRequest.setUserInput(des);
        String contact_way = name + "\n" + "Email: " + contract_email;
        if (isChinese) {
            contact_way = contact_way + "+" + contract_number;
        }
        sendFeedbackRequest.setContact(contact_way);
        // The result is the app name and version, then the firmware version if known, then the
        // device name and MAC if a device is bound, then the mode and the Android version, all
        // joined by "-", followed by the log file name on its own line.
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(getString(R.string.app_name)).append("-").append(AppInfoUtil.getAppVersionName(this));//app名字加版本号
        PwdInfo info = DeviceDataManager.getInstance().getPwdData();
        if (info != null) {
            infoBuilder.append("-").append(info.getDeviceVersion());//设备固件版本
        }
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            infoBuilder.append("-").append(devices.getName());
            infoBuilder.append("-").append(devices.getMac());
        }
        infoBuilder.append("-").append(AppInfoUtil.getMode());
        infoBuilder.append("-").append(AppInfoUtil.getAndroidVersion());
        infoBuilder.append("\n").append("Log file name: ").append("\n").append(dateName);
        sendFeedbackRequest.setCollectedInfo(infoBuilder.toString());
        // The app_type string resource must hold an integer, or Integer.parseInt throws
        // NumberFormatException.
        sendFeedbackRequest.setAppName(Integer.parseInt(getString(R.string.app_type)));
        if (devices != null) {
            sendFeedbackRequest.setBluetoothName(devices.getName());
            sendFeedbackRequest.setDevNum(devices.getDevNum());
        }
        // Attachment URLs are set only when at least one picture upload returned a URL.
        if (results != null && results.size() > 0) {
            sendFeedbackRequest.setAttachmentUrls(results.toArray(new String[results.size()]));
        }

        Logger.d(this, tag, "CollectedInfo-->" + infoBuilder.toString() + "\tsendFeedBack-->" + sendFeedbackRequest.toString());
        sendFeedback(sendFeedbackRequest);
    }

    /**
     * 上传图片
     *
     * @param dataName 日志名字
     */
    private void sendFeedbackWithPic(final String dataName) {
        // Runs on a separate thread because latch.await blocks until every picture upload has
        // finished. The count is taken from pics when the thread starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = pics.size();
                // The latch starts at the number of pictures. uploadFile counts it down once on
                // each path that ends an upload, whether the name is empty, the network errors,
                // the upload succeeds or it fails.
                final CountDownLatch latch = new CountDownLatch(count);

                for (int i = 0; i < count; i++) {//开启线程上传多张图片
                    FeedbackPic pic = pics.get(i);
                    uploadFile(pic.getPath(), latch);
                }
                try {
                    latch.await();
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Sent from finally, so the main thread gets message 1 with the log name even
                    // if the wait is interrupted. MyHandler then runs sendFeed.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = dataName;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    /**
     * Sends the built request, which is the last network step. Every callback except onStart
     * dismisses the progress. Only a response parsed with result_code 0 shows success and closes
     * the screen; every other outcome re-enables commit and shows a failure toast.
     */
    private void sendFeedback(SendFeedbackRequest feedbackRequest) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).sendFeedback(feedbackRequest, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {
                Logger.i(FeedBackActivity.this, tag, "send feedback net error");
                dismissProgress();
                btn_commit.setEnabled(true);
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(FeedBackActivity.this, tag, "send feedback response = " + response);
                dismissProgress();
                if (response != null) {
                    Gson gson = new Gson();
                    // The body is read as JSON into BaseResultBean, and a result_code of 0 means
                    // the server accepted the feedback.
                    BaseResultBean resultBean = gson.fromJson(response, BaseResultBean.class);
                    if (resultBean != null && resultBean.getResult_code() == 0) {
                        showSuccessToast(getString(R.string.app_feed_success));
                        finish();
                    } else {
                        btn_commit.setEnabled(true);
                        showInfoToast(getString(R.string.app_feed_fail));
                    }
                } else {
                    btn_commit.setEnabled(true);
                    showInfoToast(getString(R.string.app_feed_fail));
                }
            }

            @Override
            public void onFail(String error) {
                Logger.i(FeedBackActivity.this, tag, "send feedback fail");
                dismissProgress();
                btn_commit.setEnabled(true);
                showInfoToast(getString(R.string.app_feed_fail));

            }
        });
    }

    private void sendSdkLog(final UploadLogRequest request) {
        // All callbacks are empty, so these uploads run without waiting and their success or
        // failure never reaches the UI or the feedback request.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).uploadLog(request, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    private void sendLog(final UploadLogRequest request) {
        // Every ending except a null success body leads to sendFeedback. The log reference is
        // passed only when the server answers with result_code 0; network errors and failures
        // still send the feedback, with an empty log name.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).uploadLog(request, new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNetWorkError() {
                sendFeedback("");
            }

            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    Gson gson = new Gson();
                    BaseResultBean resultBean = gson.fromJson(response, BaseResultBean.class);
                    if (resultBean != null && resultBean.getResult_code() == 0) {
                        // The log reference is the date and the user name joined by "/". For
                        // example, a datestr of "D" and the user name "Ann" give "D/Ann".
                        sendFeedback(request.getDatestr() + "/" + request.getUsername());
                    } else {
                        sendFeedback("");
                    }
                }

            }

            @Override
            public void onFail(String error) {
                sendFeedback("");
            }
        });
    }

    /**
     * Built on the main thread with Handler's implicit no-argument constructor, so handleMessage
     * runs on the main looper. The activity is held weakly so pending messages do not keep it
     * alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<FeedBackActivity> reference;

        public MyHandler(FeedBackActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeedBackActivity activity = reference.get();
            // what 1 is the only message sent, posted by sendFeedbackWithPic once all picture
            // uploads have finished.
            if (msg.what == 1) {
                String dataName = (String) msg.obj;
                activity.sendFeed(dataName);
            }
        }
    }

    /**
     * 上传图片
     *
     * @param file 图片路径
     */
    private void uploadFile(final String file, final CountDownLatch latch) {
        // Each picture gets its own thread, because compression and starting the upload happen
        // here rather than on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName;
                // On Android 11 and later the picked path is uploaded as is. Below that, a
                // compressed copy is written to the cache directory under the same file name,
                // replacing any earlier copy first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    fileName = file;
                } else {
                    String directory = FileUtil.getWoFitCacheFilePath(getApplicationContext());
                    // The name keeps only the part after the last "/". For example,
                    // "/sdcard/DCIM/a.jpg" gives "a.jpg", which is then appended to the cache
                    // directory.
                    String name = file.substring(file.lastIndexOf("/") + 1);
                    fileName = directory + name;
                    File parentFile = new File(directory);
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();//新建文件夹
                    }
                    File file1 = new File(fileName);
                    if (file1.exists()) {
                        file1.delete();
                    }
                    Logger.d(FeedBackActivity.this, tag, "picPath=" + file + "\tfileName=" + fileName);


                    // Passes 256 * 1024 = 262144 as the size argument, writing the copy to
                    // fileName, which is the path uploaded below.
                    BitmapUtil.compressBitmap(getApplicationContext(), file, fileName, 256 * 1024, false);
                }


                // When this returns early the latch is still counted down, so the waiting thread in
                // sendFeedbackWithPic is not left blocked.
                if (TextUtils.isEmpty(fileName)) {
                    latch.countDown();
                    return;
                }
                FitupHttpUtil.getInstance((MyApplication) (getApplication())).uploadFile(fileName, new HttpCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNetWorkError() {
                        Logger.i(FeedBackActivity.this, tag, "upload file net error");
                        latch.countDown();

                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.i(FeedBackActivity.this, tag, "response = " + response);
                        if (response != null) {
                            Gson gson = new Gson();
                            UploadFileResult fileResult = gson.fromJson(response, UploadFileResult.class);
                            if (fileResult != null) {
                                String result = fileResult.getUrl();
                                if (result != null) {
                                    // Each returned relative URL is prefixed with
                                    // FitupHttpUtil.BaseUrl before it is stored. For example,
                                    // "img/1.jpg" becomes BaseUrl + "img/1.jpg".
                                    results.add(FitupHttpUtil.BaseUrl + result);
                                }
                            }
                        }

                        latch.countDown();

                    }

                    @Override
                    public void onFail(String error) {
                        Logger.i(FeedBackActivity.this, tag, "upload file fail");
                        latch.countDown();

                    }
                });
            }
        }).start();

    }


    private void takePhoto(int requestCode) {
        // Opens the selector library's camera without cropping, and the saved path comes back in
        // onActivityResult under requestCode. Any exception is printed and no picture is added.
        try {
            ISCameraConfig config = new ISCameraConfig.Builder(FeedBackActivity.this)
                    .needCrop(false) // 不裁剪
                    .build();
            ISNav.getInstance().toCameraActivity(this, config, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //打开系统相册
    private void choosePic(int requestCode) {
        Logger.i(this, tag, "choose pic");
        // ACTION_PICK over the external image collection returns the chosen image's URI in the
        // result data, which the REQUEST_CODE_READ_DIR branch of onActivityResult resolves.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

}
