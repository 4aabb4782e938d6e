/*
 * Stand-in for the app's adapted yasea SrsPublisher: the Wi-Fi camera's I420
 * frames (CameraLib) and PCM blocks (CameraWrapper) are pushed into it. While it
 * is not recording it takes them and drops them; while recording it hands the
 * frames on to jcodec, which writes an H.264 MP4 at the frame rate given. jcodec's
 * encoder API has no plain way to add the PCM, so recordings are video only.
 */
package net.ossrs.yasea;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class SrsPublisher {
    private static final int QUEUED_FRAMES = 60;
    private static final byte[] END = new byte[0];

    private SrsMp4Muxer.EventHandler mRecordEventHandler;
    private volatile boolean recording = false;
    private BlockingQueue<byte[]> mFrames;
    private Thread mWriter;

    public void setRecordEventHandler(SrsMp4Muxer.EventHandler handler) {
        mRecordEventHandler = handler;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Starts writing the frames that come in to an MP4 at path. */
    public synchronized void startRecord(final String path, final int width, final int height, int frameRate)
            throws IOException {
        final SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(new File(path), frameRate);
        final BlockingQueue<byte[]> frames = new ArrayBlockingQueue<>(QUEUED_FRAMES);
        mFrames = frames;
        mWriter = new Thread("SrsMp4Writer") {
            @Override
            public void run() {
                try {
                    for (byte[] frame = frames.take(); frame != END; frame = frames.take()) {
                        encoder.encodeNativeFrame(picture(frame, width, height));
                    }
                    encoder.finish();
                } catch (IOException | InterruptedException e) {
                    return;
                }
                if (mRecordEventHandler != null) {
                    mRecordEventHandler.onRecordFinished(path);
                }
            }
        };
        recording = true;
        mWriter.start();
        if (mRecordEventHandler != null) {
            mRecordEventHandler.onRecordStarted(path);
        }
    }

    /** Stops recording; the file is complete once the frames taken so far are written. */
    public synchronized void stopRecord() {
        if (recording) {
            recording = false;
            try {
                mFrames.put(END);
            } catch (InterruptedException e) {
                mWriter.interrupt();
            }
        }
    }

    public void onGetYuvFrame(byte[] yuvFrame) {
        if (!recording) {
            return;
        }
        mFrames.offer(yuvFrame);
    }

    public void onGetPcmDatas(byte[] pcm, int size) {
        // video-only recording: see the note at the top
    }

    /** An I420 frame as the RGB picture jcodec's encoder takes (its samples are signed, centred on 0). */
    private static Picture picture(byte[] i420, int width, int height) {
        Picture picture = Picture.create(width, height, ColorSpace.RGB);
        byte[] rgb = picture.getPlaneData(0);
        int chroma = width * height, half = width / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = (y / 2) * half + x / 2;
                int luma = i420[y * width + x] & 0xff;
                int u = (i420[chroma + c] & 0xff) - 128;
                int v = (i420[chroma + chroma / 4 + c] & 0xff) - 128;
                int at = 3 * (y * width + x);
                rgb[at] = sample(luma + 1.402 * v);
                rgb[at + 1] = sample(luma - 0.344 * u - 0.714 * v);
                rgb[at + 2] = sample(luma + 1.772 * u);
            }
        }
        return picture;
    }

    private static byte sample(double value) {
        return (byte) (Math.max(0, Math.min(255, (int) value)) - 128);
    }
}
