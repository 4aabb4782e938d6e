/*
 * Robolectric tests that walk the app from launch to the developer screen against a simulated
 * CameraDevice and check its device-ID section. The camera is started once for the class and
 * shared by both tests, while each test launches the app again in openDeveloperScreen and closes
 * it with Phone.closeAll afterwards. One test opens the section as a signed-in administrator and
 * checks that the chosen ID reaches the camera; the other enters a wrong password and checks that
 * the section stays shut.
 */
package com.raltarex.rtmp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.raltarex.Await;
import com.raltarex.Phone;
import com.raltarex.bean.SDB_CAMERA_PARAMS;
import com.renraria.view.expendview.ExpandableLayout;
import com.renraria.wifieyebox.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import camera.CameraDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The developer screen of an MFI camera (product 11), which has a device ID to choose. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperScreenTest {
    /**
     * Static, so parameters the app writes to it in one test are still there in the next; only
     * startCamera and stopCamera manage its lifetime.
     */
    private static CameraDevice camera;
    private Activity developer;

    @BeforeClass
    public static void startCamera() throws Exception {
        // Product 11 is the value the setup later waits for the application to report.
        camera = new CameraDevice("COOX-T3.50", 11).start();
    }

    @AfterClass
    public static void stopCamera() {
        camera.stop();
    }

    @Before
    public void openDeveloperScreen() throws Exception {
        Phone.useThisMachine("127.0.0.1:9");
        Phone.joinWifi("EYEMORE-LIVE");
        Phone.letMediaPlay();
        PushRecordActivity main = Phone.launch();
        // The menu is opened only after the application has taken the camera's product ID, so the
        // steps below run against product 11.
        Await.until("the camera's product", () -> RaltarexApplication.getInstance().getProduct_id() == 11);
        Phone.tap(main.findViewById(R.id.iv_leftbar));
        Activity menu = Phone.follow(main);
        // The version text is tapped five times before the menu is followed to its next screen,
        // which must then be DeveloperActivity.
        for (int i = 0; i < 5; i++) {
            Phone.tap(menu.findViewById(R.id.tv_version_show));
        }
        developer = Phone.follow(menu);
        assertTrue(developer instanceof DeveloperActivity);
    }

    @After
    public void closeApp() {
        Phone.closeAll();
    }

    /**
     * Looked up on each call, since developer is replaced in every test's setup.
     */
    private ExpandableLayout idSection() {
        return (ExpandableLayout) developer.findViewById(R.id.bundle_id_expend);
    }

    @Test
    public void deviceIdChosenByTheAdministratorReachesTheCamera() throws Exception {
        ReflectionHelpers.setField(developer, "isAgent", true); // the administrator has signed in
        // Child 0 is the section's header; with isAgent set, this tap opens the section, whereas
        // in the wrong-password test the same tap brings up a password dialog.
        Phone.tap(idSection().getChildAt(0));
        assertTrue(idSection().isOpened());
        Phone.tap(developer.findViewById(R.id.rb_raltarex_agent));
        // Choosing the agent option must set the camera's bundle-ID parameter to 1 before the
        // success toast is checked.
        Await.until("the ID on the camera", () -> camera.cameraParam(SDB_CAMERA_PARAMS.SDB_PARAMS_MFI_BUNDLE_ID.getValue()) == 1);
        Await.until("the confirmation", () -> "ID设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWrongAdministratorPasswordKeepsTheIdClosed() throws Exception {
        Phone.tap(idSection().getChildAt(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's layout is read by position: the first child of the content frame holds the
        // password field at index 1 and the button row at index 2, so reordering that layout
        // breaks this test.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) content.getChildAt(1)).setText("0000");
        ViewGroup buttons = (ViewGroup) content.getChildAt(2);
        // Buttons are matched by their text rather than their position, so only the confirm button
        // is tapped whatever the row's order.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if ("确定".contentEquals(((Button) buttons.getChildAt(i)).getText())) {
                Phone.tap(buttons.getChildAt(i));
            }
        }
        // A wrong password must show the error toast, leave the section closed and dismiss the
        // dialog.
        assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
        assertFalse(idSection().isOpened());
        assertFalse(dialog.isShowing());
    }
}
