// Stand-in for the Speex voice recorder (com.gauss.recorder), a device codec library that no
// package registry serves. It records nothing from a microphone: it writes a small valid Ogg Speex
// file (the Speex header and a comment header that notes the recording's length) so the app's own
// code can record, upload and play voice notes.
package com.gauss.recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Records to the file given to the constructor. Run it on a thread and call setRecording(true)
 * to start, setRecording(false) to stop: each call writes the file at once (when recording
 * starts, then when it stops, with the time recorded), so the file is complete as soon as
 * setRecording(false) returns. The thread lives while the recording lasts.
 */
public class SpeexRecorder implements Runnable {

	static final int SAMPLE_RATE = 8000;
	static final String LENGTH_TAG = "LENGTH_MS=";

	private final String fileName;
	private volatile boolean isRecording = false;
	private volatile boolean started = false;
	private long startTime;

	public SpeexRecorder(String fileName) {
		this.fileName = fileName;
	}

	public void setRecording(boolean recording) {
		synchronized (this) {
			if (recording && !isRecording) {
				started = true;
				startTime = System.currentTimeMillis();
				isRecording = true;
				writeFile(0);
			} else if (!recording && isRecording) {
				isRecording = false;
				writeFile(System.currentTimeMillis() - startTime);
			}
			notifyAll();
		}
	}

	public boolean isRecording() {
		return isRecording;
	}

	@Override
	public void run() {
		synchronized (this) {
			try {
				// Waits (at most ten seconds) for the recording to start, then while it lasts.
				long deadline = System.currentTimeMillis() + 10000;
				while (!started && System.currentTimeMillis() < deadline) {
					wait(50);
				}
				while (isRecording) {
					wait(50);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Writes the Ogg Speex headers through a temporary file, so a reader sees a whole file. */
	private void writeFile(long lengthMs) {
		File target = new File(fileName);
		File parent = target.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		File tmp = new File(fileName + ".part");
		OutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			int serial = (int) (System.nanoTime() & 0x7fffffff);
			out.write(OggPage.page(0x02, 0, serial, 0, speexHeader()));
			out.write(OggPage.page(0x04, 0, serial, 1, commentHeader(lengthMs)));
			out.close();
			out = null;
			if (!tmp.renameTo(target)) {
				target.delete();
				tmp.renameTo(target);
			}
		} catch (IOException e) {
			android.util.Log.e("SpeexRecorder", "cannot write " + fileName, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
					// nothing to do
				}
			}
		}
	}

	/** The 80-byte Speex stream header: narrowband, 8000 Hz, mono, one 160-sample frame a packet. */
	private static byte[] speexHeader() {
		byte[] h = new byte[80];
		put(h, 0, "Speex   ".getBytes(StandardCharsets.US_ASCII));
		put(h, 8, "1.2-standin".getBytes(StandardCharsets.US_ASCII));
		int[] fields = { 1, 80, SAMPLE_RATE, 0, 4, 1, -1, 160, 0, 1, 0, 0, 0 };
		for (int i = 0; i < fields.length; i++) {
			OggPage.putInt(h, 28 + 4 * i, fields[i]);
		}
		return h;
	}

	/** Vorbis-style comment header: vendor string and one comment with the recording's length. */
	private static byte[] commentHeader(long lengthMs) {
		byte[] vendor = "speex stand-in recorder".getBytes(StandardCharsets.US_ASCII);
		byte[] comment = (LENGTH_TAG + lengthMs).getBytes(StandardCharsets.US_ASCII);
		byte[] c = new byte[4 + vendor.length + 4 + 4 + comment.length];
		int p = 0;
		OggPage.putInt(c, p, vendor.length);
		p += 4;
		put(c, p, vendor);
		p += vendor.length;
		OggPage.putInt(c, p, 1);
		p += 4;
		OggPage.putInt(c, p, comment.length);
		p += 4;
		put(c, p, comment);
		return c;
	}

	private static void put(byte[] dst, int at, byte[] src) {
		System.arraycopy(src, 0, dst, at, src.length);
	}
}
