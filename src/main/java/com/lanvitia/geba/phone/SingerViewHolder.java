/*
 * Row holder for the singer list that caches the letter header, head image and name views, along
 * with the position the row currently shows.
 */
package com.lanvitia.geba.phone;

import android.widget.ImageView;
import android.widget.TextView;

    class SingerViewHolder {
        final ActivitySinger singer;
        TextView alphaView;
        ImageView headView;
        TextView nameView;
        int position;

        SingerViewHolder(ActivitySinger activitySinger) {
            singer = activitySinger;
            // -1 means no row is bound yet. setHeadImage is only called with real positions, so an
            // unbound holder never matches.
            position = -1;
        }
    }
