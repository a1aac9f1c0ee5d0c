package com.lanvitia.geba.phone;

/**
 * A simple object to store target host data.
 *
 */
public class TargetCustomItem extends TargetItem {
  /**
   * Same ActivityTarget as passed to super.
   */
  final ActivityTarget activity2;
  
  public TargetCustomItem(ActivityTarget activity, String name, String typeId) {
    super(activity);
    this.activity2 = activity;
    this.name = name;
    this.typeId = typeId;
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
    // Unlike TargetItem, both name and typeId must match. A null name or typeId on the other
    // object throws and ends as false via the catch.
    try {
      TargetItem other = (TargetItem)object;
      return other.name.equals(this.name) &&
             other.typeId.equals(this.typeId);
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
    if (activity2.ipAddress != null && this.typeId.equals(activity2.ipAddress)) {
      return "*" + "  " +
        this.name +
        "    [" +
        this.typeId +
        "]";
    } else {
       return "    " + this.name +
      "    [" +
      this.typeId +
      "]";
    }
  }
}
