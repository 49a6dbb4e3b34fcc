// Stand-in for MobTech's MobSDK (a share service, not rebuilt): it shares nothing and keeps no
// data; the user's privacy choice is accepted and dropped.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
