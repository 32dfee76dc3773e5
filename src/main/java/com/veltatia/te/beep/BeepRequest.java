/*
 * Holds one queued sound for the beep worker: either tone parameters (frequency, duration, volume)
 * with a null player, or a prepared MediaPlayer. Both forms carry trailing silence in
 * milliseconds.
 */
package com.veltatia.te.beep;

import android.media.MediaPlayer;

class BeepRequest {
    final Beeper owner;
    
    public BeepRequest(Beeper owner, int frequency, int duration, int volumeLevel, int trailingSilence) {
        this.owner = owner;
        this.player = null;
        this.frequency = frequency;
        this.duration = duration;
        this.volume = volumeLevel;
        this.trailingSilence = trailingSilence;
    }
    
    /**
     * In this form frequency, duration and volume keep their default of zero, and BeepWorker takes
     * the player path because getPlayer is non-null.
     */
    public BeepRequest(Beeper owner, MediaPlayer player, int trailingSilence) {
        this.owner = owner;
        this.player = player;
        this.trailingSilence = trailingSilence;
    }
    
    public MediaPlayer getPlayer() { 
        return player; 
    }

    public int getFrequency() {
        return frequency;
    }
    private int frequency;

    public int getDuration() {
        return duration;
    }
    private int duration;

    public int getVolume() {
        return volume;
    }
    private int volume;
    
    public int getTrailingSilence() {
        return trailingSilence;
    }
    private int trailingSilence;

    private MediaPlayer player;

}
