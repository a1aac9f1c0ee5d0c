/*
 * Mutable triple of a name, a value and an int count. It is filled through the three-argument
 * constructor or the setters, which store any value unchecked.
 */
package com.lanvitia.jiang.mod;

public final class NamedEntry {
    private int count;
    private String name;
    private String value;

    /**
     * Leaves name and value null and count at 0 until the setters run.
     */
    public NamedEntry() {
    }

    public NamedEntry(String name, String value, int count) {
        this.name = name;
        this.value = value;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        try {
            this.name = name;
        } catch (EntryException exception) {
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        try {
            this.value = value;
        } catch (EntryException exception) {
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        try {
            this.count = count;
        } catch (EntryException exception) {
        }
    }
}
