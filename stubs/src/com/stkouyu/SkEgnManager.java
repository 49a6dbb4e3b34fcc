// Stand-in for the ShengTong speech evaluation SDK (a vendor cloud service, not rebuilt): it reads
// the recording it is given and answers in the SDK's JSON shape, with no speech recognition. The
// score is the recording's loudness times the full mark, so silence scores 0; nothing is
// recognised, so "recognition" is empty.
package com.stkouyu;

import android.content.Context;

import com.stkouyu.listener.OnRecordListener;
import com.stkouyu.setting.EngineSetting;
import com.stkouyu.setting.RecordSetting;
import com.stkouyu.util.AiUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class SkEgnManager {
    private static SkEgnManager instance;

    public static synchronized SkEgnManager getInstance(Context context) {
        if (instance == null) {
            instance = new SkEgnManager();
        }
        return instance;
    }

    public void initCloudEngine(String appKey, String secretKey, String provider, EngineSetting setting) {
        if (setting != null && setting.getOnInitEngineListener() != null) {
            setting.getOnInitEngineListener().onStartInitEngine();
            setting.getOnInitEngineListener().onInitEngineSuccess();
        }
    }

    public void existsAudioTrans(RecordSetting setting, OnRecordListener listener) {
        listener.onRecordStart();
        File recording = new File(setting.getRecordFilePath(), setting.getRecordName());
        if (!recording.isFile()) {
            recording = new File(setting.getRecordName());
        }
        double score = Math.round(AiUtil.loudness(recording) * setting.getScaleD() / setting.getPrecision()) * setting.getPrecision();
        try {
            JSONObject result = new JSONObject()
                .put("audioUrl", recording.getAbsolutePath())
                .put("recordId", recording.getName())
                .put("params", new JSONObject().put("request", new JSONObject()
                    .put("coreType", setting.getCoreType()).put("refText", setting.getRefText()).put("scale", setting.getScaleD())))
                .put("result", new JSONObject().put("overall", score).put("recognition", ""));
            listener.onRecordEnd(result.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void recycle() {
    }
}
