// Stand-in helper for the Speex recorder stand-in (com.gauss.recorder): builds and reads the Ogg
// pages of the small files SpeexRecorder writes and SpeexPlayer "plays".
package com.gauss.recorder;

import java.io.ByteArrayOutputStream;

/** Ogg pages (RFC 3533): one packet per page here, with the page CRC. */
final class OggPage {

	private static final int[] CRC_TABLE = new int[256];

	static {
		for (int i = 0; i < 256; i++) {
			int r = i << 24;
			for (int j = 0; j < 8; j++) {
				r = (r & 0x80000000) != 0 ? (r << 1) ^ 0x04c11db7 : r << 1;
			}
			CRC_TABLE[i] = r;
		}
	}

	private OggPage() {
	}

	/** One page holding one whole packet; flags 0x02 = first page, 0x04 = last page. */
	static byte[] page(int flags, long granule, int serial, int sequence, byte[] packet) {
		int segments = packet.length / 255 + 1;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] header = new byte[27 + segments];
		header[0] = 'O';
		header[1] = 'g';
		header[2] = 'g';
		header[3] = 'S';
		header[4] = 0;
		header[5] = (byte) flags;
		for (int i = 0; i < 8; i++) {
			header[6 + i] = (byte) (granule >>> (8 * i));
		}
		putInt(header, 14, serial);
		putInt(header, 18, sequence);
		putInt(header, 22, 0);
		header[26] = (byte) segments;
		int left = packet.length;
		for (int i = 0; i < segments; i++) {
			header[27 + i] = (byte) Math.min(255, left);
			left -= 255;
		}
		out.write(header, 0, header.length);
		out.write(packet, 0, packet.length);
		byte[] page = out.toByteArray();
		putInt(page, 22, crc(page));
		return page;
	}

	static int crc(byte[] data) {
		int crc = 0;
		for (byte b : data) {
			crc = (crc << 8) ^ CRC_TABLE[((crc >>> 24) & 0xff) ^ (b & 0xff)];
		}
		return crc;
	}

	static void putInt(byte[] dst, int at, int value) {
		dst[at] = (byte) value;
		dst[at + 1] = (byte) (value >>> 8);
		dst[at + 2] = (byte) (value >>> 16);
		dst[at + 3] = (byte) (value >>> 24);
	}
}
