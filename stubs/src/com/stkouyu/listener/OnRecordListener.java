// Stand-in for the ShengTong speech SDK (see ../SkEgnManager.java).
package com.stkouyu.listener;

public interface OnRecordListener {
    void onRecordStart();

    void onRecording(int volume, int time);

    void onRecordEnd(String result);
}
