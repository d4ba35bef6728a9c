package com.mobile.skustack.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;

/**
 * Each play creates a new MediaPlayer. The field keeps only the latest one, which is the one
 * setVolume adjusts.
 */
public class MediaPlayerUtils {

    private static MediaPlayerUtils instance = null;
    private MediaPlayer mediaPlayer = null;

    public static MediaPlayerUtils getInstance() {
        if (instance == null) {
            instance = new MediaPlayerUtils();
        }
        return instance;
    }

    public MediaPlayerUtils() {
    }

    /**
     * Plays a MediaPlayer of a resource id using the full duration of that resource.
     */
    public void play(final Context context, final int resourceId) {
        play(context, resourceId, -1);
    }

    /**
     * Plays a MediaPlayer of a given resource id and plays it through at the
     * given seek to point until the end of the MediaPlayer's duration.
     *
     * @param seekTo
     *            the point in milliseconds to begin MediaPlayer playback from
     *            the resource. A negative value ignores the seekTo parameter and
     *            plays the MediaPlayer throughout its entire duration.
     */
    public void play(final Context context, final int resourceId, int seekTo) {
        try {
            // MediaPlayer.create returns null when creation fails. The following call then throws,
            // and the catch below logs it.
            mediaPlayer = MediaPlayer.create(context, resourceId);
            final int duration = mediaPlayer.getDuration();
            // With no seek given, the buzz sound starts halfway at 90% volume, e.g. a 1000 ms clip
            // starts at 500 ms.
            if (resourceId == R.raw.buzz_sound) {
                if (seekTo < 0) {
                    seekTo = duration / 2;
                    setVolume(90);

                }
            }
            // A seek past the end falls back to playing from the start.
            if (seekTo > duration) {
                Trace.logErrorWithMethodName(context, "seekTo > duration. Defaulting seekTo to -1 which will ignore seekTo logic.", new Object() {});
                seekTo = -1;
            }

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                /**
                 * Called when the end of a media source has been reached during
                 * playback.
                 *
                 * @param mp
                 *            the MediaPlayer that reached the end of the file
                 */
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        // Each player releases itself on completion, so overlapping plays each
                        // free their own instance.
                        mp.reset();
                        mp.release();
                    } catch (Exception e) {
                        Trace.printStackTrace(MediaPlayerUtils.class, e);
                    }
                }
            });
            if (seekTo >= 0) {
                mediaPlayer.seekTo(seekTo);
            }
            mediaPlayer.start();

        } catch (Exception e) {
            Trace.printStackTrace((context != null ? context.getClass() : MediaPlayerUtils.class), e, "Error trying to create & play media file");
        }
    }

    /**
     * Set playback volume
     *
     * @param percent
     *            volume in percent, scaled logarithmically
     */
    public void setVolume(int percent) {

        try {
            int maxPercent = 100;
            // Scaled for 0..99: 90 gives 1 - ln10/ln100 = 0.5, 50 gives about 0.15, 0 gives 0. At
            // 100 or above the volume is full (1.0).
            float volume = percent >= maxPercent ? 1f : (float) (1 - (Math.log(maxPercent - percent) / Math.log(maxPercent)));
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Failed to set MediaPlayer volume");
        }
    }
}
