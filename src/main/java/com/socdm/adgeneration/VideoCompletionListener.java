/*
 * A completion listener for video playback that only logs a debug message; its constructor ignores
 * its argument.
 */
package com.socdm.adgeneration;

import android.media.MediaPlayer;
import android.util.Log;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

		VideoCompletionListener(ADGVideoView adgVideoView) {
		}

		public void onCompletion(MediaPlayer mp) {
			Log.d("debug", "VideoonCompletion");
		}
	}
