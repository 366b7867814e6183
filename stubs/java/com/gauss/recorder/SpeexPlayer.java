// Stand-in for the Speex voice player (com.gauss.recorder), a device codec library that no
// package registry serves. It makes no sound: it reads the Ogg Speex file (as SpeexRecorder's
// stand-in writes it, or one downloaded from the server), checks it, and "plays" it for the length
// it notes, on a thread of its own.
package com.gauss.recorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Plays the file given to the constructor; startPlay() returns at once. */
public class SpeexPlayer {

	private static final long MAX_PLAY_MS = 60000;

	private final String fileName;

	public SpeexPlayer(String fileName) {
		this.fileName = fileName;
	}

	public void startPlay() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				play();
			}
		}, "SpeexPlayer");
		thread.setDaemon(true);
		thread.start();
	}

	private void play() {
		byte[] data;
		try {
			data = readAll(new File(fileName));
		} catch (IOException e) {
			android.util.Log.e("SpeexPlayer", "cannot read " + fileName, e);
			return;
		}
		if (data.length < 28 || data[0] != 'O' || data[1] != 'g' || data[2] != 'g' || data[3] != 'S') {
			android.util.Log.e("SpeexPlayer", "not an Ogg Speex file: " + fileName);
			return;
		}
		String text = new String(data, StandardCharsets.ISO_8859_1);
		if (!text.contains("Speex   ")) {
			android.util.Log.e("SpeexPlayer", "not an Ogg Speex file: " + fileName);
			return;
		}
		long length = 0;
		int tag = text.indexOf(SpeexRecorder.LENGTH_TAG);
		if (tag >= 0) {
			int from = tag + SpeexRecorder.LENGTH_TAG.length();
			int to = from;
			while (to < text.length() && Character.isDigit(text.charAt(to))) {
				to++;
			}
			if (to > from) {
				length = Long.parseLong(text.substring(from, to));
			}
		}
		android.util.Log.i("SpeexPlayer", "playing " + fileName + " (" + length + " ms)");
		try {
			Thread.sleep(Math.min(length, MAX_PLAY_MS));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static byte[] readAll(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			return data;
		} finally {
			in.close();
		}
	}
}
