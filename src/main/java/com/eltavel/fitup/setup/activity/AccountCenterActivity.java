/*
 * Lets the user leave the current account: one row opens a separate account-deletion screen,
 * another signs out after confirmation. The loginType intent extra decides whether the deletion
 * row is visible, which prompt the dialog shows and which local data is wiped. Signing out clears
 * user records, preferences and device state, and tells BlueToothConnectService to unbind and
 * disconnect. It then posts a delayed message to a static Handler that exits the application and
 * opens LauncherActivity1. Sign-out is refused with a toast while a connected device listed in
 * ukNums is syncing.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.dao.CustomUIDao;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class AccountCenterActivity extends BaseActivity implements OnClickListener {

	private ImageButton ib_back;
	private RelativeLayout rl_account_logout;
	private RelativeLayout rl_exit_login;
	private DeviceListDao dld;
	private UserInfoResultDao uDao;
	private VisitInfoDao dao;
	private FemaleSettingDao femaleDao;
	private CustomUIDao uiDao;
	/**
	 * Read from the loginType extra, 0 when absent. With 0, the account-deletion row is hidden and
	 * the saved device is cleared on disconnect. With 1, the dialog text changes and a
	 * data-collection event is logged on sign-out.
	 */
	private int loginType = 0;
	private Dialog logoutDailog;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_center);
		//设置状态栏颜色
		SkinManager.get().setWindowStatusBarColor(this.getWindow(),R.color.nor_cl_normal_status_bar);
		// initData runs first because initView reads loginType to set the row's visibility.
		initData();
		initView();
		setListener();
	}

	private void initData(){
		handler = new MyHandler(this);
		loginType = getIntent().getIntExtra("loginType", 0);
	}
	private void initView(){
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		rl_account_logout = (RelativeLayout) findViewById(R.id.rl_account_logout);
		rl_exit_login = (RelativeLayout) findViewById(R.id.rl_exit_login);
		if(loginType == 0){
			rl_account_logout.setVisibility(View.GONE);
		} else {
			rl_account_logout.setVisibility(View.VISIBLE);
		}
	}
	private void setListener(){
		ib_back.setOnClickListener(this);
		rl_account_logout.setOnClickListener(this);
		rl_exit_login.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.rl_account_logout:
			// Goes through the handler's message 1, which opens LogoutAccountActivity.
			handler.sendEmptyMessage(1);
			break;
		case R.id.rl_exit_login:
			// Only a connected device whose number is in ukNums and which is mid-sync blocks
			// sign-out. Every other case, including no device or no password data, shows the
			// confirm dialog.
			Devices myDevices = ((MyApplication) this.getApplication()).getMyDevices();
			if(myDevices == null){
				showLogoutDialog();
				return;
			}
			if(myDevices.isConnect()) {
				PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
				if(pwdData == null){
					showLogoutDialog();
					return;
				}
				int deviceNumber = pwdData.getDeviceNumber();
				List<Integer> ukNums = DeviceDataManager.getInstance().getUkNums();
				if(ukNums.contains(deviceNumber)){
					if(!DeviceDataManager.getInstance().isSyncData()){
						showLogoutDialog();
					} else {
						showInfoToast(getString(R.string.app_is_sync));
					}
				} else {
					showLogoutDialog();
				}
			} else {
				showLogoutDialog();
			}
			break;
		default:
			break;
		}
	}

	private static class MyHandler extends Handler {
		/**
		 * A weak reference lets the activity be collected while a delayed message is still queued;
		 * handleMessage then does nothing.
		 */
		private final WeakReference<AccountCenterActivity> reference;

		MyHandler(AccountCenterActivity activity){
			reference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AccountCenterActivity activity = reference.get();
			if(activity == null){
				return;
			}
			switch (msg.what) {
				case 1:
					activity.toLogout();
					break;
				// Posted by exitLogin with a 2000 ms delay. It closes the progress shown there,
				// calls the application's exit, restarts at LauncherActivity1 and finishes this
				// screen.
				case 153:
					activity.dismissProgress();
					((MyApplication)activity.getApplication()).exit();
					Intent intent2 = new Intent();
					intent2
							.setClass(activity, LauncherActivity1.class);
					activity.startActivity(intent2);
					activity.finish();
					break;
				default:
					break;
			}
		}
	}

	private void toLogout(){
		Intent intent = new Intent();
		intent.setClass(AccountCenterActivity.this, LogoutAccountActivity.class);
		startActivity(intent);
	}
	private void showLogoutDialog(){
		// Built once on first use and reused afterwards, so its text is fixed by loginType at that
		// point.
		if(logoutDailog == null){
			logoutDailog = new FullDialog(AccountCenterActivity.this);
			View logoutView = LayoutInflater.from(AccountCenterActivity.this).inflate(R.layout.view_distance_short, null);
			TextView tvContent = (TextView) logoutView.findViewById(R.id.tv_content);
			Button btn_yes = (Button) logoutView.findViewById(R.id.btn_yes);
			Button btn_no = (Button) logoutView.findViewById(R.id.btn_no);
			btn_yes.setTextColor(Color.parseColor("#fb4444"));
			// loginType 1 gets the sign-in hint; any other value gets the offline text.
			if(loginType == 1){
				tvContent.setText(getString(R.string.app_exit_login_hint));
			} else {
				tvContent.setText(getString(R.string.app_exit_off_line));
			}
			btn_no.setText(getString(R.string.app_no));
			btn_yes.setText(getString(R.string.app_yes));
			btn_no.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissLogoutDialog();
				}
			});
			btn_yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissLogoutDialog();
					exitLogin();
				}
			});
			logoutDailog.setContentView(logoutView);
			// With outside taps ignored, only the two buttons close the dialog.
			logoutDailog.setCanceledOnTouchOutside(false);
			logoutDailog.show();
		} else {
			logoutDailog.show();
		}
	}

	private void dismissLogoutDialog(){
		if(logoutDailog != null){
			logoutDailog.dismiss();
		}
	}

	private void exitLogin(){
		// The progress stays up until message 153 arrives two seconds later.
		showProgress("");
		if(loginType == 1){
			// Reads the user info before setUirb(null) below clears it, so this call must stay
			// ahead of that line.
			DataCollectionUtils.setDataCollection(AccountCenterActivity.this, ((MyApplication)AccountCenterActivity.this.getApplication()).getUirb().getUserinfo(), 0, "exitLogin", 0);
		} else {
			if(dld == null){
				dld = new DeviceListDao(AccountCenterActivity.this);
			}
			// For any login type other than 1, the stored device list is deleted instead.
			dld.deleteAll();
		}
		if(uDao == null){
			uDao = new UserInfoResultDao(AccountCenterActivity.this);
		}
		uDao.delete();
		((MyApplication)AccountCenterActivity.this.getApplication()).setUirb(null);
		UserManager.getInstance(AccountCenterActivity.this).setSubUserInfos(null);
		SpUtil.setCurUserID(AccountCenterActivity.this, "");
		if (dao == null) {
			dao = new VisitInfoDao(AccountCenterActivity.this);
		}
		dao.delete();
		SpUtil.setCaredNum(this, 0);
		SpUtil.setConfirmNum(this, 0);
		// removeBind must run before disConnect. It reads the device's MAC to clear per-device
		// style preferences, and disConnect sets the application's device to null.
		removeBind();
		disConnect();

		if(femaleDao == null){
			femaleDao = new FemaleSettingDao(AccountCenterActivity.this);
		}
		femaleDao.delete();
		SpUtil.setLastDowloadDate(AccountCenterActivity.this, "");
		SpUtil.setBindDate(AccountCenterActivity.this, "");
		SpUtil.setDowload(AccountCenterActivity.this,false);
		SpUtil.setSportDowload(AccountCenterActivity.this, false);
		SpUtil.setFemale(AccountCenterActivity.this, 0);
		// Overwrites the stored device password with a fixed value.
		SpUtil.saveDevicePwd(AccountCenterActivity.this, "0000");

		handler.sendEmptyMessageDelayed(153, 2000);
	}
	private void removeBind(){
		// The service receives the command through the cmd extra.
		Intent intent = new Intent(AccountCenterActivity.this, BlueToothConnectService.class);
		intent.putExtra("cmd", "removeBind");
		startService(intent);
		Devices myDevices = ((MyApplication) AccountCenterActivity.this.getApplication()).getMyDevices();
		if(myDevices != null){
			myDevices.setConnect(false);
		}
		if(uiDao == null){
			uiDao = new CustomUIDao(AccountCenterActivity.this);
		}
		uiDao.deleteAllDownloadUI();
		if(myDevices != null){
			SpUtil.setLastStyleDownloadImg(AccountCenterActivity.this, myDevices.getMac(), "");
			SpUtil.setLastStyleCustomImg(AccountCenterActivity.this, myDevices.getMac(), "");
			SpUtil.setLastStylePosition(AccountCenterActivity.this, myDevices.getMac(), -1);
			SpUtil.setLastStyleColor(AccountCenterActivity.this, myDevices.getMac(), -1);
			SpUtil.setLastStyle(AccountCenterActivity.this, myDevices.getMac(), "");
		}
		// Resets the global chip type and connection flags so a later connection starts from
		// defaults.
		AppConstants.deviceChipType = 0;
		DeviceDataManager.getInstance().setConnecting(false);
		DeviceDataManager.getInstance().clearDeviceData();
		SpUtil.setAutoConnect(this, false);
	}

	private void disConnect() {
		Logger.i(MyApplication.getInstance(), "AccountCenterActivity", "BlueToothConnectService disconnect");
		Intent service = new Intent(this, BlueToothConnectService.class);
		service.putExtra("cmd", "disconnect");
		startService(service);
		Devices myDevices = ((MyApplication) this.getApplication()).getMyDevices();
		if(myDevices != null){
			myDevices.setConnect(false);
		}
		DeviceDataManager.getInstance().setConnecting(false);
		DeviceDataManager.getInstance().clearDeviceData();
		SpUtil.setAutoConnect(this, false);
		if (loginType == 0) {
			// Only loginType 0 also clears the saved device entry.
			SpUtil.saveDevice(this, "", "", "", 0);
		}
		((MyApplication) this.getApplication()).setMyDevices(null);
	}
}
