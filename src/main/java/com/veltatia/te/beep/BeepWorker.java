/*
 * Runs on a background thread started by Beeper.enqueue and drains Beeper's queue one request at a
 * time, so sounds play one after another and never overlap. The queue and the playing flag are
 * touched only under the Beeper's monitor, while playback itself happens outside the lock so new
 * requests can be added meanwhile. When the queue is empty the worker clears playing and exits,
 * and the next enqueue starts a fresh worker.
 */
package com.veltatia.te.beep;

import android.media.MediaPlayer;
import android.util.Log;

import com.veltatia.te.charset.CrashReporter;

import java.nio.ByteBuffer;

class BeepWorker implements Runnable {

    final Beeper beeper;
    
    BeepWorker(Beeper associated) {
        beeper = associated;
    }
    
    @Override
    public void run() {
        // setDefaultUncaughtExceptionHandler is static, so this installs CrashReporter for every
        // thread in the process, not just this one.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
        
        for (;;) {
            BeepRequest req;
            // Lock the beeper, which also guards the queue and the playing flag in enqueue().
            synchronized (beeper) {
                assert beeper.playing;

                // Clearing playing in the same locked block as the empty check means any request
                // added afterwards sees playing false and starts a new worker, so no request is
                // left in the queue unplayed.
                if (beeper.queue.isEmpty()) {
                    // Nothing left to do, so get some rest.
                    beeper.playing = false;
                    break;
                }
                else {
                    req = beeper.queue.remove();
                }
            }

            // A non-null player marks a resource request: it is polled every 10 ms until it
            // finishes, then the trailing silence is slept; an interrupt stops it, and the player
            // is released either way.
            MediaPlayer player = req.getPlayer();
            if (player != null) {
                player.start();
                try {
                    while (player.isPlaying()) {
                        Thread.sleep(10);
                    }
                    
                    if (req.getTrailingSilence() > 0) {
                        Thread.sleep(req.getTrailingSilence());
                    }
                } catch (InterruptedException e) {
                    player.stop();
                }
                player.release();
            }
            else {

                // Prepare beep and output audio
                ByteBuffer data = beeper.generateBeepData(44100, req.getFrequency(), req.getDuration(), req.getVolume(), req.getTrailingSilence());
                // A null buffer means a parameter was out of range or generation failed; the
                // request is skipped.
                if (null != data) {
                    Log.d("PlayBeep", "Playing a beep of frequency " + req.getFrequency() + ", duration " + req.getDuration() + ", volume " + req.getVolume() + ", trailing silence " + req.getTrailingSilence());
                    // Blocks for the tone plus its trailing silence, since the silence is part of
                    // the buffer.
                    beeper.playBuffer(44100, data);
                }
            }
        }
    }
}
