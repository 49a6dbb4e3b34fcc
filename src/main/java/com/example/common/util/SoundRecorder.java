/*
 * Records audio to mp3 through STRecorder. startRecording picks the target file, and startRecord
 * hands its absolute path to a recorder obtained with the app context. stopRecording stops and
 * drops that recorder. getAudioFile returns the last chosen path, so startRecording must have run
 * first.
 */
package com.example.common.util;

import android.media.MediaRecorder;
import android.util.Log;

import com.example.common.MyApplication;
import com.orhanobut.logger.Logger;
import com.stkouyu.STRecorder;

import java.io.File;

public class SoundRecorder {

    private MediaRecorder mRecorder;
    private STRecorder recorder;
    private static final String LOG_TAG = "SoundRecorder";

    private File audioFile;

    public SoundRecorder() {

    }

    public void startRecord(File file) {
        String url = file.getAbsolutePath();

        recorder = STRecorder.getInstance(MyApplication.context, "mp3");

        recorder.setMp3Path(url);

        recorder.start(url, null);
    }

    public void stopRecord() {
        try {
            if (recorder != null) {
                recorder.stop();
                // Dropping the reference makes repeated stop calls do nothing.
                recorder = null;
            }
        } catch (Exception e) {

        }
    }

    public void startRecording(String... args) {
        try {
            if (args != null && args.length > 0) {
                // A name gives <record dir>/name.mp3; with no name, a uniquely named temp file is
                // created instead.
                audioFile = new File(FileUtils.getRecordDir(), args[0] + ".mp3");
            } else {
                audioFile = File.createTempFile("record_", ".mp3");
            }
            startRecord(audioFile);
        } catch (Exception e) {
            Log.e(LOG_TAG, "prepare() failed" + e.getMessage());
            Logger.d(" 准备录音失败 msg = }" + e.getMessage());
        }
    }


    public String getAudioFile() {
        return audioFile.getAbsolutePath();
    }

    public void stopRecording() {
        stopRecord();
    }
}
