/*
 * Holds one singer-type row's views and bound position; -1 never equals a list position, so
 * setBitmapForPosition skips it.
 */
package com.lanvitia.geba.phone;

import android.widget.ImageView;
import android.widget.TextView;

class SingerClassifyHolder {
	TextView nameView;
	ImageView imageView;
	int position;
	final ActivitySingerClassify activity;
	SingerClassifyHolder(ActivitySingerClassify activity) {
		this.activity = activity;
		position = -1;
	}
}
