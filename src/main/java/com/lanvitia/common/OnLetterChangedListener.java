/*
 * Callback receiving the label MyLetterListView selects under the finger.
 */
package com.lanvitia.common;

public interface OnLetterChangedListener {
   public void onLetterChanged(String letter);
}
