/*
 * Receives the resource dialog's source choice (true for the mp3 radio), the detail-checkbox state
 * and its dismissal.
 */
package com.lanvitia.geba.phone;

public interface ResourceSelectListener {
	
	void onSourceChanged(boolean mp3);
	
	void onCheckChanged(boolean isChecked);
	
	void onDismissed();
	
}
