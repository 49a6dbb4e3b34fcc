// Stand-in for StarrySky's player control (see StarrySky.java).
package com.lzx.starrysky;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzx.starrysky.manager.PlaybackStage;

public class PlayerControl {
    private final MutableLiveData<PlaybackStage> state = new MutableLiveData<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private OnPlayProgressListener progressListener;
    private boolean looping;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (progressListener != null) {
                    progressListener.onPlayProgress(player.getCurrentPosition(), player.getDuration());
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public PlayerControl setOnPlayProgressListener(OnPlayProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public LiveData<PlaybackStage> playbackState() {
        return state;
    }

    public void playMusicByUrl(String url) {
        release();
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setOnPreparedListener(mp -> {
            mp.start();
            state.setValue(new PlaybackStage("PLAYING", false));
            handler.post(progress);
        });
        player.setOnCompletionListener(mp -> state.setValue(new PlaybackStage("IDEA", false)));
        player.setOnErrorListener((mp, what, extra) -> {
            state.setValue(new PlaybackStage("ERROR", false));
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            state.setValue(new PlaybackStage("ERROR", false));
        }
    }

    /** repeatMode 200 repeats the one song; 100 (in order) and 300 (shuffle) play it once. */
    public void setRepeatMode(int repeatMode, boolean isLoop) {
        // isLoop is ignored here, and only repeat-one (200) loops, by setting MediaPlayer looping
        // on the single URL; StarrySky also uses isLoop to wrap its playlist back to the start.
        looping = repeatMode == 200;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void pauseMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
            state.setValue(new PlaybackStage("PAUSE", false));
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopMusic() {
        if (player != null) {
            release();
            state.setValue(new PlaybackStage("IDEA", true));
        }
    }

    private void release() {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
