/*
 * Measures microphone loudness by running a MediaRecorder that writes to a file on external
 * storage and polling its peak amplitude. start must come first; until then getAmplitude returns
 * 0. getAmplitudeEMA turns each reading into a smoothed level, and stop releases the recorder so
 * that start can run again.
 */
package com.talbevan.piratesfight.client.voice;

import android.media.MediaRecorder;
import android.os.Environment;

import com.talbevan.piratesfight.client.logger.Logger;

import java.io.File;
import java.io.IOException;

public class SoundMeter {

    private static final double EMA_FILTER = 0.6;

    private MediaRecorder mRecorder = null;
    private double mEMA = 0.0;
    private boolean recording = false;

    /**
     * Converts the peak amplitude since the last call to decibels relative to 0.1: a peak of 100
     * gives 20*log10(1000) = 60, and a peak of 0 gives negative infinity.
     */
    public double getAmplitude() {
        if (mRecorder != null)
            return  (20 * Math.log10(mRecorder.getMaxAmplitude() / 0.1));
        else
            return 0;
    }

    public double getAmplitudeEMA() {
        double amp =  getAmplitude();
        // Negative infinity from a zero peak would otherwise stay in the average for good, so it
        // counts as 0.
        if (Double.isInfinite(amp)) {
            amp = 0;
        }
        // Weights the new reading 0.6 and the previous average 0.4: starting from 0, a steady 60
        // gives 36, then 50.4.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }

    public void start() {
        if (!recording) {
            try {
                String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/null.3gp";
                File file = new File(fileName);
                if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()){
                    throw new IOException("Path to file could not be created.");
                }

                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                mRecorder.setOutputFile(fileName);
                mRecorder.prepare();
                mRecorder.start();
                recording = true;
                mEMA = 0.0;
            } catch (Exception e) {
                Logger.error("Exception in MediaRecorder start", e, false);
            }
        }
    }

    public void stop() {
        try {
            if (mRecorder != null) {
                try {
                    mRecorder.stop();
                } finally {
                    mRecorder.release();
                    mRecorder = null;
                    recording = false;
                }
            }
        } catch (Exception e) {
            Logger.error("Exception in MediaRecoredr stop", e, false);
        }
    }

}
