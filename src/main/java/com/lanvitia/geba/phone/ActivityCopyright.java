package com.lanvitia.geba.phone;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows the copyright text; its button goes back through CopyrightClickListener.
 */
public class ActivityCopyright extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.copyright);

		findViewById(R.id.btn_exitCopyright).setOnClickListener(new CopyrightClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key here replaces the default finish with the animated one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UiHelper.finishWithAnimation(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
