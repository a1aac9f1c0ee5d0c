/*
 * Splash screen that starts a download and a one-second timer together and opens ActivityGeBa only
 * when both are done. Both the download result and the timer message go to mainHandler.
 * openGeBaIfReady needs dataReady and timerDone to be true, so the order in which they arrive does
 * not matter, and it finishes this screen after launching.
 */
package com.lanvitia.geba.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.lanvitia.common.DownloadThread;

/**
KTV系统启动的第一个界面;
 */
public class ActivityLogo extends Activity
{
	private final String TAG = ActivityLogo.class.getSimpleName();
	static final int MSG_TIMER = 0x101;
	static final int MSG_LOAD_DONE = 0x102;
	/**
	 * 未用
	 */
	private final int MSG_UNUSED = 0x103;

	boolean dataReady = false;
	boolean timerDone = false;
	private DownloadThread loader = null;

	final void openGeBaIfReady()
	{
		if (dataReady && timerDone)
		{
			Intent i = new Intent(this, ActivityGeBa.class);
			startActivity(i);
			finish();
		}
	}

	//************************** Activity lifecycle
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.logo);

		loader = new DownloadThread();
		loader.resume();
		// Both flags are reset before the download and the timer start, so neither can count from
		// an earlier state.
		dataReady = false;
		timerDone = false;

		//多线程读数据
		loader.startDownload(mainHandler, MusicApiUrls.getMtvSupportUrl(), 0, 1);
		//延时一定时间(1秒)
		mainHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
	}

	@Override
	protected void onDestroy()
	{
		loader.shutdown();
		// Drops the pending timer and any queued result, so no message reaches the handler after
		// destruction.
		mainHandler.removeCallbacksAndMessages(null);
		mainHandler = null;

		super.onDestroy();
	}

	//**************************** Handler
	Handler mainHandler = new LogoHandler(this);

}
