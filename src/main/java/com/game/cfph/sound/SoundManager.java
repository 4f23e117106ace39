/*
 * A lazily made singleton holding one SoundPool for effects and at most one MediaPlayer for music.
 * An effect must be load()ed before playSound can find its pool id. playMusic builds the player
 * for musicId only when none exists. stopMusic releases the player, so the next playMusic builds a
 * fresh one for the current musicId, while pause and resume keep the same player.
 */
package com.game.cfph.sound;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;

import com.game.cfph.CFPActivity;
import com.game.cfph.save.SaveManager;

/**
 * The game's sounds from R.raw. Effects are loaded into a SoundPool and play while
 * SaveManager.soundOn is set; the music plays looped through a MediaPlayer while
 * SaveManager.musicOn is set.
 */
public final class SoundManager {
	private static SoundManager instance;

	/**
	 * Up to 8 effect streams play at once.
	 */
	private final SoundPool soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	/** The SoundPool id of each loaded raw id. */
	private final SparseIntArray sounds = new SparseIntArray();
	private int musicId;
	/** The music's player; null while no music is playing or paused. */
	private MediaPlayer music;
	/**
	 * Runs startMusic on the main thread, whatever thread calls play.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable startMusic = new Runnable() {
		public void run() {
			playMusic();
		}
	};

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	public void load(int rawId) {
		this.sounds.put(rawId, this.soundPool.load(CFPActivity.instance, rawId, 1));
	}

	public void playSound(int rawId) {
		if (SaveManager.soundOn) {
			// For a raw id never loaded, SparseIntArray.get gives its default of 0.
			this.soundPool.play(this.sounds.get(rawId), 1f, 1f, 0, 0, 1f);
		}
	}

	/**
	 * A loaded effect plays as one. Any other sound becomes the music: it starts on the main
	 * looper's next turn, after the caller has stopped the music that was playing.
	 */
	public void play(int rawId) {
		if (this.sounds.indexOfKey(rawId) >= 0) {
			playSound(rawId);
		} else {
			this.musicId = rawId;
			this.handler.post(this.startMusic);
		}
	}

	public void setMusic(int rawId) {
		// The old player was built for the old id and playMusic would reuse it, so it is released
		// first.
		stopMusic();
		this.musicId = rawId;
	}

	public void playMusic() {
		if (SaveManager.musicOn) {
			// A player that already exists is reused, so paused music carries on from where it
			// stopped.
			if (this.music == null) {
				// null when the file cannot be played; then there is no music.
				this.music = MediaPlayer.create(CFPActivity.instance, this.musicId);
				if (this.music == null) {
					return;
				}
				this.music.setLooping(true);
			}
			this.music.start();
		}
	}

	public void stopMusic() {
		if (this.music != null) {
			this.music.release();
			this.music = null;
		}
	}

	/** Stops the music and the effects that are playing. */
	public void stop() {
		stopMusic();
		// autoPause pauses every stream the pool is playing.
		this.soundPool.autoPause();
	}

	public void pause() {
		if (this.music != null) {
			// Unlike stopMusic, this keeps the player so resume can carry on.
			this.music.pause();
		}
	}

	public void resume() {
		if (this.music != null) {
			this.music.start();
		}
	}
}
