/*
 * The about screen. onCreate wires four buttons and creates a DownloadThread, which onDestroy
 * shuts down. The update button shows a progress dialog and sends the check request.
 * AboutUpgradeHandler and the dialog listeners get this activity and call back into its
 * package-private members: isUpdateAvailable, showUpdateDialog and openDownloadPage.
 * openDownloadPage passes the link to ActivityDownload as the "LINK" extra.
 */
package com.lanvitia.geba.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvitia.common.DownloadThread;
import com.lanvitia.ktv.UpgradeInfo;

/**
 * About page: the version, the update check (replied to AboutUpgradeHandler with toWhat
 * MSG_UPGRADE_CHECK),
 * feedback and copyright.
 */
public class ActivityAbout extends Activity implements View.OnClickListener {

	/**
	 * Comes back as arg2 of the reply message, which lets the handler recognise this reply.
	 */
	static final int MSG_UPGRADE_CHECK = 0x101;

	UpgradeInfo updateInfo = null;
	/**
	 * Null until the first check; each click of the update button replaces it with a new dialog.
	 */
	ProgressDialog progressDialog = null;
	private DownloadThread updateChecker = null;
	private Handler handler = new AboutUpgradeHandler(this);

	/**
	 * Delegates to ActivityGeBa so that this screen and the home screen decide about upgrades the
	 * same way.
	 */
	boolean isUpdateAvailable(UpgradeInfo info) {
		return ActivityGeBa.isUpgradeRequired(this, info);
	}

	/**
	 * A tap outside the dialog does not close it, so the user has to choose one of its buttons.
	 */
	void showUpdateDialog(Context context, String name, String version, String notes, String url) {
		ActivityGeBa.updateDialogBuilder(context, name, version, notes)
				.setPositiveButton(R.string.button_ok, new AboutClickListener(this, url))
				.setNegativeButton(R.string.button_cancel, new AboutDialogClickListener(this))
				.show().setCanceledOnTouchOutside(false);
	}

	void openDownloadPage(String url) {
		Intent intent = new Intent(this, ActivityDownload.class);
		intent.putExtra("LINK", url);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exitAbout:
			UiHelper.finishWithAnimation(this);
			break;
		case R.id.btn_checkUpdate:
			// The last two arguments make the dialog indeterminate and cancelable. Cancelling it
			// closes only the dialog; the request is not withdrawn here.
			progressDialog = ProgressDialog.show(this, null, getString(R.string.checking_update), true, true);
			updateChecker.startDownload(handler, ActivityGeBa.UPGRADE_CHECK_URL, MSG_UPGRADE_CHECK, 1);
			break;
		case R.id.btn_feedback:
			startActivity(new Intent(this, ActivityFeedBack.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_copyright:
			startActivity(new Intent(this, ActivityCopyright.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.about);

		TextView versionText = (TextView) findViewById(R.id.text_version);
		versionText.setText(getString(R.string.version_name, ActivitySetting.getVersionName(this)));
		findViewById(R.id.btn_exitAbout).setOnClickListener(this);
		findViewById(R.id.btn_checkUpdate).setOnClickListener(this);
		findViewById(R.id.btn_feedback).setOnClickListener(this);
		findViewById(R.id.btn_copyright).setOnClickListener(this);

		// One thread per screen, created before any click can arrive, so updateChecker is set
		// whenever onClick runs.
		updateChecker = new DownloadThread();
	}

	@Override
	protected void onDestroy() {
		// Paired with the thread created in onCreate.
		updateChecker.shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back plays the same exit animation as the exit button instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UiHelper.finishWithAnimation(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
