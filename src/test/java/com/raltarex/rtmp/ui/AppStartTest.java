package com.raltarex.rtmp.ui;

import com.raltarex.CameraAppTest;
import com.raltarex.Phone;
import com.raltarex.utils.GlobalTools;
import com.renraria.video.PlayRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import camera.CameraDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends CameraAppTest {

    @Test
    public void splashLeadsToMainScreenShowingTheCamerasPreview() throws Exception {
        // The SSID differs in letter case from the one launch() uses, and the app still reaches
        // its main screen.
        Phone.useThisMachine("127.0.0.1:9");
        Phone.joinWifi("Eyemore-Live");
        Phone.letMediaPlay();
        PushRecordActivity main = Phone.launch(); // splash, then the main screen once a frame reached its renderer
        PlayRender render = ReflectionHelpers.getField(main, "mPlayRender");

        assertEquals("COOX-T3.50", GlobalTools.getInstance().getCameraInfoBean().getCameraFirmware());
        assertTrue(camera.receivedCommand(23)); // the lens parameters were asked for
        byte[] frame = ReflectionHelpers.getField(render, "mFrame");
        // One I420 picture: width*height luma bytes, plus half as many again for chroma.
        assertEquals(CameraDevice.WIDTH * CameraDevice.HEIGHT * 3 / 2, frame.length);
        assertEquals(CameraDevice.WIDTH, (int) ReflectionHelpers.getField(render, "mWidth"));
    }
}
