// Stand-in for the ShengTong speech SDK's request (see ../SkEgnManager.java): what to score, where
// the recording is, and the full mark (scaleD).
package com.stkouyu.setting;

public class RecordSetting {
    private final String coreType;
    private final String refText;
    private String audioType = "wav";
    private String compress = "raw";
    private boolean needRequestParamsInResult;
    private double scaleD = 100;
    private double precision = 1;
    private double slack;
    private String recordFilePath = "";
    private String recordName = "";

    public RecordSetting(String coreType, String refText) {
        this.coreType = coreType;
        this.refText = refText;
    }

    /** Open questions: the reference answers, "|"-separated, and the question kind. */
    public RecordSetting(String refText, int questionType) {
        this("open.eval", refText);
    }

    public String getCoreType() {
        return coreType;
    }

    public String getRefText() {
        return refText;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public String getCompress() {
        return compress;
    }

    public void setCompress(String compress) {
        this.compress = compress;
    }

    public boolean isNeedRequestParamsInResult() {
        return needRequestParamsInResult;
    }

    public void setNeedRequestParamsInResult(boolean need) {
        needRequestParamsInResult = need;
    }

    public double getScaleD() {
        return scaleD;
    }

    public void setScaleD(double scaleD) {
        this.scaleD = scaleD;
    }

    public double getPrecision() {
        return precision;
    }

    public void setPrecision(double precision) {
        this.precision = precision;
    }

    public double getSlack() {
        return slack;
    }

    public void setSlack(double slack) {
        this.slack = slack;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public void setRecordFilePath(String path) {
        recordFilePath = path;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String name) {
        recordName = name;
    }
}
