/*
 * Stand-in for the app's adapted yasea SrsPublisher: the Wi-Fi camera's I420
 * frames (CameraLib) and PCM blocks (CameraWrapper) are pushed into it. While
 * it is not recording it takes them and drops them.
 */
package net.ossrs.yasea;

public class SrsPublisher {
    private SrsMp4Muxer.EventHandler mRecordEventHandler;
    private volatile boolean recording = false;

    public void setRecordEventHandler(SrsMp4Muxer.EventHandler handler) {
        mRecordEventHandler = handler;
    }

    public boolean isRecording() {
        return recording;
    }

    public void onGetYuvFrame(byte[] yuvFrame) {
        if (!recording) {
            return;
        }
    }

    public void onGetPcmDatas(byte[] pcm, int size) {
        if (!recording) {
            return;
        }
    }
}
