package com.lanvitia.geba.phone;

import android.content.Context;
import android.view.View;

import com.lanvitia.ktv.KtvBaseItem;
import com.lanvitia.ktv.SongCategory;

import java.util.List;

/**
 * Handles the row's button: sends the song to the TV, requests the point URL, and records it in
 * history.
 */
class SongDemandClickListener implements View.OnClickListener {

	private final SongViewHolder holder;
	private final SongCategory song;
	private final List singers;
	final SongsAdapter adapter;

	SongDemandClickListener(SongsAdapter adapter, SongViewHolder holder, SongCategory song,
			List singers) {
		this.adapter = adapter;
		this.holder = holder;
		this.song = song;
		this.singers = singers;
	}

	@Override
	public void onClick(View v) {
		// Without a TV connection, booking is refused with a dialog.
		if (!ActivityGeBa.tvConnected) {
			UiHelper.showBookFailedDialog(adapter.activity);
			return;
		}
		String buttonText = holder.localButton.getText().toString();
		// Decided by the button's current label, which must equal onDemandLabel exactly. The
		// selectedLabel branch takes no action.
		if (buttonText.equals(adapter.activity.onDemandLabel)) {
			String songId = song.getSongId();
			// Same "&&" join as SongsAdapter; singers must be non-empty.
			String singerName = ((KtvBaseItem) singers.get(0)).getSingerName();
			for (int i = 1; i < singers.size(); i++) {
				singerName += "&&"
						+ ((KtvBaseItem) singers.get(i)).getSingerName();
			}
			String songName = song.getSongName();
			String hot = song.getLink();
			String album = song.getSongType();
			String time = song.getFormat();
			String musicId = song.getSongId();
			String mv = song.getMvUrl();
			TvCommandClient.getInstance((Context) adapter.activity).sendAddSong(songId, singerName,
					songName, hot, album, time, mv);
			// 计算点歌次数
			String songUrl = MusicApiUrls.getPlayOrPointUrl(musicId);
			adapter.activity.netRequest.startDownload(adapter.activity.netHandler, songUrl,
					260, 1);
			// 添加到已点
			ActivityGeBa.addHistorySong(song);
		} else if (buttonText.equals(adapter.activity.selectedLabel)) {

		}
	}

}
