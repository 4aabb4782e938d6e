/*
 * Robolectric tests run with no CameraDevice started, checking that the main screen shows its
 * ConnectHintDialog and that UploadActivity closes with a toast saying why.
 */
package com.raltarex.rtmp.ui;

import android.app.Activity;
import android.app.Dialog;

import com.raltarex.Await;
import com.raltarex.Phone;
import com.raltarex.popu.ConnectHintDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NoCameraTest {

    @Test
    public void withNoCameraTheMainScreenSaysNoneIsConnected() throws Exception {
        Phone.useThisMachine("127.0.0.1:9");
        Phone.joinWifi("EYEMORE-LIVE");
        // A one-element array lets the lambda below replace the current screen as the app moves
        // on.
        Activity[] screen = {Robolectric.buildActivity(SplashActivity.class).setup().get()};

        Await.until("the no-camera dialog", () -> {
            // Each poll follows to the screen started last, so the splash screen's hand-over to
            // the main screen happens while waiting.
            screen[0] = Phone.follow(screen[0]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof ConnectHintDialog && dialog.isShowing();
        });
        assertTrue(screen[0] instanceof PushRecordActivity);
    }

    @Test
    public void withNoCameraTheUpgradeScreenClosesAndSaysWhy() throws Exception {
        Phone.useThisMachine("127.0.0.1:9");
        Activity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
        // Started directly, without the main screen, the upgrade screen must finish by itself.
        Await.until("the upgrade screen to close", upload::isFinishing);
        assertEquals("请检测设备是否连接！", ShadowToast.getTextOfLatestToast());
    }
}
