package com.raltarex;

import android.os.Looper;

import java.time.Duration;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits in real time for the app's threads and the camera stand-in, while Android's clock and main looper keep
 * pace.
 */
public final class Await {
    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Polls about every 20 ms for at most 30 s of wall time. The condition is always tried at
     * least once, even when the deadline has passed.
     */
    public static void until(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Android's clock moves on with each poll, so delayed main-thread work runs while the
            // other threads get real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
