/*
 * Makes Robolectric's AudioTrack consume audio in real time by the looper clock. played() turns
 * the uptime spent in PLAYSTATE_PLAYING into frames played, capped at frames written. The write
 * override uses that count to accept only what fits in the buffer, so a writer blocks on a full
 * buffer as on a device.
 */
package com.galmerex.aumaujaya.host;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;

/**
 * The phone's audio output, registered in robolectric.properties: an AudioTrack that plays its frames
 * at their sample rate by the looper clock and takes no more than its buffer holds, so that ExoPlayer
 * plays a track for its length. Robolectric's own AudioTrack counts every byte as played once written.
 */
@Implements(AudioTrack.class)
public class ShadowClockedAudioTrack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;
    /** Clock time spent playing, up to what was written. */
    private long playedMillis;
    /**
     * -1 means the clock has not been read yet, so the first call only records the time; the time
     * is recorded on every call, so time spent paused is never counted.
     */
    private long clockMillis = -1;

    private long played() {
        long now = SystemClock.uptimeMillis();
        long written = super.getPlaybackHeadPosition();
        if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && clockMillis >= 0) {
            // With a 44100 Hz rate and 88200 frames written, the cap is 2000 ms; after 500 ms of
            // playing, 22050 frames are reported.
            playedMillis = Math.min(playedMillis + now - clockMillis, written * 1000 / track.getSampleRate());
        }
        clockMillis = now;
        return Math.min(written, playedMillis * track.getSampleRate() / 1000);
    }

    @Implementation
    @Override
    protected int native_write_native_bytes(ByteBuffer audioData, int position, int sizeInBytes, int format,
            boolean isBlocking) {
        // Free room in frames is buffer size − (written − played); for example, a 4096-frame
        // buffer with 10000 written and 8000 played has room for 2096 frames, turned into bytes by
        // the frame size.
        long room = (track.getBufferSizeInFrames() - super.getPlaybackHeadPosition() + played())
                * track.getFormat().getFrameSizeInBytes();
        return super.native_write_native_bytes(audioData, position, (int) Math.max(0, Math.min(sizeInBytes, room)),
                format, isBlocking);
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        return (int) played();
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        // Playing time restarts from zero after a flush.
        playedMillis = 0;
    }
}
