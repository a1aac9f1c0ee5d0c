/*
 * The feedback screen. The commit button URL-encodes the typed text and appends it as the
 * "content" parameter of the feedback URL. It then sends the request on the screen's own
 * DownloadThread and shows a progress dialog. FeedbackHandler takes the reply. The thread is
 * created in onCreate and shut down in onDestroy.
 */
package com.lanvitia.geba.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.lanvitia.common.AppUtils;
import com.lanvitia.common.DownloadThread;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends the typed text to the feedback URL; FeedbackHandler takes the reply (toWhat MSG_FEEDBACK).
 */
public class ActivityFeedBack extends Activity implements View.OnClickListener {

	/**
	 * Comes back as arg2 of the reply message.
	 */
	static final int MSG_FEEDBACK = 0x100;

	/**
	 * Null until the first commit; each commit shows a new dialog.
	 */
	ProgressDialog progressDialog = null;
	private EditText contentEdit;
	private DownloadThread sender = null;
	private Handler handler = new FeedbackHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exitFeedback:
			UiHelper.finishWithAnimation(this);
			break;
		case R.id.btn_commit:
			String content = "";
			try {
				// appendQuery inserts the value as given, so it is encoded first. For example, "a
				// & b" becomes "a+%26+b", and the ampersand stays inside the value instead of
				// starting a new parameter.
				content = URLEncoder.encode(contentEdit.getText().toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			// Unlike the update check's dialog, this one is not cancelable, so the screen waits
			// for the reply.
			progressDialog = ProgressDialog.show(this, null, getString(R.string.committing));
			// appendQuery picks "?" or "&" depending on whether the base URL already has a query.
			sender.startDownload(handler, AppUtils.appendQuery(MusicApiUrls.getFeedbackUrl(), "content", content),
					MSG_FEEDBACK, 1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.feedback);

		contentEdit = (EditText) findViewById(R.id.editText_feedback);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		findViewById(R.id.btn_exitFeedback).setOnClickListener(this);

		sender = new DownloadThread();
	}

	@Override
	protected void onDestroy() {
		sender.shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UiHelper.finishWithAnimation(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
