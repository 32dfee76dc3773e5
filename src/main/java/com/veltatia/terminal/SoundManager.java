/*
 * Plays short sound effects through a static SoundPool on the music stream. init must run first to
 * create the pool, key map and AudioManager; loadSounds then maps key 1 to the beep and key 2 to
 * the buzz, which playSound looks up. release frees the pool and clears the map, so init is needed
 * again before further use.
 */
package com.veltatia.terminal;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

    private static SoundManager instance;
    private static SoundPool soundPool;
    private static HashMap<Integer, Integer> soundIds;
    private static AudioManager audioManager;
    private static Context context;

    public static synchronized SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    // Send a beep to the sound hw device
    public static void playSound(int i, float playSpeed) {
        // Volume is the music stream's current level over its maximum, applied to both channels;
        // for example, 6 of 15 gives 0.4.
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        soundPool.play(soundIds.get(i), volume, volume, 1, 0, playSpeed);
    }

	public static void init(Context context) {
        SoundManager.context = context;
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<Integer, Integer>();
        audioManager = (AudioManager) SoundManager.context.getSystemService(Context.AUDIO_SERVICE);
	}

    public static void loadSounds() {
        soundIds.put(1, soundPool.load(context, R.raw.beep, 1));
        soundIds.put(2, soundPool.load(context, R.raw.buzz, 1));
    }

    public static void release() {
        soundPool.release();
        soundPool = null;

        soundIds.clear();

        audioManager.unloadSoundEffects();
        instance = null;
    }
}
