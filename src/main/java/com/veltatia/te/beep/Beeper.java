/*
 * Synthesizes square-wave tones as 16-bit mono PCM and plays them, along with prepared raw sound
 * resources, through one lazily created instance. The static enqueueBeep and playRawResource wrap
 * each sound in a BeepRequest and append it to the instance's queue. enqueue starts a BeepWorker
 * thread only when none is running, and that worker calls generateBeepData and playBuffer for each
 * tone request. The queue and the playing flag are shared with BeepWorker and are touched only
 * while holding the instance's monitor.
 */
package com.veltatia.te.beep;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;

/** 
 * Generate beeps of a chosen frequency for a chosen duration.
 */
public class Beeper {

    /**
     * Private, so the only instance is the one created lazily by the static entry points.
     */
    private Beeper() {
        queue = new LinkedList<BeepRequest>();
    }
    
    private static Beeper instance = null;
    
    /**
     * Pending requests in arrival order, guarded by this instance's monitor.
     */
    Queue<BeepRequest> queue = null;
    boolean playing = false; // Is our asynchronous thread playing?
    
    /**
     * Returns a 16-bit mono PCM buffer ready for reading, or null if a parameter is out of range
     * or building fails. Frequency must be 100..20000 Hz, duration 1..100000 ms and amplitude
     * 1..255; trailing silence is not range-checked.
     */
    final ByteBuffer generateBeepData(
            int sampleRate, 
            int frequency, 
            int duration_in_ms, 
            int amplitude, 
            int trailing_silence_ms) {
        
        if (frequency < 100 || frequency > 20000) {
            return null;
        }
        
        if (duration_in_ms < 1 || duration_in_ms > 100000) {
            return null;
        }
        
        if (amplitude <= 0 || amplitude > 255) {
            return null;
        }
        
        ByteBuffer result;
        
        // At 44100 Hz, 1000 Hz, 100 ms and 75 ms of silence: nSamples is 4410, nSamplesPerWave is
        // 44 (so the real pitch is about 1002 Hz), nWaves is 100, and nTotalSamples is 7717.
        int nSamples = sampleRate * duration_in_ms / 1000;
        int nDataBytes = 2 * nSamples;

        int nTotalSamples = sampleRate * (duration_in_ms + trailing_silence_ms) / 1000;
        int nTotalDataBytes = 2 * nTotalSamples;

        int nSamplesPerWave = sampleRate / frequency;
        int nWaveDataBytes = 2 * nSamplesPerWave;
        
        int nWaves = nSamples / nSamplesPerWave;
        
        try {
            ByteBuffer single_wave = ByteBuffer.allocate(nWaveDataBytes);

            single_wave.clear();
            // Peak scales linearly with amplitude: 255 gives 32767, and 250 gives 32124 after
            // truncation.
            short max = (short)(32767 * amplitude / 255);
            short min = (short)(- max);
            
            // Samples with 2*sample <= period sit at the low level and the rest at the high level;
            // with 44 samples per wave, samples 0..22 are low and 23..43 are high.
            for (int sample = 0; sample < nSamplesPerWave; ++sample) {
                short nextSample;
                if ((2 * sample) <= nSamplesPerWave) {
                    nextSample = min;
                }
                else {
                    nextSample = max;
                }
                
                // Each sample is written low byte first.
                single_wave.put((byte)(nextSample & 0x00ff));
                single_wave.put((byte)((nextSample & 0xFF00) >>> 8));
            }

            // Flip, and the rewind after each copy, let the same one-period buffer be copied
            // nWaves times.
            single_wave.flip();

            assert nWaves * nWaveDataBytes <= nDataBytes;

            result = ByteBuffer.allocate(nTotalDataBytes);

            for (int wave = 0;  wave < nWaves;  wave += 1) {
                result.put(single_wave);
                single_wave.rewind();
            }
            
            // Add additional silence
            if (trailing_silence_ms > 0) {
                int trailing_silence_samples = sampleRate * trailing_silence_ms / 1000;
                for (int sample = 0; sample < trailing_silence_samples; sample += 1) {
                    // Zero samples are silence in signed 16-bit PCM.
                    result.put((byte)0);
                    result.put((byte)0);
                }
            }
            
            // Limits reading to the bytes actually written, which can be fewer than allocated
            // because of truncating division: 8800 tone bytes plus 6614 silence bytes make 15414,
            // against 15434 allocated.
            result.flip();

            assert result.remaining() >= nWaves * nWaveDataBytes;
            assert result.remaining() <= nTotalDataBytes;
        }
        catch (Exception x) {
            result = null;
            Log.w("GenerateBeepData", "Exception: " + x);
        }
        
        return result;        
    }
    
    
    /**
     * Creates the shared instance under the class lock, then queues the tone; ranges are checked
     * only later, on the worker thread.
     */
    public static void enqueueBeep(int frequency, int duration, int amplitude, int trailing_silence_ms) {
        // Because we need a class instance for the BeepWorker, we create a
        // singleton instance of this class.
        synchronized(Beeper.class) {
            if (null == instance) {
                instance = new Beeper();
            }                
        }
        
        BeepRequest req = new BeepRequest(Objects.requireNonNull(instance), frequency, duration, amplitude, trailing_silence_ms);
        instance.enqueue(req);
    }
    
    /**
     * Use the MediaPlayer to play a sound file from the raw resource 
     * directory via the STREAM_NOTIFICATION stream.
     * @param context The context.
     * @param resource The resource sound to play.
     * @param trailingSilenceMillis Silence to wait after the sound, in milliseconds.
     */
    public static void playRawResource(Context context, int resource, int trailingSilenceMillis) {
        // Because we need a class instance for the BeepWorker, we create a
        // singleton instance of this class.
        synchronized(Beeper.class) {
            if (null == instance) {
                instance = new Beeper();
            }                
        }
        
        try 
        {
            // Opening and preparing happen on the caller's thread; only start, stop and release
            // happen on the worker. The descriptor is closed in finally, so it is closed even if
            // setDataSource throws.
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(resource);
        
           MediaPlayer player = new MediaPlayer();
           player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
           try {
               player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
           } finally {
               afd.close();
           }
           player.prepare();

           BeepRequest req = new BeepRequest(Objects.requireNonNull(instance), player, trailingSilenceMillis);
           instance.enqueue(req);
        } catch (IllegalStateException e) {
            Log.e("PlayBeep", "PlayResourceSound Error", e);
        } catch (IOException  e) {
            Log.e("PlayBeep", "PlayResourceSound Error", e);
        }        
    }
    
    /**
     * Adding the request and testing playing under one lock pairs with the worker's
     * check-and-exit, so at most one worker runs at a time.
     */
    private void enqueue(BeepRequest req) {
        synchronized(this) {
            queue.add(req);
            
            if (!playing) {
                playing = true;
                BeepWorker bw = new BeepWorker(this);
                Thread beep_thread = new Thread(bw); 
                beep_thread.start();
            }
        }
    }
    
    /**
     * Plays through a static-mode AudioTrack sized to the data and blocks until the playback head
     * has passed every sample or the expected time plus 100 ms has elapsed, then frees the track.
     * Returns false if any step throws.
     */
    final boolean playBuffer(int sampleRate, ByteBuffer data) {
        boolean result = true;
        
        try {
            Log.d("PlayBeep", "Beep starting");
            int nDataBytes = data.remaining();
            
            int nDataSamples = nDataBytes / 2;
            
            AudioTrack audio = new AudioTrack(
                    AudioManager.STREAM_NOTIFICATION, 
                    sampleRate, 
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, 
                    AudioFormat.ENCODING_PCM_16BIT, 
                    nDataBytes, 
                    AudioTrack.MODE_STATIC);
        
            assert data.hasArray();
            
            // Writes from the start of the backing array, which matches the data only because the
            // buffer was allocated with allocate and flipped from position 0.
            byte[] array = data.array();
            audio.write(array, 0, nDataBytes);
            audio.play();
            
            // For 7707 samples at 44100 Hz this gives 174 ms, so the wait below is capped at 274
            // ms.
            int expected_time = ((nDataSamples) * 1000 / sampleRate);
            Log.d("PlayBeep", "Expected Time: " + expected_time);
            long start_time = SystemClock.uptimeMillis();
            // The playback head counts frames, so times two gives bytes for mono 16-bit data.
            while (audio.getPlaybackHeadPosition() * 2 < nDataBytes
                && SystemClock.uptimeMillis() - start_time < expected_time + 100) {
                Thread.sleep(10);
            }
            audio.stop();
            audio.release();
            
            Log.d("PlayBeep", "Beep finished");
            
        }
        catch (Exception x) {
            result = false;
            Log.w("Beep.PlayData", "Error: " + x);
        }
        
        return result;
    }
}
