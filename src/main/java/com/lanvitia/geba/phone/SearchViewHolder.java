/*
 * Row holder for the search list that caches the song and singer name views of one inflated row.
 */
package com.lanvitia.geba.phone;

import android.widget.TextView;

class SearchViewHolder {
    final SearchResultAdapter adapter;

    TextView songNameView;
    TextView singerNameView;

    SearchViewHolder(SearchResultAdapter searchResultAdapter) {
        adapter = searchResultAdapter;
    }
}
