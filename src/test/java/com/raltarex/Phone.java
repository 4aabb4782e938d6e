package com.raltarex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.raltarex.rtmp.ui.PushRecordActivity;
import com.raltarex.rtmp.ui.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part, which Robolectric plays: the camera's Wi-Fi, the network, and media that can play.
 */
public final class Phone {
    /**
     * Holds every controller the tests opened, in opening order. closeAll tears them down newest
     * first and then empties the list.
     */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Points the app at the camera stand-in (and the update server) on this machine. The phone's public folders
     * (Download, ...) lie in its external storage, as on a device.
     */
    public static void useThisMachine(String updateHost) {
        // The hosts are system properties, so a test can point them elsewhere mid-run, as the
        // password test does.
        System.setProperty("camera.host", "127.0.0.1");
        System.setProperty("update.host", updateHost);
        // External storage becomes the parent of Download, so paths built from either one agree.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
    }

    /** The phone is on the camera's access point. */
    public static void joinWifi(String ssid) {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast is sticky, so receivers registered later still get it. Idling delivers it
        // to the ones already registered.
        context.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the screen started, if any, as Android would; else returns the screen. */
    public static Activity follow(Activity screen) throws ClassNotFoundException {
        // Takes the intent off the queue, so each started activity is opened only once.
        Intent next = shadowOf(screen).getNextStartedActivity();
        // An intent with no component cannot be built here, so the current screen stays.
        if (next == null || next.getComponent() == null) {
            return screen;
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return open(Robolectric.buildActivity(type, next));
    }

    private static Activity open(ActivityController<? extends Activity> controller) {
        // The controller is recorded before setup, so closeAll still reaches it if setup throws.
        opened.add(controller);
        return controller.setup().get();
    }

    /** Taps the app's icon: the splash screen, followed to the main screen once it shows the camera's preview. */
    public static PushRecordActivity launch() throws Exception {
        // An array lets the lambda replace the screen with each activity it follows.
        Activity[] screen = {open(Robolectric.buildActivity(SplashActivity.class))};
        Await.until("the main screen", () -> (screen[0] = follow(screen[0])) instanceof PushRecordActivity);
        PushRecordActivity main = (PushRecordActivity) screen[0];
        // Reached through private fields. A non-null frame means the renderer has been given at
        // least one picture.
        Await.until("the preview", () -> ReflectionHelpers.getField(
                ReflectionHelpers.getField(main, "mPlayRender"), "mFrame") != null);
        return main;
    }

    /** Closes every screen the test opened, as leaving the app would. */
    public static void closeAll() {
        // Newest first, as a back stack unwinds. Screens that are already destroyed are left
        // alone.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = opened.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        // Runs what the teardown posted before the next test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run for a while in real and in Android's time, following the screens it opens. */
    public static Activity run(Activity screen, long millis) throws ClassNotFoundException, InterruptedException {
        // Bounded by wall time. Each round follows any new screen, then lets 100 ms pass on both
        // clocks.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            screen = follow(screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return screen;
    }

    /** A tap, and the frame after it (a second tap in the same frame would be ignored, as on a device). */
    public static void tap(View view) throws Exception {
        view.performClick();
        // A condition that holds at once still idles the looper 20 ms, so the click's posted work
        // runs and the clock moves on.
        Await.until("the tap to settle", () -> true);
    }

    /** Every sound and video can be prepared and played. */
    public static void letMediaPlay() {
        // Every source reports 1000 ms of length and no preparation delay, so players get prepared
        // and can play.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
}
