/*
 * Turns emulator events into beep requests by reading frequency, duration, trailing silence,
 * volume and silent mode from per-engine settings through EmulationParametersSync, then handing
 * them to Beeper's static queue. Every sound method checks isSilent first, directly or through
 * playStandardBeep, so silent mode suppresses all of them. Numeric settings are parsed with
 * Integer.decode, so decimal, hex or octal strings are accepted. A frequency of 7 is routed to a
 * raw wail resource instead of a synthesized tone.
 */
package com.veltatia.te.beep;

import android.content.Context;
import android.util.Log;

import com.veltatia.terminal.R;
import com.veltatia.te.config.EmulationParametersSync;

public class BeepSupport {
    
    /**
     * The engine id selects which engine's settings are read; the lookups happen on each play
     * call, not here.
     */
    public BeepSupport(Context context, int engine) {
        parameters = 
                new EmulationParametersSync(
                    context,
                    engine
                );
        
        this.context = context;
    }
    
    public void playStandardBeep() {
        if (!isSilent()) {
            try {
                // The default strings give 1000 Hz, 100 ms and 75 ms of trailing silence; a
                // setting that fails to decode is caught and logged, and no beep is queued.
                Beeper.enqueueBeep(
                    Integer.decode(parameters.getEngineString("beepStandardFrequency", "1000")),
                    Integer.decode(parameters.getEngineString("beepStandardDuration", "100")),
                    getVolumeLevel(),
                    Integer.decode(parameters.getEngineString("beepTrailingSilence", "75"))
                );
            }
            catch (Exception x) {
                Log.w("StandardBeepSupport.StandardBeep", "Error: " + x);
            }
        }
    }
    
    public void playBeep(int frequency, int duration) {
        if (!isSilent()) {
            try {
                // The volume comes from the beepVolume setting here, whereas playBeepWithVolume
                // takes it from the caller.
                int volumelevel = getVolumeLevel();
                int trailingSilence = Integer.decode(parameters.getEngineString("beepTrailingSilence", "75"));
                
                // A frequency of 7 (^G) plays the wail sound instead of a tone.
                if (7 == frequency) {
                    Beeper.playRawResource(context, R.raw.wail, trailingSilence);
                }
                else {
                    Beeper.enqueueBeep(frequency, duration, volumelevel, trailingSilence);
                }
            }
            catch (Exception x) {
                Log.w("StandardBeepSupport.Beep", "Error: " + x);
            }
        }
    }
    
    /**
     * The caller's volume must be 1..255, or generateBeepData later returns null and the tone is
     * dropped without notice.
     */
    public void playBeepWithVolume(int frequency, int duration, int volumelevel) {
        if (!isSilent()) {
            try {
                int trailingSilence = Integer.decode(parameters.getEngineString("beepTrailingSilence", "75"));
                
                // A frequency of 7 (^G) plays the wail sound instead of a tone.
                if (7 == frequency) {
                    Beeper.playRawResource(context, R.raw.wail, trailingSilence);
                }
                else {
                    Beeper.enqueueBeep(frequency, duration, volumelevel, trailingSilence);
                }
            }
            catch (Exception x) {
                Log.w("StandardBeepSupport.Beep", "Error: " + x);
            }
        }
    }

    public void playDoubleBeep() {
        
        if (!isSilent()) {
            // A beep 400 Hz above the standard frequency with doubled duration
            // and no trailing silence, followed by a standard-frequency beep
            // of doubled duration with the standard trailing silence.
            int frequency = Integer.decode(parameters.getEngineString("beepStandardFrequency", "1000"));
            // Unlike the other play methods, there is no try block here, so a setting that fails
            // to decode propagates to the caller.
            int duration = Integer.decode(parameters.getEngineString("beepStandardDuration", "100"));
            int volumelevel = getVolumeLevel();
            int trailingSilence = Integer.decode(parameters.getEngineString("beepTrailingSilence", "75"));
            // With the defaults this queues 1400 Hz for 200 ms with no gap, then 1000 Hz for 200
            // ms followed by 75 ms of silence; the worker plays them back to back in queue order.
            Beeper.enqueueBeep(frequency + 400, duration * 2, volumelevel, 0);
            Beeper.enqueueBeep(frequency, duration * 2, volumelevel, trailingSilence);
        }
    }
    
    public void beepIfScannerEnabled() {
        if (!isSilent()) {
            // Beeps only when the scanner does not use its own integrated beep and scanner beeps
            // are enabled, which is the default.
            if (!parameters.getEngineBoolean("scannerUseIntegratedBeep", false) && parameters.getEngineBoolean("scannerBeepEnabled", true)) {
                playStandardBeep();
            }
        }
    }
    
    public void beepDefault() {
        playStandardBeep();
    }
    
    public boolean isSilent() {
        return parameters.getEngineBoolean("silentMode", false);
    }
    
    /**
     * Maps the beepVolume index to an amplitude in Beeper's 1..255 range: 0 gives 100, 1 (the
     * default) 250, 2 180, 3 50, 4 30, and any other number 255. A non-numeric setting throws, and
     * the exception propagates to the caller.
     */
    public int getVolumeLevel() {
        int volumelevel = 255;
        
        switch (Integer.decode(parameters.getEngineString("beepVolume", "1"))) {
            case 0: volumelevel = 100; break;
            case 1: volumelevel = 250; break;
            case 2: volumelevel = 180; break;
            case 3: volumelevel = 50; break;
            case 4: volumelevel = 30; break;
            default:
        }
        return volumelevel;
    }
    
    private EmulationParametersSync parameters;
    private Context context;
}
