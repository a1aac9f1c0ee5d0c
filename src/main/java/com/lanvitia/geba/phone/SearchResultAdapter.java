/*
 * List adapter for search results. It keeps no list of its own and reads and writes the activity's
 * songs list, building each row from a cached holder with the song and singer name views.
 */
package com.lanvitia.geba.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvitia.ktv.KtvMusic;

    class SearchResultAdapter extends BaseAdapter {
        final ActivitySearch activity;
        private LayoutInflater inflater;

        /**
         * Items go straight into activity.songs. The caller must call notifyDataSetChanged
         * afterwards for the list to redraw.
         */
        final void addItem(KtvMusic ktvItem) {
            activity.songs.add(ktvItem);
        }

        public SearchResultAdapter(ActivitySearch searchActivity, Context context) {
            activity = searchActivity;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count tracks the shared list, so clearing songs elsewhere empties this adapter
            // as well.
            return activity.songs.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.songs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids shift when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchViewHolder holder;
            // A new row is inflated only when there is no recycled view. A recycled view reuses
            // the holder stored in its tag, which saves repeating the findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_search, null);
                holder = new SearchViewHolder(this);
                holder.songNameView = (TextView) convertView.findViewById(
                        R.id.textView_listSongName);
                holder.singerNameView = (TextView) convertView.findViewById(
                        R.id.textView_listSingerName);
                convertView.setTag(holder);
            }
            else {
                holder = (SearchViewHolder) convertView.getTag();
            }
            // The text is set on every call, since a recycled row still shows its previous song.
            KtvMusic ktvItem = activity.songs.get(position);
            String text = ktvItem.getMusicName();
            holder.songNameView.setText(text);
            String singerName = ktvItem.getSingerName();
            holder.singerNameView.setText(singerName);
            return convertView;
        }
    }
