/*
 * Polls a condition for tests, idling Robolectric's paused main looper before each check so
 * callbacks posted by background threads get to run. It fails with an AssertionError after 15
 * seconds.
 */
package net.fennenex.wani;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Lets the app's background work (AsyncTask, OkHttp, SOAP) finish: runs the main looper until a condition holds. */
public final class Await {
    private Await() {}

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 15 s");
            // The short sleep gives worker threads time to post their results before the next
            // idle.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }
}
