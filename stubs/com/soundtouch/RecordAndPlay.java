/*
 * Stand-in for the SoundTouch record-and-play library (a voice changer wrapped around the
 * microphone and the speaker), which no registry serves. It does the work with Android's own
 * AudioRecord and AudioTrack: it waits for a voice, keeps it until a stretch of quiet, and plays
 * it back with the pitch raised by resampling.
 */
package com.soundtouch;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordAndPlay {

    public interface RPListener {
        void RP_OnStartRecord();

        void RP_OnStopRecord();

        void RP_OnStartPlay();

        void RP_OnStopPlay();

        void RP_OnError();
    }

    private static final int RATE = 16000;
    private static final int BLOCK = 800;                // 50 ms of samples
    private static final int THRESHOLD = 2000;           // peak that counts as a voice
    private static final int QUIET_BLOCKS = 10;          // 500 ms of quiet ends the recording
    private static final int MAX_SAMPLES = RATE * 10;    // at most 10 s are kept
    private static final float PITCH = 1.5f;             // playback pitch, and speed, against the voice

    private final RPListener listener;
    private volatile Thread worker;

    public RecordAndPlay(RPListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return worker != null;
    }

    /** Starts one listen, record and play cycle on its own thread. */
    public synchronized void ReadyRecordAndPlay() {
        worker = new Thread(new Runnable() {
            public void run() {
                cycle();
            }
        });
        worker.start();
    }

    /** Ends a running cycle; its listener hears nothing more from it. */
    public synchronized void StopRecordOrPlay() {
        Thread running = worker;
        worker = null;
        if (running != null) {
            running.interrupt();
        }
    }

    private boolean stopped(Thread me) {
        return worker != me;
    }

    private void cycle() {
        Thread me = Thread.currentThread();
        try {
            short[] voice = record(me);
            if (voice == null) {
                return;
            }
            listener.RP_OnStopRecord();
            listener.RP_OnStartPlay();
            play(raisePitch(voice), me);
            if (!stopped(me)) {
                listener.RP_OnStopPlay();
            }
        } catch (RuntimeException e) {
            if (!stopped(me)) {
                listener.RP_OnError();
            }
        } finally {
            synchronized (this) {
                if (worker == me) {
                    worker = null;
                }
            }
        }
    }

    /** The samples from the first loud block to the end of the quiet after it, or null when stopped. */
    private short[] record(Thread me) {
        int size = Math.max(BLOCK * 2, AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT));
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            recorder.release();
            throw new IllegalStateException("microphone not available");
        }
        short[] kept = new short[MAX_SAMPLES];
        short[] block = new short[BLOCK];
        int count = 0;
        int quiet = 0;
        try {
            recorder.startRecording();
            while (!stopped(me)) {
                int read = recorder.read(block, 0, BLOCK);
                if (read < 0) {
                    throw new IllegalStateException("microphone read failed: " + read);
                }
                boolean loud = peak(block, read) >= THRESHOLD;
                if (count == 0 && !loud) {
                    continue;
                }
                if (count == 0) {
                    listener.RP_OnStartRecord();
                }
                read = Math.min(read, MAX_SAMPLES - count);
                System.arraycopy(block, 0, kept, count, read);
                count += read;
                quiet = loud ? 0 : quiet + 1;
                if (quiet >= QUIET_BLOCKS || count == MAX_SAMPLES) {
                    short[] voice = new short[count];
                    System.arraycopy(kept, 0, voice, 0, count);
                    return voice;
                }
            }
            return null;
        } finally {
            recorder.stop();
            recorder.release();
        }
    }

    private static int peak(short[] samples, int length) {
        int peak = 0;
        for (int i = 0; i < length; i++) {
            peak = Math.max(peak, Math.abs(samples[i]));
        }
        return peak;
    }

    /** Resamples the voice so that it plays PITCH times higher (and shorter). */
    static short[] raisePitch(short[] voice) {
        short[] out = new short[(int) (voice.length / PITCH)];
        for (int i = 0; i < out.length; i++) {
            float at = i * PITCH;
            int j = (int) at;
            int next = Math.min(j + 1, voice.length - 1);
            out[i] = (short) (voice[j] + (voice[next] - voice[j]) * (at - j));
        }
        return out;
    }

    private void play(short[] samples, Thread me) {
        int size = Math.max(BLOCK * 2, AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT));
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        try {
            byte[] bytes = new byte[samples.length * 2];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(samples);
            track.play();
            for (int at = 0; at < bytes.length && !stopped(me); at += BLOCK * 2) {
                track.write(bytes, at, Math.min(BLOCK * 2, bytes.length - at));
            }
            if (!stopped(me)) {
                // lets what is still buffered play out
                Thread.sleep(1000L * size / 2 / RATE);
            }
            track.stop();
        } catch (InterruptedException e) {
            track.stop();
        } finally {
            track.release();
        }
    }
}
