package app.otp;

import android.content.Intent;

import net.fennenex.wani.ui.activity.WIFIScannerActivity;

public final class LocationSettingsAction extends w4.g_2 implements v4.l_2 {
    public final j1.d_2 dialog;
    public final WIFIScannerActivity activity;

    public LocationSettingsAction(j1.d_2 dialog, WIFIScannerActivity activity) {
        super(1);
        this.dialog = dialog;
        this.activity = activity;
    }

    /**
     * Dismisses the dialog first, then opens the system location settings screen. The argument is
     * only checked, not otherwise used.
     */
    @Override
    public Object g(Object it) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((j1.d_2) it, "it");
        this.dialog.dismiss();
        this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        return m4.j_2.a;
    }
}
