/*
 * Walks the length-type-data structures of a BLE scan record and turns every 16-, 32- or 128-bit
 * service UUID entry into a java.util.UUID. parseData is the only way to build an instance.
 */
package com.valrevia.ec.ycx.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Service UUIDs of a BLE advertising record (AD types 0x02-0x07).
 */
public class ScanRecordUtil {

    private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";
    private final List<UUID> uuids;

    private ScanRecordUtil(List<UUID> uuids) {
        this.uuids = uuids;
    }

    /** null when the record holds no service UUIDs. */
    public List<UUID> getUuids() {
        return uuids;
    }

    public static ScanRecordUtil parseData(byte[] scanRecord) {
        List<UUID> uuids = new ArrayList<>();
        int i = 0;
        while (scanRecord != null && i < scanRecord.length) {
            int len = scanRecord[i] & 0xff;
            // A zero length ends the record. A structure whose last byte, at i + len, lies past
            // the array also stops the walk.
            if (len == 0 || i + len >= scanRecord.length) break;
            int type = scanRecord[i + 1] & 0xff;
            int size = type == 0x02 || type == 0x03 ? 2 : type == 0x04 || type == 0x05 ? 4 : type == 0x06 || type == 0x07 ? 16 : 0;
            // Each entry of size bytes must fit in the len - 1 data bytes after the type byte.
            // Other AD types get size 0 and are skipped.
            for (int p = i + 2; size > 0 && p + size <= i + 1 + len; p += size) {
                uuids.add(toUuid(scanRecord, p, size));
            }
            i += len + 1;
        }
        return new ScanRecordUtil(uuids.isEmpty() ? null : uuids);
    }

    private static UUID toUuid(byte[] data, int offset, int size) {
        StringBuilder hex = new StringBuilder();
        // Bytes are little-endian, so they are read back to front. Short UUIDs are zero-padded to
        // 8 hex digits and joined to the base suffix, so bytes 34 12 give
        // 00001234-0000-1000-8000-00805f9b34fb.
        for (int k = size - 1; k >= 0; k--) {
            hex.append(String.format(Locale.US, "%02x", data[offset + k] & 0xff));
        }
        if (size == 16) {
            String h = hex.toString();
            return UUID.fromString(h.substring(0, 8) + "-" + h.substring(8, 12) + "-" + h.substring(12, 16)
                    + "-" + h.substring(16, 20) + "-" + h.substring(20));
        }
        String h = hex.toString();
        while (h.length() < 8) h = "0" + h;
        return UUID.fromString(h + BASE_UUID_SUFFIX);
    }
}
