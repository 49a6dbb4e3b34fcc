/*
 * Plays audio for the app through one shared instance, choosing between an Android MediaPlayer and
 * the RealExoPlayer or ExoPlayerCopy engines. The choice rests on state set beforehand:
 * useExoPlayer, whether a LifecycleOwner was given, and tag. The URL overload of startPlaying
 * routes by these, and only the path without a LifecycleOwner reaches the MediaPlayer code. That
 * path keeps one current player in mPlayer, prepares it asynchronously, starts it in onPrepared
 * and feeds progress to the first PlayCallBack from a polling thread. stopPlaying and pausePlaying
 * also branch on the LifecycleOwner, so it should be set before playback starts and not changed
 * during it.
 */
package com.example.common.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.example.common.player.ExoPlayerCopy;
import com.example.common.player.RealExoPlayer;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class SoundPlayer {

    /**
     * When non-null, URL playback, stopping and pausing go to the ExoPlayer-based engines instead
     * of mPlayer.
     */
    private LifecycleOwner lifecycleOwner;
    /**
     * The current MediaPlayer, or null when idle; the progress thread keeps running only while
     * this still points at the player it was started for.
     */
    private MediaPlayer mPlayer;
    private Thread myThread;
    /**
     * URL of the last fresh start; a repeat call with the same URL and isNeedResume resumes
     * mPlayer instead of rebuilding it.
     */
    private String fileName = "";
    private static SoundPlayer soundPlayer;
    private static final String LOG_TAG = "SoundPlayer";
    private ArrayList<MediaPlayer> playersList = new ArrayList<>();
    /**
     * 0 makes resource playback stop the current player first; 1 routes URL playback with a
     * LifecycleOwner to a new ExoPlayerCopy.
     */
    private int tag = 0;
    /**
     * When true, URL playback always goes to RealExoPlayer, ignoring the LifecycleOwner and tag.
     */
    private boolean useExoPlayer = false;

    public SoundPlayer() {
    }

    public void initLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void initTag(int tag) {
        this.tag = tag;
    }

    public void useExoPlayer(boolean use){
        useExoPlayer = use;
    }
    /**
     * Lazily creates the shared instance; the constructor is public, so separate instances with
     * their own state can still be made.
     */
    public static SoundPlayer getInstance() {
        if (soundPlayer == null) {
            synchronized (SoundPlayer.class) {
                if (soundPlayer == null) {
                    soundPlayer = new SoundPlayer();
                }
            }
        }
        return soundPlayer;
    }

    /**
     * Set by hand in the MediaPlayer paths rather than read from the player, so it stays false
     * while a prepare is still pending.
     */
    private boolean isPlaying = false;
    /**
     * Set by stopPlaying and cleared when a new player is built; onPrepared checks it so that a
     * player stopped during preparation is torn down rather than started.
     */
    private boolean isdestory = false;
    private long lastPostion = 0l;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * seek is a percentage of the duration, or -1 for none: with a 200000 ms clip and seek 25,
     * playback moves to 200000 * 25 / 100 = 50000 ms. Only the first callback is ever used.
     */
    public void startPlaying(String url, boolean isNeedResume, int seek, PlayCallBack... playCallBacks) {
        // Resuming needs the same URL, the caller's consent and a live player; anything else
        // builds a new player from scratch.
        if (fileName.equals(url) && isNeedResume && null != mPlayer) {
            if (seek != -1) {
                int duration = mPlayer.getDuration();
                // SEEK_CLOSEST, available from API 26, lands on the exact position rather than on
                // the nearest sync frame.
                if (Build.VERSION.SDK_INT >= 26) {
                    mPlayer.seekTo((duration * seek / 100), MediaPlayer.SEEK_CLOSEST);
                } else {
                    mPlayer.seekTo(duration * seek / 100);
                }
            }
            if (mPlayer != null) {
                mPlayer.start();
                isPlaying = true;
            }
        } else {
            // fileName is recorded before the old player is stopped, so the next resume check
            // compares against this URL.
            this.fileName = url;
            stopPlaying();
            if (url.startsWith("records.stkouyu.com")) {
                url = "http://" + url;
            }
            mPlayer = new MediaPlayer();
            try {
                mPlayer.reset();
                mPlayer.setDataSource(url);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                isdestory = false;
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Logger.d("3. 题干音频准备完成");
                        if (playCallBacks.length > 0) {
                            Logger.d("3. 音频时长获取成功" + mPlayer.getDuration());
                            playCallBacks[0].getDuration(mPlayer.getDuration());
                        }
                        // If the player was stopped while preparing, it is released instead of
                        // started.
                        if (isdestory) {
                            stopPlaying();
                        } else {
                            if (seek != -1) {
                                int duration = mPlayer.getDuration();
                                if (Build.VERSION.SDK_INT >= 26) {
                                    mPlayer.seekTo((duration * seek / 100), MediaPlayer.SEEK_CLOSEST);
                                } else {
                                    mPlayer.seekTo(duration * seek / 100);
                                }
                            }
                            // The duration is only valid after preparation, which is why seeking
                            // and starting happen here rather than right after prepareAsync.
                            mPlayer.start();
                            isPlaying = true;
                            if (playCallBacks.length > 0) {
                                // Progress polling begins only once playback has started, and only
                                // when a callback was passed.
                                getprogress(mPlayer, playCallBacks[0]);
                            }
                        }
                    }
                });
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (playCallBacks.length > 0) {
                            playCallBacks[0].end();
                            isPlaying = false;
                        }
                    }
                });
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int i, int i1) {
                        Logger.d("15. 音频播放失败 i = " + i + " il = " + i1);
                        if (playCallBacks.length > 0) {
                            playCallBacks[0].error();
                            isPlaying = false;
                        }
                        // Returning false makes MediaPlayer also call the completion listener
                        // after an error, so a callback can receive error() followed by end().
                        return false;
                    }
                });

                mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        Logger.d("16. 音频播放信息 what = " + what + " extra = " + extra);
                        return false;
                    }
                });

                mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        Logger.d("17. 音频buffering percent = " + percent);
                    }
                });

                // Preparation runs in the background and all start-up work continues in
                // onPrepared; exceptions from setDataSource are only logged, leaving mPlayer built
                // but unprepared.
                mPlayer.prepareAsync();
            } catch (Exception e) {
                Log.e(LOG_TAG, "prepare() failed" + e.getMessage());
            }
        }
    }

    /**
     * Plays a raw resource; MediaPlayer.create returns an already prepared player, so it can start
     * at once. With a tag other than 0 the previous player is not stopped and keeps playing on its
     * own.
     */
    public void startPlaying(Context context, int id, PlayCallBack... playCallBacks) {
        if (tag == 0) {
            stopPlaying();
        }
        mPlayer = MediaPlayer.create(context, id);
        mPlayer.start();
        isdestory = false;
        mPlayer.setOnCompletionListener(mp -> {
            if (playCallBacks.length > 0) {
                playCallBacks[0].end();
                isPlaying = false;
            }
            // The finished player releases itself; the field is cleared only if no newer player
            // has replaced it in the meantime.
            mp.release();
            if (mPlayer == mp) {
                mPlayer = null;
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            if (playCallBacks.length > 0) {
                playCallBacks[0].error();
                isPlaying = false;
            }
            return false;
        });

    }


    /**
     * Routes by state: useExoPlayer first, then a LifecycleOwner with tag 1 for ExoPlayerCopy or
     * RealExoPlayer otherwise, and without an owner the MediaPlayer path with no seek.
     */
    public void startPlaying(String url, boolean isNeedResume, PlayCallBack... playCallBacks) {
        if (useExoPlayer){
            RealExoPlayer.startPlayAudio(url, playCallBacks);
        }else {
            if (null != lifecycleOwner) {
                if (url.startsWith("records.stkouyu.com")) {
                    url = "http://" + url;
                }
                if (tag == 1) {
                    // ExoPlayerCopy is always given a callback, so an empty PlayCallBack whose
                    // defaults do nothing is passed when the caller gave none.
                    new ExoPlayerCopy().startPlay(url, playCallBacks.length > 0 ? playCallBacks[0] : new PlayCallBack() {}, lifecycleOwner);
                } else {
                    RealExoPlayer.startPlayAudio(url, playCallBacks);
                }
            } else {
                startPlaying(url, isNeedResume, -1, playCallBacks);
            }
        }
    }

    /**
     * The mPlayer parameter shadows the field, and the loop compares the two to detect release or
     * replacement. Positions are reported in milliseconds, and 0 is skipped.
     */
    private void getprogress(MediaPlayer mPlayer, PlayCallBack playCallBack) {
        myThread = new Thread(() -> {
            try {
                // until this player is released or replaced, checking every 15 ms
                while (mPlayer == SoundPlayer.this.mPlayer) {
                    if (isPlaying) {
                        long pross = mPlayer.getCurrentPosition();
                        if (pross != 0) {
                            playCallBack.getProGress(pross);
                        }
                    }
                    Thread.sleep(15);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        myThread.start();
    }

    public void stopPlaying() {
        // With a LifecycleOwner only RealExoPlayer is released; a MediaPlayer started from a raw
        // resource is left playing.
        if (null != lifecycleOwner) {
            stopPlayer();
        } else {
            if (mPlayer != null) {
                // Listeners are cleared before reset so no prepared, completion or error callback
                // fires for a player being discarded.
                mPlayer.setOnPreparedListener(null);
                mPlayer.setOnCompletionListener(null);
                mPlayer.setOnErrorListener(null);
                mPlayer.reset();
                mPlayer.release();
                isdestory = true;
                isPlaying = false;
                // Nulling the field also ends the progress thread, whose loop exits once mPlayer
                // no longer matches its player.
                mPlayer = null;
                myThread = null;
            }
        }
    }

    public void stopPlayer() {
       RealExoPlayer.release();
    }

    public void pausePlaying() {
        if (null != lifecycleOwner) {
            RealExoPlayer.pausePlayer();
        } else {
            if (null != mPlayer) {
                mPlayer.pause();
                isPlaying = false;
            }
        }
    }

    /**
     * Resumes only the MediaPlayer and has no LifecycleOwner branch, so it does nothing for
     * RealExoPlayer playback.
     */
    public void restartPlaying() {
        if (null != mPlayer) {
            mPlayer.start();
            isPlaying = true;
        }
    }

    /**
     * All methods have empty defaults, so callers override only what they need. end() forwards to
     * onComplete(), so overriding either works. Durations and positions are in milliseconds.
     */
    public interface PlayCallBack {

        default void getDuration(int duration) {}

        default void getProGress(Long postion) {}

        default void end() { onComplete(); }

        default void error() {}

        default void onComplete() {}
    }
}
