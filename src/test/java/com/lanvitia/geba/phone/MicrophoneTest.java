/*
 * Feeds a timed audio source into Robolectric's AudioRecord, opens the microphone screen from home
 * row 5, and waits for its bytes to reach the TV box's audio port. setSendSize drives the setting
 * dialog: progress 100 saves 400, 449 is refused and leaves the dialog open with 400 kept, and 448
 * saves 64. sendSizeChanged is watched until it clears, showing the new size has been taken up.
 */
package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;

import standin.StandIns;

/** The microphone streams to the TV's audio port; the send size is saved within 64..512. */
public class MicrophoneTest extends AppTest {

	/** Sets the seek bar of a new setting dialog and presses its button. */
	private static void setSendSize(ActivityMike mike, int progress) {
		mike.findViewById(R.id.btn_settingMike).performClick();
		((SeekBar) mike.settingDialog.findViewById(R.id.seekBar_mikeSetting)).setProgress(progress);
		mike.settingDialog.findViewById(R.id.button_finishMikeSetting).performClick();
	}

	@Test
	public void microphoneStreamsAndItsSendSizeIsKeptInBounds() throws Exception {
		// the phone's microphone delivers 22050 Hz 16-bit stereo in real time
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				try {
					// Sleeping sizeInBytes*1000/88200 ms paces reads at 22050 samples a second
					// times 2 channels times 2 bytes; 8820 bytes take 100 ms.
					Thread.sleep(sizeInBytes * 1000L / 88200);
				} catch (InterruptedException e) {
				}
				return sizeInBytes;
			}
		});
		ActivityGeBa home = connectedHome();
		clickRow((ListView) home.findViewById(R.id.listView_geba), 5);
		ActivityMike mike = follow(home);
		// 8820 bytes is 100 ms of audio at that rate.
		waitFor("audio at the TV", () -> StandIns.tvBox.audioBytes() > 8820);
		// 128 is the send size before any setting is saved.
		assertEquals(128, mike.sendByteSize);

		setSendSize(mike, 100);
		assertFalse(mike.settingDialog.isShowing());
		assertEquals(400, mike.preferences.getInt("send_byte_size", 0));
		waitFor("the writer's new buffer", () -> !mike.sendSizeChanged);

		setSendSize(mike, 449);
		assertTrue(mike.settingDialog.isShowing());
		assertEquals(400, mike.preferences.getInt("send_byte_size", 0));
		((SeekBar) mike.settingDialog.findViewById(R.id.seekBar_mikeSetting)).setProgress(448);
		mike.settingDialog.findViewById(R.id.button_finishMikeSetting).performClick();
		assertFalse(mike.settingDialog.isShowing());
		assertEquals(64, mike.preferences.getInt("send_byte_size", 0));
		destroy(mike);
		// Clearing the source keeps this timed input out of later tests.
		ShadowAudioRecord.clearSource();
	}
}
