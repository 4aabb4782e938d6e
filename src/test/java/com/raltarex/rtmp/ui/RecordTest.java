/*
 * Robolectric tests of video recording on the main screen against the CameraDevice from
 * CameraAppTest. Each test opens the recording page with a long press and picks ten seconds, then
 * taps the shutter and watches the SrsPublisher taken from the activity's private field. The tests
 * cover a full countdown ending in an mp4 checked with jcodec, a back press stopping the
 * recording, and storage with no room refusing it.
 */
package com.raltarex.rtmp.ui;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.raltarex.Await;
import com.raltarex.CameraAppTest;
import com.raltarex.Phone;
import com.raltarex.utils.FileUtils;
import com.renraria.wifieyebox.R;

import net.ossrs.yasea.SrsPublisher;

import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import camera.CameraDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordTest extends CameraAppTest {
    private PushRecordActivity main;
    /**
     * Read from the private mPublisher field; its isRecording is what every test checks.
     */
    private SrsPublisher publisher;

    @Before
    public void openMainScreen() throws Exception {
        main = launch();
        publisher = ReflectionHelpers.getField(main, "mPublisher");
    }

    /** Long press on the shutter: the recording page, which asks the camera for its audio source. */
    private void openRecordingPage() throws Exception {
        // A long press, rather than the plain click that starts recording afterwards, opens the
        // recording page.
        main.findViewById(R.id.iv_record_c).performLongClick();
        Await.until("the recording page", () -> main.findViewById(R.id.ll_times_control).getVisibility() == View.VISIBLE);
        assertTrue(camera.receivedCommand(120)); // SDB_GET_CAMERA_USB_SOUND_SOURCE
        // Chooses the ten-second length that the first test's countdown and duration check depend
        // on.
        main.findViewById(R.id.tv_ten_s).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the next tap comes in a later frame
    }

    private static File newestVideo() {
        // Returns the newest .mp4 by modification time, or null when there is none or the folder
        // cannot be listed.
        File[] videos = new File(FileUtils.getSavePICDir()).listFiles((dir, name) -> name.endsWith(".mp4"));
        File newest = null;
        for (File video : videos == null ? new File[0] : videos) {
            if (newest == null || video.lastModified() > newest.lastModified()) {
                newest = video;
            }
        }
        return newest;
    }

    @Test
    public void recordingRunsDownToZeroAndLeavesAnMp4OfTheCamerasPicture() throws Exception {
        openRecordingPage();
        // Frames are counted from here so the recording's length can be compared with how long the
        // camera streamed.
        int sentBefore = camera.framesSent();
        main.findViewById(R.id.iv_record_c).performClick();
        assertTrue(publisher.isRecording());
        Await.until("the ten-second countdown, in real time", () -> !publisher.isRecording());
        // Seconds streamed while recording, e.g. 300 extra frames at an FPS of 30 give 10.0.
        double sent = (camera.framesSent() - sentBefore) / (double) CameraDevice.FPS;
        File video = newestVideo();
        String saved = "MP4 file saved: " + video.getPath();
        // The mp4 is read only after the activity's private mNotifyMsg reports this file saved, so
        // the demuxer sees a finished file.
        Await.until("the finished file", () -> saved.equals(ReflectionHelpers.getField(main, "mNotifyMsg")));

        DemuxerTrackMeta meta = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video)).getVideoTracks().get(0).getMeta();
        assertEquals(CameraDevice.WIDTH, meta.getVideoCodecMeta().getSize().getWidth());
        assertEquals(CameraDevice.HEIGHT, meta.getVideoCodecMeta().getSize().getHeight());
        assertEquals(sent, meta.getTotalDuration(), 0.5); // as long as the camera streamed while recording
        // Over nine seconds, close to the ten chosen on the page.
        assertTrue(meta.getTotalDuration() > 9);
        // The finished video must also be among the items the gallery lists.
        assertTrue(FileUtils.findAllPhotos().contains(video.getPath()));
    }

    @Test
    public void backStopsTheRecording() throws Exception {
        openRecordingPage();
        main.findViewById(R.id.iv_record_c).performClick();
        assertTrue(publisher.isRecording());
        main.onBackPressed();
        // Runs the work the back press queued before checking that the publisher stopped and the
        // page closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(publisher.isRecording());
        assertFalse(main.findViewById(R.id.ll_times_control).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withNoRoomRecordingIsRefused() throws Exception {
        openRecordingPage();
        // No directory can exist under /dev/null, so storage has no room and the app must refuse
        // to start recording.
        ShadowEnvironment.setExternalStorageDirectory(new File("/dev/null/storage").toPath());
        main.findViewById(R.id.iv_record_c).performClick();
        assertFalse(publisher.isRecording());
        assertEquals("录制失败，手机内存不足！", ShadowToast.getTextOfLatestToast());
        // Confirms the storage path was still the unusable one, so the refusal came from it.
        assertTrue(Environment.getExternalStorageDirectory().getPath().startsWith("/dev/null"));
    }
}
