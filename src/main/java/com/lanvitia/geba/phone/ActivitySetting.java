/*
 * Settings screen for choosing the song machine, controlling the TV, and opening the microphone
 * and about screens. onCreate wires every control to onClick, shows the saved address and name
 * from ActivityGeBa.infoPreferences, appends the app version to the about label, and warns when no
 * network is available. The target-address and scan entries both start sub-screens under
 * REQUEST_SCAN. onActivityResult then reconnects TvCommandClient when needed, saves the address,
 * and posts MSG_CONNECT to handler. The power buttons go through TvConnectionThread with
 * ipAddress, while the volume and playback buttons send commands through TvCommandClient.
 */
package com.lanvitia.geba.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;

// “设置”页的界面
public class ActivitySetting extends Activity implements OnClickListener {
	// 返回按钮
	private Button backButton;

	// 显示点歌机名称和IP地址的文本框
	TextView nameText;
	/**
	 * Set in onCreate only when an address was saved. onActivityResult compares its text with the
	 * returned address to decide whether to reconnect.
	 */
	TextView addressText;

	// 电视的“开机”按钮
	private Button startTvButton;

	// 电视的“关机”按钮
	private Button stopTvButton;

	// 电视的“音量+”按钮
    private Button addSoundButton;

	// 电视的“音量-”按钮
    private Button reduceSoundButton;

	// 电视的“广播”按钮
    private Button broadcastButton;

    /**
     * In onClick this button sends a resume command.
     */
    private Button suspendButton;

	/**
	 * In onClick this button sends a next-song command.
	 */
	private Button originalButton;

    /**
     * In onClick this button sends a stop-play command.
     */
    private Button audioButton;

    private RelativeLayout targetAddressLayout;
    private RelativeLayout searchAddressLayout;
    private RelativeLayout mikeLayout;
    private RelativeLayout aboutUsLayout;

	// 点歌机的IP地址
	String ipAddress = null;

	// 点歌机的名称
	String ipName = null;

	// 启动设置子界面的请求标记
	private final int REQUEST_SCAN = 0x100;

	// 连接后发送的消息标记
	static final int MSG_CONNECT = 0x999;


	/**
	 * Reads versionName from the package info of the context's own package. Any lookup failure is
	 * swallowed and null is returned, which onCreate treats as no version to show.
	 */
	public static String getVersionName(Context context) {
		String versionName = null;

		try {
	        PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

	        versionName = pinfo.versionName;
		} catch (Exception e) {}

        return versionName;
	}

	private void checkNetwork() {
		// The dialog is only a warning; the screen stays usable without a network.
		if (!com.lanvitia.common.AppUtils.isNetworkAvailable(this)) {
			showNoNetworkDialog(this);
		}
	}

	/**
	 * The positive button leads to a WirelessSettingsListener and the negative one to a
	 * CancelDialogListener, and both get this activity rather than the context argument.
	 */
	public void showNoNetworkDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.nonet_title);
		builder.setMessage(R.string.nonet_message);
		builder.setPositiveButton(R.string.button_ok, new WirelessSettingsListener(this));
		builder.setNegativeButton(context.getResources().getString(R.string.button_cancel), new CancelDialogListener(this));
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful pick or scan carries the machine's name and host in the extras.
		if (resultCode == RESULT_OK && requestCode == REQUEST_SCAN) {
			if (data != null) {
				ipName = data.getStringExtra("name");
				ipAddress = data.getStringExtra("host");

				// Reconnect if the shown address differs, or if it is the same but
				// ActivityGeBa.tvConnected is still false.
				if (!addressText.getText().equals(ipAddress) || (addressText.getText().equals(ipAddress) && !ActivityGeBa.tvConnected)) {
					TvCommandClient.getInstance(this).disconnect();
					// Scan results always use port tvPort, and that port is also saved as
					// "tcp_port".
					TvCommandClient.getInstance(this).connectTo(ipAddress, TvConnectionThread.tvPort);
				}

				// Saved whether or not a reconnect happened, together with the fixed tvPort.
				ActivityGeBa.infoPreferences.edit().putString("ip_address", ipAddress).putInt("tcp_port", TvConnectionThread.tvPort)
						.putString("ip_name", ipName).commit();
				// Posted 10 ms later, after any reconnect call, for SettingHandler to act on.
				handler.sendEmptyMessageDelayed(MSG_CONNECT, 10);
			}
		} else if (resultCode == 170 && requestCode == REQUEST_SCAN) {
			// Result code 170 from the same request carries no extras. The address and port come
			// from the saved preferences instead, and the same reconnect test follows.
			ipAddress = ActivityGeBa.infoPreferences.getString("ip_address", "");

			// Reads 0 when no port was saved.
			int port = ActivityGeBa.infoPreferences.getInt("tcp_port", 0);

			if (!addressText.getText().equals(ipAddress) || (addressText.getText().equals(ipAddress) && !ActivityGeBa.tvConnected)) {
				TvCommandClient.getInstance(this).disconnect();
				TvCommandClient.getInstance(this).connectTo(ipAddress, port);
			}

			handler.sendEmptyMessageDelayed(MSG_CONNECT, 10);
		} else if (resultCode == 0) {
			// Code 0 is RESULT_CANCELED, and this path returns without calling the superclass.
			return;
		}

		// Other codes reach the superclass, as does RESULT_OK for a different request.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_exitSetting: {
				UiHelper.finishWithAnimation(this);

				break;
			}
			case R.id.rlayout_targetAddress: {
				Intent intent = new Intent(this, ActivityTarget.class);

				// ActivityTarget receives the current address, and its result returns under
				// REQUEST_SCAN just like a scan's.
				intent.putExtra("IpAddress", ipAddress);
				startActivityForResult(intent, REQUEST_SCAN);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

				break;
			}
			case R.id.rlayout_searchAddress: {
				// The barcode scanner uses the same request code, so both entries end in the
				// REQUEST_SCAN branches of onActivityResult.
				startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_SCAN);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

				break;
			}
			case R.id.btn_startTV: {
				// With no address saved, onCreate leaves it an empty string.
				if (ipAddress != null && ipAddress.length() > 0) {

					// connectTo runs before every startTv, so the command always targets the
					// current ipAddress.
					TvConnectionThread.getInstance(this).connectTo(ipAddress);
					TvConnectionThread.getInstance(this).startTv();
				} else{
					Toast.makeText(this, getString(R.string.ip_null_error), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.btn_stopTV: {
				if (ipAddress != null && ipAddress.length() > 0) {
					// Same order as for startTv: connect to ipAddress first, then send the
					// command.
					TvConnectionThread.getInstance(this).connectTo(ipAddress);
					TvConnectionThread.getInstance(this).stopTv();
				} else {

					Toast.makeText(this, getString(R.string.ip_null_error), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		case R.id.btn_addSound: {
				// Volume and playback commands use TvCommandClient's existing connection, with no
				// address check here.
				TvCommandClient.getInstance(this).sendVolumeUp();
				break;
			}
		case R.id.btn_reduceSound: {
				TvCommandClient.getInstance(this).sendVolumeDown();
				break;
			}
		case R.id.btn_suspend: {
				TvCommandClient.getInstance(this).sendResume();
				break;
			}
		case R.id.btn_broadcast: {
				TvCommandClient.getInstance(this).sendPause();
				break;
			}
		case R.id.btn_audio: {
				TvCommandClient.getInstance(this).sendStopPlay();
				break;
			}
		case R.id.btn_original: {
				TvCommandClient.getInstance(this).sendNext();
				break;
			}
		case R.id.rlayout_mike: {
				startActivity(new Intent(this, ActivityMike.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

				break;
			}
		case R.id.rlayout_aboutUs: {
				startActivity(new Intent(this, ActivityAbout.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

				break;
			}
			default:
				break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.setting);

		backButton  = (Button) findViewById(R.id.btn_exitSetting);
		backButton.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.txtvew_nameSetting);
		addressText = (TextView) findViewById(R.id.txtvew_addressSetting);
		targetAddressLayout = (RelativeLayout) findViewById(R.id.rlayout_targetAddress);
		targetAddressLayout.setOnClickListener(this);
		startTvButton = (Button) findViewById(R.id.btn_startTV);
		stopTvButton = (Button) findViewById(R.id.btn_stopTV);
		addSoundButton = (Button) findViewById(R.id.btn_addSound);
		reduceSoundButton = (Button) findViewById(R.id.btn_reduceSound);
		broadcastButton = (Button) findViewById(R.id.btn_broadcast);
		suspendButton = (Button) findViewById(R.id.btn_suspend);
		originalButton = (Button) findViewById(R.id.btn_original);
		audioButton = (Button) findViewById(R.id.btn_audio);
		searchAddressLayout = (RelativeLayout) findViewById(R.id.rlayout_searchAddress);
		mikeLayout = (RelativeLayout) findViewById(R.id.rlayout_mike);
		aboutUsLayout = (RelativeLayout) findViewById(R.id.rlayout_aboutUs);
		startTvButton.setOnClickListener(this);
		stopTvButton.setOnClickListener(this);
		addSoundButton.setOnClickListener(this);
		reduceSoundButton.setOnClickListener(this);
		broadcastButton.setOnClickListener(this);
		suspendButton.setOnClickListener(this);
		originalButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
		searchAddressLayout.setOnClickListener(this);
		mikeLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);

		// For example, version 1.0 makes the label read the about text followed by " (v1.0)".
		String versionName = getVersionName(this);

		if (versionName != null) {
			TextView textView = (TextView) findViewById(R.id.text_aboutUs);
			String oldText = getResources().getString(R.string.about_us);
			String newText = oldText + " (v" + versionName + ")";

			textView.setText(newText);
		}

		// Both default to an empty string, and an empty value leaves the text view with its layout
		// text.
		ipAddress = ActivityGeBa.infoPreferences.getString("ip_address", "");
		ipName = ActivityGeBa.infoPreferences.getString("ip_name", "");

		if (ipAddress != null && ipAddress.length() > 0) {
			addressText.setText(ipAddress);
		}

		if (ipName != null && ipName.length() > 0) {
			nameText.setText(ipName);
		}

		// Runs after the views are filled, so the warning appears over a populated screen.
		checkNetwork();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			UiHelper.finishWithAnimation(this);

			result = true;
			break;
		}
		default: {
			result = super.onKeyDown(keyCode, event);
			break;
		}
		}

		return result;
	}

	/**
	 * Receives the MSG_CONNECT messages that onActivityResult posts.
	 */
	private Handler handler = new SettingHandler(this);
}
