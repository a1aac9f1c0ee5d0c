package com.lanvitia.geba.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists singer types from activity.singerTypes. Each row's image comes from
 * activity.bitmapCache, keyed by list position, and is downloaded the first time that position is
 * shown.
 */
class SingerClassifyAdapter extends BaseAdapter {

	/**
	 * Every holder ever inflated, so a finished download can find the row now showing its
	 * position. Recycled rows keep their entry here and just get a new position.
	 */
	private List<SingerClassifyHolder> holders = new ArrayList<SingerClassifyHolder>();
	private LayoutInflater inflater;
	final ActivitySingerClassify activity;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public SingerClassifyAdapter(ActivitySingerClassify activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns true only when some holder is currently bound to this position. For a null bitmap,
	 * or no matching holder, it returns false and no view changes.
	 */
	public boolean setBitmapForPosition(int position, Bitmap bitmap) {
		if (bitmap != null) {
			Iterator<SingerClassifyHolder> it = holders.iterator();
			while (it.hasNext()) {
				SingerClassifyHolder rowHolder = it.next();
				if (rowHolder.position == position) {
					rowHolder.imageView.setImageBitmap(bitmap);
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	@Override
	public int getCount() {
		return activity.singerTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SingerClassifyHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_singer_classify, null);
			holder = new SingerClassifyHolder(activity);
			holder.nameView = (TextView) convertView.findViewById(R.id.textView_singerType);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView_singerType);
			convertView.setTag(holder);
			holders.add(holder);
		} else {
			holder = (SingerClassifyHolder) convertView.getTag();
		}
		// Set on every bind, recycled or not, so setBitmapForPosition reaches the row's current
		// position, not the one it was inflated for.
		holder.position = position;
		String singerName = activity.singerTypes.get(position).getName();
		holder.nameView.setText(singerName);
		String imgUrl = activity.singerTypes.get(position).getImage();
		ClassifyImageHolder imgHolder = activity.bitmapCache.get(position);
		if (imgHolder == null) {
			imgHolder = new ClassifyImageHolder(activity);
			activity.bitmapCache.put(position, imgHolder);
		}
		// A cached bitmap is shown at once. Otherwise a recycled row drops the image of its old
		// position, and loading is set before the request so later binds of the same position
		// don't start a second download.
		if (imgHolder.bitmap == null) {
			holder.imageView.setImageBitmap(null);
			if (imgHolder.loading) {
				// already requested, wait for the download
			} else {
				imgHolder.loading = true;
				activity.netRequest.startDownload(activity.downloadHandler, imgUrl, position, 2);
			}
		} else {
			holder.imageView.setImageBitmap(imgHolder.bitmap);
		}
		return convertView;
	}

}
