package com.lanvitia.geba.phone;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 线程
 *
 */
class MikeWriter implements Runnable {

    final ActivityMike activity;

    MikeWriter(ActivityMike mike) {
        activity = mike;
    }

    @Override
    public void run() {
        // Streams recorded audio to the activity's socket until recording goes false. When
        // sendSizeChanged is set, the buffer is reallocated so a new sendByteSize applies mid-stream.
        try {
            OutputStream pos = activity.socket.getOutputStream();
            byte[] buff = new byte[activity.sendByteSize];

            Log.e("test", "--->init byte" + activity.sendByteSize);
            while (activity.recording) {
                if (activity.sendSizeChanged) {
                    buff = new byte[activity.sendByteSize];
                    activity.sendSizeChanged = false;
                    Log.e("test", "--->new byte" + activity.sendByteSize);
                }
                int state = activity.audioRecord.read(buff, 0, buff.length);// 录音缓冲区
                // Only the bytes read are sent; an error code skips the write. A write failure is
                // logged and the loop keeps going.
                if (state > 0) {
                    try {
                        pos.write(buff, 0, state);
                    }
                    catch (IOException e) {
                        Log.e("ActivityMike", "write exception: " + e.getMessage());
                    }
                }
            }

            pos.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("test", "--------------> end run");
    }
}
