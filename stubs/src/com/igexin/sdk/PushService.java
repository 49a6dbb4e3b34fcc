// Stand-in for the GeTui push SDK's service (see PushManager.java): a plain Service that nothing
// pushes to.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class PushService extends Service {
    @Override
    public abstract IBinder onBind(Intent intent);
}
