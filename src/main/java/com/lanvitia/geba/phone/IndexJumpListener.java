/*
 * Alphabet index listener that scrolls the singer list to the first row of the touched letter.
 */
package com.lanvitia.geba.phone;

import com.lanvitia.common.OnLetterChangedListener;

    class IndexJumpListener implements OnLetterChangedListener {
        final ActivitySinger activity;

        IndexJumpListener(ActivitySinger singer) {
            activity = singer;
        }

        @Override
        public void onLetterChanged(String letter) {
            // A letter with no entry in letterIndex is ignored. The check also keeps a null
            // Integer from being unboxed, which would throw.
            if (activity.letterIndex.get(letter) != null) {
                int position = activity.letterIndex.get(letter);
                activity.singerList.setSelection(position);
            }
        }
    }
