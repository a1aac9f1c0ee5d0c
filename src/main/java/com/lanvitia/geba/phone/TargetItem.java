package com.lanvitia.geba.phone;

/**
 * A simple object to store target host data.
 *
 */
public class TargetItem {
  
  String host;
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
    // Equality is by host alone, which must be non-null.
    return host.equals(other.host);
  }

  @Override
  public String toString() {
    // The target whose host equals activity.ipAddress gets a "*" mark, e.g. "*  tv    [host]".
    // Others get four spaces instead.
    if (activity.ipAddress != null && host.equals(activity.ipAddress)) {
      return "*" + "  " +
	      name +
	      "    [" +
	      host +
	      "]";
    } else {
       return "    " + name +
      "    [" +
      host +
      "]";
    }
  }
}
