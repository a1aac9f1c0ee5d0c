/*
 * Orders TargetItems by their toString text. Unmarked entries begin with spaces, and a space sorts
 * before "*", so they precede the current target.
 */
package com.lanvitia.geba.phone;

import java.util.Comparator;

class TargetItemComparator implements Comparator {

  public int compareItems(TargetItem object1, TargetItem object2) {
    String key1 = object1.toString();
    String key2 = object2.toString();
    return key1.compareTo(key2);
  }
  
  @Override
  public int compare(Object object1, Object object2) {
    // Raw Comparator; any argument that is not a TargetItem throws ClassCastException.
    return compareItems((TargetItem)object1, (TargetItem)object2);
  }
}
