/*
 * Coroutine body for the scanner activity's database sync step. When started, it only calls
 * requestWifiPermissions on the activity and completes with Unit. It never suspends, so
 * invokeSuspend runs straight through and returns its result at once.
 */
package app.otp;

import net.fennenex.wani.ui.activity.WIFIScannerActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Each invoke call builds a fresh instance through create for the same activity and runs
 * invokeSuspend on it at once, so nothing carries over between runs.
 */
@DebugMetadata(c = "net.fennenex.wani.ui.activity.WIFIScannerActivity$syncDatabase$1", f = "WIFIScannerActivity.kt", l = {}, m = "invokeSuspend")
public final class SyncDatabaseContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

         public final WIFIScannerActivity activity;
        public SyncDatabaseContinuation(WIFIScannerActivity scannerActivity, Continuation<? super SyncDatabaseContinuation> completion) {
            // Arity 2 matches Function2: the scope argument and the completion continuation.
            super(2, (Continuation) completion);
            this.activity = scannerActivity;
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            // The value argument is ignored; only the activity and the completion are carried into
            // the copy.
            return (Continuation<Unit>) (Continuation) new SyncDatabaseContinuation(this.activity, (Continuation) completion);
        }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((SyncDatabaseContinuation) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
        public final Object invokeSuspend(Object result) {
            // Throws if the incoming value carries a failure. invoke passes Unit.INSTANCE, which
            // carries none.
            ResultKt.throwOnFailure(result);
            this.activity.requestWifiPermissions();
            return Unit.INSTANCE;
        }

}
