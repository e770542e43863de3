/*
 * Runs the app outside a test suite. main starts StubServer, then hands the single method
 * Host.start to JUnitCore so that Robolectric builds the Android environment. The activity to open
 * travels through the "start.activity" system property, since a JUnit request takes no arguments.
 * Host.start builds that activity, lets five seconds of looper time pass, and prints the visible
 * views and the next started activity. main exits with 0 on success, or prints the failure traces
 * and exits with 1.
 */
package net.fennenex.wani;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a person would: the stubs/ server, then the launcher activity (or the activity
 * named as the first argument) in Robolectric, the host. Prints what the screen shows and which
 * activity it starts next. Not a test: README runs it.
 */
public final class StartApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) System.setProperty("start.activity", args[0]);  // or -Dstart.activity=...
        wani.stub.StubServer.start();
        // Request.method runs only this one method of Host, under its Robolectric runner.
        Result result = new JUnitCore().run(Request.method(Host.class, "start"));
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void start() throws Exception {
            String name = System.getProperty("start.activity");
            if (name == null) {
                // the manifest's first launcher entry: the Wi-Fi splash (the selfcare splash and tickets follow)
                PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
                String pkg = RuntimeEnvironment.getApplication().getPackageName();
                // The name == null check keeps the first activity whose launch intent resolves;
                // later matches are skipped even though the loop goes on.
                for (ActivityInfo info : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
                    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(pkg, info.name);
                    // queryIntentActivities returns a match only when the manifest gives this
                    // activity a MAIN/LAUNCHER filter.
                    if (name == null && !pm.queryIntentActivities(launch, 0).isEmpty()) name = info.name;
                }
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            // Five seconds of looper time let delayed steps such as a splash timer run, so the
            // "starts next" line reflects them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("screen: " + name);
            print(activity.getWindow().getDecorView(), activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println("starts next: " + (next == null || next.getComponent() == null ? "nothing" : next.getComponent().getClassName()));
        }

        /**
         * Walks the tree depth first and skips a view that is not visible, together with all its
         * children. It prints only views that have an id or show text. An id that has no resource
         * entry name is printed as its number.
         */
        private static void print(View view, Activity activity) {
            if (view.getVisibility() != View.VISIBLE) return;
            String id = "";
            if (view.getId() != View.NO_ID) {
                try { id = activity.getResources().getResourceEntryName(view.getId()); } catch (Exception e) { id = String.valueOf(view.getId()); }
            }
            if (!id.isEmpty() || view instanceof TextView) {
                String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
                System.out.println("  " + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), activity);
            }
        }
    }
}
