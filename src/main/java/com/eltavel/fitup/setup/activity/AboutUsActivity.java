/*
 * Shows the app name and installed version, and opens the store listing from two rows. It also
 * hides a device full-sync trigger behind rapid taps on the content area. The tap state in count
 * and lastMillis persists across clicks. Reaching the tap threshold calls setFullSync, which acts
 * only when a connected device with password data is listed in the manager's ukNums and no sync is
 * running. getConfig fetches a remote config and compares the installed version code with the
 * entry for this app type. It then either prompts through a reused UpgradeDialog or quietly
 * updates the version text.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.SettingFullSyncListener;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.network.AppVersion;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.GetConfigResult;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.network.LastVersion;
import com.eltavel.fitup.network.PublicConfig;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.UpgradeDialog;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class AboutUsActivity extends BaseActivity implements OnClickListener {
	private final String tag = "AboutUsActivity";
	private ImageButton ib_back;
	private RelativeLayout rl_content;
	private TextView tv_app_name_version;
	private RelativeLayout rl_new_version;
	private TextView tv_new_version_value;
	private RelativeLayout rl_suggest;
	/**
	 * count is the number of taps in the current quick-tap run. curVersion holds the installed
	 * version code set by getConfig, and stays at 0 if that lookup fails before ever succeeding.
	 */
	private int count = 0,curVersion = 0;
	/**
	 * Time of the last counted tap; 0 means no run is in progress.
	 */
	private long lastMillis = 0;
	private UpgradeDialog upgradeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		//设置状态栏颜色
		SkinManager.get().setWindowStatusBarColor(this.getWindow(),R.color.nor_cl_normal_status_bar);
		// initView must run before initData and addListener, since both dereference the view
		// fields it assigns.
		initView();
		initData();
		addListener();
	}
	private void initView(){
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		tv_app_name_version = (TextView) findViewById(R.id.tv_app_name_version);
		rl_new_version = (RelativeLayout) findViewById(R.id.rl_new_version);
		tv_new_version_value = (TextView) findViewById(R.id.tv_new_version_value);
		rl_suggest = (RelativeLayout) findViewById(R.id.rl_suggest);
	}

	private void initData(){
		tv_app_name_version.setText(getString(R.string.app_name));
		// Shows the version name and version code separated by a space, e.g. name 2.1 and code 21
		// give "2.1 21". getConfig with flag false may later replace this with a newer version
		// name.
		tv_new_version_value.setText(AppInfoUtil.getAppVersionName(this) + " " + AppInfoUtil.getAppVersionCode(this));
	}
	private void addListener(){
		ib_back.setOnClickListener(this);
		rl_content.setOnClickListener(this);
		rl_new_version.setOnClickListener(this);
		rl_suggest.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.rl_content:
			// repeated quick taps on the content area trigger a full sync
			long curTime = System.currentTimeMillis();
			// Trace: taps at 0, 300, 600 and 900 ms set count to 1, 2, 3 and 4. The fifth tap at
			// 1200 ms finds count at 4 and fires setFullSync. So five taps, each within a second
			// of the previous one, are needed, after which the run resets.
			if(lastMillis == 0){
				lastMillis = curTime;
				count++;
			} else {
				// A gap over one second resets the run without counting this tap, so the following
				// tap starts a new run from 1.
				if(curTime - lastMillis > 1000){
					lastMillis = 0;
					count = 0;
				} else {
					if(count >= 4){
						setFullSync();
						lastMillis = 0;
						count = 0;
					} else {
						lastMillis = curTime;
						count++;
					}
				}
			}
			break;
		case R.id.rl_new_version:
			try
			{
				// market: URIs are handled by an installed store app. If none can handle it,
				// startActivity throws ActivityNotFoundException and the toast reports that no
				// store is available.
				Uri uri = Uri.parse("market://details?id="+getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			catch (Exception e)
			{
				showInfoToast(getString(R.string.app_no_store));
				e.printStackTrace();
			}
			break;
		case R.id.rl_suggest:
			try
			{
				// Opens the same store listing as the new-version row, with the same fallback
				// toast.
				Uri uri = Uri.parse("market://details?id="+getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			catch (Exception e)
			{
				showInfoToast(getString(R.string.app_no_store));
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}


	private void setFullSync(){
		Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
		// Each precondition below returns without any feedback; only an ongoing sync produces a
		// toast.
		if(myDevices == null || !myDevices.isConnect()){
			return;
		}
		PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
		if(pwdData == null){
			return;
		}
		int deviceNumber = pwdData.getDeviceNumber();
		List<Integer> ukNums = DeviceDataManager.getInstance().getUkNums();
		// Full sync is offered only for device numbers present in the manager's ukNums list.
		if (!ukNums.contains(deviceNumber)) {
			return;
		}
		if(!DeviceDataManager.getInstance().isSyncData()){
			// The outcome arrives asynchronously through the listener and is reported as a success
			// or failure toast.
			DeviceOptManager.getInstance(AboutUsActivity.this).setFullSync(new SettingFullSyncListener() {
				@Override
				public void onSuccess() {
					showSuccessToast(getString(R.string.app_setting_success));
				}

				@Override
				public void onFail() {
					showInfoToast(getString(R.string.app_setting_fail));
				}
			});
		} else {
			showInfoToast(getString(R.string.app_is_sync));
		}

	}

	/**
	 * flag true means the user asked for the check, so every outcome is reported by toast or
	 * dialog. With false, the only visible effect is writing a newer version name into
	 * tv_new_version_value.
	 */
	public void getConfig(final boolean flag){
		String typeStr = getString(R.string.app_type);
		// The app type is kept as a string resource and compared numerically with each entry's
		// getAppType.
		final int type = Integer.parseInt(typeStr);
		try {
			// If reading package info fails, curVersion keeps its earlier value, 0 on first use,
			// so any matching remote version then counts as newer.
			curVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.i(AboutUsActivity.this, tag, "app type = " + typeStr);
		FitupHttpUtil.getInstance((MyApplication) getApplication()).getConfig(new HttpCallBack() {

			@Override
			public void onNetWorkError() {
				Logger.i(AboutUsActivity.this, tag, "get config net error");
				if(flag){
					showInfoToast(getString(R.string.app_net_work_error));
				}
			}

			@Override
			public void onStart() {
				Logger.i(AboutUsActivity.this, tag, "get config net error");
			}

			@Override
			public void onSuccess(String response) {
				Logger.i(AboutUsActivity.this, tag, "get config success");
				if(response != null){
					Logger.i(AboutUsActivity.this, tag, "response = " + response);
					Gson gson = new Gson();
					// Each level of the parsed result is null-checked in turn. A missing level, or
					// an empty version list, ends in the latest-version toast when flag is set.
					GetConfigResult result = gson.fromJson(response, GetConfigResult.class);
					if(result != null){
						Logger.i(AboutUsActivity.this, tag, "result not null");
						PublicConfig publicConfig = result.getPublicConfig();
						if(publicConfig != null){
							Logger.i(AboutUsActivity.this, tag, "publicConfig not null");
							LastVersion lastVersions = publicConfig.getLatestVersions();
							if(lastVersions != null){
								Logger.i(AboutUsActivity.this, tag, "lastVersions not null");
								List<AppVersion> appVersions = lastVersions.getAppVersions();
								if(appVersions != null && appVersions.size() > 0){
									Logger.i(AboutUsActivity.this, tag, "appVersions not null");
									boolean isTypeExits = false;
									// Only the first entry whose type matches is evaluated; the
									// break after it ends the loop.
									for(AppVersion appVersion : appVersions){
										Logger.i(AboutUsActivity.this, tag, "app type = " + appVersion.getAppType() +
												"app version code = " + appVersion.getVersionCode() +
												"app version = " + appVersion.getVersionName());
										if(appVersion.getAppType() != type){
											if(flag){
												showInfoToast(getString(R.string.app_is_last_version));
											}
											continue;
										}
										isTypeExits = true;
										int version = appVersion.getVersionCode();
										// A matching entry counts as newer when its version
										// code exceeds the installed one held in curVersion.
										if(version > curVersion){
											// Example: installed code 21 and remote code 22 named
											// 2.2 shows the dialog with 2.2 when flag is true, or
											// puts 2.2 in the version text otherwise. A remote
											// code of 21 or lower counts as up to date.
											String newVersion = appVersion.getVersionName();
											if(flag){
												showUpgradeDialog(newVersion);
											} else {
												tv_new_version_value.setText(newVersion);
											}
										} else {
											if(flag){
												showInfoToast(getString(R.string.app_is_last_version));
											}
										}
										break;
									}
									// isTypeExits stays false only when no entry carried this app
									// type.
									if(flag){
										if(!isTypeExits){
											showInfoToast(getString(R.string.app_is_last_version));
										}
									}
								} else {
									if(flag){
										showInfoToast(getString(R.string.app_is_last_version));
									}
								}
							} else {
								if(flag){
									showInfoToast(getString(R.string.app_is_last_version));
								}
							}
						} else {
							if(flag){
								showInfoToast(getString(R.string.app_is_last_version));
							}
						}
					} else {
						if(flag){
							showInfoToast(getString(R.string.app_is_last_version));
						}
					}
				} else {
					if(flag){
						showInfoToast(getString(R.string.app_is_last_version));
					}
				}
			}

			@Override
			public void onFail(String msg) {
				Logger.i(AboutUsActivity.this, tag, "get config fail");
				if(flag){
					showInfoToast(getString(R.string.app_check_update_fail));
				}
			}
		});
	}

	private void showUpgradeDialog(String version){
		// The dialog and its listeners are built once and reused; later calls only refresh the
		// version text before showing.
		if(upgradeDialog == null){
			upgradeDialog = new UpgradeDialog(AboutUsActivity.this);
			upgradeDialog.setNegativeListener("", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissUpgrade();
				}
			});
			upgradeDialog.setActiveListener("", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is closed whether or not the store can then be opened.
					dismissUpgrade();
					try
					{
						Uri uri = Uri.parse("market://details?id="+getPackageName());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
					catch (Exception e)
					{
						showInfoToast(getString(R.string.app_cant_go_market));
						e.printStackTrace();
					}
				}
			});
		}
		upgradeDialog.setVersion(version);
		upgradeDialog.show();
	}

	private void dismissUpgrade(){
		if(upgradeDialog != null){
			upgradeDialog.dismiss();
		}
	}

}
