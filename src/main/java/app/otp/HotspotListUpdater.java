/*
 * Coroutine body that refreshes the scanner screen's hotspot list once, by calling
 * WIFIScannerActivity.syncHotspotsByState. If that call throws any Exception, it hands a fixed
 * error message to a DelayedUiTask run on the UI thread. invoke builds a fresh instance for each
 * call and runs its body straight through, since the body never suspends.
 */
package app.otp;

import android.app.Activity;
import android.widget.Toast;

import net.fennenex.wani.ui.activity.WIFIScannerActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "net.fennenex.wani.ui.activity.WIFIScannerActivity$initMethod$1", f = "WIFIScannerActivity.kt", l = {}, m = "invokeSuspend")
public final class HotspotListUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    // The screen whose hotspots are synced; each copy made by create or invoke keeps this same
    // activity.
    public final WIFIScannerActivity activity;

    public HotspotListUpdater(WIFIScannerActivity activity, Continuation<? super HotspotListUpdater> continuation) {
        // Arity 2 matches Function2: a scope and a completion.
        super(2, (Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The value argument is unused; only the activity and the new continuation carry over to
        // the copy.
        return (Continuation<Unit>) (Continuation) new HotspotListUpdater(this.activity, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        Continuation continuation = (Continuation) completion;
        HotspotListUpdater hotspotListUpdater = new HotspotListUpdater(this.activity, continuation);
        Unit unit = Unit.INSTANCE;
        // Runs synchronously and its result is discarded, so Unit is returned whether the sync
        // succeeded or failed.
        hotspotListUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed value holds a failure, before any sync starts.
        ResultKt.throwOnFailure(result);
        try {
            WIFIScannerActivity.syncHotspotsByState(this.activity);
        } catch (Exception e) {
            Activity currentActivity = this.activity;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(currentActivity, "activity");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("Could not update hotspot list.", "message");
            try {
                // Any exception while posting the message is swallowed, so a failed sync never
                // escapes the coroutine.
                currentActivity.runOnUiThread(new DelayedUiTask(currentActivity, "Could not update hotspot list.", Toast.LENGTH_SHORT));
            } catch (Exception ignored) {
            }
        }
        return Unit.INSTANCE;
    }
}
