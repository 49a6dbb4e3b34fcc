// Stand-in for StarrySky's playback state (see StarrySky.java): "PLAYING", "PAUSE", "IDEA" (idle,
// after the end or a stop) or "ERROR".
package com.lzx.starrysky.manager;

public class PlaybackStage {
    private final String stage;
    private final boolean stop;

    public PlaybackStage(String stage, boolean stop) {
        this.stage = stage;
        this.stop = stop;
    }

    public String getStage() {
        return stage;
    }

    public boolean isStop() {
        return stop;
    }
}
