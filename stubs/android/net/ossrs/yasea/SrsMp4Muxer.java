/*
 * Stand-in for yasea's SrsMp4Muxer (the app's adapted yasea is not served by
 * any registry): only the recording event interface the app implements.
 */
package net.ossrs.yasea;

public class SrsMp4Muxer {

    public interface EventHandler {
        void onRecordPause(String msg);

        void onRecordResume(String msg);

        void onRecordStarted(String msg);

        void onRecordFinished(String msg);
    }
}
