/*
 * Touch listener that claims every touch on its view, so those touches do not reach the dialog's
 * dismissing onTouchEvent.
 */
package com.lanvitia.geba.phone;

import android.view.MotionEvent;
import android.view.View;

class DialogTouchConsumer implements View.OnTouchListener {

	final ResourceSelectDialog dialog;
	
	DialogTouchConsumer(ResourceSelectDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
