/*
 * Loads a fixed series of native libraries once, when the class is first initialised, and exposes
 * a singleton whose native methods decode and record video buffers. The two Java callback methods
 * forward each frame to the listener last stored in the static fields, so setMainActivity or
 * setRecordActivity must run before frames arrive. If any library fails to load, getInstance
 * returns null and none of the native methods can be reached.
 */
package camera.local.com.cameraapplication.jni;

import com.raltarex.utils.LogUtils;

public class RaltarexJni {

    public static RaltarexJni getInstance() {
        // Returns null rather than the instance whenever the static block failed, so every caller
        // has to null-check the result.
        return libLoaded ? instance : null;
    }

    /**
     * Static, so one listener is shared by all callers and each setMainActivity call replaces the
     * previous one; it stays null until set.
     */
    static XstreamCallBackInterface mainActivity;

    /**
     * Same sharing rule as mainActivity, for the recording path used by callRecordVideoData.
     */
    static RecordCallBackInterface recordActivity;

    /**
     * Created eagerly when the class initialises, even if the libraries then fail to load; it is
     * only withheld by getInstance.
     */
    private static final RaltarexJni instance = new RaltarexJni();

    private static boolean libLoaded = false;

    static {
        // Libraries load one by one in this order and RaltarexJni comes last; the first
        // UnsatisfiedLinkError skips the remaining loads, so libLoaded stays false.
        try {
            System.loadLibrary("avutil-55");
            System.loadLibrary("avcodec-57");
            System.loadLibrary("avformat-57");
            System.loadLibrary("avdevice-57");
            System.loadLibrary("swresample-2");
            System.loadLibrary("swscale-4");
            System.loadLibrary("postproc-54");
            System.loadLibrary("avfilter-6");
            System.loadLibrary("RaltarexJni");
            libLoaded = true;
        } catch (UnsatisfiedLinkError e) {
        }
    }

    /**
     * Just runs the native init; it should be called once the instance has been obtained from
     * getInstance.
     */
    public void attach() {
        init();
    }

    public interface XstreamCallBackInterface {
        void callBackVideoData(byte[] videobuf, int len, int width, int height);
    }

    public void setMainActivity(XstreamCallBackInterface activity) {
        mainActivity = activity;
    }

    public void callBackVideoData(byte[] videobuf, int len, int width, int height) {
        mainActivity.callBackVideoData(videobuf, len, width, height);
    }

    public interface RecordCallBackInterface {
        void recordBackVideoData(byte[] videobuf, int len, int width, int height);
    }

    public void setRecordActivity(RecordCallBackInterface activity) {
        recordActivity = activity;
    }

    public void callRecordVideoData(byte[] videobuf, int len, int width, int height) {
        LogUtils.e("jni", "-------------callRecordVideoData");
        recordActivity.recordBackVideoData(videobuf, len, width, height);
    }

    public native void init();

    public native void startDecodeBuffer(byte[] data, int length);

    public native void stopDecodeBuffer();

    public native boolean initRecordVideo(String filePath);

    public native void startRecordVideo(byte[] b, int length);

    public native void startRecord(String path, byte[] lastNaluArr, int mLastNaluLen, byte[] lastAudioNalu, int i);
}
