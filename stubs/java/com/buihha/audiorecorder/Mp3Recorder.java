// Stand-in for the buihha MP3 audio recorder library (not obtainable). NOT an MP3 encoder: it
// writes the raw 16-bit mono PCM samples read from AudioRecord (16 kHz) into a .mp3-named file under
// <external storage>/Interpreter/temp/AudioRecorder and hands that File to Mp3UiFresh on stop.
package com.buihha.audiorecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Mp3Recorder {
	private static final int RATE = 16000;
	private final DataEncodeThread.Mp3UiFresh fresh;
	private AudioRecord audioRecord;
	private Thread thread;
	private File file;
	private volatile boolean recording;

	public Mp3Recorder(Context context, DataEncodeThread.Mp3UiFresh fresh) {
		this.fresh = fresh;
	}

	public void startRecording() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "Interpreter/temp/AudioRecorder");
		dir.mkdirs();
		file = new File(dir, System.currentTimeMillis() + ".mp3");
		final OutputStream out = new FileOutputStream(file);
		final int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		audioRecord.startRecording();
		recording = true;
		thread = new Thread() {
			@Override
			public void run() {
				byte[] buffer = new byte[size];
				try {
					while (recording) {
						int n = audioRecord.read(buffer, 0, size);
						if (n > 0) {
							out.write(buffer, 0, n);
						}
					}
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					fresh.failupmp3();
				}
			}
		};
		thread.start();
	}

	public void stopRecording() throws InterruptedException {
		recording = false;
		thread.join();
		audioRecord.stop();
		audioRecord.release();
		fresh.mp3UiFresh(file);
	}
}
