/*
 * Measures microphone loudness. startAcquisitionDB opens an AudioRecord and starts a reader thread
 * that reads a buffer of 16-bit samples, turns it into a decibel value, passes it to the volume
 * listener, then pauses about 100 ms. The recording flag pauses and resumes the reading, while
 * running ends the thread; destoryAudioRecord clears both and releases the recorder. Reads and the
 * release share the lock on the instance, so the recorder is never freed in the middle of a read.
 */
package com.bokecc.sskt.base.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class AcquisitionDB {
    private  static  final String TAG = "AudioRecord";
    private volatile boolean recording;
    private volatile AudioRecord audioRecord;
    private Thread readerThread;

    static  final  int sampleRate = 44100;
    /**
     * Set by initBufferSize and shared by every instance, because the field is static.
     */
    private static int BUFFER_SIZE  = 0;

    public AcquisitionDB() {
        initBufferSize();
    }

    private volatile boolean running = true;
    private Object lock = new Object();
    private OnGetVoiceVolumeListener volumeListener;


    /**
     * getMinBufferSize returns a negative error code for an unsupported rate, so the loop keeps
     * the first positive size. If no size is positive, the last returned value stays.
     */
    private void initBufferSize() {
        final int[] sampleRates = {44100,22050, 11025, 16000, 8000};
        for (int rate : sampleRates) {  // use the first rate that yields a valid buffer size
            BUFFER_SIZE = AudioRecord.getMinBufferSize(rate,AudioFormat.CHANNEL_IN_DEFAULT,AudioFormat.ENCODING_PCM_16BIT);
            if (BUFFER_SIZE > 0){
                return;
            }
        }
    }

    public void startAcquisitionDB(){
        // A second call while recording only logs and returns.
        if(recording) {
            Log.e(TAG, "还在录着呢");
            return;
        }
        if(audioRecord == null) {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AcquisitionDB.sampleRate, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
            try {
                // On failure the recorder is released and nulled and recording stays false, so a
                // later call tries again.
                audioRecord.startRecording();
            } catch (Exception e) {
                Log.e(TAG, "startAcquisitionDB: ", e);
                audioRecord.release();
                audioRecord = null;
                return;
            }
        }
        recording = true;
        // A live reader thread is reused: setting recording back to true resumes its inner loop.
        if (readerThread != null && readerThread.isAlive()) {
            return;
        }
        readerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                short [] buffer = new short[BUFFER_SIZE];
                while(running){
                    while(recording && audioRecord != null) {
                        int r;
                        // Uses the same lock as destoryAudioRecord, which nulls audioRecord. The
                        // recheck stops the loop if the recorder was released between the loop
                        // test and this point.
                        synchronized (AcquisitionDB.this) {
                            if (audioRecord == null) {
                                break;
                            }
                            r = audioRecord.read(buffer, 0, BUFFER_SIZE);
                        }
                        // Sum of squared samples over the samples read. If every sample is 1000, the
                        // mean square is 1e6, and 10·log10(1e6) = 60 dB. When r is not positive, 0 is
                        // reported.
                        long sum = 0 ;
                        for(int i = 0 ; i< r; i++){
                            // Each product is an int. The largest, 32768 squared, is about 1.07e9,
                            // which fits, and the sum accumulates in a long.
                            sum += buffer[i] * buffer[i];
                        }
                        double db = 0;
                        if (r > 0) {
                            db = 10 * Math.log10((double) sum / (double) r);
                        }
                        if (volumeListener != null) {
                            volumeListener.OnGetVoiceVolume(db);
                        }

                        try {
                            // Nothing notifies lock, so this is a plain pause of up to 100 ms
                            // between readings.
                            synchronized (lock) {
                                lock.wait(100);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        readerThread.start();

    }

    /**
     * false pauses reading without ending the thread, and true resumes it.
     */
    public void setGetVoiceRun(boolean run){
        this.recording = run;
    }

    /**
     * Clears running so the reader thread exits, and releases the recorder under the instance lock
     * so the release cannot happen during a read.
     */
    public void destoryAudioRecord(){
        this.recording = false;
        this.running = false;
        synchronized (this) {
            if( audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

    public void setOnGetVoiceVolumeListener(OnGetVoiceVolumeListener volumeListener){
        this.volumeListener = volumeListener;
    }

    public interface OnGetVoiceVolumeListener{
        void OnGetVoiceVolume(double db);
    }
}
