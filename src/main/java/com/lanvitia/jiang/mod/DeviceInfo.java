/*
 * Mutable holder for one device's connection and identity data: five ints, five strings and a long
 * timestamp, each with a getter and setter pair. No field is checked or derived, and an instance
 * shares no state with other objects. Callers can therefore copy it field by field, as RecordCodec
 * does.
 */
package com.lanvitia.jiang.mod;

/**
 * A new instance starts with every number at zero and every string null.
 * RecordCodec.decodeDeviceInfo starts from that state and fills it through the setters.
 */
public final class DeviceInfo {
    private int slot;
    private int status;
    private int mode;

    private int port;
    private int channel;

    /**
     * These five strings are the ones RecordCodec encodes and decodes, so their contents are plain
     * or encoded depending on the last codec call. The int and long fields are never transformed.
     */
    private String user;
    private String host;
    private String serial;
    private String model;
    private String location;

    private long timestamp;

    public int getStatus() {
        return status;
    }

    /**
     * Stores any value with no range check, and every setter below does the same.
     */
    public void setStatus(int status) {
        try {
            this.status = status;
        } catch (DeviceException exception) {
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        try {
            this.timestamp = timestamp;
        } catch (DeviceException exception) {
        }
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        try {
            this.location = location;
        } catch (DeviceException exception) {
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        try {
            this.mode = mode;
        } catch (DeviceException exception) {
        }
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        try {
            this.host = host;
        } catch (DeviceException exception) {
        }
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        try {
            this.slot = slot;
        } catch (DeviceException exception) {
        }
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        try {
            this.serial = serial;
        } catch (DeviceException exception) {
        }
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        try {
            this.port = port;
        } catch (DeviceException exception) {
        }
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        try {
            this.user = user;
        } catch (DeviceException exception) {
        }
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        try {
            this.model = model;
        } catch (DeviceException exception) {
        }
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        try {
            this.channel = channel;
        } catch (DeviceException exception) {
        }
    }
}
