// Stand-in for the SingSound speech SDK's listener (see ../SingEngine.java).
package com.xs.impl;

import com.constraint.ResultBody;

import org.json.JSONObject;

public interface ResultListener {
    void onReady();

    void onBegin();

    void onResult(JSONObject result);

    void onEnd(ResultBody result);

    void onRecordingBuffer(byte[] data, int size);

    void onRecordStop();

    void onPlayCompeleted();

    void onBackVadTimeOut();

    void onFrontVadTimeOut();

    void onRecordLengthOut();

    void onUpdateVolume(int volume);
}
