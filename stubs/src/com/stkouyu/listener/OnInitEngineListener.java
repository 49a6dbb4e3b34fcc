// Stand-in for the ShengTong speech SDK (see ../SkEgnManager.java).
package com.stkouyu.listener;

public interface OnInitEngineListener {
    void onStartInitEngine();

    void onInitEngineSuccess();

    void onInitEngineFailed();
}
