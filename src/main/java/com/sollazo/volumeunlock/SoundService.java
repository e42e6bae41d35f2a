/*
 * Builds a static AudioTrack of silence in onCreate, starts it looping, and stops and releases it
 * in onDestroy. The track is the only state, and it lives from create to destroy.
 */
package com.sollazo.volumeunlock;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.IBinder;

/**
 * Plays silence in a loop on the music stream while the screen is off, so the volume keys still
 * change the volume and the system sends the broadcast that VolumeReceiver listens for.
 */
public class SoundService extends Service {

    private static final int SAMPLE_RATE = 8000;
    private AudioTrack audioTrack;

    @Override
    public void onCreate() {
        super.onCreate();
        // One second of 16-bit mono zeros, looped for ever.
        byte[] silence = new byte[SAMPLE_RATE * 2];
        // 8000 samples times 2 bytes gives a 16000-byte buffer. In MODE_STATIC the buffer size
        // must cover all the data, and write must come before play.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, silence.length, AudioTrack.MODE_STATIC);
        audioTrack.write(silence, 0, silence.length);
        // Loop points count frames, not bytes: with 2 bytes per mono frame, end 8000 spans the
        // whole 16000-byte buffer, and a count of -1 repeats without limit.
        audioTrack.setLoopPoints(0, SAMPLE_RATE, -1);
        audioTrack.play();
    }

    @Override
    public void onDestroy() {
        audioTrack.stop();
        audioTrack.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
