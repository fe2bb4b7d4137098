/*
 * Shows a badge wall: a header with the user's name and avatar, and a three-column grid of badges
 * read from BadgeDao. Each grid entry records how many times a badge was earned and the time of
 * its last record. onCreate binds the views, fills them, then attaches listeners. queryBadge
 * builds badgeInfos, which both the adapter and its click handler index by grid position.
 * Scrolling fades the toolbar background in. The share button captures the whole scroll view to a
 * PNG and offers it through a send chooser; below API 30 it first checks storage permission and
 * asks for it through a dialog when it is missing.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.setup.adapter.BadgeAdapter;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.BadgeInfo;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.DeviceScrollView;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BadgeActivity extends BaseActivity implements View.OnClickListener {


    private final String tag = "BadgeActivity";

    private DeviceScrollView sv_badge;
    private ImageButton ib_back;
    private ImageButton ib_share;
    private RoundedImageView riv_avatar;
    private TextView tv_user_name;
    private TextView tv_badge_num;
    private RecyclerView rcy_badge;
    /**
     * Read from SpUtil in initData; picks whether badges 8 and 9 or badges 13 and 14 appear in the
     * grid.
     */
    private boolean isMetrics;
    private RelativeLayout rl_toolbar;
    private RelativeLayout rl_badge_show_all_data;

    private UserInfoResultDao infoResultDao;
    private TipDialog2 tipDialog;
    private BadgeDao badgeDao;
    /**
     * Rebuilt by each queryBadge call; a grid position is an index into this list, so the adapter
     * and its click listener must keep seeing the same instance.
     */
    private List<BadgeInfo> badgeInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        sv_badge = (DeviceScrollView) findViewById(R.id.sv_badge);
        rl_toolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        riv_avatar = (RoundedImageView) findViewById(R.id.riv_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_badge_num = (TextView) findViewById(R.id.tv_badge_num);
        rcy_badge = (RecyclerView) findViewById(R.id.rcy_badge);
        rl_badge_show_all_data = (RelativeLayout) findViewById(R.id.rl_badge_show_all_data);
    }

    private void initData() {
        // The toolbar starts fully transparent; the scroll listener in addListener raises its
        // alpha as the page scrolls.
        rl_toolbar.getBackground().setAlpha(0);

        isMetrics = SpUtil.getMertricSystem(getApplicationContext());

        if (infoResultDao==null){
            infoResultDao = new UserInfoResultDao(this);
        }

        // Logged-in user info comes from the application object; when it or its userinfo is null,
        // showVisit fills the header from the visitor record instead.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();

        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                String name = userinfo.getName();
                // A null or empty name leaves the name view with the text it already holds.
                if (name != null && !name.isEmpty()) {
                    tv_user_name.setText(name);
                }
                String profilePhoto = userinfo.getProfilePhoto();
                if (profilePhoto != null && !profilePhoto.isEmpty()) {
                    ImageUtil.showImage(this, profilePhoto, riv_avatar);
                }
            } else {
                showVisit();
            }
        } else {
            showVisit();
        }

        queryBadge();

    }

    private void showVisit() {
        VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
        if (virb != null) {
            UserInfo visitInfo = virb.getVisitInfo();
            if (visitInfo != null) {
                String name = visitInfo.getName();
                if (name != null && !name.isEmpty()) {
                    tv_user_name.setText(name);
                }
            }
        }
        // The default avatar is set on every call, even when a visitor name was found.
        SkinManager.get().setImageDrawable(riv_avatar, R.drawable.icon_user_avatar);
    }

    private void addListener() {
        sv_badge.setListener(new DeviceScrollView.ScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {

                // The fade finishes at 0.6222 of the screen width. Example: a width of 1080 gives
                // about 671.98, and t = 336 gives 336 * 255 = 85680 (integer product) divided by
                // 671.98, so alpha = 127.
                float height = ScreenUtil.getScreenWidth(BadgeActivity.this) * 0.6222f;
                //设置透明度效果
                int alpha;
                // Past the threshold the alpha is held at 255, the upper end of
                // Drawable.setAlpha's range.
                if (t > height) {
                    alpha = 255;
                } else {
                    alpha = (int) (t * 255 / height);
                }
                rl_toolbar.getBackground().setAlpha(alpha);

            }
        });
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        rl_badge_show_all_data.setOnClickListener(this);
    }

    /**
     * 查询徽章数据
     */
    private void queryBadge() {
        // Every badge ID gets exactly one BadgeInfo, earned or not. The order is 1–6, 15–20, 7,
        // then 8 and 9 (metric) or 13 and 14 (otherwise), then 10–12, which gives 18 entries in
        // either mode. count only goes up for IDs with at least one stored record.
        if (badgeDao==null){
            badgeDao = new BadgeDao(this);
        }
        int count = 0;
        badgeInfos = new ArrayList<BadgeInfo>();
        for (int i = 1; i <= 6; i++) {
            List<Badge> list = badgeDao.query(i);
            // For an earned badge, num is the record count and lastT is T of the last element in
            // the returned list. An unearned badge gets num 0 and lastT 0.
            if (list != null && list.size() > 0) {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(i);
                badgeInfo.setNum(list.size());
                badgeInfo.setLastT(list.get(list.size() - 1).getT());
                badgeInfos.add(badgeInfo);
                count++;
            } else {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(i);
                badgeInfo.setNum(0);
                badgeInfo.setLastT(0L);
                badgeInfos.add(badgeInfo);
            }
        }
        for (int i = 15; i <= 20; i++) {
            List<Badge> list = badgeDao.query(i);
            if (list != null && list.size() > 0) {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(i);
                badgeInfo.setNum(list.size());
                badgeInfo.setLastT(list.get(list.size() - 1).getT());
                badgeInfos.add(badgeInfo);
                count++;
            } else {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(i);
                badgeInfo.setNum(0);
                badgeInfo.setLastT(0L);
                badgeInfos.add(badgeInfo);
            }
        }
        List<Badge> list = badgeDao.query(7);
        if (list != null && list.size() > 0) {
            BadgeInfo badgeInfo = new BadgeInfo();
            badgeInfo.setID(7);
            badgeInfo.setNum(list.size());
            badgeInfo.setLastT(list.get(list.size() - 1).getT());
            badgeInfos.add(badgeInfo);
            count++;
        } else {
            BadgeInfo badgeInfo = new BadgeInfo();
            badgeInfo.setID(7);
            badgeInfo.setNum(0);
            badgeInfo.setLastT(0L);
            badgeInfos.add(badgeInfo);
        }
        // badges 8 and 9 only in metric mode, 13 and 14 only otherwise
        if (isMetrics) {
            List<Badge> list1 = badgeDao.query(8);
            if (list1 != null && list1.size() > 0) {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(8);
                badgeInfo.setNum(list1.size());
                badgeInfo.setLastT(list1.get(list1.size() - 1).getT());
                badgeInfos.add(badgeInfo);
                count++;
            } else {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(8);
                badgeInfo.setNum(0);
                badgeInfo.setLastT(0L);
                badgeInfos.add(badgeInfo);
            }
        }
        if (isMetrics) {
            List<Badge> list1 = badgeDao.query(9);
            if (list1 != null && list1.size() > 0) {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(9);
                badgeInfo.setNum(list1.size());
                badgeInfo.setLastT(list1.get(list1.size() - 1).getT());
                badgeInfos.add(badgeInfo);
                count++;
            } else {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(9);
                badgeInfo.setNum(0);
                badgeInfo.setLastT(0L);
                badgeInfos.add(badgeInfo);
            }
        }
        if (!isMetrics) {
            List<Badge> list1 = badgeDao.query(13);
            if (list1 != null && list1.size() > 0) {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(13);
                badgeInfo.setNum(list1.size());
                badgeInfo.setLastT(list1.get(list1.size() - 1).getT());
                badgeInfos.add(badgeInfo);
                count++;
            } else {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(13);
                badgeInfo.setNum(0);
                badgeInfo.setLastT(0L);
                badgeInfos.add(badgeInfo);
            }
        }
        if (!isMetrics) {
            List<Badge> list1 = badgeDao.query(14);
            if (list1 != null && list1.size() > 0) {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(14);
                badgeInfo.setNum(list1.size());
                badgeInfo.setLastT(list1.get(list1.size() - 1).getT());
                badgeInfos.add(badgeInfo);
                count++;
            } else {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(14);
                badgeInfo.setNum(0);
                badgeInfo.setLastT(0L);
                badgeInfos.add(badgeInfo);
            }
        }
        for (int i = 10; i <= 12; i++) {
            List<Badge> list1 = badgeDao.query(i);
            if (list1 != null && list1.size() > 0) {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(i);
                badgeInfo.setNum(list1.size());
                badgeInfo.setLastT(list1.get(list1.size() - 1).getT());
                badgeInfos.add(badgeInfo);
                count++;
            } else {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(i);
                badgeInfo.setNum(0);
                badgeInfo.setLastT(0L);
                badgeInfos.add(badgeInfo);
            }
        }

        // The adapter receives badgeInfos itself, so the indices it reports in onClick match this
        // list.
        BadgeAdapter badgeAdapter = new BadgeAdapter(this, badgeInfos);
        badgeAdapter.setListener(new BadgeAdapter.ClickListener() {
            @Override
            public void onClick(int pos) {
                // The whole BadgeInfo is passed as a Parcelable under the key "badge";
                // BadgeInfoActivity reads it from the extras.
                BadgeInfo info = badgeInfos.get(pos);
                Intent intent = new Intent();
                intent.setClass(BadgeActivity.this, BadgeInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("badge", info);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Disabling vertical scrolling leaves all scrolling to sv_badge, the view that holds the
        // whole page and that screenShoot captures.
        rcy_badge.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rcy_badge.setAdapter(badgeAdapter);

        // For example, 5 earned IDs out of the 18 entries shows "(5/18)".
        tv_badge_num.setText("(" + count + "/" + badgeInfos.size() + ")");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 matches the one used in requestStoragePermission. Only the first result
        // is checked, which is the write permission because it is listed first in that request.
        if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    screenShoot();
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                if (AppConstants.loginType == 1) {
                    // For loginType 1 an exit event is recorded with the user info before
                    // finishing. This call dereferences UserManager's getUirb() without a null
                    // check.
                    DataCollectionUtils.setDataCollection(BadgeActivity.this, UserManager.getInstance(BadgeActivity.this).getUirb().getUserinfo(), 0,
                            "exit_badge", 0);
                }
                finish();
                break;
            case R.id.ib_share:
                // On API 30 and above the storage check is skipped and the capture runs at once.
                if (Build.VERSION.SDK_INT >= 30) {
                    screenShoot();
                } else {
                    if (PermissionUtils.isStorageEnabled2(BadgeActivity.this)) {
                        screenShoot();
                    } else {
                        // The dialog's button requests permission; the answer comes back through
                        // onRequestPermissionsResult, which runs screenShoot when permission is
                        // granted.
                        showInfoDialog();
                    }
                }

                break;
            case R.id.rl_badge_show_all_data:
                Intent intent = new Intent();
                intent.setClass(BadgeActivity.this, BadgeDataActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 展示提示框
     */
    private void showInfoDialog() {
        // The dialog is built once and reused on later clicks; only show() runs again.
        if (null == tipDialog) {
            tipDialog = new TipDialog2(this);
            tipDialog.setContent(getString(R.string.app_permission5_des));
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    requestStoragePermission();
                }
            });
        }
        tipDialog.show();
    }

    /**
     * 关闭提示框
     */
    private void dismissInfoDialog() {
        if (null != tipDialog) {
            tipDialog.dismiss();
        }
    }

    /*
     * 请求获取读写本地文件权限
     * */
    private void requestStoragePermission() {
        // Both storage permissions are requested under code 2.
        ActivityCompat.requestPermissions(BadgeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
    }

    /**
     * 截屏 并分享
     */
    private void screenShoot() {
        // For loginType 1, today's share count is read from SpUtil under a key made from today's
        // date. It is incremented, sent through DataCollectionUtils, then stored. For example, a
        // stored 2 sends 3 and saves 3.
        if (AppConstants.loginType == 1) {

            //判断当日分享过几次徽章
            UserInfoResultBean uirb = UserManager.getInstance(this).getUirb();
            String todayDate = DateUtil.getTodayDate();
            int i = SpUtil.getShareNum(this, todayDate, "badgeShare");
            i++;
            DataCollectionUtils.setDataCollection(BadgeActivity.this, uirb.getUserinfo(), 12,
                    "badgeShare", i);
            SpUtil.setShareNum(this, todayDate, "badgeShare", i);

        }

        // The file name is the current time in milliseconds, under the root path that FileUtils
        // returns.
        File imgFile = new File(FileUtils.createRootPath(BadgeActivity.this) + "/" + System.currentTimeMillis() + ".png");
        //如果存在删除文件
        if (imgFile.exists()) {
            imgFile.delete();
        }
        try {
            imgFile.createNewFile();
            //滚动截屏
            Bitmap bitmap = ScreenShootUtil.getScrollViewBitmap(sv_badge, imgFile.getPath());
            //截屏成功
            if (null != bitmap) {
                Intent imageIntent = new Intent();
                Uri fUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fUri = FileUtils.getImageContentUri(imgFile, BadgeActivity.this);
                } else {
                    fUri = Uri.fromFile(imgFile);
                }
                imageIntent.setAction("android.intent.action.SEND");
                imageIntent.putExtra("android.intent.extra.STREAM", fUri);
                imageIntent.setType("image/*");
                startActivity(Intent.createChooser(imageIntent, getString(R.string.app_share_to)));
            } else {
                showInfoToast(getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showInfoToast(getString(R.string.app_screen_fail));
        }
    }

}
