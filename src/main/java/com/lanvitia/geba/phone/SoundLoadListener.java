/*
 * Receives SoundPool load-complete callbacks and ignores sampleId and status alike.
 */
package com.lanvitia.geba.phone;

import android.media.SoundPool;

/** sound加载完成监听器. */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
	final ActivityGeBa activity;
	SoundLoadListener(ActivityGeBa activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// 空函数
	}
}
