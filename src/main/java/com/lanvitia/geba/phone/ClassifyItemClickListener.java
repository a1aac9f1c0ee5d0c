package com.lanvitia.geba.phone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ClassifyItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ActivitySingerClassify activity;

    ClassifyItemClickListener(ActivitySingerClassify classify) {
        activity = classify;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The name comes from singerTypes, but the key and path come from downloadItems at the
        // same position. Both lists must keep the same order and length.
        Intent intent = new Intent(activity, ActivitySinger.class);
        // start singer list activity
        intent.putExtra("TypeName",
                        activity.singerTypes.get(position).getName());
        intent.putExtra("TypeKey",
                        activity.downloadItems.get(position).key);
        intent.putExtra("TypePath",
                        activity.downloadItems.get(position).path);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
