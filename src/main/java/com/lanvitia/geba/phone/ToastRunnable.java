/*
 * When run, shows the stored message as a toast over ActivityTarget, long or short by the flag. As
 * a Runnable it can be handed to the UI thread from other threads.
 */
package com.lanvitia.geba.phone;

import android.widget.Toast;

class ToastRunnable implements Runnable {
  
    private final boolean longDuration;
    private final String message;
    final ActivityTarget activity;
    
    ToastRunnable(ActivityTarget activity, String message, boolean longDuration) {
      this.activity = activity;
      this.message = message;
      this.longDuration = longDuration;
    }
    
    @Override
    public void run() {
      Toast.makeText(
          activity,
          message, 
          longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();      
    }
  }
