/*
 * Robolectric tests of the firmware upgrade against the CameraDevice supplied by CameraAppTest.
 * Setup goes from the main screen through the side menu's firmware section to UploadActivity; each
 * test then waits for that screen to finish and inspects what the camera received: the full image,
 * its check, and the install command numbered 83. The second test damages the image in transit and
 * expects no install and a failure toast.
 */
package com.raltarex.rtmp.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.raltarex.Await;
import com.raltarex.CameraAppTest;
import com.raltarex.Phone;
import com.raltarex.bean.Constants;
import com.renraria.view.expendview.ExpandableLayout;
import com.renraria.wifieyebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest extends CameraAppTest {
    private Activity upload;

    /** From the side menu's firmware section, "立即同步" opens the upgrade screen. */
    @Before
    public void openUpgrade() throws Exception {
        Phone.useThisMachine("127.0.0.1:9");
        Phone.joinWifi("EYEMORE-LIVE");
        Phone.letMediaPlay();
        PushRecordActivity main = Phone.launch();
        Phone.tap(main.findViewById(R.id.iv_leftbar));
        Activity menu = Phone.follow(main);
        ExpandableLayout firmware = (ExpandableLayout) menu.findViewById(R.id.update_expend);
        Phone.tap(firmware.getChildAt(0));
        // Waits for the now-sync text to become visible, which the await names as the firmware
        // versions having been loaded, before tapping it.
        Await.until("the firmware versions", () -> menu.findViewById(R.id.tv_update_now).isShown());
        Phone.tap(menu.findViewById(R.id.tv_update_now));
        upload = Phone.follow(menu);
        assertTrue(upload instanceof UploadActivity);
    }

    @Test
    public void firmwareIsSentCheckedAndInstalled() throws Exception {
        // The upgrade screen finishing marks the end of the whole transfer, so every check below
        // reads the camera's final state.
        Await.until("the upgrade to finish", () -> upload.isFinishing());
        assertEquals(Constants.VERSION_SIZE_RALTAREX, camera.firmwareReceived());
        assertTrue(camera.firmwareChecked());
        assertTrue(camera.receivedCommand(83)); // SDB_SET_CAMERA_FIRMWARE
        assertEquals(getString(R.string.update_success), ((TextView) upload.findViewById(R.id.upload_textview)).getText());
        // This toast carries its own view, so its text is read from tvForToast; the
        // shownToastCount check guards getLatestToast until any toast has been shown.
        Await.until("the done toast", () -> ShadowToast.shownToastCount() > 0 && "固件升级完成".contentEquals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvForToast)).getText()));
    }

    @Test
    public void anImageThatArrivesDamagedFailsTheUpgrade() throws Exception {
        camera.loseFirmwareBytes(16);
        // Counted before the upgrade gives up, so the equality below shows that no install command
        // arrived during this upgrade.
        int installs = installs();
        Await.until("the upgrade to give up", () -> upload.isFinishing());
        assertFalse(camera.firmwareChecked());
        assertEquals(installs, installs());
        assertEquals("固件升级失败", ShadowToast.getTextOfLatestToast());
    }

    /** How often the camera was told to install its firmware (SDB_SET_CAMERA_FIRMWARE). */
    private static int installs() {
        // Each frame's first byte is taken as its command code; 83 is the same code the success
        // test checks with receivedCommand.
        int count = 0;
        for (byte[] frame : camera.received()) {
            count += frame[0] == 83 ? 1 : 0;
        }
        return count;
    }

    private String getString(int id) {
        return upload.getString(id);
    }
}
