/*
 * Text watcher that reruns the song search on every edit of the search box. Before each change it
 * empties the results and shows the no-data state. After the change it builds the keyword URL and
 * loads the first page, or hides the footer when the box is empty.
 */
package com.lanvitia.geba.phone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lanvitia.common.AppUtils;

class SearchTextWatcher implements TextWatcher {
    final ActivitySearch activity;

    SearchTextWatcher(ActivitySearch searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Both null checks let this run before songs or the adapter exist.
        if (activity.songs != null) {
            activity.songs.clear();
        }
        if (activity.adapter != null) {
            // notifyDataSetInvalidated is called after songs is cleared, so the list redraws as
            // empty.
            activity.adapter.notifyDataSetInvalidated();
        }
        activity.showNoData();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is read from searchEdit rather than from the Editable argument.
        String text = activity.searchEdit.getText().toString();
        // Non-empty text builds the search URL with number=pageSize and loads. Empty text hides
        // the footer and empties the list.
        if (text.length() > 0) {
            activity.searchUrl = MusicApiUrls.getKeywordSearchUrl(text);
            // searchUrl is built in two steps, and the second step replaces it with a copy that
            // has the number parameter added.
            activity.searchUrl = AppUtils.appendQuery(activity.searchUrl,
                    "number", Integer.toString(activity.pageSize));
            activity.showLoading();
            activity.loadFirstPage();
        }
        else {
            // Unlike the non-empty branch, this path uses notifyDataSetChanged and starts no load.
            activity.footView.setVisibility(View.GONE);
            activity.songs.clear();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
