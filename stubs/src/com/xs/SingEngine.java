// Stand-in for the SingSound speech evaluation SDK (a vendor cloud service, not rebuilt): it reads
// the PCM recording it is given and reports a result whose overall score is the recording's
// loudness times the "rank" (full mark) of the start settings, so silence scores 0; there is no
// speech recognition.
package com.xs;

import android.content.Context;

import com.constraint.AudioTypeForEvaEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.constraint.ResultBody;
import com.stkouyu.util.AiUtil;
import com.xs.impl.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class SingEngine {
    private ResultListener listener;
    private JSONObject start = new JSONObject();

    public static SingEngine newInstance(Context context) {
        return new SingEngine();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setServerType(CoreProvideTypeEnum type) {
    }

    public void setAudioTypeForEva(AudioTypeForEvaEnum type) {
    }

    public void setWavPath(String path) {
    }

    public void setOffLineSource(OffLineSourceEnum source) {
    }

    public JSONObject buildInitJson(String appKey, String secretKey) {
        return new JSONObject();
    }

    public void setNewCfg(JSONObject config) {
    }

    public void createEngine() {
        listener.onReady();
    }

    public String buildStartJson(String userId, JSONObject request) {
        return request.toString();
    }

    public void setStartCfg(String config) throws JSONException {
        start = new JSONObject(config);
    }

    public void startWithPCM(String path) throws JSONException {
        listener.onBegin();
        double score = AiUtil.loudness(new File(path)) * start.optDouble("rank", 100);
        listener.onResult(new JSONObject().put("params", new JSONObject().put("request", start))
            .put("result", new JSONObject().put("overall", score)));
        listener.onEnd(new ResultBody(0, "ok"));
    }

    public void stop() {
        listener.onRecordStop();
    }
}
