/*
 * A Runnable that closes the shared Wi-Fi progress dialog through ProgressDialogUtils, so it can
 * be posted to the main thread from other code.
 */
package app.wifi;

import android.content.Context;

public final class DismissProgressTask implements Runnable {
    public final int kind;
    public final Context context;

    public DismissProgressTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * Both branches do the same thing, so kind has no effect: the progress dialog is hidden.
     */
    public final void run() {
        switch (this.kind) {
            case 0:
                Context context = this.context;
                // The check throws when context is null, before dismiss is reached, so context
                // must be set.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
                ProgressDialogUtils.dismiss();
                return;
            default:
                Context context2 = this.context;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context2, "$context");
                ProgressDialogUtils.dismiss();
                return;
        }
    }
}
