package com.lanvitia.geba.phone;

import android.graphics.Bitmap;

/*
 * helper class, a slot for the picture download task to put the picture and
 * check if the task is in work.
 */
class HotPicture
{

	final ActivityHot activity;

	/**
	 * Stays null until the hot message handler stores the downloaded bitmap.
	 */
	Bitmap picture; // = null

	/**
	 * The hot message handler clears this once the picture is stored.
	 */
	boolean loading; // = false

	HotPicture(ActivityHot activity)
	{
		this.activity = activity;
		this.picture = null;

		this.loading = false;
	}
}
