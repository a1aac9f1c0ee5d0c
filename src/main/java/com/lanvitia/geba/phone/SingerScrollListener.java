/*
 * Scroll listener that switches the singer list between deferred and immediate loading. While
 * scrolling, getView leaves rows with a placeholder. When the list settles, this listener walks
 * the visible rows, fills every row still marked as deferred with its name and head image, and
 * then asks the activity to recycle images outside the visible range.
 */
package com.lanvitia.geba.phone;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

    class SingerScrollListener implements AbsListView.OnScrollListener {
        final ActivitySinger activity;

        SingerScrollListener(ActivitySinger singer) {
            activity = singer;
        }

        /**
         * Position changes during a scroll need no work here. Only changes of scroll state matter.
         */
        @Override
        public void onScroll(AbsListView view,
                             int firstVisibleItem,
                             int visibleItemCount,
                             int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Touch scrolling and flinging set isScrolling, so getView defers loading. Idle clears it
            // and fills in the rows deferred meanwhile.
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    activity.isScrolling = false;
                    int firstVisibleItem = view.getFirstVisiblePosition();
                    int visibleItemCount = view.getChildCount();

                    // Child i of the list is taken to show row firstVisibleItem + i.
                    for (int i = 0; i < visibleItemCount; i++) {
                        View child = view.getChildAt(i);
                        Object holder = child.getTag();
                        if (holder != null) {
                            TextView nameView = ((SingerViewHolder) holder).nameView;
                            // A non-null name tag is the mark getView leaves on a row it did not
                            // fill. Rows that were filled are skipped.
                            if (nameView.getTag() != null) {
                                // The mark is cleared before loading, so a second idle event does
                                // not load the row again.
                                nameView.setTag(null);
                                String name = activity.singers.get(firstVisibleItem + i)
                                                              .getSingerName();
                                nameView.setText(name);

                                String url = activity.singers.get(firstVisibleItem + i)
                                                             .getSingerHead();
                                // The position passed here lets the downloaded image find this row
                                // later through setHeadImage.
                                activity.loadImage(((SingerViewHolder) holder),
                                                   url,
                                                   firstVisibleItem + i);
                            }
                        }
                    }

                    // Pictures away from the visible range are then scheduled for recycling.
                    activity.scheduleImageRecycle(firstVisibleItem, visibleItemCount);
                    break;

                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    // Touch scrolling and fling both set the same flag.
                    activity.isScrolling = true;
                    break;

                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    activity.isScrolling = true;
                    break;
            }

        }
    }
