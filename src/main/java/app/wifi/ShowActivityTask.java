package app.wifi;

import android.app.Activity;
import android.content.Context;

public final class ShowActivityTask implements Runnable {
    public final int kind;
    public final Context context;

    public ShowActivityTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * Both branches do the same thing, so kind has no effect. context must be an Activity, or the
     * cast throws ClassCastException.
     */
    public final void run() {
        switch (this.kind) {
            case 0:
                Context context = this.context;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
                l4.a_2.a((Activity) context);
                return;
            default:
                Context context2 = this.context;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context2, "$context");
                l4.a_2.a((Activity) context2);
                return;
        }
    }
}
