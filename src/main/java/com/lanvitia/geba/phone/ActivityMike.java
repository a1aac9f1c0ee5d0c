/*
 * Captures microphone audio as 16-bit stereo PCM at 22050 Hz and streams it over a socket to the
 * host and UDP port that TvCommandClient reports. onCreate reads the saved send byte size, builds
 * the recorder, opens the socket and then starts recording, which sets recording and hands this
 * activity to a MikeWriter thread. onDestroy clears recording, then stops and releases the
 * recorder. The settings dialog gives this activity to its SeekBar and button listeners, after
 * setting progress and savedByteSize from the current size.
 */
package com.lanvitia.geba.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.IOException;
import java.net.Socket;

// 麦克风界面，可发送语音数据到点歌机
public class ActivityMike extends Activity implements OnClickListener {
	private final String TAG = "ActivityMike";

	/* fields for audio record */
	private static int sampleRate = 22050;
	private static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

	/**
	 * Minimum buffer size in bytes that getMinBufferSize reports for the rate, channel and format
	 * above; the recorder is built with exactly this size.
	 */
	private int bufferSize;
	AudioRecord audioRecord;
	/**
	 * Set true only after capture has started, and set false before the recorder is stopped.
	 */
	boolean recording;
	Socket socket;

	/* fields for setting send byte size */
	SharedPreferences preferences = null;
	private final String PREFS_NAME = "activity_mike_info";
	final String KEY_SEND_BYTE_SIZE = "send_byte_size";
	/**
	 * Used when nothing has been saved under KEY_SEND_BYTE_SIZE.
	 */
	private final int DEFAULT_BYTE_SIZE = 128;
	final int MIN_BYTE_SIZE = 64;
	final int MAX_BYTE_SIZE = 512;
	int sendByteSize;
	int savedByteSize;
	private int progress;

	// UI对象
	private Button exitButton;
	private Button settingButton;
	private int audioSource = AudioSource.MIC;
	Dialog settingDialog = null;
	boolean sendSizeChanged;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,            
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mike);

		preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// A first run reads 128; later runs read whatever size was last saved under the key.
		sendByteSize = preferences.getInt(KEY_SEND_BYTE_SIZE, DEFAULT_BYTE_SIZE);

		exitButton = (Button) findViewById(R.id.btn_exitMike);
		settingButton = (Button) findViewById(R.id.btn_settingMike);
		exitButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);

		try {
			/** 开启录音功能 */
			if (audioRecord == null) {
				initRecorder();
				try {
					String host = TvCommandClient.getInstance(this).getHost();
					int port = TvCommandClient.getInstance(this).getUdpPort();
					// A missing host or a port outside 0..65535 shows the error and returns here,
					// before startRecording, so the recorder is created but never started and the
					// send size can still be set.
					if (host == null || port < 0 || port > 65535) {
						Toast.makeText(this, R.string.microphone_error, Toast.LENGTH_LONG).show();
						return;
					}
					// With stream set to false, this deprecated constructor makes a datagram
					// socket, which matches the UDP port read above.
					socket = new Socket(host, port, false);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, R.string.microphone_error, Toast.LENGTH_LONG).show();
					return;
				}
			}
			// Reached when a recorder already existed or the socket opened. An exception from
			// starting the recorder or the thread is caught below.
			startRecording();
		} catch (Exception e) {
			// Failures other than the socket's IOException, such as the recorder rejecting its
			// parameters, show the same error but also end the activity.
			Toast.makeText(this, R.string.microphone_error, Toast.LENGTH_LONG).show();

			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Runs even if recording never started. stopRecording only checks that a recorder exists,
		// and it drops any exception from stop or release.
		stopRecording();

		super.onDestroy();
	}

	private void initRecorder() {
        // If this returns a negative error code, the AudioRecord constructor below throws, and
        // onCreate's outer catch turns that into the error toast and finish.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        Log.d(TAG, "bufferSizeInBytes--->" + bufferSize);
        audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
	}

	private void startRecording() {
		// Capture starts before recording is set, and recording is set before the thread starts,
		// so the new thread sees the true value.
		audioRecord.startRecording();
		recording = true;
		new Thread(new MikeWriter(this)).start();
	}

	private void stopRecording() {
		if (audioRecord != null) {
			try {
				// Nulling audioRecord afterwards makes a second call do nothing.
				recording = false;
				audioRecord.stop();
				audioRecord.release();
				audioRecord = null;
			} catch (Exception e) {
				// empty
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exitMike: {
			UiHelper.finishWithAnimation(this);

			break;
		}
		case R.id.btn_settingMike: {
			// The dialog is kept in a field, and touching outside it no longer dismisses it.
			settingDialog = showSettingDialog();
			settingDialog.setCanceledOnTouchOutside(false);

			break;
		}
		}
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

	private Dialog showSettingDialog() {
		// The seek bar runs inverted. The default 128 shows as progress 384, and the largest size,
		// 512, shows as 0.
		progress = MAX_BYTE_SIZE - sendByteSize;
		// Holds the size as it stood when the dialog opened.
		savedByteSize = sendByteSize;

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);

		View layout = inflater.inflate(R.layout.dialog_resolution_setting, null);
		SeekBar seekBar = (SeekBar) layout.findViewById(R.id.seekBar_mikeSetting);
		Button button = (Button) layout.findViewById(R.id.button_finishMikeSetting);

		seekBar.setProgress(progress);
		seekBar.setOnSeekBarChangeListener(new ByteSizeSeekListener(this));
		button.setOnClickListener(new SendSizeClickListener(this));

		dialog.setView(layout);

		// show() builds the dialog, displays it and returns it, so onClick gets the live dialog.
		return dialog.show();
	}
}
