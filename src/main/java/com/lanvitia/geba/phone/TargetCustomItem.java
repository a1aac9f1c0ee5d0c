package com.lanvitia.geba.phone;

/**
 * A simple object to store target host data.
 *
 */
public class TargetCustomItem extends TargetItem {
  public TargetCustomItem(ActivityTarget activity, String name, String host) {
    super(activity);
    this.name = name;
    this.host = host;
  }
  
  /**
   * Overriden equals method for a TargetItem.
   * @param object the object
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    // Unlike TargetItem, both name and host must match. A null name or host on the other
    // object throws and ends as false via the catch.
    try {
      TargetItem other = (TargetItem)object;
      return other.name.equals(this.name) &&
             other.host.equals(this.host);
    } catch(Exception exception) {
      return false;
    }
  }

  /**
   * Converts this TargetItem to string.
   * @return the string for this TargetItem instance.
   */
  @Override
  public String toString() {
    // Same format as TargetItem.toString, so both kinds sort alike under TargetItemComparator.
    if (activity.ipAddress != null && this.host.equals(activity.ipAddress)) {
      return "*" + "  " +
        this.name +
        "    [" +
        this.host +
        "]";
    } else {
       return "    " + this.name +
      "    [" +
      this.host +
      "]";
    }
  }
}
