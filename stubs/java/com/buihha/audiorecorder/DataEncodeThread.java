// Stand-in for the buihha MP3 audio recorder library (not obtainable): only its callback interface.
package com.buihha.audiorecorder;

import java.io.File;

public class DataEncodeThread {
	public interface Mp3UiFresh {
		void mp3UiFresh(File source);

		void failupmp3();
	}
}
