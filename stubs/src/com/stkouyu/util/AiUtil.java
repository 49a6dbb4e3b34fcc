// Stand-in for the ShengTong speech SDK's files helper (see ../SkEgnManager.java), and the
// loudness that both speech stand-ins score with.
package com.stkouyu.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AiUtil {
    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * How loud a 16-bit PCM recording (WAV header skipped) is, from 0 (silence, or no file) to 1:
     * its root mean square against a clear speaking voice.
     */
    public static double loudness(File recording) {
        if (!recording.isFile()) {
            return 0;
        }
        double sum = 0;
        long samples = 0;
        try (InputStream in = new FileInputStream(recording)) {
            byte[] bytes = in.readAllBytes();
            for (int i = 44; i + 1 < bytes.length; i += 2) {
                short sample = (short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8));
                sum += (double) sample * sample;
                samples++;
            }
        } catch (IOException e) {
            return 0;
        }
        return samples == 0 ? 0 : Math.min(1, Math.sqrt(sum / samples) / 3000);
    }
}
