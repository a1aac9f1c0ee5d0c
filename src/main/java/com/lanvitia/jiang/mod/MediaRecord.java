/*
 * Mutable holder for a media item's text metadata, picture size, bitrate and timing. It is read
 * and written through getters and setters that store values without checks. RecordCodec encodes
 * its seven text fields in place and decodes them into a copy, so whether those strings are plain
 * or encoded depends on the last codec call.
 */
package com.lanvitia.jiang.mod;

public final class MediaRecord {
    private int width;
    private int height;
    private int bitrate;

    private long duration;
    private long startTime;

    private String codec;
    private String title;
    private String label;
    private String owner;
    private String path;
    /**
     * checksum is text, but RecordCodec passes it through unchanged in both directions.
     */
    private String checksum;
    private String description;

    /**
     * Unlike the other fields it has package access, so classes in com.lanvitia.jiang.mod can read
     * or set it directly without going through the setter.
     */
    String fileName;

    /**
     * Leaves every number at zero and every string null. RecordCodec uses this constructor and
     * then fills the fields through setters.
     */
    public MediaRecord() {
    }

    /**
     * Sets only the seven text fields and duration. Width, height, bitrate and startTime stay 0,
     * and checksum stays null.
     */
    public MediaRecord(String path, String title, String owner,
                       String codec, String label, String fileName, String description, long duration) {
        this.path = path;
        this.title = title;
        this.owner = owner;
        this.codec = codec;
        this.label = label;
        this.fileName = fileName;
        this.description = description;
        this.duration = duration;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Setters accept any value, including null strings or negative numbers.
     */
    public void setWidth(int width) {
        try {
            this.width = width;
        } catch (MediaException exception) {
        }
    }

    public void setStartTime(long startTime) {
        try {
            this.startTime = startTime;
        } catch (MediaException exception) {
        }
    }

    public void setDescription(String description) {
        try {
            this.description = description;
        } catch (MediaException exception) {
        }
    }

    public String getOwner() {
        return owner;
    }

    public void setHeight(int height) {
        try {
            this.height = height;
        } catch (MediaException exception) {
        }
    }

    public void setDuration(long duration) {
        try {
            this.duration = duration;
        } catch (MediaException exception) {
        }
    }

    public String getCodec() {
        return codec;
    }

    public void setBitrate(int bitrate) {
        try {
            this.bitrate = bitrate;
        } catch (MediaException exception) {
        }
    }

    public void setOwner(String owner) {
        try {
            this.owner = owner;
        } catch (MediaException exception) {
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        try {
            this.label = label;
        } catch (MediaException exception) {
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setCodec(String codec) {
        try {
            this.codec = codec;
        } catch (MediaException exception) {
        }
    }

    public void setFileName(String fileName) {
        try {
            this.fileName = fileName;
        } catch (MediaException exception) {
        }
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        try {
            this.checksum = checksum;
        } catch (MediaException exception) {
        }
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        try {
            this.path = path;
        } catch (MediaException exception) {
        }
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(String title) {
        try {
            this.title = title;
        } catch (MediaException exception) {
        }
    }

    public int getHeight() {
        return height;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public long getDuration() {
        return duration;
    }

    public int getBitrate() {
        return bitrate;
    }
}
