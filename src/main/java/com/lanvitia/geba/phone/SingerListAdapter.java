/*
 * Adapter for the singer list. It builds the letter index used by the alphabet bar, draws a letter
 * header on the first row of each letter group, and loads each singer's name and head image unless
 * the list is scrolling. It keeps every holder it creates, so downloaded head images can be
 * matched back to the row that now shows their position.
 */
package com.lanvitia.geba.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

    class SingerListAdapter extends BaseAdapter {
        final ActivitySinger activity;

        private LayoutInflater inflater;
        /**
         * This list gains one entry per newly inflated row and is never pruned. setHeadImage
         * searches it to find the row for a position.
         */
        private List<SingerViewHolder> viewHolders = new ArrayList<SingerViewHolder>();

        public SingerListAdapter(ActivitySinger singer, Context context) {
            activity = singer;
            inflater = LayoutInflater.from(context);

            //update letter index
            activity.letterIndex = new HashMap<String, Integer>();
            // letterIndex maps each letter to the first row of its run. For letters A, A, B it
            // maps A to 0 and B to 2. If a letter comes back in a later run, that later start
            // overwrites the earlier one.
            for (int i = 0; i < activity.singers.size(); ++i) {
                String currentLetter = activity.singers.get(i).getSingerLetter();
                String previousLetter;
                if (i - 1 >= 0) {
                    previousLetter = activity.singers.get(i - 1).getSingerLetter();
                }
                else {
                    // The blank sentinel makes row 0 start a group unless its own letter is a
                    // single space.
                    previousLetter = " ";
                }

                if (!previousLetter.equals(currentLetter)) {
                    String letter = activity.singers.get(i).getSingerLetter();
                    activity.letterIndex.put(letter, i);
                }
            }

        }

        /**
         * Returns true once a held row currently shows the given position and its image is set.
         * Only the first matching holder is updated. A null bitmap or no match returns false.
         */
        public boolean setHeadImage(int position, Bitmap value) {
            if (value != null) {
                for (SingerViewHolder holder : viewHolders) {
                    if (holder.position == position) {
                        holder.headView.setImageBitmap(value);
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public int getCount() {
            return activity.singers.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the singer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SingerViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_singer, null);
                holder = new SingerViewHolder(activity);
                holder.alphaView = (TextView) convertView.findViewById(R.id.textView_alpha);
                holder.headView = (ImageView) convertView.findViewById(
                        R.id.imageView_singerHead);
                holder.nameView = (TextView) convertView.findViewById(
                        R.id.textView_singerName);
                convertView.setTag(holder);
                // Only new holders are added, so each inflated view appears in the list once.
                viewHolders.add(holder);
            }
            else {
                holder = (SingerViewHolder) convertView.getTag();
            }
            // The holder records its current position, so setHeadImage can tell which row a late
            // download belongs to.
            holder.position = position;

            String currentLetter = activity.singers.get(position).getSingerLetter();
            String previousLetter;
            if (position - 1 >= 0) {
                previousLetter = activity.singers.get(position - 1).getSingerLetter();
            }
            else {
                previousLetter = " ";
            }

            // This uses the same rule as the index in the constructor, so a header shows exactly
            // where letterIndex points.
            if (!previousLetter.equals(currentLetter)) {
                holder.alphaView.setVisibility(View.VISIBLE);
                holder.alphaView.setText(currentLetter);
            }
            else {
                holder.alphaView.setVisibility(View.GONE);
            }

            // The placeholder is set first, so a recycled row never shows another singer's face.
            holder.headView.setImageResource(R.drawable.default_photo);
            // isScrolling is true while the list is scrolling. Rows then show a placeholder and get
            // this adapter as their name tag, which marks them for the idle pass in
            // SingerScrollListener. Otherwise the name and image load now.
            if (!activity.isScrolling) {
                String name = activity.singers.get(position).getSingerName();
                holder.nameView.setText(name);

                String url = activity.singers.get(position).getSingerHead();
                activity.loadImage(holder, url, position);

                // This assumes the parent is a ListView. The visible range is taken from it for
                // the recycle pass.
                ListView listView = (ListView) parent;
                int firstVisibleItem = listView.getFirstVisiblePosition();
                int visibleItemCount = listView.getChildCount();
                activity.scheduleImageRecycle(firstVisibleItem, visibleItemCount);

                // A null name tag marks the row as filled, so the idle pass in
                // SingerScrollListener skips it.
                holder.nameView.setTag(null);
            }
            else {
                holder.nameView.setText("加载中...");
                holder.nameView.setTag(this);
            }

            return convertView;
        }
    }
