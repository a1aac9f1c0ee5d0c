package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** The about page's version, update check, feedback and copyright. */
public class AboutTest extends AppTest {

	/**
	 * Opens the feedback screen from the about page, types the text and commits it. It returns
	 * without waiting for the reply, so callers wait for the toast.
	 */
	private static ActivityFeedBack sendFeedback(ActivityAbout about, String text) throws Exception {
		about.findViewById(R.id.btn_feedback).performClick();
		ActivityFeedBack feedback = follow(about);
		((EditText) feedback.findViewById(R.id.editText_feedback)).setText(text);
		feedback.findViewById(R.id.btn_commit).performClick();
		return feedback;
	}

	@Test
	public void versionUpdateFeedbackAndCopyright() throws Exception {
		ActivityGeBa home = launch();
		// Home offers an update at start. Declining it first keeps the later alertDialog call from
		// matching this older dialog.
		alertDialog("名称:歌吧手机点歌").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		home.findViewById(R.id.btn_setting).performClick();
		ActivitySetting setting = follow(home);
		setting.findViewById(R.id.rlayout_aboutUs).performClick();
		ActivityAbout about = follow(setting);
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.text_version)).getText().toString());

		about.findViewById(R.id.btn_checkUpdate).performClick();
		// The dialog shows at once, before any reply arrives.
		assertTrue(about.progressDialog.isShowing());
		alertDialog("名称:歌吧手机点歌").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// By now the offer has been accepted, so the progress dialog must be closed and the
		// download screen must be started.
		assertFalse(about.progressDialog.isShowing());
		assertEquals("http://service.example:8080/files/geba_phone_2.apk", started(about).getStringExtra("LINK"));

		// The text holds spaces and an ampersand. It has to survive URL encoding and appear whole
		// in the service's record.
		ActivityFeedBack feedback = sendFeedback(about, "希望多些老歌 & 儿歌");
		waitFor("the thanks", () -> ShadowToast.showedToast(feedback.getString(R.string.commit_success)));
		assertTrue(feedback.isFinishing());
		assertEquals("[希望多些老歌 & 儿歌]", StandIns.musicService.feedback().toString());
		// With the service stopped, the second commit must fail, show the failure toast and leave
		// the screen open.
		StandIns.musicService.stop();
		ActivityFeedBack failed = sendFeedback(about, "再试一次");
		waitFor("the failure", () -> ShadowToast.showedToast(failed.getString(R.string.commit_fail)));
		assertFalse(failed.isFinishing());
		// A failed check must still close its progress dialog.
		about.findViewById(R.id.btn_checkUpdate).performClick();
		waitFor("the failed check's end", () -> !about.progressDialog.isShowing());

		about.findViewById(R.id.btn_copyright).performClick();
		ActivityCopyright copyright = follow(about);
		copyright.findViewById(R.id.btn_exitCopyright).performClick();
		assertTrue(copyright.isFinishing());
	}
}
