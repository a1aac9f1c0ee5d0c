package com.lanvitia.geba.phone;

/**
 * A simple object to store target host data.
 *
 */
public class TargetItem {
  
  String typeId;
  String name;
  final ActivityTarget activity;
  
  public TargetItem(ActivityTarget activity) {
    this.activity = activity;
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TargetItem other = (TargetItem)o;
    // Equality is by typeId alone, which must be non-null.
    return typeId.equals(other.typeId);
  }

  @Override
  public String toString() {
    // The target whose typeId equals activity.ipAddress gets a "*" mark, e.g. "*  tv    [id]".
    // Others get four spaces instead.
    if (activity.ipAddress != null && typeId.equals(activity.ipAddress)) {
      return "*" + "  " +
	      name +
	      "    [" +
	      typeId +
	      "]";
    } else {
       return "    " + name +
      "    [" +
      typeId +
      "]";
    }
  }
}
