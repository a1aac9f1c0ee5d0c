/*
 * Handles the singer-type list request's result. For what 1, arg1 36865 and arg2 typesRequest, it
 * parses msg.obj into a new classifyItems list, hides the progress bar and installs a new adapter
 * and item click listener. For arg1 36866, it hides the progress bar and adds a load-failed
 * footer.
 */
package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanvitia.ktv.KtvJsonParser;
import com.lanvitia.ktv.SingerCategory;

import java.util.ArrayList;

class SongsClassifyHandler extends Handler {

	final ActivitySongsClassify activity;
	
	SongsClassifyHandler(ActivitySongsClassify activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			switch (msg.arg1) {
			case 36865:
				switch (msg.arg2) {
				// Only arg2 typesRequest is handled on success; any other value leaves the progress
				// bar showing.
				case ActivitySongsClassify.typesRequest:
					String responseText = msg.obj.toString();
					// The list is replaced before the adapter is built, because the adapter reads
					// activity.classifyItems.
					activity.classifyItems = new ArrayList<SingerCategory>();
					KtvJsonParser.parseSingerTypes(responseText, activity.classifyItems);
					activity.progressBar.setVisibility(View.GONE);
					activity.classifyAdapter = new SongsClassifyAdapter(activity, activity);
					activity.classifyListView.setAdapter(activity.classifyAdapter);
					activity.classifyListView.setOnItemClickListener(new SongsClassifyItemClickListener(activity));
					break;
				}
				break;

			case 36866:
				activity.progressBar.setVisibility(View.GONE);
				// The failure branch ignores arg2, so any failed request shows the footer.
				activity.listLayout.addView(UiHelper.createLoadFailedFootView(activity));
				break;
			}
			break;
		}

	}
}
