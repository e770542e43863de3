package app.otp;

import net.fennenex.wani.ui.activity.WIFIScannerActivity;

/**
 * Each e call builds a fresh instance through g for the same activity and runs h on it at once, so
 * nothing carries over between runs.
 */
@r4.e_2(c = "net.fennenex.wani.ui.activity.WIFIScannerActivity$syncDatabase$1", f = "WIFIScannerActivity.kt", l = {}, m = "invokeSuspend")
public final class SyncDatabaseContinuation extends r4.h_2 implements v4.p_2 {

         public final WIFIScannerActivity activity;
        public SyncDatabaseContinuation(WIFIScannerActivity scannerActivity, p4.d_2<? super SyncDatabaseContinuation> completion) {
            super(2, (p4.d_2) completion);
            this.activity = scannerActivity;
        }

        @Override
        public final p4.d_2<m4.j_2> g(Object obj, p4.d_2<?> completion) {
            return (p4.d_2<m4.j_2>) (p4.d_2) new SyncDatabaseContinuation(this.activity, (p4.d_2) completion);
        }

    @Override
    public Object e(Object scope, Object completion) {
        return ((SyncDatabaseContinuation) g(scope, (p4.d_2) completion)).h(m4.j_2.a);
    }

    @Override
        public final Object h(Object obj) {
            z3.a_2.y(obj);
            int initFlag = WIFIScannerActivity.INIT_FLAG;
            // The whole body is this one call; no work follows it.
            this.activity.requestWifiPermissions();
            return m4.j_2.a;
        }

}
