/*
 * Converts DeviceInfo and MediaRecord objects between plain and encoded string form with
 * StringUtils.encode and decode, behind one shared instance that a secret check guards. The encode
 * methods rewrite the given object's string fields in place and return that same object. The
 * single-object decode methods build a fresh copy and leave the input untouched. Numeric fields
 * and MediaRecord's checksum are never transformed. CodecException is caught and turned into a
 * null result, while other runtime exceptions propagate to the caller.
 */
package com.lanvitia.jiang.db;

import com.lanvitia.jiang.mod.DeviceInfo;
import com.lanvitia.jiang.mod.MediaRecord;
import com.lanvitia.jiang.util.DownloadThread;
import com.lanvitia.jiang.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordCodec {
    /**
     * Set only once a constructor call has passed the secret check, and never reset afterwards.
     */
    private static RecordCodec instance = null;

    /**
     * Throws Error rather than an Exception when the secret is empty or its encoded form differs
     * from the expected value, so a caller that catches Exception does not stop it.
     */
    private RecordCodec(String secret) {
        if (StringUtils.isEmpty(secret)) {
            throw new Error(DownloadThread.startsWith("", 164));
        }

        // the encoded secret has to match the expected value
        String sec = StringUtils.encode(secret);
        // An empty encoding is rejected before the comparison is made.
        if (StringUtils.isEmpty(sec)
            || !sec.equals(AppDatabase.equals("", 5))) {
            throw new Error(DownloadThread.startsWith("", 266));
        }
    }

    /**
     * The first call that gets through the constructor stores the instance, and later calls return
     * it whatever secret they pass. A call whose constructor throws leaves the field null, so the
     * next call checks its secret again.
     */
    public static RecordCodec getInstance(String secret) {
        if (instance == null) {
            instance = new RecordCodec(secret);
        }

        return instance;
    }

    /**
     * info must be non-null, since its getters run unguarded. Returns a new DeviceInfo with user,
     * host, serial, model and location decoded and the numeric fields copied as they are. On
     * CodecException the partly filled copy is dropped and null is returned.
     */
    public DeviceInfo decodeDeviceInfo(DeviceInfo info) {
        DeviceInfo clone = null;

        try {
            clone = new DeviceInfo();
            clone.setChannel(info.getChannel());
            clone.setUser(StringUtils.decode(info.getUser()));
            clone.setHost(StringUtils.decode(info.getHost()));
            clone.setPort(info.getPort());

            clone.setTimestamp(info.getTimestamp());
            clone.setSlot(info.getSlot());

            clone.setSerial(StringUtils.decode(info.getSerial()));
            clone.setModel(StringUtils.decode(info.getModel()));
            clone.setLocation(StringUtils.decode(info.getLocation()));
            clone.setMode(info.getMode());
            clone.setStatus(info.getStatus());

        } catch (CodecException ce) {
            clone = null;
        }

        return clone;
    }

    /**
     * source must be non-null. Builds a new MediaRecord with path, title, owner, codec, label,
     * fileName and description decoded. Duration, start time, width, height, bitrate and checksum
     * are copied as stored.
     */
    public MediaRecord decodeMediaRecord(MediaRecord source) {
        MediaRecord record = null;

        try {
            record = new MediaRecord();

            record.setPath(StringUtils.decode(source.getPath()));
            record.setTitle(StringUtils.decode(source.getTitle()));
            record.setOwner(StringUtils.decode(source.getOwner()));
            record.setCodec(StringUtils.decode(source.getCodec()));
            record.setLabel(StringUtils.decode(source.getLabel()));
            record.setFileName(StringUtils.decode(source.getFileName()));
            record.setDescription(StringUtils.decode(source.getDescription()));

            record.setDuration(source.getDuration());
            record.setStartTime(source.getStartTime());
            record.setWidth(source.getWidth());
            record.setHeight(source.getHeight());
            record.setBitrate(source.getBitrate());
            record.setChecksum(source.getChecksum());

        } catch (CodecException ce) {
            record = null;
        }

        return record;
    }

    public List<MediaRecord> decodeMediaRecords(List<MediaRecord> source) {
        List<MediaRecord> list = null;

        try {
            list = new ArrayList<MediaRecord>();

            // A null or empty source gives an empty list, never null.
            if (source != null
                && source.size() > 0) {
                for (MediaRecord record : source) {
                    list.add(encodeMediaRecord(record));
                }
            }

        } catch (CodecException ce) {
            list = null;
        }

        return list;
    }

    /**
     * Rewrites the five string fields of info in place and returns the same object, and a null
     * argument gives null back. If a CodecException hits partway, the fields already processed
     * stay encoded on the caller's object even though null is returned.
     */
    public DeviceInfo encodeDeviceInfo(DeviceInfo info) {
        if (info != null) {
            try {
                info.setUser(StringUtils.encode(info.getUser()));
                info.setHost(StringUtils.encode(info.getHost()));

                info.setSerial(StringUtils.encode(info.getSerial()));
                info.setModel(StringUtils.encode(info.getModel()));
                info.setLocation(StringUtils.encode(info.getLocation()));

            } catch (CodecException ce) {
                info = null;
            }
        }

        return info;
    }

    /**
     * Encodes the seven text fields in place and returns record itself. A null record throws
     * NullPointerException at the first getter. On CodecException null is returned, but the
     * caller's object keeps the fields already encoded.
     */
    public MediaRecord encodeMediaRecord(MediaRecord record) {
        try {
            record.setPath(StringUtils.encode(record.getPath()));
            record.setTitle(StringUtils.encode(record.getTitle()));
            record.setOwner(StringUtils.encode(record.getOwner()));
            record.setCodec(StringUtils.encode(record.getCodec()));
            record.setLabel(StringUtils.encode(record.getLabel()));
            record.setFileName(StringUtils.encode(record.getFileName()));
            record.setDescription(StringUtils.encode(record.getDescription()));

        } catch (CodecException ce) {
            record = null;
        }

        return record;
    }
}
