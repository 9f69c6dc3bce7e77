/*
 * Caches one SoundPool id per raw resource. The first playSound for a resource only starts loading
 * it, and the load listener plays it once it is ready.
 */
package com.telrelor.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Plays short res/raw sounds while playable. One instance is shared by all screens, so switching
 * sound off holds everywhere. A sound is loaded on its first use, played once loaded, and kept.
 */
public class SoundEffect {

	private Context context;
	/**
	 * At most four sounds play at once, on the music stream.
	 */
	private SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	private boolean playable = true;

	public SoundEffect(Context context) {
		this.context = context;
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int soundId, int status) {
				// Status 0 means the load succeeded; a failed load plays nothing.
				if (status == 0)
					pool.play(soundId, 1f, 1f, 1, 0, 1f);
			}
		});
	}

	public void playSound(int rawId) {
		if (!playable)
			return;
		Integer soundId = soundIds.get(rawId);
		// The id is stored at once, so a sound is never loaded twice.
		if (soundId == null)
			soundIds.put(rawId, soundPool.load(context, rawId, 1));
		else
			soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
	}

	public boolean isPlayable() {
		return playable;
	}

	public void setPlayable(boolean playable) {
		this.playable = playable;
	}
}
