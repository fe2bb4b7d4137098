/*
 * Hosts a two-page tab pager (home and phone sport) inside the host activity's layout and drives
 * the shared toolbar above it. onActivityCreated looks up views, builds the page list, and wires
 * clicks and page changes. After that, onPageSelected and resume keep toolbar visibility and the
 * activity's nav status matched to the current page. Public methods let the activity swap the
 * device icon on connection events, forward calls to the two pages, and capture the toolbar as a
 * bitmap. It also re-prompts for storage permission below Android 11 once two days have passed
 * since the stored time, which is written when a request is denied.
 */
package com.eltavel.fitup.health.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.activity.DeviceListActivity;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.adapter.TabAdapter;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.sport.activity.SportTypeStatisticsActivity;
import com.eltavel.fitup.sport.fragment.PhoneSportFragment;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.TabViewPager;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own pager and toolbar views, so one onClick and one onPageSelected serve every
 * control wired in addListener.
 */
public class MainFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private RadioButton rb_home2;
    private RadioButton rb_sport2;
    /**
     * Captured in onAttach and used through getMyActivity instead of getActivity; it stays null
     * until the fragment is attached.
     */
    private Activity myActivity;
    private Handler handler;
    private final String tag="MainFragment";
    private TabViewPager vp_tab;
    /**
     * Shared with TabAdapter, so each add or remove must be followed by
     * adapter.notifyDataSetChanged for the pager to see it.
     */
    private List<Fragment> fragments;
    private TabAdapter adapter;

    private Activity getMyActivity() {
        return myActivity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_main, container, false);
    }

    /**
     * The order matters: initView must fill the view fields before initData sets the pager adapter
     * and before addListener registers listeners on them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        addListener();
    }

    /**
     * Does nothing before initView has found the pager.
     */
    public void setPosition(int pos){
        if (vp_tab != null){
            vp_tab.setCurrentItem(pos);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity=activity;
    }

    /**
     * Forwards to the home page, which exists only after initData has run.
     */
    public void uploadStyle(){
        if (hf!=null){
            hf.updateStyle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(getMyActivity(),"onResume","MainFragment onresume");
        resume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden){
            Logger.d(getMyActivity(),"pageHidden","mainFragment show");
        }else{
            Logger.d(getMyActivity(),"pageHidden","mainFragment hidden");
        }
        super.onHiddenChanged(hidden);
    }

    public void resume(){
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();

            if (userinfo != null) {
                ImageUtil.showImage(getMyActivity(), userinfo.getProfilePhoto(), riv_avatar);
            }
        }else{
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if (virb != null){
                UserInfo userInfo = virb.getVisitInfo();
                if (userInfo != null){
                    String profilePhoto = userInfo.getProfilePhoto();
                    if (profilePhoto != null){
                        ImageUtil.showLocalImage(getMyActivity().getApplicationContext(),"file://"+profilePhoto,riv_avatar);
                    }else{
                        SkinManager.get().setImageDrawable(riv_avatar,R.drawable.icon_user_avatar2);
                    }
                }
            }
        }
        // For a sub-user this block runs on every resume while sf exists, even when the sport page
        // is already gone, so the pager is reset to page 0 with the home toolbar each time.
        if (UserManager.getInstance(getMyActivity()).isSubUser()){
            if (sf != null && fragments != null){
                fragments.remove(sf);
                adapter.notifyDataSetChanged();
                vp_tab.setCurrentItem(0);
                rl_home_toolbar.setVisibility(View.VISIBLE);
                rl_sport_toolbar.setVisibility(View.INVISIBLE);
                ib_date.setVisibility(View.VISIBLE);
                ((MainActivity) getMyActivity()).setNavStatus(0);
            }
        }else{
            // The contains check stops the sport page from being added twice when the user is no
            // longer a sub-user.
            if (sf != null && fragments != null && !fragments.contains(sf)){
                fragments.add(sf);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setVisible(boolean flag) {
    }

    /**
     * Views are looked up in the activity's whole view tree, not the fragment root, so these ids
     * must be unique across the activity; this needs the fragment view to be attached already,
     * which onActivityCreated ensures.
     */
    private void initView() {
        rl_tab = getActivity().findViewById(R.id.rl_tab);
        view_bg = getActivity().findViewById(R.id.view_bg);


        rl_home_toolbar = getActivity().findViewById(R.id.rl_home_toolbar);
        rl_home_menu = getActivity().findViewById(R.id.rl_home_menu);
        riv_avatar= getActivity().findViewById(R.id.riv_main_avatar);
        rb_home2= getActivity().findViewById(R.id.rb_home2);
        ib_date=getActivity().findViewById(R.id.ib_date);
        rl_device2= getActivity().findViewById(R.id.rl_device2);
        ib_device = getActivity().findViewById(R.id.ib_device);

        rl_sport_toolbar= getActivity().findViewById(R.id.rl_sport_toolbar);
        rb_sport2= getActivity().findViewById(R.id.rb_sport2);
        rl_sport_statistics= getActivity().findViewById(R.id.rl_sport_statistics);

        vp_tab= getActivity().findViewById(R.id.vp_tab);
    }
    private HomeFragment hf;
    private PhoneSportFragment sf;
    private int showScan;
    private void initData(){
        Bundle arguments = getArguments();
        if (arguments != null){
            // showScan keeps its default of 0 when no arguments were passed.
            showScan = arguments.getInt("showScan");
        }
        fragments = new ArrayList<>();
        hf = new HomeFragment();
        Bundle bundle =new Bundle();
        bundle.putInt("showScan",showScan);

        // The home page receives this fragment's own argument bundle, which is null if none was
        // set.
        hf.setArguments(arguments);
        fragments.add(hf);
        // The sport page is always created, even for a sub-user, so resume can add it back later
        // if the user type changes.
        sf = new PhoneSportFragment();
        if (!UserManager.getInstance(getMyActivity()).isSubUser()){
            fragments.add(sf);
        }
        // Pages are managed by the child fragment manager, so their lifecycle follows this
        // fragment's.
        adapter = new TabAdapter(getChildFragmentManager(), fragments);
        vp_tab.setAdapter(adapter);
        vp_tab.setCurrentItem(0);
        handler = new MyHandler(this);
        // Message 1 reaches MyHandler 300 ms later and is routed to initVpInd.
        handler.sendEmptyMessageDelayed(1,300);

        // Both times are in seconds. l4 is 172800. If the stored time is 1,000,000 and the current
        // time is 1,172,800, then l3 is 172800 and the check runs; one second earlier it does not.
        long l1 = System.currentTimeMillis() / 1000;
        long l2 = SpUtil.getOldRefFileStorageTime(getActivity());
        long l3= (l1-l2);
        long l4 = (long) (2 * 24 * 60 * 60);
        Logger.d(getMyActivity(),tag,"currTime="+l1+"\toldTime="+l2+"\ttime="+l3+"\ttime2="+l4);
        // Ask for storage permission again at most every two days, only below Android 11
        if (l3>=l4){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                checkStoragePermission();
            }
        }
    }

    /**
     * It is static and holds the fragment only weakly, so the delayed message does not keep a
     * destroyed fragment alive. Messages that arrive after the fragment has been collected are
     * dropped.
     */
    private static class MyHandler extends Handler{
        private WeakReference<MainFragment> reference;
        public MyHandler(MainFragment mf){
            reference = new WeakReference<>(mf);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            MainFragment mainFragment = reference.get();
            if (mainFragment == null) {
                return;
            }
            // Only message code 1 is handled; any other code is ignored.
            switch (msg.what){
                case 1:
                    mainFragment.initVpInd();
                    break;
            }
        }
    }

    public void initVpInd(){
    }

    private RelativeLayout rl_tab,rl_home_toolbar, rl_home_menu, rl_device2,rl_sport_toolbar, rl_sport_statistics;
    private ImageButton ib_date;
    private RoundedImageView riv_avatar;
    private ImageView ib_device;

    /**
     * Each listener is this fragment itself, so the clicks are told apart by view id in onClick.
     */
    private void addListener() {
        vp_tab.addOnPageChangeListener(this);
        rl_home_menu.setOnClickListener(this);
        rb_home2.setOnClickListener(this);
        rb_sport2.setOnClickListener(this);
        ib_date.setOnClickListener(this);
        rl_device2.setOnClickListener(this);
        rl_sport_statistics.setOnClickListener(this);

    }

    private View view_bg;

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The home menu area and the home title button share one branch that opens the
            // activity's navigation.
            case R.id.rl_home_menu:
            case R.id.rb_home2:
                ((MainActivity) getMyActivity()).showNav();// 三根杠
                break;
            case R.id.ib_date:
                // The date button needs the home page, which initData creates.
                if (hf != null){
                    hf.showDateDialog();
                } // 日期
                break;
            case R.id.rl_device2:
                intent = new Intent();
                intent.setClass(getMyActivity(), DeviceListActivity.class);
                startActivity(intent);// 设备
                break;
            case R.id.rb_sport2:
                ((MainActivity) getMyActivity()).showNav();// 三根杠
                break;
            case R.id.rl_sport_statistics:
                intent = new Intent();
                intent.setClass(getMyActivity(), SportTypeStatisticsActivity.class);
                startActivity(intent);// 运动统计
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Fails if called before initView has found the title button.
     */
    public void setHomeTitle(String title){
        rb_home2.setText(title);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    private TipDialog2 tipDialog;
    /**
     * The dialog is built only once, so the content, button text, permission array and request
     * code from the first call are kept. Later calls only show it again. An empty permission array
     * makes the button ask the system to enable Bluetooth with request code 1 instead.
     */
    private void showInfoDialog(String content,String proStr,final String[] permission,final int requestCode){
        if (tipDialog == null){
            tipDialog = new TipDialog2(getActivity());
            tipDialog.setContent(content);
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), proStr, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    if (permission.length > 0){
                        requestPermissions(permission, requestCode);
                    }else{
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 1);
                    }
                }
            });
        }
        tipDialog.show();
    }
    private void dismissInfoDialog(){
        if (tipDialog !=null){
            tipDialog.dismiss();
        }
    }

    /**
     * Runtime permissions exist only from Android 6.0. The dialog appears if either storage
     * permission is missing. Request code 1 matches the one onRequestPermissionsResult handles.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getMyActivity().getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getMyActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                showInfoDialog(getString(R.string.app_permission5_des), getString(R.string.app_permission_pro), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE, }, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, write storage, is checked. A denial, or an empty result when the
        // request was interrupted, stores the current time in seconds; initData compares that time
        // to hold off the next prompt for two days. A grant leaves the stored time unchanged.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    SpUtil.setOldRefFileStorageTime(getMyActivity(), System.currentTimeMillis() / 1000);
                    ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
                }
            }else{
                SpUtil.setOldRefFileStorageTime(getMyActivity(), System.currentTimeMillis() / 1000);
                ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    /**
     * Forwards to the home page only once it exists.
     */
    public void checkResume(){
        if (hf!=null){
            hf.checkResume();
        }
    }

    /**
     * view_bg is shown only while capturing, so it appears in the image and is hidden again
     * afterwards. A separate bitmap is made from the drawing cache before the cache is turned off.
     * The result is null if the cache could not be built.
     */
    public Bitmap screenToolbar() {
        view_bg.setVisibility(View.VISIBLE);
        rl_tab.setDrawingCacheEnabled(true);
        Bitmap bitmap = rl_tab.getDrawingCache();
        if (bitmap != null){
            bitmap = Bitmap.createBitmap(bitmap);
        }
        rl_tab.setDrawingCacheEnabled(false);
        view_bg.setVisibility(View.INVISIBLE);
        return bitmap;
    }

    public void startConnect(){
        Logger.i(getMyActivity(),tag,"startConnect");
        // The drawable set here must be an animation list, because the next line casts the image's
        // drawable to AnimationDrawable before starting it.
        SkinManager.get().setImageDrawable(ib_device,R.drawable.anmition_device_connect);
        AnimationDrawable drawable = (AnimationDrawable) ib_device.getDrawable();
        drawable.start();
    }

    public void disConnected(){
        Logger.i(getMyActivity(),tag,"disConnected");
        SkinManager.get().setImageDrawable(ib_device,R.drawable.ic_device_not_connect);
    }

    public void connected(){
        Logger.i(getMyActivity(),tag,"connected");
        SkinManager.get().setImageDrawable(ib_device,R.drawable.ic_device_connected);
    }

    /**
     * With pairing data, the icon depends on whether its device number is in the audio device
     * list: listed numbers get the unpaired audio icon, others the ear-connected icon. Without
     * pairing data, the ear-connected icon is used.
     */
    public void pairEarFail(){
        Logger.i(getMyActivity(),tag,"pairEarFail");
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        if (pwdData != null){
            int deviceNumber = pwdData.getDeviceNumber();
            List<Integer> audioNums = DeviceDataManager.getInstance().getAudioNums();
            if (audioNums.contains(deviceNumber)){
                SkinManager.get().setImageDrawable(ib_device,R.drawable.ic_device_gt3_audio_unpair);
            }else{
                SkinManager.get().setImageDrawable(ib_device,R.drawable.ic_device_ear_connected);
            }
        }else {
            SkinManager.get().setImageDrawable(ib_device,R.drawable.ic_device_ear_connected);
        }
    }

    /**
     * Only page 0 resets the status bar colour. Indices above 1 change nothing. Each branch
     * toggles the two toolbars and the date button in opposite ways and reports the page to the
     * activity's navigation.
     */
    @Override
    public void onPageSelected(int i) {
        if (i == 0){
            // 首页
            SkinManager.get().setWindowStatusBarColor(getMyActivity().getWindow(),R.color.nor_cl_main_status_bar);
            rl_home_toolbar.setVisibility(View.VISIBLE);
            rl_sport_toolbar.setVisibility(View.INVISIBLE);
            ib_date.setVisibility(View.VISIBLE);
            ((MainActivity) getMyActivity()).setNavStatus(0);
        }else if(i == 1){
            // 运动
            rl_home_toolbar.setVisibility(View.INVISIBLE);
            rl_sport_toolbar.setVisibility(View.VISIBLE);
            ib_date.setVisibility(View.INVISIBLE);
            ((MainActivity) getMyActivity()).setNavStatus(1);
        }
    }

    /**
     * Returns 0 before the pager has been found, the same value as the home page.
     */
    public int getPos(){
        if (vp_tab != null){
            return vp_tab.getCurrentItem();
        }
        return 0;
    }

    /**
     * pause and play reach the sport page whenever it exists, even while it is removed from the
     * pager for a sub-user.
     */
    public void pause(){
        if (sf != null){
            sf.pause();
        }
    }

    public void play(){
        if (sf != null){
            sf.play();
        }
    }

    /**
     * Dismisses any permission dialog still showing when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissInfoDialog();
    }
}
