/*
 * Walks raw Bluetooth advertising bytes as a run of length-type-data records and gathers the
 * service UUIDs and complete local name into a BleAdvertisedData. Null input gives an empty list
 * and a null name.
 */
package com.zaldalia.p27.lib.model;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class BleUtil {

	private static final String TAG = "BleUtil";
	
	public static BleAdvertisedData parseAdertisedData(byte[] advertisedData) {
		List<UUID> uuids = new ArrayList<UUID>();
		String name = null;
		if (advertisedData == null) {
			return new BleAdvertisedData(uuids, name);
		}

		// Little-endian order makes each multi-byte read take the low byte first, as Bluetooth
		// fields are stored.
		ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);
		while (buffer.remaining() > 2) {
			// The length byte counts the type byte plus the data, so the data size is length - 1.
			// A zero length ends the scan.
			int length = buffer.get() & 0xFF;
			if (length == 0) {
				break;
			}

			byte type = buffer.get();
			if (length - 1 > buffer.remaining()) {
				break;
			}
			switch (type) {
			case 0x02: // Partial list of 16-bit UUIDs
			case 0x03: // Complete list of 16-bit UUIDs
                // Example: length 3 reads one 16-bit UUID, leaving length 1, so the loop stops.
                while (length >= 2) {
                    uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                    length -= 2;
                }
                break;

			case 0x06:// Partial list of 128-bit UUIDs
			case 0x07:// Complete list of 128-bit UUIDs
                while (length >= 16) {
                    // The low half comes first in the little-endian data.
                    long lsb = buffer.getLong();
                    long msb = buffer.getLong();
                    uuids.add(new UUID(msb, lsb));
                    length -= 16;
                }
                break;

			case 0x09:// Complete local name
                byte[] nameBytes = new byte[length - 1];
                buffer.get(nameBytes);
				try {
					name = new String(nameBytes, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;

			default:
				((Buffer) buffer).position(buffer.position() + length - 1);
				break;
			}
		}
		
		return new BleAdvertisedData(uuids, name);
	}
}
