/*
 * onCreate derives the save path from the link and starts a named download on the screen's own
 * DownloadThread; onDestroy shuts that thread down. The four onDownload methods take the begin,
 * progress, success and failure events of that download. On success, the saved file goes to the
 * package installer and this screen closes.
 */
package com.lanvitia.geba.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvitia.common.DownloadThread;

import java.io.File;

/**
 * Downloads the file of the "LINK" extra with a progress bar (DownloadHandler, what 5) and hands
 * it to the package installer.
 */
public class ActivityDownload extends Activity {

	private final int MSG_DOWNLOAD = 0x100;

	private ProgressBar progressBar;
	private TextView stateText;
	private String savePath;
	private DownloadThread downloader = null;
	private Handler handler = new DownloadHandler(this);

	void onDownloadBegin(int id) {
		stateText.setText(R.string.downloading);
	}

	void onDownloadProgress(int id, long progress) {
		// The value is set as given, so it must already be on the bar's scale.
		progressBar.setProgress((int) progress);
	}

	void onDownloadSuccess(int id) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type routes the intent to the package installer.
		intent.setDataAndType(Uri.fromFile(new File(savePath)), "application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

	void onDownloadFailed(int id) {
		stateText.setText(R.string.download_failed);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.download);

		progressBar = (ProgressBar) findViewById(R.id.progressBar_download);
		stateText = (TextView) findViewById(R.id.txtvew_download);

		String url = getIntent().getStringExtra("LINK");
		// The file is named after the link's last path segment, so a link ending in
		// "/files/app.apk" saves as "app.apk" in the app's external files folder.
		savePath = new File(getExternalFilesDir(null), Uri.parse(url).getLastPathSegment()).getPath();
		downloader = new DownloadThread();
		// The download starts during onCreate, before the screen is first shown.
		downloader.startNamedDownload(handler, url, MSG_DOWNLOAD, savePath);
	}

	@Override
	protected void onDestroy() {
		downloader.shutdown();
		super.onDestroy();
	}
}
