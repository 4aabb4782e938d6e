/*
 * Wraps CameraLib as one shared object that forwards decode control to its native methods and
 * moves PCM audio to the publisher on a background thread. getInstance(SrsPublisher, Handler) must
 * run first; the no-argument getInstance returns null until then. startAudioBuffer queues up to
 * five frames in frameCache and wakes PlayAudioThread through writeLock; the thread reads a 4-byte
 * length at each frame's offset, extracts that payload and passes it to the publisher, splitting
 * larger chunks in two. setPushFalse starts or stops that thread, and setSurfaceData switches
 * native decoding off or on.
 */
package com.renraria.eyebox;

import android.os.Handler;
import android.util.Log;

import com.raltarex.bean.FrameDownEvent;
import com.raltarex.utils.LogUtils;
import com.raltarex.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.ossrs.yasea.SrsPublisher;

public class CameraWrapper implements CameraLib.XstreamCallBackInterface {
    private static boolean showSurfaceFalse = true;
    /**
     * True means pushing is off: PlayAudioThread drains queued frames without sending them.
     */
    private static boolean pushFalse = true;
    private static Handler mHandler;
    private static CameraLib mMCameraLib;
    public static CameraWrapper mCaneraLibWrapper;

    private static byte[] cutJpg;
    /**
     * While true, startDecodeBuffer only keeps the buffer and skips native decoding.
     */
    private static boolean mSurfaceData = false;
    static boolean isStartDecode = false;
    static int videoFrameCountResult = 25;
    static int videoFramCountDefault = 25;
    private static boolean pushAudioFalse = false;
    private FrameDownEvent mVideoFrameCountResult;
    private byte[] mBytes;

    //硬编码数据发送
    private static SrsPublisher mPublisher;
    private PlayAudioThread mPlayAudioThread;
    /**
     * Static, so shared by every instance; startAudioBuffer keeps it at five frames or fewer.
     */
    private static ConcurrentLinkedQueue<SrsEsFrame> frameCache = new ConcurrentLinkedQueue<>();
    public static final int SURFACE_WHAT = 1001 ;

    public byte[] getJpgData() {
        return cutJpg;
    }

    @Override
    public void callBackVideoData(byte[] videobuf, int len, int wight, int heigt) {
        Log.e("callback", " ---------------------------------3------------------- JNI...");
    }

    /**
     * Copied into each queued frame when it is enqueued.
     */
    public static boolean mIsLand = true;

    class SrsEsFrame {
        public boolean isLnad;
        public int audioPre;
        public byte[] dataSrs;
    }

    /**
     * Registers this wrapper as the CameraLib callback target.
     */
    public CameraWrapper(CameraLib cameraLib) {
        cameraLib.setMainActivity(this);
    }

    public void attach() {
        CameraLib.init();
    }


    public void startDecodeBuffer(byte[] data, int length) {
        // Kept even when decoding is skipped, so getJpgData returns the latest buffer.
        cutJpg = data;
        if (!mSurfaceData) {
            CameraLib.startDecodeBuffer(data, length);
        }

    }

    private long lastTimeMillis = 0;
    private long currentTimeMillis;
    int videoFrameCount = 0;
    int dataLenSum = 0;
    int i = 0;

    /**
     * Counts audio calls per 5000 ms window and stores ceil(count / 5) in the static field read by
     * getVideoFrameCount; 48 calls give ceil(9.6) = 10. While pushing, the rate is also placed in
     * a FrameDownEvent description.
     */
    private void calcDatas() {
        //计算发送的数据频率，
        currentTimeMillis = System.nanoTime() / 1000000;
        if (currentTimeMillis - lastTimeMillis > 5000) {
            lastTimeMillis = currentTimeMillis;
            LogUtils.w("_RECORD_", "PCM每秒帧数： " + Math.ceil(videoFrameCount / 5.0f) + " dataLenSum: " + dataLenSum);
            videoFrameCountResult = (int) (Math.ceil(videoFrameCount / 5.0f));
            if (!pushFalse) {
                mVideoFrameCountResult = new FrameDownEvent("videoFrameCount");
                mVideoFrameCountResult.setDesc(videoFrameCountResult + "");
            }

            videoFrameCount = 0;
            dataLenSum = 0;
        } else videoFrameCount++;
    }

    /**
     * Clamps the stored rate: 31 becomes 25, and 0 becomes the fallback, 25 unless
     * setVideoFrameCount changed it. Negative values pass through.
     */
    public int getVideoFrameCount() {
        if (videoFrameCountResult > 25)
            videoFrameCountResult = 25;
        else if (videoFrameCountResult == 0)
            videoFrameCountResult = videoFramCountDefault;

        return videoFrameCountResult;
    }

    /**
     * Sets both the current rate and the fallback used when it drops to zero.
     */
    public void setVideoFrameCount(int videoFrameCount) {
        videoFrameCountResult = videoFrameCount;
        videoFramCountDefault = videoFrameCount;
    }

    /**
     * audioPre is the offset of the 4-byte length header inside data; the array reference is
     * queued, not copied.
     */
    public void startAudioBuffer(byte[] data, int audioPre) {
        if (null == frameCache) {
            return;
        }
        // Counted before the size check, so dropped frames still raise the rate.
        calcDatas();
        if (frameCache.size() >= 5) {
            return;
        }
        if (!mThreadExitFlag) {
            SrsEsFrame esFrame = new SrsEsFrame();
            esFrame.isLnad = mIsLand;
            esFrame.dataSrs = data;
            esFrame.audioPre = audioPre;
            frameCache.add(esFrame);
            // Wakes the consumer at once instead of letting it sit out its 80 ms wait.
            synchronized (writeLock) {
                writeLock.notifyAll();
            }
        }

    }

    List<byte[]> mList = new ArrayList<>();
    private final Object writeLock = new Object();
    private boolean mThreadExitFlag = false;

    class PlayAudioThread extends Thread {
        public void run() {
            // Only mThreadExitFlag ends this loop; an interrupt alone just ends one wait.
            while (!mThreadExitFlag) {
                while (!frameCache.isEmpty()) {
                    SrsEsFrame esFrame = frameCache.poll();
                    if (esFrame == null) break;
                    if (!pushFalse) {
                        if (esFrame.dataSrs != null) {
                            int index = esFrame.audioPre;
                            byte[] data = esFrame.dataSrs;
                            // The header must fit: with length 100, offsets 0 to 96 pass and 97 is
                            // skipped.
                            if (index < 0 || index > data.length - 4) {
                                continue;
                            }
                            byte[] mAudioLegth = Utils.subBytes(data, index, 4);
                            int realLegth = Utils.bytesToInt(mAudioLegth);
                            // The payload must fit after the header: length 100 at offset 10
                            // allows up to 86 bytes.
                            if (realLegth < 0 || realLegth > data.length - index - 4) {
                                continue;
                            }
                            byte[] mAudioData = Utils.subBytes(data, index + 4, realLegth);
                            // Under 5120 bytes go out whole; 5120 to 8399 split at 4200, so 6000
                            // sends 4200 then 1800; 8400 or more is not sent.
                            if (realLegth < 5120) {
                                mPublisher.onGetPcmDatas(mAudioData, mAudioData.length);
                            } else if (realLegth < 8400 && realLegth >= 5120) {
                                byte[] audio0 = Utils.subBytes(mAudioData, 0, 4200);
                                byte[] audio1 = Utils.subBytes(mAudioData, 4200, mAudioData.length - 4200);
                                mPublisher.onGetPcmDatas(audio0, audio0.length);
                                mPublisher.onGetPcmDatas(audio1, audio1.length);
                            }
                        }
                    }
                }
                synchronized (writeLock) {
                    try {
                        // The 80 ms timeout polls the queue even when no notify arrives.
                        writeLock.wait(80);
                    } catch (InterruptedException ex) {
                        LogUtils.e("_RECORD_", "------------------------------InterruptedException");
                        if (null != mPlayAudioThread) {
                            mPlayAudioThread.interrupt();
                        }
                    }
                }
            }

            LogUtils.w("_RECORD_", "onGetPCMFrame : [mThreadExitFlag == true] ");

        }
    }

    private void byte2File(byte[] audioContent) {
        mList.add(audioContent);
    }

    private void startThread() {
        // Stale frames are discarded before a new session.
        if (frameCache != null) frameCache.clear();
        // A second call while a thread exists starts nothing new.
        if (mPlayAudioThread == null) {
            mPlayAudioThread = new PlayAudioThread();
            LogUtils.e("_RECORD_", "------------------------PCMTEST: PlayAudioThread start------------------------ ");
            mThreadExitFlag = false;
            mPlayAudioThread.start();
        }
    }

    private void stopThread() {
        LogUtils.e("_RECORD_", "------------------------PCMTEST: PlayAudioThread stopThread------------------------ ");
        if (frameCache != null) {
            frameCache.clear();
        }
        if (mPlayAudioThread != null) {

            // The flag is set before the interrupt so the woken thread sees it and exits; nulling
            // the reference lets startThread create a fresh thread.
            mThreadExitFlag = true;
            mPlayAudioThread.interrupt();
            mPlayAudioThread = null;
        }

    }

    public void init() {
        // Each decode control method does nothing until getInstance has obtained CameraLib.
        if (mMCameraLib != null) {
            CameraLib.init();
        }
    }

    public void StartDecode() {
        if (mMCameraLib != null) {
            CameraLib.StartDecode();
        }
    }

    public void stopDecodeBuffer() {
        if (mMCameraLib != null) {
            CameraLib.stopDecodeBuffer();
        }
    }

    public void StopDecode() {
        if (mMCameraLib != null) {
            CameraLib.StopDecode();
            isStartDecode = false;
            LogUtils.e("startDecodeBuffer", "-------------------  StopDecode ");
        }

    }

    public static CameraWrapper getInstance() {
        if (mMCameraLib != null && mCaneraLibWrapper != null) {
            return mCaneraLibWrapper;
        }
        if (mMCameraLib != null) {
            return mCaneraLibWrapper = new CameraWrapper(mMCameraLib);
        }
        return null;
    }

    public void stop() {
        frameCache.clear();
    }

    /**
     * Refreshes the Handler and publisher here and in CameraLib on every call, and reuses an
     * existing wrapper.
     */
    public static CameraWrapper getInstance(SrsPublisher srsPublisher, Handler handler) {

        mHandler = handler;
        mPublisher = srsPublisher;
        mMCameraLib = CameraLib.getInstance(mPublisher, handler);
        CameraWrapper wrapper;

        if ((mMCameraLib != null) && (mCaneraLibWrapper != null)) {
            wrapper = mCaneraLibWrapper;
        } else {

            if (mMCameraLib != null) {
                wrapper = mCaneraLibWrapper = new CameraWrapper(mMCameraLib);

            } else {
                wrapper = null;
            }
        }
        return wrapper;
    }

    public void setPushFalse(boolean b) {
        // The thread is started or stopped before pushFalse changes, so a new thread drops frames
        // until the flag clears.
        if (!b) startThread();
        else stopThread();
        pushFalse = b;
    }

    public void setShowSurfaceFalse(boolean b) {
        showSurfaceFalse = b;

    }


    public void setSurfaceData(boolean b) {
        mSurfaceData = b;
        // True stops native decoding so startDecodeBuffer only stores buffers; false restarts it.
        if (mSurfaceData) {
            StopDecode();
        } else {
            StartDecode();
        }
    }


}
