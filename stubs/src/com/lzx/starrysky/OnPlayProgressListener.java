// Stand-in for StarrySky's progress listener (see StarrySky.java).
package com.lzx.starrysky;

public interface OnPlayProgressListener {
    void onPlayProgress(long currPos, long duration);
}
