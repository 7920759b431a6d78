/*
 * Rewinds the media player to the start when playback finishes, so a later start plays from the
 * beginning again.
 */
package com.rp.repai;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MipcaActivityCapture activity;

    PlaybackCompletionListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        player.seekTo(0);
    }
}
