/*
 * Click listener for the singer list that opens the song list for the tapped singer.
 */
package com.lanvitia.geba.phone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SingerItemClickListener implements AdapterView.OnItemClickListener {
    final ActivitySinger activity;

    SingerItemClickListener(ActivitySinger singer) {
        activity = singer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ActivitySongs.class);
        // The singer name is used both as the title extra and to build the songs URL, so the two
        // stay in step.
        String singerName = activity.singers.get(position).getSingerName();
        intent.putExtra("SongTitle", singerName);
        intent.putExtra("Link", MusicApiUrls.getSingerSongsUrl(singerName));
        activity.startActivity(intent);
        // Uses the same left-push transition as the category screen.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
