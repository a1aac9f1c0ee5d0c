package com.lanvitia.geba.phone;

import android.graphics.Bitmap;

/*
 * helper class, a slot for the picture download task to put the picture and
 * check if the task is in work.
 */
class HistoryPicture {

	final ActivityHistory activity;

	/**
	 * Stays null until the history handler stores the downloaded bitmap.
	 */
	Bitmap picture;	//= null

	/**
	 * The history handler clears this once the picture is stored.
	 */
	boolean loading; // = false

	HistoryPicture(ActivityHistory activity) {
		this.activity = activity;
		this.picture = null;

		this.loading = false;
	}
}
