/*
 * Seek bar listener that turns the bar position into the microphone screen's send byte size,
 * leaving the touch start and stop events empty.
 */
package com.lanvitia.geba.phone;

import android.widget.SeekBar;

    class ByteSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
        final ActivityMike activity;

        ByteSizeSeekListener(ActivityMike mike) {
            activity = mike;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The mapping is inverted and rounded down to a multiple of 16. With a MAX_BYTE_SIZE
            // of 512, progress 100 gives 412, then 412 / 16 = 25, times 16 = 400.
            activity.sendByteSize = (activity.MAX_BYTE_SIZE - progress) / 16 * 16;
        }
    }
