/*
 * List adapter over the strings from MusicApiUrls.getSupportedTypes(), fetched once when the
 * adapter is built. A "c:" entry is shown without its prefix, and an "m:" entry is indented by
 * eight spaces.
 */
package com.lanvitia.geba.phone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

class MtvDeviceAdapter extends BaseAdapter {
	
	final ResourceSelectDialog dialog;

	private List<String> devices = MusicApiUrls.getSupportedTypes();
	
	MtvDeviceAdapter(ResourceSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		return devices == null ? 0 : devices.size();
	}

	/**
	 * Returns the position itself rather than the string at that position.
	 */
	@Override
	public Object getItem(int index) {
		return index;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		// A new row is inflated only when no recycled view is offered.
		if (view == null) {
			view = dialog.getLayoutInflater().inflate(R.layout.resource_mtv_sup_item, null);
		}
		
		TextView nameText = (TextView) view.findViewById(R.id.modelName);
		String name = devices.get(position);
		if (name.startsWith("c:")) {
			nameText.setText(name.substring(2));
		} else if (name.startsWith("m:")) {
			nameText.setText("        " + name.substring(2));
		}
		
		return view;
	}

}
