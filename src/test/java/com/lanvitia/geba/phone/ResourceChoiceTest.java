/*
 * Opens the resource dialog from home row 6, chooses MTV, ticks the checkbox and shows the model
 * list, then checks the saved params, the command sent to the TV, and that a new launch shows no
 * resource dialog and keeps the URLs off the index. MusicApiUrls is switched back to the index
 * before launching, so only the saved choice can switch it off again.
 */
package com.lanvitia.geba.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lanvitia.common.ParamStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** The resource dialog saves MP3/MTV, switches the URLs, tells the TV, and can stay away at start. */
public class ResourceChoiceTest extends AppTest {

	@Test
	public void mtvChoiceIsSavedSentAndKeptAcrossStarts() throws Exception {
		ActivityGeBa home = connectedHome();
		clickRow((ListView) home.findViewById(R.id.listView_geba), 6);
		ResourceSelectDialog dialog = resourceDialog();
		// MP3 is the choice before anything is saved.
		assertTrue(((RadioButton) dialog.findViewById(R.id.resourceMp3)).isChecked());

		((RadioButton) dialog.findViewById(R.id.resourceMtv)).performClick();
		((CheckBox) dialog.findViewById(R.id.resourceCheck)).performClick();
		Button models = (Button) dialog.findViewById(R.id.deviceList);
		models.performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.mtvSupDevList).getVisibility());
		assertEquals(home.getString(R.string.resource_mtv_sup_list_hide), models.getText().toString());
		dialog.dismiss();

		// the start dialog and this one; the next start shows none
		ParamStore params = new ParamStore(home);
		// The params are stored as strings: MP3 is off and the start-up check is skipped.
		assertEquals("false", params.getParam("RESOURCE_MP3"));
		assertEquals("true", params.getParam("NO_RESOURCE_CHECK"));
		waitFor("the resource sent to the TV", () -> StandIns.tvBox.commands().contains("{\"action\":24,\"res\":\"mtv\"}"));

		MusicApiUrls.setUseMusicIndex(true);
		launch();
		// More than six commands means the new launch has reconnected and sent its own.
		waitFor("the reconnection", () -> StandIns.tvBox.commands().size() > 6);
		// Two dialogs in all, the one at the first start and this one, shows the new launch added
		// none.
		assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof ResourceSelectDialog).count());
		assertFalse(MusicApiUrls.isUseMusicIndex());
		assertTrue(MusicApiUrls.getRecommendUrl().startsWith("http://api.example/mv-music-recommend?types=tuijian"));
	}
}
