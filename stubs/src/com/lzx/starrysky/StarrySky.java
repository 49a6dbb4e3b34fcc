// Stand-in for the StarrySky audio player (not served by any registry): plays one URL at a time
// through android.media.MediaPlayer and reports its state and progress.
package com.lzx.starrysky;

import android.app.Application;

public class StarrySky {
    private static PlayerControl control;

    public static Config init(Application application) {
        return new Config();
    }

    public static PlayerControl with() {
        if (control == null) {
            control = new PlayerControl();
        }
        return control;
    }

    public static class Config {
        public Config setDebug(boolean debug) {
            return this;
        }

        public void apply() {
        }
    }
}
