/*
 * Thread that plays the sound stored under soundIds key 1 at the music stream's relative volume,
 * with the given loop count.
 */
package com.lanvitia.geba.phone;

import android.content.Context;
import android.media.AudioManager;

/** 播放声音. */
class PlaySoundThread extends Thread {
	final ActivityGeBa activity;
	private final int loop;

	PlaySoundThread(ActivityGeBa activity, int loop) {
		this.activity = activity;
		this.loop = loop;
	}

	@Override
	public void run() {
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int stream = AudioManager.STREAM_MUSIC;  

		// 获得当前音量  
		float current = audioManager.getStreamVolume(stream);  

		// 获得最大音量  
		float max = audioManager.getStreamMaxVolume(stream);  

		// 把音量调整到与系统一致  
		float volume = current / max;

		// Volume is the current-to-max ratio in float, so 5 of 15 gives about 0.33 rather than
		// integer 0. It is used for both channels, at priority 1 and normal rate.
		activity.soundPool.play(activity.soundIds.get(1), volume, volume, 1, loop, 1);
	}
}
