/*
 * Robolectric tests of the app's update check against a local UpdateServer on UpdateServer.PORT.
 * The app is launched with the server's address; a newer version sets the launch intent's isUpdate
 * extra and shows an AlertDialog whose positive button downloads the apk and starts the installer.
 * Tests serve either the canned folder under stubs or a description written into a per-test
 * temporary folder, and stopServer shuts down whatever server a test started.
 */
package com.raltarex.rtmp.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.raltarex.Await;
import com.raltarex.CameraAppTest;
import com.raltarex.Phone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import update.UpdateServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends CameraAppTest {
    /**
     * Resolved against the working directory the tests run in.
     */
    private static final Path SERVED = Paths.get("stubs/update-server/www").toAbsolutePath();
    /**
     * Where the version description sits under any served root, the canned folder and serve's
     * temporary one alike.
     */
    private static final String DESCRIPTION = "firmware/android/android_ass/release/android_version_desc";
    private UpdateServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopServer() {
        // server stays null when a test starts none, as in the server-down test.
        if (server != null) {
            server.stop();
        }
    }

    private static AlertDialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is an AlertDialog still showing, so a dismissed dialog
        // counts as none.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        server = new UpdateServer(SERVED, UpdateServer.PORT).start();
        PushRecordActivity main = launch("127.0.0.1:" + UpdateServer.PORT);
        assertTrue(main.getIntent().getBooleanExtra("isUpdate", false));
        Await.until("the update dialog", () -> updateDialog() != null);

        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the intent getNextStartedActivity hands over,
        // since that call takes it off the queue.
        Intent[] install = {null};
        Await.until("the installer", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer gets a content URI from the app's FileProvider authority rather than a
        // file path.
        assertEquals("content", install[0].getData().getScheme());
        assertEquals("com.renraria.eyeboxwifi_release.fileProvider", install[0].getData().getAuthority());
        // The downloaded apk must match the served one byte for byte.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "raltarex_ass.apk");
        assertArrayEquals(Files.readAllBytes(SERVED.resolve("firmware/android/android_ass/release/raltarex_ass.apk")),
                Files.readAllBytes(apk.toPath()));
    }

    /** Serves this version description from a folder of the test's own. */
    private void serve(String description) throws Exception {
        Path root = folder.getRoot().toPath();
        // Parent folders are created first, as Files.write does not create them.
        Files.createDirectories(root.resolve(DESCRIPTION).getParent());
        Files.write(root.resolve(DESCRIPTION), description.getBytes(StandardCharsets.UTF_8));
        server = new UpdateServer(root, UpdateServer.PORT).start();
    }

    private static String served() throws Exception {
        return new String(Files.readAllBytes(SERVED.resolve(DESCRIPTION)), StandardCharsets.UTF_8);
    }

    @Test
    public void aNewerVersionListedBeforeAnOlderOneIsStillOffered() throws Exception {
        // Appends an older entry after the listed ones: every }] becomes },{...1.0.0...}], e.g.
        // [{...}] turns into [{...},{"version":"1.0.0","update_type":1}], so the newer version is
        // no longer last.
        serve(served().replace("}]", "},{\"version\":\"1.0.0\",\"update_type\":1}]"));
        assertTrue(launch("127.0.0.1:" + UpdateServer.PORT).getIntent().getBooleanExtra("isUpdate", false));
    }

    @Test
    public void aReplyWithoutTheAndroidListOffersNothing() throws Exception {
        serve("{\"ios\":[]}");
        // The default of true makes the check fail if the extra is missing, so the app must set it
        // to false explicitly.
        assertFalse(launch("127.0.0.1:" + UpdateServer.PORT).getIntent().getBooleanExtra("isUpdate", true));
    }

    @Test
    public void theSameVersionOffersNothing() throws Exception {
        // Serves the app's own versionName in place of 1.2.0, so the offered version equals the
        // installed one.
        serve(served().replace("\"1.2.0\"", "\"" + RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName + "\""));

        PushRecordActivity main = launch("127.0.0.1:" + UpdateServer.PORT);
        assertFalse(main.getIntent().getBooleanExtra("isUpdate", true));
        // Runs the main screen for 1.5 seconds so a dialog shown late would still be caught.
        Phone.run(main, 1500);
        assertTrue(updateDialog() == null);
    }

    @Test
    public void withTheServerDownTheAppGoesOn() throws Exception {
        // No server is started, so nothing listens at this address.
        PushRecordActivity main = launch("127.0.0.1:" + UpdateServer.PORT);
        assertFalse(main.getIntent().getBooleanExtra("isUpdate", true));
        Phone.run(main, 1500);
        assertTrue(updateDialog() == null);
    }
}
