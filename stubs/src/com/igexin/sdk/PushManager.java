// Stand-in for the GeTui push SDK (a push service, not rebuilt): initialising it starts nothing
// and no message ever arrives; the debug logger is told that push is off.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        logger.log("push stand-in: no push service");
    }
}
