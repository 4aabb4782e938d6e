/*
 * Stand-in for the app's adapted yasea SrsPublisher: the Wi-Fi camera's I420
 * frames (CameraLib) and PCM blocks (CameraWrapper) are pushed into it. While it
 * is not recording it takes them and drops them; while recording it hands the
 * frames on to jcodec, which writes an H.264 MP4. Each frame lasts until the next
 * one came, and the last until the recording stopped, so the file is as long as
 * the recording was even where the encoder is slower than the camera and frames
 * that find the queue full are left out. jcodec's encoder API has no plain way to
 * add the PCM, so recordings are video only.
 */
package net.ossrs.yasea;

import org.jcodec.api.transcode.PixelStore;
import org.jcodec.api.transcode.SinkImpl;
import org.jcodec.api.transcode.VideoFrameWithPacket;
import org.jcodec.common.Codec;
import org.jcodec.common.Format;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class SrsPublisher {
    private static final int QUEUED_FRAMES = 60;
    private static final byte[] END = new byte[0];

    /** A frame and when it came, in milliseconds; END with the time the recording stopped. */
    private static final class Frame {
        final byte[] yuv;
        final long at = System.nanoTime() / 1000000;

        Frame(byte[] yuv) {
            this.yuv = yuv;
        }
    }

    private SrsMp4Muxer.EventHandler mRecordEventHandler;
    private volatile boolean recording = false;
    private BlockingQueue<Frame> mFrames;
    private Thread mWriter;

    public void setRecordEventHandler(SrsMp4Muxer.EventHandler handler) {
        mRecordEventHandler = handler;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Starts writing the frames that come in to an MP4 at path, each for as long as it was the camera's latest. */
    public synchronized void startRecord(final String path, final int width, final int height, int frameRate)
            throws IOException {
        final SinkImpl sink = SinkImpl.createWithStream(NIOUtils.writableChannel(new File(path)), Format.MOV,
                Codec.H264, null);
        sink.init();
        final BlockingQueue<Frame> frames = new ArrayBlockingQueue<>(QUEUED_FRAMES);
        mFrames = frames;
        mWriter = new Thread("SrsMp4Writer") {
            @Override
            public void run() {
                try {
                    Frame shown = frames.take();
                    long first = shown.at;
                    for (int number = 0; shown.yuv != END; number++) {
                        Frame next = frames.take();
                        Packet packet = Packet.createPacket(null, shown.at - first, 1000, next.at - shown.at,
                                number, Packet.FrameType.KEY, null);
                        sink.outputVideoFrame(new VideoFrameWithPacket(packet,
                                new PixelStore.LoanerPicture(picture(shown.yuv, width, height), 0)));
                        shown = next;
                    }
                    sink.finish();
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
                mFrames.put(new Frame(END));
            } catch (InterruptedException e) {
                mWriter.interrupt();
            }
        }
    }

    public void onGetYuvFrame(byte[] yuvFrame) {
        if (!recording) {
            return;
        }
        mFrames.offer(new Frame(yuvFrame));
    }

    public void onGetPcmDatas(byte[] pcm, int size) {
        // video-only recording: see the note at the top
    }

    /** An I420 frame as the full-range YUV picture jcodec's encoder takes (its samples are signed, centred on 0). */
    private static Picture picture(byte[] i420, int width, int height) {
        Picture picture = Picture.create(width, height, ColorSpace.YUV420J);
        int at = 0;
        for (int plane = 0; plane < 3; plane++) {
            byte[] samples = picture.getPlaneData(plane);
            for (int i = 0; i < samples.length; i++) {
                samples[i] = (byte) ((i420[at++] & 0xff) - 128);
            }
        }
        return picture;
    }
}
