package com.raltarex.rtmp.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltarex.Await;
import com.raltarex.CameraAppTest;
import com.raltarex.Phone;
import com.raltarex.bean.SDB_CAMERA_PARAMS;
import com.raltarex.bean.SDB_COMM_SIG_TYPE;
import com.raltarex.popu.SetCameraPopu;
import com.raltarex.request.RequestUtil;
import com.raltarex.utils.GlobalTools;
import com.renraria.view.CenterSeebar;
import com.renraria.view.LongPressedTextView;
import com.renraria.view.TextRotateNumberPickerView;
import com.renraria.wifieyebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import camera.CameraDevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest extends CameraAppTest {
    private static final int BRIGHTNESS = SDB_CAMERA_PARAMS.SDB_PARAMS_BRIGHTNESS.getValue();
    private static final int NOISE = SDB_CAMERA_PARAMS.SDB_PARAMS_3DNOISEREDUCE.getValue();
    private static final int WIDE = SDB_CAMERA_PARAMS.SDB_PARAMS_WIDEDYNAMIC.getValue();
    private PushRecordActivity main;

    @Before
    public void openMainScreen() throws Exception {
        main = launch();
    }

    @Test
    public void focusModesButtonsAndPointReachTheCamera() throws Exception {
        View af = main.findViewById(R.id.iv_af_switch);
        Phone.tap(af.findViewById(R.id.iv_afon));   // opens the AF switch
        Phone.tap(af.findViewById(R.id.iv_amfon));  // AF+MF
        // The switch's view holds its own buttons: the first tap opens it and the next picks a
        // mode. Setting 35 becomes 3, and the manual focus controls must be shown.
        Await.until("AF+MF on the camera", () -> Integer.valueOf(3).equals(camera.setting(35)));
        assertTrue(main.findViewById(R.id.ll_set_focus_bg).isShown());

        View far = main.findViewById(R.id.set_focus_wide_far);
        // Each tap waits until the focus-length ack has left the callback map, so only one request
        // is outstanding at a time.
        for (int i = 0; i < CameraDevice.FOCUS_STEPS; i++) {
            Phone.tap(far); // one tap after the other's answer, as a hand would
            Await.until("the focus answer", () -> !RequestUtil.getInstance().getCallbackMap()
                    .containsKey(SDB_COMM_SIG_TYPE.SDB_SET_CAMERA_FOCUS_LENGTH_ACK));
        }
        // The toast uses a custom view, so its text, "farthest reached", is read from tvForToast
        // rather than from the toast's own text.
        Await.until("the farthest toast", () -> ShadowToast.shownToastCount() > 0
                && "已达到最远".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvForToast)).getText()));
        // The camera moved exactly FOCUS_STEPS times, so no tap was lost or sent twice.
        assertEquals(CameraDevice.FOCUS_STEPS, camera.focusLength(1));

        Phone.tap(af.findViewById(R.id.iv_afon));   // opens the switch again
        // Tapping the open switch's own button again picks plain AF, and setting 35 goes back to
        // 1.
        Phone.tap(af.findViewById(R.id.iv_afon));   // auto focus
        Await.until("AF on the camera", () -> Integer.valueOf(1).equals(camera.setting(35)));
        View preview = main.findViewById(R.id.player_focus);
        // A touch-down at the preview's centre sends a focus point. The wait is on a non-zero x,
        // which the expected 960 is.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                preview.getWidth() / 2f, preview.getHeight() / 2f, 0));
        Await.until("the focus point", () -> camera.focusPoint()[0] != 0);
        assertArrayEquals(new int[]{960, 540}, camera.focusPoint()); // the picture's centre on the camera's 1920x1080
    }

    @Test
    public void aFocusButtonStepsOnlyWhileItIsHeld() throws Exception {
        LongPressedTextView far = (LongPressedTextView) main.findViewById(R.id.set_focus_wide_far);
        AtomicInteger steps = new AtomicInteger();
        // Counts every step the button reports, in place of its usual callback.
        far.setKeyLongPressCallback((held, id) -> steps.incrementAndGet());
        touch(far, MotionEvent.ACTION_DOWN);
        // A cancel right after the press must stop any step: after 1.5 s, none has come.
        touch(far, MotionEvent.ACTION_CANCEL); // the screen took the gesture over
        hold(1500);
        assertEquals(0, steps.get());

        touch(far, MotionEvent.ACTION_DOWN);   // a tap,
        touch(far, MotionEvent.ACTION_UP);
        hold(400);
        // During the 2 s press, steps fall at 1.05, 1.30, 1.55 and 1.80 s, so 4 are expected. The
        // tap and the 400 ms gap before it must add none, and the 600 ms after release lets any
        // late step show. The delta of 1 allows for the coarse clock steps.
        touch(far, MotionEvent.ACTION_DOWN);   // then a press held for 2 s: a step 1.05 s in, then every 0.25 s
        hold(2000);
        touch(far, MotionEvent.ACTION_UP);
        hold(600);
        assertEquals(4, steps.get(), 1);
    }

    private static void touch(View view, int action) {
        // The position does not matter to these checks. The down time is 0, and the event time is
        // Android's current clock.
        view.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    /** Android's clock runs on by the given time in small steps, the button's own thread keeping pace. */
    private static void hold(long millis) throws InterruptedException {
        // Each round moves the main looper on by 10 ms and sleeps 5 ms of real time. So hold(2000)
        // takes 200 rounds, about 1 s of real time plus overhead.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    @Test
    public void turningThePhoneTurnsTheControlsAsTheScreenSays() throws Exception {
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        View menu = main.findViewById(R.id.iv_menu);
        // Gravity along the screen's x axis, positive or negative, means the phone lies on one
        // side; along y it is upright.
        float[][] held = {{9.8f, 0, 0}, {0, 9.8f, 0}, {-9.8f, 0, 0}}; // on its left side, upright, on its right side
        float[] turned = {90, 0, -90};
        for (int i = 0; i < held.length; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(held[i]).build());
            // Idling lets the turn's animation finish, so the menu icon's rotation is final when
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the turn's animation
            assertEquals(turned[i], menu.getRotation(), 0.01f);
            // Only in the upright case is the left bar tapped. The started intent must carry
            // isLand 2, and -1 means the extra is absent.
            if (i == 1) {
                Phone.tap(main.findViewById(R.id.iv_leftbar));
                assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("isLand", -1)); // portrait
            }
        }
    }

    @Test
    public void manualWhiteBalanceSendsTheColourTemperatureAndNotesIt() throws Exception {
        View awb = main.findViewById(R.id.iv_awb_switch);
        Phone.tap(awb.findViewById(R.id.iv_awbon));   // opens the AWB switch
        Phone.tap(awb.findViewById(R.id.iv_awbmon));  // manual white balance
        // Choosing manual white balance must set the camera's white-balance parameter to 3.
        Await.until("manual white balance on the camera",
                () -> camera.cameraParam(SDB_CAMERA_PARAMS.SDB_PARAMS_WHITE_BALANCE.getValue()) == 3);
        CenterSeebar bar = (CenterSeebar) main.findViewById(R.id.cs_color_sw);
        // The bar's progress is the camera's colour-temperature value minus 25. The starting
        // value, 55, shows as 30, and progress 31 below sends 56, which is 5600K.
        Await.until("the colour temperature read back", () -> bar.getProgress() == 55 - 25 && answered());

        bar.setProgress(31); // 5600K
        Await.until("5600K on the camera",
                () -> camera.cameraParam(SDB_CAMERA_PARAMS.SDB_AWB_MANUAL_COLORTEMPERATURE.getValue()) == 56);

        ((EditText) main.findViewById(R.id.et_set_colorw)).setText("5600");
        Phone.tap(main.findViewById(R.id.set_flag));
        File log = new File(Environment.getExternalStorageDirectory(), "sdcard/raltarex/assistant/writelog.txt");
        Await.until("the note in the log", () -> log.exists()
                && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("COLORTEMPERATURE: 5600"));
    }

    @Test
    public void settingsPopupSendsValuesAndKeepsAPreset() throws Exception {
        // The popup field may still be null right after the tap, so the wait checks that it exists
        // and is showing.
        Phone.tap(main.findViewById(R.id.iv_menu));
        Await.until("the settings popup", () -> {
            SetCameraPopu popup = ReflectionHelpers.getField(main, "mSetCameraPopu");
            return popup != null && popup.isShowing();
        });
        SetCameraPopu popup = ReflectionHelpers.getField(main, "mSetCameraPopu");
        View content = popup.getContentView();
        TextRotateNumberPickerView items = content.findViewById(R.id.pickview_select);
        TextRotateNumberPickerView modes = content.findViewById(R.id.vnpv_select);
        CenterSeebar bar = content.findViewById(R.id.cs_bar);

        items.clickItem(5);   // 模式: presets
        // Frames the camera received before this point are skipped when checking that the preset
        // has loaded.
        int sent = camera.received().size();
        modes.clickItem(2);   // 模式一
        awaitPresetLoaded(popup, sent);
        // The noise-reduction and wide-dynamic values after preset one's first load, checked again
        // after the reload.
        int[] loaded = {camera.cameraParam(NOISE), camera.cameraParam(WIDE)};
        items.clickItem(6);   // 图像亮度
        bar.setProgress(12);
        Await.until("brightness 12 on the camera", () -> camera.cameraParam(BRIGHTNESS) == 12);
        items.clickItem(5);
        modes.clickItem(0);   // back to 当前: the preset keeps brightness 12
        items.clickItem(6);
        bar.setProgress(3);
        Await.until("brightness 3 on the camera", () -> camera.cameraParam(BRIGHTNESS) == 3);
        items.clickItem(5);
        // The scan for the reload starts here. Refusing command 23 makes the read-back after the
        // preset fail this time.
        sent = camera.received().size();
        camera.refuse(23);    // the lens parameters read after the preset fail this time
        modes.clickItem(2);   // 模式一 loads the preset back onto the camera
        Await.until("the preset's brightness on the camera", () -> camera.cameraParam(BRIGHTNESS) == 12);

        awaitPresetLoaded(popup, sent);
        assertEquals(1, GlobalTools.getInstance().getCameraLensBean().getProduct_id()); // kept, not read from the failure
        assertArrayEquals(loaded, new int[]{camera.cameraParam(NOISE), camera.cameraParam(WIDE)}); // kept with it
        // Tapping the popup's background closes it, and the bottom bar must be visible again.
        Phone.tap(content.findViewById(R.id.ll_setcam_bg));
        Await.until("the popup closed and the bottom bar back",
                () -> !popup.isShowing() && main.findViewById(R.id.rl_bottom_bg).getVisibility() == View.VISIBLE);
        // After closing, brightness is not the 3 set under 当前 (current).
        assertNotEquals(3, camera.cameraParam(BRIGHTNESS));
        // Runs anything still queued on the main looper before the app is closed after the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A preset is sent value by value, its last one the wide dynamic range, then read back from the camera; the
     * popup takes no touch until then.
     */
    private static void awaitPresetLoaded(SetCameraPopu popup, int from) throws Exception {
        // Polls the frames received since from. It holds once a frame with first byte 85 carrying
        // the wide-dynamic id has been seen and a later frame starts with 23, and only if the
        // popup's onTouchEnable is then false. The |= keeps the flag once it is set. The list is
        // fetched again on every poll, so frames that arrive later are seen.
        Await.until("the preset loaded", () -> {
            boolean wideDynamic = false;
            List<byte[]> frames = camera.received();
            for (byte[] frame : frames.subList(from, frames.size())) {
                wideDynamic |= frame[0] == 85 && frame[1] == SDB_CAMERA_PARAMS.SDB_PARAMS_WIDEDYNAMIC.getValue();
                if (wideDynamic && frame[0] == 23) {
                    return !(Boolean) ReflectionHelpers.getField(popup, "onTouchEnable");
                }
            }
            return false;
        });
    }
}
