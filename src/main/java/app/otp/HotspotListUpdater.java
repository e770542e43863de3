package app.otp;

import android.app.Activity;

import net.fennenex.wani.ui.activity.WIFIScannerActivity;

@r4.e_2(c = "net.fennenex.wani.ui.activity.WIFIScannerActivity$initMethod$1", f = "WIFIScannerActivity.kt", l = {}, m = "invokeSuspend")
public final class HotspotListUpdater extends r4.h_2 implements v4.p_2 {
    public final WIFIScannerActivity activity;

    public HotspotListUpdater(WIFIScannerActivity activity, p4.d_2<? super HotspotListUpdater> continuation) {
        super(2, (p4.d_2) continuation);
        this.activity = activity;
    }

    @Override
    public final p4.d_2<m4.j_2> g(Object value, p4.d_2<?> continuation) {
        return (p4.d_2<m4.j_2>) (p4.d_2) new HotspotListUpdater(this.activity, (p4.d_2) continuation);
    }

    // Builds a fresh instance bound to the given continuation and runs its body at once. The scope
    // argument is not used.
    @Override
    public Object e(Object scope, Object completion) {
        e5.p_2 coroutineScope = (e5.p_2) scope;
        p4.d_2 continuation = (p4.d_2) completion;
        HotspotListUpdater hotspotListUpdater = new HotspotListUpdater(this.activity, continuation);
        m4.j_2 unit = m4.j_2.a;
        hotspotListUpdater.h(unit);
        return unit;
    }

    // Runs the sync once. Any exception from syncHotspotsByState becomes a message on the UI
    // thread, so this body still returns normally afterwards.
    @Override
    public final Object h(Object result) {
        z3.a_2.y(result);
        try {
            WIFIScannerActivity.syncHotspotsByState(this.activity);
        } catch (Exception e1) {
            Activity currentActivity = this.activity;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(currentActivity, "activity");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("Could not update hotspot list.", "message");
            try {
                currentActivity.runOnUiThread(new ShowMessageAction(currentActivity, "Could not update hotspot list.", 0));
            } catch (Exception e2) {
            }
        }
        return m4.j_2.a;
    }
}
