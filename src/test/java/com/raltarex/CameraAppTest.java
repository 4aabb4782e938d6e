package com.raltarex;

import com.raltarex.request.RequestUtil;
import com.raltarex.rtmp.ui.PushRecordActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import camera.CameraDevice;

/**
 * Tests of the app on the phone against the camera stand-in, which runs for the whole class; each test
 * launches the app and closes it afterwards.
 */
public abstract class CameraAppTest {
    /**
     * One camera serves every test of the class, and it is stopped only after all of them ran.
     */
    protected static CameraDevice camera;

    @BeforeClass
    public static void startCamera() throws Exception {
        camera = new CameraDevice().start();
    }

    @AfterClass
    public static void stopCamera() {
        camera.stop();
    }

    /**
     * Runs after every test, so the next test's launch starts with no screens left over from the
     * last one.
     */
    @After
    public void closeApp() {
        Phone.closeAll();
    }

    /** The phone on the camera's Wi-Fi, the app launched from its icon up to the main screen's preview. */
    protected static PushRecordActivity launch(String updateHost) throws Exception {
        Phone.useThisMachine(updateHost);
        Phone.joinWifi("EYEMORE-LIVE");
        Phone.letMediaPlay();
        return Phone.launch();
    }

    protected static PushRecordActivity launch() throws Exception {
        return launch("127.0.0.1:9");
    }

    /** The camera has answered all the app asked, so what the screen shows is what the camera said. */
    protected static boolean answered() {
        return RequestUtil.getInstance().getCallbackMap().isEmpty();
    }
}
