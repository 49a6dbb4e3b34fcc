// Stand-in for the ShengTong speech SDK's engine settings (see ../SkEgnManager.java).
package com.stkouyu.setting;

import android.content.Context;

import com.stkouyu.listener.OnInitEngineListener;

public class EngineSetting {
    private static EngineSetting instance;
    private OnInitEngineListener onInitEngineListener;

    public static synchronized EngineSetting getInstance(Context context) {
        if (instance == null) {
            instance = new EngineSetting();
        }
        return instance;
    }

    public void setLogLevel(int level) {
    }

    public void setVADEnabled(boolean enabled) {
    }

    public void setEngineType(String type) {
    }

    public void setUseOnlineProvision(boolean use) {
    }

    public void setNeedUpdateOnlineProvision(boolean update) {
    }

    public OnInitEngineListener getOnInitEngineListener() {
        return onInitEngineListener;
    }

    public void setOnInitEngineListener(OnInitEngineListener listener) {
        onInitEngineListener = listener;
    }
}
